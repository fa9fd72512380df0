/*
 * Maps one fence's full definition. Detail splits it into basic settings, an area part, a property
 * condition, a time window and a set of target objects. BasicBean's hasAreaFactor, hasPropFactor
 * and hasTimeFactor ints sit beside the area, prop and time parts they name. Coordinates use
 * Point, whose doubles are private behind getters and setters, unlike the public fields elsewhere
 * in this bean.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class EfenceDetailBean extends OFBaseBean {

	public Detail detail;
	

	public class Detail {
		public BasicBean basic;
		public AreaBean area;

		public PropBean prop;
		public TimeBean time;
		public ObjectBean object;
	}

	public class BasicBean {
		public String efenceId;
		public String efenceFamilyId;
		public String efenceName;
		public int efenceMode; // 功能模式 1行驶路线 2驾驶行为 3报警预警 4 地点监控 5事故预警
		public int status;

		public String notifyUrl;
		public String receiverMobile;
		public String receiverEmail;
		public String cfgUserId;
		
		public int hasAreaFactor;
		public int hasPropFactor;
		public int hasTimeFactor;

	}

	public class AreaBean {
		public int areaType;
		public int triggerMode;
		/**
		 * Each entry pairs a name, a note and an id with a FenceArea shape.
		 */
		public List<AreaDetail> areas;
		
		/**
		 * startPoint and endPoint use the Point type below, while zoomLevel stays text.
		 */
		public Point startPoint;
		public Point endPoint;
		public String zoomLevel;
	}
	public class AreaDetail {
		public String areaName;
		public String areaNote;
		public FenceArea areaInfo;
		public String areaId;
	}
	public class PropBean {
		public String propKey;
		public String propOper;
		public String propValue;
		public int propType;
	}
	public class TimeBean {
		/**
		 * Holds three mode/start/end groups: time and period bounds are strings, while day bounds
		 * are ints; crossDay is a separate int.
		 */
		public int timeMode;
		public String timeStart;
		public String timeEnd;
		
		public int dayMode;
		public int dayStart;
		public int dayEnd;
		
		public int periodMode;
		public String periodStart;
		public String periodEnd;
		
		public int crossDay;
	}
	public class ObjectBean {
		public TargetBean target;
	}
	public class TargetBean {
		/**
		 * Target ids arrive as three separate string lists, one each for corp, vehicle and dept.
		 */
		public List<String> corpIds;
		public List<String> vehicleIds;
		public List<String> deptIds;
	}
	
	public class Point{
		/**
		 * Both coordinates default to 0.0 until set.
		 */
		private double lng;
		private double lat;
		public double getLng() {
			return lng;
		}
		public void setLng(double lng) {
			this.lng = lng;
		}
		public double getLat() {
			return lat;
		}
		public void setLat(double lat) {
			this.lat = lat;
		}
	}
}
