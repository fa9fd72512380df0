/*
 * Holds what a client needs to start a payment: the payment system id, a notice URL, a store id,
 * and nested attributes such as a prepay id, nonce, code URL, seller email and signature.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class StartPaymentBean extends OFBaseBean {

    public DetailBean detail;

    public static class DetailBean {

        public String paymentSystemId;
        public PaymentSystemAttributesBean paymentSystemAttributes;
        public String serverNoticeURL;
        public String storeId;

        public static class PaymentSystemAttributesBean {

            public String prepayId;
            public String noncestr;
            public String codeUrl;
            public String sellerEmail;
            public String sign;
        }
    }
}
