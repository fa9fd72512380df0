/*
 * Holds a brand list where each brand has an id, logo path, name and sort tag.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class VehicleBrandListbean extends OFBaseBean {
    public VehicleBrandList detail;

    /**
     * Both nested classes are non-static inner classes, so each instance needs an enclosing outer
     * object.
     */
    public class VehicleBrand {
        public String id;
        public String logoPath;
        public String name;
        public String sortTag;
    }

    public class VehicleBrandList {
        public List<VehicleBrand> brandList;
    }
}
