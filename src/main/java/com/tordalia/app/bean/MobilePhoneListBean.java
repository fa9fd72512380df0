/*
 * Holds phone entries under detail.list, each with an init flag, a number, a record id, a remark
 * name and a status, all strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class MobilePhoneListBean extends OFBaseBean{
    /**
     * detail : {"list":[{"isInit":"1","mobilePhone":"","recId":"341","remarkName":"dir","status":"1"}]}
     */

    public DetailBean detail;

    public static class DetailBean {
        /**
         * isInit : 1
         * mobilePhone :
         * recId : 341
         * remarkName : dir
         * status : 1
         */

        public List<ListBean> list;

        /**
         * Every field is a String, so flags such as isInit and status are checked as text, for
         * example "1", not as numbers.
         */
        public static class ListBean {
            public String isInit;
            public String mobilePhone;
            public String recId;
            public String remarkName;
            public String status;
        }
    }
}
