/*
 * Declares an activity that adds nothing to what it inherits from BaseActivtiy.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.base.BaseActivtiy;

public class ThreeShareActivity extends BaseActivtiy {
}
