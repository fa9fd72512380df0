/*
 * Lists vehicle brands, each with an id, logo path, name and sort tag.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleBrandInfoBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<BrandInfo> dataList;
    }

    public static class BrandInfo {
        public String id;
        public String logoPath;
        public String name;
        /**
         * sortTag is plain text; any ordering or grouping by it happens in the caller.
         */
        public String sortTag;
    }
}
