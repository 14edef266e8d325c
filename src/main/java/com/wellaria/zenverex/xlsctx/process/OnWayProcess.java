/*
 * Draws one arc between an order's start and end on an AMap map and moves the camera to frame the
 * order's points. Callers feed state through setOrderInfo, setCurrentLocation and
 * setLatLngBoundsRect. drawArcRoute and zoom2Center read the stored order and padding, so the
 * order must be set first or both return without effect. zoomCenterDelay restarts an 8-second
 * main-looper timer that ends in zoom2Center, and onDestroy removes the arc and drops any pending
 * timer message.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.LatLngBounds;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.common.utils.BezierUtils;
import com.wellaria.zenverex.xlsctx.convert.HllConvertAmap;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用该类必须主动调用onDestroy方法，否则弧线图层及延迟消息不会被释放
 */
public class OnWayProcess {

    private static final String TAG = "OnWayProcess";

    private final Context mContext;

    private final AMap mAMap;

    private LatLng currentlatLng;

    /**
     * The arc now on the map, or null; while it is set drawArcRoute adds nothing, so
     * removeArcRoute must run before a new order's arc can appear.
     */
    private Arc arc;

    /**
     * Camera padding in pixels for zoom. The constructor sets 50 dp on the left, right and top and
     * 400 dp at the bottom; setLatLngBoundsRect replaces all four.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Created lazily by the first zoomCenterDelay call, so it is null until then; onDestroy checks
     * for that.
     */
    private Handler mHandler;

    private HllOrderInfo orderInfo;

    public OnWayProcess(Context context, AMap aMap) {
        mContext = context;
        mAMap = aMap;

        left = DisplayUtils.dpToPx(context, 50);
        right = DisplayUtils.dpToPx(context, 50);
        top = DisplayUtils.dpToPx(context, 50);
        bottom = DisplayUtils.dpToPx(context, 400);

    }

    /**
     * Builds bounds from only the non-null points, converted to AMap coordinates, and animates the
     * camera to fit them inside the current padding, passed as left, right, top, bottom.
     */
    private void zoom(List<LatLng> latLngList) {
        LogUtils.logInfo("TEST_MYSELF", "zoom points = " + latLngList.size());

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            if (latLng != null) {
                builder.include(HllConvertAmap.convertLatLng(latLng));
            }
        }

        LatLngBounds latLngBounds = builder.build();

        mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, right, top, bottom));
    }

    /**
     *  绘制起终点之间的弧线
     * */

    public void drawArcRoute() {
        if (arc != null) {
            return;
        }

        if (orderInfo == null) {
            return;
        }


        LogUtils.logInfo("TEST_MYSELF", "drawArcRoute");
        LatLng start = orderInfo.getStartLatLng();
        LatLng end = orderInfo.getEndLatLng();
        if (start == null || end == null) {
            return;
        }

        // Straight-line distance in metres. A start and end under one metre apart, for example the
        // same point giving 0, draw no arc.
        float dis = AMapUtils.calculateLineDistance(HllConvertAmap.convertLatLng(start), HllConvertAmap.convertLatLng(end));

        if (dis < 1) {
            LogManager.getInstance().log(TAG, "起终点距离1米之类，不绘制弧线");
            return;
        }

        ArcOptions arcOptions = new ArcOptions()
                .zIndex(-1)
                .strokeWidth(DisplayUtils.dpToPx(mContext, 4))
                .strokeColor(Color.parseColor("#00CAE1"));

        // The angle is cast to int, so a fractional value such as 179.6 becomes 179 before the
        // range test below.
        int angle = (int) Utils
                .calculateAngle(start.getLatitude(), start.getLongitude(),
                        end.getLatitude(), end.getLongitude());

        // Angles strictly between 0 and 180 run the arc start, control, end with the control point
        // from BezierUtils.getLatLng(start, end). Any other value, for example 0 or 270, swaps the
        // endpoints and computes the control point from end to start.
        if (angle > 0 && angle < 180) {
            arcOptions.point(HllConvertAmap.convertLatLng(start),
                    HllConvertAmap.convertLatLng(BezierUtils.getLatLng(start, end)),
                    HllConvertAmap.convertLatLng(end));
        } else {
            arcOptions.point(HllConvertAmap.convertLatLng(end),
                    HllConvertAmap.convertLatLng(BezierUtils.getLatLng(end, start)),
                    HllConvertAmap.convertLatLng(start));
        }
        // Kept so the guard at the top and removeArcRoute can find this arc.
        arc = mAMap.addArc(arcOptions);
    }

    /***
     * 界面生命周期绑定
     * */
    public void onDestroy() {
        LogUtils.logInfo("TEST_MYSELF", "onDestroy");
        removeArcRoute();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    public void removeArcRoute() {
        if (arc != null) {
            LogUtils.logInfo("TEST_MYSELF", "removeArcRoute");
            arc.remove();
            // Clearing the field makes a second call a no-op and lets drawArcRoute add a fresh
            // arc.
            arc = null;
        }

    }

    /**
     * 更新当前位置
     * */
    public void setCurrentLocation(LatLng latLng) {
        this.currentlatLng = latLng;
    }

    /**
     * Arguments come in the order top, bottom, left, right. The values only affect the next zoom;
     * the camera does not move here.
     */
    public void setLatLngBoundsRect(int top, int bottom, int left, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        LogUtils.logInfo("TEST_MYSELF", "setLatLngBoundsRect top = " + top + ",bottom = " + bottom + ",left = " + left + ",right = " + right);
    }

    /**
     * 更新订单信息
     * */
    public void setOrderInfo(HllOrderInfo orderInfo) {
        LogUtils.logInfo("TEST_MYSELF", "setOrderInfo orderInfo = " + orderInfo);
        this.orderInfo = orderInfo;
    }


    /**
     * 将起终点及途经点居中显示
     * */
    public void zoom2Center() {
        // Frames the start, the end and the order's waypoints, with null endpoints skipped. With
        // no order set nothing happens.
        if (orderInfo != null) {
            LatLng start = orderInfo.getStartLatLng();
            LatLng end = orderInfo.getEndLatLng();

            List<LatLng> points = new ArrayList<>();
            if (start != null) {
                points.add(start);
            }

            if (end != null) {
                points.add(end);
            }

            if (CollectionUtil.isNotEmpty(orderInfo.getWayPoints())) {
                points.addAll(Utils.convertWayPointLatLng(orderInfo.getWayPoints()));
            }

            LogUtils.logInfo("TEST_MYSELF", "zoom2Center : start = " + start + " , end = " + end + " , currentlatLng = " + currentlatLng);

            zoom(points);
        }
    }

    /**
     * 在途居中 8s 延迟
     * */

    public void zoomCenterDelay() {
        LogUtils.logInfo("TEST_MYSELF", "autoZoomCenter");
        // The first call creates a main-looper handler whose every message runs zoom2Center. Later
        // calls clear the pending message first, so only the newest countdown survives. Calls at 0
        // s and 5 s give a single zoom at 13 s.
        if (!(mHandler != null)) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    zoom2Center();
                }
            };
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler.sendEmptyMessageDelayed(0, 8 * 1000);
    }
}
