/*
 * Carries banner image data for the user as a single String.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class UserBanner extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public String bannerImgs;
    }
}
