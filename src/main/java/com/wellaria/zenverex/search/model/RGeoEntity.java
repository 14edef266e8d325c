/*
 * Serializable model of the reverse geocode response. The delegate passes RGeoEntity.class to the
 * request so the response is parsed into these public fields.
 */
package com.wellaria.zenverex.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * 逆地理编码接口返回的数据
 **/
public class RGeoEntity implements Serializable {

    public String formatted_address;
    public AddressComponentBean address_component;


    public static class AddressComponentBean implements Serializable {
        public String province;
        public String city;
        public String district;
        public String town;
        public String adcode;
        public String cityCode;
        /**
         * Nearby places listed in the response; GeoResultConverter reads them.
         */
        public List<PoisBean> pois;

        public static class PoisBean implements Serializable {

            /**
             * Kept as raw text, not parsed into coordinates.
             */
            public String location;
            public String address;
            public int distance;
            public String type;
            public String id;
            public String name;
            public String source;
        }


    }
}
