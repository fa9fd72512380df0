/*
 * Holds a task group under detail: a taskGroupId and a list of tasks, each with a task id, a
 * vehicle id and lpno. pointsTask sits beside detail at the top level.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class NavigateGroupResponseBean extends OFBaseBean {
    public DetailEntity detail;
    public PointsTask pointsTask;

    public static class DetailEntity {
        public String taskGroupId;
        public List<TasksEntity> tasks;

        public static class TasksEntity {
            public String taskId;
            public String vehicleId;
            public String lpno;
        }
    }

    /**
     * Has the same three fields as NavigateResponseBean.PointsTask but is a distinct type. points
     * is an int.
     */
    public static class PointsTask {
        public String name;
        public String key;
        public int points;
    }
}
