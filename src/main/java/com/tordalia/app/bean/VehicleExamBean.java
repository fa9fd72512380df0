/*
 * Holds vehicle check results grouped into six lists of one shared item shape: body, chassis,
 * network, historical trouble codes, other and power. An optional points task sits beside them.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleExamBean extends OFBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public Detail detail;
    public PointsTask pointsTask;

    public static class Detail {
        public ArrayList<VehicleExam> body;
        public ArrayList<VehicleExam> chassis;
        public ArrayList<VehicleExam> genericNetwork;
        public ArrayList<VehicleExam> hisTroubleCode;
        public ArrayList<VehicleExam> other;
        public ArrayList<VehicleExam> power;
    }

    public static class VehicleExam implements Serializable {
        /**
         * contenttype and type are int codes and read 0 when unset; title, detail and paramValue
         * carry the display text.
         */
        public int contenttype;
        public String detail;
        public String paramValue;
        public String penaltyDesc;
        public String title;
        public int type;
    }

    public static class PointsTask {
        public String key;
        public String name;
        public int points;
    }
}
