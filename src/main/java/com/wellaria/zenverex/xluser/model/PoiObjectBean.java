/*
 * Holds a POI's id, name, coordinates, type, region and address as strings, and moves it between
 * Android components as a Parcelable. writeToParcel writes the twelve fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. The two lists must therefore change
 * together: adding, removing or reordering a field on only one side shifts every later value into
 * the wrong field. CREATOR is the static hook Android uses to rebuild single instances and arrays.
 */
package com.wellaria.zenverex.xluser.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiObjectBean implements Parcelable {

    /**
     * Android finds this creator only because it is public static final and named CREATOR.
     * createFromParcel delegates to createFromParcelBean, which calls the Parcel constructor, and
     * newArray delegates to createBeanArray.
     */
    public static final Parcelable.Creator<PoiObjectBean> CREATOR = new Parcelable.Creator<PoiObjectBean>() {

        public PoiObjectBean createFromParcelBean(Parcel parcel) {
            return new PoiObjectBean(parcel);
        }

        @Override
        public PoiObjectBean createFromParcel(Parcel parcel) {
            return createFromParcelBean(parcel);
        }

        @Override
        public PoiObjectBean[] newArray(int i) {
            return createBeanArray(i);
        }

        // Returns an array of the requested size with every slot null, which is what
        // Parcelable.Creator.newArray expects.
        public PoiObjectBean[] createBeanArray(int size) {
            return new PoiObjectBean[size];
        }
    };
    private String poiId;

    private String name;
    // 经度
    private String lon;
    // 纬度
    private String lat;
    //  类型
    private String type;
    // 城市
    private String city;

    private String adname;

    private String adcode;
    // 地址
    private String address;

    private String number;

    private String mark;

    private String distance;

    /**
     * This is the only constructor, so every instance is built from a Parcel. The fields are read
     * in exactly the order writeToParcel wrote them. Parcel.readString returns null where a null
     * was written, so null fields survive the round trip.
     */
    public PoiObjectBean(Parcel parcel) {
        poiId = parcel.readString();
        name = parcel.readString();
        lon = parcel.readString();
        lat = parcel.readString();
        type = parcel.readString();
        city = parcel.readString();
        adname = parcel.readString();
        adcode = parcel.readString();
        address = parcel.readString();
        number = parcel.readString();
        mark = parcel.readString();
        distance = parcel.readString();
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public String getAdname() {
        return adname;
    }

    public String getCity() {
        return city;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, so the parcel needs no special
        // handling.
        return 0;
    }

    public String getDistance() {
        return distance;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getType() {
        return type;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flageForMarshall) {
        parcel.writeString(poiId);
        parcel.writeString(name);
        parcel.writeString(lon);
        parcel.writeString(lat);
        parcel.writeString(type);
        parcel.writeString(city);
        parcel.writeString(adname);
        parcel.writeString(adcode);
        parcel.writeString(address);
        parcel.writeString(number);
        parcel.writeString(mark);
        parcel.writeString(distance);
    }
}
