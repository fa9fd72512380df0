/*
 * Parses a reply string into a ResultJson, copying only the keys present. Any exception is printed
 * and the partly filled object is returned, so a body that is not JSON yields result
 * Integer.MIN_VALUE and a null jsonroot.
 */
package com.tordalia.oxygen.network;

import org.json.JSONObject;

public class ResultJsonHelp {

	public static ResultJson unpackResult(String resultroot) {
		JSONObject resultJsonRoot;
		ResultJson re = new ResultJson();
		try {
			resultJsonRoot = new JSONObject(resultroot);
			re.jsonroot = resultroot;
			if (resultJsonRoot.has("result")) {
				re.result = resultJsonRoot.getInt("result");
			}
			if (resultJsonRoot.has("resultNote")) {
				re.resultNote = resultJsonRoot.getString("resultNote");
			}
			if (resultJsonRoot.has("totalRecordNum")) {
				// totalRecordNum is read as a string and then parsed; a non-numeric value throws,
				// which leaves pageNo, pages and detail at their defaults.
				re.totalRecordNum = Integer.parseInt(resultJsonRoot.getString("totalRecordNum"));
			}
			if (resultJsonRoot.has("pageNo")) {
				re.pageNo = resultJsonRoot.getInt("pageNo");
			}
			if (resultJsonRoot.has("pages")) {
				re.pages = resultJsonRoot.getInt("pages");
			}
			if (resultJsonRoot.has("detail")) {
				re.detail = resultJsonRoot.getJSONObject("detail");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;

	}
}
