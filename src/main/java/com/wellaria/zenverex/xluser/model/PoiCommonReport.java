/*
 * Builds report payloads for a POI search page, which Gson serializes under the snake_case keys
 * given in @SerializedName. PoiCommonReport holds the page-level context: page id, process, city,
 * query, source and result type. The nested PoiClickReport extends it with fields for one clicked
 * POI, so a single object carries both the page context and the clicked item. Several flags are
 * stored as strings but set through int setters that convert with String.valueOf, so they appear
 * in the JSON as quoted strings such as "1" rather than numbers. Every field is also public, so
 * callers can fill it either directly or through its setter.
 */
package com.wellaria.zenverex.xluser.model;

import com.google.gson.annotations.SerializedName;

public class PoiCommonReport {

    @SerializedName("process")
    public String process = "";
    /**
     * pageId defaults to "searchpage". The no-arg constructor keeps that default, but the
     * six-argument constructor overwrites it with whatever is passed, including null.
     */
    @SerializedName("page_id")
    public String pageId = "searchpage";
    @SerializedName("selected_city_id")
    public String selectedCityId = "";
    @SerializedName("result_type")
    public String resultType = "";
    @SerializedName("savedaddr_label")
    public String addressLabel = "";
    @SerializedName("query")
    public String query = "";
    /**
     * querySource defaults to 0 and pageFrom to 1. The six-argument constructor sets querySource
     * from its source parameter but leaves pageFrom at 1.
     */
    @SerializedName("query_source")
    public int querySource = 0;
    @SerializedName("page_from")
    public int pageFrom = 1;
    /**
     * isPoiNameHighLight, searchId, uid and the four tooltip and level fields below have no
     * initializer, so they stay null until set. Gson skips null fields by default, so these keys
     * are left out of the JSON instead of being written as null.
     */
    @SerializedName("is_poi_name_highlight")
    public String isPoiNameHighLight;
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("uid")
    public String uid;
    /**
     * isEmpty is a real boolean written under the camelCase key "isEmpty", unlike the snake_case
     * keys and string-valued flags around it.
     */
    @SerializedName("isEmpty")
    public boolean isEmpty = false;

    //是否展示了相关地址提示
    @SerializedName("is_similar_tooltip_show")
    public String isSimilarTipShow;
    //地址得分档位
    @SerializedName("similar_level")
    public String similarLevel;
    //是否长链地址
    @SerializedName("is_longdistance_poi_exist")
    public String isLongDistancePoiExist;
    //弹窗是否展示
    @SerializedName("is_longdistance_tooltip_show")
    public String isLongDistanceTooltipShow;

    /**
     * Fills the page-level fields in one call. addressLabel, pageFrom and the nullable flags keep
     * their defaults and must be set separately.
     */
    public PoiCommonReport(String pageId, String process, String selectedCityId, String resultType, String query, int source) {
        this.pageId = pageId;
        this.process = process;
        this.selectedCityId = selectedCityId;
        this.resultType = resultType;
        this.query = query;
        querySource = source;
    }

    public PoiCommonReport() {

    }

    public String getAddressLabel() {
        return addressLabel;
    }

    public String getProcess() {
        return process;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    /**
     * Converts the int to a string before storing it, for example 1 becomes "1", which Gson writes
     * as a quoted string. The other int flag setters below work the same way.
     */
    public void setIsLongDistancePoiExist(int isLongDistancePoiExist) {
        this.isLongDistancePoiExist = String.valueOf(isLongDistancePoiExist);
    }

    public void setIsLongDistanceTooltipShow(int isLongDistanceTooltipShow) {
        this.isLongDistanceTooltipShow = String.valueOf(isLongDistanceTooltipShow);
    }

    public void setIsPoiNameHighLight(int isPoiNameHighLight) {
        this.isPoiNameHighLight = String.valueOf(isPoiNameHighLight);
    }

    public void setIsSimilarTipShow(int isSimilarTipShow) {
        this.isSimilarTipShow = String.valueOf(isSimilarTipShow);
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setQuerySource(int querySource) {
        this.querySource = querySource;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSelectedCityId(String selectedCityId) {
        this.selectedCityId = selectedCityId;
    }

    /**
     * Stores the level as text, so setSimilarLevel(3) gives similarLevel the value "3".
     */
    public void setSimilarLevel(int similarLevel) {
        this.similarLevel = String.valueOf(similarLevel);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Adds the fields for one clicked POI on top of the inherited page context. It has only the
     * implicit no-arg constructor, so the page fields start at their PoiCommonReport defaults and
     * must be set through setters or the public fields.
     */
    public static class PoiClickReport extends PoiCommonReport {

        @SerializedName("poi_rank")
        public String poiRank = "";
        @SerializedName("sub_rank")
        public String subRank = "";
        @SerializedName("poi_name")
        public String poiName = "";
        @SerializedName("poi_address")
        public String poiAddress = "";
        @SerializedName("poi_location")
        public String poiLocation = "";
        /**
         * poiLocationSource defaults to "GCJ02", which is the value reported when no other
         * coordinate system is set.
         */
        @SerializedName("poi_location_source")
        public String poiLocationSource = "GCJ02";
        @SerializedName("poi_source")
        public String poiSource = "";
        @SerializedName("poi_id")
        public String poiId = "";
        @SerializedName("poi_city_id")
        public String poiCityId = "";
        @SerializedName("poi_district_name")
        public String poiDistrictName = "";
        @SerializedName("poi_city_name")
        public String poiCityName = "";
        @SerializedName("poi_province")
        public String poiProvince = "";
        @SerializedName("poi_type")
        public String poiType = "";
        @SerializedName("rec_tag")
        public String recTag = "";
        //是否为子poi
        @SerializedName("is_sub_poi")
        public String isSubPoi = "NO";
        //点击子poi名称
        @SerializedName("clicked_sub_poi_name")
        public String clickedSubPoiName = "";
        //点击子poi tag
        @SerializedName("clicked_sub_poi_tag")
        public String clickedSubPoiTag = "";
        //是否长链地址
        @SerializedName("is_longdistance_poi")
        public String isLongDistancePoi;
        //地址得分档位
        @SerializedName("poi_similar_level")
        public String poiSimilarLevel;

        public String getClickedSubPoiName() {
            return clickedSubPoiName;
        }

        public String getClickedSubPoiTag() {
            return clickedSubPoiTag;
        }

        public String getIsSubPoi() {
            return isSubPoi;
        }

        public String getPoiName() {
            return poiName;
        }

        public String getPoiRank() {
            return poiRank;
        }

        public String getPoiSimilarLevel() {
            return poiSimilarLevel;
        }

        public String getRecTag() {
            return recTag;
        }

        /**
         * Despite the "is" prefix, this getter returns the stored String, not a boolean.
         */
        public String isLongDistancePoi() {
            return isLongDistancePoi;
        }

        public void setClickedSubPoiName(String clickedSubPoiName) {
            this.clickedSubPoiName = clickedSubPoiName;
        }

        public void setClickedSubPoiTag(String clickedSubPoiTag) {
            this.clickedSubPoiTag = clickedSubPoiTag;
        }

        public void setIsLongDistancePoi(String isLongDistancePoi) {
            this.isLongDistancePoi = isLongDistancePoi;
        }

        public void setIsSubPoi(String isSubPoi) {
            this.isSubPoi = isSubPoi;
        }

        public void setPoiAddress(String poiAddress) {
            this.poiAddress = poiAddress;
        }

        public void setPoiCityId(String poiCityId) {
            this.poiCityId = poiCityId;
        }

        public void setPoiCityName(String poiCityName) {
            this.poiCityName = poiCityName;
        }

        public void setPoiDistrictName(String poiDistrictName) {
            this.poiDistrictName = poiDistrictName;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public void setPoiLocation(String poiLocation) {
            this.poiLocation = poiLocation;
        }

        public void setPoiLocationSource(String poiLocationSource) {
            this.poiLocationSource = poiLocationSource;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public void setPoiProvince(String poiProvince) {
            this.poiProvince = poiProvince;
        }

        public void setPoiRank(String poiRank) {
            this.poiRank = poiRank;
        }

        public void setPoiSimilarLevel(String poiSimilarLevel) {
            this.poiSimilarLevel = poiSimilarLevel;
        }

        public void setPoiSource(String poiSource) {
            this.poiSource = poiSource;
        }

        public void setPoiType(String poiType) {
            this.poiType = poiType;
        }

        public void setRecTag(String recTag) {
            this.recTag = recTag;
        }

        public void setSubRank(String subRank) {
            this.subRank = subRank;
        }
    }

}
