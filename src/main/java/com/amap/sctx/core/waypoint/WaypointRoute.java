/*
 * Describes a trip as an optional origin, an optional destination and an ordered list of
 * intermediate Waypoint stops, and moves it across Parcels. The stops are written as a typed
 * Waypoint list and rebuilt through Waypoint.CREATOR, followed by the two Poi ends; hasWaypoints
 * reports whether any of the three carries data.
 */
package com.amap.sctx.core.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * 定义一组中途点信息。
 *
 */
public class WaypointRoute implements Parcelable {

    private List<Waypoint> stops;
    private Poi origin;
    private Poi destination;

    public WaypointRoute() { }

    /**
     * Reads stops, then origin, then destination, mirroring writeToParcel; both sides must keep
     * this order.
     */
    public WaypointRoute(Parcel in) {
        // A list written as null comes back as null here, so stops may be null after unparceling.
        stops = in.createTypedArrayList(Waypoint.CREATOR);
        origin = in.readParcelable(LatLng.class.getClassLoader());
        destination = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(stops);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
    }

    public final static Creator<WaypointRoute> CREATOR = new Creator<WaypointRoute>() {
        @Override
        public WaypointRoute createFromParcel(Parcel in) {
            return new WaypointRoute(in);
        }

        @Override
        public WaypointRoute[] newArray(int size) {
            return new WaypointRoute[size];
        }
    };

    /**
     * 返回步骤散点列表
     * @return List[]
     * */
    public final List<Waypoint> getStops() {
        // Returns the stored list itself, so changes the caller makes show up in this route and in
        // later parceling.
        return stops;
    }

    /**
     * 设置步骤散点列表
     * @param stops ：List[]
     * */
    public final void setStops(List<Waypoint> stops) {
        this.stops = stops;
    }

    /**
     * 返回起点信息
     * @return Poi：
     * */
    public final Poi getOrigin() {
        return origin;
    }

    /**
     * 设置起点
     * @param origin ：Poi
     * */
    public final void setOrigin(Poi origin) {
        this.origin = origin;
    }

    /**
     * 返回终点信息
     * @return Poi
     * */
    public final Poi getDestination() {
        return destination;
    }

    /**
     * 设置终点
     * @param destination ：Poi
     * */
    public final void setDestination(Poi destination) {
        this.destination = destination;
    }

    /**
     * 判断是否包含中途点、起点或终点信息。
     * @return boolean
     */
    public final boolean hasWaypoints() {
        // An empty list counts as no stops; for example zero stops with a non-null destination
        // still returns true through the destination check, while zero stops and no ends returns
        // false.
        if (stops != null && stops.size() > 0) {
            return true;
        }
        if (origin != null) {
            return true;
        }
        if (destination != null) {
            return true;
        }
        return false;
    }
}
