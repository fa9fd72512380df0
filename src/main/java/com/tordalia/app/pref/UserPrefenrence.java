/*
 * Keeps a snapshot of the user's stored settings in public fields read from a SharedPreferences.
 * The constructor registers the object as a change listener and loads every field at once; any
 * later change to any key reloads all fields, so readers see current values without calling
 * anything. finalize unregisters the listener. The static helpers reach the app's default
 * preferences and can wipe them.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 集中式使用SharedPreferences
 */
public class UserPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Computed at runtime, so subclasses log under their own class name.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * The store every field is loaded from and listened to; it is fixed for the object's lifetime.
     */
    private final SharedPreferences prefs;

    public String username;
    public String password;
    public String userId;// 用户名ID
    public String mobile;
    public String email;// 电子邮箱
    public String nickName;// 用户昵称
    public String realName;// 用户真实姓名
    public String userType;// 用户类型
    public String corpId;// 所属企业ID
    public String corpName;
    public String birthday;// 出生日期
    public String sex;

    public String deptId;
    public String deptName;
    public String operatorDeptId;
    public String operatorDeptName;
    public String operatorCorpId;

    public String defaultPrivObjId;
    public String privLpno;
    public String privIdName;
    public String authId;
    /**
     * Parsed from a JSON list stored under the key "mycars".
     */
    public ArrayList<CarInfo> privateCars;

    public String vspId;
    public String isBind;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String longitude;
    public String latitude;
    public String qqTokenExpireTime;
    public String sinaTokenExpireTime;

    public String openAccessorySet;
    public String openSendDangerSet;
    public String openResuceSet;
    /**
     * Defaults to 1 when the key is missing.
     */
    public long dailyAttendence;

    /**
     * Read from the key "defaultPrivIndex", which is spelled differently from the field; defaults
     * to 0.
     */
    public int defalutPriIndex;
    /**
     * Defaults to 1 when the key is missing.
     */
    public int firstOpen;
    public String hasDailyAttendence;
    public String vipLevel;

    public String task_examScore;
    public String task_examResultType;

    public int pass;

    public String login_token;
    public String access_token;
    public String third_platform;//第三方登陆平台
    public String open_id;//第三方openId

    public String roleId;//角色ID
    public String roleName;//角色名称

    public String merchantId;
    public String callingCode;
    public String isFirstSignin;
    public String facebookId;
    public String countryId;
    public String countryName;
    public String coinUnit;
    public String speedUnit;
    public String fuelUnit;

    static public SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removes every key in the default preferences and writes synchronously with commit, returning
     * only after the write finishes.
     */
    static public void clear(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    public UserPrefenrence(SharedPreferences prefs) {
        this.prefs = prefs;
        // Registered before the first load, so changes made from then on trigger a reload.
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        loadPrefs(this.prefs);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logs.i(TAG, "onSharedPreferenceChanged(): " + key);
        loadPrefs(prefs);
    }

    @Override
    protected void finalize() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Missing string keys become "" rather than null; a key stored with a different type makes the
     * typed getter throw ClassCastException.
     */
    private void loadPrefs(SharedPreferences prefs) {
        long start = System.currentTimeMillis();
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        userId = prefs.getString("userId", "");
        mobile = prefs.getString("mobile", "");

        nickName = prefs.getString("nickName", "");
        realName = prefs.getString("realName", "");
        email = prefs.getString("email", "");
        userType = prefs.getString("userType", "");

        corpId = prefs.getString("corpId", "");
        corpName = prefs.getString("corpName", "");
        birthday = prefs.getString("birthday", "");

        deptId = prefs.getString("deptId", "");
        operatorDeptId = prefs.getString("operatorDeptId", "");
        operatorDeptId = prefs.getString("operatorDeptId", "");
        operatorDeptName = prefs.getString("operatorDeptName", "");
        operatorCorpId = prefs.getString("operatorCorpId", "");

        vspId = prefs.getString("vspId", "");
        authId = prefs.getString("authId", "");
        isBind = prefs.getString("isBind", "");
        deptName = prefs.getString("deptName", "");
        provinceId = prefs.getString("provinceId", "");
        provinceName = prefs.getString("provinceName", "");
        cityId = prefs.getString("cityId", "");
        cityName = prefs.getString("cityName", "");
        longitude = prefs.getString("longitude", "");
        latitude = prefs.getString("latitude", "");

        defaultPrivObjId = prefs.getString("defaultPrivObjId", "");
        privLpno = prefs.getString("privLpno", "");
        privIdName = prefs.getString("privIdName", "");

        qqTokenExpireTime = prefs.getString("qqTokenExpireTime", "");
        sinaTokenExpireTime = prefs.getString("sinaTokenExpireTime", "");

        // What an empty or unparsable "mycars" value yields is left to OFJsonUtil.fromJson.
        privateCars = OFJsonUtil.fromJson(prefs.getString("mycars", ""), new TypeToken<ArrayList<CarInfo>>() {
        }.getType());
        defalutPriIndex = prefs.getInt("defaultPrivIndex", 0);
        firstOpen = prefs.getInt("firstOpen", 1);

        dailyAttendence = prefs.getLong("dailyAttendence", 1);

        openAccessorySet = prefs.getString("openAccessorySet", "");
        openSendDangerSet = prefs.getString("openSendDangerSet", "");
        openResuceSet = prefs.getString("openResuceSet", "");

        // Taken before the remaining reads, so the logged time covers only the fields loaded
        // above.
        long end = System.currentTimeMillis();
        Logs.i(TAG, "loadPrefs time:" + (end - start));
        hasDailyAttendence = prefs.getString("hasDailyAttendence", "");

        vipLevel = prefs.getString("vipLevel", "");

        task_examScore = prefs.getString("task_examScore", "");
        task_examResultType = prefs.getString("task_examResultType", "");

        // Defaults to 0 when the key is missing.
        pass = prefs.getInt("pass", 0);
        login_token = prefs.getString("login_token", "");
        third_platform = prefs.getString("third_platform", "");
        open_id = prefs.getString("open_id", "");
        access_token = prefs.getString("access_token", "");
        sex = prefs.getString("sex", "") ;
        roleId = prefs.getString("roleId", "");
        roleName = prefs.getString("roleName", "");
        merchantId = prefs.getString("merchantId", "");
        callingCode = prefs.getString("callingCode", "");
        isFirstSignin = prefs.getString("isFirstSignin", "");
        facebookId = prefs.getString("facebookId", "");
        countryId = prefs.getString("countryId", "");
        countryName = prefs.getString("countryName", "");
        coinUnit = prefs.getString("coinUnit", "");
        speedUnit = prefs.getString("speedUnit", "");
        fuelUnit = prefs.getString("fuelUnit", "");

    }

}
