/*
 * Holds a list of displacement options, each only a volume string.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleDisplacementListBean extends OFBaseBean {

    public Detail detail;

    public static class Detail {
        public ArrayList<Info> vehicleDisplacement;
    }

    public static class Info {
        public String volume;
    }
}
