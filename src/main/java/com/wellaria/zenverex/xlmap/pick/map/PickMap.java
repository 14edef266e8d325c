/*
 * Drives the pick-up map: it configures the map, turns touch and camera events into drag start and
 * end notifications, and loads recommendation and station data for a chosen point. A load either
 * starts with reverse geocoding (PickRgcCallback, then PickDataCallback) or goes straight to
 * recommend. Both paths feed handlerPickData, which redraws RecommendMap or StationMap and moves
 * the camera onto the adsorbed spot through attachSpot. The loadAddress counter is shared with
 * those callbacks so that only the newest load renders. Camera settles are debounced through
 * CameraPositionHandler on a main-looper Handler, which also schedules the moving-car updates.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.car.core.CarManager;
import com.wellaria.zenverex.car.core.CarOptions;
import com.wellaria.zenverex.car.core.CarScene;
import com.wellaria.zenverex.car.core.CustomImage;
import com.wellaria.zenverex.map.CameraUpdateFactory;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.HLLMapView;
import com.wellaria.zenverex.map.UiSettings;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.CustomMapStyleOptions;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MyLocation;
import com.wellaria.zenverex.map.model.MyLocationStyle;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.pick.R;
import com.wellaria.zenverex.xlmap.pick.car.CarPrepareCallBack;
import com.wellaria.zenverex.xlmap.pick.car.CarResourceManager;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.AttachChangeListener;
import com.wellaria.zenverex.xlmap.pick.recommend.AttachRecommendSpotListener;
import com.wellaria.zenverex.xlmap.pick.recommend.RecommendMap;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmap.pick.station.FencesDetailCallBack;
import com.wellaria.zenverex.xlmap.pick.station.StationChangeListener;
import com.wellaria.zenverex.xlmap.pick.station.StationFenceDatasource;
import com.wellaria.zenverex.xlmap.pick.station.StationMap;
import com.wellaria.zenverex.xlmap.pick.utils.CustomStyleUtils;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地图整体业务逻辑相关
 */
public class PickMap {
    
    private static final String TAG = "PickMap";

    /**
     * Measured in metres. loadCar moves the car only when the new stop is farther than this from
     * the current car centre; for example, 30 m moves it and 20 m does not.
     */
    public static final int DEFAULT_INTERVAL_DISTANCE = 25; //移动车的间隔阈值
    
    /**
     * Notified on drag start and drag end. addMapViewDragListener refuses null and duplicate
     * entries.
     */
    private final List<MapViewDragListener> dragListener = new ArrayList<>();
    /**
     * Set on ACTION_DOWN and cleared by a marker tap. On ACTION_UP it becomes whether a move
     * happened, and notifyDragMap consumes it so that one gesture yields at most one drag end.
     */
    private boolean isDragMove = false;
    /**
     * Becomes true after the first ACTION_MOVE of a touch, so only that first move opens the
     * drag-start window.
     */
    private boolean isMove = false;
    /**
     * Stays open from the first move until notifyDragStart fires, which limits drag start to one
     * notification per gesture.
     */
    private boolean isCanReceiveMoveEvent = false;
    private final Handler handler;
    /**
     * Written only by CameraPositionHandler. It is the reference for the 1 m thresholds and the
     * preferred value of getMapCenter.
     */
    private CameraPosition lastCameraPosition;
    /**
     * Created once and reused, so that removeCallbacks in delayShowCar can cancel an earlier
     * pending run.
     */
    private Runnable carRunnable = null; //piu车运行逻辑
    private List<StationChangeListener> stationChangeListeners = new ArrayList<>();
    /**
     * A single shared debounce runnable; onCameraChangeFinish reposts it with the newest position.
     */
    public CameraPositionHandler cameraPositionHandler = new CameraPositionHandler();
    
    /**
     * Package-private so that PickDataCallback can read the live camera position.
     */
    final HLLMap hllMap;

    private final RecommendMap recommendMap;
    private final PickDataSource pickDataSource;
    private final StationMap stationMap;

    /**
     * 每次载入地址时递增的请求标识，回调时与之比较，放弃过期请求的结果，
     * 避免最新数据被旧的数据覆盖
     */
    int loadAddress = 0;
    /**
     * Holds the id of the fence that updateStation last showed. changeStationFence skips a request
     * for the same id.
     */
    private String stationFenceId = "";
    private final HLLMapView hllMapView;
    private MyLocationStyle defaultMyLocationStyle;
    private MyLocationStyle customMyLocationStyle;
    /**
     * Holds the zoom from the last camera settle or explicit move. A value of 0 means it is
     * unknown, and getCurrentZoom then asks the map.
     */
    private float currentZoom = 0;
    /**
     * Set when the camera is moved onto a station spot. CameraPositionHandler then skips its
     * station check once, for the settle that this move causes.
     */
    private boolean isInStationMove;  //是否在站点内移动
    private boolean isMoveIng = false;
    /**
     * The business scene passed to the city-open and adsorb checks. Scene 0 alone shows the moving
     * car, and the delayed car task closes the car for scene 1.
     */
    private int sceneType = 0;
    private AttachRecommendSpotListener attachRecommendSpotListener;
    private final Context context;
    private CarManager carManager;
    /**
     * The centre the car layer was last given. loadCar measures the distance to a new stop from
     * here.
     */
    private LatLng carCenterLatLng;  //贴车中心点

    /**
     * Package-private for PickRgcCallback. updateBusinessScene rewrites showMoveCar.
     */
    final PickOptions options;

    /**
     * The latest centre reported by onCameraChange during a gesture. It is cleared at the first
     * ACTION_MOVE so that drag start waits for a fresh camera update.
     */
    private LatLng currentChangeCameraPosition;

    /**
     * Builds the helper maps and the data source and applies the default map settings. It then
     * registers the marker, touch and camera listeners, prepares the car layer and routes
     * RecommendMap's attach changes to attachSpot.
     */
    public PickMap(HLLMapView hllMapView, PickOptions options, Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        this.options = options;
        this.hllMapView = hllMapView;
        hllMap = hllMapView.getMap();
        recommendMap = new RecommendMap(hllMap);
        stationMap = new StationMap(hllMap);
        pickDataSource = new PickDataSource(context, options);
        //默认地图设置
        initDefaultSetting();
        hllMap.addOnMarkerClickListener(new HLLMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.getInstance().log(TAG,"onMapClick");
                // Clears the drag flag so that notifyDragMap does not report a drag end for this
                // tap.
                isDragMove = false;
                return false;
            }
        });

        hllMap.addOnMapTouchListener(new HLLMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent == null) {
                    return;
                }
                LogManager.getInstance().log(TAG, "onTouch" + motionEvent.getAction());
                // Each touch starts with every flag reset. isDragMove is set early and is
                // corrected on ACTION_UP.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isMove = false;
                    isCanReceiveMoveEvent = false;
                    isDragMove = true; //此处假设按下，手指就移动
                } else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                    if (!isMove) {
                        //移动开始,表示可能发生移动
                        isCanReceiveMoveEvent = true;
                        currentChangeCameraPosition = null;
                    }
                    // 可移动地图时才接受地图移动位置信息
                    if (isCanReceiveMoveEvent && currentChangeCameraPosition != null) {
                        // With no settled position yet there is nothing to compare against, so the
                        // first camera update of the gesture starts the drag.
                        if (lastCameraPosition == null) {
                            isCanReceiveMoveEvent = false;
                            notifyDragStart();
                        } else {
                            // For example, an update 0.6 m from the last settled centre keeps
                            // waiting, while 1.4 m fires notifyDragStart and closes the window.
                            double distance = HLLMapUtils.calculateLineDistance(currentChangeCameraPosition, lastCameraPosition.getCenterPoint());
                            if (distance > 1) {
                                //跟上一次移动位置增大1m才刷新界面
                                notifyDragStart();
                                isCanReceiveMoveEvent = false;
                            }
                        }
                    }
                    isMove = true;
                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    // The gesture counts as a drag only if at least one move arrived.
                    // notifyDragMap reads this flag when the camera settles.
                    isDragMove = isMove;
                    isMove = false;
                    isCanReceiveMoveEvent = false;
                }
            }
        });
        hllMap.addOnCameraChangeListener(new HLLMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                isMoveIng = false;
                if (cameraPosition != null) {
                    currentZoom = cameraPosition.getZoom();
                }
                //地图停止移动的时候，由于可能发生连续事件，所以通过Handler稍微延迟处理
                CameraPositionHandler positionHandler = cameraPositionHandler;
                if (cameraPosition != null) {
                    // A settle within 1 m of the one already pending is ignored. Any other settle
                    // replaces the pending position and restarts the 10 ms delay, so a burst of
                    // settles runs the handler once, with the last position.
                    CameraPosition pendingPosition = positionHandler.pendingPosition;
                    //跟上一次移动位置增大1m才刷新界面
                    if (pendingPosition == null
                        || !(HLLMapUtils.calculateLineDistance(pendingPosition.getCenterPoint(), cameraPosition.getCenterPoint()) < 1)) {
                        positionHandler.pendingPosition = cameraPosition;
                        handler.removeCallbacks(positionHandler);
                        handler.postDelayed(positionHandler, 10);
                    }
                }
            }

            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition, int i) {
            }

            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                isMoveIng = true;
                if (cameraPosition == null) {
                    return;
                }
                // Recorded for the touch listener's drag-start distance check.
                currentChangeCameraPosition = cameraPosition.getCenterPoint();
            }
        });


        // Does nothing unless options.showMoveCar is set at construction time.
        initCar();
        // Attach changes from the recommend layer go through the same attachSpot path as loaded
        // data.
        recommendMap.setAttachChangeListener(new AttachChangeListener() {
            @Override
            public void onAttachChange(MapStop mapStop, RecommendData recommendData) {
                attachSpot(mapStop, recommendData);
            }
        });
    }

    private void attachMoveMap(LatLng center) {
        attachMoveMap(center, -1);
    }

    private void attachMoveMap(LatLng center, float zoom) {
        if (hllMap == null) {
            return;
        }
        // A zoom of 0 or less keeps the current zoom and only recentres the map; the
        // single-argument overload passes -1.
        hllMap.animateCamera(zoom > 0 ? CameraUpdateFactory.newLatLngZoom(center, zoom) : CameraUpdateFactory.newLatLng(center));
    }

    private void attachStationMoveMap(LatLng center, float zoom) {
        attachMoveMap(center, zoom);
    }

    private void closeMoveCar() {
        if (carManager == null) {
            return;
        }
        carManager.destroy();
    }

    /**
     * Places the car layer at the stop, or closes it when the car is off, the stop is null or the
     * stop's city is not open for the scene. When the stop has no coordinates the last settled
     * centre is used, and if neither exists nothing happens. The update runs 500 ms later on the
     * main handler, after the car image has been prepared if it was not yet loaded.
     */
    private void delayShowCar(MapStop mapStop) {
        if (!options.showMoveCar || mapStop == null) {
            closeMoveCar();
            return;
        }
        if (!isCityOpen(sceneType, mapStop.cityId)) {
            closeMoveCar();
            return;
        }
        //展示车运动效果
        LatLng carCenter = mapStop.latLonGcj;
        if (carCenter == null) {
            if (lastCameraPosition != null) {
                carCenter = lastCameraPosition.getCenterPoint();
            }
        }
        if (carCenter == null) {
            return;
        }
        carCenterLatLng = carCenter;
        // The runnable reads carCenterLatLng when it runs, so a later call within the delay
        // changes the target without needing a new runnable.
        if (carRunnable == null) {
            carRunnable = new Runnable() {
                @Override
                public void run() {
                    if (carManager == null) {
                        return;
                    }
                    if (sceneType == 1){
                        closeMoveCar();
                        return;
                    }
                    carManager.updateCenter(carCenterLatLng);
                }
            };
        }
        // Cancels any pending run, so that repeated calls within 500 ms apply only the last
        // centre.
        handler.removeCallbacks(carRunnable);
        //加载贴车资源
        if (!CarResourceManager.getInstance().hasLoadCarImage()) {
            CarResourceManager.getInstance().prepareCarView(new CarPrepareCallBack() {
                @Override
                public void onPrePareFinish(Object object) {
                    //启动车显示，这里只定义动画运行方案，具体运行地图移动之后开始执行
                    handler.postDelayed(carRunnable,500);
                }
            });
            // The prepare callback posts the run itself, so the direct post below must be skipped.
            return;
        }
        //启动车显示，这里只定义动画运行方案，具体运行地图移动之后开始执行
        handler.postDelayed(carRunnable,500);
    }

    /**
     * Returns the tracked zoom and asks the map only while none is tracked. It returns 0 when
     * there is no map or no camera position.
     */
    private float getCurrentZoom() {
        if (hllMap == null) {
            return 0;
        }
        if (currentZoom == 0) {
            CameraPosition cameraPosition = hllMap.getCameraPosition();
            if (cameraPosition != null) {
                return cameraPosition.getZoom();
            }
        }
        return currentZoom;
    }

    /**
     * The common end of a load. It clears both overlay layers; a result that carries a station
     * goes to updateStation as a station entry, and anything else, null included, goes to
     * updateRecommend.
     */
    final void handlerPickData(RecommendData recommendData, StationFenceDetail stationFenceDetail) {
        LogManager.getInstance().log(TAG,"handlerPickData  =" + isInStationMove);
        recommendMap.clear();
        stationMap.clear();
        if (recommendData != null && recommendData.station != null) {
            updateStation(recommendData, stationFenceDetail, true);
            return;
        }
        updateRecommend(recommendData);
    }

    /**
     * Configures the car layer: 1 to 7 cars, duration 100, zoom 17, with views supplied by
     * CarResourceManager. prepareCarView(null) starts the image preload without a callback.
     */
    private void initCar() {
        if (!options.showMoveCar) {
            return;
        }
        CarResourceManager.getInstance().prepareCarView(null);
        CarOptions carOptions = new CarOptions();
        carOptions.setMinCount(1);
        carOptions.setMaxCount(7);
        carOptions.setUseScreenPoints(false);
        carOptions.setDuration(100);
        carOptions.setScene(CarScene.XL_SCENE_ORDER_WAITING);
        carOptions.setZoomLevel(17f);
        carOptions.setCustomImage(new CustomImage() {
            @Override
            public View obtainCustomView() {
                return CarResourceManager.getInstance().obtainCarView();
            }
        });
        carManager = new CarManager(carOptions);
        carManager.attach(hllMapView, null);
    }

    private void initDefaultSetting() {
        if (hllMap == null) {
            return;
        }
        // Limits zoom to the range 3 to 20, turns off the scale bar, zoom buttons, rotation,
        // compass and tilt, and makes pinch zoom scale around the map centre.
        hllMap.setMaxZoomLevel(20f);
        hllMap.setMinZoomLevel(3f);
        UiSettings uiSettings = hllMap.getUiSettings();
        if (uiSettings != null) {
            //隐藏比例尺
            uiSettings.setScaleControlsEnabled(false);
            // 隐藏缩放控件
            uiSettings.setZoomControlsEnabled(false);
            // 禁止旋转
            uiSettings.setRotateGesturesEnabled(false);
            // 隐藏指南针
            uiSettings.setCompassEnabled(false);
            // 禁止垂直（俯仰）手势
            uiSettings.setTiltGesturesEnabled(false);
            //开启双指缩放
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setGestureScaleByMapCenter(true);
        }
        // Kept so that setMyLocationEnabled can fall back to it when no custom style was set.
        defaultMyLocationStyle = new MyLocationStyle();
        defaultMyLocationStyle.setInterval(1000);
        defaultMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_my_location));
        defaultMyLocationStyle.myLocationMode(0);
        defaultMyLocationStyle.radiusFillColor(ContextCompat.getColor(context,R.color.my_location_color));
        defaultMyLocationStyle.strokeColor(ContextCompat.getColor(context, R.color.my_location_color));
        defaultMyLocationStyle.setShowMyLocation(true);
        hllMap.setMyLocationStyle(defaultMyLocationStyle);
        CustomMapStyleOptions mapStyleOptions = new CustomMapStyleOptions();
        mapStyleOptions.setStyleData(CustomStyleUtils.getRawStyleBytes(context, R.raw.user_style))
                .setStyleExtraData(CustomStyleUtils.getRawStyleBytes(context,R.raw.user_style_extra));
        hllMap.setCustomMapStyle(mapStyleOptions);
    }

    private boolean isCityOpen(int sceneType, String citiId) {
        return PickAddressLocationUtils.isCityOpen(citiId, sceneType);
    }

    /**
     * A missing map or missing settings count as enabled, so drag notifications are still sent in
     * that case.
     */
    private boolean isScrollGesturesEnabled() {
        if (hllMap == null) {
            return true;
        }
        if (hllMap.getUiSettings() != null) {
            return hllMap.getUiSettings().isScrollGesturesEnabled();
        }
        return true;
    }

    /**
     * Invalid stops close the car. While no car centre is known the stop goes to delayShowCar;
     * after that the car moves only beyond DEFAULT_INTERVAL_DISTANCE, so a stop 10 m away leaves
     * it in place.
     */
    final void loadCar(MapStop mapStop) {
        if (mapStop == null || !PickAddressLocationUtils.isLocationValid(mapStop.latLonGcj)) {
            closeMoveCar();
            return;
        }
        //展示车运动效果
        if (carCenterLatLng == null) {
            delayShowCar(mapStop);
            return;
        }
        //两次点位距离较大，则移动车
        double distance = HLLMapUtils.calculateLineDistance(carCenterLatLng, mapStop.latLonGcj);
        if (distance > DEFAULT_INTERVAL_DISTANCE) {
            delayShowCar(mapStop);
        }
    }

    /**
     * Starts a new load. It clears the overlays and takes the next request id, which makes every
     * earlier pending result stale. Without a stop the point is reverse geocoded first and
     * PickRgcCallback continues; with a stop the car is updated and recommendation data is
     * requested directly.
     */
    private void loadPickAddress(MapStop mapStop, LatLng latLng, AddressOperateType type) {
        clearRecommendSpots();
        final int requestId = ++loadAddress;
        if (mapStop == null) {
            pickDataSource.rgeo(latLng, type, sceneType, new PickRgcCallback(this, requestId, type, latLng));
            return;
        }
        loadCar(mapStop);


        recommend(mapStop, latLng, new PickDataListener() {
            @Override
            public void onPickDataFinish(MapStop resultMapStop, RecommendData recommendData, StationFenceDetail stationFenceDetail) {
                // The same staleness check as PickDataCallback, but without its drag-distance
                // check.
                if (requestId != loadAddress) {
                    LogManager.getInstance().log(TAG,"多次load address，放弃多余请求");
                    return;
                }
                handlerPickData(recommendData, stationFenceDetail);
            }
        });
    }

    /**
     * Sends drag end to each non-null listener, unless scroll gestures are disabled.
     */
    private void notifyDragEnd(CameraPosition cameraPosition) {
        LogManager.getInstance().log(TAG,"notifyDragMap PickMap.this.isScrollGesturesEnabled() =" + isScrollGesturesEnabled());
        if (!isScrollGesturesEnabled()) {
            return;
        }
        if (dragListener.isEmpty()) {
            return;
        }
        for (MapViewDragListener listener : dragListener) {
            if (listener == null) {
                continue;
            }
            listener.onDragEnd(cameraPosition);
        }
    }

    /**
     * Called for settled positions outside a station. A settle within 1 m of the previous one is
     * dropped. Otherwise drag end fires only if the gesture was a drag, and that consumes the
     * flag. For example, a previous centre 0.5 m away returns early and leaves isDragMove set for
     * the next settle.
     */
    private void notifyDragMap(CameraPosition cameraPosition) {

        LogManager.getInstance().log(TAG,
            "notifyDragMap PickMap.this.isDragMove =" + isDragMove + " lastCameraPosition = " + lastCameraPosition + " cameraPosition = "
                + cameraPosition);

        if (cameraPosition == null) {
            return;
        }
        //跟上一次移动位置增大1m才刷新界面
        if (lastCameraPosition != null && cameraPosition.getCenterPoint() != null && lastCameraPosition.getCenterPoint() != null) {
            /**
             * compare center point info between last and now
             */
            double distance = HLLMapUtils.calculateLineDistance(lastCameraPosition.getCenterPoint(), cameraPosition.getCenterPoint());
            if (distance < 1.0d) {
                LogManager.getInstance().log(TAG,"notifyDragMap distance =" + distance);
                return;
            }
        }
        if (isDragMove) {
            isDragMove = false;
            notifyDragEnd(cameraPosition);
        }
    }

    private void notifyDragStart() {
        // The station-move flag is cleared before the gesture check, so after a user drag the next
        // settle runs the station test.
        isInStationMove = false;
        if (!isScrollGesturesEnabled()) {
            return;
        }
        if (dragListener.isEmpty()) {
            return;
        }
        //通知相关关注者处理
        for (MapViewDragListener listener : dragListener) {
            if (listener == null) {
                continue;
            }
            listener.onDragStart();
        }
    }

    private void onAttachedRecommendSpotFail(RecommendData recommendData) {
        if (attachRecommendSpotListener != null) {
            attachRecommendSpotListener.attachedRecommendSpotFail(recommendData);
        }
    }

    private void onInStation(MapStop current, MapStop adsorbed, RecommendData recommendData, AddressOperateType type) {
        for (StationChangeListener listener : stationChangeListeners) {
            listener.onInStation(current, adsorbed, recommendData, type);
        }
    }

    /**
     * Listeners hear about leaving the station first; the shared fence datasource and the station
     * layer are reset afterwards.
     */
    private void onOutStation() {
        for (final StationChangeListener listener : stationChangeListeners) {
            listener.onOutStation();
        }
        StationFenceDatasource.getInstance().clear();
        stationMap.outStation();
    }

    /**
     * Requests data when the stop lacks a city id or address, or when isNeedRecommend allows it;
     * the listener receives that result. Otherwise the overlays are cleared, the attach listener
     * gets a failure built from the stop, and the listener passed in is not called here.
     */
    final void recommend(MapStop mapStop, LatLng latLng, PickDataListener listener) {
        boolean isNeedUndertake = TextUtils.isEmpty(mapStop.cityId) || TextUtils.isEmpty(mapStop.address);
        LogManager.getInstance().log(TAG,"isNeedUndertake = "+ isNeedUndertake);
        if (isNeedUndertake || isNeedRecommend(mapStop.cityId)) {
            pickDataSource.getRecommendData(mapStop, latLng, listener);
            return;
        }
        LogManager.getInstance().log(TAG,"isNeedRecommend = false");
        clearRecommendSpots();
        if (attachRecommendSpotListener != null) {
            RecommendData recommendData = new RecommendData(false);
            recommendData.requestStop = mapStop;
            attachRecommendSpotListener.attachedRecommendSpotFail(recommendData);
        }
    }

    /**
     * Draws the station and its fence, adsorbs the request stop onto the station spot chosen from
     * the data and the fence detail, and moves the camera there through attachSpot. A missing stop
     * or station counts as leaving the station and as a failed attach. isEntryStation is true on
     * loads and false on fence switches, so onInStation fires only on entry.
     */
    private void updateStation(RecommendData recommendData, StationFenceDetail detail,
        boolean isEntryStation) {
        if (recommendData == null || recommendData.requestStop == null || recommendData.station == null) {
            onOutStation();
            onAttachedRecommendSpotFail(recommendData);
            return;
        }
        MapStop requestStop = recommendData.requestStop;
        stationMap.updateStation(recommendData, detail);
        List<RecommendSpotData> fitSpots = null;
        // Without fence detail, no fitting spots are passed and the stored fence id stays
        // unchanged.
        if (detail != null) {
            fitSpots = detail.data;
            if (detail.stationFence != null) {
                stationFenceId = detail.stationFence.id;
            }
        }
        RecommendSpotData spotData = RecommendUtils.getAdsorbStationSpot(recommendData, detail);
        recommendMap.updateRecommend(recommendData, spotData,fitSpots, sceneType);
        MapStop adsorbMapStop = requestStop.adsorb(recommendData, spotData, RecommendType.STATION, sceneType);
        attachSpot(adsorbMapStop, recommendData);
        if (isEntryStation) {
            onInStation(requestStop, adsorbMapStop, recommendData, requestStop.addressExtension.operateType);
        }
    }

    /**
     * Returns null when there is no map. Otherwise it draws a two-point dotted line, width 24,
     * colour #007AFF, at z-index 10.
     */
    public Polyline addDotPolyline(LatLng start, LatLng end) {
        if (hllMap == null) {
            return null;
        }
        List<LatLng> latLngs = new ArrayList<LatLng>();
        latLngs.add(start);
        latLngs.add(end);
        PolylineOptions options = new PolylineOptions().addAll(latLngs).dotLineType(1).width(24).color(Color.parseColor("#007AFF")).zIndex(10);
        options.setDottedLine(true);
        return hllMap.addPolyline(options);
    }

    /**
     * Null and already registered listeners are ignored, so each listener is notified once per
     * event.
     */
    public void addMapViewDragListener(MapViewDragListener listener) {
        if (listener == null) {
            return;
        }
        if (dragListener.contains(listener)) {
            return;
        }
        dragListener.add(listener);
    }

    public void addOnCameraChangeListener(HLLMap.OnCameraChangeListener onCameraChangeListener) {
        if (hllMap == null) {
            return;
        }
        hllMap.addOnCameraChangeListener(onCameraChangeListener);
    }

    public void addOnMapTouchListener(HLLMap.OnMapTouchListener listener) {
        if (hllMap == null) {
            return;
        }
        hllMap.addOnMapTouchListener(listener);
    }

    public void addStationChangeListener(StationChangeListener listener) {
        if (listener == null || stationChangeListeners.contains(listener)) {
            return;
        }
        stationChangeListeners.add(listener);
    }

    /**
     * Keeps the current zoom when the target lies inside the station area and applies the given
     * zoom otherwise; the return value says whether the target was inside. The tracked zoom takes
     * the argument in both cases, even when it is not applied.
     */
    public boolean animateMoveMap(LatLng center, int zoom) {
        if (hllMap == null) {
            return false;
        }
        isInStationMove = false;
        currentZoom = zoom;
        if (stationMap == null) {
            hllMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
            return false;
        }
        boolean contains = stationMap.containsPoint(center);
        if (contains) {
            hllMap.animateCamera(CameraUpdateFactory.newLatLng(center));
        } else {
            hllMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
        }
        return contains;
    }

    /**
     * @param mapStop      吸到的点
     * @param recommendData 需展示的点击点地址
     */
    public void attachSpot(MapStop mapStop, RecommendData recommendData) {
        // An invalid stop reports failure and nothing moves. Station data marks the move as a
        // station move, so the camera takes the station zoom and the next settle skips the station
        // check; otherwise only the centre changes. The spot animation, the report and the
        // listener call come after the camera call.
        if (mapStop == null || !PickAddressLocationUtils.isLonLatValid(mapStop.latLonGcj)) {
            onAttachedRecommendSpotFail(recommendData);
            return;
        }
        if (recommendData != null && recommendData.station != null) {
            isInStationMove = true;
        }
        LogManager.getInstance().log(TAG,"attachSpot  =" + isInStationMove);
        if (isInStationMove) {
            float zoom = stationMap.getZoom();
            // A station zoom of 0 or less means none is set, and passing -1 keeps the current
            // zoom.
            if (zoom > 0) {
                attachStationMoveMap(mapStop.latLonGcj, zoom);
            } else {
                attachStationMoveMap(mapStop.latLonGcj, -1);
            }
        } else {
            attachMoveMap(mapStop.latLonGcj);
        }

        //执行吸附动画
        recommendMap.startAttachAnim(mapStop.latLonGcj);

        //上报当前吸附点击流信息
        PickAddressReport.dotReport(mapStop);

        if (attachRecommendSpotListener != null) {
            attachRecommendSpotListener.attachedRecommendSpot(mapStop, recommendData);
        }
    }

    public void changeStationFence(LatLng latLng, RecommendData recommendData, StationFence stationFence) {
        // Only a different fence triggers a request. On a non-null detail the station is redrawn
        // without sending onInStation again.
        if (recommendData == null || stationFence == null || Objects.equals(stationFenceId, stationFence.id)) {
            return;
        }
        pickDataSource.changeStationFence(recommendData.requestStop, latLng, stationFence, new FencesDetailCallBack() {
            @Override
            public void onFencesDetailFinish(StationFenceDetail stationFenceDetail) {
                if (stationFenceDetail != null) {
                    updateStation(recommendData, stationFenceDetail, false);
                }
            }
        });
    }

    public void clearRecommendSpots() {
        if (recommendMap != null) {
            recommendMap.clear();
        }
        if (stationMap != null) {
            stationMap.clear();
        }
    }

    /**
     * Prefers the last settled centre, which can lag the live camera by the debounce delay, and
     * falls back to the map's own camera.
     */
    public LatLng getMapCenter() {
        if (lastCameraPosition == null) {
            if (hllMap == null || hllMap.getCameraPosition() == null) {
                return null;
            }
            return hllMap.getCameraPosition().getCenterPoint();
        }
        return lastCameraPosition.getCenterPoint();
    }

    public LatLng getMyLocation() {
        if (hllMap == null) {
            return null;
        }
        final MyLocation myLocation = hllMap.getMyLocation();
        if (myLocation == null) {
            return null;
        }
        return myLocation.getLatLng();
    }


    /**
     * Recommendations need a non-empty token, a zoom of at least 13 and a city that is open for
     * the scene. For example, zoom 12.5 returns false whatever the city.
     */
    public boolean isNeedRecommend(String cityId) {
        if (TextUtils.isEmpty(XLDelegateContext.getBaseDelegateManager().getToken())) {
            return false;
        }
        float currentZoom = getCurrentZoom();
        if (currentZoom < 13) {
            return false;
        }
        return isCityOpen(sceneType, cityId);
    }

    public void loadPickAddress(LatLng latLng, AddressOperateType addressOperateType) {
        loadPickAddress(null, latLng, addressOperateType);
    }

    public void loadPickAddress(final MapStop mapStop) {
        if (mapStop == null) {
            return;
        }
        // The operation type comes from the stop's addressExtension.
        loadPickAddress(mapStop, mapStop.latLonGcj, mapStop.addressExtension.operateType);
    }

    /**
     * An instant move that also resets the station-move flag and records the zoom.
     */
    public void moveCamera(LatLng latLng, int zoom) {
        if (hllMap == null) {
            return;
        }
        isInStationMove = false;
        currentZoom = zoom;
        hllMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Drops all listeners, destroys the car layer and removes every posted runnable, including a
     * pending car update and a pending camera settle.
     */
    public void onDestroy() {
        dragListener.clear();
        stationChangeListeners.clear();
        if (carManager != null) {
            carManager.destroy();
            carManager.clearCars();
        }
        //清除移除载入车资源
        handler.removeCallbacksAndMessages(null);
    }

    public void onPause() {
        if (carManager != null) {
            carManager.onPause();
        }
    }

    public void onResume() {
        if (carManager != null) {
            carManager.onResume();
        }
    }

    public void removeMapViewDragListener(MapViewDragListener listener) {
        if (listener == null) {
            return;
        }
        dragListener.remove(listener);
    }

    public void removeStationChangeListener(StationChangeListener listener) {
        if (listener == null) {
            return;
        }
        stationChangeListeners.remove(listener);
    }

    public void setAttachRecommendSpotListener(AttachRecommendSpotListener attachRecommendSpotListener) {
        this.attachRecommendSpotListener = attachRecommendSpotListener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (hllMap == null) {
            return;
        }
        // Enabling applies the custom style if one was set, and the default style otherwise.
        if (enabled) {
            hllMap.setMyLocationStyle(customMyLocationStyle == null ? defaultMyLocationStyle : customMyLocationStyle);
        }
        hllMap.setMyLocationEnabled(enabled);
    }

    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (hllMap == null) {
            return;
        }
        this.customMyLocationStyle = myLocationStyle;
        hllMap.setMyLocationStyle(myLocationStyle);
    }

    public void setOnMapLoadedListener(final HLLMap.OnMapLoadedListener listener) {
        if (listener == null || hllMap == null) {
            return;
        }
        // Wraps the listener so that the compass is turned off again once the map has loaded.
        hllMap.setOnMapLoadedListener(new HLLMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
                //不显示指南针
                if (hllMap.getUiSettings() != null) {
                    hllMap.getUiSettings().setCompassEnabled(false);
                }
            }

            @Override
            public void onMapLoadedFail() {
                listener.onMapLoadedFail();
            }
        });
    }

    public void setPointToCenter(int x, int y) {
        if (hllMap == null) {
            return;
        }
        hllMap.setPointToCenter(x, y);
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        if (hllMap == null) {
            return;
        }
        if (hllMap.getUiSettings() != null) {
            hllMap.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    /**
     * Stores the scene and clears the overlays and the car when the stop's city is closed for that
     * scene. It turns the car on only for scene 0 before delayShowCar checks everything again.
     */
    public void updateBusinessScene(int sceneType, MapStop mapStop) {
        if (mapStop == null) {
            return;
        }
        this.sceneType = sceneType;
        if (!PickAddressLocationUtils.isCityOpen(mapStop.cityId, sceneType)) {
            clearRecommendSpots();
            closeMoveCar();
        }
        //仅场景0展示piu车
        options.showMoveCar = sceneType == 0;
        delayShowCar(mapStop);
    }

    public void updateRecommend(RecommendData recommendData) {
        // Finds the adsorb spot. A request stop that lacks a city, an address or valid coordinates
        // is replaced by one filled from that spot, or else from the first spot. The filled city
        // then decides isNeedRecommend. If allowed, the layer is redrawn and the camera attaches
        // when the spot location is valid; in every other case the failure listener runs.
        if (recommendData == null || recommendData.requestStop == null) {
            onAttachedRecommendSpotFail(recommendData);
            return;
        }

        // 获取吸附点
        RecommendSpotData spotData = RecommendUtils.getAdsorbSpot(recommendData);
        MapStop adsorbMapStop = null;
        if (spotData != null) {
            adsorbMapStop = recommendData.requestStop.adsorb(recommendData, spotData, RecommendType.ATTACH_RECOMMEND_SPOT, sceneType);
        }

        boolean isNeedUndertake = TextUtils.isEmpty(recommendData.requestStop.cityId) || TextUtils.isEmpty(recommendData.requestStop.address) || !PickAddressLocationUtils.isLonLatValid(recommendData.requestStop.latLonGcj);
        RecommendSpotData finalSpot = RecommendUtils.getFirstSpot(recommendData);
        if (spotData != null) {
            finalSpot = spotData;
        }
        // For example, a stop with no address and no adsorb spot is filled from the first spot, or
        // left as it is when there are no spots.
        if (isNeedUndertake && finalSpot != null) {
            MapStop mapStop = recommendData.requestStop.undertake(recommendData, finalSpot, sceneType);
            recommendData.requestStop = mapStop;
        }
        if (!isNeedRecommend(recommendData.requestStop.cityId)) {
            onAttachedRecommendSpotFail(recommendData);
            return;
        }
        recommendMap.updateRecommend(recommendData, spotData, recommendData.recommendSpot, sceneType);
        if (spotData != null && PickAddressLocationUtils.isLonLatValid(spotData.location)) {
            attachSpot(adsorbMapStop, recommendData);
        } else {
            onAttachedRecommendSpotFail(recommendData);
        }
    }

    /**
     * 地图停止移动后延迟处理最新的地图位置
     */
    public class CameraPositionHandler implements Runnable {

        /**
         * The newest settled position, written by onCameraChangeFinish before each post.
         */
        public CameraPosition pendingPosition;

        @Override
        public void run() {
            LogManager.getInstance().log(TAG,
                "onCameraChangeFinish PickMap.this.isDragMove =" + isDragMove + " lastPosition= "
                    + pendingPosition + " isInStationMove= " + isInStationMove);
            // A null position leaves lastCameraPosition unchanged.
            if (pendingPosition == null) {
                return;
            }
            // After a station move, the first settle only clears the flag. Otherwise a centre
            // inside the station adsorbs to a spot by distance and marks a station move, while a
            // centre outside leaves the station and may fire drag end. In all three branches the
            // position then becomes lastCameraPosition.
            if (isInStationMove) {
                isInStationMove = false;
            } else {
                if (stationMap.containsPoint(pendingPosition.getCenterPoint())) {
                    isInStationMove = true;
                    recommendMap.attachByDistance(pendingPosition.getCenterPoint());
                } else {
                    isInStationMove = false;
                    onOutStation();
                    notifyDragMap(pendingPosition);
                }
            }
            lastCameraPosition = pendingPosition;
        }
    }
}
