/*
 * Describes one reported danger: where and when it happened and was reported, the plate, the
 * reporter's name and phone, an insurance id, photo links, detail text and a numeric status.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class VehicleDangerDetailBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String address;
        public String dangerTime;
        public String detail;
        public String insuranceId;
        public double latitude;
        public double longitude;
        public String lpno;
        public String mobilePhone;
        public String occurTime;
        public String photoUrls;
        public String realName;
        public String reportTime;
        public int status;
    }
}
