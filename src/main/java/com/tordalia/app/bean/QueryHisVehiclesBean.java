package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.List;

public class QueryHisVehiclesBean extends OFBaseBean implements Serializable {


    /**
     * Changing a serialVersionUID breaks reading copies written with the old value.
     */
    private static final long serialVersionUID = 1L;


    public List<DetailBean> detail;

    public static class DetailBean implements Serializable {


        private static final long serialVersionUID = 2L;


        public int provinceId;
        public String province;
        public int cityId;
        public String city;
        public String engineNoLength;
        public String vinLength;
        public String engineNo;
        public String plateNumber;
        public String vin;
        public String isDefault;
        public String phone;

        /**
         * Most arguments are Strings in a row, so swapping two still compiles; keep call sites in
         * this order. There is no no-argument constructor.
         */
        public DetailBean(int provinceId, String province, int cityId, String city, String engineNoLength, String vinLength, String engineNo, String plateNumber, String vin, String isDefault, String phone) {
            this.provinceId = provinceId;
            this.province = province;
            this.cityId = cityId;
            this.city = city;
            this.engineNoLength = engineNoLength;
            this.vinLength = vinLength;
            this.engineNo = engineNo;
            this.plateNumber = plateNumber;
            this.vin = vin;
            this.isDefault = isDefault;
            this.phone = phone;
        }

    }

}
