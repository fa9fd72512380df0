/*
 * Carries the sign-in fields of one account exactly as passed to the constructor. Only the access
 * token and the last id have setters, so all other fields stay fixed after construction.
 */
package com.tordalia.app.db;

/** One row of LoginUserDBHelper's table: an account that signed in on this device. */
public class LoginUserInfo {

	private String username;
	private String password;
	private String logintoken;
	private String thirdPlatform;
	private String openId;
	private String accessToken;
	private String faceBookId;

	/**
	 * All seven parameters are Strings assigned in the order given, so callers must keep that
	 * order; a swap still compiles.
	 */
	public LoginUserInfo(String username, String password, String logintoken, String thirdPlatform, String openId, String accessToken, String faceBookId) {
		this.username = username;
		this.password = password;
		this.logintoken = logintoken;
		this.thirdPlatform = thirdPlatform;
		this.openId = openId;
		this.accessToken = accessToken;
		this.faceBookId = faceBookId;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getLogintoken() {
		return logintoken;
	}

	public String getThirdPlatform() {
		return thirdPlatform;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getFaceBookId() {
		return faceBookId;
	}

	public void setFaceBookId(String faceBookId) {
		this.faceBookId = faceBookId;
	}
}
