/*
 * Holds counts of harsh acceleration, braking, deceleration and swerving as text. It also lists
 * individual events, each with a type, start time and start coordinates as doubles.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleBehaviorDetailBean extends  OFBaseBean {

    public Detail detail;

    public static class Detail {
        public String hAccelerateTimes;
        public String hBrakeTimes;
        public String hDecelerateTimes;
        public String hSwerveTimes;
        public ArrayList<VehicleBehaviorDetail> dataList;
    }

    public static class VehicleBehaviorDetail {
        public String behaviorType;
        public double startLatitude;
        public double startLongitude;
        public String startTime;
    }

}
