/*
 * Static helpers that read the screen width and height in pixels from the application context's
 * display metrics; the class cannot be instantiated.
 */
package com.tordalia.merchant.camera.utils;

import com.tordalia.app.MyApplication;

public class ScreenUtils {

    private ScreenUtils() {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        return MyApplication.APP_CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度
     */
    public static int getScreenHeight() {
        return MyApplication.APP_CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

}
