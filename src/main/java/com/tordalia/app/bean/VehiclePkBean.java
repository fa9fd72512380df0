package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class VehiclePkBean extends OFBaseBean  {

    public Detail detail;

    /**
     * Fields prefixed PK describe the compared vehicle, and unprefixed ones describe the user's
     * own. The sample sends "-" for mileage and PKspeed, so numeric-looking fields may not parse.
     * It also sends pkResultCode 0, which is none of the three listed codes.
     */
    public static class Detail {
        /**
         * loseCount : 1
         * PKbehaviorScore : 93
         * PKfuelConsumptionScore : 85
         * mileage : -
         * vehiclePic :
         * fuelConsumptionScore : 87
         * behaviorScore : 51
         * equalCount : 2
         * examScore :
         * speed : 0
         * pkResultCode : 0
         * winCount : 0
         * PKequalCount : 2
         * PKmileage : 0
         * PKloseCount : 0
         * PKwinCount : 1
         * PKspeed : -
         */
        //pk车的行为评分
        public String PKbehaviorScore;
        //pk车的每百公里油耗得分
        public String PKfuelConsumptionScore;
        //pk车的总行驶里程
        public String PKmileage;
        //亮灯次数
        public String PKequalCount;

        public String PKloseCount;

        public String PKwinCount;

        public String PKspeed;
        //这是头像，min
        public String PKVehiclePic;

        // 1' => '失败','2' => '胜利','3' => '平局'
        public String pkResultCode;
        //0 无照片   其他为服务器图片路径s
        public String vehiclePic;

        //自己车的每百公里油耗得分
        public String fuelConsumptionScore;

        //自己车的行为评分
        public String behaviorScore;

        //这个是最新一期的考试结果的分数
        public String examScore;

        public String loseCount;

        public String mileage;

        public  String equalCount;

        public String speed;

        public String winCount;
        public String shareContent;


    }

}
