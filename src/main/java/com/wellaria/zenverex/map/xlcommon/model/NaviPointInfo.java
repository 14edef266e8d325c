/*
 * Holds one navigation or location point, together with the page and order context it was recorded
 * in, as a Gson-mapped data object. Every field carries a @SerializedName, so the JSON keys stay
 * fixed even where the Java names differ, for example orderInfo is written as order_info and
 * mSyncToHll as sync_to_hll. Plain getters and setters fill and read it, and a few setters return
 * this so calls can be chained. clone gives a separate copy of all fields, and Serializable lets a
 * point travel through Java serialization as well as JSON.
 */
package com.wellaria.zenverex.map.xlcommon.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Cloneable, which clone relies on for its field-by-field super.clone copy.
 */
public class NaviPointInfo implements Serializable, Cloneable {
    @SerializedName("eventType")
    private int eventType;
    @SerializedName("g_time")
    private long g_time;
    @SerializedName("altitude")
    private double altitude;
    @SerializedName("direction")
    private double direction;
    @SerializedName("distance")
    private int distance;
    @SerializedName("loc_radius")
    private double loc_radius;
    @SerializedName("loc_type")
    private int loc_type;
    @SerializedName("nav_error")
    private String nav_error;
    @SerializedName("loc_time")
    private long loc_time;
    @SerializedName("coord_type")
    private int coord_type;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;
    @SerializedName("path_id")
    private String path_id;
    @SerializedName("point_type")
    private int point_type;
    @SerializedName("speed")
    private double speed;
    @SerializedName("duration")
    private int duration;

    /**
     * orderInfo and mSyncToHll have only fluent setters and no getters, so in the shown code their
     * values leave the object only through JSON or clone.
     */
    @SerializedName("order_info")
    private String orderInfo;

    private int id;

    @SerializedName("page_from")
    private int pageFrom; //当前所在主页面

    @SerializedName("page_id")
    private int pageId;//用于标识页面的id

    @SerializedName("order_state")
    private int orderState;

    @SerializedName("order_ids")
    private String order_ids;

    @SerializedName("sync_to_hll")
    private int mSyncToHll;

    /**
     * Returns this so it can be chained with the other fluent setters, as in
     * setOrderInfo(info).setSyncToHll(1).setPageId(2).
     */
    public NaviPointInfo setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public NaviPointInfo setSyncToHll(int syncToHll) {
        mSyncToHll = syncToHll;
        return this;
    }

    public int getId() {
        return id;
    }

    /**
     * Setter styles are mixed: this setter and most plain ones return void, so a chain has to end
     * before one of them is called.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getEventType() {
        return this.eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getNav_error() {
        return this.nav_error;
    }

    public void setNav_error(String nav_error) {
        this.nav_error = nav_error;
    }

    public String getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(String order_ids) {
        this.order_ids = order_ids;
    }

    public int getCoord_type() {
        return this.coord_type;
    }

    public void setCoord_type(int coord_type) {
        this.coord_type = coord_type;
    }

    public double getLon() {
        return this.lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getPoint_type() {
        return this.point_type;
    }

    public void setPoint_type(int point_type) {
        this.point_type = point_type;
    }

    public double getDirection() {
        return this.direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public int getLoc_type() {
        return this.loc_type;
    }

    public void setLoc_type(int loc_type) {
        this.loc_type = loc_type;
    }

    public long getLoc_time() {
        return this.loc_time;
    }

    public void setLoc_time(long loc_time) {
        this.loc_time = loc_time;
    }

    public long getG_time() {
        return this.g_time;
    }

    public void setG_time(long g_time) {
        this.g_time = g_time;
    }

    public double getLoc_radius() {
        return this.loc_radius;
    }

    public void setLoc_radius(double loc_radius) {
        this.loc_radius = loc_radius;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getSpeed() {
        return this.speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath_id() {
        return this.path_id;
    }

    public void setPath_id(String path_id) {
        this.path_id = path_id;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public NaviPointInfo setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    public int getPageId() {
        return pageId;
    }

    public NaviPointInfo setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    public int getOrderState() {
        return orderState;
    }

    public NaviPointInfo setOrderState(int orderState) {
        this.orderState = orderState;
        return this;
    }

    /**
     * Returns a copy of every field. Primitives are copied by value and the four String fields are
     * shared, which is harmless because Strings cannot change.
     */
    @Override
    public NaviPointInfo clone() {
        try {
            // Object.clone makes a shallow field copy, and because the class implements Cloneable
            // this path is taken normally.
            return (NaviPointInfo) super.clone();
        } catch (CloneNotSupportedException ignored) {
            // Fallback that rebuilds the copy through the setters. It lists all 23 fields, so a
            // field added to the class must also be added here to be copied on this path.
            NaviPointInfo naviPointInfo = new NaviPointInfo();
            naviPointInfo.setEventType(eventType);
            naviPointInfo.setG_time(g_time);
            naviPointInfo.setAltitude(altitude);
            naviPointInfo.setDirection(direction);
            naviPointInfo.setDistance(distance);
            naviPointInfo.setCoord_type(coord_type);
            naviPointInfo.setLat(lat);
            naviPointInfo.setLon(lon);
            naviPointInfo.setId(id);
            naviPointInfo.setLoc_radius(loc_radius);
            naviPointInfo.setLoc_type(loc_type);
            naviPointInfo.setLoc_time(loc_time);
            naviPointInfo.setNav_error(nav_error);
            naviPointInfo.setOrder_ids(order_ids);
            naviPointInfo.setOrderState(orderState);
            naviPointInfo.setDuration(duration);
            naviPointInfo.setPageFrom(pageFrom);
            naviPointInfo.setPageId(pageId);
            naviPointInfo.setPath_id(path_id);
            naviPointInfo.setPoint_type(point_type);
            naviPointInfo.setSpeed(speed);
            naviPointInfo.setSyncToHll(mSyncToHll);
            naviPointInfo.setOrderInfo(orderInfo);
            return naviPointInfo;
        }
    }
}
