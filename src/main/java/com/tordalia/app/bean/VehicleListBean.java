/*
 * Holds one page of vehicles, with the page size in onePageNum. Each vehicle carries owner, plate,
 * phone, position, heading, distance, and online, service and share state.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class VehicleListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public int onePageNum;
        public  ArrayList<Vehicle> vehicleList;
    }

    public static class Vehicle {
        public int direction;
        public double distance;
        public String idName;
        public double latitude;
        public String licensePlateNo;
        public String logoPath;
        public double longitude;
        public String mobilePhone;
        public int onlineStatus;
        public String ownerName;
        //设备服务状态 0正常1过期
        public int serviceState;
        public int serviceType;
        public String serviceTypeDesc;
        public int shareState;
        public String userId;
        public String userName;
        public String vehicleId;
        public String vehiclePhone;

    }
}
