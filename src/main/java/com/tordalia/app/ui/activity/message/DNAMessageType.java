/*
 * Describes each notification category as one enum constant. Each constant holds a type code, a
 * push service id, a title string and two icons (normal and highlighted). It also carries a
 * mutable unread count and an on/off flag. Each constant is a single shared instance, so an unread
 * count or flag set by one adapter is seen by every other user of that constant. Static helpers
 * map a type code to its title, collect all type codes in declaration order, and join the codes
 * into a comma-separated string.
 */
package com.tordalia.app.ui.activity.message;

import com.tordalia.vdrive.R;

public enum DNAMessageType {

	/**
	 * Declaration order matters: the adapters group positions 0 to 8 under the first header. In
	 * values() order those are DIANHUO through GEOFENCE. Arguments are type code, service id,
	 * title string, normal icon and highlighted icon.
	 */
	DIANHUO(17, 9006, R.string.car_ignition_msg,R.drawable.notifications_icon_ignition,R.drawable.notifications_icon_ignitionh),
	GUZHANG(1, 1000, R.string.car_trouble_msg,R.drawable.notifications_icon_malfunction,R.drawable.notifications_icon_malfunctionh),
	PENGZHANG(7, 5000, R.string.car_crash_msg,R.drawable.notifications_icon_collision,R.drawable.notifications_icon_collisionh),
	BAOYANG(2, 3000, R.string.car_service_msg,R.drawable.notifications_icon_maintenance,R.drawable.notifications_icon_maintenanceh),
	CHAOSU(12, 9000, R.string.car_outspeed_msg,R.drawable.notifications_icon_overspeed,R.drawable.notifications_icon_overspeedh),
	BEITUODIAO(10, 8000, R.string.car_ispull_msg,R.drawable.notifications_icon_carpull,R.drawable.notifications_icon_carpullh),
	DIDIANYA(8, 6000, R.string.low_voltage_msg,R.drawable.notifications_icon_lowbattery,R.drawable.notifications_icon_lowbatteryh),
	DUANDIAN(9, 7000, R.string.offline_msg,R.drawable.notifications_icon_poweroff,R.drawable.notifications_icon_poweroffh),
	GEOFENCE(13, -1, R.string.elect_fence,R.drawable.elefence,R.drawable.elefence_check),
	BAOXIAN(16, 9003, R.string.car_insure_msg,R.drawable.notifications_icon_ie,R.drawable.notifications_icon_ieh),
	HUODONGZIXUN(18, 9005, R.string.news_msg,R.drawable.notifications_icon_ai,R.drawable.notifications_icon_aih),
	WARMREMID(19, 19, R.string.warm_msg,R.drawable.notifications_icon_heat,R.drawable.notifications_icon_heath);

	private int type;//消息类型
	private int serviceId;//用于推送服务的
	private int stringId;//服务显示的名称
	private int drawId;
	private int selectDrawId;
	/**
	 * Not set by the constructor, so it starts at 0 until a caller stores a count;
	 * MessageTypeAdapter switches icon and badge on it.
	 */
	private int unread;
	/**
	 * MessageNotifyAdapter shows a toggle as on only for "1", so the default "0" displays as off.
	 */
	private String switchflag="0";//开关标记

	/**
	 * Codes come back in declaration order, so the first element is 17 and the last is 19.
	 */
	public static Integer[] getTypes() {
		DNAMessageType[] types = DNAMessageType.values();
		Integer[] l = new Integer[types.length];
		for (int i = 0; i < types.length; i++) {
			l[i] = types[i].type;
		}
		return l;
	}

	/**
	 * 获取消息对应的string id
	 * 
	 * @return
	 */
	public static int getTypeString(int msgType) {
		DNAMessageType[] types = DNAMessageType.values();
		for (DNAMessageType t : types) {
			if (t.type == msgType) {
				return t.stringId;
			}
		}
		return R.string.messagealert;
	}

	private DNAMessageType(int type, int serviceId, int stringId,int drawId,int selectDrawId) {
		this.type = type;
		this.serviceId = serviceId;
		this.stringId = stringId;
		this.drawId=drawId;
		this.selectDrawId=selectDrawId;
	}

	public int getType() {
		return type;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getStringId() {
		return stringId;
	}

	public int getDrawId(){
		return drawId;
	}
	
	public int getSelectDrawId(){
		return selectDrawId;
	}
	
	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getSwitchflag() {
		return switchflag;
	}

	public void setSwitchflag(String switchflag) {
		this.switchflag = switchflag;
	}

	/**
	 * Type code 0 is skipped, but no current constant uses it, so this yields
	 * "17,1,7,2,12,10,8,9,13,16,18,19".
	 */
	public static String getStringParams() {
		DNAMessageType[] types = DNAMessageType.values();
		StringBuilder sb = new StringBuilder();
		for (DNAMessageType t : types) {
			if(t.getType() == 0){
				continue;
			}
			sb.append(t.getType());
			sb.append(",");
		}
		
		// Drops the comma appended after the last code.
		return sb.substring(0, sb.length() - 1);
	}


}
