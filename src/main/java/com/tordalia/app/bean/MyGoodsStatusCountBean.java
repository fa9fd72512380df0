/*
 * Holds one int count under detail. Because it is a primitive, it reads 0 if it is never assigned.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class MyGoodsStatusCountBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        /**
         * 待处理的订单数量，可抢单的+待付款+待发货+待使用+待收货
         */
        public int statusCount;
    }
}
