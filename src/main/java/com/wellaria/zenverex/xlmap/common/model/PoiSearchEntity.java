/*
 * A Gson model of a POI search response, holding a count, a list of PoiBeans and response-wide
 * flags. Each POI carries address fields, highlight spans into its name and address, and optional
 * child POIs. Several getters replace missing data with defaults so callers can iterate without
 * null checks. Missing highlight and child lists become empty lists, an out-of-range child becomes
 * an empty ChildrenBean, and a missing cityId falls back to cityCode. Fields without setters, such
 * as similarity, weight and the long-distance flags, are filled only by deserialisation.
 */
package com.wellaria.zenverex.xlmap.common.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearchEntity {
    /**
     * The count is read from either "count" or "pageCount". It is a boxed Integer, so it stays
     * null when neither key is present.
     */
    @SerializedName(value = "count", alternate = "pageCount")
    private Integer mCount;

    @SerializedName("pois")
    private List<PoiBeans> mPois;

    /**
     * Neither this field nor the two flags below has a setter, so they hold their JSON values or
     * default to 0.
     */
    @SerializedName("similarLevel")
    private int mSimilarLevel;

    //1 代表特殊，0 普通
    @SerializedName("isPoiNameHighlight")
    private int isPoiNameHighLight;

    //1代表特殊，0 普通
    @SerializedName("isLongDistancePoiExist")
    private int isLongDistancePoiExist;

    public Integer getCount() {
        return mCount;
    }

    public List<PoiBeans> getPois() {
        return mPois;
    }

    public int getSimilarLevel() {
        return mSimilarLevel;
    }

    /**
     * This returns the raw int flag (1 or 0 per the field comment), not a boolean, and the same
     * holds for isLongDistancePoiExist.
     */
    public int isPoiNameHighLight() {
        return isPoiNameHighLight;
    }

    public int isLongDistancePoiExist() {
        return isLongDistancePoiExist;
    }

    public void setCount(Integer count) {
        mCount = count;
    }

    public void setPois(List<PoiBeans> pois) {
        mPois = pois;
    }

    /**
     * A single POI in the result list. Its name and address can carry highlight spans, and it can
     * own child POIs reached through getChild or getChildren.
     */
    public static class PoiBeans {
        @SerializedName("adcode")
        private String mAdCode;

        @SerializedName("address")
        private String mAddress;

        @SerializedName("count")
        private int mCount;

        @SerializedName("cityCode")
        private String mCityCode;

        /**
         * The field starts as an empty string, so getCityId falls back to cityCode when the JSON
         * has no cityId.
         */
        @SerializedName("cityId")
        private String mCityId = "";

        @SerializedName("city")
        private String mCity;

        @SerializedName("district")
        private String mDistrict;

        @SerializedName("distance")
        private String mDistance;

        @SerializedName("location")
        private String mLocation;

        @SerializedName("name")
        private String mName;

        @SerializedName("similar")
        private int mSimilar;

        @SerializedName("type")
        private String mType;

        @SerializedName("nameHighLight")
        private List<IndexHighLight> mNameHighLight;

        @SerializedName("addrHighLight")
        private List<IndexHighLight> mAddrHighLight;

        @SerializedName("id")
        private String mId;

        @SerializedName("source")
        private String mSource;

        @SerializedName("weight")
        private double mWeight;

        @SerializedName("children")
        private List<ChildrenBean> mChildren;

        @SerializedName("province")
        private String mProvince;

        @SerializedName("isCurrentLocation")
        private int isCurrentLocation;

        @SerializedName("isLongDistancePoi")
        private int mIsLongDistancePoi;

        @SerializedName("recSource")
        private String recSource; //recSource指是否命中历史订单。searchPageResultClick，命中历史sug数据； hisOrder，命中历史订单数据；空的话代表都没有命中。

        @SerializedName("canDelete")
        private boolean canDelete;

        @SerializedName("crossCity")
        private boolean crossCity;


        public boolean isCanDelete() {
            return canDelete;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public void setAdcode(String adcode) {
            mAdCode = adcode;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public void setChildren(List<ChildrenBean> children) {
            mChildren = children;
        }

        public void setCity(String city) {
            mCity = city;
        }

        public void setCityCode(String cityCode) {
            mCityCode = cityCode;
        }
        public void setCityId(String cityId) {mCityId = cityId;}

        public void setCount(int count) {
            mCount = count;
        }

        public void setDistance(String distance) {
            mDistance = distance;
        }

        public void setDistrict(String district) {
            mDistrict = district;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setIsCurrentLocation(int isCurrentLocation) {
            this.isCurrentLocation = isCurrentLocation;
        }

        public void setLocation(String location) {
            mLocation = location;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setProvince(String province) {
            mProvince = province;
        }

        public void setRecSource(String recSource) {
            this.recSource = recSource;
        }

        public void setSource(String source) {
            mSource = source;
        }

        public void setType(String type) {
            mType = type;
        }

        public void setWeight(double weight) {
            mWeight = weight;
        }

        public String getAdcode() {
            return mAdCode;
        }

        public List<IndexHighLight> getAddrHighLight() {
            // A missing list is answered with Collections.emptyList, which is shared and cannot be
            // added to, so callers that change spans need their own list.
            return mAddrHighLight != null ? mAddrHighLight : Collections.<IndexHighLight>emptyList();
        }

        public String getAddress() {
            return mAddress;
        }

        public ChildrenBean getChild(int number) {
            // Only an index at or past the end is guarded. With three children, getChild(3)
            // returns a new ChildrenBean with every field null, while getChild(1) returns the
            // stored child. A negative index reaches List.get unchanged.
            if (mChildren == null || mChildren.size() == 0 || mChildren.size() <= number) {
                return new ChildrenBean();
            }
            return mChildren.get(number);
        }

        public List<ChildrenBean> getChildren() {
            // A null or empty list is answered with a new ArrayList on every call, so anything
            // added to it is not kept in the bean.
            return mChildren != null && mChildren.size() != 0 ? mChildren : new ArrayList<ChildrenBean>();
        }

        public String getCity() {
            return mCity;
        }

        public String getCityCode() {
            return mCityCode;
        }

        public String getCityId() {
            // An empty or null cityId yields cityCode. For example, cityId "" with cityCode "X1"
            // returns "X1". cityCode itself may also be null.
            if(TextUtils.isEmpty(mCityId)){
                return mCityCode;
            }
            return mCityId;
        }

        public int getCount() {
            return mCount;
        }

        public String getDistance() {
            return mDistance;
        }

        public String getDistrict() {
            return mDistrict;
        }

        public String getId() {
            return mId;
        }

        public int getIsCurrentLocation() {
            return isCurrentLocation;
        }


        public String getLocation() {
            return mLocation;
        }

        public String getName() {
            return mName;
        }

        public List<IndexHighLight> getNameHighLight() {
            // The null handling matches getAddrHighLight: an immutable empty list is returned in
            // place of null.
            return mNameHighLight != null ? mNameHighLight : Collections.<IndexHighLight>emptyList();
        }

        public String getProvince() {
            return mProvince;
        }

        public String getRecSource() {
            return recSource;
        }

        public int getSimilar() {
            return mSimilar;
        }

        public String getSource() {
            return mSource;
        }

        public String getType() {
            return mType;
        }

        public double getWeight() {
            return mWeight;
        }

        /**
         * This returns the raw JSON int rather than a boolean, and it is 0 when the key is absent.
         */
        public int isLongDistancePoi() {
            return mIsLongDistancePoi;
        }

        public boolean isHistorySug() {
            // The result is true only for the two recSource values named in the field comment.
            // Null, empty or any other value gives false.
            return !TextUtils.isEmpty(recSource) &&
                    (TextUtils.equals("searchPageResultClick", recSource) || TextUtils.equals("hisOrder", recSource));
        }
        public boolean isCrossCity() {
            return crossCity;
        }

        /**
         * A child POI, which has no highlight spans. An instance built by getChild for a missing
         * index has every field null.
         */
        public static class ChildrenBean {
            @SerializedName("address")
            private String mAddress;

            @SerializedName("distance")
            private String mDistance;

            @SerializedName("distanceTag")
            private String mDistanceTag;

            @SerializedName("id")
            private String mId;

            @SerializedName("location")
            private String mLocation;

            @SerializedName("name")
            private String mName;

            @SerializedName("sname")
            private String mSname;

            @SerializedName("subtype")
            private String mSubType;

            public void setAddress(String address) {
                mAddress = address;
            }

            public void setDistance(String distance) {
                mDistance = distance;
            }

            public void setDistanceTag(String distanceTag) {
                mDistanceTag = distanceTag;
            }

            public void setId(String id) {
                mId = id;
            }

            public void setLocation(String location) {
                mLocation = location;
            }

            public void setName(String name) {
                mName = name;
            }

            public void setSname(String sname) {
                mSname = sname;
            }

            public void setSubtype(String subType) {
                mSubType = subType;
            }

            public String getAddress() {
                return mAddress;
            }

            public String getDistance() {
                return mDistance;
            }

            public String getDistanceTag() {
                return mDistanceTag;
            }

            public String getId() {
                return mId;
            }

            public String getLocation() {
                return mLocation;
            }

            public String getName() {
                return mName;
            }

            public String getSname() {
                return mSname;
            }

            public String getSubtype() {
                return mSubType;
            }
        }
    }
}
