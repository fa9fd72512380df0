/*
 * Holds a vehicle's live readings, such as coolant temperature, total distance, fuel use, engine
 * speed and battery voltage, as text. Speed alone is a float.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class VehicleDynamicInfoBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String coolLiquidTemp;
        public String distanceTotal;
        public String instantFuelConsumption;
        public String objId;
        public String rotateSpeed;
        public float speed;
        public String storageBatteryVoltage;
        public String totalFuelConsumption;

    }
}
