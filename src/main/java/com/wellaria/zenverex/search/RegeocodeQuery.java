package com.wellaria.zenverex.search;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import java.util.Map;

/**
 * Reverse geocoding query: a point and the search radius in metres around it.
 */
public class RegeocodeQuery {

    private LatLng location;
    private float radius = 1000;
    private boolean requireExtensions;
    private CoordinateType coordinateType;
    private String scene;
    private Map<String, Object> map;
    private boolean needEncrypt;
    private long startTime;
    private String mapApiKey;
    private String appId;

    public RegeocodeQuery() {
    }

    public RegeocodeQuery(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }

    public RegeocodeQuery location(LatLng location) {
        this.location = location;
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public RegeocodeQuery radius(float radius) {
        this.radius = radius;
        return this;
    }

    public boolean isRequireExtensions() {
        return requireExtensions;
    }

    public RegeocodeQuery requireExtensions(boolean requireExtensions) {
        this.requireExtensions = requireExtensions;
        return this;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public RegeocodeQuery coordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public void setCoordinateType(CoordinateType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getScene() {
        return scene;
    }

    public RegeocodeQuery scene(String scene) {
        this.scene = scene;
        return this;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public RegeocodeQuery map(Map<String, Object> map) {
        this.map = map;
        return this;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public RegeocodeQuery needEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
        return this;
    }

    public void setNeedEncrypt(boolean needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public long getStartTime() {
        return startTime;
    }

    public RegeocodeQuery startTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getMapApiKey() {
        return mapApiKey;
    }

    public RegeocodeQuery mapApiKey(String mapApiKey) {
        this.mapApiKey = mapApiKey;
        return this;
    }

    public void setMapApiKey(String mapApiKey) {
        this.mapApiKey = mapApiKey;
    }

    public String getAppId() {
        return appId;
    }

    public RegeocodeQuery appId(String appId) {
        this.appId = appId;
        return this;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
