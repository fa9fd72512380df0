/*
 * Holds a vehicle's daily counts of rapid acceleration, rapid deceleration, braking and turning,
 * together with its id, picture and plate.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

//四急统计车辆曲线
public class VehicleFourEmerSummaryChartBean extends OFBaseBean {
    public VehicleFourEmer detail;

    public class VehicleFourEmer {
        public String vehicleId;
        public String pic;
        public String vehiclePlateNo;
        public List<FourEmerData> dayList;

        /**
         * Copies the four arguments into the fields. As an inner class it needs an enclosing bean,
         * for example bean.new VehicleFourEmer(id, pic, plate, days).
         */
        public VehicleFourEmer( String vehicleId, String pic, String vehiclePlateNo,List<FourEmerData> dayList) {
            this.vehicleId = vehicleId;
            this.pic = pic;
            this.vehiclePlateNo = vehiclePlateNo;
            this.dayList = dayList;
        }
    }

    public class FourEmerData {
        public String rapidAccNum;
        public String rapidDecNum;
        public String brakeNum;
        public String turnNum;
        public String day;

    }


}
