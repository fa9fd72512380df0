/*
 * Holds a task's status and its init, start and end times, together with two position snapshots,
 * init and current. Each snapshot holds sender and receiver coordinates.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class NavigateTaskPositionBean extends OFBaseBean {
    public NavigateFromToBean detail;

    /**
     * Coordinates are strings, not doubles, so callers must parse them before doing any math.
     */
    public class Position {
        public String longitude;
        public String latitude;
    }

    public class FormToPositionBean {
        public Position sender;
        public Position receiver;
    }

    public class NavigateFromToBean {
        public FormToPositionBean init;
        public FormToPositionBean current;
        public String status;
        public String startTime;
        public String endTime;
        public String initTime;
    }
}
