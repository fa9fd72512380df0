/*
 * Holds profile details: birthday, licence expiry date, location, nickname, sex and signature, all
 * as text.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class UserInfo extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {

        /**
         * brithday : 1970-01-01 00:00:00
         * licenseExpiryDate : 1970-01-01 00:00:00
         * location : undefined
         * sex : 1
         * signature : undefined
         */
        public String brithday;
        /**
         * Like brithday, this date is plain text and needs parsing before any comparison with the
         * current date.
         */
        public String licenseExpiryDate;
        public String location;
        public String nickName;
        public String sex;
        public String signature;
    }
}
