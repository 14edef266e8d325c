package com.wellaria.zenverex.search.delegate.hmap.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reverse geocoding answer (lbs-map/map/reverse_geocoding/v1): ret, msg and data.
 */
public class ReverseGEOCodeBean {

    private int ret = -1;
    private String msg;
    private DataDTO data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        @SerializedName(value = "formatted_address", alternate = {"formattedAddress"})
        private String formattedAddress;
        @SerializedName(value = "address_component", alternate = {"addressComponent"})
        private AddressComponentDTO addressComponent;
        private List<PoisDTO> pois;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public AddressComponentDTO getAddressComponent() {
            return addressComponent;
        }

        public List<PoisDTO> getPois() {
            return pois;
        }

        public static class AddressComponentDTO {
            private String city;

            public String getCity() {
                return city;
            }
        }

        public static class PoisDTO {
            private String uid;
            private String name;
            private String addr;
            private String area;
            private String town;
            private PointDTO point;

            public String getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getAddr() {
                return addr;
            }

            public String getArea() {
                return area;
            }

            public String getTown() {
                return town;
            }

            public PointDTO getPoint() {
                return point;
            }

            public static class PointDTO {
                private double lat;
                private double lng;

                public double getLat() {
                    return lat;
                }

                public double getLng() {
                    return lng;
                }
            }
        }
    }
}
