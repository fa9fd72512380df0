package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class ScanQRCodeBean extends OFBaseBean {

	public DetailBean detail;

	public static class DetailBean {
		public String QRCodeType;
		public AttrsBean attrs;

		public static class AttrsBean {
			public int isFirstLogin;
			public String plateNo;
			public String password;
			public String userName;
			public String isQRScanUser; //用于判断是否为被扫。1代表是被扫用户
			/**
			 * isQRScanUser and status are strings, so compare them with "1" or "98" as text.
			 */
			public String status;/*状态, 98: 首次领取（返回账号，密码，车牌日号），99: 已经领取(只返回车牌号)，100：过期*/
		}

	}
}
