package com.tordalia.app.bean;

/** What a map marker stands for: its title and heading. */
public class MarkObject {
	public String title;
	public Integer direction;
}
