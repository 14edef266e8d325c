/*
 * Takes a snapshot of an HLLLocation. The constructor reads each value once through the source's
 * getters and keeps it in a final field, so later changes to the source are not seen. It adds one
 * value of its own, the wall-clock time of wrapping, and stores the location type as a string. The
 * object is Serializable and offers only getters, and LocationInfoDao.save reads its coordinates
 * to decide whether to store it.
 */
package com.wellaria.zenverex.location.collect.model;

import java.io.Serializable;

/**
 * 位置信息封装对象
 */
public class LocationWrapper implements Serializable {

    /**
     * Error code as it was on the source at wrap time. save's own filter looks only at the
     * coordinates, not at this value.
     */
    private final int mErrorCode;

    /**
     * GPS accuracy status is kept as a raw int, with no mapping of its values done here.
     */
    private final int mGpsAccuracyStatus;
    //卫星信息，GPS所用的卫星个数
    private final int mSatellites;
    //室内定位网络状态
    private final int mIndoorNetworkState;

    private final int mUserIndoorState;

    private final int mIndoorLocationSource;

    /**
     * Speed, radius, accuracy, bearing and altitude are plain number copies, with no unit
     * conversion or range check.
     */
    private final float mSpeed;
    //定位半径
    private final float mRadius;
    //定位精度
    private final float mAccuracy;
    // 方向角
    private final float mBearing;
    //海拔高度
    private final double mAltitude;
    //纬度
    private final double mLatitude;
    //经度
    private final double mLongitude;
    /**
     * Indoor flags are copied as given, and nothing here checks them against the indoor building
     * ids further down.
     */
    private final boolean isSupportIndoorLocation;

    private final boolean isIndoorPark;
    //区域编码
    private final String mAdCode;
    //地址信息
    private final String mAddress;
    //建筑物编号
    private final String mBuildingId;
    //建筑物名称
    private final String mBuildingName;
    //城市名
    private final String mCity;
    private final String mCityCode;
    //返回当前定位结果的坐标系类型
    private final String mCoordType;
    // 国家
    private final String mCountry;

    private final String mDescription;

    private final String mDistrict;

    private final String mErrorInfo;

    /**
     * String fields are copied by reference without null checks, so any of them, the floor
     * included, is null whenever the source returned null.
     */
    private final String floor;

    private final String mProvince;
    // 街道
    private final String mStreet;
    // 街道号码
    private final String mStreetNum;

    /**
     * The indoor building id and name are held apart from mBuildingId and mBuildingName, and each
     * pair keeps whatever its own source getter returned.
     */
    private final String mIndoorLocationBuildingId;

    private final String mIndoorLocationBuildingName;

    // 时间戳
    private final long mTime;
    // 来源编号
    private final int mLocSource;
    // 来源版本号
    private final String mLocSourceVersion;
    // 构造时间(非原生定位对象字段)
    private final long mCreateTime;
    //定位结果类型
    private final String mLocType;

    /**
     * 构造函数
     * @param l
     */
    public LocationWrapper(HLLLocation l) {
        // A null argument fails here with a NullPointerException before any field is set.
        mErrorCode = l.getErrorCode();
        mGpsAccuracyStatus = l.getGpsAccuracyStatus();
        mSatellites = l.getSatellites();
        mIndoorNetworkState = l.getIndoorNetworkState();
        mUserIndoorState = l.getUserIndoorState();
        mIndoorLocationSource = l.getIndoorLocationSource();
        mSpeed = l.getSpeed();
        mRadius = l.getRadius();
        mAccuracy = l.getAccuracy();
        mBearing = l.getBearing();
        mAltitude = l.getAltitude();
        mLatitude = l.getLatitude();
        mLongitude = l.getLongitude();
        isSupportIndoorLocation = l.isSupportIndoorLocation();
        isIndoorPark = l.isIndoorPark();
        mAdCode = l.getAdCode();
        mAddress = l.getAddress();
        mBuildingId = l.getBuildingId();
        mBuildingName = l.getBuildingName();
        mCity = l.getCity();
        mCityCode = l.getCityCode();
        mCoordType = l.getCoordType();
        mCountry = l.getCountry();
        mDescription = l.getDescription();
        mDistrict = l.getDistrict();
        mErrorInfo = l.getErrorInfo();
        floor = l.getFloor();
        mProvince = l.getProvince();
        mStreet = l.getStreet();
        mStreetNum = l.getStreetNum();
        mIndoorLocationBuildingId = l.getIndoorLocationBuildingId();
        mIndoorLocationBuildingName = l.getIndoorLocationBuildingName();
        mTime = l.getTime();
        mLocSource = l.getLocSource();
        mLocSourceVersion = l.getLocSourceVersion();
        // Wrap time is taken from System.currentTimeMillis() at construction rather than from the
        // source, so it can differ from the location's own time.
        mCreateTime = System.currentTimeMillis();
        // Concatenating with an empty string turns the source's location type into text, so a
        // value of 5 is stored as "5".
        mLocType = l.getLocType() + "";
    }

    /**
     * 获取错误代码
     * @return 错误代码
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 获取gps精度状态
     * @return 精度状态
     */
    public int getGpsAccuracyStatus() {
        return mGpsAccuracyStatus;
    }

    /**
     * 获取定位所用到的卫星个数
     * @return 卫星个数
     */
    public int getSatellites() {
        return mSatellites;
    }

    /**
     * 获取室内定位网络状态
     * @return 网络状态
     */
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
        // save stores a reading only when this value and getLongitude are both above zero.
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

    /**
     * 获取区域编码
     * @return 区域编码
     */
    public String getAdCode() {
        return mAdCode;
    }

    /**
     * 获取地址信息
     * @return 地址信息
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * 获取建筑物编号
     * @return 建筑物编号
     */
    public String getBuildingId() {
        return mBuildingId;
    }

    /**
     *  获取建筑物名称
     * @return 建筑物名称
     */
    public String getBuildingName() {
        return mBuildingName;
    }

    /**
     * 城市名
     * @return 城市名
     */
    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    /**
     * 获取当前定位结果的坐标系
     * @return 坐标系类型
     */
    public String getCoordType() {
        return mCoordType;
    }

    /**
     *  国家信息
     * @return 国家信息
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     * 获取位置描述信息
     * @return 位置描述信息
     */
    public String getDescription() {
        return mDescription;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * 获取楼层信息
     * @return 楼层信息
     */
    public String getFloor() {
        return floor;
    }

    /**
     *  获取省份名称
     * @return 省份名称
     */
    public String getProvince() {
        return mProvince;
    }

    /**
     * 街道
     * @return 街道
     */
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
        // The location's time exactly as the source reported it, in the source's own units.
        return mTime;
    }

    public int getLocSource() {
        return mLocSource;
    }

    public String getLocSourceVersion() {
        return mLocSourceVersion;
    }

    public long getCreateTime() {
        // Time the wrapper was built, not the time of the location reading; getTime gives the
        // latter.
        return mCreateTime;
    }

    public String getLocType() {
        // Returns the text built in the constructor and never re-reads the source.
        return mLocType;
    }

}
