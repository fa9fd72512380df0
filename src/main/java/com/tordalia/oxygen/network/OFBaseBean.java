package com.tordalia.oxygen.network;

/**
 * Base of every answer bean. result 0 is success; MIN_VALUE marks an answer without "result".
 */
public class OFBaseBean {

	public int result = Integer.MIN_VALUE;
	public String resultNote = "";
	public int pageNo = 0;
	public int pages = 0;
	public int totalRecordNum = 0;
}
