/*
 * Carries the result of signing in: one nested detail object with account, company, role,
 * location, vehicle-binding and feature-flag values. Every value is stored as a String, so callers
 * parse numbers, flags and coordinates themselves.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and copies serialized earlier then fail to deserialize with
 * InvalidClassException.
 */
public class SigninBean extends OFBaseBean implements Serializable {
    public DetailBean detail;

    /**
     * This class must stay Serializable because the outer bean holds it in a field. Serializing
     * the outer object with a non-serializable detail would throw NotSerializableException. Like
     * the outer class, it declares no serialVersionUID.
     */
    public static class DetailBean implements Serializable {

        public String nickName;
        public String sex;
        public String facebookId;
        public String vipLevel;
        public String email;
        public String userId;
        public String qqTokenExpireTime;
        public String mobile;
        public String sinaTokenExpireTime;
        /**
         * Coordinates arrive as text, so map or distance use needs Double.parseDouble. That call
         * throws NumberFormatException on an empty or non-numeric value.
         */
        public String latitude;
        public String loginToken;
        public String vspId;
        public String authId;
        public String userType;
        /**
         * This snake_case field and operatorCorpId below exist side by side, as do the dept pair.
         * Each is filled on its own, and nothing here copies one into the other.
         */
        public String operator_corp_id;
        public String operator_dept_id;
        public String callingCode;
        public String cityId;
        public String isBind;
        public String hasDailyAttendence;
        public String corpName;
        public String corpId;
        public String appLogo;
        public String appTypeName;
        public String appName;
        public String roleName;
        public String roleId;
        public String isFirstSignin;
        public String login_ipaddress;
        public String countryId;
        public String demo;
        public String isAutoOpenAlarmWin;
        public String isShowAlarmWin;
        public String privIdName;
        public String shareIdName;
        public String bindIdName;
        public String appType;
        public String speedUnit;
        public String bindLpno;
        public String shareLpno;
        public String privLpno;
        public String fuelUnit;
        public String bindTime;
        public String end_platform;
        public String mobileVerified;
        public String logoURL;
        public String longitude;
        public String licensePackageId;
        public String deptId;
        public String deptName;
        public String realName;
        public String defaultPrivObjId;
        public String defaultShareObjId;
        public String address;
        public String age;
        public String countryName;
        public String provinceId;
        public String provinceName;
        public String cityName;
        public String regionName;
        public String operatorCorpId;
        public String operatorDeptId;
        public String corpDomain;
        public String bindObjId;
        public String openRentSet;
        public String openBehalfDriveSet;
        public String openSecondhandSaleSet;
        public String openPhoneRenew;
        public String birthday;
        public String operatorCorpName;
        public String operatorDeptName;
        public String authName;
        public String openSendDangerSet;
        public String openAccessorySet;
        public String openResuceSet;
        public String lightFirePush;
        public String coinUnit;
        public String userName;
        public String merchantId;
        public String yesId;
    }
}
