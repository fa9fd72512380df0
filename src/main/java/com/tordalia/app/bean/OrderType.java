package com.tordalia.app.bean;

/** One order category on the "me" page: icon, name (string resource) and order status. */
public class OrderType {
	public int orderTypeImg;
	public int orderName;
	public String status;

	public OrderType(int orderTypeImg, int orderName, String status) {
		this.orderTypeImg = orderTypeImg;
		this.orderName = orderName;
		this.status = status;
	}
}
