/*
 * Describes the JSON body of the keyword search response for Gson. The top-level object holds a
 * count, a similarity level, two integer flags and a list of POIs; each POI holds its own fields,
 * optional child POIs and highlight ranges. XlHmapPoiSearchDelegate receives the parsed object and
 * copies it field by field into PoiItem objects. Several getters normalise missing data, returning
 * empty lists or a fallback city value instead of null. Distance and location stay raw strings for
 * the caller to parse.
 */
package com.wellaria.zenverex.search.delegate.hmap.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 河马关键词检索搜索结果返回实体类
 */
public class XLPoiSearchEntity {

    /**
     * 兼容 count 和 pageCount 两种字段名
     */
    @SerializedName(value = "count", alternate = {"pageCount"})
    private Integer mCount;

    /**
     * Primitive fields keep 0 when their key is missing, unlike mCount, which stays null.
     */
    @SerializedName("similarLevel")
    private int mSimilarLevel;

    /**
     * Stored as an int rather than a boolean, so the value in the JSON must be numeric.
     */
    @SerializedName("isPoiNameHighlight")
    private int isPoiNameHighLight;

    @SerializedName("isLongDistancePoiExist")
    private int isLongDistancePoiExist;

    /**
     * May be null when the key is absent; getPois returns it as is, so callers check it with
     * CollectionUtil before iterating.
     */
    @SerializedName("pois")
    private List<PoiBeans> mPois;

    public Integer getCount() {
        return mCount;
    }

    public List<PoiBeans> getPois() {
        return mPois;
    }

    public int getSimilarLevel() {
        return mSimilarLevel;
    }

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
     * One entry of the pois array. Identifiers and codes are strings, and so are distance and
     * location, which the delegate parses.
     */
    public static class PoiBeans {

        @SerializedName("adcode")
        private String mAdCode;
        @SerializedName("address")
        private String mAddress;
        @SerializedName("city")
        private String mCity;
        /**
         * 为空时 getCityId() 回退到 cityCode
         */
        @SerializedName(value = "cityId")
        private String mCityId = "";
        @SerializedName("cityCode")
        private String mCityCode;
        @SerializedName("count")
        private int mCount;
        /**
         * Kept as text; the delegate parses it with Integer.parseInt, so only whole numbers
         * survive conversion.
         */
        @SerializedName("distance")
        private String mDistance;
        @SerializedName("district")
        private String mDistrict;
        @SerializedName("id")
        private String mId;
        @SerializedName("isCurrentLocation")
        private int isCurrentLocation;
        @SerializedName("isLongDistancePoi")
        private int mIsLongDistancePoi;
        /**
         * Coordinate pair as text, converted to a LatLng by SearchConverUtils in the delegate.
         */
        @SerializedName("location")
        private String mLocation;
        @SerializedName("name")
        private String mName;
        @SerializedName("province")
        private String mProvince;
        @SerializedName("similar")
        private int mSimilar;
        @SerializedName("source")
        private String mSource;
        @SerializedName("type")
        private String mType;
        @SerializedName("weight")
        private double mWeight;
        @SerializedName("children")
        private List<ChildrenBean> mChildren;
        /**
         * Each entry is a start/end index pair into the name or address text; the getters below
         * handle the absent case.
         */
        @SerializedName("nameHighLight")
        private List<IndexHighLight> mNameHighLight;
        @SerializedName("addrHighLight")
        private List<IndexHighLight> mAddrHighLight;

        @SerializedName("crossCity")
        private boolean crossCity;
        @SerializedName("recSource")
        private String recSource;

        public String getRecSource() {
            return recSource;
        }

        public void setRecSource(String recSource) {
            this.recSource = recSource;
        }

        public boolean isCrossCity() {
            return crossCity;
        }

        /**
         * Returns the shared immutable empty list when the key was absent, so adding to the result
         * throws UnsupportedOperationException.
         */
        public List<IndexHighLight> getNameHighLight() {
            if (mNameHighLight != null) {
                return mNameHighLight;
            }
            return Collections.emptyList();
        }

        public List<IndexHighLight> getAddrHighLight() {
            if (mAddrHighLight != null) {
                return mAddrHighLight;
            }
            return Collections.emptyList();
        }

        public String getAdcode() {
            return mAdCode;
        }

        public String getAddress() {
            return mAddress;
        }

        /**
         * Out-of-range or missing children yield a new blank ChildrenBean whose fields are all
         * null, so index 5 on a two-child list never throws. A negative index on a non-empty list
         * still reaches List.get and throws.
         */
        public ChildrenBean getChild(int position) {
            if (mChildren == null || mChildren.size() == 0 || mChildren.size() <= position) {
                return new ChildrenBean();
            }
            return mChildren.get(position);
        }

        /**
         * A null or empty list is replaced by a new ArrayList on each call, so edits to it are
         * lost. A non-empty list is returned live, and edits change this bean.
         */
        public List<ChildrenBean> getChildren() {
            if (mChildren == null || mChildren.size() == 0) {
                return new ArrayList<>();
            }
            return mChildren;
        }

        public String getCity() {
            return mCity;
        }

        public String getCityCode() {
            return mCityCode;
        }

        /**
         * Gson keeps the "" initial value when the key is absent and writes null when the JSON
         * value is null; TextUtils.isEmpty covers both cases. With cityId "" and cityCode "A1",
         * this returns "A1".
         */
        public String getCityId() {
            if (TextUtils.isEmpty(mCityId)) {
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

        public int isLongDistancePoi() {
            return mIsLongDistancePoi;
        }

        public String getLocation() {
            return mLocation;
        }

        public String getName() {
            return mName;
        }

        public String getProvince() {
            return mProvince;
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

        /**
         * Setting null or "" here makes getCityId return cityCode again.
         */
        public void setCityId(String cityId) {
            mCityId = cityId;
        }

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

        public void setSource(String source) {
            mSource = source;
        }

        public void setType(String type) {
            mType = type;
        }

        public void setWeight(double weight) {
            mWeight = weight;
        }

        /**
         * A child POI nested under a parent. It carries only names, address, id, distance,
         * location and subtype, all as strings.
         */
        public static class ChildrenBean {

            @SerializedName("address")
            private String mAddress;
            @SerializedName("distance")
            private String mDistance;
            @SerializedName("id")
            private String mId;
            @SerializedName("location")
            private String mLocation;
            @SerializedName("name")
            private String mName;
            /**
             * Copied to PoiItem.sName separately from name, which becomes the child's title.
             */
            @SerializedName("sname")
            private String mSname;
            @SerializedName("subtype")
            private String mSubType;

            public String getAddress() {
                return mAddress;
            }

            public String getDistance() {
                return mDistance;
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

            public void setAddress(String address) {
                mAddress = address;
            }

            public void setDistance(String distance) {
                mDistance = distance;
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

            public void setSubtype(String subtype) {
                mSubType = subtype;
            }
        }
    }

}
