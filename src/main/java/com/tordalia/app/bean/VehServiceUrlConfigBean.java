/*
 * Holds named vehicle-service entries, each with a picture and a URL, plus a multiType value.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class VehServiceUrlConfigBean extends OFBaseBean {
    public Detail detail;

    public static class Detail {
        public List<VehServiceUrlConfigInfo> dataList;
        public String multiType;
    }

    /**
     * Non-static, so constructing one directly needs an enclosing VehServiceUrlConfigBean
     * instance.
     */
    public class VehServiceUrlConfigInfo {
        public String name;
        public String pic;
        public String url;

    }

}
