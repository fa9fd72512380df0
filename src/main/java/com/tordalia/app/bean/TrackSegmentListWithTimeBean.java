/*
 * Holds the road segments for a period together with average fuel, fuel cost, total fuel and total
 * mileage, the figures all as Strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class TrackSegmentListWithTimeBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String averageFuel;
        public String fuelCost;
        public ArrayList<RoadSegItem> segList;
        public String totalFuelAge;
        public String totalMileAge;
    }
}
