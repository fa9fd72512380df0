package com.tordalia.app.map.amap;

import android.graphics.Bitmap;

/**
 * A point of a MarkLayer: position, icon and what the screens show for it (title, time, image
 * or video of a road resource, attached data). The holder is the map marker drawn for it.
 */
public class Mark {
	private Bitmap icon;
	private double lat;
	private double lng;
	private String title;
	private String time;
	private String imgUrl;
	private String type;
	private Object data;
	private Integer direction;
	private Object holder;
	private int iconRecouse;

	public static Mark create(Bitmap icon, double lat, double lng) {
		Mark mark = new Mark();
		mark.icon = icon;
		mark.lat = lat;
		mark.lng = lng;
		return mark;
	}

	public static Mark create(Bitmap icon, double lat, double lng, String time) {
		Mark mark = create(icon, lat, lng);
		mark.time = time;
		return mark;
	}

	/** A road photo or video: its thumbnail, the play URL as data, and its resource type. */
	public static Mark create(String imgUrl, double lat, double lng, String playUrl, String type) {
		Mark mark = create((Bitmap) null, lat, lng);
		mark.imgUrl = imgUrl;
		mark.data = playUrl;
		mark.type = type;
		return mark;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public Bitmap getBitmap() {
		return icon;
	}

	public int getIconRecouse() {
		return iconRecouse;
	}

	public void setIconRecouse(int iconRecouse) {
		this.iconRecouse = iconRecouse;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public Object getHolder() {
		return holder;
	}

	public void setHolder(Object holder) {
		this.holder = holder;
	}
}
