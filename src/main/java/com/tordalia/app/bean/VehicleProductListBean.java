/*
 * Lists vehicle products with the same descriptive fields as a series entry, without the logo
 * path.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class VehicleProductListBean extends OFBaseBean {
    public VehicleProductList detail;

    public static class VehicleProductList {
        public List<VehicleProduct> productList;
    }

    public static class VehicleProduct {
        public String displacementList;
        public String galleryCount;
        public String id;
        public String imageUrl;
        public String level;
        public String name;
        public String parentName;
        public String priceRange;

        /**
         * Returns just the name, so views that call toString show the product name. A null name
         * returns null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
