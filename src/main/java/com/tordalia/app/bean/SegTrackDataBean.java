package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class SegTrackDataBean extends OFBaseBean{


    public Detail detail;

    public static class Detail {
        public ArrayList<PointList> pointList;

    }

    /**
     * Each PointList is one track point. Speed and direction are ints, and time is text.
     */
    public static class PointList {
        public double latitude;
        public int speed;
        public int direction;
        public double longitude;
        public int posMethod;
        public String time;
        public int onlineStatus;
        public int serviceStatus;


    }
}
