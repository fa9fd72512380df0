package com.tordalia.app.info;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Codes of the vehicle property choices. Each key array is parallel to the string array of its
 * labels (R.array.transmissionTypesvalues, vehicleTypevalues, emissionStdvalues, payByLoanvalues).
 */
public class VehicleProperty {

	public static final String UTIL_L = "L";

	/** AT, MT, CVT, DSG, AMT. */
	public static final String[] transmissionTypekeys = {"0", "1", "2", "3", "4"};
	/** Sedan, hatchback, SUV, MPV, pickup, van. */
	public static final String[] vehicleTypekeys = {"1", "2", "3", "4", "5", "6"};
	/** Euro 1 to Euro 6. */
	public static final String[] emissionStdkeys = {"1", "2", "3", "4", "5", "6"};
	/** No, yes. */
	public static final String[] payByLoankeys = {"0", "1"};

	/** Insurance companies (corpId, name), filled from the insuranceCorpList reply. */
	public static String[] insurancekeys = {};
	public static String[] insurancevalues = {};

	/** Default-preferences key of the service type list (JSON of VehicleServiceTypeListBean.ServiceType). */
	public static final String serviceTypekeyvalue = "serviceTypekeyvalue";

	private static List<VehicleServiceTypeListBean.ServiceType> serviceTypes(Context context) {
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString(serviceTypekeyvalue, "");
		List<VehicleServiceTypeListBean.ServiceType> list = null;
		if (!TextUtils.isEmpty(json)) {
			list = new Gson().fromJson(json, new TypeToken<List<VehicleServiceTypeListBean.ServiceType>>() {
			}.getType());
		}
		return list == null ? new ArrayList<VehicleServiceTypeListBean.ServiceType>() : list;
	}

	public static String[] getServiceTypekey(Context context) {
		List<VehicleServiceTypeListBean.ServiceType> list = serviceTypes(context);
		String[] keys = new String[list.size()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = list.get(i).serviceTypeId;
		}
		return keys;
	}

	public static String[] getServiceTypevalue(Context context) {
		List<VehicleServiceTypeListBean.ServiceType> list = serviceTypes(context);
		String[] values = new String[list.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = list.get(i).serviceTypeName;
		}
		return values;
	}

	/** The label at the position of key in keys, or "" when key is not there. */
	public static String getvalue(String key, String[] keys, String[] values) {
		if (key != null && keys != null && values != null) {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				if (key.equals(keys[i])) {
					return values[i];
				}
			}
		}
		return "";
	}

	/** Shows a value: a DropDownBox selects the entry with that key, other views show the text. */
	public static void setValue(TextView view, String value) {
		if (view instanceof DropDownBox && value != null && ((DropDownBox) view).select(value)) {
			return;
		}
		view.setText(value == null ? "" : value);
	}

	public static void setValue(MyEditText view, String value) {
		view.setText(value == null ? "" : value);
	}
}
