/*
 * Lists rescue vehicles, with a result code and message at the top level instead of a detail
 * wrapper. Each vehicle carries organisation, device, plate, GPS and work status codes with their
 * descriptions. It also has its position as doubles, a heading angle and an area.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class VehBean extends OFBaseBean {


    /**
     * retCode : 1
     * retMsg : 请求成功
     */

    public int retCode;
    public String retMsg;
    public List<VehListBean> vehList;


    public static class VehListBean {
        /**
         * rescueType : 3,6
         * rescueTypeDesc :  脱困  送/买水
         * rescueVehType : 1
         * rescueVehTypeDesc : 平板
         * taskNum : 2
         * vehId : 11
         * vehGpsStatus : 1
         * vehGpsStatusDesc : 在线
         * vehStatus : 5
         * vehStatusDesc : 空闲
         * angle : 329
         * jisId : 13
         */

        public String jisTel;
        /**
         * Can hold several codes separated by commas, so split on "," before matching one type;
         * "3,6" yields 3 and 6.
         */
        public String rescueType;
        public String rescueTypeDesc;
        public int rescueVehType;
        public String rescueVehTypeDesc;
        public int taskNum;
        public String orgName;
        public String orgShortName;
        public String deviceNo;
        public int vehId;
        public String vehNo;
        public int vehGpsStatus;
        public String vehGpsStatusDesc;
        public int vehStatus;
        public String vehStatusDesc;
        public double posLat;
        public double posLon;
        public String areaName;
        public int angle;
        public String jisId;
        public String jisName;
    }
}
