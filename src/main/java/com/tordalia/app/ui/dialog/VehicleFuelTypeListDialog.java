package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.tordalia.app.bean.FuelTypeByCountryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fuel types of a country; the pick carries fuelType as id and fuelTypeName as name.
 */
public class VehicleFuelTypeListDialog extends OpenListDialog {

	public VehicleFuelTypeListDialog(Context context, String title, List<FuelTypeByCountryBean.FuelType> fuelTypes) {
		super(context, title, fuelTypes(fuelTypes));
	}

	private static List<ListInfo> fuelTypes(List<FuelTypeByCountryBean.FuelType> fuelTypes) {
		List<ListInfo> list = new ArrayList<ListInfo>();
		for (FuelTypeByCountryBean.FuelType fuelType : fuelTypes) {
			list.add(new ListInfo(fuelType.fuelType, fuelType.fuelTypeName));
		}
		return list;
	}
}
