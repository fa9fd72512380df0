package com.tordalia.app.db;

/** One row of MessageDBHelper's table. */
public class MessageInfo {
	public String _id;
	/** Username the message belongs to. */
	public String user;
	public int msgtype;
	/** 0 unread, 1 read. */
	public int isread;
	public String msgbody;
	public String localtime;
}
