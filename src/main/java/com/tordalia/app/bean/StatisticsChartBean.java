/*
 * Holds fuel and mileage statistics for one vehicle: totals in detail plus a list of per-day
 * entries, all received as Strings. The getters on both classes turn those Strings into Double
 * values on every call, so callers read numbers without parsing themselves.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class StatisticsChartBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String dayFuel;
        public ArrayList<StatisticsChart> dayList;
        public String dayMile;
        public String fuel;
        public String fuelCost;
        public String hKMFuel;
        public String mile;
        public String pic;
        public String time;
        public String vehicleId;
        public String vehiclePlateNo;

        /**
         * Parses on each call with Double.parseDouble: "12.5" becomes 12.5. A null field throws
         * NullPointerException, and text like "--" throws NumberFormatException.
         */
        public Double getDayMile() {
            return Double.parseDouble(dayMile);
        }

        public Double getFuel() {
            return Double.parseDouble(fuel);
        }

        public Double getDayFuel() {
            return Double.parseDouble(dayFuel);
        }

        public Double getFuelCost() {
            return Double.parseDouble(fuelCost);
        }

        public Double getHKMFuel() {
            return Double.parseDouble(hKMFuel);
        }

        public Double getMile() {
            return Double.parseDouble(mile);
        }

    }

    public static class StatisticsChart {
        public String day;
        public String dayFuel;
        public String dayMile;
        public String fuelCost;
        public String hKMFuel;
        public String time;

        /**
         * The same parsing rules apply here as for the totals getters. A day with dayFuel "3.2"
         * returns 3.2, while null or non-numeric text throws instead of yielding zero.
         */
        public Double getDayFuel() {
            return Double.parseDouble(dayFuel);
        }

        public Double getDayMile() {
            return Double.parseDouble(dayMile);
        }

        public Double getHKMFuel() {
            return Double.parseDouble(hKMFuel);
        }

        public Double getFuelCost() {
            return Double.parseDouble(fuelCost);
        }

    }
}
