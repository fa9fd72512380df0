/*
 * Lists third-party accounts, giving the platform name and an integer binding status for each.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class ThirdAccountListBean extends OFBaseBean {

    public Detail detail;

    public static class Detail {
        public List<AccountItem> accountList;
    }

    public static class AccountItem {
        public String thirdPlatform;
        public int bindingStatus;
    }
}
