/*
 * Holds vehicles for a map under detail. Each has ids, owner and plate, double latitude and
 * longitude, int direction and type, a phone and a logo.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * alters it.
 */
public class NavigateTaskMapVehicle extends OFBaseBean implements Serializable{
    public DetailEntity detail;

    /**
     * The nested types implement Serializable too, because serializing the outer bean also writes
     * the list and every entry in it.
     */
    public static class DetailEntity implements Serializable {
        public List<VehicleListEntity> vehicleList;

        public static class VehicleListEntity  implements Serializable{
           public String vehicleId;
            public String status;
            public String ownerName;
            public String userId;
            public String licensePlateNo;
            public double latitude;
            public double longitude;
            public String mobilePhone;
            public String logoPath;
            public int direction;
            public int type;
            public String idName;
        }
    }
}
