/*
 * Holds one task's detail: status, start, end and init times, close reason, address and memo, all
 * as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class NavigateTaskDetailBean extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {
        public String status;
        public String startTime;
        public String endTime;
        public String initTime;
        public String closeReason;
        public String address;
        public String memo;
    }
}
