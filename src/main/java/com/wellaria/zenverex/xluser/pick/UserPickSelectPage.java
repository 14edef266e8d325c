/*
 * Drives a map screen for choosing a pickup start point. An AMap MapView is hosted inside a
 * caller-supplied container, and one of two location clients, picked by
 * LocMdapAdapterUtils.isAddrNewSwitchSwitch(), supplies fixes. Each settled camera position
 * becomes a delayed reverse-geocode task, and its result becomes the current start Stop that is
 * shown on the bubble and address card and handed to the delegate. Location fixes, drags,
 * recommend-spot attachment and external calls all feed updateLocationMode, which keeps a current
 * and a previous mode number. Camera-finish handling, request-point selection, reporting and card
 * text all branch on that pair. onCreate must run before init, because initMap dereferences the
 * aMap obtained in onCreate and initMapPointer returns early without the container set there.
 */
package com.wellaria.zenverex.xluser.pick;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.pickupspot.RecommendSpotInfo;
import com.amap.pickupspot.RecommendSpotManager;
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.businesss.helper.NearbyCarManager;
import com.wellaria.zenverex.businesss.helper.PickEventTracker;
import com.wellaria.zenverex.businesss.helper.PickReporter;
import com.wellaria.zenverex.businesss.helper.PickResourceManager;
import com.wellaria.zenverex.businesss.address.ToastHelper;
import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.map.common.util.LocationUtil;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.MapFlowCounter;
import com.wellaria.zenverex.xlmap.pick.car.CarPrepareCallBack;
import com.wellaria.zenverex.xlmap.pick.car.CarResourceManager;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.view.BaseCommonAddressListener;
import com.wellaria.zenverex.xlmap.common.http.RGeoMapService;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.common.utils.Constants;
import com.wellaria.zenverex.xlmap.common.utils.ViewUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.CustomStyleMapUtils;
import com.wellaria.zenverex.xlsctx.utils.GlobalVariate;
import com.wellaria.zenverex.xlsctx.utils.PermissionUtils;
import com.wellaria.zenverex.xluser.model.HistoryLocation;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.pick.custom.HLLRecommendSpotManager;
import com.wellaria.zenverex.xluser.pick.custom.HllRecommendSpotInfo;
import com.wellaria.zenverex.xluser.pick.custom.model.FenceSource;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;
import com.wellaria.zenverex.xluser.pick.station.OnAreaChangedListener;
import com.wellaria.zenverex.xluser.pick.station.StationManager;
import com.wellaria.zenverex.xluser.utils.LocationUtils;
import com.wellaria.zenverex.xluser.utils.ParamsUtil;
import com.wellaria.zenverex.xluser.utils.PickAddressUtils;
import com.wellaria.zenverex.xluser.utils.PickLocationUtils;
import com.wellaria.zenverex.xluser.utils.StopFactory;
import com.wellaria.zenverex.xluser.view.HomeAddressView;
import com.wellaria.zenverex.xluser.view.HomeStationSelectView;
import com.wellaria.zenverex.xluser.view.PointBubbleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPickSelectPage implements IXLUserPickSelect, HLLRecommendSpotManager.IMapDelegate {

    private static final String TAG = "UserPickSelectPage";
    /**
     * Caps reportLocationSensor: callbacks numbered 1 to 10 are reported, and from the 11th on the
     * method returns at once.
     */
    private static final int MAX_LOCATION_STATICS_TIMES = 10;
    /**
     * Tolerance in degrees for checkLatLngIsChange. Both the latitude and longitude differences
     * must be below it to count as "unchanged". For example, a shift of 0.000005 in each counts as
     * unchanged, while 0.00002 in latitude alone counts as changed.
     */
    private static final double LAT_LON_OFFSET = 0.00001;
    private final Activity activity;
    /**
     * Inside this class, the mode pair is written only by updateLocationMode, which shifts current
     * into last. Both stay -1 until its first call.
     */
    public int mCurrentLocationModel = -1;
    public int mLastLocationModel = -1;
    public AMapLocationClient mLocClient;
    private HLLLocationClient mHllLocationClient;
    private final Context context;
    /**
     * Both handlers are bound to the main looper, so posted work runs on the UI thread.
     * mAnimHandler carries only the car runnable. mMainHandler carries geocode tasks,
     * camera-finish reports and the first-fix toast timer. onDestroy empties both.
     */
    private final Handler mAnimHandler;
    private final Handler mMainHandler;
    private MapView aMapView;
    private AMap aMap;
    /**
     * Stays true until the first valid fix reaches moveToFirstLocation. Until then, onMapLoaded
     * jumps to the history location and the 2.5 s toast timer stays armed.
     */
    private boolean isFirstInitLocation = true;
    private boolean isLocationToastShowed = false;
    /**
     * Set in onMapLoaded or lazily by reportLocationSensor. showLocationToast does nothing while
     * it is null.
     */
    private HistoryLocation mHistoryLocation;
    //定位回调次数
    private int sLocationCallbackTimes = 1;
    LatLng mCurrentRGeoTarget;
    /**
     * Latest valid fix as a LatLng, written only in useLocationCallback and exposed by
     * getCurrentLocation.
     */
    private LatLng mCurrentLocation;
    /**
     * Camera target at the last onCameraChangeFinish. It is the point geocoded and used as the
     * request point outside attach modes.
     */
    private LatLng mCenterPoint;
    /**
     * Previous settled camera target, copied from mLastMapStatus before that field is overwritten.
     * It is null on the first settle, which makes every comparison against it count as "changed".
     */
    private LatLng mLastCenter;
    /**
     * Zero means no height has been applied yet. The layout listener from initMapPointer pushes
     * its default only while this is zero.
     */
    private int mVisibleMapHeight = 0;
    // 对地图进行动画和移动时的新的中心点，如果为空说明没有在动画或移动
    private LatLng mMovingNewLatLng = null;
    // 每一次获取当前定位,起点位置
    private Stop mStartAddressStop = null;
    // 当前反解经纬度，关联起点
    private Stop mCurrentRequestStop;

    private PointBubbleView mPointBubbleView;
    private HomeAddressView mHomeAddressView;
    private HomeStationSelectView mHomeStationSelectView;
    private AMapLocation mMapLocation;
    //定位服务相关
    private LocationManager mLocationManager;
    private OnLocationModeChangeListener mLocationModeChangeListener;
    /**
     * Set when a location client is first created. accuracyInterfere measures its time gap from
     * here, and the first sensor report uses it for duration.
     */
    private long mStartLocationTime = 0L;

    /**
     * Camera position saved at the end of each onCameraChangeFinish. While it is null, the drag
     * test in the touch listener never fires.
     */
    private CameraPosition mLastMapStatus;
    /**
     * Last status passed to updateRecommendSubTitle, used there to suppress a repeated state-9
     * bubble report.
     */
    private int mCurrentState;
    /**
     * Last card state passed to setStartPointAddress. It also feeds accuracyInterfere's check for
     * failure or low accuracy when the user has acted.
     */
    private int mState = 0;
    // 是否是定位跳转反解
    private int mRgeoType = 0;
    /**
     * Selects the open-city list: scene 1 uses the hitchhike list and any other value uses the
     * default list. Scene 1 also suppresses nearby-car display.
     */
    private int sceneType = 0;
    // 是否有用户的其他操作
    private boolean hasUserInitiativeAction = false;

    private List<OpenCityEntity> mDefaultOpenCityList;
    private List<OpenCityEntity> mHitchhikeOpenCityList;
    /**
     * Holds only the most recently scheduled geocode task. cancelRGeoRequest removes just this
     * instance, because mapChangeSearch replaces the reference on every call.
     */
    private Runnable mReverseGeoCodeRunnable;
    /**
     * Created once and reused, so cancelCarAnim can remove it from mAnimHandler by identity.
     */
    private Runnable mCarRunnable;

    private ViewGroup mMapContainer;
    private View mapGuideCenterPoint;
    /**
     * Receives fixes from the AMap client. destoryClient nulls it after unregistering.
     */
    public AMapLocationForwarder mLocationListener = new AMapLocationForwarder();
    /**
     * Buffer of HLL fixes for logging, flushed and cleared each time it reaches ten entries.
     */
    private final List<PickLocationInfo> mPickLocations = new ArrayList<>();
    private boolean isFirstLocationCall = true;

    private StationManager mStationManager;
    private StationInfo mCurrentStationInfo;
    private HLLRecommendSpotManager mRecommendManager;
    private long mStationGuideShowStartTime;
    /**
     * Armed when the station picker shows and disarmed when it hides. reportStationGuide clears
     * it, so at most one guide report is sent per showing.
     */
    private boolean isNeedReportStationAfterGeo;
    /**
     * Incremented by setPointerInfo each time it titles an open-city stop whose update type is 6
     * or 7. setStartPointAddress shows the state-2 tip only while it equals exactly 1.
     */
    private int mHitRecommendCount;
    private String mRecommendSpotTitle;
    private HllRecommendSpotInfo hllRecommendSpotInfo;
    /**
     * Set by a spot click. The attach callback compares it with equals to choose mode 7 over 6,
     * then clears it.
     */
    private RecommendSpotInfo mLastClickRecommendSpotInfo;

    //--------------------------------------------地图相关--------------------------------------------------------
    private boolean isMoving = false;
    /**
     * Receives raw map touch events through the listener installed last in initMap.
     */
    private IXLUserPickSelect.OnTouchListener mTouchListener;
    //定位回调
    private IHLLLocationListener hLLLocationListener = new IHLLLocationListener() {
        @Override
        public void onLocationChanged(HLLLocation hllLocation) {
            // HLL fixes are used only while the switch is on. Each one is buffered for logging,
            // converted to an AMapLocation and sent down the same path as AMap fixes. Unlike
            // AMapLocationForwarder, this path does not call mGlobalDelegate.onLocationChanged.
            if (LocMdapAdapterUtils.isAddrNewSwitchSwitch()) {
                printUserLocationCallback(hllLocation);
                AMapLocation location = BizLocationManger.convertHllLocation2AmapLocation(hllLocation);
                useLocationCallback(location);
            }
        }

        @Override
        public void onProviderStatusChange(String provider, int status, Bundle extras) {

        }
    };
    private IXLUserPickSelectDelegate mGlobalDelegate;

    /**
     * The application context, not the activity, is used for inflation, system services and
     * geocoding. The activity is kept for string lookups, permission checks and isFinishing.
     */
    public UserPickSelectPage(Activity act, int sceneType) {
        activity = act;
        this.sceneType = sceneType;
        context = activity.getApplicationContext();
        mAnimHandler = new Handler(Looper.getMainLooper());
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Layout inflated by onCreate and inserted beneath the container's other children.
     */
    public static int getLayoutId() {
        return R.layout.mbsp_xl_user_pick_location;
    }

    @Override
    public void setOnMapTouchListener(IXLUserPickSelect.OnTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public void init(XLUserPickSelectOptions options, IXLUserPickSelectDelegate delegate) {
        // A null delegate fails fast. AMapLocationForwarder and other callbacks use
        // mGlobalDelegate, and the forwarder does so without a null check.
        mGlobalDelegate = delegate;
        if (mGlobalDelegate == null) {
            throw new RuntimeException("IEuPickLocDelegate must is not null!");
        }
        // The views must be set before initGodRecommendSpot runs. initStation returns early
        // without a station view and is not retried, so a station view supplied later through
        // setHomeStationSelectView never gets its listeners.
        if (options != null) {
            setHomeAddressView(options.getHomeAddressView());
            setHomeStationSelectView(options.getHomeStationSelectView());
        }
        // Order matters. The custom style and pointer setup come first, initMap then installs
        // camera and touch listeners, and the recommend manager built last wraps the same aMap.
        initCommonFunction();
        initMap();
        initGodRecommendSpot();
    }

    @Override
    public void onCreate(ViewGroup mapContainer, Toolbar toolbar, Bundle savedInstanceState) {
        mMapContainer = mapContainer;
        View view = View.inflate(context, getLayoutId(), null);
        // Index 0 places the map layout beneath the container's existing children in drawing
        // order.
        mapContainer.addView(view, 0);
        initCommonView(mapContainer, savedInstanceState);
        // Used by moveToLastLocation's GPS-provider check. onDestroy nulls it.
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onResume() {
        if (aMapView != null) {
            aMapView.onResume();
        }
        // Rechecks the permission and starts or restarts the client on every resume, pairing with
        // stopLocation in onPause.
        initMyLocation();
    }

    @Override
    public void onPause() {
        if (aMapView != null) {
            aMapView.onPause();
        }
        if (aMap != null) {
            // Hides the location dot while paused; stopLocation then halts the client itself.
            aMap.setMyLocationEnabled(false);
        }
        stopLocation();
    }

    @Override
    public void onDestroy() {
        // Teardown order: animations and cars are cleared first, then the location client is
        // destroyed before the MapView. Both handlers are emptied, so queued geocode, car and
        // toast tasks do not run after destruction.
        this.hasUserInitiativeAction = false;
        cancelAllAnim();
        clearMoveCar();
        PickResourceManager.getInstance().release();
        CarResourceManager.getInstance().clear();
        PickLocationUtils.get().unregisterEvent();

        destoryClient();
        if (aMapView != null) {
            aMapView.onDestroy();
        }
        if (mHomeStationSelectView != null) {
            mHomeStationSelectView.clearAllListener();
        }
        if (mAnimHandler != null) {
            mAnimHandler.removeCallbacksAndMessages(null);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (mRecommendManager != null) {
            mRecommendManager.destroy();
        }

        if (mLocationManager != null) {
            mLocationManager = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onUserGrantedLocationPermission() {
        initMyLocation();
    }

    @Override
    public String getPage() {
        return "mainpage";
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void updateBusinessScene(int scene) {
        // The open-city check here runs before sceneType changes, so it uses the old scene's list.
        // Recommend spots are cleared only when the stop lies outside those cities.
        if (scene != sceneType) {
            if (!isCurrentStopInOpenCity()) {
                mRecommendManager.clearRecommendSpots();
            }
        }

        sceneType = scene;
        NearbyCarManager.getInstance().setScene(scene);
        // Scene 1 removes any pending and shown cars. Other scenes show cars only if the stop is
        // inside the new scene's open cities, or if there is no list or no stop.
        if (scene == 1) {
            cancelCarAnim();
            clearMoveCar();
        } else {
            if (isCurrentStopInOpenCity()) {
                delayedShowCar();
            }
        }
        if (isBubbleWindowVisible()) {
            setPointerInfo();
        }
        // Re-renders the address card against the new scene's city list.
        setStartPointAddress(1);
    }

    @Override
    public void updateOpenCityList(List<OpenCityEntity> openCityList, List<OpenCityEntity> openHitCityList) {
        // Null or empty lists are ignored, so an earlier non-empty list stays in force rather than
        // being cleared.
        if (CollectionUtil.isNotEmpty(openCityList)) {
            mDefaultOpenCityList = openCityList;
        }
        if (CollectionUtil.isNotEmpty(openHitCityList)) {
            mHitchhikeOpenCityList = openHitCityList;
        }
        if (isBubbleWindowVisible()) {
            //更新起点图标的文字
            setPointerInfo();
        }
        setStartPointAddress(1);
    }

    @Override
    public void updateVisibleMapHeight(int mapHeight) {
        // The call is ignored without a container, for an unchanged or non-positive height, or
        // while finishing. Only a real change is stored and applied.
        if (mMapContainer == null) {
            return;
        }
        if (mapHeight == mVisibleMapHeight) {
            return;
        }
        if (mapHeight <= 0) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        mVisibleMapHeight = mapHeight;
        LogUtils.info(TAG, "updateVisibleMapHeight: " + mapHeight);
        // Posted to the container so it runs after pending layout, when getWidth is more likely to
        // be known. A zero width falls back to the screen width.
        mMapContainer.post(new Runnable() {
            @Override
            public void run() {
                if (aMap == null) {
                    return;
                }
                if (mMapContainer == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                if (mapGuideCenterPoint != null) {
                    // Example: a visible height of 1200 and a width of 1080 give a topMargin of
                    // 600 and a map center pixel of (540, 600). The center marker and the map's
                    // geographic center then both sit in the middle of the visible band.
                    int topMargin = mVisibleMapHeight / 2;
                    int mapWidth = mMapContainer.getWidth() > 0 ? mMapContainer.getWidth() : DisplayUtils.getScreenWidth(DelegateContext.getContext());
                    int centerX = mapWidth / 2;
                    ConstraintLayout.LayoutParams pointLayoutParams = (ConstraintLayout.LayoutParams) mapGuideCenterPoint.getLayoutParams();
                    pointLayoutParams.topMargin = topMargin;
                    LogUtils.info(TAG, "run: topMargin" + topMargin);
                    mapGuideCenterPoint.setLayoutParams(pointLayoutParams);
                    aMap.setPointToCenter(centerX, topMargin);
                }
            }
        });
    }

    @Override
    public StationInfo getCurrentStation() {
        return mCurrentStationInfo;
    }

    /**
     * Guards most async callbacks. A null activity counts as finishing.
     */
    final boolean isFinishing() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Hides the bubble with GONE after cancelling its animation. It runs on every camera-change
     * frame where the target has moved.
     */
    public void cancelPointBubbleAnim() {
        this.mPointBubbleView.cancelBubbleAnim();
        setBubbleWindowState(false);
    }


    public void cancelCarAnim() {
        if (mAnimHandler != null) {
            mAnimHandler.removeCallbacks(mCarRunnable);
        }
    }

    private void cancelAllAnim() {
        cancelPointBubbleAnim();
        cancelCarAnim();
    }

    private boolean checkLatLngIsChange(LatLng p1, LatLng p2) {
        // A null on either side counts as changed, so comparisons before the first settled
        // position always report movement.
        if (p1 == null || p2 == null) {
            return true;
        }
        double lngOffset = Math.abs(p1.longitude - p2.longitude);
        double latOffset = Math.abs(p1.latitude - p2.latitude);
        return !(lngOffset < LAT_LON_OFFSET && latOffset < LAT_LON_OFFSET);
    }

    private void clearMoveCar() {
        NearbyCarManager.getInstance().clear();
    }


    /**
     * 直接延时显示车辆点（页面打开或者用户反解完成后）经纬度未发生变化也可能会显示车辆点
     */
    private void delayedShowCar() {
        // The runnable reads mStartAddressStop when it runs, 500 ms after posting, not when
        // posted. Cars are therefore shown around the latest stop, and nothing happens if the stop
        // has been cleared by then.
        if (mAnimHandler == null || isFinishing()) {
            return;
        }

        if (mCarRunnable == null) {
            mCarRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mStartAddressStop == null || aMap == null || context == null) {
                        return;
                    }
                    LatLng latLng = mStartAddressStop.getLatLonGcj();
                    NearbyCarManager.getInstance().show(context, latLng, aMap);
                }
            };
        }

        // When car images are not loaded yet, posting waits for prepareCarView's callback, which
        // is skipped if the page is finishing by then.
        if (!CarResourceManager.getInstance().hasLoadCarImage()) {
            CarResourceManager.getInstance().prepareCarView(new CarPrepareCallBack() {
                @Override
                public void onPrePareFinish(Object o) {
                    if (UserPickSelectPage.this.isFinishing()) {
                        return;
                    }
                    mAnimHandler.postDelayed(mCarRunnable, 500);
                }
            });
        } else {
            mAnimHandler.postDelayed(mCarRunnable, 500);
        }
    }

    private void setBubbleWindowState(boolean isOpen) {
        // Closing uses GONE. showSkipAnim uses INVISIBLE directly so the view keeps its space
        // while its skip animation starts.
        mPointBubbleView.setBubbleVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Used to lock dragging while the station picker is shown and unlock it when the picker hides
     * or the area is left.
     */
    private void setScrollGesturesEnabled(boolean enabled) {
        if (aMap != null && aMap.getUiSettings() != null) {
            aMap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    public void stopLocation() {
        // The switch is read on each call, as in initClient and destoryClient, so the client
        // stopped is the one the current switch value selects.
        if (LocMdapAdapterUtils.isAddrNewSwitchSwitch()) {
            if (mHllLocationClient != null) {
                mHllLocationClient.stopLocation();
                BizLocationManger.getInstance().stopLocation();
            }
        } else {
            if (mLocClient != null) {
                mLocClient.stopLocation();
            }
        }
    }

    /**
     * Applies location-correction rules to each valid fix, before LocationUtils stores it, so
     * getLastLocation still returns the previous fix. Example: with a configured time of 5000 ms,
     * a fix at 7000 ms that is 150 m from the previous one recenters the camera in "flow" mode,
     * whether or not the user has acted. A high-accuracy fix at 3000 ms that follows a low one and
     * jumps past the configured distance recenters it in "wait" mode.
     */
    private void accuracyInterfere(final AMapLocation location) {
        // 需要定位干预规则
        int accuracyInterfereTime = DelegateContext.getConfig().getAccuracyInterfereTime();
        int accuracyInterfereDistance = DelegateContext.getConfig().getAccuracyInterfereDistance();
        long timeGap = System.currentTimeMillis() - mStartLocationTime;
        if (timeGap > accuracyInterfereTime) {
            //精度干预距离
            moveCameraByDistance(location, 100, true);
        }

        // The card-state changes below apply only until the user drags, taps or clicks. After
        // that, only a failure or low-accuracy card state is refreshed to 10.
        if (!hasUserInitiativeAction) {
            AMapLocation lastLocation = LocationUtils.getLastLocation();
            boolean isLastHeightN = isHeightAccuracy(lastLocation);
            boolean isCurrentHeightN = isHeightAccuracy(location);
            // Once the configured time has passed with a low-accuracy fix, the card switches to
            // state 9.
            if (!isCurrentHeightN && mHomeAddressView != null && timeGap > accuracyInterfereTime) {
                setStartPointAddress(9);
            }
            // A transition from low to high accuracy sets card state 10. The distance-based
            // recenter applies only while still inside the configured time window.
            if (!isLastHeightN && (mHomeAddressView != null) & isCurrentHeightN) {
                LogUtils.info("UserPickSelectPage", "accuracyInterfere 低精度-->高精度，" + "timeGap = " + timeGap + "，defTimePoint=" + accuracyInterfereTime);
                setStartPointAddress(10);
                if (timeGap <= accuracyInterfereTime) {
                    moveCameraByDistance(location, accuracyInterfereDistance, false);
                }
            }
        } else {
            if (PickAddressUtils.isLocationFail(mState) || PickAddressUtils.isLocationInLowAccuracy(mState)) {
                setStartPointAddress(10);
            }
        }
    }

    /**
     * Checks only the fine-location permission, not whether location services are on.
     */
    private boolean isLocationEnable() {
        return PermissionUtils.isGrantedPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean isGpsAndNetError() {
        boolean networkEnable = TextUtils.isEmpty(DeviceUtils.getNetType());
        if (networkEnable) {//无网络时，再判断GPS开关是否开启，定位权限是否开启
            if (mLocationManager != null) {
                if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//GPS没开
                    return true;
                }
            }
            if (!isLocationEnable()) {
                return true;
            }
            return false;
        } else {//有网络
            return false;
        }
    }

    private boolean isNetError() {
        // An empty network-type string is treated as having no network connection.
        return TextUtils.isEmpty(DeviceUtils.getNetType());
    }

    /**
     * Reads the value stored under key 2 as a boolean. A null value, a failed cast or any
     * exception yields false.
     */
    private boolean isPermissionDialogShowing() {
        try {
            Object res = DelegateContext.getValue(2);
            return res == null ? false : (boolean) res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the location type equals 1 and the reported accuracy is at or under the
     * configured threshold. A null location counts as low accuracy.
     */
    private boolean isHeightAccuracy(AMapLocation location) {
        if (location == null) {
            return false;
        }
        //高精度阀值
        int accuracyValue = DelegateContext.getConfig().getAccuracyInterfereAccuracy();
        return location.getLocationType() == 1
                & location.getAccuracy() <= accuracyValue;
    }

    /**
     * Runs inside init. Car images are preloaded with no callback, so a later delayedShowCar can
     * post immediately instead of waiting.
     */
    private void initCommonFunction() {
        initCustomStyleMap();
        initMapPointer();
        CarResourceManager.getInstance().prepareCarView(null);
        PickLocationUtils.get().initEvent();
    }

    private void initCommonView(ViewGroup mapContainer, Bundle savedInstanceState) {
        //初始化AMap对象
        aMapView = (MapView) mapContainer.findViewById(R.id.map);
        // onCreate must receive the saved state before getMap is used.
        aMapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = aMapView.getMap();
        mapGuideCenterPoint = mapContainer.findViewById(R.id.map_guide_center_point);
        mPointBubbleView = mapContainer.findViewById(R.id.mbsp_ct_big_point_layout);
        mPointBubbleView.setBubbleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArgusHookContractOwner.hookViewClick(v);
                // The delegate hears about the bubble tap only when there is no stop, no open-city
                // list, or the stop is inside an open city. A tap on an out-of-city stop only
                // reaches the click-tracking hooks.
                if (mStartAddressStop == null || openCityListIsEmpty() || isAddressExistWithOpenCityList(mStartAddressStop)) {
                    PickReporter.reportBubbleClick(mStartAddressStop, aMap != null && aMap.getCameraPosition() != null ? aMap.getCameraPosition().target : null);
                    if (mGlobalDelegate != null) {
                        mGlobalDelegate.onClickBubbleAddress();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //高德代码
        TextView tvAMapCode = (TextView) mapContainer.findViewById(R.id.amap_code);
        //高德的LOGO
        TextView highAmap = (TextView) mapContainer.findViewById(R.id.amap);
        String mapContentApprovalNumber = aMap.getMapContentApprovalNumber();
        if (!TextUtils.isEmpty(mapContentApprovalNumber)) {
            // Only the text before the first '|' is shown. For "A|B" the label becomes "A"; when
            // the first segment is empty, the whole string is kept.
            String[] mapNumber = mapContentApprovalNumber.split("\\|");
            if (mapNumber != null && mapNumber.length > 0 && !TextUtils.isEmpty(mapNumber[0])) {
                mapContentApprovalNumber = mapNumber[0];
            }
            highAmap.setVisibility(View.VISIBLE);
            tvAMapCode.setText(mapContentApprovalNumber);
        }
    }

    //设置自定义地图主题
    private void initCustomStyleMap() {
        // aMap is already set here because onCreate runs before init.
        CustomStyleMapUtils.setMapCustomStyleByBytes(context, aMap);
    }

    private void initGodRecommendSpot() {
        // The page itself is passed as the manager's IMapDelegate.
        mRecommendManager = new HLLRecommendSpotManager(context, aMap, this);
        mRecommendManager.addAttachRecommendSpotCallback(new HLLRecommendSpotManager.AttachRecommendSpotCallback() {
            @Override
            public void attachedRecommendSpot(final RecommendSpotInfo recommendSpotInfo, HllRecommendSpotInfo hllRecommendSpotInfo) {
                if (recommendSpotInfo != null) {
                    // A spot matching the last clicked one sets mode 7, and any other attachment
                    // sets mode 6. The clicked spot is consumed, so only one attachment counts as
                    // the click.
                    if (mLastClickRecommendSpotInfo != null && mLastClickRecommendSpotInfo.equals(recommendSpotInfo)) {
                        updateLocationMode(7);
                        mLastClickRecommendSpotInfo = null;
                    } else {
                        updateLocationMode(6);
                    }
                    // The title and spot info are cached here for getStopByRecommendName when the
                    // geocode result arrives.
                    mRecommendSpotTitle = recommendSpotInfo.getTitle();
                    UserPickSelectPage.this.hllRecommendSpotInfo = hllRecommendSpotInfo;
                    LogUtils.info(TAG, "attachedRecommendSpot: hllRecommendSpotInfo" + UserPickSelectPage.this.hllRecommendSpotInfo + ", mRecommendSpotTitle = " + mRecommendSpotTitle);
                    // When the attach follows mode 4 or 8 and the spot sits within tolerance of
                    // the current center, the center has not changed. This queues the lookup for
                    // the attached mode directly.
                    if (UserPickSelectPage.this.isRecOrSugToAttach()) {
                        //补充推荐点数据
                        if (!checkLatLngIsChange(mCenterPoint, recommendSpotInfo.location)) {
                            mapChangeSearch(mCenterPoint, true, mCurrentLocationModel, getLastUpdateType());
                        }
                    }
                }
            }

            @Override
            public void attachedRecommendSpotFailed(RegeocodeAddress regeocodeAddress) {
            }
        });

        mRecommendManager.setOnRecommendSpotClickListener(new RecommendSpotManager.OnRecommendSpotClickListener() {
            @Override
            public boolean onRecommendSpotClick(RecommendSpotInfo recommendSpotInfo) {
                // Only records the clicked spot for the attach callback to recognise. The method
                // itself returns false.
                if (recommendSpotInfo != null) {
                    mLastClickRecommendSpotInfo = recommendSpotInfo;
                }
                return false;
            }
        });
        // Runs last because the station logic wraps mRecommendManager and registers on aMap.
        initStation();
    }

    private void initMap() {
        // Zoom is limited to 3–20. Rotation, tilt and the built-in controls are off, and pinching
        // scales around the map center so the center pointer keeps its geographic spot.
        aMap.setMaxZoomLevel(20);
        aMap.setMinZoomLevel(3);
        UiSettings uiSettings = aMap.getUiSettings();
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
            public void onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A MOVE event whose camera target has left the last settled target marks the
                    // start of a user drag: mode 0, mRgeoType reset and user action recorded. The
                    // check runs once per drag because isMoving blocks repeats until ACTION_UP.
                    if (!isMoving) {
                        LatLng latLng = aMap.getCameraPosition().target;
                        // With no settled position yet, drags before the first settle never switch
                        // the mode.
                        if (mLastMapStatus != null && checkLatLngIsChange(mLastMapStatus.target, latLng)) {
                            updateLocationMode(0);
                            mRgeoType = 0;
                            // 地图移动
                            isMoving = true;
                            hasUserInitiativeAction = true;
                        }
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 地图移动停止
                    if (isMoving) {
                        isMoving = false;
                    }
                    hasUserInitiativeAction = true;
                }
            }
        });
        aMap.addOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // This hides the bubble and sets card state 0 on every frame where the target has
                // moved from the last settled position, or while none has settled yet.
                if (checkLatLngIsChange(mLastMapStatus != null ? mLastMapStatus.target : null, position.target)) {
                    // Hiding the bubble and setting card state 0 here makes every drag frame show
                    // the neutral card until the camera settles.
                    cancelPointBubbleAnim();
                    setStartPointAddress(0);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // Reads the camera from aMap rather than from the callback argument.
                CameraPosition cameraPosition = aMap.getCameraPosition();
                if (cameraPosition == null) {
                    return;
                }
                mCenterPoint = cameraPosition.target;
                // 当停止地图滑动时，此时的经纬度已经和目标经纬度一致，需要置为null
                mMovingNewLatLng = null;
                // Captured before mLastMapStatus is overwritten at the end of this callback. The
                // later checks and getRequestStop compare against it.
                mLastCenter = mLastMapStatus != null ? mLastMapStatus.target : null;
                // A lookup also runs when the center has not moved but there is no stop yet (the
                // first fix at the last start's spot cancels that spot's pending lookup) or the
                // stop's update type no longer matches the current mode. Modes 4, 8, 10 and 11 are
                // left out of this list.
                if (checkLatLngIsChange(mLastCenter, mCenterPoint) || (mStartAddressStop == null || mStartAddressStop.getAddressUpdateType() != mCurrentLocationModel)) {
                    if (UserPickSelectPage.this.mCurrentLocationModel == 0
                            || UserPickSelectPage.this.mCurrentLocationModel == 1
                            || UserPickSelectPage.this.mCurrentLocationModel == 2
                            || UserPickSelectPage.this.mCurrentLocationModel == 6
                            || UserPickSelectPage.this.mCurrentLocationModel == 7
                            || UserPickSelectPage.this.mCurrentLocationModel == 9
                            || UserPickSelectPage.this.mCurrentLocationModel == 3
                            || UserPickSelectPage.this.mCurrentLocationModel == 5
                    ) {
                        // The bubble shows loading until handleReverseGeoCodeResult runs. The
                        // lookup is posted with the 300 ms delay.
                        mPointBubbleView.startLoading();
                        mapChangeSearch(mCenterPoint, true, mCurrentLocationModel, getLastUpdateType());
                    }
                }

                // In modes 4 and 8 (and 11 when the center moved), the stop was already set by the
                // caller, so no geocode runs. The stop becomes its own request point, takes the
                // current mode as its tag, and is reported and sent once this callback has
                // returned.
                if (checkLatLngIsChange(mLastCenter, mCenterPoint) && (
                        isRecOrSug()
                                || UserPickSelectPage.this.mCurrentLocationModel == 11)) {
                    showSkipAnim(true);
                    if (null != mStartAddressStop) {
                        mCurrentRequestStop = mStartAddressStop;
                        mStartAddressStop.setRequestPoint(mStartAddressStop);
                        mStartAddressStop.setSrcTag(mCurrentLocationModel);
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            report(mStartAddressStop, mCurrentLocationModel, getLastUpdateType());
                            sendStartPointInfo(mStartAddressStop, mCurrentLocationModel, getLastUpdateType());
                        }
                    });

                }
                // A settle with no movement and a hidden bubble only restores the bubble and card.
                if (!checkLatLngIsChange(mLastCenter, mCenterPoint) && !isBubbleWindowVisible()) {
                    showSkipAnim(true);
                }
                // Saved last so the next settle compares with this one.
                mLastMapStatus = cameraPosition;
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {
                //地图渲染完成，代表地图加载完成
                if (aMapView == null || isFinishing()) {
                    // Acts only on the first load before any fix. Later loads, or loads after a
                    // fix, do nothing.
                    return;
                }
                if (!isFirstInitLocation) {
                    return;
                }
                mHistoryLocation = getHistoryLocation();
                // Starts from the saved fix, the last order spot or the default center at zoom 17
                // in mode 3. The resulting settle geocodes that spot.
                moveMapToLatLonDefaultZoom(mHistoryLocation.toLatLng());
                reportInitLocation(mHistoryLocation);
                updateLocationMode(3);
                // After 2.5 s, the toast is shown only if no fix has arrived and no failure toast
                // has been shown yet.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.info("LOC_DEBUG", "postDelayed...");
                        if (!isFirstInitLocation) {
                            LogUtils.info("LOC_DEBUG", "延迟消息-首次定位已成功...doNothing");
                            return;
                        }
                        if (isLocationToastShowed) {
                            LogUtils.info("LOC_DEBUG", "延迟消息-首次定位已失败，已经展示了提示信息...doNothing");
                            return;
                        }
                        showLocationToast();
                    }
                }, 2500L);
            }
        });
        // Forwards every raw touch to the listener set through setOnMapTouchListener, if any.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mTouchListener != null) {
                    mTouchListener.onTouch(motionEvent);
                }
            }
        });
    }

    public static HistoryLocation getHistoryLocation() {
        // Coordinates are stored as int micro-degrees. Priority: last fix (type 1), then last
        // order (type 2, only when logged in), then the default center (type 0). Example: a stored
        // 39123456 reads as 39.123456. Both parts must be positive, so a stored point with a
        // negative latitude or longitude falls through to the next source.
        double defaultLat = Constants.PICK_DEFAULT_MAP_CENTER.latitude;
        double defaultLng = Constants.PICK_DEFAULT_MAP_CENTER.longitude;
        // 本地上一次定位的坐标
        double lastLocationLat = MapSpUtils.getIntValue("last_location_poi_lat", 0) / 1e6;
        double lastLocationLng = MapSpUtils.getIntValue("last_location_poi_lng", 0) / 1e6;
        if (lastLocationLng > 0 && lastLocationLat > 0) {
            return new HistoryLocation(lastLocationLat, lastLocationLng, 1);
        }

        // 本地最近的订单位置
        double lastOrderLat = MapSpUtils.getIntValue("last_order_poi_lat", 0) / 1e6;
        double lastOrderLng = MapSpUtils.getIntValue("last_order_poi_lng", 0) / 1e6;

        if (lastOrderLat > 0 && lastOrderLng > 0 && !TextUtils.isEmpty(DelegateContext
                .getToken())) {//判断是否登录，未登录执行兜底方案
            return new HistoryLocation(lastOrderLat, lastOrderLng, 2);
        }

        return new HistoryLocation(defaultLat, defaultLng, 0);
    }

    private void initMapPointer() {
        // Does nothing before onCreate has set the container.
        if (mMapContainer == null) {
            return;
        }
        //初始设置地图指针为地图的中间
        int mapHeight = (int) (DisplayUtils.getScreenHeight(DelegateContext.getContext()) * 0.6f);
        // Default visible height is 60% of the screen. For a 2000 px screen that gives 1200, which
        // updateVisibleMapHeight turns into a topMargin of 600.
        final int finalMapHeight = mapHeight;
        mMapContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Applies the default only while no height has been set. Once the caller supplies
                // one, later layouts leave it alone.
                if (mVisibleMapHeight == 0) {
                    updateVisibleMapHeight(finalMapHeight);
                }
            }
        });
    }

    private void initMyLocation() {
        // Without the permission this returns before touching the map or the client.
        // onUserGrantedLocationPermission and later resumes retry.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The dot refreshes every 1000 ms and is anchored at its center. Fill and stroke share one
        // color resource.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.interval(1000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_location_pic));// 设置小蓝点的图标
        locationStyle.myLocationType(5);
        locationStyle.strokeWidth(1.0f);
        locationStyle.radiusFillColor(ContextCompat.getColor(context, R.color.c_1C186FF1));
        locationStyle.anchor(0.5f, 0.5f);
        locationStyle.strokeColor(ContextCompat.getColor(context, R.color.c_1C186FF1));// 设置圆形的边框颜色

        aMap.setMyLocationStyle(locationStyle);// 设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // initClient only starts the existing client after the first call, so repeated resumes do
        // not create new clients.
        initClient();
    }

    /**
     * 初始化车站逻辑
     */
    private void initStation() {
        // Sets up station handling only when the picker view, recommend manager and map all exist.
        // Otherwise station features stay off for this page.
        if (mHomeStationSelectView == null || mRecommendManager == null || aMap == null || isFinishing()) {
            return;
        }
        // The station manager observes mode changes, camera changes and spot attachment, then
        // reports area changes back through the listener below.
        mStationManager = new StationManager(mRecommendManager);
        mStationManager.setOnAreaChangedListener(new OnAreaChangedListener() {
            @Override
            public void onAreaChanged(List<StationInfo> list, boolean inArea, int type, String address) {
                // Any intercept from a previous area change is removed first, so at most one
                // intercept is active.
                if (mHomeAddressView != null) {
                    mHomeAddressView.setHomeAddressOnClickIntercept(null);
                }
                // For type 1 inside an area, the picker is not shown immediately. A tap on the
                // start point opens it instead, if the user is logged in and still in a
                // direct-type station area. The intercept removes itself on its first use either
                // way.
                if (type == 1 && mHomeAddressView != null && inArea) {
                    mHomeAddressView.setHomeAddressOnClickIntercept(new HomeAddressView.HomeAddressOnClickIntercept() {
                        @Override
                        public boolean onInterceptClickStartPoint(View v) {
                            if (TextUtils.isEmpty(DelegateContext.getToken())) {
                                return false;
                            }
                            if (mStationManager.isDirectAreaChangedType() && isInStation()) {
                                mHomeAddressView.setHomeAddressOnClickIntercept(null);
                                boolean needReport = showHomeStationSelectView(mStationManager.getCurrentAreaInfoList(), null);
                                if (needReport) {
                                    reportStationGuide();
                                }
                                return true;
                            } else {
                                mHomeAddressView.setHomeAddressOnClickIntercept(null);
                                return false;
                            }
                        }
                    });
                } else {
                    // Entering an area by any other type sets card state 11 and shows the picker.
                    // Leaving an area clears the station, hides the picker and re-enables
                    // dragging.
                    if (inArea) {
                        setStartPointAddress(11);
                        showHomeStationSelectView(list, address);
                    } else {
                        mCurrentStationInfo = null;
                        hideHomeStationSelectView();
                        setScrollGesturesEnabled(true);
                    }
                }
            }
        });
        setLocationModeChangeListener(mStationManager);
        aMap.addOnCameraChangeListener(mStationManager);
        mRecommendManager.addAttachRecommendSpotCallback(mStationManager);
        mHomeStationSelectView.addOnSelectChangeListener(new HomeStationSelectView.OnSelectChangeListener() {
            @Override
            public void onSelectChange(StationInfo stationInfo) {
                // A station without an id is ignored and leaves the current selection unchanged.
                if (stationInfo != null && stationInfo.getId() != null) {
                    mCurrentStationInfo = stationInfo;
                    mStationManager.selectArea(stationInfo.getId());
                }
            }
        });
        mHomeStationSelectView.addOnStatusChangeListener(new HomeStationSelectView.OnStatusChangeListener() {
            @Override
            public void onViewShow() {
                // Showing the picker records its start time, arms one guide report and locks map
                // dragging.
                mStationGuideShowStartTime = System.currentTimeMillis();
                isNeedReportStationAfterGeo = true;
                setScrollGesturesEnabled(false);
            }

            @Override
            public void onViewHide() {
                isNeedReportStationAfterGeo = false;
                setScrollGesturesEnabled(true);
            }
        });
        mHomeStationSelectView.addClickEventListener(new HomeStationSelectView.OnClickEventListener() {
            @Override
            public void confirmAddressClick(View view) {
                // The confirm report carries how long the picker was visible. The current stop's
                // fence or recommend fields are then refreshed.
                reportStationChange(System.currentTimeMillis() - mStationGuideShowStartTime);
                addCustomRecommendInfo(mStartAddressStop, mCurrentLocationModel, getLastUpdateType());
            }

            @Override
            public void otherAddressClick(View view) {
                // Reports the click, then hands control to the delegate.
                reportOtherAddressClick();
                if (mGlobalDelegate != null) {
                    mGlobalDelegate.onClickOtherAddress();
                }
            }
        });
    }

    private boolean showHomeStationSelectView(List<StationInfo> list, String address) {
        // Returns whether the picker was actually shown. False for a null or empty list, or when
        // the stop is absent or outside the open cities. Callers send the guide report only on
        // true.
        if (mHomeStationSelectView != null && mStationManager != null && list != null && !list.isEmpty()) {
            if (!isAddressExistWithOpenCityList(mStartAddressStop)) {
                return false;
            }
            mHomeStationSelectView.showWhitAnim(list, address);
            return true;
        }
        return false;
    }

    /**
     * A match requires an open city whose numeric id, as a string, equals the stop's city id. A
     * null stop or list, or an empty list, gives false; isCurrentStopInOpenCity treats the empty
     * case the other way.
     */
    private boolean isAddressExistWithOpenCityList(Stop stop) {
        if (null == stop)
            return false;
        List<OpenCityEntity> openCityList = getOpenCityList();
        if (openCityList == null) {
            return false;
        }
        for (OpenCityEntity city : openCityList) {
            if (null != city && city.isOpenCity()) {
                String cityId = city.getCityId() + "";
                if (null != stop.getCityId() && TextUtils.equals(cityId, stop.getCityId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isBubbleWindowVisible() {
        return mPointBubbleView.isBubbleWindowVisible();
    }

    /**
     * Returns the latest fix, which is null until a valid fix arrives.
     */
    @Override
    public LatLng getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * 地图移动的新的中心点
     */
    @Override
    public boolean isMoveIngNewLatLng() {
        // True from moveMapToLatLonDefaultZoom or animateMoveMapToLatLonDefaultZoom until the next
        // camera settle clears it.
        return mMovingNewLatLng != null;
    }

    final void handleReverseGeoCodeResult(RGeoEntity result, int type, int rgeoFrom) {
        // Always runs on the UI thread, since results may arrive on the geocoder's thread.
        ViewUtils.runOnUiThread(() -> {
            //逆地址解析结果
            final Stop preStop = mStartAddressStop;
            // The stop is cleared first, so a null result, a missing component or an invalid
            // adcode leaves it null and is treated as a failed lookup.
            mStartAddressStop = null;
            // Types 6 and 7 are attach results. They build the stop from the cached recommend spot
            // and tag it with rgeoFrom; other types use StopFactory and are tagged with the type
            // itself.
            boolean isRecommend = type == 6 || type == 7;
            if (result != null && result.getAddressComponent() != null) {
                if (ParamsUtil.isAdcodeValid(result.getAddressComponent().getAdcode())) {
                    if (isRecommend) {
                        mStartAddressStop = getStopByRecommendName(result, getOpenCityList(), type, preStop);
                        if (mStartAddressStop != null) {
                            mStartAddressStop.setSrcTag(rgeoFrom);
                        }
                    } else {//解析成功且包含adCode
                        mStartAddressStop = StopFactory.getStopByRGeo(result, getOpenCityList(), type, preStop, false);
                        if (mStartAddressStop != null) {
                            mStartAddressStop.setSrcTag(type);
                        }
                    }
                }
            }

            if (mStartAddressStop != null) {
                // The request point is chosen from the previous stop and the mode pair; see
                // getRequestStop.
                mCurrentRequestStop = getRequestStop(preStop);
                mStartAddressStop.setRequestPoint(mCurrentRequestStop);
            }
            report(mStartAddressStop, type, rgeoFrom);

            if (isRecommend) {
                reportStationGuide();
            }
            // Reporting has already happened. If the mode has since become 6 and this result is of
            // another type, the bubble and delegate are left to the attach lookup.
            if (mCurrentLocationModel != type && mCurrentLocationModel == 6) {
                return;
            }
            // A failed lookup restores the bubble with the no-network title and sends a null stop.
            if (mStartAddressStop == null) {//反解失败显示无网
                showSkipAnim(true);
                sendStartPointInfo(null, type, rgeoFrom);
            } else {
                showSkipAnim(!isRecommend);
                sendStartPointInfo(mStartAddressStop, type, rgeoFrom);
                //有开城数据且反解的地址在开城城市范围内
                if (isAddressExistWithOpenCityList(mStartAddressStop)) {
                    // Cars are refreshed only when there was no previous stop or the new one is at
                    // least 25 m away. Example: moving 10 m leaves them as they are, and scene 1
                    // skips them entirely.
                    if (null == preStop || AMapUtils.calculateLineDistance(preStop.getLatLonGcj(), mStartAddressStop.getLatLonGcj()) >= 25f) {
                        if (sceneType == 1) {
                            return;
                        }
                        cancelCarAnim();
                        clearMoveCar();
                        delayedShowCar();
                    }
                }
            }
        });
    }

    /**
     * While mRgeoType is 1 nothing is reported, and a type-6 result only resets it. Otherwise
     * types 1 and 5 send a location report, 4 and 8 a recommend-hit report, and every type gets
     * custom info attached and a general address report.
     */
    private void report(Stop preStop, int type, int rgeoFrom) {
        if (mRgeoType == 1) {
            if (type == 6) {
                mRgeoType = 0;
            }
        } else {
            if (type == 1 || type == 5) {
                PickReporter.reportLocationAddress(preStop, type);
            }
            if (type == 4 || type == 8) {
                PickReporter.reportRecommendHit(preStop, type);
            }
            addCustomRecommendInfo(preStop, type, rgeoFrom);//得到反解地址后，准备地址来源是否在车站内
            PickReporter.reportAddress(preStop, type);
        }
    }

    private void hideHomeStationSelectView() {
        if (mHomeStationSelectView == null) {
            return;
        }
        mHomeStationSelectView.hideWhitAnim();
    }

    /**
     * Chooses which stop is recorded as the point that triggered the lookup. Modes 4, 8 and 11 use
     * the stop itself. An attach right after a recommend mode uses the previous stop. Consecutive
     * attaches keep the earlier request stop. Other attaches use the previous stop if it sits
     * exactly at the last center, or a bare stop there. Everything else uses the current stop or a
     * bare stop at the center.
     */
    private Stop getRequestStop(Stop preStop) {
        if (isRecommend(mCurrentLocationModel)) {
            return mStartAddressStop;
        } else if (isInAttach() && isRecommend(mLastLocationModel)) {
            return preStop == null ? mStartAddressStop : preStop;
        } else if (isInAttach()) {
            if (isLastStatusInAttach() && mCurrentRequestStop != null) {
                return mCurrentRequestStop;
            }
            if (mLastCenter == null) {
                return mCurrentRequestStop == null ? mStartAddressStop : mCurrentRequestStop;
            } else {
                if (isSameAddress(mLastCenter, preStop)) {
                    return preStop;
                } else {
                    Stop stop = new Stop();
                    stop.setLatLonGcj(mLastCenter);
                    return stop;
                }
            }
        }
        if (isSameAddress(mCenterPoint, mStartAddressStop)) {
            return mStartAddressStop;
        } else {
            Stop stop = new Stop();
            stop.setLatLonGcj(mCenterPoint);
            return stop;
        }
    }

    private boolean isSameAddress(LatLng latLng, Stop stop) {
        // Exact coordinate equality with no tolerance, unlike checkLatLngIsChange; any difference
        // builds a new bare stop.
        if (latLng != null && stop != null && stop.getLatLonGcj() != null) {
            return latLng.longitude == stop.getLatLonGcj().longitude && latLng.latitude == stop.getLatLonGcj().latitude;
        }
        return false;
    }

    private boolean isRecommend(int type) {
        // Modes whose stop is supplied directly rather than geocoded from a drag.
        return type == 8 || type == 4 || type == 11;
    }

    private boolean isRecOrSug() {
        return mCurrentLocationModel == 8 || mCurrentLocationModel == 4;
    }

    private boolean isRecOrSugToAttach() {
        // True for an attach (6 or 7) directly after mode 4 or 8.
        return (mCurrentLocationModel == 6 || mCurrentLocationModel == 7)
                && (mLastLocationModel == 8 || mLastLocationModel == 4);
    }

    /**
     * Fills the given stop in place. Inside a station area it gets fence data and source
     * "station". Otherwise it gets pickup candidates, a source derived from type and rgeoFrom, and
     * the request id. The anchor is always the current request point. A null stop is skipped.
     */
    private void addCustomRecommendInfo(Stop stop, int type, int rgeoFrom) {
        if (stop == null || mRecommendManager == null) {
            return;
        }
        HllRecommendEntity hllRecommendEntity = mRecommendManager.getCurrentHllRecommendEntity();
        if (HLLReCommendUtils.isInArea(hllRecommendEntity) && isInStation()) {
            // Assumes isInArea has confirmed the entity carries fence data with a detail name.
            FenceSource fenceSource = new FenceSource(hllRecommendEntity.getFences_data().getSource(), hllRecommendEntity.getFences_data().getDetail().getData().getName());
            stop.setSubFence(HLLReCommendUtils.getCustomStationInfo(mRecommendManager.getCurrentHllRecommendEntity(), mRecommendManager.getCurrentTencentFenceDetail()));
            stop.setFenceSource(JsonUtils.toJson(fenceSource));
            stop.setStartPointSrc("station");
        } else {//没有站点数据，或者经纬度不存在车站，则添加推荐点
            ArrayList<String> customInfo = HLLReCommendUtils.getCustomRecommendInfo(hllRecommendEntity);
            if (customInfo != null) {
                stop.setPickupPointList(customInfo);
            }
            stop.setStartPointSrc(HLLReCommendUtils.getPointSrc(type, rgeoFrom));
            if (hllRecommendEntity != null) {
                stop.setRequestId(hllRecommendEntity.getRequestId());
            }
        }
        stop.setAnchorPointLocation(CommonUtils.lonLatToString(getRequestPoint()));
    }

    /**
     * Returns the coordinates matching getRequestStop's choice. In modes 4, 8 and 11 it is null
     * when there is no stop.
     */
    private LatLng getRequestPoint() {
        if (isRecommend(mCurrentLocationModel)) {
            return mStartAddressStop == null ? null : mStartAddressStop.getLatLonGcj();
        } else if (isInAttach() && isRecommend(mLastLocationModel)) {
            return mLastCenter;
        } else if (isInAttach()) {
            if (isLastStatusInAttach() && mCurrentRequestStop != null) {
                return mCurrentRequestStop.getLatLonGcj();
            }
            // With no previous settle, the current center stands in.
            return mLastCenter == null ? mCenterPoint : mLastCenter;
        }
        return mCenterPoint;
    }

    private boolean isInAttach() {
        return mCurrentLocationModel == 6 || mCurrentLocationModel == 7;
    }

    private boolean isInStation() {
        return mStationManager != null && mStationManager.isInArea();
    }

    /**
     * 处于车站内的吸附状态
     */
    private boolean isInStationAttach() {
        // Used by setStartPointAddress to show the station card state.
        return isInStation() && isInAttach();
    }

    private boolean isLastStatusInAttach() {
        return mLastLocationModel == 6 || mLastLocationModel == 7;
    }

    private void reportStationChange(long timeMillis) {
        // Needs a selected station as well as being inside an area.
        if (isInStation() && mCurrentStationInfo != null && mRecommendManager != null) {
            PickReporter.reportStationChange(mStartAddressStop, mCurrentStationInfo, getRequestPoint(), timeMillis, mRecommendManager.getCurrentHllRecommendEntity(), mRecommendManager.getCurrentTencentFenceDetail());
        }
    }

    private void reportStationGuide() {
        if (isInStation() && isNeedReportStationAfterGeo && mRecommendManager != null) {
            // Disarmed before reporting, so a second geocode during the same picker showing does
            // not report again.
            isNeedReportStationAfterGeo = false;
            PickReporter.reportStationGuide(mStartAddressStop, mCurrentStationInfo, getRequestPoint(), mRecommendManager.getCurrentHllRecommendEntity(), mRecommendManager.getCurrentTencentFenceDetail());
        }
    }

    private void reportOtherAddressClick() {
        if (isInStation() && mStartAddressStop != null && mRecommendManager != null) {
            LatLng requestPoint = getRequestPoint();
            // The request point can be null in modes 4, 8 or 11 without a stop; such clicks are
            // not reported.
            if (requestPoint == null) {
                return;
            }
            PickReporter.reportOtherAddressClick(requestPoint, mStartAddressStop.getCity(), mRecommendManager.getCurrentHllRecommendEntity(), mRecommendManager.getCurrentTencentFenceDetail());
        }
    }

    /**
     * 反地址解析
     *
     * @param latLng
     * @param isDelay 延迟
     * @param mode    反解类型
     */
    public void mapChangeSearch(LatLng latLng, boolean isDelay, int mode, int type) {
        // Each call creates a new task and replaces the stored reference. With isDelay the task
        // runs 300 ms later, otherwise on the next loop pass.
        if (mMainHandler == null || isFinishing()) {
            return;
        }
        mReverseGeoCodeRunnable = new ReverseGeoTask(this, latLng, mode, type);
        mMainHandler.postDelayed(mReverseGeoCodeRunnable, isDelay ? 300 : 0);
    }

    private void showSkipAnim(boolean isAnim) {
        if (mAnimHandler == null || isFinishing()) {
            return;
        }
        // Refreshes the bubble title and sets the card to state 1, then hides the bubble and
        // starts its skip effect, passing 300 or 0.
        setPointerInfo();
        setStartPointAddress(1);
        mPointBubbleView.setBubbleVisibility(View.INVISIBLE);
        mPointBubbleView.startSkip(isAnim ? 300 : 0);
    }

    private void sendStartPointInfo(Stop stop, int type, int rgeoFrom) {
        if (mGlobalDelegate != null) {
            // Fills custom info before notifying. The delegate sees type 10 whenever the page is
            // inside a station area, whatever the actual type.
            addCustomRecommendInfo(stop, type, rgeoFrom);
            LogManager.getInstance().log(TAG, "sendStartPointInfo " + type + " stop= " + stop);
            mGlobalDelegate.updateStartPointInfo(stop, isInStation() ? 10 : type);
        }
    }

    final void thirdReverseGeoStart(LatLng latLng, final int type, final int rgeoFrom) {
        GeocodeSearch mGeocoderSearch = null;
        // If the search object cannot be created, the null-result path still runs, so the bubble
        // and delegate are updated as a failed lookup.
        try {
            mGeocoderSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
            handleReverseGeoCodeResult(null, type, rgeoFrom);
            return;
        }

        GeocodeSearch.OnGeocodeSearchListener mGeocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Code 1000 is treated as success: flow is counted and the result converted. Any
                // other code is reported with its value and passed on as a null result.
                if (rCode == 1000) {
                    MapFlowCounter.getInstance().countFlow("xl_rgeo_flow", "4", "1");
                } else {
                    HashMap<String, Object> stastics = new HashMap<>(8);
                    stastics.put("resultCode", rCode);
                    stastics.put("errorMsg", "");
                    MapFlowCounter.getInstance().reportFlowEvent("xl_rgeo_flow", "4", "1", stastics);
                }
                RGeoEntity rGeoEntity = rCode == 1000 ? RGeoMapService.toRGeoEntity(regeocodeResult) : null;
                handleReverseGeoCodeResult(rGeoEntity, type, rgeoFrom);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        };

        mGeocoderSearch.setOnGeocodeSearchListener(mGeocodeListener);
        // Searches within 1000 m of the point and requests extended results with "all". Completion
        // arrives through the listener above.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 1000, null);
        query.setExtensions("all");
        mGeocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public Stop getCurrentStop() {
        return mStartAddressStop;
    }

    @Override
    public int getCurrentUpdateType() {
        return mCurrentLocationModel;
    }

    @Override
    public int getLastUpdateType() {
        return mLastLocationModel;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {

    }

    /**
     * 高德定位回调
     */
    public final class AMapLocationForwarder implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // AMap fixes are used only while the switch is off. Each one also goes to the
            // delegate, and here mGlobalDelegate is used without a null check.
            if (!LocMdapAdapterUtils.isAddrNewSwitchSwitch()) {
                useLocationCallback(location);
                mGlobalDelegate.onLocationChanged(location);
            }
        }

    }

    public void initClient() {
        if (LocMdapAdapterUtils.isAddrNewSwitchSwitch()) {
            // The client is built only once. Later calls just restart it, so the start time and
            // the show event are recorded once per client.
            if (mHllLocationClient == null) {
                mHllLocationClient = new HLLLocationClient(DelegateContext.getContext(), 0);
                HLLLocationClientOption option = new HLLLocationClientOption();
                option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
                option.setNeedAddress(true);
                // The interval setting is in seconds and is converted to milliseconds here.
                option.setTimeInterval(1000 * LocMdapAdapterUtils.getBizLocInterval());
                option.setForegroundNotificationId(0);
                option.setLocScene("pick_location");
                mHllLocationClient.registerLocationListener(hLLLocationListener);
                mHllLocationClient.setLocationClientOption(option);
                mStartLocationTime = System.currentTimeMillis();
                //定位开始
                DelegateContext.reportEvent("home_page_pick_address_show", new HashMap<String, Object>(8));
            }
            mHllLocationClient.startLocation();
            BizLocationManger.getInstance().startLocation();
        } else {
            if (mLocClient == null) {
                // If the client cannot be created, the method returns without starting location; a
                // later checkClient or resume retries.
                try {
                    mLocClient = new AMapLocationClient(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setNeedAddress(true);
                mLocClient.setLocationListener(mLocationListener);
                mLocClient.disableBackgroundLocation(true);
                mLocClient.setLocationOption(option);
                mStartLocationTime = System.currentTimeMillis();
                DelegateContext.reportEvent("home_page_pick_address_show", new HashMap<String, Object>(8));
            }

            mLocClient.startLocation();
        }
    }

    private void useLocationCallback(AMapLocation location) {
        // Only the first callback of this page's life sends the first-location report.
        if (isFirstLocationCall) {
            PickReporter.reportFirstLocation(location);
            isFirstLocationCall = false;
        }
        reportLocationSensor(location);

        // Filtering runs before the UI work below, on the callback's own thread.
        PickLocationUtils.filterLocation(location);
        ViewUtils.runOnUiThread(() -> {
            if (location != null && location.getErrorCode() == 0) {
                MapFlowCounter.getInstance().countFlow("xl_location_flow", "4", "1");
            } else {
                HashMap<String, Object> stastics = new HashMap<>(8);
                if (location != null) {
                    stastics.put("resultCode", location.getErrorCode());
                    stastics.put("errorMsg", location.getErrorInfo());
                }
                MapFlowCounter.getInstance().reportFlowEvent("xl_location_flow", "4", "1", stastics);
                // A failed fix shows the toast at most once, sharing the flag with the 2.5 s
                // timer.
                if (!isLocationToastShowed) {
                    LogUtils.logError("LOC_DEBUG", "高德回调-定位失败");
                    showLocationToast();
                }
            }
            if (location != null) {
                // A fix is used only with error code 0, a live map and page, and coordinates other
                // than Double.MIN_VALUE.
                if (location.getErrorCode() == 0
                        && aMapView != null && !isFinishing()
                        && location.getLatitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    PickLocationUtils.setMapLocation(location);
                    mMapLocation = location;
                    mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    // Runs before setLastLocation, so accuracyInterfere compares this fix with the
                    // previous one.
                    accuracyInterfere(location);
                    LocationUtils.setLastLocation(location);

                    //第一次定位成功
                    moveToFirstLocation(location);
                }
            }

        });
    }

    /**
     * 首次定位成功
     */
    private void moveToFirstLocation(AMapLocation location) {
        // Acts only on the first valid fix. Any pending lookup, such as the one for the history
        // location, is cancelled before switching to mode 5 and moving.
        if (isFirstInitLocation) {
            isFirstInitLocation = false;
            LogUtils.info("UserPickSelectPage", "高德回调-首次定位成功");
            LatLng curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            cancelRGeoRequest();
            updateLocationMode(5);
            moveMapToLatLonDefaultZoom(curLatLng);
            // Stored as int micro-degrees: 39.123456 is saved as 39123456, matching what
            // getHistoryLocation reads back.
            MapSpUtils.putIntValue("last_location_poi_lat", (int) (location.getLatitude() * 1e6));
            MapSpUtils.putIntValue("last_location_poi_lng", (int) (location.getLongitude() * 1e6));
        }
    }

    /**
     * 移动地图
     *
     * @param latLng
     */
    private void moveMapToLatLonDefaultZoom(LatLng latLng) {
        // Marks a move in progress until onCameraChangeFinish clears it. The jump is instant at
        // zoom 17.
        mMovingNewLatLng = latLng;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    private void cancelRGeoRequest() {
        // Removes only the latest task referenced by mReverseGeoCodeRunnable.
        if (mMainHandler != null && mReverseGeoCodeRunnable != null) {
            mMainHandler.removeCallbacks(mReverseGeoCodeRunnable);
        }
    }

    private void moveCameraByDistance(AMapLocation location, int accuracyInterfereDistance, boolean flowMode) {
        // With no previous fix there is nothing to compare, so the camera stays put.
        AMapLocation lastLocation = LocationUtils.getLastLocation();
        if (lastLocation == null) {
            return;
        }
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng curLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        float szJl = AMapUtils.calculateLineDistance(currentLatLng, curLatLng);
        // Distance in metres between this fix and the previous one. Example: with a threshold of
        // 100, fixes 120 m apart switch to mode 0, recenter and send a "flow" or "wait" event.
        if (szJl > accuracyInterfereDistance) {
            LogUtils.info("UserPickSelectPage", "moveCameraByDistance currentLatLng = " + currentLatLng + ",isFlowMode = " + flowMode);
            updateLocationMode(0);
            moveMapToLatLonDefaultZoom(currentLatLng);
            Map<String, Object> locationType = new HashMap<>(8);
            locationType.put("location", CommonUtils.lonLatToString(location.getLongitude(), location.getLatitude()));
            locationType.put("location_accuracy", String.valueOf(location.getAccuracy()));
            locationType.put("type", flowMode ? "flow" : "wait");
            DelegateContext.reportEvent("loading_location_type", locationType);
        }
    }

    public void checkClient() {
        // Starts location only when the client for the current switch has not been created yet.
        if (LocMdapAdapterUtils.isAddrNewSwitchSwitch()) {
            if (mHllLocationClient == null) {
                initMyLocation();
            }
        } else {
            if (mLocClient == null) {
                initMyLocation();
            }
        }
    }

    public void destoryClient() {
        // Stops, unregisters, destroys and nulls the client selected by the current switch.
        if (LocMdapAdapterUtils.isAddrNewSwitchSwitch()) {
            if (mHllLocationClient != null) {
                mHllLocationClient.stopLocation();
                BizLocationManger.getInstance().stopLocation();
                if (hLLLocationListener != null) {
                    mHllLocationClient.unRegisterLocationListener(hLLLocationListener);
                    hLLLocationListener = null;
                }
                mHllLocationClient.destroy();
                mHllLocationClient = null;
            }
        } else {
            if (mLocClient != null) {
                mLocClient.stopLocation();
                if (mLocationListener != null) {
                    mLocClient.unRegisterLocationListener(mLocationListener);
                    mLocationListener = null;
                }
                mLocClient.onDestroy();
                mLocClient = null;
            }
        }
    }

    private void reportLocationSensor(AMapLocation location) {
        // Post-increment, so the first callback is index 1. Indices above 10 are dropped.
        int showLoacation = sLocationCallbackTimes++;
        if (showLoacation > MAX_LOCATION_STATICS_TIMES) {
            return;
        }
        Map<String, Object> isLocationSuccess = new HashMap<>(8);
        if(null != location) {
            isLocationSuccess.put("location", CommonUtils.lonLatToString(location.getLongitude(), location.getLatitude()));
            isLocationSuccess.put("location_gps_status", String.valueOf(location.getGpsAccuracyStatus()));
            isLocationSuccess.put("location_accuracy", String.valueOf(location.getAccuracy()));
            isLocationSuccess.put("location_accuracy_float", location.getAccuracy());
            isLocationSuccess.put("location_provider", location.getProvider());
            isLocationSuccess.put("resultCode", String.valueOf(location.getErrorCode()));
            isLocationSuccess.put("resultMsg", location.getErrorInfo());
        }
        // Lazily loaded so the default-location type can be sent even if the map never finished
        // loading.
        if (mHistoryLocation == null) {
            mHistoryLocation = getHistoryLocation();
        }
        isLocationSuccess.put("default_location_type", mHistoryLocation.getLocationType());
        isLocationSuccess.put("location_index", String.valueOf(showLoacation));
        // Only the first callback reports the time since the client was created.
        if (showLoacation == 1) {
            isLocationSuccess.put("location_duration", String.valueOf(System.currentTimeMillis() - mStartLocationTime));
        }
        DelegateContext.reportEvent("home_page_first_location", isLocationSuccess);
    }

    /**
     * 首次定位失败
     */
    private void showLocationToast() {
        // Skipped before a history location exists or while a permission dialog is showing;
        // neither case sets the shown flag.
        if (mHistoryLocation == null || isPermissionDialogShowing()) {
            return;
        }
        // The message depends on whether location services are off, the permission is missing, or
        // neither.
        if (!LocationUtil.isLocationServiceEnabled()) {
            ToastHelper.showToast(R.string.mbsp_show_location_service_error);
        } else if (!PermissionUtils.isGrantedPermission(DelegateContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            ToastHelper.showToast(R.string.mbsp_show_location_permission_error);
        } else {
            ToastHelper.showToast(R.string.mbsp_show_default_address);
        }
        isLocationToastShowed = true;
        // The card state follows the history source: type 1 maps to 6, 2 to 7 and 0 to 8.
        if (mHistoryLocation.getLocationType() == 1) {
            setStartPointAddress(6);
        } else if (mHistoryLocation.getLocationType() == 2) {
            setStartPointAddress(7);
        } else if (mHistoryLocation.getLocationType() == 0) {
            setStartPointAddress(8);
        }
    }

    /**
     * 上报数据点
     *
     * @param location
     */
    private void reportInitLocation(HistoryLocation location) {
        Map<String, Object> map = new HashMap<>(8);
        // Sent as "longitude,latitude". The type comes from the field, which onMapLoaded has set
        // to the same object.
        map.put("location", location.toLatLng().longitude + "," + location.toLatLng().latitude);
        map.put("type", String.valueOf(mHistoryLocation.getLocationType()));
        DelegateContext.reportEvent("home_page_display_location", map);
    }

    /**
     * 移动地图
     *
     * @param latLng
     */
    private void animateMoveMapToLatLonDefaultZoom(LatLng latLng) {
        // Same as moveMapToLatLonDefaultZoom, but animated.
        mMovingNewLatLng = latLng;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
    }

    /**
     * 设置城市中心点指定为起点地址
     *
     * @param latitude
     * @param longitude
     */
    @Override
    public void moveMapToCityCenterLatLon(double latitude, double longitude) {
        // Non-positive coordinates are rejected with a toast, so points with a negative latitude
        // or longitude cannot be used.
        if (latitude <= 0 || longitude <= 0) {
            MapToastUtils.showToast(context, context.getString(R.string.mbsp_location_error));
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        // Mode 2 makes the resulting settle geocode the city center.
        updateLocationMode(2);
        moveMapToLatLonDefaultZoom(latLng);
    }

    /**
     * 移动地图
     *
     * @param stop
     */
    @Override
    public void moveMapToPoiSearchAddress(int searchType, Stop stop) {
        // A stop without coordinates is rejected with a toast.
        if (stop == null || stop.getLatLonGcj() == null) {
            MapToastUtils.showToast(context, context.getString(R.string.mbsp_location_error));
            return;
        }
        LogManager.getInstance().log(TAG, "moveMapToPoiSearchAddress sendStartPointInfo " + " stop= " + stop);
        // Only search type 0 is handled; other types return silently.
        if (searchType == 0) {//地点搜索
            // The bubble is hidden only when both POI ids exist and differ.
            if (mStartAddressStop != null && mStartAddressStop.getPoiId() != null
                    && !mStartAddressStop.getPoiId().equals(stop.getPoiId())) {
                setBubbleWindowState(false);
            }
            // The stop is stored before the camera moves, so the settle callback can report it
            // directly in modes 4, 8 and 11.
            mStartAddressStop = stop;
            updateLocationMode(stop.getAddressUpdateType());
            if (mStartAddressStop != null) {
                mStartAddressStop.setSrcTag(mCurrentLocationModel);

                LatLng latLng = mStartAddressStop.getLatLonGcj();
                moveMapToLatLonDefaultZoom(latLng);
            }
        }
    }

    private void printUserLocationCallback(HLLLocation location) {
        // Null fixes are not buffered.
        if(null == location) {
            return;
        }
        PickLocationInfo pickLocationInfo = new PickLocationInfo(
                location.getLatitude(),
                location.getLongitude(),
                location.getTime(),
                location.getLocType(),
                location.getAccuracy(),
                location.getSpeed()
        );
        mPickLocations.add(pickLocationInfo);
        // The tenth fix makes the size exceed 9, so the buffer is logged and emptied in batches of
        // ten.
        if (mPickLocations.size() > 9) {
            String content = "选址定位信息集合\n" + buildLogMessage(mPickLocations);
            LogUtils.infoLong(TAG, content, true);
            mPickLocations.clear();
        }
    }

    /**
     * Writes one line per buffered fix.
     */
    private String buildLogMessage(List<PickLocationInfo> locationInfos) {
        StringBuilder builder = new StringBuilder();
        for (PickLocationInfo info: locationInfos) {
            builder.append("Latitude: ").append(info.getLatitude()).append(", ")
                    .append("Altitude: ").append(info.getAltitude()).append(", ")
                    .append("Accuracy: ").append(info.getAccuracy()).append(", ")
                    .append("LocType: ").append(info.getLocType()).append(", ")
                    .append("Speed: ").append(info.getSpeed()).append(", ")
                    .append("Time: ").append(info.getTime())
                    .append("\n");
        }
        return builder.toString();
    }


    /**
     * 更新位置方式
     *
     * @param locationModel
     */
    private void updateLocationMode(int locationModel) {
        LogUtils.info("UserPickSelectPage", "updateLocationMode: " + locationModel);
        // Shifts even when the new mode equals the current one, so calling with 6 twice makes the
        // previous mode 6 as well.
        mLastLocationModel = mCurrentLocationModel;
        mCurrentLocationModel = locationModel;
        // The station manager registers here in initStation.
        if (mLocationModeChangeListener != null) {
            mLocationModeChangeListener.onLocationModeChange(locationModel);
        }
    }

    public void setLocationModeChangeListener(OnLocationModeChangeListener locationModeChangeListener) {
        this.mLocationModeChangeListener = locationModeChangeListener;
    }

    public void setPointerInfo() {
        setBubbleWindowState(true);
        // Title rules: no stop shows the no-network text. An empty city list shows the stop name.
        // A stop outside the open cities shows the error text, marks failure and clears recommend
        // spots. A stop inside shows its name and counts attach hits.
        String mainTitle = mStartAddressStop == null ? activity.getString(R.string.mbsp_start_point_no_net) : "";
        boolean isRGEOSuccess = true;
        if (mStartAddressStop != null && openCityListIsEmpty()) {
            mainTitle = mStartAddressStop.getName();
            isRGEOSuccess = true;
        }

        if (mStartAddressStop != null && !openCityListIsEmpty() && !isAddressExistWithOpenCityList(mStartAddressStop)) {
            mainTitle = activity.getString(R.string.mbsp_home_point_error);
            isRGEOSuccess = false;
            mRecommendManager.clearRecommendSpots();
        }

        // 在开城城市内，统计吸附推荐点次数
        if (mStartAddressStop != null && !openCityListIsEmpty() && isAddressExistWithOpenCityList(mStartAddressStop)) {
            isRGEOSuccess = true;
            mainTitle = mStartAddressStop.getName();
            int locationType = mStartAddressStop.getAddressUpdateType();
            boolean report = locationType == 7 || locationType == 6;
            if (report) {
                mHitRecommendCount++;
            }
        }
        mPointBubbleView.setTitle(mainTitle, isRGEOSuccess);
    }

    @Override
    public void resetMapToCurrentLocation() {
        LogUtils.info(TAG, "resetMapToCurrentLocation");
        // Skips the recenter when GlobalVariate.isLessThan returns true for 600000 ms (10
        // minutes). Otherwise the map moves to the last fix in mode 9.
        if (GlobalVariate.isLessThan(10 * 60 * 1000)) {
            return;
        }
        moveToLastLocation(9);
    }

    @Override
    public void clickBtnToCurrentLocation(int isBackHightAccu) {
        // Counts as a user action. An argument of 1 suppresses reports until a type-6 result, and
        // mode 1 marks the move.
        hasUserInitiativeAction = true;
        mRgeoType = isBackHightAccu;
        moveToLastLocation(1);
    }


    /**
     * 移动地图到最近一次定位成功的定位点
     */
    private void moveToLastLocation(int RGEOType) {
        // Ensures a client exists, then moves to the last fix if it has positive coordinates and
        // the GPS provider is enabled; otherwise it does nothing.
        if (aMapView == null || aMap == null || isFinishing()) {
            return;
        }
        checkClient();
        AMapLocation lastLocation = LocationUtils.getLastLocation();
        if (lastLocation == null || lastLocation.getLatitude() <= 0 || lastLocation.getLongitude() <= 0) {
            return;
        }
        if (mLocationManager != null && !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        // Any pending lookup is dropped so the move's own settle drives the next one.
        cancelRGeoRequest();
        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        updateLocationMode(RGEOType);
        // The move is animated when the bubble is showing and instant otherwise.
        if (isBubbleWindowVisible()) {
            animateMoveMapToLatLonDefaultZoom(latLng);
        } else {
            moveMapToLatLonDefaultZoom(latLng);
        }
    }

    public void setHomeAddressView(HomeAddressView addressView) {
        this.mHomeAddressView = addressView;
        if (mHomeAddressView != null) {
            // A start-point tap counts as a user action, which changes later accuracy handling.
            mHomeAddressView.setHomeAddressOnClickListener(new HomeAddressView.HomeAddressOnClickListener() {
                @Override
                public void onClickStartPoint(View v) {
                    //选址页面显示 起点点击
                    hasUserInitiativeAction = true;
                    if (mGlobalDelegate != null) {
                        mGlobalDelegate.onClickStartAddress();
                    }
                }

                @Override
                public void onClickEndPoint(View v) {
                    //选址页面显示 终点点击
                    if (mGlobalDelegate != null) {
                        PickEventTracker.track("home_location_select",
                                mStartAddressStop,
                                mCurrentLocationModel
                        );
                        mGlobalDelegate.onClickEndAddress();
                    }
                }

            });
            mHomeAddressView.setCommonAddressListener(new BaseCommonAddressListener() {

                @Override
                public void onClickAddCommonAddress(Bundle bundle) {
                    if (mGlobalDelegate != null) {
                        mGlobalDelegate.onClickAddCommonAddress(bundle);
                    }
                }

                @Override
                public void onCommonAddressItemClick(CommonAddressInfo addressInfo, int position) {
                    if (mGlobalDelegate != null) {
                        // A common address becomes a stop built with type 11 and tagged 11 before
                        // it goes to the delegate.
                        Stop stop = StopFactory.getStopByPoi(addressInfo, getOpenCityList(), 11);
                        if (stop != null) {
                            stop.setSrcTag(11);
                        }
                        mGlobalDelegate.onSelectCommonAddress(stop);
                    }
                }
            });
        }
    }

    public void setHomeStationSelectView(HomeStationSelectView stationSelectView) {
        this.mHomeStationSelectView = stationSelectView;
    }

    /**
     * Without an address card there is nothing to update, so mState is not recorded either.
     */
    private void setStartPointAddress(int state) {
        if (mHomeAddressView == null) {
            return;
        }
        // The previous state is kept so state 10 can tell whether it follows a failure or low
        // accuracy.
        int lastState = mState;//记录上次状态
        mState = state;
        if (mState == 0) {
            setStartPointContent(PickAddressUtils.getCardTipsText(mState), mState, "");
            return;
        }
        // With no network the card and bubble show state 12 whatever state was requested, while
        // mState keeps the requested value.
        if (isNetError()) {
            setStartPointContent(PickAddressUtils.getCardTipsText(12), 12, "");
            updateRecommendSubTitle(12, PickAddressUtils.getBubbleTipsText(12));
            return;//没有网络，停留在当前页面
        }
        if (mStartAddressStop == null) {//反地址解析失败，没有mStartAddressStop
            setStartPointContent(PickAddressUtils.getCardTipsText(-1), -1, "");
            return;
        }
        // An empty city list counts as unrestricted. A stop outside the open cities goes to state
        // 3 without a bubble subtitle.
        if (openCityListIsEmpty() || isAddressExistWithOpenCityList(mStartAddressStop)) {
            //定位失败则显示失败原因
            if (PickAddressUtils.isLocationFail(mState)) {
                setStartPointContent(mStartAddressStop.getName(), mState, PickAddressUtils.getCardTipsText(mState));
                updateRecommendSubTitle(mState, PickAddressUtils.getBubbleTipsText(mState));
                return;
            }

            // States 9 and 10 show the stop name with their own tip.
            if (mState == 9) {
                setStartPointContent(mStartAddressStop.getName(), mState, PickAddressUtils.getCardTipsText(mState));
                updateRecommendSubTitle(mState, PickAddressUtils.getBubbleTipsText(mState));
                return;
            }

            if (mState == 10) {
                setStartPointContent(mStartAddressStop.getName(), mState, PickAddressUtils.getCardTipsText(mState));
                // 上次状态是定位失败或低精度时清空提示
                if (PickAddressUtils.isLocationFail(lastState) || PickAddressUtils.isLocationInLowAccuracy(lastState)) {
                    // State 10 after a failure or low-accuracy state clears the bubble subtitle.
                    // Otherwise it falls through to the checks below.
                    updateRecommendSubTitle(mState, "");
                    return;
                }
            }
            // An attach inside a station area, or an explicit 11, shows the station tip.
            if (isInStationAttach() || mState == 11) {//在车站范围内
                setStartPointContent(mStartAddressStop.getName(),
                        11,
                        PickAddressUtils.getCardTipsText(11));
                updateRecommendSubTitle(11, PickAddressUtils.getBubbleTipsText(11));
                LogUtils.info("UserPickSelectPage", "setStartPointAddress 在场站 = " + PickAddressUtils.getBubbleTipsText(11));
                return;
            }
            //首次吸附成功
            int rgeoType = mStartAddressStop.getAddressUpdateType();
            // The first attach hit (count 1) in an open city shows the state-2 tip. Later hits
            // fall through.
            boolean isNearRecommendSpot = rgeoType == 7 || rgeoType == 6;
            if (isNearRecommendSpot) {
                if (!openCityListIsEmpty() && isAddressExistWithOpenCityList(mStartAddressStop) && mHitRecommendCount == 1) {
                    setStartPointContent(mStartAddressStop.getName(),
                            2,
                            PickAddressUtils.getCardTipsText(2));
                    updateRecommendSubTitle(2, PickAddressUtils.getBubbleTipsText(2));
                    LogUtils.info("UserPickSelectPage", "setStartPointAddress 首次吸附 = " + PickAddressUtils.getBubbleTipsText(2));
                    return;
                }
            }
            LogUtils.info("UserPickSelectPage", "setStartPointAddress tips = " + mStartAddressStop.getTips());
            // The default card uses the requested state. The stop's own tips appear on the bubble
            // only when non-empty and the user is logged in, otherwise the subtitle is cleared.
            setStartPointContent(mStartAddressStop.getName(), mState, PickAddressUtils.getCardTipsText(mState));
            updateRecommendSubTitle(mState, !TextUtils.isEmpty(mStartAddressStop.getTips()) && !TextUtils.isEmpty(DelegateContext
                    .getToken()) ? mStartAddressStop.getTips() : "");//下发的tips展示，下发空tips不展示
        } else {
            //地址不在开城城市内
            setStartPointContent(mStartAddressStop.getName(), 3, PickAddressUtils.getCardTipsText(3));
            return;
        }
    }

    public void setStartPointContent(String startPoint, int status, String tips) {
        if (mHomeAddressView == null) {
            return;
        }
        mHomeAddressView.setStartPointContent(startPoint, status, tips);
    }

    //更新推荐点标注点的提示
    private void updateRecommendSubTitle(int status, String text) {
        // The subtitle is always set, even when empty.
        mPointBubbleView.setSubTitle(text);

        if (!TextUtils.isEmpty(text)) {//上报（更新）气泡UI
            if (status != 12) {//无网络状态，不上报气泡UI
                // Non-empty text is reported except for state 12 and for a state-9 tip repeated
                // right after another state 9.
                if (mCurrentState != 9 || status != 9) {
                    PickReporter.reportBubbleTips(mStartAddressStop, mMapLocation, text);
                }
            }
        }
        // Updated on every call, including empty text and no-network calls.
        this.mCurrentState = status;
    }

    /**
     * Callers treat an empty list as allowing every city.
     */
    private boolean openCityListIsEmpty() {
        List<OpenCityEntity> cityEntityList = getOpenCityList();
        return cityEntityList == null || cityEntityList.isEmpty();
    }

    private List<OpenCityEntity> getOpenCityList() {
        return sceneType == 1 ? mHitchhikeOpenCityList : mDefaultOpenCityList;
    }

    @Override
    public boolean isCurrentStopInOpenCity() {
        // True when there is no list or no stop, so car display and spot clearing treat those
        // cases as inside.
        List<OpenCityEntity> openCityList = getOpenCityList();
        if (openCityList == null || openCityList.isEmpty() || mStartAddressStop == null) {
            return true;
        }
        return isAddressExistWithOpenCityList(mStartAddressStop);
    }

    public Stop getStopByRecommendName(RGeoEntity rGeoEntity, List<OpenCityEntity> openCityList, int type, Stop preStop) {
        // Outside an attach after mode 4 or 8, or without a manager, the stop is built from the
        // cached recommend spot and title.
        if (!(isRecOrSugToAttach()) || mRecommendManager == null) {
            return StopFactory.getStopByRecommendDot(hllRecommendSpotInfo, mRecommendSpotTitle, rGeoEntity, openCityList, type, preStop);
        }
        // The geocode-based stop is preferred and falls back to the recommend-spot builder when it
        // is null.
        Stop stop = StopFactory.getStopByRGeo(rGeoEntity, openCityList, type, preStop, true);
        if (stop == null) {
            return StopFactory.getStopByRecommendDot(hllRecommendSpotInfo, mRecommendSpotTitle, rGeoEntity, openCityList, type, preStop);
        }
        String originAddress = hllRecommendSpotInfo != null ? hllRecommendSpotInfo.getOriginAddress() : "";
        LogUtils.info(TAG, "getStopByRecommendName: " + originAddress + "  " + mRecommendSpotTitle);
        //保存原始地址名
        if (TextUtils.isEmpty(originAddress) || originAddress.equals(mRecommendSpotTitle)) {
            // The original address is kept only when it is non-empty and differs from the spot
            // title. The stop is then marked as custom-named.
            stop.setOriginName("");
            stop.setCustomName(false);
        } else {
            stop.setCustomName(true);
            stop.setOriginName(originAddress);
        }
        // The cached spot title always becomes the displayed name.
        stop.setName(mRecommendSpotTitle);
        return stop;
    }
}
