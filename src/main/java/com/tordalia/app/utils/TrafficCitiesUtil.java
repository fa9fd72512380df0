/*
 * Finds the traffic-restriction city entry for a licence plate. It reads a JSON map, keyed by
 * plate prefix, from the "trafficCity" file and picks the entry for the plate's prefix. The file
 * is read and parsed again on every lookup.
 */
package com.tordalia.app.utils;

import android.content.Context;

import com.tordalia.app.bean.QueryAllCityBean.DetailBean.ListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/***
 * 车辆限行城市信息（车牌）
 */
public class TrafficCitiesUtil {

	public static final String CITYFILENAME = "trafficCity";
	private TrafficCitiesUtil instance;

	private TrafficCitiesUtil() {
	}

	public TrafficCitiesUtil getInstance() {
		if (instance == null) {
			instance = new TrafficCitiesUtil();
			return instance;
		} else {
			return instance;
		}
	}

	/**
	 * 根据车牌号前缀获取车辆所在城市信息
	 * 
	 * @param carNumber
	 *            车牌号
	 * @param context
	 * @return 城市信息（直辖市按车牌首字查找，其余按前两位查找）
	 */
	public static ListBean getCityInfoForCarNumber(String carNumber, Context context) {
		Map<String, ListBean> carCodeMap = getHistoryCities(context);

		String area = "";

		// Plates starting with one of these four characters are keyed by their first character
		// only. Every other plate uses its first two characters after upper-casing, so a plate
		// starting "粤b" is looked up as "粤B". A plate shorter than its prefix length throws
		// StringIndexOutOfBoundsException.
		if (carNumber.startsWith("京") || carNumber.startsWith("津") || carNumber.startsWith("渝") || carNumber.startsWith("沪")) {
			area = carNumber.toUpperCase().substring(0, 1);
		} else {
			area = carNumber.toUpperCase().substring(0, 2);
		}
		// Null when the map has no entry for the prefix.
		return carCodeMap.get(area);
	}

	public static Map<String, ListBean> getHistoryCities(Context context) {
		Gson gson = new Gson();
		String historyCitiesList = FileUtils.read(context, CITYFILENAME);
		// Gson returns null for empty file content, so the caller gets null rather than an empty
		// map.
		return gson.fromJson(historyCitiesList, new TypeToken<Map<String, ListBean>>() {}.getType());
	}
}
