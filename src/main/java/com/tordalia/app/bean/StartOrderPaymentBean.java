/*
 * Returns the fee and order id produced when an order payment is started, both as text.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class StartOrderPaymentBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String fee;
        public String orderId;
    }
}
