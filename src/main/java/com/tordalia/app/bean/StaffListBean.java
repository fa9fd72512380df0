/*
 * Groups staff by department. The detail holds a list of departments, and each department holds
 * its people with name, phone, picture and user id.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class StaffListBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public ArrayList<Staff> dataList;
    }

    public static class Staff {
        public String deptName;
        public ArrayList<StaffList> staffList;
    }

    public static class StaffList {
        public String name;
        public String phone;
        public String picUrl;
        public String userId;
    }
}
