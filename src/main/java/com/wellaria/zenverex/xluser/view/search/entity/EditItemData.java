/*
 * Serializable entry holding an index, keyword, city name and id, POI id and a focus flag, with
 * setters that return this for chaining.
 */
package com.wellaria.zenverex.xluser.view.search.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class EditItemData implements Serializable {
    private int mIndex;
    private String mKeyword;
    /**
     * The constructor sets only the city name; the other strings stay null and the index stays 0
     * until set.
     */
    private String mCityName, mCityId;
    /**
     * Defaults to false, so a new entry does not ask for focus.
     */
    private boolean mNeedFocus = false;
    private String mPoiId;

    public EditItemData(String cityName) {
        mCityName = cityName;
    }

    public String getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getKeyword() {
        return mKeyword;
    }
    public String getPoiId() { return mPoiId; }

    public boolean isNeedFocus() {
        return mNeedFocus;
    }

    public EditItemData setCityId(String cityId) {
        mCityId = cityId;
        return this;
    }

    public EditItemData setCityName(String cityName) {
        mCityName = cityName;
        return this;
    }

    public EditItemData setIndex(final int index) {
        mIndex = index;
        return this;
    }

    // clearing the keyword also clears the poi id
    public EditItemData setKeyword(String keyword) {
        this.mKeyword = keyword;
        // TextUtils.isEmpty treats null and a zero-length keyword alike; a non-empty keyword
        // leaves the POI id as it was.
        if(TextUtils.isEmpty(keyword)) {
            setPoiId("");
        }
        return this;
    }

    public EditItemData setNeedFocus(boolean needFocus) {
        mNeedFocus = needFocus;
        return this;
    }

    public EditItemData setPoiId(String poiId) {
        mPoiId = poiId;
        return this;
    }
}
