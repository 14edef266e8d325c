// Stand-in for AMap SDK Poi (a named point on the map): keeps name, position and id.
package com.amap.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Poi implements Parcelable {
    private final String name;
    private final LatLng coordinate;
    private final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getPoiId() {
        return poiId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(coordinate, flags);
        dest.writeString(poiId);
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            String name = in.readString();
            LatLng latLng = in.readParcelable(LatLng.class.getClassLoader());
            return new Poi(name, latLng, in.readString());
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };
}
