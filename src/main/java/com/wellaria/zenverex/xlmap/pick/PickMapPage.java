/*
 * Runs a map page for choosing a pickup start point. Map drags, recommended-spot clicks, search
 * results and location fixes each lead to `loadPickAddress`, which starts a loading bubble and
 * asks `pickMap` for the address at a point. The answer comes back through the attach listener
 * into `pickAddressFinish`, which sets `currentStop`, redraws the bubble and the home address
 * card, and passes the stop to the delegate. `currentStop`, `mState` and the flags
 * `hasUserInitiativeAction`, `isFirstInitLocation` and `closeAccuracyAction` are shared by these
 * paths. `init` supplies the card views and the delegate; without them, card updates and delegate
 * notifications are skipped.
 */
package com.wellaria.zenverex.xlmap.pick;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.businesss.address.ToastHelper;
import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.common.util.LocationUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.NetworkUtil;
import com.wellaria.zenverex.map.common.util.ScreenUtil;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.view.BaseCommonAddressListener;
import com.wellaria.zenverex.xlmap.base.init.XLControlDelegate;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.location.HistoryLocation;
import com.wellaria.zenverex.xlmap.pick.location.PickHomeLocation;
import com.wellaria.zenverex.xlmap.pick.map.MapViewDragListener;
import com.wellaria.zenverex.xlmap.pick.map.PickOptions;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.page.BasePickMapPage;
import com.wellaria.zenverex.xlmap.pick.recommend.AttachRecommendSpotListener;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmap.pick.station.StationChangeListener;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.GlobalVariate;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.pick.BizLocationManger;
import com.wellaria.zenverex.xluser.pick.IXLUserPickSelect;
import com.wellaria.zenverex.xluser.pick.IXLUserPickSelectDelegate;
import com.wellaria.zenverex.xluser.pick.XLUserPickSelectOptions;
import com.wellaria.zenverex.xluser.utils.LocationUtils;
import com.wellaria.zenverex.xluser.utils.PickAddressUtils;
import com.wellaria.zenverex.xluser.utils.PickLocationUtils;
import com.wellaria.zenverex.xluser.view.HomeAddressView;
import com.wellaria.zenverex.xluser.view.HomeStationSelectView;

import java.util.List;

/**
 * 地址选择
 */
public class PickMapPage extends BasePickMapPage implements IXLUserPickSelect {
    private static final String TAG = "PickMapPage";

    /**
     * Last resolved address: the attached stop when it is valid, otherwise the stop that was
     * requested, otherwise null. The bubble title, the card text and bubble-click handling all
     * read it.
     */
    private MapStop currentStop = null;
    /**
     * Set to true by a drag, a click on a recommended spot, a city-centre move or a POI selection,
     * and nothing in this class sets it back to false. Once it is set, location fixes no longer
     * move the camera to the first fix, and `accuracyInterfere` only refreshes the card.
     */
    private boolean hasUserInitiativeAction = false;
    /**
     * When true, `accuracyInterfere` skips its card and camera corrections after the timed drift
     * check. It is set by a first fix that is already high accuracy, by the current-location
     * button, or by one low-to-high accuracy correction.
     */
    private boolean closeAccuracyAction = false;
    /**
     * Stays true until `moveToFirstLocation` handles a fix. While it is true, `onMapLoaded`
     * positions the map from history and the delayed location toast may still appear.
     */
    private boolean isFirstInitLocation = true;

    private boolean isLocationToastShowed = false;
    private HomeAddressView homeAddressView;
    private OnTouchListener touchListener;
    private StationHandler stationHandler;
    private IXLUserPickSelectDelegate globalDelegate;
    private HistoryLocation historyLocation;
    private PickHomeLocation pickHomeLocation;

    /**
     * Zero means no height has been applied yet; the layout listener in `initMapPointer` keeps
     * retrying while it is zero.
     */
    private int visibleMapHeight = 0;
    private int hitRecommendCount; // 吸附到开通城市内有效点的次数
    /**
     * State code most recently accepted by `setStartPointAddress`. It is written only when the
     * card view exists, and `accuracyInterfere` reads it to avoid repeating a state.
     */
    private int mState = 0;
    /**
     * Business scene passed to every open-city check and to `StopUtils` conversions;
     * `updateBusinessScene` replaces it.
     */
    private int sceneType = 0;

    /**
     * Previous valid fix that passed the GPS check. It is handed to `accuracyInterfere` before
     * being overwritten, so distance checks compare each fix with the one before it.
     */
    private HLLLocation lastLocation;

    public PickMapPage(Activity activity, int i) {
        super(activity);
    }

    /**
     * Corrects the map while early fixes are inaccurate. After a user action, it only redraws the
     * card with state 10 if the current state is a failed or low-accuracy one. Otherwise it
     * measures the time since location started. For example, with a configured time of 5000 ms and
     * distance of 50: a high-accuracy fix arriving at 3000 ms after a low-accuracy last location
     * sets state 10, closes further corrections, and moves the camera if the fix is more than 50
     * away from the previous one.
     */
    private void accuracyInterfere(HLLLocation location, HLLLocation lastLocation) {
        if (hasUserInitiativeAction) {
            if (PickAddressUtils.isLocationFail(mState) || PickAddressUtils.isLocationInLowAccuracy(mState)) {
                setStartPointAddress(10);
            }
            return;
        }
        int accuracyInterfereTime = XLControlDelegate.getMapSdkMarsConfig().accuracy_interfere_time;
        int accuracyInterfereDistance = XLControlDelegate.getMapSdkMarsConfig().accuracy_interfere_distance;
        long timeGap = System.currentTimeMillis() - pickHomeLocation.getStartLocationTime();
        // After the time window has passed, any jump larger than 100 between consecutive fixes
        // re-centres the map in flow mode.
        if (timeGap > accuracyInterfereTime) {
            // 直接定位到
            moveCameraByDistance(location, lastLocation, 100, true);
        }
        if (closeAccuracyAction) {
            return;
        }
        boolean lastHeightAccuracy = isHeightAccuracy(HLLLocationClient.getLastLocation(CoordinateType.GCJ02));
        boolean currentHeightAccuracy = isHeightAccuracy(location);
        // A low-accuracy fix after the window has passed moves the card to state 9, set only once
        // while it stays in that state.
        if (!currentHeightAccuracy && homeAddressView != null && timeGap > accuracyInterfereTime) {
            if (mState != 9) {
                setStartPointAddress(9);
            }
        }
        if (!lastHeightAccuracy && homeAddressView != null & currentHeightAccuracy) {
            LogManager.getInstance().log(TAG, "accuracyInterfere 低精度-->高精度，timeGap = " + timeGap + "，defTimePoint=" + accuracyInterfereTime);
            setStartPointAddress(10);
            if (timeGap <= accuracyInterfereTime) {
                closeAccuracyAction = true;
                moveCameraByDistance(location, lastLocation, accuracyInterfereDistance, false);
            }
        }
    }

    /**
     * Bubble clicks are reported and forwarded to the delegate only when there is no stop yet or
     * the stop is inside an open city. Taps on a pin outside a supported city therefore do
     * nothing.
     */
    private void initCommonView() {
        pointBubbleView.setBubbleClickListener(v -> {
            // 扎针 拦截不支持城市点击
            if (currentStop == null || isCurrentStopInOpenCity(currentStop, sceneType)) {
                if (pickMap != null) {
                    PickAddressReport.bubbleClickReport(currentStop, pickMap.getMapCenter());
                    if (globalDelegate != null) {
                        globalDelegate.onClickBubbleAddress();
                    }
                }
            }
        });
        initMapPointer();
    }

    /**
     * Keeps the card and routes its start, end and common-address clicks to the delegate. A null
     * view leaves every card update in this class disabled.
     */
    private void initHomeAddressView(HomeAddressView view) {
        this.homeAddressView = view;
        if (homeAddressView == null) {
            return;
        }
        homeAddressView.setHomeAddressOnClickListener(new HomeAddressView.HomeAddressOnClickListener() {
            @Override
            public void onClickEndPoint(View view) {
                if (globalDelegate != null) {
                    globalDelegate.onClickEndAddress();
                }
            }

            @Override
            public void onClickStartPoint(View view) {
                if (globalDelegate != null) {
                    globalDelegate.onClickStartAddress();
                }
            }
        });
        homeAddressView.setCommonAddressListener(new BaseCommonAddressListener() {
            @Override
            public void onClickAddCommonAddress(Bundle bundle) {
                if (globalDelegate != null) {
                    globalDelegate.onClickAddCommonAddress(bundle);
                }
            }

            @Override
            public void onCommonAddressItemClick(CommonAddressInfo commonAddressInfo, int position) {
                if (globalDelegate != null) {
                    // A chosen common address is converted to a `Stop` for the current scene and
                    // reported before the delegate receives it.
                    Stop stop = StopUtils.getStopByCommonAddress(commonAddressInfo, 2, sceneType);
                    PickAddressReport.reportPick(StopUtils.getMapStop(stop), AddressOperateType.COMMON_ADDRESS, "pick_address");
                    globalDelegate.onSelectCommonAddress(stop);
                }
            }
        });
    }

    /**
     * Builds the station panel handler around the given view and map. Confirm and other-address
     * clicks are reported, and only the other-address click is forwarded to the delegate.
     */
    private void initHomeStationSelectView(HomeStationSelectView view) {
        stationHandler = new StationHandler(view, pickMap);
        stationHandler.addClickEventListener(new HomeStationSelectView.OnClickEventListener() {
            @Override
            public void confirmAddressClick(View view) {
                PickAddressReport.stationPickupPointReport(currentStop, stationHandler.getRecommendData(), stationHandler.getShowDuration());
            }

            @Override
            public void otherAddressClick(View view) {
                PickAddressReport.stationNoPickupPointReport(currentStop, stationHandler.getRecommendData());
                if (globalDelegate != null) {
                    globalDelegate.onClickOtherAddress();
                }
            }
        });
        // Entering a station fence shows station guidance through `refreshStation`. Leaving one
        // clears any pending card-click intercept so the card behaves normally again, and hides
        // the panel.
        stationHandler.setStationChangeListener(new StationChangeListener() {
            @Override
            public void onInStation(MapStop mapStop, MapStop recommendStop, RecommendData data, AddressOperateType operateType) {
                LogManager.getInstance().log(TAG, "onInStation" + recommendStop);
                refreshStation(recommendStop, data);
            }

            @Override
            public void onOutStation() {
                if (homeAddressView != null) {
                    homeAddressView.setHomeAddressOnClickIntercept(null);
                }
                stationHandler.hideWhitAnim();
                LogManager.getInstance().log(TAG, "onOutStation");
            }
        });
    }

    /**
     * Wires the map callbacks. A drag start marks a user action and brings back the bubble; a drag
     * end loads the address at the new centre, and a null camera position is ignored.
     */
    private void initMap() {
        pickMap.addMapViewDragListener(new MapViewDragListener() { // 拖拽监听
            @Override
            public void onDragStart() {
                LogManager.getInstance().log(TAG, "onDragStart");
                hasUserInitiativeAction = true;
                cancelPointBubbleAnim();
                showBubbleView();
            }

            @Override
            public void onDragEnd(CameraPosition cameraPosition) {
                LogManager.getInstance().log(TAG, "onDragEnd");
                if (cameraPosition == null) {
                    return;
                }
                loadPickAddress(cameraPosition.getCenterPoint(), AddressOperateType.DRAG);
            }
        });
        // Both success and failure of spot attachment end in `pickAddressFinish`, which stops the
        // loading bubble. A click on a recommended spot also counts as a user action, so later
        // location fixes will not move the map.
        pickMap.setAttachRecommendSpotListener(new AttachRecommendSpotListener() { // 吸附回调
            @Override
            public void attachedRecommendSpot(MapStop stop, RecommendData data) {
                if (stop != null && stop.recommendExtension != null) {
                    if (stop.recommendExtension.recommendType == RecommendType.CLICK_RECOMMEND_SPOT) {
                        hasUserInitiativeAction = true; // 直接定点
                    }
                }
                pickAddressFinish(stop, data);
            }

            @Override
            public void attachedRecommendSpotFail(RecommendData data) {
                pickAddressFinish(null, data);
            }
        });
        pickMap.addOnMapTouchListener(motionEvent -> {
            if (touchListener != null) {
                touchListener.onTouch(motionEvent);
            }
        });
        // On map load before any fix has been handled, the camera starts at the history location
        // at zoom 17. With GPS and permission, a history location of type 0 shows card state 0
        // while waiting for a fix; any other type loads its address. Without them, the
        // no-permission card is shown. A 2.5 s delayed check then shows a toast if still no fix
        // and no toast yet.
        pickMap.setOnMapLoadedListener(new HLLMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mapView == null || isFinishing()) {
                    return;
                }
                if (isFirstInitLocation) { // 加载地图回调
                    historyLocation = PickHomeLocation.getHistoryLocation();
                    LatLng defaultLatLng = historyLocation.toLatLng();
                    pickMap.moveCamera(defaultLatLng, 17);
                    if (isGpsEnableAndHasLocationPermission()) { // 有定位
                        if (historyLocation == null || historyLocation.getLocationType() == 0) {
                            setStartPointAddress(0);
                        } else {
                            loadPickAddress(defaultLatLng, AddressOperateType.INIT);
                        }
                    } else {
                        noLocationPermission();
                    }
                    PickAddressReport.reportInitLocation(historyLocation);
                    handler.postDelayed(() -> showLocationToastIfNeeded(), 2500);
                }
            }

            private void showLocationToastIfNeeded() {
                if (isFirstInitLocation && !isLocationToastShowed) {
                    showLocationToast();
                }
            }

            @Override
            public void onMapLoadedFail() {
            }
        });
    }

    /**
     * Each layout pass while `visibleMapHeight` is still 0 applies 60% of the display height. For
     * example, a 2000 px display gives 1200, after which the listener does nothing.
     */
    private void initMapPointer() {// 默认可见地图高度：0.6 倍屏幕高度
        int maxBubbleHeight = (int) (ScreenUtil.getDisplayHeight() * 0.6f);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (visibleMapHeight == 0) {
                    updateVisibleMapHeight(maxBubbleHeight);
                }
            }
        });
    }

    /**
     * Needs location permission to do anything. The my-location layer is enabled only when the GPS
     * provider is on, but both the page location and `BizLocationManger` are started regardless of
     * GPS. It is called on resume, on permission grant and from `checkClient`.
     */
    private void initMyLocation() {
        if (!isHasLocationPermission()) {
            return;
        }
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            pickMap.setMyLocationEnabled(true);
        }
        pickHomeLocation.startLocation();
        BizLocationManger.getInstance().startLocation();
    }

    /**
     * True only with fine-location permission and an enabled GPS provider; a null
     * `locationManager` counts as GPS off.
     */
    private boolean isGpsEnableAndHasLocationPermission() {
        if (DeviceUtils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) && (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            return true;
        }
        return false;
    }


    /**
     * A fix counts as high accuracy only when its location type is 1 and its accuracy is at most
     * the configured threshold. With a threshold of 30, accuracy 25 passes and 40 fails; a null
     * fix fails.
     */
    private boolean isHeightAccuracy(HLLLocation location) {
        if (location == null) {
            return false;
        }
        boolean result = false;
        int defAccuracy = XLControlDelegate.getMapSdkMarsConfig().accuracy_interfere_accuracy;
        // The non-short-circuit `&` evaluates both sides, and the result is the same as `&&` here.
        result = location.getLocType() == 1 & location.getAccuracy() <= defAccuracy;
        return result;
    }

    /**
     * Moves the camera to the new fix at zoom 17 and reloads its address, but only when the
     * previous fix is valid and the two fixes are more than `minDistance` apart. `isFlow` affects
     * only the log and the report.
     */
    private void moveCameraByDistance(HLLLocation hllLocation, HLLLocation lastLocation,
                                      int minDistance, boolean isFlow) {
        if (!PickAddressLocationUtils.isLocationValid(lastLocation)) {
            return;
        }
        LatLng currentLocation = new LatLng(hllLocation.getLatitude(), hllLocation.getLongitude());
        LatLng lastLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        float distance = HLLMapUtils.calculateLineDistance(currentLocation, lastLatLng);
        if (distance > minDistance) { // 偏差定位点
            LogManager.getInstance().log(TAG, "moveCameraByDistance currentLatLng = " + currentLocation + ",isFlowMode = " + isFlow);
            pickMap.moveCamera(currentLocation, 17);
            loadPickAddress(currentLocation, AddressOperateType.AUTO_REST);
            PickAddressReport.reportLocationType(isFlow);
        }
    }

    /**
     * One-shot centring on the first usable fix. If the user has already acted, it returns without
     * clearing `isFirstInitLocation`, so every later fix also returns here.
     */
    private void moveToFirstLocation(HLLLocation location) {
        if (!isFirstInitLocation || hasUserInitiativeAction) {
            return;
        }
        isFirstInitLocation = false;
        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        pickMap.moveCamera(currentLocation, 17);
        loadPickAddress(currentLocation, AddressOperateType.FIRST_LOCATION);
    }

    /**
     * Re-centres on the client's last GCJ-02 location, restarting location first if the client is
     * missing or invalid. It stops on an invalid fix or when GPS is off, though a null
     * `locationManager` does not stop it. The address is loaded here only when `animateMoveMap`
     * returns false.
     */
    private void moveToLastLocation(AddressOperateType operateType) {
        if (mapView == null || pickMap == null || isFinishing()) {
            return;
        }
        checkClient();
        HLLLocation appLastLocation = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        if (!PickAddressLocationUtils.isLocationValid(appLastLocation)) {
            return;
        }
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        LatLng currentLocation = new LatLng(appLastLocation.getLatitude(), appLastLocation.getLongitude());
        if (!pickMap.animateMoveMap(currentLocation, 17)) {
            loadPickAddress(currentLocation, operateType);
        }
    }

    /**
     * Hides the bubble and shows card state 13.
     */
    private void noLocationPermission() {
        if (pointBubbleView != null) {
            pointBubbleView.setVisibility(View.GONE);
        }
        setStartPointAddress(13);
    }

    /**
     * The requested stop and its operate type come from the recommend data, so a null result still
     * reports which request finished. `currentStop` is set before `showSkipAnim` and
     * `sendStartPointInfo` because both read it. A valid attached stop inside an open city
     * increases `hitRecommendCount`.
     */
    private void pickAddressFinish(MapStop stop, RecommendData data) { // 吸附点结果
        LogManager.getInstance().log(TAG, "onPickDataFinish 吸附点 " + stop);
        MapStop requestStop = null;
        AddressOperateType operateType = null;
        if (data != null && data.requestStop != null) {
            requestStop = data.requestStop;
            operateType = data.requestStop.addressExtension.operateType;
        }
        pointBubbleView.stopLoading();
        currentStop = null;
        if (StopUtils.isStopValid(stop)) {
            currentStop = stop;
            if (isCurrentStopInOpenCity(stop, sceneType)) {
                hitRecommendCount++;
            }
        } else if (StopUtils.isStopValid(requestStop)) {
            currentStop = requestStop;
        }

        PickAddressReport.reportPick(requestStop, operateType, "pick_address");
        reportWhenPick(operateType, data, stop);
        if (currentStop == null) {
            showSkipAnim(false);
            sendStartPointInfo(null, data, operateType);
        } else {
            showSkipAnim(true);
            PickAddressReport.outAddressReport(currentStop);
            sendStartPointInfo(currentStop, data, operateType);
        }
    }

    /**
     * Reset reports go out only for REST and FIRST_LOCATION, and point-of-interest reports only
     * for SUG and REC. The static-point and recommend-result reports are sent for every pick.
     */
    private void reportWhenPick(AddressOperateType operateType, RecommendData data, MapStop stop) {
        if (operateType == AddressOperateType.REST || operateType == AddressOperateType.FIRST_LOCATION) {
            PickAddressReport.resetUserLocationReport(currentStop, operateType);
        }
        if (operateType == AddressOperateType.SUG || operateType == AddressOperateType.REC) {
            PickAddressReport.moveToPointsOfInterest(currentStop, operateType);
        }
        PickAddressReport.movePointToStatic(currentStop, data, operateType);
        PickAddressReport.reportRecommendReqResult(data, "mainpage");
        PickAddressReport.reportRecommendReqSuccess(data, stop, "mainpage");
    }

    /**
     * Converts the map stop and recommend data into a `Stop` for the current scene, and derives
     * the update type from the operate type before notifying the delegate.
     */
    private void sendStartPointInfo(MapStop stop, RecommendData recommendData, AddressOperateType operateType) {
        sendStartPointInfo(StopUtils.getStop(stop, recommendData, sceneType), StopUtils.getUpdateType(operateType, null));
    }

    /**
     * Renders the card and bubble subtitle for a requested state. Checks run in priority order and
     * the first match returns. The subtitle background is reset to grey first, so only the station
     * and first-attach branches show the teal background.
     */
    private void setStartPointAddress(int state) {
        if (homeAddressView == null) {
            return;
        }
        updateRecommendSubTitleBg(R.color.color_8E9C9E);
        LogManager.getInstance().log(TAG, " setStartPointAddress " + state);
        int preState = mState;
        mState = state;
        // State 0 bypasses the network check, so the loading text still appears when offline.
        if (state == 0) {
            setStartPointContent(PickAddressUtils.getCardTipsText(state), state);
            return;
        }
        // Offline overrides every other state with 12, while `mState` keeps the requested state.
        if (!NetworkUtil.isNetworkAvailable()) {
            setStartPointContent(PickAddressUtils.getCardTipsText(12), 12);
            updateRecommendSubTitle(12, PickAddressUtils.getBubbleTipsText(12));
            return;
        }
        if (state == 13) {
            setStartPointContent(PickAddressUtils.getCardTipsText(state), state);
            updateRecommendSubTitle(state, "");
            return;
        }
        // With no stop, state 13 is shown only when GPS or permission is missing and the bubble
        // window is hidden. Otherwise the card gets the -1 tips and the subtitle is left
        // unchanged.
        if (currentStop == null) {
            if (!isGpsEnableAndHasLocationPermission()) {
                if (pointBubbleView == null || !pointBubbleView.isBubbleWindowVisible()) {
                    setStartPointContent(PickAddressUtils.getCardTipsText(13), 13);
                    updateRecommendSubTitle(13, "");
                    return;
                }
            }
            setStartPointContent(PickAddressUtils.getCardTipsText(-1), -1);
            return;
        }
        // Outside an open city, the stop name is shown with state 3 and an empty subtitle,
        // whatever state was requested.
        if (!isCurrentStopInOpenCity(currentStop, sceneType)) {
            setStartPointContent(currentStop.name, 3);
            updateRecommendSubTitle(3, "");
            return;
        }
        if (PickAddressUtils.isLocationFail(state)) {
            setStartPointContent(currentStop.name, state);
            updateRecommendSubTitle(state, PickAddressUtils.getBubbleTipsText(state));
            return;
        }
        if (state == 9) {
            setStartPointContent(currentStop.name, state);
            updateRecommendSubTitle(state, PickAddressUtils.getBubbleTipsText(state));
            return;
        }
        // State 10 clears the subtitle only when coming from a failed or low-accuracy state;
        // otherwise it falls through to the type-based rendering below.
        if (state == 10) {
            setStartPointContent(currentStop.name, state);
            if (PickAddressUtils.isLocationFail(preState) || PickAddressUtils.isLocationInLowAccuracy(preState)) {
                updateRecommendSubTitle(state, "");
                return;
            }
        }
        // Station stops, or an explicit 11, always render as 11 with the teal background.
        if (currentStop.recommendExtension.recommendType == RecommendType.STATION || state == 11) {
            setStartPointContent(currentStop.name, 11);
            updateRecommendSubTitle(state, PickAddressUtils.getBubbleTipsText(11));
            updateRecommendSubTitleBg(R.color.color_00BED4);
            LogUtils.log(TAG, "setStartPointAddress 在场站 = " + PickAddressUtils.getBubbleTipsText(state));
        } else if (currentStop.recommendExtension.recommendType == RecommendType.ATTACH_RECOMMEND_SPOT ||
                currentStop.recommendExtension.recommendType == RecommendType.CLICK_RECOMMEND_SPOT) {
            // Only the first open-city attachment (count equal to 1) shows state 2. Its tip
            // appears only if the previous state was not a location state and GPS with permission
            // is available.
            if (isCurrentStopInOpenCity(currentStop, sceneType) && hitRecommendCount == 1) {
                setStartPointContent(currentStop.name, 2);
                if (!PickAddressUtils.isLocationState(preState) && isGpsEnableAndHasLocationPermission()) {
                    updateRecommendSubTitle(2, PickAddressUtils.getBubbleTipsText(2));
                    updateRecommendSubTitleBg(R.color.color_00BED4);
                }
                return;
            }
            setStartPointContent(currentStop.name, state);
            // The recommend tip is shown only when it is non-empty and a user token exists;
            // otherwise the subtitle is blank.
            updateRecommendSubTitle(state, !TextUtils.isEmpty(currentStop.recommendExtension.tips) &&
                    !TextUtils.isEmpty(XLDelegateContext.getBaseDelegateManager().getToken()) ? currentStop.recommendExtension.tips : "");
        } else {
            setStartPointContent(currentStop.name, state);
            updateRecommendSubTitle(state, !TextUtils.isEmpty(currentStop.recommendExtension.tips) &&
                    !TextUtils.isEmpty(XLDelegateContext.getBaseDelegateManager().getToken()) ? currentStop.recommendExtension.tips : "");
        }
    }

    /**
     * No-op when the card is missing; the third argument is always passed as an empty string.
     */
    private void setStartPointContent(String name, int state) {
        if (homeAddressView == null) {
            return;
        }
        homeAddressView.setStartPointContent(name, state, "");
    }

    /**
     * Restores only a bubble that is GONE; other visibility states are left as they are.
     */
    private void showBubbleView() {
        if (pointBubbleView != null && pointBubbleView.getVisibility() == View.GONE) {
            pointBubbleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one toast in priority order: location service off, then permission missing, then the
     * default-address message. It returns without marking the toast as shown when there is no
     * history location or a permission dialog is open, so a later call can try again. With GPS and
     * permission, the history location type then picks card state 6 or 7, or the no-permission
     * path for type 0.
     */
    private void showLocationToast() {
        if (historyLocation == null || isPermissionDialogShowing()) {
            return;
        }
        if (!LocationUtil.isLocationServiceEnabled()) {
            ToastHelper.showToast(R.string.mbsp_show_location_service_error);
        } else if (!isHasLocationPermission()) {
            ToastHelper.showToast(R.string.mbsp_show_location_permission_error);
        } else {
            ToastHelper.showToast(R.string.mbsp_show_default_address);
        }
        isLocationToastShowed = true;

        if (isGpsEnableAndHasLocationPermission()) {
            if (historyLocation.getLocationType() == 1) {
                setStartPointAddress(6);
            } else if (historyLocation.getLocationType() == 2) {
                setStartPointAddress(7);
            } else if (historyLocation.getLocationType() == 0) {
                noLocationPermission();
            }
        }
    }

    /**
     * Refreshes the bubble title and card from `currentStop`, hides the bubble window, then starts
     * the jump animation. The jump waits 300 ms when an address was resolved and starts
     * immediately otherwise.
     */
    private void showSkipAnim(boolean showHasProvider) { // 泡泡跳动
        if (isFinishing()) {
            return;
        }
        setPointerInfo();
        setStartPointAddress(1);
        pointBubbleView.setBubbleVisibility(View.INVISIBLE);
        int delay = 0;
        if (showHasProvider) {
            delay = 300;
        }
        pointBubbleView.startSkip(delay);
    }

    /**
     * Shared start of both `loadPickAddress` overloads; `pickAddressFinish` stops the loading
     * again.
     */
    private void startLoading() {
        cancelPointBubbleAnim();
        setStartPointAddress(0);
        pointBubbleView.startLoading();
    }

    /**
     * Stops the page location and the shared `BizLocationManger`; `initMyLocation` on resume
     * starts them again.
     */
    private void stopLocation() {
        if (pickHomeLocation != null) {
            pickHomeLocation.stopLocation();
        }
        BizLocationManger.getInstance().stopLocation();
    }

    /**
     * Every subtitle is applied, but only non-empty text outside offline state 12 is reported as
     * shown.
     */
    private void updateRecommendSubTitle(int state, String text) {
        LogManager.getInstance().log(TAG, "state==" + state + "  tips= " + text);
        pointBubbleView.setSubTitle(text);
        if (!TextUtils.isEmpty(text) && state != 12) {
            PickAddressReport.bubbleShowReport(currentStop, text);
        }
    }

    private void updateRecommendSubTitleBg(int color) {
        pointBubbleView.updateSubTitleBg(color);
    }

    /**
     * Restarts location only when the page location object is missing or reports itself invalid.
     */
    public void checkClient() {
        if (pickHomeLocation == null || !pickHomeLocation.isValid()) {
            initMyLocation();
        }
    }

    /**
     * Disables accuracy corrections and re-centres. `mapFrom` 1 uses AUTO_REST, which
     * `reportWhenPick` does not report as a reset; any other value uses REST, which it does.
     */
    @Override
    public void clickBtnToCurrentLocation(int mapFrom) {
        LogManager.getInstance().log(TAG, "clickBtnToCurrentLocation" + mapFrom);
        closeAccuracyAction = true;
        moveToLastLocation(mapFrom == 1 ? AddressOperateType.AUTO_REST : AddressOperateType.REST);
    }

    @Override
    public MapStop getCurrentAddress() {
        return currentStop;
    }

    /**
     * Returns a fresh options object on each call.
     */
    @Override
    public PickOptions getPickOptions() {
        PickOptions options = new PickOptions();
        options.showApprovalNumber = true;
        options.addressType = 0;
        options.showMoveCar = true;
        return options;
    }

    /**
     * Stores the delegate and wires the card and station views. With null `args`,
     * `homeAddressView` and `stationHandler` stay unset, so card rendering and station guidance
     * are skipped.
     */
    @Override
    public void init(XLUserPickSelectOptions args, IXLUserPickSelectDelegate delegate) {
        globalDelegate = delegate;
        if (args != null) {
            initHomeAddressView(args.getHomeAddressView());
            initHomeStationSelectView(args.getHomeStationSelectView());
        }
    }

    /**
     * Wires the bubble, map and layout listeners, then creates the page location client without
     * starting it; `initMyLocation` starts it.
     */
    @Override
    public void initContainer(ViewGroup container, Bundle bundle) {
        initCommonView();
        PickAddressReport.pickAddressShow();
        initMap();
        pickHomeLocation = new PickHomeLocation(new IHLLLocationListener() {
            @Override
            public void onLocationChanged(HLLLocation location) {
                // An invalid fix can trigger the location toast once and is then dropped. Fixes
                // are also dropped while GPS is off or `locationManager` is null.
                if (!PickAddressLocationUtils.isLocationValid(location)) {
                    if (!isLocationToastShowed) {
                        showLocationToast();
                    }
                    return;
                }
                if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    return;
                }
                // A first fix that is already high accuracy disables the low-to-high correction
                // before `accuracyInterfere` runs.
                if (isFirstInitLocation && isHeightAccuracy(location)) {
                    closeAccuracyAction = true;
                }
                showBubbleView();
                // `accuracyInterfere` runs before `moveToFirstLocation` and before `lastLocation`
                // is replaced, so it compares against the previous fix.
                accuracyInterfere(location, lastLocation);
                moveToFirstLocation(location);
                PickLocationUtils.setHllLocation(location);
                LocationUtils.setLastLocation(location);
                lastLocation = location;
            }

            @Override
            public void onProviderStatusChange(String s, int i, Bundle bundle) {

            }
        });
    }

    /**
     * A null stop is ignored; otherwise the loading bubble starts and the map resolves the
     * address, with the result arriving through the attach listener.
     */
    public void loadPickAddress(MapStop stop) {// 指定点加载地址
        if (stop == null) {
            return;
        }
        startLoading();
        pickMap.loadPickAddress(stop);
    }

    @Override
    public void moveMapToCityCenterLatLon(double latitude, double longitude) {
        // Non-positive coordinates are rejected with an error toast. For example, latitude 0 or
        // any negative longitude never moves the map.
        if (latitude <= 0 || longitude <= 0) {
            MapToastUtils.showToast(context, context.getString(R.string.mbsp_location_error), 1);
            return;
        }
        showBubbleView();
        hasUserInitiativeAction = true;
        LogManager.getInstance().log(TAG, "moveMapToCityCenterLatLon" + latitude + "," + longitude);
        LatLng latLng = new LatLng(latitude, longitude);
        pickMap.moveCamera(latLng, 17);
        // The city-centre jump is loaded as a DRAG and marks a user action, so later fixes will
        // not pull the map back.
        loadPickAddress(latLng, AddressOperateType.DRAG);
    }

    @Override
    public void moveMapToPoiSearchAddress(int takeType, Stop poiStop) {
        if (poiStop == null || poiStop.getLatLonGcj() == null) {
            MapToastUtils.showToast(context, context.getString(R.string.mbsp_location_error), 1);
            return;
        }
        LogManager.getInstance().log(TAG, "moveMapToPoiSearchAddress" + poiStop);
        showBubbleView();
        // Only `takeType` 0 moves the map. The delegate gets the search stop immediately, with its
        // own update type as the source tag, and the address load then refines it. Other take
        // types only show the bubble.
        if (takeType == 0) {
            hasUserInitiativeAction = true;
            poiStop.setSrcTag(poiStop.getAddressUpdateType());
            pickMap.moveCamera(new LatLng(poiStop.getLatLonGcj().latitude, poiStop.getLatLonGcj().longitude), 17);
            sendStartPointInfo(poiStop, poiStop.getAddressUpdateType());
            loadPickAddress(StopUtils.getMapStop(poiStop));
        }
    }

    /**
     * Releases location sources, the station handler and the bubble animation. Removing all
     * handler callbacks also cancels the pending 2.5 s location toast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelPointBubbleAnim();
        LogCacheFlusher.getInstance().clearListeners();
        if (pickHomeLocation != null) {
            pickHomeLocation.onDestroy();
        }
        BizLocationManger.getInstance().stopLocation();
        if (stationHandler != null) {
            stationHandler.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Pausing turns off the my-location layer and stops both location sources.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pickMap != null) {
            pickMap.setMyLocationEnabled(false);
        }
        stopLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        initMyLocation();
        if (homeAddressView != null) {
            homeAddressView.onResume();
        }
        // Without a user token, recommended spots are cleared from the map on each resume.
        if (TextUtils.isEmpty(XLDelegateContext.getBaseDelegateManager().getToken())) {
            pickMap.clearRecommendSpots();
        }
    }

    @Override
    public void onUserGrantedLocationPermission() {
        LogManager.getInstance().log(TAG, "onUserGrantedLocationPermission");
        initMyLocation();
    }

    /**
     * Always sets card state 11 when the card exists. For a stop reached by the first fix or by
     * initial loading, the station panel waits for the user's first card click. That click is
     * consumed only when a token exists; without one it passes through and the intercept stays in
     * place. Other operate types show the panel at once.
     */
    public void refreshStation(MapStop orginStop, RecommendData data) {
        if (homeAddressView == null) {
            return;
        }
        homeAddressView.setHomeAddressOnClickIntercept(null);
        setStartPointAddress(11);
        if (orginStop == null || stationHandler == null) {
            return;
        }
        if (AddressOperateType.FIRST_LOCATION == orginStop.addressExtension.operateType || AddressOperateType.INIT == orginStop.addressExtension.operateType) {
            homeAddressView.setHomeAddressOnClickIntercept(v -> {
                if (TextUtils.isEmpty(XLDelegateContext.getBaseDelegateManager().getToken())) {
                    return false;
                }
                homeAddressView.setHomeAddressOnClickIntercept(null);
                stationHandler.showWhitAnimNew(data, orginStop.recommendExtension.fenceId);
                PickAddressReport.stationGuideShowReport(currentStop, data);
                return true;
            });
        } else {
            stationHandler.showWhitAnimNew(data, orginStop.recommendExtension.fenceId);
            PickAddressReport.stationGuideShowReport(currentStop, data);
        }
    }

    @Override
    public void resetMapToCurrentLocation() {
        // Skips re-centring while `GlobalVariate.isLessThan(600000)` is true. Otherwise it
        // re-centres with AUTO_REST, which is not reported as a user reset.
        if (GlobalVariate.isLessThan(600000)) {
            return;
        }
        LogManager.getInstance().log(TAG, "resetMapToCurrentLocation");
        moveToLastLocation(AddressOperateType.AUTO_REST);
    }

    @Override
    public void setOnMapTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Bubble title rules: no stop shows the no-network text with loading, a stop outside an open
     * city shows the error text without loading, and a stop inside an open city shows its name.
     */
    public void setPointerInfo() {
        String info = "";
        boolean isShowLoading = true;
        setBubbleWindowState(true);
        if (currentStop == null) {
            info = activity.getString(R.string.mbsp_start_point_no_net);
        }
        if (currentStop != null && !isCurrentStopInOpenCity(currentStop, sceneType)) {
            info = activity.getString(R.string.mbsp_home_point_error);
            isShowLoading = false;
        }
        if (currentStop != null && isCurrentStopInOpenCity(currentStop, sceneType)) {
            info = currentStop.name;
        }
        LogManager.getInstance().log(TAG, "setPointerInfo " + info);
        pointBubbleView.setTitle(info, isShowLoading);
    }

    /**
     * The new scene is stored before the map update and the redraw, so open-city checks in
     * `setPointerInfo` and `setStartPointAddress` use it.
     */
    @Override
    public void updateBusinessScene(int sceneType) {
        LogManager.getInstance().log(TAG, "sceneType=" + sceneType);
        this.sceneType = sceneType;
        pickMap.updateBusinessScene(sceneType, currentStop);
        if (isBubbleWindowVisible()) {
            setPointerInfo();
        }
        setStartPointAddress(1);
    }

    /**
     * The lists are only logged here; the bubble title and the card are re-rendered against the
     * current stop.
     */
    @Override
    public void updateOpenCityList(List<OpenCityEntity> defaultCityList, List<OpenCityEntity> sfCityList) {
        LogManager.getInstance().log(TAG, "updateOpenCityListdefaultCityList=" + (defaultCityList == null ? "null" : defaultCityList.size()) + "sfCityList= " + (sfCityList == null ? "null" : sfCityList.size()));
        if (isBubbleWindowVisible()) {
            setPointerInfo();
        }
        setStartPointAddress(1);
    }

    /**
     * Ignores unchanged or non-positive heights. While the page is finishing, the value is not
     * stored, so it stays 0 and the layout listener may apply the default again.
     */
    @Override
    public void updateVisibleMapHeight(int visibleMapHeight) {
        if (visibleMapHeight != this.visibleMapHeight) {
            if (visibleMapHeight > 0) {
                if (isFinishing()) {
                    return;
                }
                this.visibleMapHeight = visibleMapHeight;
                LogManager.getInstance().log(TAG, "updateVisibleMapHeight: " + visibleMapHeight);
                updatePointLayout(visibleMapHeight);
            }
        }
    }

    /**
     * Shows loading and asks the map for the address at `latLng`; the result comes back through
     * `pickAddressFinish`.
     */
    public void loadPickAddress(LatLng latLng, AddressOperateType operateType) {// 指定点加载地址
        startLoading();
        pickMap.loadPickAddress(latLng, operateType);
    }

    /**
     * Without a delegate the update is only logged.
     */
    private void sendStartPointInfo(Stop centerMapStop, int updateType) {// 通知代理更新起点信息
        LogManager.getInstance().log(TAG, "sendStartPointInfo " + updateType + " stop= " + centerMapStop);
        if (globalDelegate != null) {
            globalDelegate.updateStartPointInfo(centerMapStop, updateType);
        }
    }
}
