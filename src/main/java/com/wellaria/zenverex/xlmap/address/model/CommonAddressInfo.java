/*
 * Holds one saved address as a Gson-mapped, Serializable bean, filled either by JSON
 * deserialization through the @SerializedName keys or from a POI search result through the second
 * constructor. Identity rests only on id: equals and hashCode ignore every other field, so two
 * addresses with the same id compare equal even when their names or locations differ.
 */
package com.wellaria.zenverex.xlmap.address.model;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.xlmap.common.model.PoiSearchEntity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 常用地址bean
 */
public class CommonAddressInfo implements Serializable {


    @SerializedName("address")
    private String address;
    @SerializedName("city")
    private String city;
    @SerializedName("cityCode")
    private int cityCode;
    @SerializedName("adcode")
    private int adcode;
    @SerializedName("source")
    private String source;
    @SerializedName("district")
    private String district;
    @SerializedName("type")
    private String type;
    @SerializedName("province")
    private String province;
    @SerializedName("name")
    private String name;
    @SerializedName("location")
    private String location;
    @SerializedName("uid")
    private String uid;
    @SerializedName("appId")
    private String appId;
    /**
     * This is the only field read by equals and hashCode. It stays 0 when the object is built from
     * a POI result, because that constructor never sets it.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("tagId")
    private int tagId;
    @SerializedName("tagName")
    private String tagName;

    public CommonAddressInfo() {
    }

    /**
     * Copies fields from a POI search result, with uid taken from the POI's id and the two codes
     * parsed from strings to int; id, appId, tagId and tagName keep their defaults.
     */
    public CommonAddressInfo(PoiSearchEntity.PoiBeans poiBeans) {
        // A null source yields an address with every field at its default: null strings and zero
        // numbers.
        if (null == poiBeans) {
            return;
        }
        uid = poiBeans.getId();
        address = poiBeans.getAddress();
        city = poiBeans.getCity();
        // Each parse has its own try. If one code fails (null or non-numeric), only that code
        // stays 0 and the other keeps its parsed value.
        try {
            cityCode = Integer.parseInt(poiBeans.getCityCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adcode = Integer.parseInt(poiBeans.getAdcode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        source = poiBeans.getSource();
        district = poiBeans.getDistrict();
        type = poiBeans.getType();
        province = poiBeans.getProvince();
        name = poiBeans.getName();
        location = poiBeans.getLocation();
    }

    /**
     * Objects are equal only when they have exactly the same runtime class and the same id, so a
     * subclass instance never equals a CommonAddressInfo. Since every POI-built instance has id 0,
     * any two of them are equal, and a list contains check treats them as one entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        CommonAddressInfo addressInfo = (CommonAddressInfo) obj;
        return this.id == addressInfo.id;
    }

    public int getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getAppId() {
        return appId;
    }

    public String getCity() {
        return city;
    }

    public int getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getSource() {
        return source;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only id is hashed, which matches equals, so instances with equal ids always share a hash
     * whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
