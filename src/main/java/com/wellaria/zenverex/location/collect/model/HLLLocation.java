/*
 * Holds one location fix as a plain mutable record: coordinates with their coordinate system,
 * motion and accuracy figures, an address breakdown, indoor positioning details, POI, error code
 * and text, and two timestamps. Each setter stores its argument and returns the same object, so a
 * record can be filled by one chained expression, and each getter returns the stored value
 * unchanged. The int and String constants are the codes expected in the GPS accuracy, indoor
 * network, user indoor, indoor source and coordinate type fields, but no method checks that a
 * stored value is one of them. The class implements Serializable, so a filled record can go
 * through Java serialization.
 */
package com.wellaria.zenverex.location.collect.model;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument one leaves every number at 0 or 0.0,
 * both flags false and every String null until a setter runs.
 */
public class HLLLocation implements Serializable {
    /**
     * WIFI定位
     */
    public static final int INDOOR_LOCATION_SOURCE_WIFI = 0;
    /**
     * 蓝牙定位
     */
    public static final int INDOOR_LOCATION_SOURCE_BLUETOOTH = 1;
    /**
     * 地磁定位
     */
    public static final int INDOOR_LOCATION_SOURCE_MAGNETIC = 2;
    /**
     * 微小区站定位
     */
    public static final int INDOOR_LOCATION_SOURCE_SMALL_CELL_STATION = 3;
    /**
     * 未知
     */
    public static final int INDOOR_LOCATION_SOURCE_UNKNOWN = 4;

    /**
     * 未知
     */
    public static final int USER_INDOOR_UNKNOWN = 0;
    /**
     * 在室内
     */
    public static final int USER_INDOOR_TRUE = 1;
    /**
     * 不在室内
     */
    public static final int USER_INDOOR_FALSE = 2;
    /**
     * 定位结果gps信号无
     */
    public static final int GPS_ACCURACY_UNKNOWN = 0;

    /**
     * 定位结果gps信号强
     */
    public static final int GPS_ACCURACY_GOOD = 1;

    /**
     * 定位结果gps信号中
     */
    public static final int GPS_ACCURACY_MID = 2;
    /**
     * 定位结果gps信号弱
     */
    public static final int GPS_ACCURACY_BAD = 3;

    //网络状态未知
    public static final int INDOOR_NETWORK_STATE_UNKNOWN = 0;
    //网络好
    public static final int INDOOR_NETWORK_STATE_HIGH = 1;
    //网络中等
    public static final int INDOOR_NETWORK_STATE_MIDDLE = 2;
    //网络差
    public static final int INDOOR_NETWORK_STATE_LOW = 3;

    /**
     * 标准GPS坐标
     */
    public static final String COORD_TYPE_WGS84 = "wgs84";
    /**
     * 国测局02坐标
     */
    public static final String COORD_TYPE_GCJ02 = "gcj02";
    /**
     * 百度坐标
     */
    public static final String COORD_TYPE_BD09 = "bd09";

    /**
     * Stored as given; no code here treats any value as success or failure, so its meaning,
     * together with mErrorInfo, comes from whoever sets it.
     */
    private int mErrorCode;
    /**
     * Expected to hold a GPS_ACCURACY_* code; the default 0 equals GPS_ACCURACY_UNKNOWN, so a
     * record that never had this set reads as having no GPS signal.
     */
    private int mGpsAccuracyStatus;
    private int mSatellites;
    /**
     * Expected to hold an INDOOR_NETWORK_STATE_* code; the default 0 equals
     * INDOOR_NETWORK_STATE_UNKNOWN.
     */
    private int mIndoorNetworkState;
    /**
     * Expected to hold a USER_INDOOR_* code; the default 0 is USER_INDOOR_UNKNOWN, and "not
     * indoors" is 2, not 0, so it must be set explicitly.
     */
    private int mUserIndoorState;
    /**
     * Expected to hold an INDOOR_LOCATION_SOURCE_* code, where unknown is 4; the default 0 equals
     * INDOOR_LOCATION_SOURCE_WIFI, so a record whose source was never set reads as WiFi unless a
     * caller stores UNKNOWN.
     */
    private int mIndoorLocationSource;
    private float mSpeed;
    /**
     * Kept apart from mAccuracy; neither setter touches the other field, so a caller that wants
     * both read back must fill both.
     */
    private float mRadius;
    private float mAccuracy;
    private float mBearing;
    private double mAltitude;
    /**
     * Latitude and longitude are stored with no range check, and their values only make sense
     * together with mCoordType, since the same point has different coordinates in wgs84, gcj02 and
     * bd09.
     */
    private double mLatitude;
    private double mLongitude;


    /**
     * Both flags start false and are changed only through their setters.
     */
    private boolean isSupportIndoorLocation;
    private boolean isIndoorPark;

    private String mAdCode;
    private String mAddress;
    private String mBuildingId;
    private String mBuildingName;
    private String mCity;
    private String mCityCode;
    /**
     * Expected to hold one of the COORD_TYPE_* strings; it stays null until set, and nothing
     * defaults or validates it.
     */
    private String mCoordType;
    private String mCountry;
    private String mDescription;
    private String mDistrict;
    private String mErrorInfo;
    private String mFloor;
    private String mProvince;
    private String mStreet;
    private String mStreetNum;
    /**
     * Indoor building id and name are separate from mBuildingId and mBuildingName; setting one
     * pair leaves the other unchanged.
     */
    private String mIndoorLocationBuildingId;
    private String mIndoorLocationBuildingName;
    /**
     * Fix time, held apart from mLocReceiveTime; no code here fixes a unit for either or compares
     * them.
     */
    private long mTime;

    private String mPoiName;
    private String mPoiId;

    /**
     * 定位来源
     */
    private int mLocSource;
    /**
     * Free text paired with mLocSource; no format is imposed.
     */
    private String mLocSourceVersion;

    /**
     * 定位类型
     */
    private int locType;

    /**
     * Public, so it can be written directly as well as through setProvider; both paths end in this
     * same field.
     */
    public String provider;

    /**
     *
     * 速度精度
     */
    private float mSpeedAccuracy;
    /**
     * 方向精度
     */
    private float mDirectionAccuracy;
    /**
     * 垂直坐标精度
     */
    private float mVerticalAccuracy;

    /**
     * 接收到定位的时间
     */
    private long mLocReceiveTime;

    public String getProvider() {
        return provider;
    }

    /**
     * Returns this, so for example new
     * HLLLocation().setProvider(p).setLatitude(lat).setLongitude(lng) builds a record in one
     * expression; every other setter follows the same pattern.
     */
    public HLLLocation setProvider(String provider) {
        this.provider = provider;
        return this;
    }

    public String getBuildingName() {
        return mBuildingName;
    }

    public HLLLocation setBuildingName(String buildingName) {
        this.mBuildingName = buildingName;

        return this;
    }

    public float getAccuracy() {
        return mAccuracy;
    }

    public HLLLocation setAccuracy(float accuracy) {
        this.mAccuracy = accuracy;
        return this;
    }

    public String getAdCode() {
        return mAdCode;
    }

    public HLLLocation setAdCode(String adCode) {
        this.mAdCode = adCode;
        return this;
    }

    public String getAddress() {
        return mAddress;
    }

    public HLLLocation setAddress(String address) {
        this.mAddress = address;
        return this;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public HLLLocation setAltitude(double altitude) {
        this.mAltitude = altitude;
        return this;
    }

    public float getBearing() {
        return mBearing;
    }

    public HLLLocation setBearing(float bearing) {
        this.mBearing = bearing;
        return this;
    }

    public String getBuildingId() {
        return mBuildingId;
    }

    public HLLLocation setBuildingId(String buildingId) {
        this.mBuildingId = buildingId;
        return this;
    }

    public String getCity() {
        return mCity;
    }

    public HLLLocation setCity(String city) {
        this.mCity = city;
        return this;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public HLLLocation setCityCode(String cityCode) {
        this.mCityCode = cityCode;
        return this;
    }

    public String getCoordType() {
        return mCoordType;
    }

    /**
     * Any string is accepted, including null or a value outside the COORD_TYPE_* constants.
     */
    public HLLLocation setCoordType(String coordType) {
        this.mCoordType = coordType;
        return this;
    }

    public String getCountry() {
        return mCountry;
    }

    public HLLLocation setCountry(String country) {
        this.mCountry = country;
        return this;
    }

    public String getDescription() {
        return mDescription;
    }

    public HLLLocation setDescription(String description) {
        this.mDescription = description;
        return this;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public HLLLocation setDistrict(String district) {
        this.mDistrict = district;
        return this;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public HLLLocation setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
        return this;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public HLLLocation setErrorInfo(String errorInfo) {
        this.mErrorInfo = errorInfo;
        return this;
    }

    public String getFloor() {
        return mFloor;
    }

    public HLLLocation setFloor(String floor) {
        this.mFloor = floor;
        return this;
    }

    public int getGpsAccuracyStatus() {
        return mGpsAccuracyStatus;
    }

    public HLLLocation setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.mGpsAccuracyStatus = gpsAccuracyStatus;
        return this;
    }

    public double getLatitude() {
        return mLatitude;
    }

    /**
     * No clamping: a value such as 91.0 is kept exactly as passed.
     */
    public HLLLocation setLatitude(double latitude) {
        this.mLatitude = latitude;
        return this;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public HLLLocation setLongitude(double longitude) {
        this.mLongitude = longitude;
        return this;
    }

    public String getProvince() {
        return mProvince;
    }

    public HLLLocation setProvince(String province) {
        this.mProvince = province;
        return this;
    }

    public int getSatellites() {
        return mSatellites;
    }

    public HLLLocation setSatellites(int satellites) {
        this.mSatellites = satellites;
        return this;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public HLLLocation setSpeed(float speed) {
        this.mSpeed = speed;
        return this;
    }

    public String getStreet() {
        return mStreet;
    }

    public HLLLocation setStreet(String street) {
        this.mStreet = street;
        return this;
    }

    public String getStreetNum() {
        return mStreetNum;
    }

    public HLLLocation setStreetNum(String streetNum) {
        this.mStreetNum = streetNum;

        return this;
    }

    public HLLLocation setRadius(float radius) {
        this.mRadius = radius;
        return this;
    }

    public float getRadius() {
        return mRadius;
    }

    public int getUserIndoorState() {
        return mUserIndoorState;
    }

    /**
     * Any int is accepted; pass a USER_INDOOR_* constant so readers comparing against those
     * constants match.
     */
    public HLLLocation setUserIndoorState(int userIndoorState) {
        this.mUserIndoorState = userIndoorState;

        return this;
    }

    public boolean isIndoorPark() {
        return isIndoorPark;
    }

    public HLLLocation setIndoorPark(boolean indoorPark) {
        isIndoorPark = indoorPark;
        return this;
    }

    public int getIndoorLocationSource() {
        return mIndoorLocationSource;
    }

    /**
     * Any int is accepted; pass an INDOOR_LOCATION_SOURCE_* constant, remembering that 0 means
     * WiFi, not unknown.
     */
    public HLLLocation setIndoorLocationSource(int indoorLocationSource) {
        this.mIndoorLocationSource = indoorLocationSource;
        return this;
    }

    public boolean isSupportIndoorLocation() {
        return isSupportIndoorLocation;
    }

    public HLLLocation setSupportIndoorLocation(boolean supportIndoorLocation) {
        isSupportIndoorLocation = supportIndoorLocation;
        return this;
    }

    public String getIndoorLocationBuildingId() {
        return mIndoorLocationBuildingId;
    }

    public HLLLocation setIndoorLocationBuildingId(String indoorLocationBuildingId) {
        this.mIndoorLocationBuildingId = indoorLocationBuildingId;
        return this;
    }

    public String getIndoorLocationBuildingName() {
        return mIndoorLocationBuildingName;
    }

    public HLLLocation setIndoorLocationBuildingName(String indoorLocationBuildingName) {
        this.mIndoorLocationBuildingName = indoorLocationBuildingName;
        return this;
    }

    public int getIndoorNetworkState() {
        return mIndoorNetworkState;
    }

    public HLLLocation setIndoorNetworkState(int indoorNetworkState) {
        this.mIndoorNetworkState = indoorNetworkState;
        return this;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * Stores the fix time only; mLocReceiveTime is set separately through setLocReceiveTime.
     */
    public HLLLocation setTime(long time) {
        this.mTime = time;
        return this;
    }

    public int getLocSource() {
        return mLocSource;
    }

    public HLLLocation setLocSource(int locSource) {
        this.mLocSource = locSource;
        return this;
    }

    public String getLocSourceVersion() {
        return mLocSourceVersion;
    }

    public HLLLocation setLocSourceVersion(String locSourceVersion) {
        this.mLocSourceVersion = locSourceVersion;
        return this;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public HLLLocation setPoiName(String poiName) {
        this.mPoiName = poiName;
        return this;
    }

    public String getPoiId() {
        return mPoiId;
    }

    public HLLLocation setPoiId(String poiId) {
        this.mPoiId = poiId;
        return this;
    }

    /**
     * Stored as given; no constants for this field are defined in this class.
     */
    public HLLLocation setLocType(int locType) {
        this.locType = locType;
        return this;
    }

    public int getLocType() {
        return locType;
    }

    public float getSpeedAccuracy() {
        return mSpeedAccuracy;
    }

    /**
     * Speed and direction accuracy each have their own setter and are not derived from mSpeed or
     * mBearing.
     */
    public HLLLocation setSpeedAccuracy(float speedAccuracy) {
        this.mSpeedAccuracy = speedAccuracy;
        return this;
    }

    public float getDirectionAccuracy() {
        return mDirectionAccuracy;
    }
    public HLLLocation setDirectionAccuracy(float directionAccuracy) {
        this.mDirectionAccuracy = directionAccuracy;
        return this;
    }

    public long getLocReceiveTime() {
        return mLocReceiveTime;
    }

    /**
     * Stored as given; nothing here fills it automatically when a fix arrives.
     */
    public HLLLocation setLocReceiveTime(long locReceiveTime) {
        this.mLocReceiveTime = locReceiveTime;
        return this;
    }

    @Override
    public String toString() {
        // Concatenates each field name with its value, wrapping String values in single quotes and
        // printing unset Strings as null; speed accuracy and direction accuracy are not part of
        // the text, so two records differing only there print the same.
        return "HLLLocation{" +
                "mErrorCode=" + mErrorCode +
                ", mGpsAccuracyStatus=" + mGpsAccuracyStatus +
                ", mSatellites=" + mSatellites +
                ", mIndoorNetworkState=" + mIndoorNetworkState +
                ", mUserIndoorState=" + mUserIndoorState +
                ", mIndoorLocationSource=" + mIndoorLocationSource +
                ", mSpeed=" + mSpeed +
                ", mRadius=" + mRadius +
                ", mAccuracy=" + mAccuracy +
                ", mBearing=" + mBearing +
                ", mAltitude=" + mAltitude +
                ", mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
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
                ", mPoiName='" + mPoiName + '\'' +
                ", mPoiId='" + mPoiId + '\'' +
                ", mLocSource=" + mLocSource +
                ", mLocSourceVersion='" + mLocSourceVersion + '\'' +
                ", locType='" + locType + '\'' +
                ", provider='" + provider + '\'' +
                ", mLocReceiveTime=" + mLocReceiveTime +

                '}';
    }
}
