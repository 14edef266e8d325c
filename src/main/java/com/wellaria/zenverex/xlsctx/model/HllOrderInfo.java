/*
 * Holds one order's data for the map: ids, type codes, start and end places with their source
 * tags, way points, car-share details, vehicle and a countdown. Most members plainly store and
 * return values. getStartPoi and getEndPoi build a fresh PoiItem from the stored address,
 * coordinate and POI id, and they include the id only for certain source tags. Before an id is
 * included it must pass isPoiIdValid, which reads the online config from XLControlManagerUtil on
 * each call, so a config change affects the next PoiItem built.
 */
package com.wellaria.zenverex.xlsctx.model;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.component.XLControlManagerUtil;
import com.wellaria.zenverex.map.xlcommon.model.MapOnlineConfig;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.mb.entity.PoiItem;

import java.util.List;

public class HllOrderInfo {
    /**
     * Both countdown fields start at 180 and change only through their setters; nothing here
     * decreases the remaining value or keeps it at or below the total.
     */
    private int mTotalCountDownTime = 180;
    private int mRemainCountDownTime = 180;
    private String mOrderId;
    private OrderType mOrderType;
    private int mOrderSubType;//就近单[0, "通用业务"],扫码单[1, "扫码单"],人工代下单[2, "人工代下单"],无障碍优享单[3, "无障碍业务"],小拉直发单[4, "小拉直发业务"], 货运直发单[5]
    private long mUseCarTime;//用车时间
    private List<HLLWayPointInfo> mCarShareWayPoints;//顺风单:顺风时的途径点
    /**
     * Defaults to 0, which equals CarShareOtherOrderState.OTHER_ORDER_STATE_UN_SPECIFIED.
     */
    private int mCarShareOtherOrderState;//顺风单:顺风的前置订单状态
    private String mStartPoiId;
    private String mStartAddress;
    private LatLng mStartLatLng;
    private String mEndPoiId;
    private String mEndAddress;
    private LatLng mEndLatLng;

    private List<PoiItem> mWayPoints; //当前订单的货运途经点列表

    private String mDriverId;

    /**
     * Source tags for the start and end places. getStartPoi and getEndPoi compare them with the
     * literals sug, savedaddr and, for the end only, rec to decide whether the POI id is copied
     * into the built PoiItem.
     */
    private String mStartPoiSource;

    private String mEndPoiSource;

    private HllVehicleInfo mVehicleInfo;

    private String mCarShareId;
    private int mCarShareDowngrade;

    /**
     * Decides whether a POI id may be put into a built PoiItem. When the online config and its
     * POI-id-verify section both exist and verification is disabled, any id passes, even null or
     * empty. Otherwise, including when either config is null, the id must be non-empty and shorter
     * than 19 characters. An 18-character id passes; a 19-character one fails, and the caller then
     * substitutes an empty string.
     */
    private boolean isPoiIdValid(String id) {
        MapOnlineConfig onlineConfig = XLControlManagerUtil.getOnlineConfig();
        if (onlineConfig != null && onlineConfig.getPoiIdVerify() != null) {
            if (!onlineConfig.getPoiIdVerify().isEnable()) {
                return true;
            }
        }
        return !TextUtils.isEmpty(id) && id.length() < 19;
    }

    public int getCarShareDowngrade() {
        return mCarShareDowngrade;
    }

    public String getCarShareId() {
        return mCarShareId;
    }

    public int getCarShareOtherOrderState() {
        return mCarShareOtherOrderState;
    }

    public List<HLLWayPointInfo> getCarShareWayPoints() {
        return mCarShareWayPoints;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public String getEndAddress() {
        return mEndAddress;
    }

    public LatLng getEndLatLng() {
        return mEndLatLng;
    }

    /**
     * Builds a new PoiItem for the destination on every call. For the tags sug, savedaddr and rec,
     * the id goes through isPoiIdValid and is replaced by an empty string when it fails. For any
     * other tag, including null (TextUtils.equals matches null only to null), no id is set and
     * only the address and coordinate are used.
     */
    public PoiItem getEndPoi() {
        LogUtils.logDebug("HllOrderInfo", "mEndPoiSource" + mEndPoiSource);
        if (TextUtils.equals("sug", mEndPoiSource)) {
            //联想有poiId
            return new PoiItem().poiId(isPoiIdValid(mEndPoiId) ? mEndPoiId : "").title(mEndAddress).latLng(mEndLatLng);
        }
        if (TextUtils.equals("savedaddr", mEndPoiSource)) {
            //常用地有poiId
            return new PoiItem().poiId(isPoiIdValid(mEndPoiId) ? mEndPoiId : "").title(mEndAddress).latLng(mEndLatLng);
        }
        if (TextUtils.equals("rec", mEndPoiSource)) {
            //历史地址
            return new PoiItem().poiId(isPoiIdValid(mEndPoiId) ? mEndPoiId : "").title(mEndAddress).latLng(mEndLatLng);
        }
        //地图选点
        return new PoiItem().title(mEndAddress).latLng(mEndLatLng);

    }

    public String getEndPoiId() {
        return mEndPoiId;
    }

    public String getEndPoiSource() {
        return mEndPoiSource;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getOrderSubType() {
        return mOrderSubType;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public int getRemainCountDownTime() {
        return mRemainCountDownTime;
    }

    public String getStartAddress() {
        return mStartAddress;
    }

    public LatLng getStartLatLng() {
        return mStartLatLng;
    }

    /**
     * Follows the same rules as getEndPoi, except that only sug and savedaddr carry an id here. A
     * start place tagged rec takes the last branch and is built without a POI id, and no log line
     * is written.
     */
    public PoiItem getStartPoi() {
        if (TextUtils.equals("sug", mStartPoiSource)) {
            //联想有poiId
            return new PoiItem().poiId(isPoiIdValid(mStartPoiId) ? mStartPoiId : "").title(mStartAddress).latLng(mStartLatLng);
        }
        if (TextUtils.equals("savedaddr", mStartPoiSource)) {
            //常用地有poiId
            return new PoiItem().poiId(isPoiIdValid(mStartPoiId) ? mStartPoiId : "").title(mStartAddress).latLng(mStartLatLng);
        }
        //地图选点
        return new PoiItem().title(mStartAddress).latLng(mStartLatLng);
    }

    public String getStartPoiId() {
        return mStartPoiId;
    }

    public String getStartPoiSource() {
        return mStartPoiSource;
    }

    public int getTotalCountDownTime() {
        return mTotalCountDownTime;
    }

    public long getUseCarTime() {
        return mUseCarTime;
    }

    public HllVehicleInfo getVehicleInfo() {
        return mVehicleInfo;
    }

    public List<PoiItem> getWayPoints() {
        return mWayPoints;
    }

    public void setCarShareDowngrade(int carShareDowngrade) {
        mCarShareDowngrade = carShareDowngrade;
    }

    public void setCarShareId(String carShareId) {
        mCarShareId = carShareId;
    }

    public void setCarShareOtherOrderState(int carShareOtherOrderState) {
        mCarShareOtherOrderState = carShareOtherOrderState;
    }

    public void setCarShareWayPoints(List<HLLWayPointInfo> carShareWayPoints) {
        mCarShareWayPoints = carShareWayPoints;
    }

    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    public void setEndAddress(String endAddress) {
        mEndAddress = endAddress;
    }

    public void setEndLatLng(LatLng endLatLng) {
        mEndLatLng = endLatLng;
    }

    public void setEndPoiId(String endPoiId) {
        mEndPoiId = endPoiId;
    }

    public void setEndPoiSource(String endPoiSource) {
        mEndPoiSource = endPoiSource;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Returns this so it can be chained, as setWayPoints does; the other setters return nothing.
     */
    public HllOrderInfo setOrderSubType(int orderSubType) {
        mOrderSubType = orderSubType;
        return this;
    }

    public void setOrderType(OrderType orderType) {
        mOrderType = orderType;
    }

    public void setRemainCountDownTime(int remainCountDownTime) {
        mRemainCountDownTime = remainCountDownTime;
    }

    public void setStartAddress(String startAddress) {
        mStartAddress = startAddress;
    }

    public void setStartLatLng(LatLng startLatLng) {
        mStartLatLng = startLatLng;
    }

    public void setStartPoiId(String startPoiId) {
        mStartPoiId = startPoiId;
    }

    public void setStartPoiSource(String startPoiSource) {
        mStartPoiSource = startPoiSource;
    }

    public void setTotalCountDownTime(int totalCountDownTime) {
        mTotalCountDownTime = totalCountDownTime;
    }

    public void setUseCarTime(long useCarTime) {
        mUseCarTime = useCarTime;
    }

    public void setVehicleInfo(HllVehicleInfo vehicleInfo) {
        mVehicleInfo = vehicleInfo;
    }

    public HllOrderInfo setWayPoints(List<PoiItem> wayPoints) {
        mWayPoints = wayPoints;
        return this;
    }

    /**
     * These int codes are separate from the OrderType enum held in mOrderType; nothing in this
     * class converts between them.
     */
    public interface HllOrderType {
        int TYPE_PERSONAL = 100;
        /**
         * 急速单
         */
        int TYPE_FAST = 102;

        int TYPE_ENTERPRISE = 101;
    }


    /**
     * Named values for mOrderSubType, matching the code list in that field's comment.
     */
    public interface HllOrderSubType {
        /**
         * 就近单[0, "通用业务"]
         */
        int TYPE_GENERAL_ORDER = 0;

        /**
         * 扫码单[1, "扫码单"]
         */
        int TYPE_CODE_ORDER = 1;

        /**
         * 人工代下单[2, "人工代下单"]
         */
        int TYPE_AGENCY_ORDER = 2;

        /**
         * 无障碍优享单[3, "无障碍业务"]
         */
        int TYPE_OLD_MAN_ACCESSIBLE_ORDER = 3;

        /**
         * 小拉直发单[4, "小拉直发业务"]
         */
        int TYPE_XL_DIRECT_DELIVERY_ORDER = 4;

        /**
         * 货运直发单[5, "货运直发业务"]
         */
        int TYPE_HLL_DIRECT_DELIVERY_ORDER = 5;
    }
}
