/*
 * Holds the detail of one order: identity and status, goods and merchant data, buyer and recipient
 * contacts, payment, delivery, receipt and refund times, delivery method and address, courier
 * data, validity range, coordinates and an identity number. All fields except subcpId are strings,
 * so dates, amounts, flags and coordinates reach callers as unparsed text.
 */
package com.tordalia.merchant.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class OrderDetailBean extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {

        public String id;
        public String costCode;//消费代码
        public String merchantId;
        public String goodsImg;
        public String merchantName;
        public String goodsId;
        public String goodsName;
        public String merchantTel;
        public String createdAt;
        public String deliveryTime;//发货时间
        public String payAt;//付款时间
        public String confirmReceiptTime;//确认收货时间
        public String recipientsName;//收货人
        public String merchantAddress;
        public String recipientsPhone;
        public String buyerTel;//买家电话(客户电话)
        public String customerName;//客户姓名
        public String status;
        public String transId;
        public String orderMoney;
        public String expressCompany;//快递公司
        public String expressNumber;//快递单号
        public String useBeginTime; //有效期起
        public String useEndTime;
        /**
         * subcpId is the only primitive field, so it holds Java's default 0 if never assigned,
         * whereas every String field stays null.
         */
        public int subcpId;
        public String confirmReceiptTimeLeft;//确认收货截止时间
        public String agreeRefundTimeLeft;//同意退款截止时间
        /**
         * This and isAgencyOrder are text rather than boolean, so callers must compare the string
         * form.
         */
        public String isSupportAutoRefund;//是否支持自动退款
        public String isAgencyOrder;//是否代客下单
        public String msg;//代客下单，买家手机号码,买家姓名
        public String deliveryAddress;//收货地址
        public String applyReason;//退款原因
        public String applyMemo;//申请备注
        public String statusMsg;//订单状态显示
        public String deliveryMethod;//配送方式
        public String refundApplyAt;//退款申请时间
        public String refundAt;//退款时间
        public String memo;
        /**
         * Longitude and latitude are kept as text; nothing here turns them into numbers.
         */
        public String longitude;
        public String latitude;
        public String idCard;
    }
}
