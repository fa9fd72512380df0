// Stand-in for the Facebook SDK's LoginManager: logs in as the account named by the system property facebook.account ("userId[,token]", a random token when none is given), cancels when it is unset.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.UUID;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
        this.callbackManager = callbackManager;
    }

    public void logIn(Fragment fragment) {
        String account = System.getProperty("facebook.account", "").trim();
        Intent data = null;
        if (!TextUtils.isEmpty(account)) {
            String[] parts = account.split(",");
            data = new Intent();
            data.putExtra("userId", parts[0].trim());
            data.putExtra("token", parts.length > 1 ? parts[1].trim() : UUID.randomUUID().toString());
        }
        int resultCode = data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        if (fragment != null) {
            // The result reaches the fragment at once, within this call and with no login screen.
            // The SDK instead launches a login activity, and its result arrives later.
            fragment.onActivityResult(REQUEST_CODE, resultCode, data);
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
