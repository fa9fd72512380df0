/*
 * Maps a friend list response. Its detail holds a list whose FriendInfo entries carry a name, ids,
 * an image and a score.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class FriendsBean extends OFBaseBean {
	/**
	 * 
	{"status":"ok","detail": {"list":[{"userName":"",
	"drivingBehaviorScore":0,
	"userId":"",
	"userImg":"",
	"objId":"",
	"facebookId":"",
	"facebookBackgroundImg":""}]}}
	 */

	public Detail detail;

	public static class Detail {
		public List<FriendInfo> list;
	}

	public static class FriendInfo {
		public String userName;
		/**
		 * Held as a String, while the sample shows a number, so callers parse it before any
		 * arithmetic.
		 */
		public String drivingBehaviorScore;
		public String userId;
		public String userImg;
		public String objId;
		public String facebookId;
	}
}
