/*
 * Carries the start-up parameters for the order map: app and driver source, map type, coordinate
 * type, user ids, map options, order and vehicle data, overlay images, pick-up orders and several
 * boolean switches. Instances are made only through the nested Builder, whose build() hands every
 * builder field to the private constructor by reference. Builder(MapOrderBusinessOption) copies an
 * existing option back into a builder so that a changed one can be derived. On a built option, the
 * only setters change map type, coordinate type, map options and the two weather values.
 * printParams writes most values to the warning log for tracing.
 */
package com.wellaria.zenverex.mb.options;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.mb.entity.OrderInfo;
import com.wellaria.zenverex.mb.entity.VehicleInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 地图业务库的初始化参数，包括地图类型，地图策略
 */
public class MapOrderBusinessOption {

    private final int mAppSource;
    private int mDriverSource;
    private MapType mMapType;
    /**
     * Four strategy switches in the order set by Builder.strategyFlags: isBus,
     * isStagingInterested, isTmc, isTraffic. The array object comes straight from the builder, so
     * it is the same array the builder holds.
     */
    private final boolean[] mStrategyFlags;
    private final String mUserId;
    private final String mEuid;
    private CoordinateType mCoordType;

    //地图相关参数
    private MapOptions mMapOptions;

    /**
     * 订单信息
     */
    private final OrderInfo mOrderInfo;

    private final OrderOverlayOptions mOrderOverlayOptions;

    //是否大车订单
    private final boolean mIsBigCar;
    //天气类型，默认-1
    private int weatherType = -1;

    //天气强度
    private int weatherIntensity;

    /**
     * mPhysicsTruckInfo and mOrderTruckInfo are separate VehicleInfo values set through separate
     * builder calls; this class only stores and logs them.
     */
    private final VehicleInfo mPhysicsTruckInfo;

    private final VehicleInfo mOrderTruckInfo;

    private boolean useHllMap = false;

    // 是否有大搬运
    private boolean isPorter;

    // 三段路的订单
    private final List<OrderInfo> pickUpOrderInfos;

    //大车算路灰度是否命中
    private boolean isHitBigCarMultipleRoute;
    //大车tts交通管制提示是否命中
    private boolean isHitBigCarTrafficControlTip;
    //大车tts交通管制内容是否命中
    private boolean isHitBigCarTrafficControlContent;

    public int getAppSource() {
        return mAppSource;
    }

    public CoordinateType getCoordType() {
        return mCoordType;
    }

    public int getDriverSource() {
        return mDriverSource;
    }

    public String getEuid() {
        return mEuid;
    }

    public boolean getIsBigCar() {
        return mIsBigCar;
    }

    public MapOptions getMapOptions() {
        return mMapOptions;
    }

    public MapType getMapType() {
        return mMapType;
    }

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    public OrderOverlayOptions getOrderOverlayOptions() {
        return mOrderOverlayOptions;
    }

    public VehicleInfo getOrderTruckInfo() {
        return mOrderTruckInfo;
    }

    public VehicleInfo getPhysicsTruckInfo() {
        return mPhysicsTruckInfo;
    }

    public List<OrderInfo> getPickUpOrderInfos() {
        return pickUpOrderInfos;
    }

    public boolean[] getStrategyFlags() {
        return mStrategyFlags;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getWeatherIntensity() {
        return weatherIntensity;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public boolean isHitBigCarMultipleRoute() {
        return isHitBigCarMultipleRoute;
    }

    public boolean isHitBigCarTrafficControlContent() {
        return isHitBigCarTrafficControlContent;
    }

    public boolean isHitBigCarTrafficControlTip() {
        return isHitBigCarTrafficControlTip;
    }

    public boolean isPorter() {
        return isPorter;
    }

    public boolean isUseHllMap() {
        return useHllMap;
    }

    /**
     * Logs at warning level under the tag BusinessOption. Object fields are turned into JSON
     * through GsonUtil so their nested values appear, while the flag array uses Arrays.toString.
     * mEuid, mOrderOverlayOptions and both weather values are left out of the message.
     */
    public void printParams() {
        LogUtils.w("BusinessOption", "init params: \n" +
            "mMapType:" + mMapType + ", " +
            "mAppSource:" + mAppSource + ", " +
            "mDriverSource:" + mDriverSource + ", " +
            "mStrategyFlags:" + Arrays.toString(mStrategyFlags) + ", " +
            "useHllMap:" + useHllMap + ", " +
            "mIsBigCar:" + mIsBigCar + ", " +
            "mCoordType:" + mCoordType + ", " +
            "mUserId:" + mUserId + ", " +
            "mMapOptions:" + GsonUtil.toJson(mMapOptions) + ", " +
            "mOrderInfo:" + GsonUtil.toJson(mOrderInfo) + ", " +
            "mPhysicsTruckInfo:" + GsonUtil.toJson(mPhysicsTruckInfo) + ", " +
            "mOrderTruckInfo:" + GsonUtil.toJson(mOrderTruckInfo) + ", " +
            "isPorter:" + isPorter + ", " +
            "pockUpOrderInfo:" + GsonUtil.toJson(pickUpOrderInfos) + ", "+
            "isHitBigCarMultipleRoute:" + isHitBigCarMultipleRoute + ", "+
            "isHitBigCarTrafficControlTip:" + isHitBigCarTrafficControlTip + ", "+
            "isHitBigCarTrafficControlContent:" + isHitBigCarTrafficControlContent
        );
    }

    public MapOrderBusinessOption setCoordType(CoordinateType coordType) {
        mCoordType = coordType;
        return this;
    }

    /**
     * A null argument is ignored and the current options are kept, so this cannot clear
     * mMapOptions; unlike setMapType and setCoordType it returns nothing and cannot be chained.
     */
    public void setMapOptions(MapOptions mapOptions) {
        if (mapOptions != null) {
            mMapOptions = mapOptions;
        }
    }

    public MapOrderBusinessOption setMapType(MapType mapType) {
        mMapType = mapType;
        return this;
    }


    /**
     * The weather fields exist only on the built option: neither the builder nor the constructor
     * sets them, so a new option starts with weatherType -1 and weatherIntensity 0 until these
     * setters run. Builder(MapOrderBusinessOption) does not carry them over either.
     */
    public void setWeatherIntensity(int weatherIntensity) {
        this.weatherIntensity = weatherIntensity;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    /**
     * Copies each builder field across by assignment, so the strategy array, the map options, the
     * order data and the pick-up list are shared with the builder rather than duplicated.
     */
    private MapOrderBusinessOption(Builder builder) {
        mAppSource = builder.mAppSource;
        mDriverSource = builder.mDriverSource;
        mMapType = builder.mMapType;
        mStrategyFlags = builder.mStrategyFlags;
        mUserId = builder.mUserId;
        mEuid = builder.mEuid;
        mCoordType = builder.mCoordType;
        mMapOptions = builder.mMapOptions;
        mOrderInfo = builder.mOrderInfo;
        mOrderOverlayOptions = builder.mOrderOverlayOptions;
        mIsBigCar = builder.mIsBigCar;
        mPhysicsTruckInfo = builder.mPhysicsTruckInfo;
        mOrderTruckInfo = builder.mOrderTruckInfo;
        useHllMap = builder.useHllMap;
        isPorter = builder.isPorter;
        pickUpOrderInfos = builder.pickUpOrderInfos;
        isHitBigCarMultipleRoute = builder.isHitBigCarMultipleRoute;
        isHitBigCarTrafficControlTip = builder.isHitBigCarTrafficControlTip;
        isHitBigCarTrafficControlContent = builder.isHitBigCarTrafficControlContent;
    }


    /**
     * Collects parameters one chained call at a time. Any value never given stays at the Java
     * default (0, false or null), except mStrategyFlags, which starts with isBus on and the other
     * three off.
     */
    public static class Builder {
        private int mAppSource;
        private int mDriverSource;
        private MapType mMapType;
        /**
         * A new array is created for each builder, and build() passes this very array to the
         * option. Calling strategyFlags on the same builder after build() therefore also changes
         * the flags of the option already built.
         */
        private boolean[] mStrategyFlags = new boolean[]{true, false, false, false};
        private String mUserId;
        private String mEuid;
        private CoordinateType mCoordType;
        private MapOptions mMapOptions;
        private OrderInfo mOrderInfo;
        private OrderOverlayOptions mOrderOverlayOptions;
        /**
         * 是否是大车
         */
        private boolean mIsBigCar;

        private VehicleInfo mPhysicsTruckInfo;

        private VehicleInfo mOrderTruckInfo;

        private boolean useHllMap = false;

        private boolean isPorter;

        private List<OrderInfo> pickUpOrderInfos;

        // 大车算路灰度
        private boolean isHitBigCarMultipleRoute;
        // 大车tts交通管制提示命中
        private boolean isHitBigCarTrafficControlTip;
        // 大车tts交通管制内容命中
        private boolean isHitBigCarTrafficControlContent;

        public Builder appSource(int mAppSource) {
            this.mAppSource = mAppSource;
            return this;
        }

        /**
         * An empty builder; call the chained setters and then build(). No field is required or
         * checked, so build() succeeds even with nothing set.
         */
        public Builder() {
        }

        /**
         * Each call makes a new option from the builder's current values. The builder can be
         * reused, but objects passed in by reference are shared by every option built from it.
         */
        public MapOrderBusinessOption build() {
            return new MapOrderBusinessOption(this);
        }

        public Builder coordType(CoordinateType mCoordType) {
            this.mCoordType = mCoordType;
            return this;
        }

        public Builder driverSource(int mDriverSource) {
            this.mDriverSource = mDriverSource;
            return this;
        }

        public Builder euid(String mEuid) {
            this.mEuid = mEuid;
            return this;
        }

        public Builder isBigCar(boolean isBigCar) {
            this.mIsBigCar = isBigCar;
            return this;
        }

        public Builder mapOptions(MapOptions mapOptions) {
            this.mMapOptions = mapOptions;
            return this;
        }

        public Builder mapType(MapType mapType) {
            this.mMapType = mapType;
            return this;
        }

        public Builder orderInfo(OrderInfo orderInfo) {
            mOrderInfo = orderInfo;
            return this;
        }

        public Builder orderOverlayOptions(OrderOverlayOptions orderOverlayOptions) {
            mOrderOverlayOptions = orderOverlayOptions;
            return this;
        }

        public Builder orderTruckInfo(VehicleInfo mOrderTruckInfo) {
            this.mOrderTruckInfo = mOrderTruckInfo;
            return this;
        }

        public Builder physicsTruckInfo(VehicleInfo mPhysicsTruckInfo) {
            this.mPhysicsTruckInfo = mPhysicsTruckInfo;
            return this;
        }

        public Builder pickUpOrderInfos(List<OrderInfo> pickUpOrderInfos) {
            this.pickUpOrderInfos = pickUpOrderInfos;
            return this;
        }

        public Builder setHitBigCarMultipleRoute(boolean hitBigCarMultipleRoute) {
            isHitBigCarMultipleRoute = hitBigCarMultipleRoute;
            return this;
        }

        public Builder setHitBigCarTrafficControlContent(boolean hitBigCarTrafficControlContent) {
            isHitBigCarTrafficControlContent = hitBigCarTrafficControlContent;
            return this;
        }

        public Builder setHitBigCarTrafficControlTip(boolean hitBigCarTrafficControlTip) {
            isHitBigCarTrafficControlTip = hitBigCarTrafficControlTip;
            return this;
        }

        public Builder setPorter(boolean porter) {
            isPorter = porter;
            return this;
        }

        /**
         * Writes into the existing array in place at fixed positions 0 to 3. For example,
         * strategyFlags(false, true, false, true) turns the default [true, false, false, false]
         * into [false, true, false, true].
         */
        public Builder strategyFlags(boolean isBus, boolean isStagingInterested, boolean isTmc, boolean isTraffic) {
            mStrategyFlags[0] = isBus;
            mStrategyFlags[1] = isStagingInterested;
            mStrategyFlags[2] = isTmc;
            mStrategyFlags[3] = isTraffic;
            return this;
        }

        public Builder useHllMap(boolean useHllMap) {
            this.useHllMap = useHllMap;
            return this;
        }

        public Builder userId(String mUserId) {
            this.mUserId = mUserId;
            return this;
        }

        /**
         * Starts a builder from an existing option so that a few values can be changed before
         * build(). The strategy array is taken by reference, so strategyFlags on this builder also
         * rewrites the flags of the source option. The weather values are not copied, and the new
         * option starts again at -1 and 0.
         */
        public Builder(MapOrderBusinessOption businessOption) {
            this.mAppSource = businessOption.mAppSource;
            this.mDriverSource = businessOption.mDriverSource;
            this.mMapType = businessOption.mMapType;
            this.mStrategyFlags = businessOption.mStrategyFlags;
            this.mUserId = businessOption.mUserId;
            this.mEuid = businessOption.mEuid;
            this.mCoordType = businessOption.mCoordType;
            this.mMapOptions = businessOption.mMapOptions;
            this.mOrderInfo = businessOption.mOrderInfo;
            this.mOrderOverlayOptions = businessOption.mOrderOverlayOptions;
            this.mIsBigCar = businessOption.mIsBigCar;
            this.mPhysicsTruckInfo = businessOption.mPhysicsTruckInfo;
            this.mOrderTruckInfo = businessOption.mOrderTruckInfo;
            this.useHllMap = businessOption.useHllMap;
            this.isPorter = businessOption.isPorter;
            this.pickUpOrderInfos = businessOption.pickUpOrderInfos;
            this.isHitBigCarMultipleRoute = businessOption.isHitBigCarMultipleRoute;
            this.isHitBigCarTrafficControlTip = businessOption.isHitBigCarTrafficControlTip;
            this.isHitBigCarTrafficControlContent = businessOption.isHitBigCarTrafficControlContent;
        }
    }
}
