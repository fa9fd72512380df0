package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so one is derived from the class shape. Adding or removing a
 * field breaks reading older serialized copies.
 */
public class RoadlenTrackSegmentUserResourceListBean extends OFBaseBean implements Serializable{

    public DetailBean detail;

    public static class DetailBean implements Serializable{
        public List<ResourcesBean> resources;

        public static class ResourcesBean implements Serializable{
            public String date;
            public String time;
            public String type;
            public String bussinessType;
            public double posLongitude;
            public String eventType;
            public String resourceId;
            public double posLatitude;
            public String fileName;
            public String playUrl;
            public String thumbImageUrl;
        }
    }
}
