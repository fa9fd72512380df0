/*
 * Holds an order-list response whose detail.list has one entry per order, with nearly all fields
 * kept as strings; the adapter reads time, image, name, points, status and validity fields from
 * each entry.
 */
package com.tordalia.merchant.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderBean extends OFBaseBean {

    public DetailEntity detail;

    public static class DetailEntity {

        public List<ListEntity> list;

        /**
         * ListEntity alone implements Serializable here; DetailEntity does not declare it.
         */
        public static class ListEntity implements Serializable {
            public String orderId;
            public int subcpId;
            public String orderMoney;
            public String orderPoints;
            public String createdAt;
            public String userId;
            public String goodsId;
            public String status;
            public String userTel;
            public String tradindTime;//交易完成时间
            public String merchantId;
            public String merchantName;
            public String goodsImg;
            public String goodsName;
            public String userName;
            public String transId;
            /**
             * The adapter shows a validity range only when both this and useEndTime are non-null
             * and parse as "yyyy-MM-dd".
             */
            public String useBeginTime; //有效期起
            public String useEndTime;
        }
    }
}
