/*
 * Holds one order's detail: goods image and name, cost time, user, goods and order ids, buyer
 * phone, user name and validity range, all as strings.
 */
package com.tordalia.merchant.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class OrderDetailByCostCodeBean extends OFBaseBean {
    public DetailEntity detail;
   public static class DetailEntity{
        public String goodsImg;
        public String goodsName;
        public String costTime;
        public String userId;
        public String goodsId;
        public String orderId;
        public String buyerTel;//买家电话
        public String userName;
        public String useBeginTime; //有效期起
        public String useEndTime;   //有效期止
    }
}
