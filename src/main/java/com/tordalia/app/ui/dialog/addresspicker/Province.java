/*
 * Area holding the cities of a province for AddressPicker; setCities replaces the whole list.
 */
package com.tordalia.app.ui.dialog.addresspicker;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
	List<City> cities = new ArrayList<City>();

	public Province(String areaId, String areaName) {
		super(areaId, areaName);
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
