/*
 * Holds a list of rescue organisations, each with name, phone, address, coordinates, distance and
 * service hours, all kept as Strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class SosOtherListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        /**
         * Stays null unless something assigns it, so check before iterating.
         */
        public ArrayList<ResuceOrgList> resuceOrgList;
    }

    public static class ResuceOrgList {
        public String desc;
        public String distance;
        public String icon;
        public String latitude;
        public String longitude;
        public String orgAddress;
        public String orgName;
        public String phone;
        public String serviceStart;
        public String serviceStop;
    }
}
