/*
 * Holds a vehicle's service history: a list of records plus a total cost, all as text. Each record
 * has a topic, content, cost, store, date, order and location.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleBusinessHisListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<VehicleBusinessInfo> vehicleBusinessHisList;

        /**
         * Nothing in this class sums the records' cost into totalCost; the two values are
         * independent.
         */
        public String totalCost;
    }

    public static class VehicleBusinessInfo {
        public String address;
        public String artificial;
        public String content;
        public String cost;
        public String handleDate;
        public String latitude;
        public String longitude;
        public String objId;
        public String orderId;
        public String recId;
        public String storeId;
        public String storeName;
        public String topic;
        public String type;
    }
}
