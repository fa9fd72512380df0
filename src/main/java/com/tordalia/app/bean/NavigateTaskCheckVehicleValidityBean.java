/*
 * Holds a single status string under detail for the vehicle validity check.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class NavigateTaskCheckVehicleValidityBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String status;
    }
}
