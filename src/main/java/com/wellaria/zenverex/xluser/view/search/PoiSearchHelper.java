/*
 * Resolves a picked search stop into the stop that is handed back to the search view.
 * getRecommendList sends the stop, the device location and address details to the recommendation
 * service. When the result is not in the area and a recommended spot is marked for adsorption,
 * that spot's location is reverse-geocoded and a stop rebuilt from the result replaces the
 * original. Every path, including failures, ends in onItemClickByChecked and hides the search
 * progress dialog. The listeners, page type, page origin and open city list are read inside the
 * callbacks, so they should be set before a request starts.
 */
package com.wellaria.zenverex.xluser.view.search;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.AbUtil;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.http.RGeoMapService;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.pick.custom.http.HLLRecommendService;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;
import com.wellaria.zenverex.xluser.utils.ParamsUtil;
import com.wellaria.zenverex.xluser.utils.PickLocationUtils;
import com.wellaria.zenverex.xluser.utils.StopFactory;
import com.wellaria.zenverex.xluser.view.search.interfaces.PoiItemClickListener;
import com.wellaria.zenverex.xluser.view.search.interfaces.PoiSearchViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoiSearchHelper {

    private static final String TAG = "PoiSearchView|PoiHelper";

    private PoiSearchViewListener mPoiSearchViewListener;
    private PoiItemClickListener mPoiItemClickListener;

    private int mPageType;
    /**
     * Defaults to 1, so without setCurrentInputSize page origin 10 still takes the
     * search-view-listener path in onItemClickByChecked.
     */
    private int mCurrentInputSize = 1;
    private int mPageFrom;
    private List<OpenCityEntity> mOpenCityList;

    /**
     * Scans in list order and returns the location string of the first non-null spot whose
     * isAdsorb is true; it returns an empty string when no spot qualifies, and the caller reads
     * that as "keep the original stop".
     */
    private String getAbsorbPoint(List<HllRecommendSpotModel> spotModels, Stop stop, int pageType) {
        for (int i = 0; i < spotModels.size(); i++) {
            HllRecommendSpotModel spotModel = spotModels.get(i);
            if (spotModel != null && spotModel.isAdsorb()) {
                return spotModel.getLocation();
            }
        }
        return "";
    }

    /**
     * 处理rgeo 返回的结果
     *
     * @param stop   搜索点
     * @param entity 吸附rgeo
     * @param type
     */
    private void handleReverseGeoCodeResult(Stop stop, RGeoEntity entity, int type) {

        // The rgeo result is used only when it has an address component with a valid adcode; a
        // failed request arrives here with a null entity and also falls back to the original stop.
        if (entity != null && entity.getAddressComponent() != null && ParamsUtil.isAdcodeValid(entity.getAddressComponent().getAdcode())) {
            Stop rgeoStop = StopFactory.getStopByRGeo(entity, mOpenCityList, type, null, true);
            // When StopFactory builds no stop, the original is delivered and the method returns
            // early after hiding the dialog, so the shared hide call at the end is not reached as
            // well.
            if (rgeoStop == null) {
                onItemClickByChecked(mPageType, stop);
                mPoiSearchViewListener.hideSearchProgressDialog();
                return;
            }
            rgeoStop.setAddressUpdateType(6);
            // The rebuilt stop keeps the user's chosen name and the recommendation request id,
            // plus the poi id and address when dropoff optimisation is on, so only the geocoded
            // details come from the adsorbed point.
            rgeoStop.setName(stop.getName());

            if (AbUtil.isDropoffOptimisationEnabled()) {
                rgeoStop.setPoiId(stop.getPoiId());
                rgeoStop.setAddress(stop.getAddress());
            }

            rgeoStop.setRequestId(stop.getRequestId());
            LogUtils.logDebug(TAG, "推荐点吸附前 原来的数据 = " + JsonUtils.toJson(stop));
            LogUtils.logDebug(TAG, "推荐点吸附后 新的自建推荐点 = " + JsonUtils.toJson(rgeoStop));
            onItemClickByChecked(mPageType, rgeoStop);
        } else {
            onItemClickByChecked(mPageType, stop);
        }
        mPoiSearchViewListener.hideSearchProgressDialog();
    }

    private void startRgeo(Stop stop, int type, String latLng) {
        // The requested point is parsed up front so that succeed can overwrite the entity's latLng
        // with it, placing the rebuilt stop exactly at the adsorb point.
        final LatLng finalLatLng = CommonUtils.stringToLatLng(latLng);//将请求的latLng&entity.latLng 返回修正
        RGeoMapService.reverseGeocodeReq(RGeoMapService.createRGeoParams(latLng, String.valueOf(1000)), new CallBack<RGeoEntity>() {
            @Override
            public void error(int i) {
                // A failed request goes through the same handler with a null entity, which
                // delivers the unchanged stop.
                handleReverseGeoCodeResult(stop, null, type);
            }

            @Override
            public void succeed(RGeoEntity rGeoEntity) {
                if (rGeoEntity != null) {
                    rGeoEntity.setLatLng(finalLatLng);
                }
                handleReverseGeoCodeResult(stop, rGeoEntity, type);
            }
        });
    }

    /**
     * 获取推荐点列表，不管有没有成功
     *
     * @param stop
     * @param type
     */
    public void getRecommendList(Stop stop, int type) {

        // Device latitude, longitude and accuracy are sent only when a location fix exists;
        // without one, accuracy is sent as "-1".
        HashMap<String, String> addressInfo = new HashMap<>();
        String locationFrom = "";
        AMapLocation location = PickLocationUtils.getMapLocation();
        if (location != null) {
            String lat = location.getLatitude() + "";
            String lon = location.getLongitude() + "";
            addressInfo.put("device_lat", lat);
            addressInfo.put("device_lon", lon);
            addressInfo.put("accuracy", String.valueOf(location.getAccuracy()));
        } else {
            addressInfo.put("accuracy", "-1");
        }
        addressInfo.put("device_coordType", "gcj02ll");
        // The poi fields default to empty strings and are filled from the stop only when
        // isRec_Sug_Address accepts its address update type, with empty values mapped to "".
        addressInfo.put("poiid", "");
        addressInfo.put("poi", "");
        addressInfo.put("addr", "");
        if (HLLReCommendUtils.isRec_Sug_Address(stop.getAddressUpdateType())) {
            addressInfo.put("poiid", TextUtils.isEmpty(stop.getPoiId()) ? "" : stop.getPoiId());
            addressInfo.put("poi", TextUtils.isEmpty(stop.getName()) ? "" : stop.getName());
            addressInfo.put("addr", TextUtils.isEmpty(stop.getAddress()) ? "" : stop.getAddress());
        }
        // Page origin 8 maps to "enterprise_page", and origins 2, 10 and 12 map to "mainpage"; any
        // other origin sends an empty string.
        if (mPageFrom == 8) {
            locationFrom = "enterprise_page";
        } else if (mPageFrom == 2
                || mPageFrom == 10
                || mPageFrom == 12) {
            locationFrom = "mainpage";
        }
        HLLRecommendService.getRecommendList(mPageType, stop, locationFrom, type, stop.getLatLonGcj(), addressInfo, new CallBack<HllRecommendEntity>() {
            @Override
            public void error(int i) {
                onItemClickByChecked(mPageType, stop);
                mPoiSearchViewListener.hideSearchProgressDialog();
            }

            @Override
            public void succeed(HllRecommendEntity recommendEntity) {
                if (recommendEntity != null) {
                    // The request id is stored on the original stop, so it also reaches a rebuilt
                    // stop, because handleReverseGeoCodeResult copies it across.
                    stop.setRequestId(recommendEntity.getRequestId());
                }

                if (HLLReCommendUtils.isInArea(recommendEntity)) {
                    onItemClickByChecked(mPageType, stop);
                    mPoiSearchViewListener.hideSearchProgressDialog();
                } else {
                    List<HllRecommendSpotModel> recommendSpotModels = recommendEntity.getRecommendstops();
                    // Only a non-empty spot list with an adsorb spot triggers reverse geocoding;
                    // an empty or null list keeps the original stop.
                    if (recommendSpotModels != null && recommendSpotModels.size() > 0) {
                        String absorbPoint = getAbsorbPoint(recommendSpotModels, stop, type);
                        if (TextUtils.isEmpty(absorbPoint)) {
                            onItemClickByChecked(mPageType, stop);
                            mPoiSearchViewListener.hideSearchProgressDialog();
                        } else {
                            // The progress dialog stays up here and is hidden only when the rgeo
                            // callback reaches handleReverseGeoCodeResult.
                            startRgeo(stop, type, absorbPoint);
                        }
                    } else {
                        onItemClickByChecked(mPageType, stop);
                        mPoiSearchViewListener.hideSearchProgressDialog();
                    }
                }
            }
        }
        );
    }

    /**
     * For page origin 10 with an input size other than 1, the stop goes only to the item click
     * listener and is dropped if none is set. Otherwise it is wrapped in a one-element list for
     * the search view listener. Callers pass mPageType as stopPosition.
     */
    public void onItemClickByChecked(int stopPosition, Stop stop) {
        if (mPageFrom == 10 && mCurrentInputSize != 1) {
            if (mPoiItemClickListener != null) {
                mPoiItemClickListener.onPoiClicked(stopPosition, stop);
                return;
            } else {
                return;
            }
        }
        if (mPoiSearchViewListener == null) {
            return;
        }
        List<Stop> stops = new ArrayList<>();
        stops.add(stop);
        mPoiSearchViewListener.onClickPoiItem(stopPosition, stops);
    }

    /**
     * This setter and setPageFrom and setPageType return this so they can be chained.
     */
    public PoiSearchHelper setCurrentInputSize(int currentInputSize) {
        this.mCurrentInputSize = currentInputSize;
        return this;
    }

    public void setOpenCityList(List<OpenCityEntity> cityList) {
        this.mOpenCityList = cityList;
    }

    public PoiSearchHelper setPageFrom(int pageFrom) {
        this.mPageFrom = pageFrom;
        return this;
    }

    public PoiSearchHelper setPageType(int pageType) {
        this.mPageType = pageType;
        return this;
    }

    public void setPoiItemClickListener(PoiItemClickListener listener) {
        this.mPoiItemClickListener = listener;
    }

    public void setPoiSearchViewListener(PoiSearchViewListener listener) {
        this.mPoiSearchViewListener = listener;
    }
}
