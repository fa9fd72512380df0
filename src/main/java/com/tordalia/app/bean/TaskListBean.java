/*
 * Describes a user's points tasks: overall task counts and points, then daily, weekly and other
 * groups that share one Tasks shape. Each group has its own total and available count plus a list
 * of single tasks. Each task has a limit, done flag, record count, key, type and points.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class TaskListBean extends OFBaseBean {

    public Detail detail;

    public static class Detail {
        /**
         * addedPoints : 10
         * allTask : 4
         * avaiableTask : 3
         * pointAvaiable : 5
         * dailyTasks : {"all":1,"avaiable":1,"list":[{"name":"分享实时位置","limit":1,"isDone":false,"recordNum":2,"key":5,"type":0,"Points":5}]}
         * weeklyTasks : {"all":1,"avaiable":1,"list":[{"name":"测试任务","limit":1,"isDone":true,"recordNum":1,"key":8,"type":0,"Points":5}]}
         * otherTasks : {"all":2,"avaiable":1,"list":[{"name":"测试任务","limit":1,"isDone":false,"recordNum":0,"key":8,"type":0,"Points":5},{"name":"一次性任务","limit":1,"isDone":false,"recordNum":0,"key":5,"type":0,"Points":10}]}
         */

        public int addedPoints;
        /**
         * Unlike most beans here these counts are ints, so a value that is never set reads as 0
         * rather than null.
         */
        public int allTask;
        public int avaiableTask;
        public int pointAvaiable;
        public Tasks dailyTasks;
        public Tasks weeklyTasks;
        public Tasks otherTasks;
    }

    public static class Tasks {
        /**
         * all : 1
         * avaiable : 1
         * list : [{"name":"分享实时位置","limit":1,"isDone":false,"recordNum":2,"key":5,"type":0,"Points":5}]
         */

        public int all;
        public int avaiable;
        public List<OneTask> list;
    }

    public static class OneTask {
        /**
         * name : 分享实时位置
         * limit : 1
         * isDone : false
         * recordNum : 2
         * key : 5
         * type : 0
         * Points : 5
         */

        public String name;
        public int limit;
        public boolean isDone;
        public int recordNum;
        /**
         * The key is a String even though the sample shows it as a number. Compare it as text, for
         * example "5".equals(key), not against an int.
         */
        public String key;
        public int type;
        public int Points;
    }
}
