/*
 * Declares no fields of its own, so it carries only what OFBaseBean declares.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class LifeStyleBean extends OFBaseBean {

}
