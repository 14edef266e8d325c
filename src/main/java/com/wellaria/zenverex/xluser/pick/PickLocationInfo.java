/*
 * Read-only snapshot of one location fix: altitude, latitude, time, location type, accuracy and
 * speed, all set once in the constructor.
 */
package com.wellaria.zenverex.xluser.pick;

public class PickLocationInfo {

    private double mAltitude;

    private double mLatitude;

    private long mTime;

    private int mLocType;

    private float mAccuracy;

    private float mSpeed;

    /**
     * Altitude comes before latitude and both are doubles, so swapped arguments compile silently;
     * accuracy and speed are likewise both floats.
     */
    public PickLocationInfo(double altitude, double latitude, long time, int locType,float accuracy,float speed) {
        this.mAltitude = altitude;
        this.mLatitude = latitude;
        this.mTime = time;
        this.mLocType = locType;
        this.mAccuracy = accuracy;
        this.mSpeed = speed;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public int getLocType() {
        return mLocType;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public long getTime() {
        return mTime;
    }
}
