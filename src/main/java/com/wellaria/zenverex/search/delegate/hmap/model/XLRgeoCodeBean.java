package com.wellaria.zenverex.search.delegate.hmap.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reverse geocoding answer of xl-map-facade/revgeo (the same fields as search.model.RGeoEntity).
 */
public class XLRgeoCodeBean {

    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("address_component")
    private AddressComponentBean addressComponent;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public AddressComponentBean getAddressComponent() {
        return addressComponent;
    }

    public static class AddressComponentBean {
        private String province;
        private String city;
        private String district;
        private String adcode;
        private String cityCode;
        private List<PoisBean> pois;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAdcode() {
            return adcode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public List<PoisBean> getPois() {
            return pois;
        }

        public static class PoisBean {
            private String id;
            private String name;
            private String address;
            private String location;
            private Double distance;
            private String source;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getLocation() {
                return location;
            }

            public Double getDistance() {
                return distance;
            }

            public String getSource() {
                return source;
            }
        }
    }
}
