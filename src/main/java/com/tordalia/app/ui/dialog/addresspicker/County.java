/*
 * Leaf area of the AddressPicker, with no child areas of its own.
 */
package com.tordalia.app.ui.dialog.addresspicker;

public class County extends Area {

	public County(String areaId, String areaName) {
		super(areaId, areaName);
	}
}
