package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class RoadlenTrackSegmentParkEventPhotos extends OFBaseBean {


    public DetailBean detail;

    public static class DetailBean {
        public List<ParkEventPhotosBean> parkEventPhotos;

        /**
         * Same fields as ResourcesBean in RoadlenTrackSegmentUserResourceListBean, but a separate
         * type, so one can't be assigned to the other.
         */
        public static class ParkEventPhotosBean {
            public String date;
            public String time;
            /**
             * Text, so compare against "0" and "1" as strings.
             */
            public String type;//0视频，1图片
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
