package com.wellaria.zenverex.search;

import com.wellaria.zenverex.map.common.model.LatLng;

/**
 * POI search query: keyword, category and city, with paging and an optional centre.
 */
public class Query {

    private String queryString;
    private String category;
    private String city;
    private String building;
    private int pageNum = 1;
    private int pageSize = 20;
    private boolean cityLimit;
    private boolean requireExtensions;
    private boolean distanceSort;
    private LatLng location;
    private String scene;
    private long startTime;
    private String mapApiKey;
    private String appId;
    private String buId;
    private String accessToken;
    private String clientType;
    private String defaultSearchKey;

    public Query() {
    }

    public Query(String queryString, String category, String city) {
        this.queryString = queryString;
        this.category = category;
        this.city = city;
    }

    public String getQueryString() {
        return queryString;
    }

    public Query queryString(String queryString) {
        this.queryString = queryString;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public Query category(String category) {
        this.category = category;
        return this;
    }

    public String getCity() {
        return city;
    }

    public Query city(String city) {
        this.city = city;
        return this;
    }

    public String getBuilding() {
        return building;
    }

    public Query building(String building) {
        this.building = building;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    public Query pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Query pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public boolean isCityLimit() {
        return cityLimit;
    }

    public Query cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public boolean isRequireExtensions() {
        return requireExtensions;
    }

    public Query requireExtensions(boolean requireExtensions) {
        this.requireExtensions = requireExtensions;
        return this;
    }

    public boolean isDistanceSort() {
        return distanceSort;
    }

    public Query distanceSort(boolean distanceSort) {
        this.distanceSort = distanceSort;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    public Query location(LatLng location) {
        this.location = location;
        return this;
    }

    public String getScene() {
        return scene;
    }

    public Query scene(String scene) {
        this.scene = scene;
        return this;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public long getStartTime() {
        return startTime;
    }

    public Query startTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getMapApiKey() {
        return mapApiKey;
    }

    public Query mapApiKey(String mapApiKey) {
        this.mapApiKey = mapApiKey;
        return this;
    }

    public void setMapApiKey(String mapApiKey) {
        this.mapApiKey = mapApiKey;
    }

    public String getAppId() {
        return appId;
    }

    public Query appId(String appId) {
        this.appId = appId;
        return this;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBuId() {
        return buId;
    }

    public Query buId(String buId) {
        this.buId = buId;
        return this;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Query accessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getClientType() {
        return clientType;
    }

    public Query clientType(String clientType) {
        this.clientType = clientType;
        return this;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getDefaultSearchKey() {
        return defaultSearchKey;
    }

    public Query defaultSearchKey(String defaultSearchKey) {
        this.defaultSearchKey = defaultSearchKey;
        return this;
    }

    public void setDefaultSearchKey(String defaultSearchKey) {
        this.defaultSearchKey = defaultSearchKey;
    }

    /**
     * Number of POIs asked for per page.
     */
    public int getPoiSearchCount() {
        return pageSize;
    }
}
