package com.tordalia.app.ui.dialog.addresspicker;

/** A named area of the address picker: province, city or county. */
abstract class Area {
	private final String areaId;
	private final String areaName;

	Area(String areaId, String areaName) {
		this.areaId = areaId;
		this.areaName = areaName;
	}

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}
}
