// Stand-in for the Facebook SDK's LoginButton: a button that logs in through LoginManager, the result going to the set fragment.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private Fragment fragment;
    private List<String> permissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Log in with Facebook");
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setReadPermissions(String... permissions) {
        setReadPermissions(Arrays.asList(permissions));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The read permissions stored above are not passed on to the login here, unlike the SDK's
        // button, which requests them.
        LoginManager.getInstance().logIn(fragment);
        return true;
    }
}
