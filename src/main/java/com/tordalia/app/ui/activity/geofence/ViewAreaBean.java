/*
 * Network bean carrying one FenceArea in its public detail field.
 */
package com.tordalia.app.ui.activity.geofence;

import com.tordalia.app.bean.FenceArea;
import com.tordalia.oxygen.network.OFBaseBean;

public class ViewAreaBean extends OFBaseBean {
	public FenceArea detail;
}
