/*
 * Holds a list of product picture strings under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleProductPicBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<String> picList;
    }

}
