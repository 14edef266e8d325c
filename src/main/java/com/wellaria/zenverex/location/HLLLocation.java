/*
 * Holds one location fix as a mutable, serializable value: coordinates, altitude, accuracy,
 * bearing and speed figures, reverse-geocoded address parts, indoor and building details, POI and
 * source metadata, plus an error code and description. Every setter stores its argument and
 * returns the same instance, so a fix is filled in by chained calls, and cloneMySelf uses that to
 * build a field-by-field copy. The int constants define code groups for GPS accuracy, user indoor
 * state, indoor network state and indoor location source, and no setter checks values against
 * them. checkLocation looks only at latitude and longitude, and toString renders most fields for
 * logs.
 */
package com.wellaria.zenverex.location;

import com.wellaria.zenverex.map.common.model.CoordinateType;

import java.io.Serializable;

/**
 * Serializable lets a fix be written out whole; every field is a primitive, a String or a
 * CoordinateType, so writing succeeds only if CoordinateType is serializable too.
 */
public class HLLLocation implements Serializable {
    public static final int GPS_ACCURACY_GOOD = 1;

    public static final int GPS_ACCURACY_MID = 2;

    public static final int GPS_ACCURACY_BAD = 3;

    /**
     * UNKNOWN is 0, which is also the default of an int field, so an instance whose GPS accuracy
     * status was never set reads as unknown; the known codes run from 1 for good to 3 for bad.
     */
    public static final int GPS_ACCURACY_UNKNOWN = 0;

    /**
     * This unknown value also equals the int default 0, so a fresh instance reports an unknown
     * indoor state until setUserIndoorState is called; TRUE and FALSE are 1 and 2, not 1 and 0.
     */
    public static final int USER_INDOOR_UNKNOWN = 0;

    public static final int USER_INDOOR_TRUE = 1;

    public static final int USER_INDOOR_FALSE = 2;

    /**
     * Network state UNKNOWN is 0, like the field default, and HIGH, MIDDLE and LOW run from 1 to 3
     * as the named level falls.
     */
    public static final int INDOOR_NETWORK_STATE_UNKNOWN = 0;

    public static final int INDOOR_NETWORK_STATE_HIGH = 1;

    public static final int INDOOR_NETWORK_STATE_MIDDLE = 2;

    public static final int INDOOR_NETWORK_STATE_LOW = 3;


    public static final int INDOOR_LOCATION_SOURCE_WIFI = 0;  // 室内定位定位来源wifi定位

    public static final int INDOOR_LOCATION_SOURCE_BLUETOOTH = 1;  // 室内定位定位来源ble定位

    public static final int INDOOR_LOCATION_SOURCE_MAGNETIC = 2;  // 室内定位定位来源磁场定位

    public static final int INDOOR_LOCATION_SOURCE_SMALL_CELL_STATION = 3;  // 小基站定位

    /**
     * In this group the unknown value is 4, after the four named sources 0 to 3, so it does not
     * match the int default the way the other groups' unknown values do.
     */
    public static final int INDOOR_LOCATION_SOURCE_UNKNOWN = 4;

    // 卫星个数
    private int mSatellites;

    // 是否支持室内定位
    private boolean isSupportIndoorLocation;

    // 是否在室内停车场
    private boolean isIndoorPark;

    private int mIndoorNetworkState;

    /**
     * The error code is copied by cloneMySelf and printed first by toString, but checkLocation
     * ignores it, so a fix with a non-zero code can still pass that check.
     */
    private int mErrorCode;

    /**
     * Free text stored and copied unchanged; nothing here derives it from mErrorCode.
     */
    private String mDescription;

    private String mAdCode; // String    区域编码

    /*********** 逆地理信息 *******************/
    private String mCountry;      // 国家名
    private String mProvince;     // 省(直辖市)名
    private String mCity;         // 城市名
    private String mCityCode;     // 城市编码
    private String mDistrict;     // 区(县)名
    private String mStreet;       // 街道名
    private String mStreetNum;    // 门牌号
    private String mAddress;      // 地址
    /**
     * The error text is kept apart from mDescription; both are copied and printed, and each is
     * written only by its own setter.
     */
    private String mErrorInfo;
    /**
     * The floor is a String, so labels that are not numbers are stored exactly as given.
     */
    private String mFloor;
    /**
     * The indoor building id and name are separate from mBuildingId and mBuildingName; each pair
     * has its own setters and is copied on its own.
     */
    private String mIndoorLocationBuildingId;
    private String mIndoorLocationBuildingName;
    /**
     * The fix time and mLocReceiveTime are two independent longs, and neither setter checks how
     * they relate to each other.
     */
    private long mTime;
    /**
     * A null coordinate type is accepted; toString then prints it as 'null' in quotes.
     */
    private CoordinateType mCoordType; //坐标系类型
    private String mBuildingId;
    private String mBuildingName;
    private long mLocReceiveTime;
    private String mPoiName; // POI名称
    private String mPoiId; // POI id
    private String mProvider; // 定位提供者

    //多源定位
    private int mLocSource;//定位来源
    //定位来源的版本信息
    private String mLocSourceVersion;
    //定位类型
    private int mLocType;

    /**
     * Altitude, longitude and latitude are doubles that start at 0.0, so an instance whose
     * coordinates were never set fails checkLocation.
     */
    private double mAltitude;
    private double mLongitude;
    private double mLatitude;
    /**
     * The accuracy, bearing and speed floats are stored as given, with no range or unit check.
     */
    private float mAccuracy;
    private float mBearing;
    private float mSpeed;
    private float mSpeedAccuracy;

    /**
     * Starts at 0, the GPS_ACCURACY_UNKNOWN value.
     */
    private int mGpsAccuracyStatus;

    /**
     * Vertical, direction and speed accuracy are copied by cloneMySelf but are not printed by
     * toString.
     */
    private float mVerticalAccuracy;

    private float mDirectionAccuracy;

    /**
     * This getter and setter sit above the field they use, which Java allows; the field starts at
     * 0, the USER_INDOOR_UNKNOWN value.
     */
    public int getUserIndoorState() {
        return mUserIndoorState;
    }

    public HLLLocation setUserIndoorState(int mUserIndoorState) {
        this.mUserIndoorState = mUserIndoorState;
        return this;
    }

    private int mUserIndoorState;

    /**
     * Starts at 0, which is INDOOR_LOCATION_SOURCE_WIFI rather than the unknown value 4, so a
     * source never set reads as Wi-Fi.
     */
    private int mIndoorLocationSource;



    public long getTime() { return mTime; }

    /**
     * Each setter returns this so calls can chain, and cloneMySelf relies on that to build its
     * copy in one expression.
     */
    public HLLLocation setTime(long time) { this.mTime = time; return this; }

    public long getLocReceiveTime() { return mLocReceiveTime; }

    public HLLLocation setLocReceiveTime(long time) { this.mLocReceiveTime = time; return this; }

    public String getBuildingId() { return mBuildingId; }

    public HLLLocation setBuildingId(String mBuildingId) { this.mBuildingId = mBuildingId; return this;}

    public String getBuildingName() { return mBuildingName; }

    public HLLLocation setBuildingName(String mBuildingName) {this.mBuildingName = mBuildingName; return this;}

    public String getFloor() { return mFloor; }

    public HLLLocation setFloor(String mFloor) { this.mFloor = mFloor; return this;}

    public double getAltitude() { return mAltitude; }

    public HLLLocation setAltitude(double mAltitude) { this.mAltitude = mAltitude; return this;}

    public double getLongitude() {return mLongitude;}

    public HLLLocation setLongitude(double mLongitude) { this.mLongitude = mLongitude; return this;}

    public double getLatitude() { return mLatitude;}

    public HLLLocation setLatitude(double mLatitude) { this.mLatitude = mLatitude; return this;}

    public float getAccuracy() { return mAccuracy;}

    public HLLLocation setAccuracy(float mAccuracy) { this.mAccuracy = mAccuracy; return this;}

    public float getBearing() { return mBearing; }

    public HLLLocation setBearing(float mBearing) { this.mBearing = mBearing; return this;}

    public float getSpeed() { return mSpeed; }

    public HLLLocation setSpeed(float mSpeed) { this.mSpeed = mSpeed; return this;}


    public String getCountry() { return mCountry;}

    public HLLLocation setCountry(String mCountry) { this.mCountry = mCountry; return this;}

    public String getProvince() { return mProvince; }

    public HLLLocation setProvince(String mProvince) { this.mProvince = mProvince; return this;}

    public String getCity() { return mCity; }

    public HLLLocation setCity(String mCity) { this.mCity = mCity; return this;}

    public String getDistrict() {return mDistrict; }

    public HLLLocation setDistrict(String mDistrict) { this.mDistrict = mDistrict; return this;}

    public String getStreet() {return mStreet; }

    public HLLLocation setStreet(String mStreet) { this.mStreet = mStreet; return this;}

    public String getCityCode() {return mCityCode; }

    public HLLLocation setCityCode(String mCityCode) { this.mCityCode = mCityCode; return this;}

    public String getAdCode() { return mAdCode;}

    public HLLLocation setAdCode(String mAdCode) { this.mAdCode = mAdCode; return this;}

    public String getAddress() { return mAddress; }

    public HLLLocation setAddress(String mAddress) { this.mAddress = mAddress; return this;}

    public String getErrorInfo() { return mErrorInfo; }

    public HLLLocation setErrorInfo(String errorInfo) { this.mErrorInfo = errorInfo; return this;}

    public String getStreetNum() { return mStreetNum; }

    public HLLLocation setStreetNum(String streetNum) { this.mStreetNum = streetNum; return this;}


    public CoordinateType getCoordType() { return mCoordType; }

    public HLLLocation setCoordType(CoordinateType mCoordType) { this.mCoordType = mCoordType; return this;}

    public String getIndoorLocationBuildingId() {
        return mIndoorLocationBuildingId;
    }

    public HLLLocation setIndoorLocationBuildingId(String mIndoorLocationBuildingId) {
        this.mIndoorLocationBuildingId = mIndoorLocationBuildingId;
        return this;
    }

    public String getIndoorLocationBuildingName() { return mIndoorLocationBuildingName; }

    public HLLLocation setIndoorLocationBuildingName(String mIndoorLocationBuildingName) {
        this.mIndoorLocationBuildingName = mIndoorLocationBuildingName;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public HLLLocation setDescription(String mDescription) {
        this.mDescription = mDescription;
        return this;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public HLLLocation setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
        return this;
    }

    public String getPoiName() { return mPoiName; }

    public HLLLocation setPoiName(String name) { this.mPoiName = name; return this;}

    public String getPoiId() {
        return mPoiId;
    }

    public HLLLocation setPoiId(String mPoiId) {
        this.mPoiId = mPoiId;
        return this;
    }

    public String getProvider() { return mProvider; }

    public HLLLocation setProvider(String mProvider) {
        this.mProvider = mProvider;
        return this;
    }

    public int getLocType() {
        return mLocType;
    }

    public HLLLocation setLocType(int mLocType) {
        this.mLocType = mLocType;
        return this;
    }

    public int getLocSource() {
        return mLocSource;
    }

    public HLLLocation setLocSource(int mLocSource) {
        this.mLocSource = mLocSource;
        return this;
    }

    public String getLocSourceVersion() { return mLocSourceVersion; }

    public HLLLocation setLocSourceVersion(String mLocSourceVersion) {
        this.mLocSourceVersion = mLocSourceVersion;
        return this;
    }

    /**
     * The boolean getters use the is prefix; setIndoorPark assigns without this because its
     * parameter name differs from the field.
     */
    public boolean isSupportIndoorLocation() { return isSupportIndoorLocation; }

    public HLLLocation setSupportIndoorLocation(boolean isSupportIndoorLocation) {
        this.isSupportIndoorLocation = isSupportIndoorLocation;
        return this;
    }

    public boolean isIndoorPark() { return isIndoorPark; }

    public HLLLocation setIndoorPark(boolean indoorPark) { isIndoorPark = indoorPark; return this;}

    public int getIndoorNetworkState() { return mIndoorNetworkState; }

    public HLLLocation setIndoorNetworkState(int mIndoorNetworkState) {
        this.mIndoorNetworkState = mIndoorNetworkState;
        return this;
    }

    public int getSatellites() { return mSatellites; }

    public HLLLocation setSatellites(int mSatellites) { this.mSatellites = mSatellites; return this;}

    public int getIndoorLocationSource() { return mIndoorLocationSource; }

    public HLLLocation setIndoorLocationSource(int mIndoorLocationSource) {
        this.mIndoorLocationSource = mIndoorLocationSource;
        return this;
    }

    public int getGpsAccuracyStatus() { return mGpsAccuracyStatus; }

    public HLLLocation setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.mGpsAccuracyStatus = gpsAccuracyStatus;
        return this;
    }

    public float getVerticalAccuracy() {
        return mVerticalAccuracy;
    }

    public HLLLocation setVerticalAccuracy(float verticalAccuracy) {
        this.mVerticalAccuracy = verticalAccuracy;
        return this;
    }

    public float getDirectionAccuracy() {
        return mDirectionAccuracy;
    }

    public HLLLocation setDirectionAccuracy(float directionAccuracy) {
        this.mDirectionAccuracy = directionAccuracy;
        return this;
    }

    public float getSpeedAccuracy() {
        return mSpeedAccuracy;
    }

    public HLLLocation setSpeedAccuracy(float speedAccuracy) {
        this.mSpeedAccuracy = speedAccuracy;
        return this;
    }

    /**
     * Builds a new instance by reading each field through its getter and passing it to the
     * matching setter, carrying over all 42 instance fields. The copy is shallow: Strings and the
     * CoordinateType are the same references, but since setters replace references, setting a
     * field on one instance does not change the other. A field added to the class needs its own
     * setter call here, or the copy leaves it at its default.
     */
    public HLLLocation cloneMySelf() {
        // The order of the chained setters does not matter, because each one writes a different
        // field.
        return new HLLLocation()
                .setAccuracy(getAccuracy())
                .setProvider(getProvider())
                .setLocSource(getLocSource())
                .setCoordType(getCoordType())
                .setAdCode(getAdCode())
                .setAddress(getAddress())
                .setAltitude(getAltitude())
                .setBearing(getBearing())
                .setBuildingId(getBuildingId())
                .setBuildingName(getBuildingName())
                .setCity(getCity())
                .setCityCode(getCityCode())
                .setCountry(getCountry())
                .setDescription(getDescription())
                .setDistrict(getDistrict())
                .setErrorCode(getErrorCode())
                .setErrorInfo(getErrorInfo())
                .setFloor(getFloor())
                .setLatitude(getLatitude())
                .setLongitude(getLongitude())
                .setProvince(getProvince())
                .setSatellites(getSatellites())
                .setSpeed(getSpeed())
                .setStreet(getStreet())
                .setIndoorPark(isIndoorPark())
                .setIndoorLocationSource(getIndoorLocationSource())
                .setIndoorNetworkState(getIndoorNetworkState())
                .setSupportIndoorLocation(isSupportIndoorLocation())
                .setIndoorLocationBuildingId(getIndoorLocationBuildingId())
                .setIndoorLocationBuildingName(getIndoorLocationBuildingName())
                .setStreetNum(getStreetNum())
                .setTime(getTime())
                .setLocReceiveTime(getLocReceiveTime())
                .setPoiId(getPoiId())
                .setPoiName(getPoiName())
                .setLocType(getLocType())
                .setDirectionAccuracy(getDirectionAccuracy())
                .setSpeedAccuracy(getSpeedAccuracy())
                .setVerticalAccuracy(getVerticalAccuracy())
                .setLocSourceVersion(getLocSourceVersion())
                .setGpsAccuracyStatus(getGpsAccuracyStatus())
                .setUserIndoorState(getUserIndoorState());
    }

    @Override
    public String toString() {
        // Builds a one-line log string in which longitude and latitude share the key mLonLat,
        // longitude first; for example, lon 121.5 and lat 31.2 print as mLonLat=121.5,31.2. String
        // fields and locType are wrapped in single quotes, and a null String prints as 'null'.
        return "HLLLocation{" +
                "mErrorCode=" + mErrorCode +
                ", mGpsAccuracyStatus=" + mGpsAccuracyStatus +
                ", mSatellites=" + mSatellites +
                ", mIndoorNetworkState=" + mIndoorNetworkState +
                ", mUserIndoorState=" + mUserIndoorState +
                ", mIndoorLocationSource=" + mIndoorLocationSource +
                ", mSpeed=" + mSpeed +
                ", mAccuracy=" + mAccuracy +
                ", mBearing=" + mBearing +
                ", mAltitude=" + mAltitude +
                ", mLonLat=" + mLongitude +
                "," + mLatitude +
                ", isSupportIndoorLocation=" + isSupportIndoorLocation +
                ", isIndoorPark=" + isIndoorPark +
                ", mAdCode='" + mAdCode + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mBuildingId='" + mBuildingId + '\'' +
                ", mBuildingName='" + mBuildingName + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mCityCode='" + mCityCode + '\'' +
                ", mCoordType='" + mCoordType + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mDistrict='" + mDistrict + '\'' +
                ", mErrorInfo='" + mErrorInfo + '\'' +
                ", mFloor='" + mFloor + '\'' +
                ", mProvince='" + mProvince + '\'' +
                ", mStreet='" + mStreet + '\'' +
                ", mStreetNum='" + mStreetNum + '\'' +
                ", mIndoorLocationBuildingId='" + mIndoorLocationBuildingId + '\'' +
                ", mIndoorLocationBuildingName='" + mIndoorLocationBuildingName + '\'' +
                ", mTime=" + mTime +
                ", mLocReceiveTime=" + mLocReceiveTime +
                ", mPoiName='" + mPoiName + '\'' +
                ", mPoiId='" + mPoiId + '\'' +
                ", mLocSource=" + mLocSource +
                ", mLocSourceVersion='" + mLocSourceVersion + '\'' +
                ", locType='" + mLocType + '\'' +
                ", provider='" + mProvider + '\'' +
                '}';
    }

    /**
     * Treats a fix as usable only when both coordinates are at least 0.000001 from zero, in either
     * sign. For example, lat 31.2 with lon 121.5 passes, lat 31.2 with lon 0.0 fails, and lat
     * -0.0000005 fails because its absolute value is below the bound. A fresh instance fails
     * because both coordinates start at 0.0, and NaN fails because any comparison with NaN is
     * false.
     */
    public boolean checkLocation() {
        return Math.abs(getLatitude()) >= 0.000001
                && Math.abs(getLongitude()) >= 0.000001;
    }

}
