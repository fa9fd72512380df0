/*
 * Lists the user's vehicles with binding, visibility, service, carpool and phone data. Each
 * vehicle gives a display name that prefers idName over the plate number.
 */
package com.tordalia.app.bean;

import android.text.TextUtils;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<Vehicle> vehicleList;
    }

    public static class Vehicle implements Serializable {
        //货车拼车能力 0 自己已开通拼车且可以或被人拼车，用户可以发货车拼车班次，但是不能发起三方货车拼车约定
        public String canCarpool;
        //如果是已开通的拼车车辆  返回 已被授权的用户 手机号码、用户id 和用户昵称   Array 里面可以为空
        public  ArrayList<String> grantedTo;
        public String idName;
        public String invisibleStatus;
        public String isbind;
        public String ispublic;
        public String lpno;
        public String objId;
        public String serviceContractEndDate;
        public String serviceType;
        public String serviceTypeDesc;
        public String vehiclePhone;

        /**
         * Uses TextUtils.isEmpty, so both a null and an "" idName fall back to lpno. An idName of
         * "Van" returns "Van", while an empty one returns the plate.
         */
        public String getLpnoName() {
            if (TextUtils.isEmpty(idName))
                return lpno;
            return idName;
        }
    }
}
