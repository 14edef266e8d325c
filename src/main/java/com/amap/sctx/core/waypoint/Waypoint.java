/*
 * Holds one point of interest (id, name, address, phone and coordinates) and copies it across
 * Android Parcels. writeToParcel and the Parcel constructor handle the five fields in one fixed
 * order, and CREATOR calls that constructor, so those three pieces must change together.
 */
package com.amap.sctx.core.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * POI信息
 */
public final class Waypoint implements Parcelable {

    /**
     * Has no setter, so after construction it is only filled when the object is rebuilt from a
     * Parcel; a Waypoint made with the no-arg constructor keeps it null.
     */
    private String uid;
    private String name;
    private String address;
    /**
     * Like uid, it has no setter and is only set through the Parcel constructor.
     */
    private String telephone;
    private LatLng location;

    public Waypoint() { }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected Waypoint(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        telephone = in.readString();
        // The LatLng class loader is needed to restore the nested Parcelable; a location written
        // as null reads back as null.
        location = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(telephone);
        dest.writeParcelable(location, flags);
    }

    /**
     * 获取UID值/ID值。
     *
     * @return 返回uid值。
     */
    public final String getUid() {
        return uid;
    }

    /**
     * 获取POI点的名字。
     *
     * @return 返回POI名字。
     */
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 获取POI点的地址信息。
     *
     * @return 返回POI地址信息。
     */
    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取POI点的电话信息。
     *
     * @return 返回POI电话信息。
     */
    public final String getTelephone() {
        return telephone;
    }

    /**
     * 获取经纬度对象。
     *
     * @return 返回LatLng对象。
     */
    public final LatLng getLocation() {
        return location;
    }

    public final void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * Parcelable entry point: createFromParcel goes through the protected Parcel constructor, and
     * newArray only allocates empty slots.
     */
    public static final Creator<Waypoint> CREATOR = new Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel in) {
            return new Waypoint(in);
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };
}
