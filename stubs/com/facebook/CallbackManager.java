// Stand-in for the Facebook SDK's CallbackManager: turns the login request's result into the registered FacebookCallback's call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * A class in this stub, where the SDK declares CallbackManager as an interface obtained through
 * Factory.create().
 */
public class CallbackManager {
    private FacebookCallback<LoginResult> callback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return true;
        }
        AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"));
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(token.getUserId()));
        callback.onSuccess(new LoginResult(token));
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
