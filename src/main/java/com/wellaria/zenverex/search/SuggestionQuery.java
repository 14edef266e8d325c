/*
 * Holds the settings for one input-suggestion request and is filled by chained setters that each
 * return this. The keyword is given at construction, and city, location and the other filters
 * start null or false. SuggestionSearch reads city, keyword and location to build failure reports.
 * QueryConverter.toInputtipsQuery copies only keyword, city, cityLimit and location into the AMap
 * query.
 */
package com.wellaria.zenverex.search;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.search.enums.TypeFilter;
import com.wellaria.zenverex.search.model.RectangularBounds;

import java.util.Arrays;
import java.util.List;

public class SuggestionQuery {
    private String city = null;
    private String keyword = null;
    private LatLng location = null;
    /**
     * Stays non-null because its only setter takes a primitive boolean, so the unboxing in
     * isCityLimit cannot throw.
     */
    private Boolean cityLimit = Boolean.FALSE;
    private List<String> countries;
    private RectangularBounds locationBias;
    private RectangularBounds locationRestriction;
    private boolean needSessionToken;
    private TypeFilter typeFilter;

    public SuggestionQuery(String query) {
        keyword = query;
    }

    public SuggestionQuery city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionQuery cityLimit(boolean limit) {
        cityLimit = limit;
        return this;
    }

    public String getCity() {
        return city;
    }

    public List<String> getCounrties() {
        return countries;
    }

    public String getKeyword() {
        return keyword;
    }

    public LatLng getLocation() {
        return location;
    }

    public RectangularBounds getLocationBias() {
        return locationBias;
    }

    public RectangularBounds getLocationRestriction() {
        return locationRestriction;
    }

    public TypeFilter getTypeFilter() {
        return typeFilter;
    }

    public boolean isCityLimit() {
        return cityLimit;
    }

    public boolean isNeedSessionToken() {
        return needSessionToken;
    }

    public SuggestionQuery keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionQuery location(LatLng location) {
        this.location = location;
        return this;
    }

    /**
     * Stores the given list as is and does not copy it, unlike the varargs overload, which never
     * touches city here.
     */
    public SuggestionQuery setCounrties(List<String> countries) {
        this.countries = countries;
        return this;
    }

    public SuggestionQuery setLocationBias(RectangularBounds locationBias) {
        this.locationBias = locationBias;
        return this;
    }

    public SuggestionQuery setLocationRestriction(RectangularBounds locationRestriction) {
        this.locationRestriction = locationRestriction;
        return this;
    }

    public SuggestionQuery setNeedSessionToken(boolean isNeed) {
        this.needSessionToken = isNeed;
        return this;
    }

    public SuggestionQuery setTypeFilter(TypeFilter typeFilter) {
        this.typeFilter = typeFilter;
        return this;
    }

    /**
     * 单个国家时作为城市使用，多个时作为国家列表
     */
    public SuggestionQuery setCounrties(String... counrties) {
        // A null or empty array changes nothing.
        if (ObjectUtil.isNotEmpty(counrties)){
            // Example: setCounrties("CN") sets city to "CN". setCounrties("CN", "JP") sets
            // countries to a fixed-size list backed by the array.
            if (counrties.length == 1){
                city = counrties[0];
            } else {
                countries = Arrays.asList(counrties);
            }
        }
        return this;
    }
}
