package com.tordalia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.tordalia.app.MyApplication;
import com.tordalia.app.db.LoginUserDBHelper;
import com.tordalia.app.pref.UserPrefenrence;

import java.util.Arrays;
import java.util.List;

public class FacebookUtil {

	/** The profile and the friend list (for the friends' PK). */
	public static final List<String> FB_PERMISSIONS = Arrays.asList("public_profile", "user_friends");

	public static String getAccessToken() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? "" : token.getToken();
	}

	public static String getFbUserId() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? "" : token.getUserId();
	}

	/** The signed-in user has a Facebook account bound. */
	public static boolean isBindFb() {
		return !TextUtils.isEmpty(MyApplication.getPref().facebookId);
	}

	public static void logout() {
		LoginManager.getInstance().logOut();
	}

	/** Signs out of Facebook and forgets the bound account and its token. */
	public static void clearFbdata(FragmentActivity activity) {
		logout();
		UserPrefenrence.getSharedPreferences(activity).edit().putString("facebookId", "").commit();
		LoginUserDBHelper.setFbIntoDataBase(activity, "", "", MyApplication.getPref().username);
	}

	/** Opens the profile page in the Facebook app when it is installed, otherwise in the browser. */
	public static Intent newFacebookIntent(FragmentActivity activity, String url) {
		Uri uri = Uri.parse(url);
		if (AndroidUtils.checkApkExist(activity, "com.facebook.katana")) {
			uri = Uri.parse("fb://facewebmodal/f?href=" + url);
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/** Remembers whether the first sign-in of this account came through Facebook. */
	public static void setFaceBookFristLogin(Context context, boolean facebook) {
		SharedPreferences.Editor editor = UserPrefenrence.getSharedPreferences(context).edit();
		editor.putBoolean("faceBookFristLogin", facebook).commit();
	}
}
