package com.tordalia.app.bean;

/**
 * One trip of a car (TrackSegmentListWithTimeBean.segList). The fields after mileAge are filled
 * on the client from the trip's park-event photo.
 */
public class RoadSegItem {
	public String recUid;
	public String startTime;
	public String endTime;
	public String startLocation;
	public String endLocation;
	public String mileAge;

	public int used;
	public String resourceId;
	public String type;
	public String playUrl;
	public String thumbImageUrl;
	public String fileName;
	public String bussinessType;
	public String eventType;
	public String date;
	public String time;
	public double posLongitude;
	public double posLatitude;
}
