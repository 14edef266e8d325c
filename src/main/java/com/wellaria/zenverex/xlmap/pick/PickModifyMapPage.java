/*
 * Drives a map page where the user adjusts an existing address. The map is centred on the starting
 * stop once it loads, and each drag end, location-button reset or searched point asks pickMap to
 * resolve an address. The attach-recommend-spot callbacks all end in pickAddressFinish, which
 * chooses the stop to use, stores it with its RecommendData through updateStop, sends reports and
 * refreshes the pointer bubble, bottom card and city label. The host supplies the origin stop and
 * IModifyCallback through init, and confirm, city and search taps hand
 * StopUtils.getStop(currentStop, recommendData, pickScenc) back to it. A dotted polyline joins the
 * device location to the map centre; location updates start in onResume or on permission grant and
 * stop in onPause.
 */
package com.wellaria.zenverex.xlmap.pick;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.common.util.NetworkUtil;
import com.wellaria.zenverex.map.common.util.ScreenUtil;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.pick.location.PickModifyLocation;
import com.wellaria.zenverex.xlmap.pick.map.MapViewDragListener;
import com.wellaria.zenverex.xlmap.pick.map.PickOptions;
import com.wellaria.zenverex.xlmap.pick.map.SimpleOnCameraChangeListener;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.page.BasePickMapPage;
import com.wellaria.zenverex.xlmap.pick.recommend.AttachRecommendSpotListener;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.view.ModifyAddressCardView;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.PermissionUtils;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;
import com.wellaria.zenverex.xluser.utils.LocationUtils;
import com.wellaria.zenverex.xluser.view.HomeStationSelectView;
import com.bellarix.map.xluser.interfaces.IModifyAddress;
import com.bellarix.map.xluser.interfaces.IModifyCallback;
import com.bellarix.map.xluser.view.ModifyPoiSearchView;

import java.util.ArrayList;
import java.util.List;

public class PickModifyMapPage extends BasePickMapPage implements IModifyAddress {
    private static final String TAG = "PickModifyMapPage";
    /**
     * Set only in init and null before it, which is why most taps check it before calling.
     */
    private IModifyCallback modifyCallback;
    private ModifyAddressCardView bottomCardView;
    private ModifyPoiSearchView poiSearchView;
    /**
     * Stop handed to init; it is read only when the map finishes loading, to centre the camera and
     * start the first lookup.
     */
    private Stop originStop;
    /**
     * Address currently shown; replaced only through updateStop and null whenever no valid stop
     * could be resolved.
     */
    private MapStop currentStop = null;
    private Polyline polyline;
    private PickModifyLocation pickModifyLocation;
    /**
     * Always written together with currentStop in updateStop, so the pair passed to
     * StopUtils.getStop stays consistent.
     */
    private RecommendData recommendData = null;
    /**
     * Lets the location callback draw the dot line only once; after that the camera callbacks keep
     * the line up to date.
     */
    private boolean isFirstLocation = true;
    /**
     * Reused buffer for the polyline; it is cleared on each update and then holds exactly two
     * points, end first and start second.
     */
    private final List<LatLng> dotList = new ArrayList<>();
    private int pickScenc = 0;
    private StationHandler stationHandler;

    /**
     * The pickScenc parameter is stored in the field, and that value is what every StopUtils and
     * open-city call on this page receives.
     */
    public PickModifyMapPage(final Activity activity, int pickScenc) {
        super(activity);
        this.pickScenc = pickScenc;
    }

    public static int getLayoutId() {
        return R.layout.mbsp_modify_address_page;
    }

    @Override
    public void initContainer(ViewGroup rootView, Bundle bundle) {
        // Views must be inflated before initViews looks them up, and bottomCardView must exist
        // before the drag listener set up in initMapSetting can fire.
        View.inflate(context, getLayoutId(), rootView);
        initViews(rootView);
        initMapSetting();
        initHomeStationSelectView();

        // Created here, so initContainer has to run before onResume and onDestroy, which use
        // pickModifyLocation without a null check.
        pickModifyLocation = new PickModifyLocation(new IHLLLocationListener() {
            @Override
            public void onLocationChanged(HLLLocation location) {
                if (!PickAddressLocationUtils.isLocationValid(location)) {
                    return;
                }
                LocationUtils.setLastLocation(location);
                // If currentStop is not valid yet the flag stays true, so a later fix still draws
                // the line once a stop has been resolved.
                if (isFirstLocation && StopUtils.isStopValid(currentStop)) {
                    LatLng startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    updateDotLine(startLatLng, currentStop.latLonGcj);
                    isFirstLocation = false;
                }
            }

            @Override
            public void onProviderStatusChange(String provider, int status, Bundle extras) {

            }
        });
        // Positions the pointer for a visible map height of 80% of the display.
        updateVisibleMapHeight();
    }

    private void initHomeStationSelectView() {
        final HomeStationSelectView homeStationSelectView = rootView.findViewById(R.id.station);
        // StationHandler registers its own station listener on pickMap; onDestroy releases it
        // through stationHandler.onDestroy.
        stationHandler = new StationHandler(homeStationSelectView, pickMap);
        stationHandler.addClickEventListener(new HomeStationSelectView.OnClickEventListener() {
            @Override
            public void confirmAddressClick(View address) {
                // Confirming the suggested station only hides the selector, which also re-enables
                // map scrolling.
                stationHandler.hideWhitAnim();
            }

            @Override
            public void otherAddressClick(View otherAddress) {
                if (modifyCallback == null) {
                    return;
                }
                // Choosing another address opens the host's search page, seeded with the stop
                // built from the current state.
                modifyCallback.clickGoPoiSearchPage(StopUtils.getStop(currentStop, recommendData, pickScenc));
            }
        });
    }

    private void initMapSetting() {
        pickMap.addMapViewDragListener(new MapViewDragListener() {
            @Override
            public void onDragStart() {
                // Only the loading state is shown here; the address request waits for onDragEnd.
                cancelPointBubbleAnim();
                bottomCardView.startLoading(AddressOperateType.DRAG);
            }

            @Override
            public void onDragEnd(CameraPosition position) {
                if (position == null || position.getCenterPoint() == null) {
                    return;
                }

                loadPickAddress(position.getCenterPoint(), AddressOperateType.DRAG);
            }
        });

        pickMap.addOnCameraChangeListener(new SimpleOnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                if (position == null) {
                    return;
                }
                // Both in-progress and finished camera moves redraw the line, so it follows the
                // map centre while the map moves.
                updateDotLine(pickMap.getMyLocation(), position.getCenterPoint());
            }

            @Override
            public void onCameraChange(CameraPosition position) {
                if (position == null) {
                    return;
                }
                updateDotLine(pickMap.getMyLocation(), position.getCenterPoint());
            }
        });
        pickMap.setOnMapLoadedListener(new HLLMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The map can finish loading after the page is torn down, so nothing is touched
                // then.
                if (mapView == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Runs even when mapStop is null, which clears currentStop and recommendData
                // before any lookup.
                MapStop mapStop = StopUtils.getMapStop(originStop);
                updateStop(mapStop, null);

                if (mapStop == null) {
                    return;
                }

                LatLng latLng = mapStop.latLonGcj;
                if (latLng == null) {
                    return;
                }

                // Same object as mapStop, so marking it INIT tags the stop passed to
                // loadPickAddress; pickAddressFinish reads the operate type back from
                // recommendData.requestStop for reporting.
                MapStop originMapStop = mapStop;
                originMapStop.addressExtension.operateType = AddressOperateType.INIT;

                // Zoom level 17 is used for every camera move on this page.
                pickMap.moveCamera(latLng, 17);
                loadPickAddress(originMapStop);
            }

            @Override
            public void onMapLoadedFail() {

            }
        });

        pickMap.setAttachRecommendSpotListener(new AttachRecommendSpotListener() {
            @Override
            public void attachedRecommendSpot(MapStop mapStop, RecommendData recommendData) {
                // Success and failure both go through pickAddressFinish; on failure the null stop
                // makes it fall back to the request stop.
                pickAddressFinish(mapStop, recommendData);
            }

            @Override
            public void attachedRecommendSpotFail(RecommendData recommendData) {
                MapStop mapStop = null;
                pickAddressFinish(mapStop, recommendData);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The location layer and updates are off while paused; onResume turns them back on through
        // initMyLocation.
        if (pickMap != null) {
            pickMap.setMyLocationEnabled(false);
        }
        stopLocation();
    }

    private void initMyLocation() {
        // Without fine location permission nothing starts; onUserGrantedLocationPermission calls
        // this method again once the user grants it.
        if (!PermissionUtils.isGrantedPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        pickMap.setMyLocationEnabled(true);
        pickModifyLocation.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pickModifyLocation.onDestroy();
        if (stationHandler != null) {
            stationHandler.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initMyLocation();
    }

    @Override
    public void onUserGrantedLocationPermission() {
        LogManager.getInstance().log(TAG, "onUserGrantedLocationPermission");
        initMyLocation();
    }

    @Override
    public void init(List<OpenCityEntity> openCityList, Stop originStop, IModifyCallback modifyCallback) {
        LogManager.getInstance().log(TAG, "init  " + originStop);
        this.modifyCallback = modifyCallback;
        this.originStop = originStop;
        // Fixed default city label, used when there is no origin stop or its city is empty.
        String defaultCityName = "北京";
        if (originStop != null && !TextUtils.isEmpty(originStop.getCity())) {
            defaultCityName = originStop.getCity();
        }
        // Only the label is set here; camera placement waits for onMapLoaded, which reads
        // originStop.
        poiSearchView.setTvCityName(defaultCityName);

    }

    @Override
    public void moveMapToAddress(Stop address) {
        LogManager.getInstance().log(TAG, "moveMapToAddress" + address);
        if (address == null) {
            return;
        }

        MapStop pickSuccessMapStop = StopUtils.getMapStop(address);

        // The searched address replaces the current stop with no RecommendData until the lookup
        // result arrives.
        updateStop(pickSuccessMapStop, null);
        poiSearchView.setTvCityName(address.getCity());

        // The camera moves only when the address has GCJ-02 coordinates, but the lookup below is
        // still started.
        if (address.getLatLonGcj() != null) {
            LatLng moveLatLng = new LatLng(address.getLatLonGcj().latitude, address.getLatLonGcj().longitude);
            pickMap.animateMoveMap(moveLatLng, 17);
        }

        PickAddressReport.moveToPointsOfInterest(pickSuccessMapStop);
        loadPickAddress(pickSuccessMapStop);
    }

    /**
     * 获取当前地址
     */
    @Override
    public MapStop getCurrentAddress() {
        return currentStop;
    }

    @Override
    public com.amap.api.maps.model.LatLng getCurrentLocation() {
        // Uses the last cached GCJ-02 fix rather than requesting a new one, and returns null when
        // that fix is invalid; the result is converted to the AMap LatLng type the interface
        // requires.
        HLLLocation lastLocation = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
        LogManager.getInstance().log(TAG, "getCurrentLocation" + lastLocation);
        if (!PickAddressLocationUtils.isLocationValid(lastLocation)) {
            return null;
        }
        return new com.amap.api.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
    }

    /**
     * 获得是否隐藏 核准号显示
     */
    @Override
    public PickOptions getPickOptions() {
        // A new instance is returned on each call; addressType is 0 and the move-car option is
        // off.
        PickOptions pickOptions = new PickOptions();
        pickOptions.showApprovalNumber = false;
        pickOptions.addressType = 0;
        pickOptions.showMoveCar = false;
        return pickOptions;
    }

    /**
     * The coordinate variant shows loading on both the bubble and the card with the given operate
     * type; results arrive through AttachRecommendSpotListener.
     */
    public void loadPickAddress(LatLng latLng, AddressOperateType operateType) {
        startLoading();
        bottomCardView.startLoading(operateType);
        pickMap.loadPickAddress(latLng, operateType);
    }

    public void loadPickAddress(MapStop mapStop) {
        // Null stops are ignored, because callers such as moveMapToAddress can pass the result of
        // StopUtils.getMapStop directly; this variant shows only the bubble loading state.
        if (mapStop == null) {
            return;
        }
        startLoading();
        pickMap.loadPickAddress(mapStop);
    }


    private void updateDotLine(LatLng startLatLng, LatLng endLatLng) {
        // If either end is invalid, the existing line is left as it was.
        if (!PickAddressLocationUtils.isLocationValid(startLatLng) ||
                !PickAddressLocationUtils.isLocationValid(endLatLng)) {
            return;
        }
        dotList.clear();
        dotList.add(endLatLng);
        dotList.add(startLatLng);
        // The first valid call creates the polyline and later calls only move its points, so at
        // most one dotted line is on the map.
        if (polyline == null) {
            polyline = pickMap.addDotPolyline(startLatLng, endLatLng);
            return;
        }
        polyline.setPoints(dotList);
    }


    private void initViews(ViewGroup rootView) {
        ImageView ivLocation = rootView.findViewById(R.id.iv_location_btn);
        ivLocation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // Without permission the host is asked to show the permission dialog instead of
                // moving the map.
                if (!isHasLocationPermission()) {
                    modifyCallback.showLocationPermissionDialog();
                    return;
                }
                HLLLocation currentLocation = HLLLocationClient.getLastLocation(CoordinateType.GCJ02);
                if (!PickAddressLocationUtils.isLocationValid(currentLocation)) {
                    return;
                }
                LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

                // Tapping while the map is already centred on the device does nothing.
                if (isSamePoint(pickMap.getMapCenter(), latLng)) {
                    return;
                }

                // When animateMoveMap returns false, the lookup is started here with REST, which
                // later makes reportWhenPick send the reset report.
                boolean isMoveSuccess = pickMap.animateMoveMap(latLng, 17);
                if (!isMoveSuccess) {
                    // 重置定位点位置
                    loadPickAddress(latLng, AddressOperateType.REST);
                }
            }
        });


        bottomCardView = rootView.findViewById(R.id.hdv_address);

        bottomCardView.setConfirmListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (modifyCallback != null) {
                    // Confirm returns the current stop, its RecommendData and pickScenc to the
                    // host.
                    modifyCallback.onSelectAddress(StopUtils.getStop(currentStop, recommendData, pickScenc));
                }
            }
        });

        poiSearchView = this.rootView.findViewById(R.id.poi_search);
        initPoiSearchView();
    }


    private void initPoiSearchView() {
        ModifyPoiSearchView.IModifyPoiSearchView iModifyPoiSearchView = new ModifyPoiSearchView.IModifyPoiSearchView() {

            @Override
            public void onClickListenerCancel() {
                // Cancel closes the hosting activity.
                activity.finish();
            }

            @Override
            public void onClickListenerCity() {
                if (null != modifyCallback) {
                    modifyCallback.clickGoCityPage(StopUtils.getStop(currentStop, recommendData, pickScenc));
                }
            }

            @Override
            public void onClickListenerPoiSearch() {
                if (null != modifyCallback) {
                    modifyCallback.clickGoPoiSearchPage(StopUtils.getStop(currentStop, recommendData, pickScenc));
                }
            }
        };
        poiSearchView.setIModifyPoiSearchView(iModifyPoiSearchView);
    }

    private void reportWhenPick(MapStop mapStop, RecommendData recommendData, AddressOperateType operateType) {
        // The reset report is sent only for REST; the other three reports are sent for every pick,
        // labelled with the modify page.
        if (operateType == AddressOperateType.REST) {
            PickAddressReport.resetUserLocationReport(mapStop);
        }
        PickAddressReport.modifyMovePointToStatic(mapStop, recommendData, operateType);
        PickAddressReport.reportRecommendReqResult(recommendData, "modifypage");
        PickAddressReport.reportRecommendReqSuccess(recommendData, mapStop, "modifypage");
    }

    private void pickAddressFinish(MapStop stop, RecommendData recommendData) {
        LogManager.getInstance().log(TAG, "onPickDataFinish");

        AddressOperateType operateType = null;
        MapStop requestMapStop = null;
        // operateType and requestMapStop stay null unless recommendData carries a request stop.
        if (recommendData != null && recommendData.requestStop != null) {
            requestMapStop = recommendData.requestStop;
            operateType = requestMapStop.addressExtension.operateType;
        }

        pointBubbleView.stopLoading();

        MapStop useStop = stop;
        // Falls back from the attached stop to the request stop, then to null; for example, the
        // failure callback passes a null stop, and a valid requestStop is then used instead.
        if (!StopUtils.isStopValid(stop)) {
            if (StopUtils.isStopValid(requestMapStop)) {
                useStop = requestMapStop;
            } else {
                useStop = null;
            }
        }

        // The formatted address comes from the used stop, or from the request stop when there is
        // none.
        String countryStr = "";
        if (useStop != null) {
            countryStr = useStop.rgeoExtension.rgeoFormattedAddress;
        } else if (requestMapStop != null) {
            countryStr = requestMapStop.rgeoExtension.rgeoFormattedAddress;
        }

        // When the formatted address equals the full country name, the label shows the short name;
        // this stays visible only when useStop is null, because otherwise its city replaces it
        // below.
        if ("中华人民共和国".equals(countryStr)) {
            poiSearchView.setTvCityName("中国");
        }


        // State is updated before the reports and the UI read it.
        updateStop(useStop, recommendData);
        reportWhenPick(useStop, recommendData, operateType);
        PickAddressReport.reportPick(requestMapStop, operateType, "modify_address");
        // With no usable stop, the failure animation plays with no delay.
        if (useStop == null) {
            showSkipAnim(false, null);
            return;
        }

        poiSearchView.setTvCityName(useStop.city);
        showSkipAnim(true, useStop);

    }

    private void showSkipAnim(boolean success, MapStop stop) {
        // Skips all view updates once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        setPointerInfo(stop);
        bottomCardView.updateCard(stop);

        pointBubbleView.setBubbleVisibility(View.INVISIBLE);

        // Success waits 300 ms before the skip animation; failure starts it at once.
        int delay = success ? 300 : 0;
        pointBubbleView.startSkip(delay);

    }

    private void updateStop(MapStop stop, RecommendData recommendData) {
        LogManager.getInstance().log(TAG, "updateStop  " + stop);
        currentStop = stop;
        this.recommendData = recommendData;
    }

    private void setPointerInfo(MapStop stop) {
        // The bubble window is shown before its title is chosen.
        setBubbleWindowState(true);

        // 判断网络情况
        if (!NetworkUtil.isNetworkConnected()) {
            setTitle("当前无网络，请检查网络", false);
            return;
        }

        // The title is a cannot-order message for a null stop, a service-not-open message for a
        // stop outside an open city, and otherwise the stop's name.
        String name = "";
        if (stop == null) {
            name = "当前位置无法下单";
        } else {
            if (!isCurrentStopInOpenCity(stop, pickScenc)) {
                name = "当前城市未开通服务";
            }
        }

        if (stop != null && isCurrentStopInOpenCity(stop, pickScenc)) {
            name = stop.name;
        }

        setTitle(name, false);
    }

    public void setTitle(String title, boolean bold) {
        pointBubbleView.setTitle(title, bold);
        // The subtitle is always cleared, so only the title shows.
        pointBubbleView.setSubTitle("");
    }

    private void startLoading() {
        cancelPointBubbleAnim();
        pointBubbleView.startLoading();
    }

    private void stopLocation() {
        if (pickModifyLocation != null) {
            pickModifyLocation.stopLocation();
        }
    }

    private void updateVisibleMapHeight() {
        // For example, a display height of 2000 gives 1600; a non-positive result or a finishing
        // page skips the layout update.
        int mapHeight = (int) (ScreenUtil.getDisplayHeight() * 0.8f);
        if (mapHeight <= 0) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        updatePointLayout(mapHeight);
    }


}
