/*
 * Holds a single flag under detail, kept as a string in isSupportGuiZhouService.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class IsSupportServiceBean extends OFBaseBean{

	public DetailBean detail;
	public static class DetailBean {
        public String isSupportGuiZhouService;
    }
}
