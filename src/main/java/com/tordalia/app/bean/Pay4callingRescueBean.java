/*
 * Holds, under detail, an orderId and a transId for a rescue payment.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class Pay4callingRescueBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String orderId;
        public String transId;
    }
}
