/*
 * Describes one service point or department: its address, coordinates, distance, on-duty and
 * off-duty times, several phone numbers and contact person. It also holds the parent department, a
 * picture link and route notes, all as Strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class SosPositionBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String address;
        public String afterSalePhone;
        public String cityId;
        public String contactPerson;
        public String contactPersonMail;
        public String contactPersonPhone;
        public String corpId;
        public String deptId;
        public String deptName;
        public String deptNote;
        public String displayOrder;
        public String distance;
        public String fixphone;
        public String isauthstore;
        public String latitude;
        public String longitude;
        /**
         * Duty times are plain text with no format enforced here. Any comparison against the clock
         * needs the caller to parse them first.
         */
        public String offdutyTime;
        public String ondutyTime;
        public String parentId;
        public String parentName;
        public String picUrl;
        public String rescuePhone;
        public String routeNote;
        public String salePhone;
        public String servicePhone;
    }
}
