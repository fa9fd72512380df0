package com.tordalia.oxygen.bean;

import android.text.TextUtils;

/**
 * One vehicle of the user's list (availableObjList privateList), also kept as JSON in the prefs.
 */
public class CarInfo {

	public String objId;
	public String lpno;
	public String idName;
	public int isBind;
	public int ispublic;
	public int invisibleStatus;
	public int onlineStatus;
	public int direction;
	public double latitude;
	public double longitude;
	public String existsContract;
	public String contractOverdue;
	public String authId;
	public String vspId;
	public String corpId;
	public String brandId;
	public String productId;
	public String deviceType;
	public String picture;
	public String logoUrl;
	public String imgUrl;
	public String vehiclePhone;
	public String curUserPhone;
	public String serviceTypeDesc;

	/** The vehicle's own name when it has one, else its plate number. */
	public String getLpnoName() {
		return TextUtils.isEmpty(idName) ? lpno : idName;
	}

	/** A device is bound to the vehicle. */
	public boolean isBinded() {
		return isBind == 1;
	}

	/** The bound device is a mirror camera ("backmirror"). */
	public boolean isBindedRoadlens() {
		return isBinded() && "backmirror".equals(deviceType);
	}
}
