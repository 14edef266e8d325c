/*
 * Connects the app's order model to AMap's PassengerRouteManager, the SDK object that draws the
 * shared route, start, end and car markers for a passenger. Order info and status are converted by
 * HllConvertAmap and pushed into the SDK. SDK route, error and driver-position callbacks are
 * converted back and passed on to IUserViewCore. The SDK manager is built in the constructor.
 * setOrderInfo rebuilds it when the car-share downgrade value changes, and the cached car bitmap
 * is applied again after each rebuild or rebind. A shared SctxBackup receives the same order data
 * and, in down mode, supplies the driver position the SDK asks for.
 */
package com.wellaria.zenverex.xlsctx.manager.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.AMapPrivacyStatusListener;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.RouteOverlayOptions;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.OrderTrace;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.GsonUtil;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.base.NaviTraceQuery;
import com.wellaria.zenverex.xlsctx.convert.AmapConvertHll;
import com.wellaria.zenverex.xlsctx.convert.HllConvertAmap;
import com.wellaria.zenverex.xlsctx.interfaces.IOrderCheckListener;
import com.wellaria.zenverex.xlsctx.interfaces.IUserClientManager;
import com.wellaria.zenverex.xlsctx.interfaces.IUserViewCore;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.OrderState;
import com.wellaria.zenverex.xlsctx.model.OrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the SDK's route callback, so onRouteStatusChange, onError, onResetMapToCenter and
 * onDriverPositionChange are invoked by the PassengerRouteManager it creates.
 */
public class AMapUserClientManager implements PassengerRouteManager.PassengerRouteCallback, IUserClientManager {
    private final Context mContext;
    private final AMap mAmap;
    private final RouteOverlayOptions mRouteOverlayOptions;
    private final IUserViewCore iUserViewCore;
    private final SctxBackup mSctxBackup;
    private final static String TAG = "AMapUserClientManager";
    private final int mOffsetY;

    public AMapUserClientManager(Context context, AMap aMap, RouteOverlayOptions routeOverlayOptions, IUserViewCore iUserViewCore) {
        mContext = context;
        mAmap = aMap;
        mRouteOverlayOptions = routeOverlayOptions;
        this.iUserViewCore = iUserViewCore;
        mSctxBackup = new SctxBackup();

        // Returning true marks every marker click as handled, so the map's default click handling
        // does not run.
        aMap.setOnMarkerClickListener(marker -> true);
        initSCManager(context, aMap, routeOverlayOptions);

        //标记信息窗口的纵向偏移量：1dp
        mOffsetY = DisplayUtils.dp2px(context, 1.0f);
    }

    /**
     * Replaced by a new instance each time initSCManager runs, so any reference to it must not be
     * held across setOrderInfo.
     */
    private PassengerRouteManager mUserClientManager;
    private Marker mStartPointMarker;
    private Marker mEndPointMarker;

    /**
     * 销毁高德 SDK 路线引导管理器
     */
    private void destroySXManager() {
        // The fields stay non-null after destroy, so later calls still reach the destroyed SDK
        // object.
        if (mUserClientManager != null) {
            LogManager.getInstance().info(TAG, "destroySXManager");
            mSCManagerIsInit = false;
            // Detaching the callbacks first stops the destroyed manager from calling back into
            // this object.
            mUserClientManager.setPassengerOverlayRouteCallback(null);
            mUserClientManager.setDriverPositionCallback(null);
            mUserClientManager.destroy();
        }
    }

    /**
     * Cleared by destroySXManager and set at the end of initSCManager; setOrderInfo rebuilds the
     * SDK manager only while this is true.
     */
    private boolean mSCManagerIsInit;

    /**
     * 初始化高德 SDK 路线引导管理器
     */
    private void initSCManager(Context context, AMap aMap, RouteOverlayOptions routeOverlayOptions) {
        LogManager.getInstance().info(TAG, "initSCManager");
        mUserClientManager = new PassengerRouteManager(context, aMap, routeOverlayOptions, new AMapPrivacyStatusListener() {
            @Override
            public void privacyStatusCallback(boolean isAllowed) {

            }
        });

        // Waypoint changes are logged and nothing else.
        mUserClientManager.setWaypointInfoChangeListener(waypoints -> {
            LogManager.getInstance().info(TAG, "途经点信息更新： onWaypointInfoChange : " + JsonUtils.toJson(waypoints));
        });

        mUserClientManager.setPassengerOverlayRouteCallback(this);
        // The passenger's own location is not uploaded by the SDK, and the view re-fits the route
        // at an interval of 8000.
        mUserClientManager.setUserLocationUploadEnable(false);
        mUserClientManager.setAutoZoomToSpanInterval(8000);
        mUserClientManager.setRelayOrderInfoCallback(new PassengerRouteManager.RelayOrderInfoCallback() {
            @Override
            public void onMainOrderEndPositionUpdate(LatLng latLng) {
                // The old relay marker is removed first, so at most one is ever on the map.
                LogManager.getInstance().info(TAG, "onMainOrderEndPositionUpdate : latLng" + latLng + "  driverMainOrderComplete  " + driverMainOrderComplete);
                clearRelayOrderMarker();

                // No marker is drawn for a null point, after the main order is done, or when
                // either coordinate is zero or negative; for example (0.0, 0.0) is rejected.
                if (latLng == null || driverMainOrderComplete || latLng.latitude <= 0 || latLng.longitude <= 0) {
                    return;
                }

                MarkerOptions p = new MarkerOptions();
                p.position(latLng);
                p.icon(BitmapDescriptorFactory.fromView(View.inflate(context, R.layout.layout_marker_latlng_relay_order, null)));
                // The horizontal anchor of 0.14 puts the point near the left edge of the view. A
                // z-index of -3 keeps this marker below the start and end markers (-2) and the car
                // marker (-1).
                p.anchor(0.14f, 0.5f);
                p.visible(true);
                p.zIndex(-3);
                mRelayOrderMarker = aMap.addMarker(p);
            }
        });

        // The config value is in seconds with a default of 6, giving a refresh of 6 * 1000 = 6000
        // ms.
        int driverRefreshInterval = ControlManager.getInstance().getValue("sctx_user_refresh", Integer.class, 6);
        int userRefresh = 1000 * driverRefreshInterval;
        LogManager.getInstance().info(TAG, "initDriverManager: sctx_user_refresh = " + userRefresh + ":ms");
        mUserClientManager.setRefreshTrackInterval(userRefresh);

        // In down mode the SDK asks the callback for the driver's position, and SctxBackup answers
        // with its last fetched location.
        if (DelegateContext.getInstance().getDownModeConfig().isDownModeEnabled()) {
            mUserClientManager.setDownmodeUpdateRouteInterval(DelegateContext.getInstance().getDownModeConfig().getDownModeUpdateRouteInterval());
            mUserClientManager.setDownmodeTryLimit(DelegateContext.getInstance().getDownModeConfig().getDownModeTryLimit());
            mUserClientManager.setDriverPositionTimeout(30);
            mUserClientManager.setDriverPositionCallback(new PassengerRouteManager.DriverPositionCallback() {
                @Override
                public LatLng getDriverPosition() {
                    return mSctxBackup.getDriverPosition();
                }
            });
        }

        // A rebuilt manager has a new car marker, so the cached bitmap is applied to it again.
        if (mCarImage != null) {
            updateCarImage(mCarImage);
        }
        // Set last, so the flag is true only once every setting above has been applied.
        mSCManagerIsInit = true;
    }

    private void resetMap() {
        if (mUserClientManager != null) {
            mUserClientManager.zoomToSpan();
        }
    }

    @Override
    public void setAutoZoomToSpanEnable(boolean enabled) {
        if (mUserClientManager != null) {
            mUserClientManager.setAutoZoomToSpanEnable(enabled);
        }
    }

    /**
     * Binding reattaches the map and refreshes the cached start and end markers, keeping the old
     * ones if the SDK returns null. Unbinding detaches the map. Any exception is printed and
     * swallowed.
     */
    public void bindOrUnBindMap(boolean isBind) {
        if (mUserClientManager != null) {
            try {
                if (isBind) {
                    if (mAmap != null) {
                        LogManager.getInstance().info(TAG, "bindMap");
                        mUserClientManager.setMap(mAmap);
                        if (mUserClientManager.getStartPointMarker() != null) {
                            mStartPointMarker = mUserClientManager.getStartPointMarker();
                        }
                        if (mUserClientManager.getEndPointMarker() != null) {
                            mEndPointMarker = mUserClientManager.getEndPointMarker();
                        }

                        if (mCarImage != null) {
                            updateCarImage(mCarImage);
                        }
                    }
                } else {
                    LogManager.getInstance().info(TAG, "unBindMap");
                    mUserClientManager.setMap(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks new relay markers once true. It is set by driverMainOrderComplete() and by any order
     * status other than pickup-passenger.
     */
    private boolean driverMainOrderComplete = false;

    /**
     * 司机主单已完成，清除接力单标记
     */
    public void driverMainOrderComplete() {
        driverMainOrderComplete = true;

        clearRelayOrderMarker();
    }

    /**
     * 清除接力单标记
     */
    public void clearRelayOrderMarker() {
        // Safe to call repeatedly: with no marker it returns after logging.
        LogManager.getInstance().info(TAG, "clearRelayOrderMarker  :  mOrderStatus = " + mOrderStatus);
        if (null == mRelayOrderMarker) {
            return;
        }
        mRelayOrderMarker.remove();
        mRelayOrderMarker = null;
    }

    private Marker mRelayOrderMarker;

    /**
     * mCurrentCarShareDowngrade starts at 0, so a first order whose downgrade value is non-zero
     * causes an SDK rebuild.
     */
    private OrderState mOrderStatus = OrderState.UNKNOWN;
    private LatLng mDriverLocation;
    private int mCurrentCarShareDowngrade;
    private Bitmap mCarImage;

    @Override
    public void setOrderStatus(OrderState orderStatus) {
        mOrderStatus = orderStatus;
        mSctxBackup.setOrderStatus(orderStatus);

        if (mUserClientManager != null) {
            LogManager.getInstance().info(TAG, "setOrderStatus to GD： " + orderStatus);
            mUserClientManager.setOrderState(HllConvertAmap.convertOrderState(orderStatus));
        }

        // Any status other than pickup-passenger ends the main order and removes the relay marker.
        if (orderStatus != OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER) {
            driverMainOrderComplete = true;
            clearRelayOrderMarker();
        }
    }

    @Override
    public void setOrderInfo(HllOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        LogManager.getInstance().debug(TAG, "setOrderInfo : currentCarShareDowngrade = " + mCurrentCarShareDowngrade + ", orderInfo = " + GsonUtil.toJson(orderInfo));

        // For example, with a stored value of 0, new value of 1 and a live manager, 1 is stored,
        // the manager is destroyed and a new one is built. If the flag is false, the value is not
        // stored, so the comparison runs again on the next call.
        int newCarShareDowngrade = orderInfo.getCarShareDowngrade();
        if (mCurrentCarShareDowngrade != newCarShareDowngrade) {
            if (mSCManagerIsInit) {
                mCurrentCarShareDowngrade = newCarShareDowngrade;
                destroySXManager();
                initSCManager(mContext, mAmap, mRouteOverlayOptions);
            }
        }

        try {
            mSctxBackup.setOrderInfo(orderInfo);
            OrderProperty property = HllConvertAmap.convertUserOrderInfo(orderInfo);
            // Share orders pass only the property. Other orders also pass the start and end POIs
            // and converted waypoints.
            if (orderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE) {
                mUserClientManager.setOrderProperty(property);
            } else {
                mUserClientManager.setOrderProperty(property, new Poi(orderInfo.getStartAddress(), HllConvertAmap.convertLatLng(orderInfo.getStartLatLng()), ""), new Poi(orderInfo.getEndAddress(), HllConvertAmap.convertLatLng(orderInfo.getEndLatLng()), ""), HllConvertAmap.convertPoiList(orderInfo.getWayPoints()));
            }

            // The markers are read back after the order is set, so getStartPointMarker and
            // getEndPointMarker return these SDK markers.
            mStartPointMarker = mUserClientManager.getStartPointMarker();
            mEndPointMarker = mUserClientManager.getEndPointMarker();
            BasePointOverlay carMarker = mUserClientManager.getCarMarker();
            // Anchor (0.5, 0.97) puts the bottom centre of the pin on the coordinate. Clicks are
            // turned off, and the z-index of -2 keeps the pin under the car marker.
            if (mStartPointMarker != null) {
                mStartPointMarker.setClickable(false);
                MarkerOptions options = mStartPointMarker.getOptions();
                options.anchor(0.5f, 0.97f);
                mStartPointMarker.setMarkerOptions(options);
                mStartPointMarker.setZIndex(-2);
            }
            if (mEndPointMarker != null) {
                mEndPointMarker.setClickable(false);
                MarkerOptions options = mEndPointMarker.getOptions();
                options.setInfoWindowOffset(0,-mOffsetY);
                options.anchor(0.5f, 0.97f);
                mEndPointMarker.setMarkerOptions(options);
                mEndPointMarker.setZIndex(-2);
            }
            // The car overlay is adjusted only when the SDK returns it as a Marker.
            if (carMarker instanceof Marker){
                ((Marker) carMarker).setClickable(false);
                MarkerOptions options = ((Marker) carMarker).getOptions();
                options.setInfoWindowOffset(0,-mOffsetY);
                ((Marker) carMarker).setMarkerOptions(options);
                ((Marker) carMarker).setZIndex(-1);
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doQueryTrace(String orderId, long startTime, long endTime, IOrderCheckListener callback) {
        // Only orderId is sent to NaviTraceQuery. The callback receives null for a null trace, an
        // empty track list or no points. Otherwise it receives all points of all tracks, in order,
        // as one list.
        new NaviTraceQuery().queryRouteTrace(orderId, new NaviTraceQuery.Callback() {
            @Override
            public void onQueryFinish(int success_code, OrderTrace orderTrace) {
                if (orderTrace == null) {
                    if (callback != null) {
                        callback.onTraceSearched(null);
                    }
                    return;
                }

                List<OrderTrace.TracksInfo> tracksList = orderTrace.getTracks();
                if (CollectionUtil.isEmpty(tracksList)) {
                    if (callback != null) {
                        callback.onTraceSearched(null);
                    }
                    return;
                }

                List<OrderTrace.TracksInfo.PointsInfo> allPoints = new ArrayList<>();
                for (OrderTrace.TracksInfo tracksInfo : tracksList) {
                    // Null track entries are skipped rather than failing the whole result.
                    if (tracksInfo == null) {
                        continue;
                    }
                    allPoints.addAll(tracksInfo.getPoints());
                }

                if (!allPoints.isEmpty()) {
                    List<com.wellaria.zenverex.map.common.model.LatLng> trajectoryList = HllConvertAmap.convertPointsInfo2LatLngs(allPoints);
                    if (callback != null) {
                        callback.onTraceSearched(trajectoryList);
                    }
                } else {
                    if (callback != null) {
                        callback.onTraceSearched(null);
                    }
                }
            }
        });
    }

    @Override
    public void onRouteStatusChange(int status, float distance, long duration, float remainDistance, long remianTime) {
        // The driver location passed on is whatever onDriverPositionChange last stored.
        iUserViewCore.onRouteStatusChange(HllConvertAmap.convertOrderState(status), AmapConvertHll.convertAmapLatLng(mDriverLocation), remainDistance, remianTime);
    }

    @Override
    public void onError(int i, String s) {
        // Code 0 is not logged but is still forwarded to the view.
        if (i != 0) {
            LogManager.getInstance().info(TAG, "onError : errorCode = " + i + ", message = " + s + " mOrderStatus =" + mOrderStatus);
        }

        iUserViewCore.onError(i, s);

        // 司机修改了目的地
        if (i == 1015) {
            iUserViewCore.onReceiveDriverModifyDestination();
        }

        // Entering and leaving down mode only produces analytics reports through SctxBackup.
        if (DelegateContext.getInstance().getDownModeConfig().isDownModeEnabled()) {
            // 1002：进入降级模式，1003：退出降级模式
            if (i == 1002) {
                mSctxBackup.enterDownMode();
            } else if (i == 1003) {
                mSctxBackup.exitDownMode();
            }
        }
    }

    @Override
    public void onResetMapToCenter() {
        // When the flag is set, zoomToSpan runs on a new background thread. Otherwise it runs on
        // the calling thread.
        if (DelegateContext.getInstance().getNaviResetMap()) {
            new Thread(this::resetMap).start();
        } else {
            resetMap();
        }
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (mUserClientManager == null) {
            return;
        }

        mUserClientManager.setNavigationLineMargin(left, top, right, bottom);
    }

    /**
     * The relay marker and cached markers are left as they are.
     */
    @Override
    public void destroy() {
        LogManager.getInstance().info(TAG, "destroy called...");
        destroySXManager(); // 销毁高德导航管理器
    }

    @Override
    public Marker getStartPointMarker() {
        return mStartPointMarker;
    }

    @Override
    public Marker getEndPointMarker() {
        return mEndPointMarker;
    }

    @Override
    public void onDriverPositionChange(LatLng latLng) {
        // Stored for the next onRouteStatusChange.
        mDriverLocation = latLng;
    }

    /*
     * 更新车辆图标
     */
    public void updateCarImage(Bitmap bitmap) {
        // The bitmap is cached before the marker is touched, so initSCManager and bindOrUnBindMap
        // can apply it later even if this update fails. A null manager or a non-Marker car overlay
        // throws, and the exception is caught and printed.
        try {
            LogManager.getInstance().info(TAG, "updateCarImage: bitmap = " + bitmap);
            mCarImage = bitmap;
            Marker carMarker = (Marker) mUserClientManager.getCarMarker();
            if (carMarker != null) {
                carMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
