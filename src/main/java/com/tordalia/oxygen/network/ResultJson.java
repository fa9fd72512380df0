/*
 * Parsed reply envelope; result starts at Integer.MIN_VALUE, so a missing result never reads as
 * success.
 */
package com.tordalia.oxygen.network;

import org.json.JSONObject;

public class ResultJson {

	public int result=Integer.MIN_VALUE;
	public String resultNote="";
	public int pageNo = 0;
	public int pages = 0;
	public int totalRecordNum = 0;
	public JSONObject detail;
	public String jsonroot;

}
