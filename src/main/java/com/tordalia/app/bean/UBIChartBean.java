/*
 * Holds driving-score chart data: a bar list of dated scores, a radar list of named values and an
 * info list of labelled percentages, all as Strings. None of its classes declares a
 * serialVersionUID, so the JVM computes one from each class shape. Any field change therefore
 * breaks copies serialized earlier.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class UBIChartBean extends OFBaseBean implements  Serializable{

    /**
     * detail : {"barList":[{"date":"2016-05-12","score":"90"},{"date":"2016-05-11","score":"90"},{"date":"2016-05-10","score":"90"},{"date":"2016-05-09","score":"90"},{"date":"2016-05-08","score":"90"}],"infoList":[{"info":"安全","percentage":"95"},{"info":"经济","percentage":"95"},{"info":"环保","percentage":"95"},{"info":"里程","percentage":"0"}],"raderList":[{"name":"急刹车","value":"-5"},{"name":"急加速","value":"-5"},{"name":"急转弯","value":"-5"},{"name":"加勒比海盗","value":"-20"},{"name":"海盗船长","value":"-25"}]}
     */

    public DetailBean detail;

    public static class DetailBean implements Serializable {

        public List<BarListBean> barList;
        public List<RaderListBean> raderList;
        public List<InfoListBean> infoList;

        public static class RaderListBean implements Serializable{
            /**
             * name : 急刹车
             * value : -5
             */

            public String name;
            /**
             * Values can be negative, as the sample shows. Integer.parseInt or Double.parseDouble
             * keeps the sign, so "-5" becomes -5.
             */
            public String value;
        }

        public static class BarListBean implements  Serializable{
            /**
             * date : 2016-05-12
             * score : 90
             */

            public String date;
            public String score;
        }

        public static class InfoListBean implements  Serializable{
            /**
             * info : 安全
             * percentage : 95
             */

            public String info;
            /**
             * The percentage is text without a percent sign. Parsed, "95" gives 95, which a caller
             * divides by 100 to get 0.95 when it needs a fraction.
             */
            public String percentage;
        }
    }
}
