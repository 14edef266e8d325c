/*
 * Holds one stop's address parts, names, GCJ coordinate, POI data, tag data and an optional nested
 * Stop. It is a serializable data holder with no logic beyond accessors. Three setters return this
 * for chaining. getOriginName derives its result from two fields, and toString prints only a
 * subset of the fields.
 */
package com.wellaria.zenverex.xlmap.common.model;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class Stop implements Serializable {
    /**
     * addressUpdateType and srcTag start at -1 and stopType starts at 1, so a freshly built Stop
     * reports these values until a setter overwrites them; tagId starts at 0.
     */
    private int addressUpdateType = -1;
    private String anchorPointLocation;
    private boolean isCustomName;
    private String nameType;
    /**
     * originName starts as "" rather than null, so getOriginName returns name for a new Stop. The
     * address-part strings and name below also start empty, so their getters return "" until set;
     * the remaining String fields start null.
     */
    private String originName = "";
    private List<String> pickupPointList;
    private String poiId;
    private String poiType;
    private String recSource;
    private String requestId;
    /**
     * A nested Stop held as an ordinary non-transient field, so default serialization writes it,
     * and any chain of request points behind it, along with this object.
     */
    private Stop requestPoint;
    private String startPointSrc;
    private int stopType = 1;
    private int tagId;
    private int srcTag = -1;
    private String province = "";
    private String city = "";
    private String cityId = "";
    private String district = "";
    private String address = "";
    private String fenceSource;
    private String name = "";
    private String tagName;
    private String tagType;
    private String source;
    private String tips;

    public String getAddress() {
        return this.address;
    }

    public int getAddressUpdateType() {
        return this.addressUpdateType;
    }

    public String getAnchorPointLocation() {
        return this.anchorPointLocation;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getFenceSource() {
        return this.fenceSource;
    }

    /**
     * An ordinary instance field despite sitting between the accessors; it stays null until
     * setLatLonGcj is called, and toString prints it through its own toString.
     */
    private LatLng latLonGcj;

    public LatLng getLatLonGcj() {
        return this.latLonGcj;
    }

    public String getName() {
        return this.name;
    }

    public String getNameType() {
        return this.nameType;
    }

    /** Falls back to the display name when no original name was recorded. */
    public String getOriginName() {
        // TextUtils.isEmpty is true for both null and "", so setOriginName(null) and
        // setOriginName("") both bring back the fallback. For example, originName "" with name
        // "Gate 3" returns "Gate 3".
        String originName = this.originName;
        if (TextUtils.isEmpty(originName)) {
            return this.name;
        }
        return originName;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are visible in this
     * Stop; it is null until setPickupPointList is called.
     */
    public List<String> getPickupPointList() {
        return this.pickupPointList;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public String getPoiType() {
        return this.poiType;
    }

    public String getProvince() {
        return this.province;
    }

    public String getRecSource() {
        return this.recSource;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public Stop getRequestPoint() {
        return this.requestPoint;
    }

    public String getSource() {
        return this.source;
    }

    public int getSrcTag() {
        return this.srcTag;
    }

    public String getStartPointSrc() {
        return this.startPointSrc;
    }

    public int getStopType() {
        return this.stopType;
    }

    /**
     * Like pickupPointList, this is null until set, and the getter and setter pass the list
     * reference through unchanged.
     */
    private List<String> subFence;

    public List<String> getSubFence() {
        return this.subFence;
    }

    public int getTagId() {
        return this.tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public String getTagType() {
        return this.tagType;
    }

    public String getTips() {
        return this.tips;
    }

    public boolean isCustomName() {
        return this.isCustomName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressUpdateType(int addressUpdateType) {
        this.addressUpdateType = addressUpdateType;
    }

    public void setAnchorPointLocation(String anchorPointLocation) {
        this.anchorPointLocation = anchorPointLocation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCustomName(boolean isCustomName) {
        this.isCustomName = isCustomName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFenceSource(String fenceSource) {
        this.fenceSource = fenceSource;
    }

    public void setLatLonGcj(LatLng latLonGcj) {
        this.latLonGcj = latLonGcj;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this so calls can be chained, as setStopType and setTips also do; every other setter
     * returns void.
     */
    public Stop setNameType(String nameType) {
        this.nameType = nameType;
        return this;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setPickupPointList(List<String> pickupPointList) {
        this.pickupPointList = pickupPointList;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRecSource(String recSource) {
        this.recSource = recSource;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestPoint(Stop requestPoint) {
        this.requestPoint = requestPoint;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSrcTag(int srcTag) {
        this.srcTag = srcTag;
    }

    public void setStartPointSrc(String startPointSrc) {
        this.startPointSrc = startPointSrc;
    }

    public Stop setStopType(int stopType) {
        this.stopType = stopType;
        return this;
    }

    public void setSubFence(List<String> subFence) {
        this.subFence = subFence;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public Stop setTips(String tips) {
        this.tips = tips;
        return this;
    }

    @Override
    public String toString() {
        // Prints fifteen fields and leaves out nameType, tips, tagId, tagName, requestPoint, the
        // list fields and others, so two Stops with identical output may still differ.
        return "Stop{province='" + this.province + "', city='" + this.city + "', cityId='" + this.cityId + "', district='" + this.district + "', address='" + this.address + "', name='" + this.name + "', latLonGcj=" + this.latLonGcj + ", poiId='" + this.poiId + "', poiType='" + this.poiType + "', source='" + this.source + "', recSource='" + this.recSource + "', addressUpdateType=" + this.addressUpdateType + ", srcTag=" + this.srcTag + ", startPointSrc='" + this.startPointSrc + "', tagType='" + this.tagType + "'}";
    }
}
