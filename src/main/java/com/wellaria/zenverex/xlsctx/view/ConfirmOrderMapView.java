/*
 * Draws the map for an order-confirmation page: a start marker, waypoint and destination markers,
 * and either a straight arc or a traffic-coloured driving route, then fits the camera around them.
 * showStartAndEndMarker stores the start and end coordinates and draws the first markers;
 * onRouteUpdate later redraws the markers with time and distance labels and draws the route, from
 * the supplied traffic list or from a server request keyed by path id. Camera fitting goes through
 * changeMapBoundRect, which widens the page margin by half the size of the outermost marker icons.
 * initOptions sets the mode and starts the timer for the one-off route event, so it should run
 * before route updates. onResume and onPause switch the location dot, and the first valid fix is
 * reported once and kept for getMyLocation.
 */
package com.wellaria.zenverex.xlsctx.view;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.delegate.amap.AmapCustomMyLocationController;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.MyLocationStyle;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.BezierUtils;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.base.BaseSctxView;
import com.wellaria.zenverex.xlsctx.convert.AmapConvertHll;
import com.wellaria.zenverex.xlsctx.convert.HllConvertAmap;
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo;
import com.wellaria.zenverex.xlsctx.model.HllMarginModel;
import com.wellaria.zenverex.xlsctx.model.HllNewRouteTrafficInfo;
import com.wellaria.zenverex.xlsctx.model.HllRouteListModel;
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions;
import com.wellaria.zenverex.xlsctx.process.HllDrivingRouteOverlay;
import com.wellaria.zenverex.xlsctx.utils.GlobalVariate;
import com.wellaria.zenverex.xlsctx.utils.MarkerUtils;
import com.wellaria.zenverex.xlsctx.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单页地图view
 *
 */

public class ConfirmOrderMapView extends BaseSctxView implements AMap.OnMyLocationChangeListener, IHLLLocationListener {

    private static final String TAG = "ConfirmOrderMapView";

    /**
     * Markers for every stop after the start, in the same order as the stops, so the last entry is
     * the destination; it is cleared and refilled whenever the markers are redrawn.
     */
    private   final List<Marker> mEndMarkerList = new ArrayList<>();
    private HllSctxMapViewOptions mOptions = new HllSctxMapViewOptions();
    /**
     * Points of the most recently drawn route plus the start and final destination;
     * resetMapToCurrentLocation reuses them to fit the camera in route mode.
     */
    private   List<LatLng> mLatLngs;
    private   HllDrivingRouteOverlay mHllDrivingRouteOverlay;
    /**
     * Set by the first valid location callback so the location event is reported only once;
     * onDestroy clears it.
     */
    private   boolean isSendUt = false;
    private   boolean showExpectTime;
    private LatLng start;
    /**
     * Coordinates of the waypoints and destination, last element being the destination; filled
     * only by showStartAndEndMarker.
     */
    private final List<LatLng> end = new ArrayList<>();
    private Marker mStartMarker;
    private Arc arc;
    private Location myLocation;
    private AmapCustomMyLocationController myLocationController;
    private boolean bluePointReplace; // 启用高德定制蓝点方案
    /**
     * Wall-clock time of the latest initOptions call, used to compute prps_duration when the route
     * event is reported.
     */
    private long initTime;
    /**
     * Guards the price_route_pathid_success report so it goes out once per initOptions call.
     */
    private boolean isRouteUpdateUtSend;

    public ConfirmOrderMapView(Context context) {
        super(context);
        // Every constructor reads the remote flag here, so the choice between the custom location
        // controller and the built-in location layer is fixed before onResume first enables
        // location.
        initBluePointReplaceFromControl();
    }

    public ConfirmOrderMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBluePointReplaceFromControl();
    }

    public ConfirmOrderMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBluePointReplaceFromControl();
    }

    private void initBluePointReplaceFromControl() {
        // Falls back to false when the control value is absent, which selects the built-in AMap
        // location layer in setMyLocationEnabled.
        bluePointReplace = ControlManager.getInstance().getValue("amap_blue_point_replace", Boolean.class, false);
        LogManager.getInstance().log(TAG, "bluePointReplace=" + bluePointReplace);
    }

    public void initOptions(HllSctxMapViewOptions options) {
        LogUtils.logDebug(TAG, "initOptions options = " + options);
        // A null argument keeps the previous options, so the view never holds null options from
        // this call.
        if (null != options) {
            mOptions = options;
        }
        // The map's own traffic layer is turned off; traffic colours come only from the route
        // overlay drawn in drawElements.
        getMap().setTrafficEnabled(false);
        initTime = System.currentTimeMillis();
        isRouteUpdateUtSend = false;
    }

    public void onRouteUpdate(String pathId, List<HLLRouteTrafficInfo> routeTrafficInfos, HllRouteListModel drivingModel) {
        // Line type 1 is straight-line mode, where only the arc from showStartAndEndMarker is
        // shown, so route data is ignored entirely, including the analytics report.
        if (mOptions.getLineType() == 1) { // 直线不处理
            return;
        }

        if (null != drivingModel) {
            List<Poi> pois = drivingModel.getEndPoi();
            LogManager.getInstance().log(TAG, "drawElements: start : " + drivingModel.getStartPoi().toString()
                    + " ,end : " + JsonUtils.toJson(pois)
                    + " ,route_eta : " + drivingModel.getAllTime()
                    + " ,route_eda : " + drivingModel.getDistance());

            // The distance-based buffer in minutes; it is shown on the start marker and also added
            // to the arrival time below.
            int expensive = getTimeByDistance(drivingModel.getDistance());

            if (mStartMarker != null) {
                mStartMarker.remove();
            }

            // The old start marker is removed first so repeated updates never leave two start
            // markers; the label is empty unless expected times are enabled.
            addStartMarker(drivingModel.getStartPoi(), isShowExpectTime() ? expensive + "分钟" : "");

            SpannableStringBuilder srcSpanned = calculateDistance(drivingModel);
            long serverTime = DelegateContext.getServerTimeMillis();
            // Arrival time is server time plus buffer, a fixed 3 minutes, the route's total
            // minutes and 30 seconds; for a 5000 m, 20 minute route the buffer is 2, giving server
            // time plus 25 minutes 30 seconds, formatted as hours and minutes.
            String time = com.wellaria.zenverex.map.xlcommon.util.Utils.formatTime(serverTime + (expensive + 3 + drivingModel.getAllTime()) * 60 * 1000 + 30 * 1000, "HH:mm");
            if (CollectionUtil.isNotEmpty(mEndMarkerList)) {
                for (Marker marker : mEndMarkerList) {
                    marker.remove();
                }
                mEndMarkerList.clear();
            }
            // Each end poi gets a marker; only the last one is drawn as the destination with the
            // time and distance text, earlier ones as waypoints.
            for (int i = 0; i < pois.size(); i++) {
                addEndMarker(pois.get(i), isShowExpectTime() ? time : "", srcSpanned, i, i == pois.size() - 1);
            }
        }
        // With a path id the traffic data is fetched from the server and drawn asynchronously;
        // without one the list passed in is drawn directly.
        if (!TextUtils.isEmpty(pathId)) {
            requestTmcRouteInfo(pathId);
        } else {
            drawElements(routeTrafficInfos);
        }
        if (!isRouteUpdateUtSend) {
            HashMap<String, Object> eventParams = new HashMap<>(8);
            eventParams.put("prps_pathId", pathId);
            eventParams.put("prps_ab_status", "0");
            // Records whether the caller supplied no traffic points, "1" meaning empty.
            eventParams.put("prps_points_empty", CollectionUtil.isEmpty(routeTrafficInfos) ? "1" : "0");
            eventParams.put("prps_duration", String.valueOf(System.currentTimeMillis() - initTime));
            DelegateContext.reportSensorsData("price_route_pathid_success", eventParams);
            isRouteUpdateUtSend = true;
        }
    }

    private void drawElements(List<HLLRouteTrafficInfo> routeTrafficInfos) {
        // A null or empty list draws nothing and leaves the camera and mLatLngs as they were.
        if (null != routeTrafficInfos && !routeTrafficInfos.isEmpty()) {
            addPolyline(routeTrafficInfos);
            HllMarginModel model = mOptions.getMargin(MarginEnum.CONFIRM_ORDER_PAGE);
            mLatLngs = HllConvertAmap.convertRouteInfo2LatLngs(routeTrafficInfos);
            //将起点、终点需要加入，不然会出现无法全览的情况
            mLatLngs.add(start);
            if (end.size() - 1 >= 0) {
                mLatLngs.add(end.get(end.size() - 1));
            }
            changeMapBoundRect(mLatLngs, model);
        }
    }

    public void resetMapToCurrentLocation() {
        if (start == null || end == null) {
            return;
        }
        if (mOptions != null) {
            HllMarginModel model = mOptions.getMargin(MarginEnum.CONFIRM_ORDER_PAGE);
            List<LatLng> latLngs = new ArrayList<>();
            // In straight-line mode the camera frames the start and every end point; otherwise it
            // reuses the last drawn route points.
            if (1 == mOptions.getLineType()) {
                latLngs.add(start);
                latLngs.addAll(end);
            } else {
                latLngs = mLatLngs;
            }
            // Falls back to the stop coordinates when no route has been drawn yet.
            if (latLngs == null || latLngs.isEmpty()) {
                latLngs = new ArrayList<>();
                latLngs.add(start);
                latLngs.addAll(end);
            }
            changeMapBoundRect(latLngs, model);
        }
    }

    private void changeMapBoundRect(List<LatLng> latLngs, HllMarginModel model) {
        if (null == latLngs || model == null) {
            return;
        }
        // The bounds are the smallest box containing every point passed in.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            boundsBuilder.include(latLng);
        }

        LatLngBounds latLngBounds = boundsBuilder.build();
        HllMarginModel extraPadding = getExtraPadding();
        // Each side uses the larger of the page margin and the marker overflow, so a tall label is
        // not clipped; for example a left margin of 40 and an overflow of 60 gives 60.
        if (extraPadding != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                    Math.max(model.getLeft(), extraPadding.getLeft()),
                    Math.max(model.getRight(), extraPadding.getRight()),
                    Math.max(model.getTop(), extraPadding.getTop()),
                    Math.max(model.getBottom(), extraPadding.getBottom())));
        } else {
            getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
                    model.getLeft(),
                    model.getRight(),
                    model.getTop(),
                    model.getBottom()));
        }
    }

    /**
     * 获取最大最小围起来图标的中心点
     *
     * @return 出现越界的 padding
     */
    private HllMarginModel getExtraPadding() {
        // Without both a start marker and at least one end marker there is nothing to measure, and
        // callers then use the plain page margin.
        if (null == mStartMarker || CollectionUtil.isEmpty(mEndMarkerList)) {
            return null;
        }
        List<Marker> markerList = new ArrayList<>(mEndMarkerList);
        // The start marker is put first so all stop markers are compared together.
        markerList.add(0, mStartMarker);
        List<Double> markerLats = new ArrayList<>();
        List<Double> markerLngs = new ArrayList<>();
        for (Marker marker : markerList) {
            LatLng markerLatLng = marker.getPosition();
            if (markerLatLng == null) {
                continue;
            }
            markerLats.add(markerLatLng.latitude);
            markerLngs.add(markerLatLng.longitude);
        }
        if (markerLats.isEmpty() || markerLngs.isEmpty()) {
            return null;
        }
        // The extreme markers in each direction are found by latitude and longitude; their icon
        // sizes determine how far they may stick out past the bounds.
        Double minMarkerLat = Collections.min(markerLats);
        Double maxMarkerLat = Collections.max(markerLats);
        Double minMarkerLng = Collections.min(markerLngs);
        Double maxMarkerLng = Collections.max(markerLngs);
        int minMarkerLatIndex = markerLats.indexOf(minMarkerLat);
        int maxMarkerLatIndex = markerLats.indexOf(maxMarkerLat);
        int minMarkerLngIndex = markerLngs.indexOf(minMarkerLng);
        int maxMarkerLngIndex = markerLngs.indexOf(maxMarkerLng);
        // The four values passed are, in order, half the icon height of the northernmost and the
        // southernmost marker, then half the icon width of the westernmost and the easternmost
        // marker.
        return new HllMarginModel(maxMarkerLatIndex == -1 ? 0 : get(markerList.get(maxMarkerLatIndex), true),
                minMarkerLatIndex == -1 ? 0 : get(markerList.get(minMarkerLatIndex), true),
                minMarkerLngIndex == -1 ? 0 : get(markerList.get(minMarkerLngIndex), false),
                maxMarkerLngIndex == -1 ? 0 : get(markerList.get(maxMarkerLngIndex), false));
    }

    /**
     * Returns half the icon height when isLat is true and half the width otherwise, since a marker
     * anchored near its middle extends about that far beyond its point; a 120 px tall icon gives
     * 60, and a marker with no icon gives 0.
     */
    private int get(Marker marker, boolean isLat) {
        if (null == marker || null == marker.getOptions() || null == marker.getOptions().getIcon()) {
            return 0;
        }
        if (isLat) {
            return marker.getOptions().getIcon().getHeight() / 2;
        }
        return marker.getOptions().getIcon().getWidth() / 2;
    }

    private void addEndMarker(Poi poi, String time, SpannableStringBuilder spannableStringBuilder, int index, boolean isEndPoi) {
        if (null == poi) {
            return;
        }

        BitmapDescriptor bitmapDescriptor;
        // The destination uses a plain end icon when it has no name, otherwise a labelled icon
        // carrying the arrival time and the distance text.
        if (isEndPoi) {
            bitmapDescriptor = TextUtils.isEmpty(poi.getName()) ? Utils.getBitmapDescriptor(mContext, R.drawable.mbsp_ic_end_order) :
                    MarkerUtils.getConfirmEndDescriptor
                            (
                                    mContext,
                                    poi.getName(),
                                    time,
                                    spannableStringBuilder
                            );
        } else {
            bitmapDescriptor = Utils.getAddressDescriptor(
                    mContext,
                    index == 0 ? R.drawable.mbsp_ic_way_point_one : R.drawable.mbsp_ic_way_point_tow,
                    poi.getName(),
                    false);
        }
        // The anchor sits near the bottom centre so the icon's tip rests on the coordinate.
        MarkerOptions options = new MarkerOptions().
                position(poi.getCoordinate()).
                anchor(0.5f, 0.97f).
                setFlat(true).
                zIndex((index - 5)).
                icon(bitmapDescriptor);
        // Markers are neither clickable nor showing info windows, so they act only as labels.
        Marker marker = getMap().addMarker(options);
        marker.setClickable(false);
        marker.hideInfoWindow();
        mEndMarkerList.add(marker);
    }

    private void addStartMarker(Poi poi, String time) {
        if (null == poi) {
            return;
        }

        // An unnamed start uses a plain start icon; a named one gets a label with the formatted
        // address and the time text, which may be empty.
        BitmapDescriptor bitmapDescriptor = TextUtils.isEmpty(poi.getName())
                ? Utils.getBitmapDescriptor(mContext, R.drawable.mbsp_ic_start_order)
                : MarkerUtils.getConfirmStartDescriptor(mContext, getFormatAddress(poi.getName()), time);
        mStartMarker = getMap().addMarker(new MarkerOptions()
                .position(poi.getCoordinate())
                .anchor(0.5f, 0.97f)
                .setFlat(true)
                .zIndex(-10.0f)
                .icon(bitmapDescriptor));
        mStartMarker.setClickable(false);
        mStartMarker.hideInfoWindow();
    }

    private String getFormatAddress(String name) {
        // The name is first passed through Utils.interceptString with 22; a result longer than 11
        // characters is split after the eleventh, so 15 characters become 11, a newline, and 4.
        String address = Utils.interceptString(name, 22);
        StringBuilder builder = new StringBuilder();
        if (address.length() > 11) {
            builder.append(address.substring(0, 11));
            builder.append("\n").append(address.substring(11));
        } else {
            builder.append(address);
        }
        return builder.toString();
    }

    /**
     * 路线距离时间误差条件
     *
     * @param distance 距离
     * @return 最大允许范围
     */
    private int getTimeByDistance(float distance) {
        // Thresholds are strict, so exactly 1000 m gives 2 and exactly 8000 m gives 1; 500 m gives
        // 3.
        if (distance < 1000) {//小于1000m  误差3分钟
            return 3;
        } else if (distance < 8000) {//小于8km   误差2分钟
            return 2;
        } else { //大于8KM 误差1分钟
            return 1;
        }
    }

    private void requestTmcRouteInfo(String pathId) {
        final String paramsRequestContent = "lbs-driving/path/tmc";
        ServiceApi.Builder builder = new ServiceApi.Builder();
        ServiceApi API_unloading;
        String userId = DelegateContext.getUserId();
        String url;
        // A signed-out user has no user id, so the request goes to the unload endpoint and
        // identifies the device through open_id instead.
        if (TextUtils.isEmpty(userId)) {
            String openId = DelegateContext.getDeviceId();
            HashMap<String, String> utParams = new HashMap<>(2);
            utParams.put("_m", "lbs-driving/path/tmc/unload");
            url = RequestUtils.getBaseUrl() + "lbs-driving/path/tmc/unload";
            API_unloading = builder.setUrl(url)
                    .setUseCommonParams(true)
                    .addUtParams(utParams)
                    .addExtraParam("path_id", pathId)
                    .addExtraParam("open_id", openId)
                    .setAppSource(DelegateContext.getBizType())
                    .setEncryptResponse(true)
                    .build2();
        } else {
            HashMap<String, String> utParams = new HashMap<>(2);
            utParams.put("_m", paramsRequestContent);
            url = RequestUtils.getBaseUrl() + paramsRequestContent;
            API_unloading = builder.setUrl(url)
                    .setUseCommonParams(true)
                    .addUtParams(utParams)
                    .addExtraParam("path_id", pathId)
                    .setAppSource(DelegateContext.getBizType())
                    .setEncryptResponse(true)
                    .build2();
        }

        // Only a zero error code draws the converted route; any other code leaves the map
        // unchanged.
        API_unloading.get((api, errCode, msg, resp) -> {
            if (errCode == 0) {
                drawElements(Utils.convert(resp));
            }
        }, HllNewRouteTrafficInfo.class);
    }

    public void showStartAndEndMarker(Stop start, List<Stop> end) {
        LogManager.getInstance().log(TAG, "showStartAndEndMarker start = " + JsonUtils.toJson(start) + ", end = " + JsonUtils.toJson(end));
        // Nothing is drawn or stored without a start stop and at least one end stop.
        if (null == start || CollectionUtil.isEmpty(end)) {
            return;
        }

        this.start = start.getLatLonGcj();
        if (this.start == null) {
            return;
        }
        // A start with a latitude or longitude of zero or below is treated as unusable and the
        // method stops before touching any state.
        if (this.start.latitude <= 0 || this.start.longitude <= 0) {
            return;
        }

        // Null stops are skipped, so the end list may be shorter than the input; if it ends up
        // empty nothing is drawn.
        this.end.clear();
        for (Stop stop : end) {
            if (stop == null) {
                continue;
            }
            this.end.add(stop.getLatLonGcj());
        }
        if (CollectionUtil.isEmpty(this.end)) {
            return;
        }
        if (null != mHllDrivingRouteOverlay) {
            mHllDrivingRouteOverlay.destroy();
        }
        // The start is saved as integers scaled by one million, so 31.234567 is stored as
        // 31234567.
        MapSpUtils.putIntValue("last_order_poi_lat", (int) (this.start.latitude * 1e6));
        MapSpUtils.putIntValue("last_order_poi_lng", (int) (this.start.longitude * 1e6));

        // Records when the confirmation page showed its stops, using elapsed time since boot
        // rather than wall-clock time.
        GlobalVariate.setConfirmOrderTime(SystemClock.elapsedRealtime());

        if (mStartMarker != null) {
            mStartMarker.remove();
        }

        // Markers drawn here carry no time or distance text; onRouteUpdate redraws them with those
        // labels.
        addStartMarker(new Poi(start.getName(), start.getLatLonGcj(), start.getPoiId()), "");
        if (CollectionUtil.isNotEmpty(mEndMarkerList)) {
            for (Marker marker : mEndMarkerList) {
                marker.remove();
            }
            mEndMarkerList.clear();
        }

        // The index comes from the input list including any null entries, so waypoint icons and
        // the destination flag follow the original positions.
        for (int i = 0; i < end.size(); i++) {
            Stop stop = end.get(i);
            if (stop == null) {
                continue;
            }
            addEndMarker(new Poi(stop.getName(), stop.getLatLonGcj(), stop.getPoiId()),
                    "",
                    null,
                    i,
                    i == end.size() - 1
            );
        }

        // In straight-line mode an arc is drawn from the start to the first end stop only.
        if (mOptions.getLineType() == 1) {
            // If start and first end stop are under 1 metre apart the method returns here,
            // skipping both the arc and the camera fit.
            boolean samePoint = AMapUtils.calculateLineDistance(this.start, this.end.get(0)) < 1.0f;
            if (samePoint) {
                LogManager.getInstance().log(TAG, "起终点距离1米之类，不绘制弧线");
                return;
            }
            if (null != arc) {
                arc.remove();
            }
            ArcOptions ao = new ArcOptions().zIndex(-1.0f)
                    .strokeWidth(DisplayUtils.dp2px(mContext, 4.0f))
                    .strokeColor(Color.parseColor("#00CAE1"));
            // The direction of the arc depends on the computed angle: for angles strictly between
            // 0 and 180 it runs start, control point, end; otherwise the two ends are swapped, so
            // the control point comes from BezierUtils with the points in the opposite order.
            int sloap = (int) Utils.calculateAngle(this.start.latitude, this.start.longitude, this.end.get(0).latitude, this.end.get(0).longitude);
            com.wellaria.zenverex.map.common.model.LatLng latLng1 = AmapConvertHll.convertAmapLatLng(this.start);
            com.wellaria.zenverex.map.common.model.LatLng latLng2 = AmapConvertHll.convertAmapLatLng(this.end.get(0));
            if (sloap > 0 && sloap < 180) {
                ao.point(this.start, HllConvertAmap.convertLatLng(BezierUtils.getLatLng(latLng1, latLng2)), this.end.get(0));
            } else {
                ao.point(this.end.get(0), HllConvertAmap.convertLatLng(BezierUtils.getLatLng(latLng2, latLng1)), this.start);
            }
            arc = getMap().addArc(ao);
        }

        // The camera frames the start and all end stops, which in route mode is refined later once
        // the route is drawn.
        HllMarginModel model = mOptions.getMargin(MarginEnum.CONFIRM_ORDER_PAGE);
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(this.start);
        latLngList.addAll(this.end);
        changeMapBoundRect(latLngList, model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mStartMarker) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        // End markers are removed from the map here; their references stay in the list until the
        // next redraw clears it.
        if (CollectionUtil.isNotEmpty(mEndMarkerList)) {
            for (Marker marker : mEndMarkerList) {
                marker.remove();
            }
        }
        if (null != myLocationController) {
            myLocationController.unRegisterLocationChangedListener();
            myLocationController.destroy();
            myLocationController = null;
        }
        if (null != mHllDrivingRouteOverlay) {
            mHllDrivingRouteOverlay.destroy();
        }
        // Both report flags are reset so a reused view reports its first location and first route
        // update again.
        isSendUt = false;
        isRouteUpdateUtSend = false;
    }

    public void setShowExpectTime(boolean showExpectTime) {
        this.showExpectTime = showExpectTime;
    }

    private boolean isShowExpectTime() {
        return showExpectTime;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the page is paused and restart in onResume.
        setMyLocationEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setMyLocationEnabled(true);
    }

    private void setMyLocationEnabled(boolean isEnabled) {
        LogManager.getInstance().log(TAG, "setMyLocationEnabled isEnabled : " + isEnabled + ",bluePointReplace=" + bluePointReplace);
        // With the remote flag on, a custom controller draws the dot with a 1000 ms interval and a
        // high z-index; otherwise the built-in AMap location layer is styled and used.
        if (bluePointReplace) {
            if (null == myLocationController) {
                myLocationController = new AmapCustomMyLocationController(getMap());
            }
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location));
            myLocationStyle.setAnchor(0.5f, 0.5f);
            myLocationStyle.setInterval(1000L);
            myLocationStyle.zIndex(200f);
            myLocationController.setMyLocationStyle(myLocationStyle);
            // The listener is registered only while location is enabled, matching the enable state
            // passed in.
            myLocationController.setMyLocationEnabled(isEnabled);
            if (isEnabled) {
                myLocationController.registerLocationChangedListener(this);
            } else {
                myLocationController.unRegisterLocationChangedListener();
            }
        } else {
            com.amap.api.maps.model.MyLocationStyle myLocationStyle = new com.amap.api.maps.model.MyLocationStyle();
            // Location type 5 is passed to the built-in style together with a custom icon and a
            // light circle colour for accuracy.
            myLocationStyle.myLocationType(5);
            myLocationStyle.myLocationIcon(Utils.getBitmapDescriptor(mContext, R.drawable.ic_current_location));
            myLocationStyle.strokeWidth(1.0f);
            myLocationStyle.radiusFillColor(ContextCompat.getColor(mContext, R.color.c_1C186FF1));
            myLocationStyle.anchor(0.5f, 0.5f);
            myLocationStyle.strokeColor(ContextCompat.getColor(mContext, R.color.c_1C186FF1));
            getMap().setMyLocationStyle(myLocationStyle);
            getMap().setMyLocationEnabled(isEnabled);
            if (isEnabled) {
                getMap().addOnMyLocationChangeListener(this);
            } else {
                getMap().removeOnMyLocationChangeListener(this);
            }
        }
    }

    private void addPolyline(List<HLLRouteTrafficInfo> casePathInfos) {
        // The overlay is created once and reused; destroying it before updating removes the
        // previous route so only the new one stays.
        if (null == mHllDrivingRouteOverlay) {
            mHllDrivingRouteOverlay = new HllDrivingRouteOverlay(mContext, getMap());
        }
        mHllDrivingRouteOverlay.destroy();
        mHllDrivingRouteOverlay.updateRoute(casePathInfos);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only the first non-null fix is reported and stored; later fixes do not update myLocation
        // until onDestroy resets the flag.
        if (!isSendUt && null != location) {
            isSendUt = true;
            staticsConfirmOrderInfo(location.getLatitude(), location.getLongitude());
            myLocation = location;
        }
    }

    @Override
    public void onLocationChanged(HLLLocation location) {
        // Invalid coordinates, as judged by LocationUtils, are ignored and do not use up the
        // one-time report.
        if (!isSendUt && !LocationUtils.checkLonLatInvalid(location)) {
            isSendUt = true;
            staticsConfirmOrderInfo(location.getLatitude(), location.getLongitude());
            myLocation = LocationUtils.convertHllLoc2SystemLoc(location);
        }
    }

    private SpannableStringBuilder calculateDistance(HllRouteListModel drivingModel) {
        // Distance is clamped to at least 1 metre and time to at least 1 minute, so the text never
        // shows zero; minutes are the remainder after whole hours.
        float distance = drivingModel.getDistance() < 1.0f ? 1.0f : drivingModel.getDistance();
        long timeLong = drivingModel.getAllTime() < 1 ? 1L : drivingModel.getAllTime();
        int minute = (int) (timeLong % 60);
        String hour = Utils.minuteTohour((int) (timeLong));

        StringBuilder destinationBuilder = new StringBuilder();
        destinationBuilder.append("全程");
        String distanceStr;
        // Strictly above 1000 m the distance is shown in kilometres, so 1000 m itself reads as
        // 1000 metres.
        if (distance > 1000) {
            distanceStr = Utils.meterToKilometer(distance);
            destinationBuilder.append(distanceStr).append("公里，约");
        } else {
            distanceStr = (int) distance + "";
            destinationBuilder.append((int) distance).append("米，约");
        }
        if (!TextUtils.isEmpty(hour)) {
            destinationBuilder.append(hour).append("小时");
        }
        // The minute part is omitted when the time is a whole number of hours.
        if (minute > 0) {
            destinationBuilder.append(minute).append("分钟");
        }
        // The distance, hour and minute substrings are highlighted in the accent colour within the
        // summary sentence.
        return Utils.matcherSearchText(null,
                ContextCompat.getColor(mContext, R.color.color_F67600),
                0,
                destinationBuilder.toString(),
                distanceStr,
                hour, minute + "");
    }

    private void staticsConfirmOrderInfo(double latitude, double longitude) {
        HashMap<String, Object> eventParams = new HashMap<>(8);
        eventParams.put("start_latlng", CommonUtils.lonLatToString(start));
        if (CollectionUtil.isNotEmpty(end)) {
            // The last end point is sent as end_latlng and earlier ones as numbered waypoints, so
            // three end points give way_point_1, way_point_2 and end_latlng.
            for (int i = 0; i < end.size(); i++) {
                if (i == end.size() - 1) {
                    eventParams.put("end_latlng", CommonUtils.lonLatToString(end.get(i)));
                } else {
                    eventParams.put("way_point_" + (i + 1), CommonUtils.lonLatToString(end.get(i)));
                }
            }
        }
        eventParams.put("current_location", CommonUtils.lonLatToString(new LatLng(latitude, longitude)));
        DelegateContext.reportSensorsData("route_show_result", eventParams);
    }

    /**
     * Returns the first location fix received since creation or the last onDestroy, or null if
     * none has arrived.
     */
    public Location getMyLocation() {
        return myLocation;
    }
}
