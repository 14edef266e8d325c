/*
 * Tracks the pickup-station areas that HLLRecommendSpotManager reports and forwards them,
 * converted to StationInfo, to a single OnAreaChangedListener. It keeps the last area list,
 * whether the point is inside an area, the selected area id, and the current and previous location
 * modes. onLocationModeChange must be fed for the DIRECT classification and the replay checks to
 * work. onAreaChanged tags each update NORMAL or DIRECT from those modes. Camera stops and
 * attached recommend spots replay the stored list as NORMAL when the mode moved from 4, 8 or 11 to
 * 6 or 7 while inside an area.
 */
package com.wellaria.zenverex.xluser.pick.station;

import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.pickupspot.AreaInfo;
import com.amap.pickupspot.RecommendSpotInfo;
import com.amap.pickupspot.RecommendSpotManager;
import com.wellaria.zenverex.xluser.pick.OnLocationModeChangeListener;
import com.wellaria.zenverex.xluser.pick.custom.HLLRecommendSpotManager;
import com.wellaria.zenverex.xluser.pick.custom.HllRecommendSpotInfo;
import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点管理类
 */
public class StationManager implements
        AMap.OnCameraChangeListener,
        RecommendSpotManager.OnAreaChangedListener,
        OnLocationModeChangeListener,
        HLLRecommendSpotManager.AttachRecommendSpotCallback {
    /**
     * These int values are what reaches the listener as areaChangedType.
     */
    @SuppressWarnings("WeakerAccess")
    public @interface AreaChangedType{
        /**
         * 正常区域变化回调
         */
        int NORMAL = 0;

        int DIRECT = 1;

        int ATTACHED = 2;
    }

    private OnAreaChangedListener mListener;
    private List<StationInfo> mCurrentAreaInfoList;
    private HLLRecommendSpotManager mRecommendSpotManager;
    private boolean isInArea = false;
    private int mLocationMode;
    private int mLastLocationMode;
    private @AreaChangedType int mAreaChangedType = AreaChangedType.NORMAL;
    private List<AreaInfo> mLastStationList;
    private String mCurrentAreaId;

    public StationManager(HLLRecommendSpotManager requestHelper) {
        this.mRecommendSpotManager = requestHelper;
        // Registering here makes area updates from the spot manager arrive in onAreaChanged.
        this.mRecommendSpotManager.setOnAreaChangedListener(this);
    }

    /**
     * Returns the entry whose id equals mCurrentAreaId, or the first entry when none matches, and
     * null for a null or empty list. Example: list [A, B] with id "B" gives B, and id "C" gives A.
     */
    private StationInfo findCurrentStationInfo() {
        if (getCurrentAreaInfoList() == null || getCurrentAreaInfoList().isEmpty()){
            return null;
        }
        for (StationInfo stationInfo: getCurrentAreaInfoList()) {
            if (stationInfo == null || !TextUtils.equals(stationInfo.getId(), mCurrentAreaId)){
                continue;
            }
            return stationInfo;
        }
        return getCurrentAreaInfoList().get(0);
    }

    /**
     * Only ids are compared, position by position; names are ignored. A null list on either side
     * counts as different, so the first update after construction always clears the selected id.
     */
    private boolean isSameList(List<AreaInfo> areaList, List<AreaInfo> toCompareList){
        if (areaList == null || toCompareList == null){
            return false;
        }
        int areaSize = areaList.size();
        int toCompareSize = toCompareList.size();
        if (areaSize != toCompareSize) {
            return false;
        }
        for (int i = 0; i < areaSize; i++) {
            AreaInfo areaInfo = areaList.get(i);
            AreaInfo toAreaInfo = toCompareList.get(i);
            if (areaInfo == null || toAreaInfo == null) {
                return false;
            }
            if (!TextUtils.equals(areaInfo.getId(), toAreaInfo.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null input gives an empty list, and null entries are skipped, so the result can be shorter
     * than the input.
     */
    public List<StationInfo> covertStationInfoList(List<AreaInfo> areaInfoList) {
        List<StationInfo> stationInfoList = new ArrayList<>();
        if (areaInfoList == null){
            return stationInfoList;
        }
        for (AreaInfo areaInfo : areaInfoList) {
            if (areaInfo == null) {
                continue;
            }
            StationInfo stationInfo = new StationInfo();
            stationInfo.setId(areaInfo.getId());
            stationInfo.setName(areaInfo.getName());
            stationInfoList.add(stationInfo);
        }
        return stationInfoList;
    }

    public @AreaChangedType int getAreaChangedType() {
        return mAreaChangedType;
    }

    public List<StationInfo> getCurrentAreaInfoList() {
        return mCurrentAreaInfoList;
    }

    public boolean isDirectAreaChangedType(){
        return isInArea() && getAreaChangedType() == AreaChangedType.DIRECT;
    }

    public boolean isInArea() {
        return isInArea;
    }

    @Override
    public void onAreaChanged(List<AreaInfo> areaList) {
        // A null or empty list means the point left all areas, and the selected id is cleared too.
        if (areaList != null && !areaList.isEmpty()) {
            this.isInArea = true;
        } else {
            this.isInArea = false;
            this.mCurrentAreaId = null;
        }
        // The selected id survives only when the new ids match the previous ones in the same
        // order: [a, b] to [a, b] keeps it, [a, b] to [b, a] clears it.
        if (!isSameList(mLastStationList, areaList)){
            this.mCurrentAreaId = null;
        }
        mLastStationList = areaList;
        List<StationInfo> stationInfoList = covertStationInfoList(areaList);
        // With no listener set, the type is not recomputed and keeps its previous value.
        if (mListener != null) {
            this.mAreaChangedType = AreaChangedType.NORMAL;
            // Example: mode 6 reached from 5 gives DIRECT; mode 6 reached from 4 stays NORMAL.
            if (mLocationMode == 5 || mLocationMode == 3) {
                this.mAreaChangedType = AreaChangedType.DIRECT;
            }
            if (mLocationMode == 6) {
                if (mLastLocationMode == 5
                        || mLastLocationMode == 3) {
                    this.mAreaChangedType = AreaChangedType.DIRECT;
                }
            }
            mListener.onAreaChanged(stationInfoList, this.isInArea, mAreaChangedType, mCurrentAreaId);
        }
        // The list is stored after the callback, so during the callback getCurrentAreaInfoList
        // still returns the previous list.
        this.mCurrentAreaInfoList = stationInfoList;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        triggerOnAreaChanged();
    }

    @Override
    public void onLocationModeChange(int locationMode) {
        // The old mode is saved before it is overwritten, so two calls are needed before both
        // fields hold reported modes.
        this.mLastLocationMode = this.mLocationMode;
        this.mLocationMode = locationMode;
    }

    @Override
    public void onSelectedArea(AreaInfo areaInfo) {
    }

    /**
     * The id is stored locally before it is forwarded, so the next onAreaChanged can keep it if
     * the list is unchanged.
     */
    public void selectArea(String stationId) {
        this.mCurrentAreaId = stationId;
        this.mRecommendSpotManager.selectArea(stationId);
    }

    public void setOnAreaChangedListener(OnAreaChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * 定位模式切换到定位成功且处于站点区域内时，回调区域变化
     */
    private void triggerOnAreaChanged() {
        boolean shouldTrigger = false;
        // Example: previous mode 4, current 7, inside an area, so the stored list is replayed; a
        // previous mode of 5 never triggers.
        if (mLastLocationMode == 4
                || mLastLocationMode == 8
                || mLastLocationMode == 11) {
            if ((mLocationMode == 6
                    || mLocationMode == 7) && isInArea()) {
                shouldTrigger = true;
            }
        }
        if (shouldTrigger && mListener != null) {
            // The replay passes a null selected id, not mCurrentAreaId.
            mListener.onAreaChanged(getCurrentAreaInfoList(), isInArea, AreaChangedType.NORMAL, null);
        }
    }

    @Override
    public void attachedRecommendSpot(RecommendSpotInfo recommendSpotInfo, HllRecommendSpotInfo hllRecommendSpotInfo) {
        if (mListener != null && isInArea){
            triggerOnAreaChanged();
        }
    }

    @Override
    public void attachedRecommendSpotFailed(RegeocodeAddress regeocodeAddress) {
        // Only the in-area flag is cleared; the stored list and selected id stay until the next
        // onAreaChanged.
        this.isInArea = false;
    }
}
