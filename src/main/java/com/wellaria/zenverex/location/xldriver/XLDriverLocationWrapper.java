/*
 * Takes a snapshot of one HLLLocation. The constructor reads each value once from the source
 * through its getters and stores it in a final field, so later changes to the source object don't
 * reach the wrapper. The one exception is the receive time, which comes from
 * LocUtils.getAerialTime() at the moment of wrapping rather than from the source.
 * XLDriverReportManagerCore builds a wrapper for each accepted fix and each collected sample,
 * stamps the collect time through the only setter, and passes lists of wrappers to
 * XLDriverLocationUploader.
 */
package com.wellaria.zenverex.location.xldriver;

import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.utils.LocUtils;

/**
 * Every getter returns the value captured at construction, except getCollectTime, which reflects
 * the last setCollectTime call.
 */
public class XLDriverLocationWrapper {

    private final int mErrorCode;
    private final double mLatitude;
    private final double mLongitude;
    private final String mAddress;
    /**
     * Timestamp carried by the source fix itself. Two wrappers of the same HLLLocation share this
     * value even when their receive and collect times differ.
     */
    private final long mTime;
    private final String mLocSourceVersion;
    private final int mSatellites;
    /**
     * Taken from LocUtils.getAerialTime() at wrap time, not from the source. Wrapping the same fix
     * twice, 1 s apart, gives two different receive times with an equal mTime.
     */
    private final long mLocReceiveTime;
    private final int mLocType;
    private final float mAccuracy;
    private final String mCoordType;
    private final int mIndoorNetworkState;
    private final String mBuildingId;
    private final String mBuildingName;
    private final double mAltitude;
    private final String mStreetNum;
    private final boolean isSupportIndoorLocation;
    private final float mRadius;
    private final String mIndoorLocationBuildingName;
    private final String mErrorInfo;
    private final int mLocSource;
    private final float mBearing;
    private final int mUserIndoorState;
    private final String mCity;
    private final String floor;
    private final String mAdCode;
    private final String mCityCode;
    private final String mDescription;
    /**
     * This is the only mutable field, and it stays 0 until setCollectTime is called.
     */
    private long mCollectTime;
    private final float mSpeed;
    private final String mDistrict;
    private final String mCountry;
    private final int mGpsAccuracyStatus;
    private final String mIndoorLocationBuildingId;
    private final String mStreet;
    private final boolean isIndoorPark;
    private final String mProvince;
    private final int mIndoorLocationSource;

    public XLDriverLocationWrapper(HLLLocation location) {
        this.mErrorCode = location.getErrorCode();
        this.mGpsAccuracyStatus = location.getGpsAccuracyStatus();
        this.mSatellites = location.getSatellites();
        this.mIndoorNetworkState = location.getIndoorNetworkState();
        this.mUserIndoorState = location.getUserIndoorState();
        this.mIndoorLocationSource = location.getIndoorLocationSource();
        this.mSpeed = location.getSpeed();
        this.mRadius = location.getRadius();
        this.mAccuracy = location.getAccuracy();
        this.mBearing = location.getBearing();
        this.mAltitude = location.getAltitude();
        this.mLatitude = location.getLatitude();
        this.mLongitude = location.getLongitude();
        this.isSupportIndoorLocation = location.isSupportIndoorLocation();
        this.isIndoorPark = location.isIndoorPark();
        this.mAdCode = location.getAdCode();
        this.mAddress = location.getAddress();
        this.mBuildingId = location.getBuildingId();
        this.mBuildingName = location.getBuildingName();
        this.mCity = location.getCity();
        this.mCityCode = location.getCityCode();
        this.mCoordType = location.getCoordType();
        this.mCountry = location.getCountry();
        this.mDescription = location.getDescription();
        this.mDistrict = location.getDistrict();
        this.mErrorInfo = location.getErrorInfo();
        this.floor = location.getFloor();
        this.mProvince = location.getProvince();
        this.mStreet = location.getStreet();
        this.mStreetNum = location.getStreetNum();
        this.mIndoorLocationBuildingId = location.getIndoorLocationBuildingId();
        this.mIndoorLocationBuildingName = location.getIndoorLocationBuildingName();
        this.mTime = location.getTime();
        this.mLocSource = location.getLocSource();
        this.mLocSourceVersion = location.getLocSourceVersion();
        // Only this value depends on when the wrapper is built. This is why the core re-wraps the
        // raw fix for each collect tick instead of reusing one wrapper.
        this.mLocReceiveTime = LocUtils.getAerialTime();
        this.mLocType = location.getLocType();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getGpsAccuracyStatus() {
        return mGpsAccuracyStatus;
    }

    public int getSatellites() {
        return mSatellites;
    }

    public int getIndoorNetworkState() {
        return mIndoorNetworkState;
    }

    public int getUserIndoorState() {
        return mUserIndoorState;
    }

    public int getIndoorLocationSource() {
        return mIndoorLocationSource;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public float getBearing() {
        return mBearing;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public boolean isSupportIndoorLocation() {
        return isSupportIndoorLocation;
    }

    public boolean isIndoorPark() {
        return isIndoorPark;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBuildingId() {
        return mBuildingId;
    }

    public String getBuildingName() {
        return mBuildingName;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCoordType() {
        return mCoordType;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getFloor() {
        return floor;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNum() {
        return mStreetNum;
    }

    public String getIndoorLocationBuildingId() {
        return mIndoorLocationBuildingId;
    }

    public String getIndoorLocationBuildingName() {
        return mIndoorLocationBuildingName;
    }

    public long getTime() {
        return mTime;
    }

    public int getLocSource() {
        return mLocSource;
    }

    public String getLocSourceVersion() {
        return mLocSourceVersion;
    }

    public long getLocReceiveTime() {
        return mLocReceiveTime;
    }

    public int getLocType() {
        return mLocType;
    }

    public long getCollectTime() {
        return mCollectTime;
    }

    /**
     * The parameter shadows the field, hence the explicit this. Any long is accepted unchecked.
     * The core stores System.currentTimeMillis() here just before queuing the point for a
     * multi-point upload. A wrapper shared between list entries would share this value.
     */
    public void setCollectTime(long mCollectTime) {
        this.mCollectTime = mCollectTime;
    }

    @Override
    public String toString() {
        // Only nine fields appear here: error code, coordinates, source time, location source,
        // receive time, location type, accuracy and collect time. The address, building and region
        // strings never reach logs that print a wrapper. The prefix is "LocationWrapper", not the
        // class name.
        return "LocationWrapper{" +
                "mErrorCode=" + mErrorCode +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mTime=" + mTime +
                ", mLocSource=" + mLocSource +
                ", mLocReceiveTime=" + mLocReceiveTime +
                ", mLocType=" + mLocType +
                ", mAccuracy=" + mAccuracy +
                ", mCollectTime=" + mCollectTime +
                '}';
    }

}
