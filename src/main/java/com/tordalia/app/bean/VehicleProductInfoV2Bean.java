/*
 * Lists vehicle series as text: displacements, gallery count, id, image URL, level, logo path,
 * name, parent name and price range.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleProductInfoV2Bean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<SeriesInfo> dataList;
    }

    public static class SeriesInfo {
        /**
         * A single String rather than a list, so callers split it themselves if it holds several
         * values.
         */
        public String displacementList;
        public String galleryCount;
        public String id;
        public String imageUrl;
        public String level;
        public String logopath;
        public String name;
        public String parentName;
        public String priceRange;
    }
}
