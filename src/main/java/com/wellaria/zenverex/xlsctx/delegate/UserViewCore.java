/*
 * Connects one AMap instance to the passenger view of a ride order, turning order data, order
 * status and route updates into markers, a shared info window, a dashed walking line and camera
 * moves. The constructor builds the HLLMap wrapper, two overlay helpers (UserMapOverlayProcess and
 * OnWayProcess) and, through initManager, the AMapUserClientManager that draws the driver route.
 * Callers pass setOrderInfo first: setOrderStatus stops early while no order info is held, and the
 * status is then not replayed later. After that, setOrderStatus and onRouteStatusChange drive
 * updateInfoWindow using the shared fields mMapOrderInfo, mOrderStatus, carShareState,
 * mIsUnbindSCTX, mEda and mEta. destroy, reset, doQueryTrace and onCancelOrder all tear the view
 * down through innerDestroy, either directly or through checkDestroyPassenger.
 */
package com.wellaria.zenverex.xlsctx.delegate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.RouteOverlayOptions;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.HandlerUtil;
import com.wellaria.zenverex.map.delegate.AmapDelegateImp;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.MapFlowCounter;
import com.wellaria.zenverex.map.xlcommon.car.CarResourceManager;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.convert.AmapConvertHll;
import com.wellaria.zenverex.xlsctx.convert.HllConvertAmap;
import com.wellaria.zenverex.xlsctx.interfaces.IModifyDestinationCallback;
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener;
import com.wellaria.zenverex.xlsctx.interfaces.IUserViewCore;
import com.wellaria.zenverex.xlsctx.manager.amap.AMapUserClientManager;
import com.wellaria.zenverex.xlsctx.model.HllCancelModel;
import com.wellaria.zenverex.xlsctx.model.HllMarginModel;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions;
import com.wellaria.zenverex.xlsctx.model.HllTraceModel;
import com.wellaria.zenverex.xlsctx.model.OrderState;
import com.wellaria.zenverex.xlsctx.model.OrderSubState;
import com.wellaria.zenverex.xlsctx.model.OrderType;
import com.wellaria.zenverex.xlsctx.process.OnWayProcess;
import com.wellaria.zenverex.xlsctx.process.UserMapOverlayProcess;
import com.wellaria.zenverex.xlsctx.utils.LogisticsUtil;
import com.wellaria.zenverex.xlsctx.utils.Utils;
import com.wellaria.zenverex.xlsctx.view.CircleClockView;
import com.wellaria.zenverex.xlsctx.view.MarginEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 乘客端地图内核操作类
 */
public class UserViewCore implements IUserViewCore, AMap.OnMyLocationChangeListener {

    private static final String TAG = "UserViewCore";

    /**
     * Used to inflate the info window, resolve colors and strings, and build marker icons.
     */
    private final Context mContext;

    /**
     * Used directly for markers, polylines and the my-location layer, and also wrapped into hllMap
     * for UserMapOverlayProcess.
     */
    private final AMap mAMap;

    /**
     * Wraps mAMap through AmapDelegateImp; here it is only handed to UserMapOverlayProcess.
     */
    private HLLMap hllMap;

    /**
     * Created once by initManager. Many callers null-check it. innerDestroy(true) destroys it,
     * possibly on a background thread.
     */
    private AMapUserClientManager mUserClientManager;

    /**
     * 订单信息
     */
    private HllOrderInfo mMapOrderInfo;

    /**
     * 乘客视图配置信息
     */
    private final HllSctxMapViewOptions mOptions;

    /**
     * 订单当前状态
     */
    private OrderState mOrderStatus = OrderState.UNKNOWN;

    /**
     * Stored by setOrderStatus. setOrderStateAndCarSharingState and checkDestroyPassenger reuse it
     * when they call setOrderStatus again without a new sub-state.
     */
    private OrderSubState subOrderState = OrderSubState.UNKNOWN;

    /**
     * The raw status last passed to setOrderStatus. It is recorded before UNPAY is mapped to
     * ORDERCOMPLETE and even while no order info exists. It serves only to report each distinct
     * change to PageStayStatics once, while mOrderStatus holds the processed status.
     */
    private OrderState mActualOrderStatus = OrderState.UNKNOWN;

    /**
     * Built in initManager and handed to the manager. setOrderInfo later replaces its start and
     * end icons with ones that show the order addresses.
     */
    private RouteOverlayOptions mRouteOverlayOptions;

    /**
     * INFO WINDOW
     */
    private View mInfoWindow;

    /**
     * Title inside mInfoWindow. Both updateInfoWindow and the countdown-finish callback write to
     * it.
     */
    private AppCompatTextView mTvTitle;

    /**
     * 乘客等待计时View
     */
    private CircleClockView mCircleClockView;

    /**
     * 地图边界变化监听
     */
    private OnBoundsRectChangeListener mOnBoundsRectChangeListener;

    /**
     * Handles the waiting-pickup marker, the bounds rect, the trace polyline after a trip and the
     * markers after a cancellation.
     */
    private final UserMapOverlayProcess mMapOverlayProcess;

    /**
     * 顺风车处理类
     */
    private final OnWayProcess mOnWayProcess;

    /**
     * 乘客事件回调
     */
    private IUserEventListener mEventListener;

    /**
     * 乘客当前位置到起点的蓝色虚线
     */
    private Polyline mLocationPolyline;

    /**
     * 拼车订单状态
     * 2为接驾接ta ；3 为接驾接亲友；4送驾送ta； 5送驾送亲友
     */
    private int carShareState = 1;

    /**
     * 是否处于解绑顺风车的状态
     */
    private boolean mIsUnbindSCTX;

    /**
     * 优惠券文案
     */
    private View mCouponViewContainer;
    /**
     * An empty value hides the coupon container. setCouponData changes the text, but it only
     * reaches the view on the next updateCoupon call.
     */
    private String mCouponText = "";

    /**
     * 顺风车起点终点标识
     */
    private List<Marker> mStartAndEndMarkerList = new ArrayList<>();

    /**
     * 预估里程
     */
    private float mEda;

    /**
     * 预估时间
     */
    private long mEta;

    /**
     * The field assignments come before initManager on purpose: initManager reads the margin from
     * mOptions and calls setLatLngBoundsRect, which needs mMapOverlayProcess to be non-null.
     */
    public UserViewCore(Context context, AMap aMap, HllSctxMapViewOptions options) {
        this.mAMap = aMap;
        this.mContext = context;
        AmapDelegateImp amapDelegateImp = new AmapDelegateImp(mAMap);
        hllMap = new HLLMap(amapDelegateImp);
        mMapOverlayProcess = new UserMapOverlayProcess(context, hllMap);
        mOnWayProcess = new OnWayProcess(context, aMap);
        mOptions = options;

        // Starts page-stay statistics before any status arrives. setOrderStatus, onPause, onResume
        // and destroy feed it later.
        PageStayStatics.init();
        initManager();

        // tapPending is set on each onDown and cleared by the first gesture that gets reported, so
        // one touch sequence raises at most one mapStateChange. A scroll passes 0, a single tap or
        // long press passes 1, and a double tap passes 2. For example, a down followed by a scroll
        // and then a long press reports only 0.
        aMap.setAMapGestureListener(new AMapGestureListener() {
            public boolean tapPending;

            @Override
            public void onDoubleTap(float v, float v1) {
                if (mEventListener != null && tapPending) {
                    LogUtils.logDebug(TAG, "onDoubleTap");
                    mEventListener.mapStateChange(2);
                    tapPending = false;
                }
            }

            @Override
            public void onDown(float v, float v1) {
                tapPending = true;
            }

            @Override
            public void onFling(float v, float v1) {

            }

            @Override
            public void onLongPress(float v, float v1) {
                if (mEventListener != null && tapPending) {
                    LogUtils.logDebug(TAG, "onLongPress");
                    mEventListener.mapStateChange(1);
                    tapPending = false;
                }
            }

            @Override
            public void onScroll(float v, float v1) {
                if (mEventListener != null && tapPending) {
                    LogUtils.logDebug(TAG, "onScroll");
                    mEventListener.mapStateChange(0);
                    tapPending = false;
                    // In an SF or SF share order in either pre-ongoing state, a user scroll also
                    // asks OnWayProcess to re-center after a delay.
                    if (mMapOrderInfo != null
                            && (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF
                            || mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE)
                            && (mOrderStatus == OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY
                            || mOrderStatus == OrderState.SF_ORDER_STATUS_PRE_ONGOING)) {
                        //顺风车进行中，滑动后延迟回缩
                        mOnWayProcess.zoomCenterDelay();
                    }
                }
            }

            @Override
            public void onSingleTap(float v, float v1) {
                if (mEventListener != null && tapPending) {
                    LogUtils.logDebug(TAG, "onSingleTap");
                    mEventListener.mapStateChange(1);
                    tapPending = false;
                }
            }

            @Override
            public void onUp(float v, float v1) {

            }

            @Override
            public void onMapStable() {

            }
        });

    }

    /**
     * 添加起点和终点标记
     */
    private void addStartAndEndMarker() {
        // Returns without touching the list when the map, the order or either endpoint is missing.
        if (mAMap == null || mMapOrderInfo == null || mMapOrderInfo.getStartLatLng() == null || mMapOrderInfo.getEndLatLng() == null) {
            LogManager.getInstance().log(TAG, "addStartAndEndMarker return");
            return;
        }

        // The start marker has zIndex 1 and the end marker zIndex 2, so the end icon draws above
        // the start where they overlap. The 0.5/0.8 anchor centers the icon horizontally and puts
        // the map point 80% of the way down it.
        Marker startMarker = mAMap.addMarker(new MarkerOptions()
                .position(HllConvertAmap.convertLatLng(mMapOrderInfo.getStartLatLng()))
                .anchor(0.5f, 0.8f)
                .zIndex(1)
                .setFlat(true)
                .icon(Utils.getAddressDescriptor(mContext, R.drawable.mbsp_ic_route_start,
                        mMapOrderInfo.getStartAddress(), false)));
        // Both markers are made non-clickable and their info windows are hidden, so taps on them
        // do not open the title window.
        startMarker.setClickable(false);
        startMarker.hideInfoWindow();

        Marker endMarker = mAMap.addMarker(new MarkerOptions()
                .position(HllConvertAmap.convertLatLng(mMapOrderInfo.getEndLatLng()))
                .anchor(0.5f, 0.8f)
                .zIndex(2)
                .setFlat(true)
                .icon(Utils.getAddressDescriptor(mContext, R.drawable.mbsp_ic_route_end,
                        mMapOrderInfo.getEndAddress())));
        endMarker.setClickable(false);
        endMarker.hideInfoWindow();

        // Kept so removeStartAndEndMarker can remove them. setOrderStatus always calls remove
        // before add, which keeps the list from holding duplicates.
        mStartAndEndMarkerList.add(startMarker);
        mStartAndEndMarkerList.add(endMarker);

        LogManager.getInstance().log(TAG, "addStartAndEndMarker");
    }

    /**
     * 检测是否销毁乘客端
     */
    private void checkDestroyPassenger(boolean isDestroy) {
        // With true, innerDestroy(true) clears the map and destroys the manager. With false, the
        // order is first moved to ORDERCOMPLETE through setOrderStatus, which redraws that state,
        // and the map is then cleared while the manager is kept. Exceptions are only logged, so
        // callers such as doQueryTrace go on to their next step.
        LogManager.getInstance().log(TAG, "checkDestroyPassenger: " + isDestroy);

        try {
            if (isDestroy) {
                // 销毁乘客端
                innerDestroy(true);
                return;
            }
            // 仅更新订单状态
            setOrderStatus(OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE, subOrderState);
            innerDestroy(false);
        } catch (Exception e) {
            LogManager.getInstance().log(TAG, "Error during destroyPassenger: " + e.getMessage());
        }
    }


    /**
     * INFO WINDOW
     */
    private void initInfoWindow(RouteOverlayOptions options) {
        // Inflated with no parent and hidden at first. updateInfoWindow later shows it only when
        // the built title is non-empty.
        mInfoWindow = LayoutInflater.from(mContext).inflate(R.layout.layout_window_info, null);
        mInfoWindow.setVisibility(View.GONE);

        mTvTitle = mInfoWindow.findViewById(R.id.tv_title);
        mCircleClockView = mInfoWindow.findViewById(R.id.circle_clock);
        mCouponViewContainer = mInfoWindow.findViewById(R.id.couponContainer);
        // Applies any coupon text that setCouponData stored before the view existed.
        updateCoupon();
        // Acts only if the order is still in WAITPASSENGER when the countdown ends. It then hides
        // the clock, replaces the title with an SF-specific or a late-passenger message, and
        // notifies the listener.
        mCircleClockView.setCountDownListener(new CircleClockView.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinished() {
                if (mOrderStatus == OrderState.SCTX_ORDER_STATUS_WAITPASSENGER) {
                    mCircleClockView.setVisibility(View.GONE);
                    if (mMapOrderInfo != null && (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF
                            || mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE)) {
                        mTvTitle.setText("车辆已到达");
                    } else {
                        mTvTitle.setText("你已迟到，请尽快上车");
                    }
                    if (mEventListener != null) {
                        mEventListener.onWaitPassengerCountDownFinish();
                    }
                }
            }
        });

        // Every marker that asks this adapter gets the same mInfoWindow. getInfoContents returns
        // null because the whole window is supplied, and 1000 is reported as the update time.
        options.infoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return mInfoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public long getInfoWindowUpdateTime() {
                return 1000;
            }
        });
    }


    /**
     * 初始化视图管理类
     */
    private void initManager() {
        // Makes a second call a no-op once the manager exists.
        if (mUserClientManager != null) {
            return;
        }

        // 初始化RouteOverlayOptions
        mRouteOverlayOptions = LogisticsUtil.createRouteOverlayOptions(mContext);
        // 车辆图标
        mRouteOverlayOptions.carIcon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_car_marker_default_user));
        mRouteOverlayOptions.intervalForRefreshDriverPosition(3000);
        mRouteOverlayOptions.setUserLocationVisible(true);

        // The confirm-order margins go to the overlay options and also to setLatLngBoundsRect. The
        // manager is still null at this point, so only mMapOverlayProcess receives the rect there.
        // The overlay call takes left, right, top, bottom, while setLatLngBoundsRect takes top,
        // bottom, left, right.
        final HllMarginModel margin = mOptions.getMargin(MarginEnum.CONFIRM_ORDER_PAGE);
        if (margin != null) {
            mRouteOverlayOptions.margin(margin.getLeft(), margin.getRight(), margin.getTop(), margin.getBottom());
            setLatLngBoundsRect(margin.getTop(), margin.getBottom(), margin.getLeft(), margin.getRight());
        }

        // 初始化INFO WINDOW 的 view
        initInfoWindow(mRouteOverlayOptions);

        mUserClientManager = new AMapUserClientManager(mContext, mAMap, mRouteOverlayOptions, this);
    }

    /**
     * clear(true) drops the map overlays, and then the location layer and the dashed line are
     * turned off. The manager is destroyed only when isDestroy is true, on a new thread or inline
     * depending on the async-destroy config. The overlay process line is removed in both cases.
     */
    private void innerDestroy(boolean isDestroy) {
        mAMap.clear(true);
        setMyLocationEnabled(false);
        if (mUserClientManager != null && isDestroy) {
            //按配置在子线程中销毁
            if (DelegateContext.getInstance().getDestroyUserPassengerConfig().isEnableAsyncDestroy()) {
                new Thread(() -> {
                    mUserClientManager.destroy();
                }).start();
            } else {
                mUserClientManager.destroy();
            }
        }

        if (mMapOverlayProcess != null) {
            mMapOverlayProcess.removeLine();
        }
    }

    /**
     * 目前处于的订单状态
     */
    private boolean isOrderState() {
        // True only for pickup, waiting and passenger on board, the phases in which the manager
        // drives the camera. It gates the waiting-pickup marker, the bounds listener, the recenter
        // path and the share-rect zoom.
        return mOrderStatus == OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER
                || mOrderStatus == OrderState.SCTX_ORDER_STATUS_WAITPASSENGER
                || mOrderStatus == OrderState.SCTX_ORDER_STATUS_PASSENGERONBOARD;
    }

    /**
     * 移除顺风车起止点标识
     */
    private void removeStartAndEndMarker() {
        // Removes each non-null marker and empties the list, so a second call finds nothing to
        // remove.
        LogManager.getInstance().log(TAG, "removeStartAndEndMarker");

        if (mStartAndEndMarkerList != null) {
            for (Marker marker : mStartAndEndMarkerList) {
                if (marker != null) {
                    marker.remove();
                }
            }
            mStartAndEndMarkerList.clear();
        }
    }

    /**
     * The style is rebuilt on every call with a fixed icon, stroke and fill. Enabling also
     * registers this object as the location listener, which drives onMyLocationChange. Disabling
     * unregisters it and removes the dashed line.
     */
    private void setMyLocationEnabled(boolean isEnabled) {
        LogUtils.logDebug(TAG, "setMyLocationEnabled : " + this + " isEnabled : " + isEnabled);

        final MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(Utils.getBitmapDescriptor(mContext, R.drawable.ic_current_location));
        myLocationStyle.strokeWidth(1);
        myLocationStyle.radiusFillColor(ContextCompat.getColor(mContext, R.color.c_1C186FF1));
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.strokeColor(ContextCompat.getColor(mContext, R.color.c_1C186FF1));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(isEnabled);

        if (isEnabled) {
            mAMap.setOnMyLocationChangeListener(this);
        } else {
            mAMap.removeOnMyLocationChangeListener(this);
            if (mLocationPolyline != null) {
                mLocationPolyline.remove();
                mLocationPolyline = null;
            }
        }
    }

    /**
     * Does nothing before initInfoWindow has run. TextUtils.isEmpty treats both null and "" as
     * empty, and either hides the container.
     */
    private void updateCoupon() {
        if (mCouponViewContainer == null || mInfoWindow == null) {
            return;
        }
        mCouponViewContainer.setVisibility(TextUtils.isEmpty(mCouponText) ? View.GONE : View.VISIBLE);
        TextView couponText = mInfoWindow.findViewById(R.id.couponText);
        couponText.setText(mCouponText);
    }

    /**
     * 更新InfoWindow
     */
    private void updateInfoWindow(final OrderState status, final LatLng startPointLatLng,
                                  final float distanceInMeter, final long arriveInSeconds) {
        // While SF share is unbound during its ongoing phase, the whole call returns without any
        // change. Otherwise the previous settlement car marker is removed every time, so only the
        // UNPAY/ORDERCOMPLETE branch adds one back.
        LogUtils.logDebug(TAG, "updateInfoWindow : " + this + " status : " + status);


        if (mIsUnbindSCTX) {
            return;
        }

        if (mMarker != null) {
            mMarker.remove();
        }

        // The hour text comes from whole minutes: 5400 seconds gives 90, which is then passed to
        // minuteTohour.
        final String minute = Utils.secondToMinute(arriveInSeconds);
        final String hour = Utils.minuteTohour((int) (arriveInSeconds / 60));
        SpannableStringBuilder title = new SpannableStringBuilder();

        switch (status) {
            case SCTX_ORDER_STATUS_PICKUPPASSENGER:
            case SCTX_ORDER_STATUS_PASSENGERONBOARD:
                StringBuilder titleStr = new StringBuilder();
                // Share titles may start with a label line that ends in a newline, so two lines
                // are allowed.
                if (mMapOrderInfo != null && mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE) {
                    if (mTvTitle != null) {
                        mTvTitle.setMaxLines(2);
                    }
                    if (status == OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER) {
                        // This follows the carShareState codes from the field comment. During
                        // pickup, 2 gives a single label line, and 3 gives the other-person label,
                        // a newline and the own-start label. Any other value, including the
                        // default 1, falls back to the plain pickup text.
                        if (carShareState == 2) {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_car_share_revive_me)).append("\n");
                        } else if (carShareState == 3) {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_car_share_revice_other)).append("\n")
                                    .append(Utils.getStringRes(mContext, R.string.mbsp_car_share_mine_start));
                        } else {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_pop_far_from_you));
                        }
                    } else {
                        // On board, 3 and 5 both end with the own-end label after their own first
                        // line, and 4 adds only a label line. Any other value uses the plain
                        // distance text.
                        if (carShareState == 3) {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_car_share_revice_other)).append("\n")
                                    .append(Utils.getStringRes(mContext, R.string.mbsp_car_share_mine_end));
                        } else if (carShareState == 5) {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_car_share_send_other)).append("\n")
                                    .append(Utils.getStringRes(mContext, R.string.mbsp_car_share_mine_end));
                        } else if (carShareState == 4) {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_car_share_send_me)).append("\n");
                        } else {
                            titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_pop_distance_from_you));
                        }
                    }
                } else {
                    if (status == OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER) {
                        titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_pop_far_from_you));
                    } else {
                        titleStr.append(Utils.getStringRes(mContext, R.string.mbsp_pop_distance_from_you));
                    }
                }
                // The distance is clamped to at least 1 meter: 0.4 shows as "1" m. Values above
                // 1000 use meterToKilometer with the km unit, and the rest are truncated to whole
                // meters: 850.7 shows as "850" m, and exactly 1000 stays "1000" m.
                float distance = 0;
                distance = distanceInMeter < 1 ? 1 : distanceInMeter;
                String meter = "";
                if (distance > 1000) {
                    meter = Utils.meterToKilometer(distance);
                    titleStr.append(meter).append(Utils.getStringRes(mContext, R.string.mbsp_pop_km)).append(" ");
                } else {
                    meter = (int) distance + "";
                    titleStr.append(meter).append(Utils.getStringRes(mContext, R.string.mbsp_pop_m)).append(" ");
                }

                // The hour part is appended only when non-empty. The minute part is skipped only
                // when it is exactly "0".
                if (!TextUtils.isEmpty(hour)) {
                    titleStr.append(hour).append(Utils.getStringRes(mContext, R.string.mbsp_pop_hour));
                }

                if (!"0".equals(minute)) {
                    titleStr.append(minute).append(Utils.getStringRes(mContext, R.string.mbsp_pop_minute));
                }

                // The full title, the color, size 12 and the number strings meter, hour and minute
                // go to Utils.matcherSearchText, which returns the spannable title.
                title = Utils.matcherSearchText(null,
                        ContextCompat.getColor(mContext, R.color.color_F67600),
                        12,
                        titleStr.toString(),
                        meter,
                        hour,
                        minute);

                // A second pass applies only to share orders whose carShareState is not 1. It
                // starts from the first result and adds a different color for the fixed label and
                // unit strings.
                if (mMapOrderInfo != null && mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE && carShareState != 1) {
                    title = Utils.matcherSearchText(
                            title,
                            ContextCompat.getColor(mContext, R.color.color_666666),
                            12, //此处应该和上面加色区域的字号一致，不可为字体本身大小
                            title.toString(),
                            Utils.getStringRes(mContext, R.string.mbsp_car_share_mine_start),
                            Utils.getStringRes(mContext, R.string.mbsp_car_share_mine_end),
                            Utils.getStringRes(mContext, R.string.mbsp_pop_km),
                            Utils.getStringRes(mContext, R.string.mbsp_pop_m),
                            Utils.getStringRes(mContext, R.string.mbsp_pop_hour),
                            Utils.getStringRes(mContext, R.string.mbsp_pop_minute));
                }

                break;
            // An online ride shows the clock and starts it from the total and remaining countdown
            // times in the order. Other order types call startCountDownForShare with the use-car
            // time and do not set the clock visible here.
            case SCTX_ORDER_STATUS_WAITPASSENGER:
                title.append("车辆已到达");

                if (OrderType.ORDER_TYPE_ONLINE_RIDE == mMapOrderInfo.getOrderType()) {
                    mCircleClockView.setVisibility(View.VISIBLE);
                    mCircleClockView.startCountDown(mMapOrderInfo.getTotalCountDownTime(),
                            mMapOrderInfo.getRemainCountDownTime());
                } else {    //顺风车
                    mCircleClockView.startCountDownForShare(mMapOrderInfo.getUseCarTime());
                }

                break;
            // Without a manager, the call returns before the status is recorded or the window
            // updated. Auto zoom is turned off before the car marker is placed and the view is
            // re-centered, so the manager's own span zoom does not move the camera away.
            case SCTX_ORDER_STATUS_UNPAY:
            case SCTX_ORDER_STATUS_ORDERCOMPLETE:
                if (mUserClientManager == null) {
                    return;
                }

                mUserClientManager.setAutoZoomToSpanEnable(false);

                mMarker = mAMap.addMarker(new MarkerOptions()
                        .position(HllConvertAmap.convertLatLng(startPointLatLng))
                        .setFlat(true)
                        .icon(CarResourceManager.getInstance().getCarMarker()));
                mMarker.setClickable(false);

                onResetMapToCenter();
                title.append("费用结算中，请稍后");
                break;
            default:
                title.append("");
                break;
        }
        // The status is recorded only after the title is built. The default branch leaves the
        // title empty, which hides the window.
        updateOrderStatus(status);
        mInfoWindow.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        mTvTitle.setText(title);
    }

    /**
     * The car marker used in the settlement states. updateInfoWindow removes it at the start of
     * each call.
     */
    private Marker mMarker;

    /**
     * Entering pickup, waiting or on board drops the bounds listener, so later rect changes stop
     * re-centering on the waiting-pickup marker.
     */
    private void updateOrderStatus(OrderState status) {
        mOrderStatus = status;
        if (isOrderState()) {
            removeOnBoundsRectChangeListener();
        }
    }

    /**
     * The listener receives gesture map states, the end of the wait countdown, route updates and
     * driver destination changes, and it also supplies the adjusted ETA.
     */
    @Override
    public void setUserEventListener(IUserEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    @Override
    public void setLatLngBoundsRect(final int top, final int bottom, final int left, final int right) {
        // Forwards the rect to the manager as a navigation margin (left, right, top, bottom) and
        // to the overlay process. It then fires the bounds listener, so the waiting-pickup view
        // re-centers with the new padding.
        if (mMapOverlayProcess == null) {
            return;
        }
        LogManager.getInstance().log(TAG, "setLatLngBoundsRect :" + this + "  rect: " + top + " " + bottom + " " + left + " " + right);


        if (mUserClientManager != null) {
            mUserClientManager.setNavigationLineMargin(left, right, top, bottom);
        }
        mMapOverlayProcess.setLatLngBoundsRect(top, bottom, left, right);

        if (mOnBoundsRectChangeListener != null) {
            mOnBoundsRectChangeListener.onChange();
        }
    }

    @Override
    public void setDynamicRectForShare(int top, int bottom, int left, int right) {
        // The rect is always stored in OnWayProcess. A share order that is not in a pre-ongoing
        // state stops there. Otherwise the view zooms unless the order is in pickup, waiting or on
        // board. For example, a plain SF order in pickup only stores the rect, while a share order
        // in PRE_ONGOING zooms.
        if (mOnWayProcess != null) {
            mOnWayProcess.setLatLngBoundsRect(top, bottom, left, right);

            if (mMapOrderInfo != null && mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE &&
                    mOrderStatus != OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY &&
                    mOrderStatus != OrderState.SF_ORDER_STATUS_PRE_ONGOING) {
                return;
            }

            if (!isOrderState()) {
                mOnWayProcess.zoom2Center();
            }
        }
    }


    @Override
    public void setLocation(LatLng myLocLatLng) {

    }

    /**
     * A null argument is ignored. The PV report fires only for the first share order this instance
     * sees. The identity check compares references, so a new object with equal data is processed
     * again: old lines are removed, and OnWayProcess, the start and end icons and the manager all
     * get the new order.
     */
    @Override
// 设置订单信息
    public void setOrderInfo(HllOrderInfo orderInfo) {
        LogUtils.logDebug(TAG, "setOrderInfo : " + this + " orderInfo : " + JsonUtils.toJson(orderInfo));
        if (orderInfo == null) {
            return;
        }
        //曝光埋点
        if (mMapOrderInfo == null && orderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE) {
            MapFlowCounter.getInstance().reportCarShareOrderPv(orderInfo.getOrderId(), orderInfo.getCarShareId(), orderInfo.getDriverId());
        }
        if (mMapOrderInfo == orderInfo) {
            LogUtils.logDebug(TAG, "Already setOrderInfo");
            return;
        }

        mMapOrderInfo = orderInfo;

        mMapOverlayProcess.removeLine();

        mOnWayProcess.setOrderInfo(orderInfo);

        if (mRouteOverlayOptions != null) {
            mRouteOverlayOptions.startPointIcon(Utils.getAddressDescriptor(mContext, R.drawable.mbsp_ic_route_start, mMapOrderInfo.getStartAddress(), false));
            mRouteOverlayOptions.endPointIcon(Utils.getAddressDescriptor(mContext, R.drawable.mbsp_ic_route_end, mMapOrderInfo.getEndAddress()));
        }

        mUserClientManager.setOrderInfo(orderInfo);
    }

    /**
     * 设置订单状态
     */
    @Override
    public void setOrderStateAndCarSharingState(OrderState orderStatus, int sharingState) {
        // The sharing state is stored before setOrderStatus runs, so the info window titles built
        // there already use it. The sub-state is carried over from the last call.
        LogManager.getInstance().log(TAG, "setOrderStateAndCarSharingState orderStatus = " + orderStatus + ", carShareState = " + sharingState);
        carShareState = sharingState;
        setOrderStatus(orderStatus, subOrderState);
    }

    @Override
    public void setOrderStatus(OrderState status, OrderSubState subOrderState) {
        LogManager.getInstance().log(TAG, "setOrderStatus = " + status);
        // PageStayStatics is notified once per distinct raw status, with an empty order id while
        // no order is known.
        this.subOrderState = subOrderState;
        if (mActualOrderStatus != status) {
            mActualOrderStatus = status;
            PageStayStatics.setOrderStatus(status, mMapOrderInfo == null ? "" : mMapOrderInfo.getOrderId());
        }
        if (mMapOrderInfo == null) {
            LogManager.getInstance().log(TAG, "setOrderStatus orderInfo is null");
            return;
        }

        //状态未变化，且不是拼车订单、未降级时，不重复处理
        if (mOrderStatus == status &&
                (mMapOrderInfo.getOrderType() != OrderType.ORDER_TYPE_SF_SHARE && mMapOrderInfo.getCarShareDowngrade() != 1)) {
            LogManager.getInstance().log(TAG, ": OrderStatus is same with " + mOrderStatus);
            return;
        }
        LogUtils.logDebug(TAG, "setOrderStatus : " + this + " state : " + status);

        // In a pre-ongoing state, SF and SF share orders bypass the manager. A share order in
        // PRE_ONGOING unbinds the manager, sets mIsUnbindSCTX (which silences updateInfoWindow),
        // redraws its own endpoint markers and drops the dashed line. Every pre-ongoing case then
        // records the status, enables location tracking for OnWayProcess, draws the arc and zooms.
        if (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF || mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE) {
            if (status == OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY || status == OrderState.SF_ORDER_STATUS_PRE_ONGOING) {

                //拼车进行中：解绑动态悬浮层，重新添加起终点标识
                if (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE && status == OrderState.SF_ORDER_STATUS_PRE_ONGOING) {
                    if (mUserClientManager != null) {
                        mIsUnbindSCTX = true;
                        mUserClientManager.bindOrUnBindMap(false);
                        removeStartAndEndMarker();
                        addStartAndEndMarker();

                        if (mLocationPolyline != null) {
                            mLocationPolyline.remove();
                            mLocationPolyline = null;
                        }
                    }
                }
                updateOrderStatus(status);
                setMyLocationEnabled(true);
                mOnWayProcess.drawArcRoute();
                mOnWayProcess.zoom2Center();
                return;
            }
                //拼车状态离开进行中时，需要重新bind到动态悬浮层
                if (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE) {
                    if (mUserClientManager != null && mIsUnbindSCTX) {
                        mIsUnbindSCTX = false;
                        mUserClientManager.bindOrUnBindMap(true);
                        removeStartAndEndMarker();
                    }
                }

            mOnWayProcess.removeArcRoute();
        }

        // From here on, UNPAY is handled as ORDERCOMPLETE by the manager, the switch and the
        // stored mOrderStatus. mActualOrderStatus still holds UNPAY.
        if (status == OrderState.SCTX_ORDER_STATUS_UNPAY) {
            // 待支付状态统一按结束态处理
            status = OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE;
        }

        if (mUserClientManager != null) {
            mUserClientManager.setOrderStatus(status);

            // A share order in the waiting state asks the manager to reset its view again after
            // 500 ms on the main thread.
            if (mMapOrderInfo != null && mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE && status == OrderState.SCTX_ORDER_STATUS_WAITPASSENGER) {
                //拼车待上车时，延迟重新调整最佳视野
                HandlerUtil.getMainHandler().postDelayed(() -> {
                    LogManager.getInstance().log(TAG, "顺风车拼座，等待乘客上车重新调用高德调整最佳视野");
                    mUserClientManager.onResetMapToCenter();
                }, 500);
            }
        }

        // The countdown shutdown flag is false only in the waiting state. The location layer and
        // its dashed line stay on only for pickup and waiting; every other status turns them off.
        mCircleClockView.shutdownCountDown(status != OrderState.SCTX_ORDER_STATUS_WAITPASSENGER);
        setMyLocationEnabled(status == OrderState.SCTX_ORDER_STATUS_PICKUPPASSENGER
                || status == OrderState.SCTX_ORDER_STATUS_WAITPASSENGER);

        updateCoupon();

        // Pickup and on-board redraw the share title from the last route values only when both
        // mEda and mEta are non-zero. On board, the start marker is destroyed and the end marker
        // shown.
        switch (status) {
            case SCTX_ORDER_STATUS_PICKUPPASSENGER:
                showEndMarker(false);
                // 状态恢复后，恢复展示距离信息
                if (mMapOrderInfo != null && mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE
                        && mEda != 0 && mEta != 0) {
                    updateInfoWindow(status, null, mEda, mEta);
                }
                break;
            case SCTX_ORDER_STATUS_WAITPASSENGER:
                showEndMarker(false);
                updateInfoWindow(status, null, 0, 0);
                break;
            case SCTX_ORDER_STATUS_PASSENGERONBOARD:
                hideStartMarker();
                showEndMarker(true);
                // 状态恢复后，恢复展示距离信息
                if (mMapOrderInfo != null && mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE
                        && mEda != 0 && mEta != 0) {
                    updateInfoWindow(status, null, mEda, mEta);
                }
                break;
            case SCTX_ORDER_STATUS_ORDERCOMPLETE:
                updateInfoWindow(status, null, 0, 0);
                hideStartMarker();
                showEndMarker(true);
                break;
            default:
                break;
        }

        // Stores the processed status even for switch branches that did not call updateInfoWindow.
        updateOrderStatus(status);
        // 首次设置状态时上报订单信息
        if (!isOrderInit && mMapOrderInfo != null) {
            try {
                isOrderInit = true;
                Map<String, Object> map = new HashMap<String, Object>(8);
                map.put("orderId", mMapOrderInfo.getOrderId());
                map.put("orderStatus", HllConvertAmap.getOrderState(mOrderStatus));
                map.put("s_point", JsonUtils.toJson(mMapOrderInfo.getStartLatLng()));
                map.put("wp_point", JsonUtils.toJson(mMapOrderInfo.getWayPoints()));
                map.put("e_point", JsonUtils.toJson(mMapOrderInfo.getEndLatLng()));
                MapFlowCounter.getInstance().reportSctxFlow("1", map);
                LogManager.getInstance().log(TAG, "setOrderStatus：orderInfo : " + JsonUtils.toJson(mMapOrderInfo) + ", orderStatus : " + status);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never cleared in this class, including by reset.
     */
    private boolean isOrderInit;

    /**
     * An SF or SF share order in a pre-ongoing state zooms through OnWayProcess, and the three
     * trip phases defer to the manager. The ended states show the end marker's window, raise it
     * and zoom around it, or do nothing when there is no end marker. Any other state uses the
     * overlay default.
     */
    @Override
    public void onResetMapToCenter() {
        LogManager.getInstance().log(TAG, "onResetMapToCenter : " + this + " isOrderState : " + isOrderState());
        if (mMapOrderInfo != null && (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF || mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE)
                && (mOrderStatus == OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY || mOrderStatus == OrderState.SF_ORDER_STATUS_PRE_ONGOING)) {
            mOnWayProcess.zoom2Center();
        } else if (isOrderState()) {
            mUserClientManager.onResetMapToCenter();
        } else if (mOrderStatus == OrderState.SCTX_ORDER_STATUS_UNPAY || mOrderStatus == OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE) {
            final Marker marker = mUserClientManager.getEndPointMarker();
            if (marker == null) {
                return;
            }
            marker.showInfoWindow();
            marker.setToTop();
            mMapOverlayProcess.zoomCenter(AmapConvertHll.convertAmapLatLng(marker.getPosition()));
        } else {
            mMapOverlayProcess.onResetMapToCenter();
        }
    }

    @Override
    public void addWaitingPickUpMarker(LatLng startPointLatLng, String pinUrl) {
        LogUtils.logDebug(TAG, "addWaitingPickUpMarker : " + this);

        if (isOrderState()) {
            return;
        }

        if (mMapOverlayProcess != null) {
            mMapOverlayProcess.addWaitingPickUpMarker(startPointLatLng, pinUrl, mCouponText);
            setOnBoundsRectChangeListener(new OnBoundsRectChangeListener() {
                @Override
                public void onChange() {
                    if (mMapOverlayProcess == null) {
                        return;
                    }
                    mMapOverlayProcess.zoomCenter(startPointLatLng);
                }
            });
        }
    }

    public void setOnBoundsRectChangeListener(OnBoundsRectChangeListener listener) {
        this.mOnBoundsRectChangeListener = listener;
    }

    public void removeOnBoundsRectChangeListener() {
        this.mOnBoundsRectChangeListener = null;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if ((mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF || mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE)
                && (mOrderStatus == OrderState.SF_ORDER_STATUS_PRE_ONGOING_UNPAY || mOrderStatus == OrderState.SF_ORDER_STATUS_PRE_ONGOING)) {
            if (location != null && location.getLatitude() > 0 && location.getLongitude() > 0) {
                mOnWayProcess.setCurrentLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            }

            return;
        }

        if (mLocationPolyline != null) {
            mLocationPolyline.remove();
            mLocationPolyline = null;
        }

        final List<com.amap.api.maps.model.LatLng> points = new ArrayList<>();
        final Marker startMarker = mUserClientManager.getStartPointMarker();
        if (startMarker != null && location != null
                && location.getLatitude() > 0 && location.getLongitude() > 0
                && mContext != null) {
            points.add(startMarker.getPosition());
            points.add(new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude()));

            // The 4 dp width is converted to pixels for the polyline.
            mLocationPolyline = mAMap.addPolyline(new PolylineOptions()
                    .setDottedLine(true)
                    .setDottedLineType(1)
                    .addAll(points)
                    .width(DisplayUtils.dp2px(mContext, 4f))
                    .color(Color.parseColor("#186FF1")));
        }
    }

    @Override
    public void driverMainOrderComplete() {
        LogManager.getInstance().log(TAG, "driverMainOrderComplete : ");
        if (mUserClientManager != null) {
            mUserClientManager.driverMainOrderComplete();
        }
    }

    @Override
    public void changeDestination(HllOrderInfo orderInfo, IModifyDestinationCallback callback) {
        if (orderInfo == null) {
            return;
        }
        mMapOrderInfo = orderInfo;
        LogManager.getInstance().log(TAG, "changeDestination：orderInfo : " + JsonUtils.toJson(mMapOrderInfo));
        final Marker endMarker = mUserClientManager.getEndPointMarker();
        if (endMarker != null) {
            endMarker.setIcon(Utils.getAddressDescriptor(mContext, R.drawable.mbsp_ic_route_end, mMapOrderInfo.getEndAddress()));
        }
    }

    @Override
    public void showEndMarker(boolean isShow) {
        if (mUserClientManager == null) {
            return;
        }
        final Marker endMarker = mUserClientManager.getEndPointMarker();
        if (endMarker != null) {
            endMarker.setVisible(isShow);
        }
    }

    @Override
    public void hideStartMarker() {
        if (mUserClientManager == null) {
            return;
        }

        Marker startMarker = mUserClientManager.getStartPointMarker();

        if (startMarker != null) {
            startMarker.destroy();
        }
    }

    @Override
    public void onError(int code, String msg) {
        LogUtils.logDebug(TAG, "onError : " + this + " errorCode : " + code + " message : " + msg);
    }

    @Override
    public void doQueryTrace(HllTraceModel query) {
        LogManager.getInstance().log(TAG, "doQueryTrace : " + this + " isOrderState : " + isOrderState() + ", hllTraceModel:" + JsonUtils.toJson(query));

        if (query == null) {
            return;
        }
        PageStayStatics.setOrderStatus(OrderState.SCTX_ORDER_STATUS_ORDERCOMPLETE, query.getOrderId());
        checkDestroyPassenger(DelegateContext.getInstance().getDestroyUserPassengerConfig().isEnableQueryTrace());
        mUserClientManager.doQueryTrace(query.getOrderId(), query.getStartTime(), query.getEndTime(), points -> {
            //添加轨迹
            mMapOverlayProcess.addTraceOverlayPolyline(points, query.getStartPoi(), query.getEndPoi(), query.getWayPoint());
        });

    }

    /**
     * 重置乘客端并清空订单信息
     */
    @Override
    public void reset() {

        // With the change-driver config off, the order is first driven to ORDERCOMPLETE using the
        // current order info, and only then cleared. Afterwards setOrderStatus returns early, and
        // the next setOrderInfo is handled as a first order.
        checkDestroyPassenger(DelegateContext.getInstance().getDestroyUserPassengerConfig().isEnableChangeDriver());
        if (mMapOrderInfo != null) {
            mMapOrderInfo = null;
        }

    }

    @Override
    public void mapStateChange(int mapState) {
        LogUtils.logDebug(TAG, "mapStateChange :" + this + "  mapState : " + mapState);
        if (mEventListener != null) {
            mEventListener.mapStateChange(mapState);
        }
    }

    @Override
    public void onPause() {
        if (mMapOverlayProcess != null) {
            mMapOverlayProcess.waitingPickUpMarkerPause();
        }

        PageStayStatics.onPagePause();
    }

    @Override
    public void onResume() {
        if (mMapOverlayProcess != null) {
            mMapOverlayProcess.waitingPickUpMarkerResume();
        }

        PageStayStatics.onPageResume();
    }

    @Override
    public void destroy() {
        LogUtils.logDebug(TAG, "destroy : " + this);
        if (mOnWayProcess != null) {
            mOnWayProcess.onDestroy();
        }

        if (mCircleClockView != null) {
            mCircleClockView.onDestroy();
        }
        innerDestroy(true);
        removeStartAndEndMarker();
        PageStayStatics.destroy();
    }

    @Override
    public void onRouteStatusChange(OrderState state, LatLng latLng, float eda, long eta) {
        LogUtils.logDebug(TAG, "onRouteStatusChange : " + this + " status : " + state + ", eda = " + eda + ", eta = " + eta);
        mEda = eda;
        if (mEventListener != null) {
            mEta = mEventListener.optimizeEta(eda, eta);
        }

        updateInfoWindow(state, latLng, mEda, mEta);
        if (mEventListener != null) {
            mEventListener.onRouteStatusChange(eda, eta);
        }
    }

    /**
     * 顺风车司机修改终点
     */
    @Override
    public void onReceiveDriverModifyDestination() {
        if (mEventListener != null) {
            mEventListener.onReceiveDriverModifyDestination();
        }
    }

    @Override
    public void onCancelOrder(HllCancelModel hllCancelModel) {
        if (mUserClientManager != null) {
            //清除司机中途接乘客标记点
            mUserClientManager.clearRelayOrderMarker();
        }
        checkDestroyPassenger(DelegateContext.getInstance().getDestroyUserPassengerConfig().isEnableCancelOrder());
        if (hllCancelModel == null) {
            return;
        }
        LogManager.getInstance().log(TAG, "onCancelOrder : " + this + ", hllCancelModel:" + JsonUtils.toJson(hllCancelModel));
        mMapOverlayProcess.addStartAndEndMarker(hllCancelModel.getStartPoi(), hllCancelModel.getEndPoi(), hllCancelModel.getWayPoint());

        // 顺风车取消订单时，移除弧线路线并回到中心
        if (mMapOrderInfo != null && (mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF || mMapOrderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE)) {
            mOnWayProcess.removeArcRoute();
            mOnWayProcess.zoom2Center();
        }
    }

    /**
     * 设置优惠券文案
     */
    @Override
    public void setCouponData(String text) {
        mCouponText = text;
    }

    /**
     * 更新车的图片
     */
    @Override
    public void updateCarImage(Bitmap bitmap) {
        if (mUserClientManager != null) {
            mUserClientManager.updateCarImage(bitmap);
        }
    }

    /**
     * Its single callback is invoked at the end of each setLatLngBoundsRect call while a listener
     * is installed.
     */
    public interface OnBoundsRectChangeListener {

        void onChange();
    }
}
