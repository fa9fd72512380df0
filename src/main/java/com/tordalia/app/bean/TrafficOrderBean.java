/*
 * Holds a list of traffic-violation handling orders: detail wraps the list, and each order carries
 * ids, status, fees, timing fields, plate number, a payment link and the violations it covers.
 * Every level implements Serializable with its own fixed serialVersionUID, so the whole tree
 * serializes together. A nested class that dropped Serializable would make serializing the outer
 * bean throw.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The explicit value 1 stays fixed across edits, so serialized copies still load after compatible
 * field changes. Change it only when old copies must be rejected.
 */
public class TrafficOrderBean extends OFBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * detail : {"list":[{"orderId":"201710281105060001DRV1","orderPayId":"20171028110506000101","serviceFee":"50","orderStatusDesc":"已完成","orderStatus":2,"fine":"200","violations":[{"reason":"无交通信号灯的交叉路口不减速或不按规定会车","fine":"30","code":"42205","city":"忻州","time":"2017-06-25","point":"3","address":"安荣公路WSF3075042123206924217型核载95人","province":"山西"},{"reason":"加装未经公安机关批准的警报器/标志灯具","fine":"200","code":"39331","city":"忻州","time":"2017-08-06","point":"6","address":"安荣公路WSF3075042123206924217型核载95人","province":"山西"},{"reason":"伪造、变造或者使用伪造、变造的机动车登记证书、号牌、行驶证、检验合格标志、保险标志","fine":"1000","code":"10704","city":"忻州","time":"2017-07-26","point":"6","address":"长兴东路护柱7(往大寺底方向)","province":"山西"}],"orderCreateTime":"2017-10-28 11:05:06","orderPrice":"250","userName":"张三","orderPayTime":"2017-10-28 11:05:06","plateNumber":"晋K·12345","orderCloseTime":"2017-11-18 11:05:06","orderRemainSecs":0}],"totalNum":2}
     * pkId : pk
     */

    public DetailBean detail;
    public String pkId;

    /**
     * Each nested class picks a different serialVersionUID. The values only need to stay stable
     * for their own class; they do not have to differ across classes.
     */
    public static class DetailBean implements Serializable {
        private static final long serialVersionUID = 2L;
        /**
         * totalNum : 2
         * list : [{"orderId":"201710281105060001DRV1","orderPayId":"20171028110506000101","serviceFee":"50","orderStatusDesc":"已完成","orderStatus":2,"fine":"200","violations":[{"reason":"无交通信号灯的交叉路口不减速或不按规定会车","fine":"30","code":"42205","city":"忻州","time":"2017-06-25","point":"3","address":"安荣公路WSF3075042123206924217型核载95人","province":"山西"},{"reason":"加装未经公安机关批准的警报器/标志灯具","fine":"200","code":"39331","city":"忻州","time":"2017-08-06","point":"6","address":"安荣公路WSF3075042123206924217型核载95人","province":"山西"},{"reason":"伪造、变造或者使用伪造、变造的机动车登记证书、号牌、行驶证、检验合格标志、保险标志","fine":"1000","code":"10704","city":"忻州","time":"2017-07-26","point":"6","address":"长兴东路护柱7(往大寺底方向)","province":"山西"}],"orderCreateTime":"2017-10-28 11:05:06","orderPrice":"250","userName":"张三","orderPayTime":"2017-10-28 11:05:06","plateNumber":"晋K·12345","orderCloseTime":"2017-11-18 11:05:06","orderRemainSecs":0}]
         */

        public List<ListBean> list;

        /**
         * One order. Money amounts such as serviceFee, fine and orderPrice are text and need
         * parsing for totals, while orderStatus and orderRemainSecs are numbers.
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 3L;
            /**
             * orderId : 201710281105060001DRV1
             * orderPayId : 20171028110506000101
             * serviceFee : 50
             * orderStatusDesc : 已完成
             * orderStatus : 2
             * fine : 200
             * violations : [{"reason":"无交通信号灯的交叉路口不减速或不按规定会车","fine":"30","code":"42205","city":"忻州","time":"2017-06-25","point":"3","address":"安荣公路WSF3075042123206924217型核载95人","province":"山西"},{"reason":"加装未经公安机关批准的警报器/标志灯具","fine":"200","code":"39331","city":"忻州","time":"2017-08-06","point":"6","address":"安荣公路WSF3075042123206924217型核载95人","province":"山西"},{"reason":"伪造、变造或者使用伪造、变造的机动车登记证书、号牌、行驶证、检验合格标志、保险标志","fine":"1000","code":"10704","city":"忻州","time":"2017-07-26","point":"6","address":"长兴东路护柱7(往大寺底方向)","province":"山西"}]
             * orderCreateTime : 2017-10-28 11:05:06
             * orderPrice : 250
             * userName : 张三
             * orderPayTime : 2017-10-28 11:05:06
             * plateNumber : 晋K·12345
             * orderCloseTime : 2017-11-18 11:05:06
             * orderRemainSecs : 0                      倒计时剩余时间,单位秒,大于0才有效,为0表示已超时
             */
            public String orderId;
            public String orderPayId;
            public String serviceFee;
            public String orderStatusDesc;
            /**
             * This numeric status is paired with the display text in orderStatusDesc. Nothing in
             * this class maps one to the other, so the two can disagree if only one is set.
             */
            public int orderStatus;
            public String fine;
            /**
             * The sample above has no phone or payUrl value. Like every reference field here, they
             * stay null unless set.
             */
            public String phone;
            public String orderCreateTime;
            public String orderPrice;
            public String userName;
            public String orderPayTime;
            public String plateNumber;
            public String orderCloseTime;
            /**
             * Only a value above 0 means time remains, so a countdown treats 0 or less as expired.
             * For example, 90 shows as 1 minute 30 seconds.
             */
            public long orderRemainSecs;
            public String payUrl;
            public List<ViolationsBean> violations;

            /**
             * One violation covered by the order. Its fine, point and serviceFee are text, so
             * summing fines such as "30" and "200" needs parsing to reach 230; plain string
             * joining would give "30200".
             */
            public static class ViolationsBean implements Serializable {
                private static final long serialVersionUID = 4L;
                /**
                 * reason : 无交通信号灯的交叉路口不减速或不按规定会车
                 * fine : 30
                 * code : 42205
                 * city : 忻州
                 * time : 2017-06-25
                 * point : 3
                 * address : 安荣公路WSF3075042123206924217型核载95人
                 * province : 山西
                 */
                public String reason;
                public String fine;
                public String code;
                public String city;
                public String time;
                public String point;
                public String address;
                public String province;
                /**
                 * serviceFee appears both here per violation and on the order itself. Neither is
                 * computed from the other in this class.
                 */
                public String serviceFee;
            }
        }
    }
}
