/*
 * Area holding the counties of a city, which AddressPicker reads from within the package;
 * setCounties replaces the whole list.
 */
package com.tordalia.app.ui.dialog.addresspicker;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
	List<County> counties = new ArrayList<County>();

	public City(String areaId, String areaName) {
		super(areaId, areaName);
	}

	public void setCounties(List<County> counties) {
		this.counties = counties;
	}
}
