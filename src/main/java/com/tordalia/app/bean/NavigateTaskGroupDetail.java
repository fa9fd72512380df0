/*
 * Holds a task group under detail: the group's int status, address and memo, plus a task list.
 * Each task has its own times, status, close reason, vehicle, phone, name and logo fields.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class NavigateTaskGroupDetail extends OFBaseBean {
    public DetailEntity detail;

    public static class DetailEntity {
        public List<TasksEntity> tasks;
        public int status;
        public String address;
        public String memo;

        public static class TasksEntity {
            public String initTime;
            public String status;
            public String startTime;
            public String endTime;
            public String closeReason;
            public String vehicleId;
            public String taskId;
            public String lpno;
            public String mobilePhone;
            public String idName;
            public String logoPath;
            /**
             * isSelect is an int, unlike the other task fields, and reads 0 when it is never set.
             */
            public int isSelect;
        }
    }
}
