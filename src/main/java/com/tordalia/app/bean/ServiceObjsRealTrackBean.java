package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class ServiceObjsRealTrackBean extends OFBaseBean {

	public Detail detail;
	public static class Detail{
		public ArrayList<Track> objList;
	}
	public static class Track {
		public double longitude;
		public double latitude;
		public int onlineStatus;
		public String posSpeed;
		public String posTime;
		/**
		 * Text here, while lastPosDirection is an int; use getposDirection for a number.
		 */
		public String posDirection;
		public double lastLongitude;// 上一次的位置
		public double lastLatitude;
		public int lastPosDirection;
		public int lastPosSpeed;
		public String lastPosTime;
		public int ispublic;//是否显示隐私
		public int invisibleStatus;

		// posDirection as a number, 0 when it can't be parsed
		public int getposDirection() {
			int posAng = 0;
			try {
				// Null, "12.5" and " 90" all throw here and so give 0, the same as a real 0.
				posAng = Integer.parseInt(posDirection);
			} catch (NumberFormatException e) {
				// Prints a stack trace on every unparsable value.
				e.printStackTrace();
			}
			return posAng;
		}
	
	}

}
