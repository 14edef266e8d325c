/*
 * Holds one location fix: a LatLng built from the constructor's coordinates and a direction. An
 * optional time, accuracy radius and POI and address details are filled in later through setters.
 * All setters except setLocTime return this, so they chain; setLocTime returns nothing. Equality
 * and hashing look only at latLng, direction and mPoiId. Two fixes with the same point, direction
 * and POI id are therefore equal even if their time, radius or address text differ.
 */
package com.wellaria.zenverex.map.model;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.model.LatLng;

import java.util.Objects;

public class MyLocation {
    /**
     * 经纬度
     */
    private LatLng latLng;
    /**
     * 定位方向
     */
    private float direction;

    /**
     * Stays 0 until setLocTime is called. The code applies no unit or conversion.
     */
    private long mLocTime;

    /**
     * Stays 0 until setRadius is called.
     */
    private float mRadius;
    private String mPoiName;
    private String mPoiId;
    private String mAdCode;
    private String mStreet;
    private String mStreetNum;
    private String mDistrict;
    private String mAddress;
    private String mCity;
    private String mProvince;

    /**
     * The constructor always builds a new LatLng, so latLng starts non-null. No code here assigns
     * it again.
     */
    public MyLocation(double latitude, double longitude, float direction) {
        this.latLng = new LatLng(latitude, longitude);
        this.direction = direction;
    }

    /**
     * 获取POI 的区域编码
     */
    public String getAdCode() {
        return mAdCode;
    }

    /**
     * 定位点的描述地址
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * 获取城市名称
     */
    public String getCity() {
        return mCity;
    }

    /**
     * 定位方向
     */
    public float getDirection() {
        return direction;
    }

    /**
     * 获取区的名称
     */
    public String getDistrict() {
        return mDistrict;
    }

    /**
     * 获取 LatLng
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * 获取纬度
     */
    public double getLatitude() {
        // Returns 0 when latLng is null, which a caller cannot tell apart from a real latitude of
        // 0. getLongitude behaves the same way.
        return latLng == null ? 0 : latLng.getLatitude();
    }

    /**
     * 定位点的时间
     */
    public long getLocTime() {
        return mLocTime;
    }

    /**
     * 获取经度
     */
    public double getLongitude() {
        return latLng == null ? 0 : latLng.getLongitude();
    }

    /**
     * 获取POI 的id
     */
    public String getPoiId() {
        return mPoiId;
    }

    /**
     * 获取POI 点名称
     */
    public String getPoiName() {
        return mPoiName;
    }

    /**
     * 获取省名称
     */
    public String getProvince() {
        return mProvince;
    }

    /**
     * 定位精度
     */
    public float getRadius() {
        return mRadius;
    }

    /**
     * 获取街道的名称
     */
    public String getStreet() {
        return mStreet;
    }

    /**
     * 获取定位点的街道号码描述
     */
    public String getStreetNum() {
        return mStreetNum;
    }

    public MyLocation setAdCode(String adCode) {
        this.mAdCode = adCode;
        return this;
    }

    public MyLocation setAddress(String address) {
        this.mAddress = address;
        return this;
    }

    public MyLocation setCity(String city) {
        this.mCity = city;
        return this;
    }

    public MyLocation setDistrict(String district) {
        this.mDistrict = district;
        return this;
    }

    /**
     * 设置位置获取的时间
     */
    public void setLocTime(long timeStamp) {
        // Unlike the other setters this returns void, so it cannot be chained. The timestamp is
        // stored exactly as passed.
        this.mLocTime = timeStamp;
    }

    public MyLocation setPoiId(String poiId) {
        this.mPoiId = poiId;
        return this;
    }

    public MyLocation setPoiName(String poiName) {
        this.mPoiName = poiName;
        return this;
    }

    public MyLocation setProvince(String province) {
        this.mProvince = province;
        return this;
    }

    /**
     * 设置定位精度
     */
    public MyLocation setRadius(float accuracy) {
        // The accuracy argument becomes mRadius, the value getRadius returns.
        this.mRadius = accuracy;
        return this;
    }

    public MyLocation setStreet(String street) {
        this.mStreet = street;
        return this;
    }

    public MyLocation setStreetNum(String streetNum) {
        this.mStreetNum = streetNum;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals a plain MyLocation, in either direction.
        if (obj == null || getClass() != obj.getClass()) return false;
        MyLocation that = (MyLocation) obj;
        // Float.compare treats two NaN directions as equal and treats 0.0f and -0.0f as different.
        // TextUtils.equals counts two null POI ids as equal. For example, two fixes at the same
        // LatLng with direction 90 and no POI id are equal even if their addresses differ.
        return Float.compare(that.direction, direction) == 0
                && Objects.equals(latLng, that.latLng)
                && TextUtils.equals(mPoiId, that.mPoiId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        // setPoiId changes the hash, so changing the POI id of an object already stored in a
        // hash-based collection leaves it under its old hash.
        return Objects.hash(latLng, direction, mPoiId);
    }
}
