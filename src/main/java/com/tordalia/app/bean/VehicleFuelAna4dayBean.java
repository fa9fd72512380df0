/*
 * Holds a fuel analysis summary: average fuel use and speed, duration, fuel cost, and total fuel
 * and mileage, all as text.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class VehicleFuelAna4dayBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String averageFuel;
        public String averageSpeed;
        public String duration;
        public String fuelCost;
        public String totalFuelAge;
        public String totalMileAge;
    }
}
