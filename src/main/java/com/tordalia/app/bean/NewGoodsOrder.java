/*
 * Holds a goods order under detail: ids, goods and buyer data, money, validity times and status.
 * pkId sits beside detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class NewGoodsOrder extends OFBaseBean {

    public DetailBean detail;
    /**
     * Declared as Object, so its runtime type depends on how it is filled, and callers must check
     * it before casting.
     */
    public Object pkId;

    public static class DetailBean {

        public Object costCode;
        /**
         * status is an int and orderMoney is a double, unlike the other fields; both read 0 if
         * never set.
         */
        public int status;
        public String createdAt;
        public String sourceType;
        public Object cancelAt;
        public String subcpId;
        public String memo;
        public String goodsName;
        public String goodsImg;
        public Object logId;
        public String userId;
        public Object payAt;
        public String goodsId;
        public String buyerTel;
        public double orderMoney;
        public String id;
        public String statusMsg;
        public Object costTime;
        public String transId;
        public String useEndTime;
        public String useBeginTime;
        public Object refundId;
    }
}
