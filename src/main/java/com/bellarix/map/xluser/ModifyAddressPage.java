/*
 * Hosts a map screen where the user adjusts an address: dragging the AMap view or tapping the
 * locate button moves the camera, and the new center is reverse-geocoded into a Stop that the
 * bottom card's confirm button sends back through IModifyCallback. onCreate must run before init,
 * because init reads mMapContainer and aMap, which onCreate and findViews set up. Camera listeners
 * store the previous and current centers and schedule a ReverseGeoTask through mapChangeSearch.
 * handleReverseGeoCodeResult turns the reply into mStartAddressStop, which StationHandler,
 * EventCenter and the analytics reports all read. The mCurrentMode and mLastMode pair changes only
 * through updateLocationMode, and it decides which point counts as the request point and which
 * reports fire.
 */
package com.bellarix.map.xluser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.wellaria.zenverex.businesss.helper.LocationParamsBuilder;
import com.wellaria.zenverex.businesss.helper.MapLocationClient;
import com.wellaria.zenverex.businesss.helper.MapPickUtils;
import com.wellaria.zenverex.businesss.helper.SrcTagTracker;
import com.wellaria.zenverex.businesss.helper.StationHandler;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.event.EventCenter;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogFilter;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.common.utils.ViewUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.CustomStyleMapUtils;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.pick.OnLocationModeChangeListener;
import com.wellaria.zenverex.xluser.utils.LocationUtils;
import com.wellaria.zenverex.xluser.utils.ParamsUtil;
import com.wellaria.zenverex.xluser.utils.StopFactory;
import com.wellaria.zenverex.xluser.view.HomeStationSelectView;
import com.bellarix.map.xluser.interfaces.IModifyAddress;
import com.bellarix.map.xluser.interfaces.IModifyCallback;
import com.bellarix.map.xluser.view.AddressCardView;
import com.bellarix.map.xluser.view.ModifyPoiSearchView;
import com.bellarix.map.xluser.view.PointerViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Forwards lifecycle calls to MapView and MapLocationClient, and keeps all picking state in its
 * fields; listeners registered on the map and the views read and change these fields on the main
 * thread.
 */
public  class ModifyAddressPage implements IModifyAddress {


    private static final String TAG = "ModifyAddressPage";

    /**
     * Used for the permission check, for finishing the screen, for isFinishing, and as the owner
     * passed to StationHandler and MapLocationClient.
     */
    private final Activity activity;

    private final Context context;

    private AMap aMap;
    private MapView aMapView;

    private MapLocationClient mAMapLocationClient;
    private StationHandler mStationHandler;
    /**
     * Set by ReverseGeoTask.run to the point of the newest request; ReverseGeoCallback drops any
     * reply whose task target differs from it, so only the latest request reaches
     * handleReverseGeoCodeResult.
     */
    LatLng mCurrentRGeoTarget;

    /**
     * 最近一次根据获取的数据
     */
    private Stop mStartAddressStop = null;

    /**
     * Both are written in onCameraChangeFinish; mLastCenter takes the target of the previously
     * finished camera position and stays null until a second finish.
     */
    private LatLng mLastCenter;// 上一次触发拖动时地图中心位置的经纬度
    private LatLng mCenterPoint;// 当前触发拖动时地图中心位置的经纬度

    //当前地图状态
    private CameraPosition mLastMapStatus;

    //是否正在拖动地图
    private boolean isMoving = false;

    /**
     * -1 until the first updateLocationMode call. The code treats 6 and 7 as attach modes and 4, 8
     * and 11 as recommendation modes. It sets 0 on a drag, 3 when the map loads and 9 from the
     * locate button; other values arrive from Stops and StationHandler.
     */
    public int mCurrentMode = -1;
    /**
     * Holds the value mCurrentMode had before the latest updateLocationMode call.
     */
    public int mLastMode = -1;


    private AddressCardView mBottomCardView;
    private ModifyPoiSearchView mPoiSearchView;
    //地图的罩布局
    private ViewGroup mMapContainer;
    private PointerViewWrapper mPointerViewWrapper;

    /**
     * Set in init; the click handlers that use it can only fire after init has run.
     */
    private IModifyCallback mModifyCallback;
    /**
     * Main-looper handler that delays reverse-geocode tasks and posts one pin report; onDestroy
     * removes everything still pending on it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recently scheduled task; mapChangeSearch replaces it without removing
     * earlier ones from the handler, so stale replies are filtered through mCurrentRGeoTarget.
     */
    private Runnable mReverseGeoCodeRunnable;
    /**
     * Center marker whose top margin updateVisibleMapHeight aligns with the map's anchor point.
     */
    private View mapGuideCenterPoint;
    /**
     * Request point chosen by getRequestStop for the latest result; it is reused while the mode
     * stays in 6 or 7.
     */
    private Stop mCurrentRequestStop;

    /**
     * 0 means not measured yet; the layout listener in initViewHigh fills it once.
     */
    private int mVisibleMapHeight = 0;
    /**
     * Target of the last programmatic camera move; any camera finish clears it, and StationHandler
     * reads it through getMovingLatLng.
     */
    private LatLng mMovingNewLatLng = null;
    private OnLocationModeChangeListener mLocationModeChangeListener;
    /**
     * Location the locate button last moved to; in mode 9 it lets a repeated tap with an unchanged
     * fix be ignored.
     */
    private LatLng lastCurrentLocation;

    /**
     * Created on the first updateDotLine call and reused afterwards.
     */
    private Polyline polyline;
    /**
     * Stop passed to init; onMapLoaded shows it first, and the search view uses its city for the
     * initial label.
     */
    private Stop mSimpleStop;

    /**
     * Reused two-point buffer for the dotted line.
     */
    private final List<LatLng> list = new ArrayList<>();

    /**
     * Only stores the activity and its application context; views, map and helpers come later from
     * onCreate and init.
     */
    public ModifyAddressPage(Activity activity, int transferType) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }


    /**
     * Needs mMapContainer, which onCreate sets before calling it; MapView.onCreate gets the saved
     * state before getMap, so the map exists when it is styled and configured.
     */
    private void findViews(ViewGroup container, Bundle savedInstanceState) {
        aMapView = container.findViewById(R.id.map);
        aMapView.onCreate(savedInstanceState);
        aMap = aMapView.getMap();
        CustomStyleMapUtils.setMapCustomStyleByBytes(context,aMap);
        mapGuideCenterPoint = container.findViewById(R.id.map_guide_center_point);
        ImageView ivLocationBtn = container.findViewById(R.id.iv_location_btn);
        ivLocationBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // Without fine-location permission the callback shows its permission dialog and
                // the map stays where it is.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    mModifyCallback.showLocationPermissionDialog();
                    return;
                }
                LatLng currentLocation = mAMapLocationClient.getMyLocation();
                // A repeated tap while already in mode 9 does nothing if the fix moved less than
                // 0.000002 degrees on both axes, so there is no second move and no second report.
                if (mCurrentMode == 9) {
                    boolean isSamePoint = isSamePoint(lastCurrentLocation,currentLocation);
                    if (isSamePoint) return;
                }
                // The mode becomes 9 before the move, so the camera finish that follows sees mode
                // 9 and schedules a reverse geocode.
                EventCenter.getInstance().sendEvent(8);
                updateLocationMode(9);
                // Animates only while the bubble window is visible; otherwise the camera jumps.
                moveMapToPosition(currentLocation,mPointerViewWrapper.isBubbleWindowVisible());
                lastCurrentLocation = currentLocation;
            }
        });

        //底部业务布局
        mBottomCardView = mMapContainer.findViewById(R.id.hdv_address);
        // Sends whatever mStartAddressStop holds; it is null when the last reverse geocode
        // produced no stop.
        mBottomCardView.setConfirmListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (mModifyCallback != null) {
                    LogUtils.debug(TAG, "send stop = " + mStartAddressStop + "", new Object[0]);
                    mModifyCallback.onSelectAddress(mStartAddressStop);
                }
            }
        });
    }


    /**
     * Inflated by onCreate into the container.
     */
    public static int getLayoutId() {
        return R.layout.mbsp_activity_modify_address;
    }

    /**
     * 根据当前定位模式选出作为请求点的 Stop
     */
    private Stop  getRequestStop(Stop currentStartAddress){
        // Called with the freshly built mStartAddressStop. In modes 4, 8 and 11 that stop is its
        // own request point.
        if (isRecommend(mCurrentMode)) {
            return mStartAddressStop;
        } else if (isInAttach() && isRecommend(mLastMode)) {
            return currentStartAddress == null ? mStartAddressStop : currentStartAddress;
        }else if (isInAttach()) {
            // Moving between modes 6 and 7 keeps the earlier request stop, so consecutive attach
            // results share one request point.
            if (isLastStatusInAttach() && mCurrentRequestStop != null) {
                return mCurrentRequestStop;
            }
            // Until a previous center exists, the earlier request stop is used, or the current
            // stop if there is none.
            if (mLastCenter == null) {
                return mCurrentRequestStop == null ? mStartAddressStop  : mCurrentRequestStop;
            }
            // Otherwise the request point is the previous camera center; a new Stop holding only
            // that coordinate is made unless the passed stop already sits exactly on it.
            if (!isSameAddress(mLastCenter,currentStartAddress)) {
                currentStartAddress =  new Stop();
                currentStartAddress.setLatLonGcj(mLastCenter);
            }
            return currentStartAddress;
        } else {
             // In every other mode the request point is the current camera center, reusing
             // mStartAddressStop when it lies exactly there.
             if (isSameAddress(mCenterPoint,mStartAddressStop)) {
                 return mStartAddressStop;
             }
             currentStartAddress =  new Stop();
             currentStartAddress.setLatLonGcj(mCenterPoint);
            return currentStartAddress;
        }
    }



    /**
     * 处理mapChangeSearch的逆地址解析结果
     *
     * @param gEntity        逆地址对象
     * @param updateType  触发逆地址编码的类型
     * @param lastUpdateType  上一个触发逆地址编码的类型为了点到静，和关联点
     */
    final void handleReverseGeoCodeResult(final RGeoEntity gEntity, final int updateType, final int lastUpdateType) {
        // Runs on the UI thread because it touches views and the same fields the camera listeners
        // change.
        ViewUtils.runOnUiThread(() -> {
            // The previous stop is passed to the factories, and the field is cleared first, so a
            // rejected result leaves mStartAddressStop null.
            Stop previousStop = mStartAddressStop;
            mStartAddressStop = null;
            // Update types 6 and 7 build the stop through StationHandler.createStop; all other
            // types use StopFactory.getStopByRGeo.
            boolean isStationChange = updateType == 6 || updateType == 7;
            // A stop is built only when an address component exists and ParamsUtil accepts its
            // adcode; a null entity from the error path falls through to the else branch.
            if (gEntity != null && gEntity.getAddressComponent() != null && ParamsUtil.isAdcodeValid(gEntity.getAddressComponent().getAdcode())) {
                if (isStationChange) {
                    mStartAddressStop = mStationHandler.createStop(gEntity, MapPickUtils.getOpenCities(), updateType,  previousStop);
                    if (mStartAddressStop != null) {
                        // Station stops are tagged with lastUpdateType, other stops with
                        // updateType.
                        mStartAddressStop.setSrcTag(lastUpdateType);
                    }
                }else {
                    mStartAddressStop = StopFactory.getStopByRGeo(gEntity, MapPickUtils.getOpenCities(), updateType,  previousStop,false);
                    if (mStartAddressStop != null) {
                        mStartAddressStop.setSrcTag(updateType);
                    }
                }

            }
            if (mStartAddressStop != null) {
                // The request point comes from the mode state at the moment the reply arrives, not
                // at the moment the request was made.
                mCurrentRequestStop =  getRequestStop(mStartAddressStop);
                mStartAddressStop.setRequestPoint(mCurrentRequestStop);
                // While in mode 6, a reply started by another mode is dropped after the stop and
                // request point are stored, so no events or reports are sent.
                if (updateType != mCurrentMode && mCurrentMode == 6) {
                    return;
                }

                mStationHandler.onAddressUpdated(mStartAddressStop, updateType, lastUpdateType);
                LogFilter.logError(TAG, "handleReverseGeoCodeResult mStartAddressStop = " + mStartAddressStop);
                boolean isPointAddress = false;
                if (mStartAddressStop == null) {
                    isPointAddress = true;
                } else if (!isStationChange) {
                    isPointAddress = true;
                }

                // Here isPointAddress is false only for update types 6 and 7.
                EventCenter.getInstance().sendEvent(3, isPointAddress, mStartAddressStop);
                EventCenter.getInstance().sendEvent(6, mStartAddressStop);
                mPoiSearchView.setTvCityName(mStartAddressStop.getCity());
                // Uses the mode current at reply time and the request's lastUpdateType; it reports
                // only when either one is 9.
                resetUserLocationReport(mStartAddressStop,mCurrentMode,lastUpdateType);
                moveToPointsOfInterest(mStartAddressStop,mCurrentMode);
                movePointToStatic(mStartAddressStop,mCurrentMode);
            } else {
                // No stop: a formatted address equal to that exact country-level string sets the
                // city label to a country name.
                if (gEntity != null && gEntity.getFormattedAddress() != null && "中华人民共和国".equals(gEntity.getFormattedAddress())) {
                    mPoiSearchView.setTvCityName("中国");
                }
                // Event 9 is sent when the city code is empty. With no POIs, event 10 is sent only
                // if city checking is enabled and MapPickUtils.checkCityCode accepts the code,
                // otherwise event 9. Every other case, including a null entity, sends event 7.
                if (gEntity != null && gEntity.getAddressComponent() != null && TextUtils.isEmpty(gEntity.getAddressComponent().getCityCode())) {
                    EventCenter.getInstance().sendEvent(9);
                } else if (gEntity != null && gEntity.getAddressComponent() != null && gEntity.getAddressComponent().getPois().size() == 0) {
                    if (!TextUtils.isEmpty(gEntity.getAddressComponent().getCityCode()) && !MapPickUtils.isCityCheckDisabled() && MapPickUtils.checkCityCode(gEntity.getAddressComponent().getCityCode())) {
                        EventCenter.getInstance().sendEvent(10);
                    } else {
                        EventCenter.getInstance().sendEvent(9);
                    }
                } else {
                    EventCenter.getInstance().sendEvent(7);
                }
            }
        });
    }

    private void initMapSetting() {
        // Zoom is limited to 3–20, and rotation and tilt are off; pinch zoom is scaled around the
        // map center so the pinned target stays put.
        aMap.setMaxZoomLevel(20.0F);
        aMap.setMinZoomLevel(3.0F);

        UiSettings uiSettings = aMap.getUiSettings();
        //不显示视野范围内的标尺
        if (uiSettings != null) {
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setGestureScaleByMapCenter(true);
        }
        aMap.addOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // The first ACTION_MOVE whose camera target differs from the last finished
                // position counts as a drag. It sets mode 0 once per gesture, guarded by isMoving
                // until ACTION_UP. Before the first camera finish, no drag is detected.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && !isMoving) {
                    LatLng target = aMap.getCameraPosition().target;
                    if (mLastMapStatus != null && MapPickUtils.isLatLngChanged(mLastMapStatus.target, target)) {
                        updateLocationMode(0);
                        SrcTagTracker.updateSrcTag(0);
                        isMoving = true;
                    }
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP && isMoving) {
                    isMoving = false;
                }
            }
        });
        aMap.addOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition mapStatus) {
                // Event 0 is sent on every change whose target differs from the last finished one,
                // and on every change before any finish.
                if (mLastMapStatus == null || MapPickUtils.isLatLngChanged(mLastMapStatus.target, mapStatus.target)) {
                    EventCenter.getInstance().sendEvent(0);
                }
                // The dotted line follows the center during the whole move, not only at the end.
                updateDotLine(mAMapLocationClient.getMyLocation(),mapStatus.target);

            }

            @Override
            public void onCameraChangeFinish(CameraPosition mapStatus) {
                updateDotLine(mAMapLocationClient.getMyLocation(),mapStatus.target);
                CameraPosition cameraPosition = aMap.getCameraPosition();
                if (cameraPosition == null) {
                    return;
                }
                LogFilter.logError(TAG, "onCameraChangeFinish mLocationMode = " + mCurrentMode);
                // mLastCenter must read mLastMapStatus before it is replaced; otherwise both
                // centers would be equal and no movement would be detected.
                mCenterPoint = cameraPosition.target;
                mMovingNewLatLng = null;
                mLastCenter = mLastMapStatus != null ? mLastMapStatus.target : null;
                mLastMapStatus = cameraPosition;
                // In mode 3, set when the map loads, finishes only update the stored positions; no
                // lookup or report follows.
                if (mCurrentMode == 3) {
                    return;
                }
                // A lookup is needed when the center moved, or when the current stop's update type
                // differs from the mode. Only modes 0, 2, 6, 7 and 9 then schedule one, with the
                // 300 ms delay.
                if (MapPickUtils.isLatLngChanged(mLastCenter, mCenterPoint) || (mStartAddressStop != null && mStartAddressStop.getAddressUpdateType() != mCurrentMode)) {
                    if (mCurrentMode == 0 ||
                            mCurrentMode == 2 ||
                            mCurrentMode == 6 ||
                            mCurrentMode == 7 ||
                            mCurrentMode == 9 ||
                            mCurrentMode == 3) {
                        EventCenter.getInstance().sendEvent(1);
                        mapChangeSearch(mCenterPoint, true, mCurrentMode,mLastMode);
                    }
                    // Mode 10 resends the current stop's events and pin report without a reverse
                    // geocode.
                    if (MapPickUtils.isLatLngChanged(mLastCenter, mCenterPoint) && mCurrentMode == 10) {
                        EventCenter.getInstance().sendEvent(3, true, mStartAddressStop);
                        EventCenter.getInstance().sendEvent(6, mStartAddressStop);
                        movePointToStatic(mStartAddressStop,mCurrentMode);
                    }
                }
                // Recommendation modes make the chosen stop its own request point; the pin report
                // is posted, so it runs after this callback returns.
                if (MapPickUtils.isLatLngChanged(mLastCenter, mCenterPoint) && isRecOrSug()) {
                    EventCenter.getInstance().sendEvent(3, true, mStartAddressStop);
                    EventCenter.getInstance().sendEvent(6, mStartAddressStop);
                    if (mStartAddressStop != null) {
                        mCurrentRequestStop = mStartAddressStop;
                        mStartAddressStop.setRequestPoint(mStartAddressStop);
                        mStartAddressStop.setSrcTag(mCurrentMode);
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            movePointToStatic(mStartAddressStop,mCurrentMode);
                        }
                    });
                }
                // If the center did not move and no bubble is shown, events 3 and 6 are resent for
                // the current stop.
                if (!MapPickUtils.isLatLngChanged(mLastCenter, mCenterPoint) && !mPointerViewWrapper.isBubbleWindowVisible()) {
                    EventCenter.getInstance().sendEvent(3, true, mStartAddressStop);
                    EventCenter.getInstance().sendEvent(6, mStartAddressStop);
                }
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Mode 3 is set before anything else, so the camera finish caused by the following
                // move is not geocoded.
                updateLocationMode(3);
                if (aMapView == null || isFinishing()) {
                    return;
                }
                mStartAddressStop = mSimpleStop;
                // If init's stop has no coordinate, the camera stays put, though mStartAddressStop
                // already holds that stop.
                if (mStartAddressStop.getLatLonGcj() == null ) {
                    return;
                }
                LogFilter.logError(TAG, "onMapLoaded location = " + mSimpleStop.getLatLonGcj());
                moveMapToPosition(mStartAddressStop.getLatLonGcj(),false);
                EventCenter.getInstance().sendEvent(3, false, mStartAddressStop);
                EventCenter.getInstance().sendEvent(6, mStartAddressStop);
            }
        });
    }

    private void initPoiSearchView() {
        mPoiSearchView = mMapContainer.findViewById(R.id.poi_search);
        // Uses init's stop city, or a fixed default city when it is empty; buttons pass the
        // current mStartAddressStop to the callback.
        mPoiSearchView.setTvCityName(TextUtils.isEmpty(mSimpleStop.getCity()) ? "北京" : mSimpleStop.getCity());
        mPoiSearchView.setIModifyPoiSearchView(new ModifyPoiSearchView.IModifyPoiSearchView(){
            @Override
            public void onClickListenerCancel() {
                activity.finish();
            }

            @Override
            public void onClickListenerCity() {
                if (mModifyCallback != null) {
                    mModifyCallback.clickGoCityPage(mStartAddressStop);
                }
            }

            @Override
            public void onClickListenerPoiSearch() {
                if (mModifyCallback != null) {
                    mModifyCallback.clickGoPoiSearchPage(mStartAddressStop);
                }
            }
        });
    }

    private void initViewHigh() {
        mMapContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Only the first layout with no height set counts: visible height is 80% of screen
                // height, e.g. a 2000 px screen gives 1600.
                if (mVisibleMapHeight == 0) {
                    int height = (int) (DisplayUtils.getScreenHeight(activity) * 0.8F);
                    updateVisibleMapHeight(height);
                }
            }
        });
    }

    final boolean isFinishing() {
        // A destroyed activity also counts, so delayed work stops after onDestroy as well.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private boolean isInAttach(){
        return mCurrentMode == 6 || mCurrentMode == 7;
    }
    private boolean isLastStatusInAttach(){
        return mLastMode == 6 || mLastMode == 7;
    }

    private boolean isRecOrSug(){
        return mCurrentMode == 8 || mCurrentMode == 4
                || mCurrentMode == 11;
    }

    private boolean isRecommend(int mode){
        // Same set of modes as isRecOrSug, but checks any given mode, such as mLastMode.
        return mode == 8 || mode == 4
                || mode == 11;
    }

    /**
     * Compares with exact double equality, so any rounding difference counts as a different point;
     * a null on either side gives false.
     */
    private boolean isSameAddress(LatLng point, Stop currentRequestStop){
        return point != null && currentRequestStop != null &&  currentRequestStop.getLatLonGcj() != null
                && point.longitude == currentRequestStop.getLatLonGcj().longitude && point.latitude == currentRequestStop.getLatLonGcj().latitude ;
    }

    private boolean isSamePoint(LatLng lastLocation,LatLng currentLocation){
        // Null on either side gives false, so the first locate tap always proceeds.
        return lastLocation != null && currentLocation != null
               && Math.abs(lastLocation.latitude - currentLocation.latitude) < 0.000002
                && Math.abs(lastLocation.longitude - currentLocation.longitude) < 0.000002;
    }

    /**
     * Always zooms to 17; the target is kept in mMovingNewLatLng until the next camera finish
     * clears it.
     */
    private void moveMapToPosition(LatLng latLng,boolean isAnim){
        LogFilter.logError(TAG,"moveMapToPosition latLng = " + latLng);
        if (latLng == null) return;
        mMovingNewLatLng = latLng;
        if (isAnim) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,17.0F));
        }else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,17.0F));
        }
    }

    private void updateDotLine(LatLng currentLocation,LatLng target){
        // The list is ordered target then location; the first call creates a dotted 24 px blue
        // line, and later calls only replace its points.
        list.clear();
        list.add(target);
        list.add(currentLocation);
        if (polyline == null) {
            polyline = aMap.addPolyline(new PolylineOptions().
                    addAll(list).setDottedLineType(1)
                    .width(24.0F)
                    .color(Color.parseColor("#007AFF")).setDottedLine(true));
        }else {
            polyline.setPoints(list);
        }
    }


    private void updateVisibleMapHeight(int visibleMapHeight) {
        // Ignores non-positive or unchanged heights; the work is posted so the container has its
        // measured width.
        if (visibleMapHeight != mVisibleMapHeight && visibleMapHeight > 0) {
            if (isFinishing()) return;
            mVisibleMapHeight = visibleMapHeight;
            mMapContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (aMap == null || mMapContainer == null || isFinishing() || mapGuideCenterPoint == null) {
                        return;
                    }
                    // anchorPointX holds the vertical anchor, half the visible height: 1600 gives
                    // a marker top margin of 800 and a map center of (width/2, 800).
                    int anchorPointX = mVisibleMapHeight / 2;
                    int containerWidth = mMapContainer.getWidth();
                    if (containerWidth <= 0) {
                        // Before the container is measured its width is 0, so the screen width is
                        // used instead.
                        containerWidth = DisplayUtils.getScreenWidth(activity);
                    }
                    int centerX = containerWidth / 2;
                    //设置中心点
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mapGuideCenterPoint.getLayoutParams();
                    params.topMargin = anchorPointX;
                    mapGuideCenterPoint.setLayoutParams(params);
                    aMap.setPointToCenter(centerX, anchorPointX);
                }
            });
        }
    }

    @Override
    public LatLng getCurrentLocation() {
       // Returns null before init creates the location client.
       return mAMapLocationClient != null ? mAMapLocationClient.getMyLocation() : null;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * LatLng counterpart of getRequestStop, read by StationHandler. Recommendation modes use the
     * stop's coordinate; entering mode 6 or 7 from them gives the previous center; staying in 6 or
     * 7 reuses the stored request stop; all other modes use the previous or current center.
     */
    public LatLng getRequestPoint(){
        if (isRecommend(mCurrentMode)) {
            return mStartAddressStop == null ? null : mStartAddressStop.getLatLonGcj();
        } else if (isInAttach() && isRecommend(mLastMode)) {
            return mLastCenter;
        }
        else if (isInAttach()) {
            if (isLastStatusInAttach() && mCurrentRequestStop != null) {
                return mCurrentRequestStop.getLatLonGcj();
            }
            return mLastCenter == null ? mCenterPoint : mLastCenter;
        } else {
            return mCenterPoint;
        }
    }


    @Override
    public void init(List<OpenCityEntity> openCityEntities, Stop stop, IModifyCallback callback) {
        // All three arguments are required; mSimpleStop is set before initMapSetting and
        // initPoiSearchView, which both read it.
        if (callback == null || stop ==null || openCityEntities == null) {
            throw new IllegalArgumentException("init error,args is null!");
        }
        this.mModifyCallback = callback;
        this.mSimpleStop = stop;
        // The list is stored in MapPickUtils, where the stop factories read it when building
        // stops.
        MapPickUtils.setOpenCities(openCityEntities);
        initViewHigh();
        initMapSetting();
        HomeStationSelectView mStationSelectView = mMapContainer.findViewById(R.id.station);
        // StationHandler reads the mode, request point and stop through this callback instead of
        // holding copies; page type 0 and "modifypage" identify the page to it.
        mStationHandler = new StationHandler(activity, aMap, mStationSelectView, new StationHandler.PageCallback() {
            @Override
            public void updateLocationMode(int type) {
                ModifyAddressPage.this.updateLocationMode(type);
            }

            @Override
            public int getCurrentMode() {
                return  mCurrentMode;
            }

            @Override
            public int getLastMode() {
                return  mLastMode;
            }

            @Override
            public LatLng getMovingLatLng() {
                return mMovingNewLatLng;
            }

            @Override
            public LatLng getRequestPoint() {
                return  ModifyAddressPage.this.getRequestPoint();
            }

            @Override
            public LatLng getCurrentLocation() {
                return mAMapLocationClient.getMyLocation();
            }

            @Override
            public void setLocationModeChangeListener(OnLocationModeChangeListener listener) {
               ModifyAddressPage.this.setLocationModeChangeListener(listener);
            }

            @Override
            public int getPageType() {
                return 0;
            }

            @Override
            public String getPage() {
                return "modifypage";
            }

            @Override
            public Stop getStartAddressStop() {
                return mStartAddressStop;
            }
        }, mModifyCallback);

        // Created after StationHandler; getCurrentLocation returns null until this point.
        mAMapLocationClient = new MapLocationClient(activity, aMap, this);
        initPoiSearchView();

    }

    public void makeBoundsSuitable(LatLng currentLatLng){
        // Draws the dotted line between the given point and init's stop.
        updateDotLine(currentLatLng,mSimpleStop.getLatLonGcj());
    }

    /**
     * 移动地图后重新获取点的地址信息
     */
    public void mapChangeSearch(LatLng newLatLng, boolean isDelay, final int updateType, final int lastUpdateType) {
        if (mMainHandler == null || isFinishing()) {
            return;
        }
        mReverseGeoCodeRunnable = new ReverseGeoTask(this,newLatLng,isDelay,updateType,lastUpdateType);
        // Runs immediately or after 300 ms; the task records its target only when it actually
        // runs.
        mMainHandler.postDelayed(mReverseGeoCodeRunnable, isDelay ? 300L : 0);
    }


    /**
     * 根据地址移动地图的位置
     */
    @Override
    public void moveMapToAddress(Stop stop) {
        if (stop != null) {
            // The stop's own update type becomes the mode, so the camera finish after the animated
            // move treats the stop as already matching the mode.
            mStartAddressStop = stop;
            mPoiSearchView.setTvCityName(stop.getCity());
            EventCenter.getInstance().sendEvent(6, stop);
            updateLocationMode(stop.getAddressUpdateType());
            SrcTagTracker.updateSrcTag(stop.getAddressUpdateType());
            moveMapToPosition(stop.getLatLonGcj(),true);
            moveToPointsOfInterest(stop,stop.getAddressUpdateType());
        }
    }

    @Override
    public void onUserGrantedLocationPermission() {
        // Starts location only if it is not running yet, so repeated grants do not restart it.
        if (mAMapLocationClient != null && !mAMapLocationClient.isStarted()) {
            mAMapLocationClient.startLocation();
        }
    }

    @Override
    public void onCreate(ViewGroup containerLayout, Toolbar toolbar,Bundle savedInstanceState) {
        if (containerLayout == null ) {
            throw new IllegalArgumentException("container is null!");
        }
        LogFilter.logError(TAG, "onCreate(123)");
        mMapContainer = containerLayout;
        View view = View.inflate(context,getLayoutId(),null);
        // Added at index 0 so the map layout sits beneath the container's other children; the
        // pointer wrapper is created only once.
        mMapContainer.addView(view,0);
        if (mPointerViewWrapper == null) {
            mPointerViewWrapper = new PointerViewWrapper(activity);
            mPointerViewWrapper.init(mMapContainer);
        }
        findViews(mMapContainer,savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume() {
        LogFilter.logError(TAG, "onResume()");
        if (aMapView != null) {
            aMapView.onResume();
        }
        if (mAMapLocationClient != null) {
            mAMapLocationClient.resume();
            mAMapLocationClient.setActive(true);
        }
    }

    @Override
    public void onPause() {
        LogFilter.logError(TAG, "onPause()");
        if (aMapView != null) {
            aMapView.onPause();
        }
        if (mAMapLocationClient != null) {
            mAMapLocationClient.pause();
            mAMapLocationClient.setActive(false);
        }
    }

    @Override
    public void onDestroy() {
        LogFilter.logError(TAG, "onDestroy()");
        if (aMapView != null) {
            // Clearing aMapView makes a late onMapLoaded return early; removing the handler's
            // callbacks drops pending reverse-geocode tasks.
            aMapView.onDestroy();
            aMapView = null;
        }
        if (mAMapLocationClient != null) {
            mAMapLocationClient.destroy();
        }
        EventCenter.getInstance().sendEvent(2);
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }



    public void setLocationModeChangeListener(OnLocationModeChangeListener listener) {
        this.mLocationModeChangeListener = listener;
    }

    public void updateLocationMode(int locationType) {
        LogFilter.logError(TAG, "updateLocationMode locationType = " + locationType);
        // The current value always shifts into mLastMode, so two calls with the same value leave
        // both fields equal.
        mLastMode = mCurrentMode;
        mCurrentMode = locationType;
        if (mLocationModeChangeListener != null) {
            mLocationModeChangeListener.onLocationModeChange(locationType);
        }
    }


    public void movePointToStatic(Stop item,int isChoose) {
        // Builds the "modifypage_pin_move_click" report. The current location is written as
        // "lat,lon", or "0,0" without a fix. With a null stop the point fields are empty strings;
        // otherwise the tracker is updated with the mode before its tag string is read.
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("pid", DelegateContext.getPid());
        map.put("page_id", "modifypage");
        LatLng latLng = mAMapLocationClient.getMyLocation();
        if (latLng != null) {
            map.put("current_location", latLng.latitude + "," + latLng.longitude);
        } else {
            map.put("current_location", "0,0");
        }
        if (item != null) {
            map.put("point_type", MapPickUtils.getPointType(isChoose));
            map.put("point_id", item.getPoiId());
            map.put("point_name", item.getOriginName());
            if (item.isCustomName()) {
                map.put("poi_name_changed_to", item.getName());
            } else {
                map.put("poi_name_changed_to", "");
            }
            map.put("point_address", item.getAddress());
            if (item.getLatLonGcj() != null) {
                map.put("point_location", CommonUtils.lonLatToString(item.getLatLonGcj().longitude, item.getLatLonGcj().latitude));
            }
            map.put("pickup_point_list", item.getPickupPointList());
            map.put("anchor_point_location", item.getAnchorPointLocation());
            SrcTagTracker.updateSrcTag(isChoose);
            map.put("start_point_srctagstr", SrcTagTracker.getSrcTagStr());
        } else {
            map.put("point_type", MapPickUtils.getPointType(isChoose));
            map.put("point_id", "");
            map.put("point_name", "");
            map.put("point_address", "");
            map.put("point_location", "");
        }
        DelegateContext.reportEvent("modifypage_pin_move_click", map);
    }

    public void moveToPointsOfInterest(Stop mStartAddressStop,int updateType) {
        // Reports only update types 4 and 8, labelled "sug" and "rec".
        if (updateType == 4 || updateType == 8) {
            HashMap<String, Object> map = new HashMap<>(8);
            map.put("pid", DelegateContext.getPid());
            map.put("page_id", "modifypage");
            LatLng latLng = mAMapLocationClient.getMyLocation();
            if (latLng != null) {
                map.put("current_location", latLng.latitude + "," + latLng.longitude);
            } else {
                map.put("current_location", "0,0");
            }
            map.put("point_type", updateType == 4 ? "sug" : updateType == 8 ? "rec" : "");
            if (mStartAddressStop != null) {
                map.put("point_id", mStartAddressStop.getPoiId());
                map.put("point_name", mStartAddressStop.getName());
                map.put("point_address", mStartAddressStop.getAddress());
                if (mStartAddressStop.getLatLonGcj() != null) {
                    map.put("point_location", CommonUtils.lonLatToString(mStartAddressStop.getLatLonGcj().longitude, mStartAddressStop.getLatLonGcj().latitude));
                }
            } else {
                map.put("point_id", "");
                map.put("point_name", "");
                map.put("point_address", "");
                map.put("point_location", "");
            }
            DelegateContext.reportEvent("modifypage_pin_to_rec_sug_poi_click", map);
        }
    }

    /**
     * 定位到当前位置时上报埋点
     */
    public void resetUserLocationReport(Stop mStartAddressStop,int currentLocationType,int lastLocationType) {
        // Reports only when either type is 9; here the current location is written longitude
        // first, with the last known location's parameters merged in.
        if (currentLocationType != 9 && lastLocationType != 9) return;
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("page_id", "modifypage");
        map.put("pid", DelegateContext.getPid());
        map.put("point_type", "current_location");
        LatLng latLng = mAMapLocationClient.getMyLocation();
        if (latLng != null) {
            map.put("current_location", latLng.longitude + "," + latLng.latitude);
        } else {
            map.put("current_location", "0,0");
        }
        if (mStartAddressStop != null) {
            map.put("point_id", mStartAddressStop.getPoiId());
            map.put("point_name", mStartAddressStop.getName());
            map.put("point_address", mStartAddressStop.getAddress());
        } else {
            map.put("point_id", "");
            map.put("point_name", "");
            map.put("point_address", "");
        }
        map.putAll(LocationParamsBuilder.build(LocationUtils.getLastLocation()));
        DelegateContext.reportEvent("modifypage_pin_to_current_location_click", map);
    }
}
