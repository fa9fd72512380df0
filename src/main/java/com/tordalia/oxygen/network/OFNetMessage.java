package com.tordalia.oxygen.network;

/**
 * One request and its outcome: the thread name and bean type it was sent with, the caller's own
 * object, and what came back (the parsed bean, or rjson and the raw text when no bean type was
 * given, or the error text of a failure).
 */
public class OFNetMessage {

	public String threadName;
	public Class<?> beanType;
	public Object object;
	public OFBaseBean responsebean;
	public ResultJson rjson;
	public String results;
	public String errors;
}
