/*
 * Holds a vehicle's traffic-violation history: untreated count, total fine and points, a token,
 * and a list of violations the screen can mark as selected. An optional points task sits beside
 * the detail. Every class is Serializable with its own fixed serialVersionUID.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class TrafficPeccancyHistoryBean extends OFBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * detail : {"violations":[{"code":"59W601","fine":"10.00","point":"0","reason":"饮用国家管制的精神药品或者麻醉药品，或者未被药物治疗恢复健康能力","city":"太原汽车南站客运营运","time":"2016-07-15","address":"","province":"山西"},{"code":"13106","fine":"50.00","point":"0","reason":"未使用安全带或安全门","city":"常坪公路线(太原汽车南站至常坪)","time":"2016-07-24","address":"","province":"山西"}],"untreated":2,"totalFine":"2","totalPoints":"0"}
     * pkId : pk
     */

    public DetailBean detail;
    public String pkId;
    public PointsTask pointsTask;

    public static class DetailBean implements Serializable {
        private static final long serialVersionUID = 2L;
        /**
         * violations : [{"code":"59W601","fine":"10.00","point":"0","reason":"饮用国家管制的精神药品或者麻醉药品，或者未被药物治疗恢复健康能力","city":"太原汽车南站客运营运","time":"2016-07-15","address":"","province":"山西"},{"code":"13106","fine":"50.00","point":"0","reason":"未使用安全带或安全门","city":"常坪公路线(太原汽车南站至常坪)","time":"2016-07-24","address":"","province":"山西"}]
         * untreated : 2
         * totalFine : 2
         * totalPoints : 0
         */

        public int untreated;
        /**
         * The totals are text, so arithmetic with them needs parsing first. untreated alone is an
         * int and reads 0 when unset.
         */
        public String totalFine;
        public String totalPoints;
        public String token;
        public List<ViolationsBean> violations;

        public static class ViolationsBean implements Serializable {
            private static final long serialVersionUID = 3L;
            /**
             * code : 59W601
             * fine : 10.00
             * point : 0
             * reason : 饮用国家管制的精神药品或者麻醉药品，或者未被药物治疗恢复健康能力
             * city : 太原汽车南站客运营运
             * time : 2016-07-15
             * address :
             * province : 山西
             */

            public String code;
            public String fine;
            public String point;
            public String reason;
            public String city;
            public String time;
            public String address;
            public String province;
            public String recId;
            public String serviceFee;
            public String originalFee;
            /**
             * processStatus, isPromotion and canSelect are ints. Selection logic checks that
             * canSelect is 1 before setting isSelect; 0 means the row cannot be chosen.
             */
            public int processStatus;
            public int isPromotion;
            //0 不能选中  1 可选中
            public int canSelect;
            //界面上是否选中
            public boolean isSelect;
        }
    }
    //积分计划任务
    public static class PointsTask implements Serializable{
        /**
         * The value 3 matches ViolationsBean's, which is allowed because a serialVersionUID only
         * has to stay stable for its own class.
         */
        private static final long serialVersionUID = 3L;
        public int points;
        public String name;
        public String key;
    }
}
