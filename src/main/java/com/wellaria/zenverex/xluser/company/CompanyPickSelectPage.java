/*
 * Drives the start-point section of a company car pick page: it inflates the address view, decides
 * the start stop and hands each change to the delegate. After onCreate has inflated the view, init
 * either shows a given stop or starts a one-shot device location. The first fix, a chosen map
 * point and a searched POI all reach mapChangeSearch, which queues a reverse-geocode request on
 * the main handler. ReverseGeoCallback drops stale responses by comparing against
 * mCurrentRGeoTarget and falls back to the map SDK geocoder, and handleReverseGeoCodeResult turns
 * the result into mStartAddressStop. setStartPointAddress is the common exit for start-point
 * changes: it updates the view, notifies the delegate, reports analytics and clears the stop when
 * its city is not open.
 */
package com.wellaria.zenverex.xluser.company;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.http.RGeoMapService;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.common.utils.ViewUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.PermissionUtils;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.pick.BizLocationManger;
import com.wellaria.zenverex.xluser.pick.custom.http.HLLRecommendService;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;
import com.wellaria.zenverex.xluser.utils.ParamsUtil;
import com.wellaria.zenverex.xluser.utils.PickLocationUtils;
import com.wellaria.zenverex.xluser.utils.StopFactory;
import com.wellaria.zenverex.xluser.view.CompanyAddressView;

import java.util.HashMap;
import java.util.List;

public class CompanyPickSelectPage implements ICompanyPickSelect {

    private static final String TAG = "CompanyPickSelectPage";
    private final Context context;
    private final Activity activity;
    private CompanyAddressView mCompanyAddressView;
    private ICompanyPickSelectDelegate mGlobalDelegate;
    /**
     * Current start stop; null means none is chosen yet. Async paths check it so that a later
     * device-location result does not replace a stop that is already set.
     */
    private Stop mStartAddressStop = null;
    /**
     * Last non-null list from updateOpenCityList; while it is null or empty, every stop counts as
     * being in an open city.
     */
    private List<OpenCityEntity> mOpenCityList;
    public HLLLocationClient mHLLLocationClient;
    public MyLocationListener mLocationListener = new MyLocationListener();
    /**
     * Current address type, -1 until updateLocationMode is first called; mLastLocationModel keeps
     * the value it replaced.
     */
    public int LOCATION_MODE = -1;
    public int mLastLocationModel = -1;
    private final Handler mAnimHandler = new Handler(Looper.getMainLooper());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recently queued lookup is kept here, so cancelRGeoRequest can remove just that
     * one if it has not run yet.
     */
    private Runnable mReverseGeoCodeRunnable;
    /**
     * Lets only the first location fix start a lookup; later fixes are ignored.
     */
    private boolean isFirstInitLocation = true;
    /**
     * Set when a queued lookup actually runs; ReverseGeoCallback compares its own point to this
     * and drops responses for older points.
     */
    LatLng mCurrentRGeoTarget;
    private LocationManager mLocationManager;

    public CompanyPickSelectPage(Activity activity, int sourceType) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public static int getLayoutId() {
        return R.layout.mbsp_xl_company_pick_location;
    }

    /**
     * Removes a queued lookup that has not started. A request already sent still returns, and its
     * callback is dropped only if a newer lookup has since changed mCurrentRGeoTarget.
     */
    private void cancelRGeoRequest() {
        if (mReverseGeoCodeRunnable != null) {
            mMainHandler.removeCallbacks(mReverseGeoCodeRunnable);
        }
    }

    @Override
    public void init(ICompanyPickSelectDelegate delegate, Stop stop) {
        // The stop is kept only when its srcTag is neither 3 nor -1; otherwise the page locates
        // the device itself. initView uses the view and location manager created in onCreate, so
        // onCreate must run first.
        mGlobalDelegate = delegate;
        if (stop != null && stop.getSrcTag() != 3 &&
                stop.getSrcTag() != -1) {
            mStartAddressStop = stop;
        }
        initView();
    }

    /**
     * Returns the first non-null spot whose isAdsorb is true, or null for a null or empty list or
     * when nothing matches.
     */
    private HllRecommendSpotModel findAttachedHllRecommendSpot(List<HllRecommendSpotModel> stops) {
        if (stops != null && !stops.isEmpty()) {
            for (HllRecommendSpotModel stop : stops) {
                if (stop != null && stop.isAdsorb()) {
                    return stop;
                }
            }
        }
        return null;
    }

    private List<OpenCityEntity> getOpenCityList() {
        return mOpenCityList;
    }

    @Override
    public void onResume() {

    }

    /**
     * An unknown or empty open-city list and a missing stop both count as inside, so a stop is
     * flagged only once a list has arrived that lacks its city.
     */
    public boolean isCurrentStopInOpenCity() {
        List<OpenCityEntity> list = getOpenCityList();
        if (list == null || list.isEmpty()) {
            return true;
        }
        return mStartAddressStop == null || isAddressExistWithOpenCityList(mStartAddressStop);
    }


    /**
     * Queues a reverse-geocode of latLng on the main thread, 300 ms later when delay is set,
     * otherwise on the next loop. Each call overwrites mReverseGeoCodeRunnable without removing
     * the earlier one, so callers that need to replace a pending lookup call cancelRGeoRequest
     * first.
     */
    public void mapChangeSearch(final LatLng latLng, final boolean delay, final int addressType, final String recommand, final boolean isAnchor) {
        if (isFinishing()) {
            return;
        }
        mReverseGeoCodeRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || latLng == null) {
                    return;
                }
                // Recorded before the request is sent, so any response for an earlier point no
                // longer matches and is dropped by ReverseGeoCallback.
                mCurrentRGeoTarget = latLng;
                HashMap<String, String> params = RGeoMapService.createRGeoParams(CommonUtils.
                        lonLatToString(latLng.longitude, latLng.latitude), String.valueOf(1000));
                RGeoMapService.reverseGeocodeReq(params, new ReverseGeoCallback(CompanyPickSelectPage.this, latLng, addressType, recommand, isAnchor));
            }
        };
        mMainHandler.postDelayed(mReverseGeoCodeRunnable, delay ? 300 : 0);
    }

    /**
     * Each async path checks this before touching the view, because the activity may already be
     * gone when a callback arrives.
     */
    final boolean isFinishing() {
        Activity activity = this.activity;
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private boolean isAddressExistWithOpenCityList(Stop queryStop) {
        if (queryStop == null) {
            return false;
        }
        List<OpenCityEntity> list = getOpenCityList();
        if (list == null) {
            return false;
        }
        for (OpenCityEntity openCityEntity : list) {
            if (openCityEntity == null || !openCityEntity.isOpenCity()) {
                continue;
            }
            // Ids are compared as text: an entity city id of 12 becomes "12" and must equal the
            // stop's city id string exactly.
            String cityId = openCityEntity.getCityId() + "";
            if (queryStop.getCityId() != null && queryStop.getCityId().equals(cityId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(ViewGroup parent, Toolbar toolbar, Bundle savedInstanceState) {
        // Without a parent nothing is inflated and mCompanyAddressView stays null.
        if (parent == null) {
            return;
        }
        // The layout is inserted at index 0, beneath any views the parent already holds.
        parent.addView(View.inflate(context, getLayoutId(), null), 0);
        mCompanyAddressView = parent.findViewById(R.id.addressContainer);

        mCompanyAddressView.setCompanyAddressOnClickListener(new CompanyAddressView.CompanyAddressOnClickListener() {
            @Override
            public void onClickStartPoint(View view) {
                if (null != mGlobalDelegate) {
                    mGlobalDelegate.onClickStartAddress();
                }
            }

            @Override
            public void onClickEndPoint(View view) {
                if (null != mGlobalDelegate) {
                    mGlobalDelegate.onClickEndAddress();
                }
            }

            @Override
            public void onClickAddCommonAddress(Bundle bundle) {
                if (mGlobalDelegate != null) {
                    mGlobalDelegate.onClickAddCommonAddress(bundle);
                }
            }

            @Override
            public void onClickEditCommonAddress(Bundle bundle) {
            }

            @Override
            public void onCommonAddressItemClick(CommonAddressInfo addressInfo, int tag) {
                if (mGlobalDelegate != null) {
                    // Builds a stop with address type 11 against the current open-city list; the
                    // end-point report is sent only when a start stop already exists and the built
                    // stop is not null.
                    Stop  stop = StopFactory.getStopByPoi(addressInfo, mOpenCityList, 11);
                    mGlobalDelegate.onSelectCommonAddress(stop);
                    if (mStartAddressStop != null && stop != null) {
                        CompanyReport.reportCompanyEndPoint(stop, 11);
                    }
                }
            }
        });


        // Used by isGpsAndNetError, which init reaches through initView, so it must be set before
        // init runs.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public void onPause() {

    }


    @Override
    public void onDestroy() {
        if (null != mHLLLocationClient) {
            // The listener is unregistered and nulled before the client is stopped and destroyed.
            if (mLocationListener != null) {
                mHLLLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationListener = null;
            }
            mHLLLocationClient.stopLocation();
            mHLLLocationClient.destroy();
        }
        // Clearing both handlers drops any queued reverse-geocode runnable so it cannot fire after
        // the page is gone.
        mAnimHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void selectPoiAddress(double lat, double lng) {
        // Coordinates at or below zero are rejected; for example, (0, 116.4) returns without
        // changing anything.
        if (lat <= 0 || lng <= 0) {
            return;
        }

        // Shows loading first, then geocodes at once with address type 2, no recommendation name
        // and no anchor flag.
        setStartPointAddress(null, CompanyStartAddressState.STATE_LOADING, 3);
        mapChangeSearch(new LatLng(lat, lng), false, 2, "", false);
    }

    @Override
    public void selectPoiSearchAddress(int fromType, Stop poiStop) {
        if (poiStop != null && poiStop.getLatLonGcj() != null) {
            // A queued device-location lookup is cancelled so that it cannot replace the stop
            // chosen here.
            cancelRGeoRequest();
            mStartAddressStop = poiStop;
            int addressUpdateType = mStartAddressStop.getAddressUpdateType();

            updateLocationMode(addressUpdateType);
            setStartPointAddress(mStartAddressStop, CompanyStartAddressState.STATE_LOAD_FINISH, addressUpdateType);

            // Only fromType 0 asks the recommend service for a nearby spot to snap to.
            if (fromType == 0) {
                HashMap<String, String> deviceParams = new HashMap<>();
                // Uses the last fix saved by MyLocationListener; with none, only accuracy "-1" and
                // the coordinate type are sent as device data.
                AMapLocation mapLocation = PickLocationUtils.getMapLocation();
                if (mapLocation != null) {
                    deviceParams.put("device_lat", mapLocation.getLatitude() + "");
                    deviceParams.put("device_lon", mapLocation.getLongitude() + "");
                    deviceParams.put("accuracy", String.valueOf(mapLocation.getAccuracy()));
                } else {
                    deviceParams.put("accuracy", "-1");
                }
                deviceParams.put("device_coordType", "gcj02ll");


                // 列表搜索参数
                deviceParams.put("poiid", "");
                deviceParams.put("poi", "");
                deviceParams.put("addr", "");
                // The search fields start empty and are filled from the stop only when
                // isRec_Sug_Address accepts its address type; null or empty values stay as empty
                // strings.
                if (HLLReCommendUtils.isRec_Sug_Address(mStartAddressStop.getAddressUpdateType())) {
                    deviceParams.put("poiid", TextUtils.isEmpty(mStartAddressStop.getPoiId()) ? "" : mStartAddressStop.getPoiId());
                    deviceParams.put("poi", TextUtils.isEmpty(mStartAddressStop.getName()) ? "" : mStartAddressStop.getName());
                    deviceParams.put("addr", TextUtils.isEmpty(mStartAddressStop.getAddress()) ? "" : mStartAddressStop.getAddress());
                }
                HLLRecommendService.getRecommendList(fromType, mStartAddressStop, "enterprise_page", addressUpdateType, mStartAddressStop.getLatLonGcj(), deviceParams, new CallBack() {
                    @Override
                    public void succeed(Object result) {
                        HllRecommendEntity hllRecommendEntity = (HllRecommendEntity) result;
                        onRecommendResult(hllRecommendEntity);
                    }

                    public void onRecommendResult(HllRecommendEntity result) {
                        if (result == null || result.getRecommendstops() == null || result.getLocation() == null
                                || isFinishing()) {
                            return;
                        }
                        // When the response holds a spot marked for snapping, its location is
                        // geocoded again with the spot's name, and handleReverseGeoCodeResult then
                        // builds the stop from that recommendation.
                        HllRecommendSpotModel spotModel = findAttachedHllRecommendSpot(result.getRecommendstops());
                        if (spotModel != null) {
                            LatLng target = CommonUtils.stringToLatLng(spotModel.getLocation());
                            if (target != null) {
                                mapChangeSearch(target, false, addressUpdateType, spotModel.getName(), false);
                            }
                        }
                    }

                    @Override
                    public void error(int code) {

                    }
                });
            }
        } else {
            // A missing stop or a missing GCJ coordinate only shows a toast; the current stop is
            // left as it is.
            MapToastUtils.showToast(context, context.getString(R.string.mbsp_location_error), 1);
        }
    }

    @Override
    public void updateCompanyId(String oupiaoCompanyId) {
        if (null != mCompanyAddressView) {
            mCompanyAddressView.updateCompanyId(oupiaoCompanyId);
        }
    }

    @Override
    public void updateOpenCityList(List<OpenCityEntity> list) {
        // A null list keeps the previous one, but the current stop is still rechecked against it.
        if (list != null) {
            this.mOpenCityList = list;
        }
        // A stop outside the open cities is dropped, and the view switches to the no-open-city
        // state with address type 3.
        if (!isCurrentStopInOpenCity()) {
            mStartAddressStop = null;
            setStartPointAddress(mStartAddressStop, CompanyStartAddressState.STATE_NO_OPEN_CITY, 3);
        }
    }

    final void handleReverseGeoCodeResult(RGeoEntity rGeoEntity, int addressType, String recommendName, boolean isAnchor) {
        //地址信息处理
        ViewUtils.runOnUiThread(() -> {
            // Anchored results come from the first device fix; they are ignored once a start stop
            // exists, so a stop picked in the meantime is kept.
            if (isAnchor && mStartAddressStop != null) return;
            // A result counts only when it has an address component whose adcode ParamsUtil
            // accepts; anything else shows the load-failed state.
            if (rGeoEntity != null && rGeoEntity.getAddressComponent() != null && ParamsUtil.isAdcodeValid(rGeoEntity.getAddressComponent().getAdcode())) {
                // The previous stop is handed to either factory together with the open-city list;
                // if the factory returns null, the view shows load failed.
                Stop stop = mStartAddressStop;
                // True when a recommendation name came in; it is passed to setStartPointAddress as
                // the flag that chooses the report event.
                boolean rec_sug_address = true;
                if (TextUtils.isEmpty(recommendName)) {
                    rec_sug_address = false;
                    mStartAddressStop = StopFactory.getStopByRGeo(rGeoEntity, getOpenCityList(),
                            addressType, stop, false);
                } else {
                    //地址搜索，地吧标信息
                    mStartAddressStop = StopFactory.getStopByRecommendDot(null, recommendName,
                            rGeoEntity, getOpenCityList(), addressType, stop);
                }
                if (mStartAddressStop == null) {
                    setStartPointAddress(null, CompanyStartAddressState.STATE_LOAD_FAIL, addressType);
                } else {
                    setStartPointAddress(mStartAddressStop, CompanyStartAddressState.STATE_LOAD_FINISH, addressType, rec_sug_address);
                }
            } else {
                setStartPointAddress(null, CompanyStartAddressState.STATE_LOAD_FAIL, addressType);
            }
        });
    }

    private void initMyLocation() {
        // Without fine location permission nothing starts, and the view stays in the loading state
        // that initView set.
        if (!PermissionUtils.isGrantedPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        try {
            // The client is built once with a one-shot, high-accuracy, no-address option; later
            // calls only start location again.
            if (null == mHLLLocationClient) {
                mHLLLocationClient = new HLLLocationClient(context, 0);

                HLLLocationClientOption mHLLLocationOption = new HLLLocationClientOption();
                mHLLLocationOption.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
                mHLLLocationOption.setNeedAddress(false);
                mHLLLocationOption.setOnceLocation(true);
                mHLLLocationOption.setLocScene("company_car_pick_location");
                mHLLLocationClient.registerLocationListener(mLocationListener);


                mHLLLocationOption.setForegroundNotificationId(0);
                mHLLLocationClient.setLocationClientOption(mHLLLocationOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == mHLLLocationClient) {
            return;
        }
        mHLLLocationClient.startLocation();

    }


    private void initView() {
        if (mStartAddressStop != null) {
            setStartPointAddress(mStartAddressStop, CompanyStartAddressState.STATE_LOAD_FINISH,
                    3);
        } else {
            // With no network and either GPS off or no fine location permission, the view shows
            // load failed at once instead of locating.
            if (isGpsAndNetError()) {
                setStartPointAddress(null, CompanyStartAddressState.STATE_LOAD_FAIL,
                        3);
            } else {
                setStartPointAddress(null, CompanyStartAddressState.STATE_LOADING,
                        3);
                initMyLocation();
            }
        }

    }


    /**
     * Any network type means no error. Otherwise it returns true when GPS is disabled (checked
     * only if mLocationManager is set) or when fine location permission is missing.
     */
    private boolean isGpsAndNetError() {
        if (!TextUtils.isEmpty(DeviceUtils.getNetType())) {
            return false;
        }
        return null != mLocationManager && !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || !PermissionUtils.isGrantedPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public class MyLocationListener implements IHLLLocationListener {
        @Override
        public void onLocationChanged(HLLLocation hllLocation) {
            ViewUtils.runOnUiThread(() -> {
                // The fix is converted and checked on the UI thread; an error code other than 0, a
                // finishing activity or a coordinate equal to Double.MIN_VALUE all count as a
                // failed fix.
                AMapLocation amapLocation = BizLocationManger.convertHllLocation2AmapLocation(hllLocation);
                if (null != amapLocation && amapLocation.getErrorCode() == 0
                        && !isFinishing()) {

                    if (amapLocation.getLatitude() != Double.MIN_VALUE && amapLocation.getLongitude() != Double.MIN_VALUE) {
                        // Saved so that selectPoiSearchAddress can send it as the device position
                        // with later recommend requests.
                        PickLocationUtils.setMapLocation(amapLocation);
                        moveToFirstLocation(amapLocation);
                    } else {
                        onLocationFail();
                    }
                } else {
                    onLocationFail();
                }
            });
        }

        @Override
        public void onProviderStatusChange(String provider, int status, Bundle bundle) {

        }
    }

    private void moveToFirstLocation(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Only the first fix is used: it sets mode 5, cancels any queued lookup and geocodes
            // after 300 ms as an anchor, which handleReverseGeoCodeResult skips if a stop exists
            // by then.
            if (isFirstInitLocation) {
                isFirstInitLocation = false;
                int mode = 5;
                updateLocationMode(mode);
                cancelRGeoRequest();
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mapChangeSearch(latLng, true, mode, "", true);
            }
        }
    }

    private void updateLocationMode(int mode) {
        LogUtils.logDebug(TAG, "updateLocationMode: " + mode);
        // For example, starting from -1, updateLocationMode(5) leaves mLastLocationModel at -1 and
        // LOCATION_MODE at 5.
        mLastLocationModel = LOCATION_MODE;
        LOCATION_MODE = mode;
    }

    private void onLocationFail() {
        // A failed fix never clears a stop that is already set; failure is shown only when there
        // is none.
        if (mStartAddressStop != null) {
            return;
        }
        setStartPointAddress(null, CompanyStartAddressState.STATE_LOAD_FAIL, 5);
    }

    private void setStartPointAddress(Stop startAddressStop, int type, int addressType) {
        setStartPointAddress(startAddressStop, type, addressType, false);
    }

    /**
     * The open-city check reads mStartAddressStop, which callers set to this same stop before
     * calling. When the check fails, the field is cleared and the state becomes no-open-city, but
     * the stop's name is still shown and the stop is still passed to the delegate and the report.
     */
    private void setStartPointAddress(Stop stop, int type, int addressType, boolean isAnchor) {
        if (stop != null) {
            if (!isCurrentStopInOpenCity()) {
                mStartAddressStop = null;
                type = CompanyStartAddressState.STATE_NO_OPEN_CITY;
            }
            mCompanyAddressView.setStartPointContent(stop.getName(), type);
        } else {
            mCompanyAddressView.setStartPointContent("", type);
        }
        sendStartPointInfo(stop, addressType);
        // CompanyReport skips the event when the stop or its GCJ coordinate is null, so loading
        // and failure states send nothing.
        CompanyReport.reportCompanyStartPoint(stop, addressType, isAnchor);
    }

    private void sendStartPointInfo(Stop addressStop, int addressType) {
        if (mGlobalDelegate != null) {
            mGlobalDelegate.updateStartPointInfo(addressStop, addressType);
        }
    }


    /**
     * Fallback geocoder, used when the service call fails or returns nothing. Only rCode 1000
     * yields an entity; any other code hands null to handleReverseGeoCodeResult, which shows load
     * failed.
     */
    final void thirdReverseGeoStart(LatLng latLng, int addressType, String recommendName, boolean isAnchor) {
        try {
            GeocodeSearch geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    if (isFinishing()) {
                        return;
                    }
                    RGeoEntity rGeoEntity = null;
                    if (rCode == 1000) {
                        rGeoEntity = RGeoMapService.toRGeoEntity(result);
                    }
                    handleReverseGeoCodeResult(rGeoEntity, addressType, recommendName, isAnchor);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // RegeocodeQuery takes 1000 as its search radius in meters around the point.
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 1000f, null);
            query.setExtensions("all");
            geocodeSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
