/*
 * Describes which POI page is shown and where it was opened from, along with a city id and name,
 * for both Gson and Java serialization. The JSON keys are page_type and page_from, while the city
 * keys stay camelCase. The constructor sets all four fields. After that, only page type and
 * page-from can change, through setters that return this so calls can be chained.
 */
package com.wellaria.zenverex.xluser.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PoiPageInfo implements Serializable {

    //页面类型
    @SerializedName("page_type")
    private int mPageType;
    @SerializedName("page_from")
    private int mPageFrom;
    @SerializedName("cityId")
    private String cityId;
    @SerializedName("cityName")
    private String cityName;


    public PoiPageInfo(int pageType, int pageFrom, String cityId, String cityName) {
        mPageType = pageType;
        mPageFrom = pageFrom;
        this.cityId = cityId;
        this.cityName = cityName;
    }


    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getPageFrom() {
        return mPageFrom;
    }

    public int getPageType() {
        return mPageType;
    }

    public PoiPageInfo setPageFrom(int pageFrom) {
        mPageFrom = pageFrom;
        return this;
    }

    public PoiPageInfo setPageType(int pageType) {
        mPageType = pageType;
        return this;
    }
}
