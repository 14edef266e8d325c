/*
 * Gathers map helpers used by business screens: adding markers with info windows, starting geocode
 * and driving-route searches, and turning routes into polylines on an HLLMap. Route searches wrap
 * each LatLng as a NaviPoi, build a DriveRouteQuery and deliver results asynchronously to the
 * caller's listener. Drawing either takes a ready point list or flattens a NaviRoute's segments
 * through getAllPoints, then picks a textured dotted style or a plain solid style from a distance.
 * Apart from its lazily created singleton the class keeps no state; every map, context and
 * listener comes in as an argument.
 */
package com.wellaria.zenverex.mb.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.model.NaviPoi;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.CoordinateConverter;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.mb.base.R;
import com.wellaria.zenverex.mb.utils.BusinessMapUtil;
import com.wellaria.zenverex.route.DriveRouteQuery;
import com.wellaria.zenverex.route.HLLRouteSearch;
import com.wellaria.zenverex.route.model.RouteResult;
import com.wellaria.zenverex.search.GeocodeSearch;
import com.wellaria.zenverex.search.RegeocodeQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HLLMapManager {

    /**
     * Created on the first getInstance call, using double-checked locking on the class object.
     */
    private static HLLMapManager instance;

    private HLLMapManager() {
    }

    public static HLLMapManager getInstance() {
        if (instance == null) {
            synchronized (HLLMapManager.class) {
                if (instance == null) {
                    instance = new HLLMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Marker
     */
    public Marker addMarker(HLLMap mapFragment, MarkerOptions markerOptions, View infoWindowView) {
        // Returns null when no options are given or the map returns no marker. The info window is
        // shown immediately, and the adapter hands back the same view on every request.
        if (markerOptions == null) {
            return null;
        }
        Marker marker = mapFragment.addMarker(markerOptions);
        if (marker == null) {
            return null;
        }
        if (infoWindowView != null) {
            marker.setInfoWindowAdapter(mMarker -> passInfoWindowView(infoWindowView, mMarker));
            marker.showInfoWindow();
        }
        return marker;
    }

    /**
     * 添加MarkerShowPop
     */
    public Marker addMarkerShowPop(HLLMap mapFragment, MarkerOptions markerOptions, View infoWindowView) {
        // Same flow as the three-argument addMarker, plus a null check on the map.
        if (markerOptions == null || mapFragment == null) {
            return null;
        }
        Marker marker = mapFragment.addMarker(markerOptions);
        if (marker == null) {
            return null;
        }
        if (infoWindowView != null) {
            marker.setInfoWindowAdapter(mMarker -> returnInfoWindowView(infoWindowView, mMarker));
            marker.showInfoWindow();
        }
        return marker;
    }

    /**
     * Ignores the marker and returns the caller's view unchanged, so one view instance serves
     * every info window request.
     */
    private static View passInfoWindowView(View infoWindowView, Marker marker) {
        return infoWindowView;
    }

    /**
     * Behaves the same as passInfoWindowView and is used by addMarkerShowPop.
     */
    private static View returnInfoWindowView(View infoWindowView, Marker marker) {
        return infoWindowView;
    }

    /**
     * 添加Marker，有标题时点击切换InfoWindow显示
     */
    public Marker addMarker(HLLMap mapFragment, Context context, MarkerOptions markerOptions) {
        if (markerOptions == null || mapFragment == null) {
            return null;
        }
        Marker marker = mapFragment.addMarker(markerOptions);
        if (marker == null) {
            return null;
        }
        // The adapter builds a fresh text bubble from the title each time the window is requested.
        // For an untitled marker it returns null.
        marker.setInfoWindowAdapter(marker1 -> getInfoWindowView(context, marker1));
        // The click listener is registered on the whole map, not on this marker, and toggles
        // whichever marker was clicked. It is added only when this marker has a title.
        if (!TextUtils.isEmpty(marker.getTitle())){
            mapFragment.addOnMarkerClickListener(marker12 -> toggleInfoWindow(marker12));
        }

        return marker;
    }

    /**
     * 显示隐藏InfoWindow
     */
    private static boolean toggleInfoWindow(Marker marker) {
        // Returns true whether the window was shown or hidden.
        if (!marker.isInfoWindowShown()) {
            marker.showInfoWindow();
        } else {
            marker.hideInfoWindow();
        }
        return true;
    }

    private View getInfoWindowView(Context context, Marker marker) {
        return createMarkerPopView(context, marker.getTitle());
    }

    private TextView createMarkerPopView(Context context, String text) {
        // A missing context or empty text returns null, which leaves the adapter with no view.
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        TextView popTextView = new TextView(context);
        popTextView.setTextSize(16);
        popTextView.setBackgroundResource(R.drawable.mborder_marker_pop);
        popTextView.setPadding(
                SizeUtil.dpToPx(10), SizeUtil.dpToPx(10), SizeUtil.dpToPx(8), SizeUtil.dpToPx(20));

        int colorInt = context.getResources().getColor(R.color.mb_order_color_FF6600);
        popTextView.setTextColor(colorInt);
        popTextView.setText(text);
        return popTextView;
    }

    /**
     * 逆地理编码搜索附近
     */
    public void searchNearBy(Context context, MapType mapType, LatLng latLng, int radius, GeocodeSearch.OnGeocodeSearchListener listener) {
        // A new GeocodeSearch is made for each call. The listener receives the reverse-geocode
        // result asynchronously, and the radius is passed to the query unchanged.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context, mapType);
        geocodeSearch.addOnGeocodeSearchListener(listener);
        RegeocodeQuery query = new RegeocodeQuery(latLng).radius(radius);
        geocodeSearch.getFromLocationAsync(query);
    }

    /**
     * 计算路线方法
     */
    public void calculateDriveRoute(Context context, MapType mapType, LatLng start, LatLng end, boolean[] searchStrategy, HLLRouteSearch.OnRouteSearchListener listener) {
        // Delegates with no waypoints, traffic extension enabled and no extra report data.
        this.calculateDriveRoute(context, mapType, start, end, null, searchStrategy, true, listener);
    }

    /**
     * 计算路线方法，使用百度坐标计算，结果转回GCJ02
     */
    public void calculateDriveRouteForHllMap(Context context, LatLng start, LatLng end, List<LatLng> wayPoints, boolean[] searchStrategy, HLLRouteSearch.OnRouteSearchListener listener) {
        if (context == null) {
            return;
        }
        // The search runs on the BD09 engine, so start, end and waypoints are first converted from
        // GCJ02.
        start = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.BD09, start);
        end = CoordinateConverter.convert(CoordinateType.GCJ02, CoordinateType.BD09, end);
        wayPoints = BusinessMapUtil.covertLatLngs(CoordinateType.GCJ02, CoordinateType.BD09, wayPoints);
        HLLRouteSearch search = new HLLRouteSearch(MapType.MAP_TYPE_BD, context);
        search.addRouteSearchListener(new HLLRouteSearch.OnRouteSearchListener() {
            @Override
            public void onRouteSearchCompleted(int type, RouteResult result) {
                // Only the first route's polyline is converted back to GCJ02, in place, before the
                // caller sees the result. The caller is notified even when the result is null or
                // has no routes.
                if (result != null && result.getRoutes() != null && !result.getRoutes().isEmpty()) {
                    NaviRoute naviRoute = (NaviRoute) result.getRoutes().get(0);
                    if (naviRoute != null && naviRoute.getPolyline() != null) {
                        List<LatLng> points = naviRoute.getPolyline();
                        points = BusinessMapUtil.covertLatLngs(CoordinateType.BD09, CoordinateType.GCJ02, points);
                        naviRoute.setPolyline(points);
                    }
                }
                if (listener != null) {
                    listener.onRouteSearchCompleted(type, result);
                }
            }
        });
        DriveRouteQuery query = null;
        // A null or empty waypoint list selects the two-point query.
        if (!CollectionUtil.isEmpty(wayPoints)) {
            query = new DriveRouteQuery(toNaviPoi(start), toNaviPoi(end), toNaviPois(wayPoints));

        } else {
            query = new DriveRouteQuery(toNaviPoi(start), toNaviPoi(end));
        }
        // The strategy needs at least four flags, read in order from indexes 0 to 3. A shorter or
        // null array keeps the query's default strategy, and any extra entries are ignored.
        if (searchStrategy != null && searchStrategy.length >= 4) {
            query.setStrategy(
                    searchStrategy[0], searchStrategy[1], searchStrategy[2], searchStrategy[3]);
        }
        search.calculateDriveRoute(query);
    }

    /**
     * 计算路线方法
     */
    public void calculateDriveRoute(Context context, MapType mapType, LatLng start, LatLng end, List<LatLng> wayPoints, boolean[] searchStrategy,
                                    boolean enableTrafficExtension, HLLRouteSearch.OnRouteSearchListener listener) {
        // Forwards with no extra report data.
        this.calculateDriveRoute(context, mapType, start, end, wayPoints, searchStrategy, enableTrafficExtension, listener, null);
    }

    /**
     * 计算路线方法
     */
    public void calculateDriveRoute(Context context, MapType mapType, LatLng start, LatLng end, List<LatLng> wayPoints, boolean[] searchStrategy,
                                    boolean enableTrafficExtension, HLLRouteSearch.OnRouteSearchListener listener, HashMap<String, Object> args) {
        // A null context returns without ever calling the listener.
        if (context == null) {
            return;
        }
        HLLRouteSearch search = new HLLRouteSearch(mapType, context);
        search.addRouteSearchListener(listener);
        DriveRouteQuery query = null;
        if (!CollectionUtil.isEmpty(wayPoints)) {
            query = new DriveRouteQuery(toNaviPoi(start), toNaviPoi(end), toNaviPois(wayPoints));

        } else {
            query = new DriveRouteQuery(toNaviPoi(start), toNaviPoi(end));
        }
        // args may be null, as the shorter overloads pass it.
        query.setExtraReportData(args);
        if (searchStrategy != null && searchStrategy.length >= 4) {
            query.setStrategy(
                    searchStrategy[0], searchStrategy[1], searchStrategy[2], searchStrategy[3]);
        }
        // Unlike calculateDriveRouteForHllMap, this path sets the traffic extension flag and the
        // report data on the query.
        query.setTrafficExtensionEnable(enableTrafficExtension);
        search.calculateDriveRoute(query);
    }

    /**
     * Wraps one coordinate in a NaviPoi with empty name fields and a one-element point list.
     */
    private NaviPoi toNaviPoi(LatLng latLng) {
        List<LatLng> latLngs = new ArrayList<>(1);
        latLngs.add(latLng);
        return new NaviPoi("", latLngs, "");
    }

    /**
     * Null entries are skipped, so three waypoints with one null yield two NaviPois. The list
     * itself must be non-null; callers check it with CollectionUtil first.
     */
    private List<NaviPoi> toNaviPois(List<LatLng> passLatLngs) {
        List<NaviPoi> wayNaviPois = new ArrayList<>();
        for (LatLng passLatLng : passLatLngs) {
            if (passLatLng == null) {
                continue;
            }
            wayNaviPois.add(toNaviPoi(passLatLng));
        }
        return wayNaviPois;
    }

    /**
     * 画线
     */
    public Polyline drawRoute(HLLMap mapFragment, List<LatLng> polylines, double routeDis,
                              int width, BitmapDescriptor markerTexture, boolean isEndPointShow) {
        // Delegates with traffic-based drawing turned off.
        return drawRoute(mapFragment, polylines, routeDis, width, markerTexture, isEndPointShow, false);
    }

    /**
     * 画路线
     *
     * @param polylines            要绘制路线的坐标
     * @param routeDis             路线距离（米），不小于50公里时使用普通实线
     * @param width                路线宽度
     * @param markerTexture        路线纹理
     * @param isEndPointShow       为true时不论距离都使用纹理线
     * @param isTrafficExtendShown 路线是否支持路况绘制
     * @return Polyline
     */
    public Polyline drawRoute(HLLMap mapFragment, List<LatLng> polylines, double routeDis,
                              int width, BitmapDescriptor markerTexture,
                              boolean isEndPointShow, boolean isTrafficExtendShown) {
        if (mapFragment == null || CollectionUtil.isEmpty(polylines)) {
            return null;
        }
        PolylineOptions options = null;
        // Example: a routeDis of 60000 gives 60 km, which is at least 50, so a solid line is drawn
        // unless isEndPointShow is true. A routeDis of 49000 gives 49 km and the textured dotted
        // line.
        if (isEndPointShow || !(routeDis / 1000.0 >= 50)) {
            List<Integer> customTextureIndexList = new ArrayList<>();
            // Texture index 0 points at the single texture in the list below, so one texture
            // styles the whole line.
            customTextureIndexList.add(0);
            List<BitmapDescriptor> customTextureList = new ArrayList<>();
            customTextureList.add(markerTexture);
            options = new PolylineOptions().setPoints(polylines)
                    .setDottedLine(true).setDrawByTraffic(isTrafficExtendShown).width(width).setCustomTextureIndex(customTextureIndexList)
                    .setCustomTextureList(customTextureList);
        } else {
            // This branch ignores width, markerTexture and isTrafficExtendShown. It uses a fixed
            // width of 14 and a fixed blue colour at zIndex 0.
            options =
                    new PolylineOptions()
                            .setPoints(polylines)
                            .width(14)
                            .color(Color.rgb(118, 178, 247)).zIndex(0);
        }
        return mapFragment.addPolyline(options);
    }

    /**
     * 画路线（订单大厅样式）
     */
    public Polyline drawRouteForGrabbingHall(HLLMap mapFragment, NaviRoute route, int width,
                                             BitmapDescriptor markerTexture, boolean enableTrafficExtension) {
        // Always draws the textured dotted style whatever the length. It uses the route's own
        // polyline rather than its segments.
        if (route == null || CollectionUtil.isEmpty(route.getPolyline())
                || mapFragment == null) {
            return null;
        }
        List<Integer> customTextureIndexList = new ArrayList<>();
        customTextureIndexList.add(0);
        List<BitmapDescriptor> customTextureList = new ArrayList<>();
        customTextureList.add(markerTexture);
        PolylineOptions polylineOption =
                new PolylineOptions()
                        .addAll(route.getPolyline())
                        .setDottedLine(true)
                        .width(width)
                        .setDrawByTraffic(enableTrafficExtension)
                        .setCustomTextureIndex(customTextureIndexList)
                        .setCustomTextureList(customTextureList);
        return mapFragment.addPolyline(polylineOption);
    }

    /**
     * 画路线，距离取起点与终点的直线距离
     */
    public Polyline drawRoute(HLLMap mapFragment, NaviRoute route, LatLng startPoint, LatLng endPoint,
                              int width, BitmapDescriptor markerTexture, boolean isEndPointShow) {
        if (mapFragment == null) {
            return null;
        }
        // Uses the segment points, not route.getPolyline. An empty result stops here, before start
        // or end are inserted.
        List<LatLng> polylines = getAllPoints(route);
        if (CollectionUtil.isEmpty(polylines)) {
            return null;
        }
        // getAllPoints builds a new ArrayList whenever it has points, so inserting start at the
        // front and appending end both work.
        if (startPoint != null) {
            polylines.add(0, startPoint);
        }
        if (endPoint != null) {
            polylines.add(endPoint);
        }
        // The style decision uses the straight-line distance between the given ends, not the
        // length of the drawn path.
        double distance = HLLMapUtils.calculateLineDistance(startPoint, endPoint);
        return drawRoute(mapFragment, polylines, distance, width, markerTexture, isEndPointShow);
    }

    /**
     * 画路线
     */
    public Polyline drawRoute(HLLMap mapFragment, NaviRoute route, LatLng start, LatLng end,
                              int width, BitmapDescriptor markerTexture) {
        // Delegates with isEndPointShow false, so a long straight-line span gets the solid style.
        return drawRoute(mapFragment, route, start, end, width, markerTexture, false);
    }

    /**
     * 画路线
     */
    public Polyline drawRoute(HLLMap mapFragment, NaviRoute route,
                              int width, BitmapDescriptor markerTexture) {
        // Passes no start or end, so only the segment points are drawn.
        return drawRoute(mapFragment, route, null, null, width, markerTexture, false);
    }

    /**
     * Flattens the segments into one point list, dropping the repeated point where one segment
     * ends and the next begins. A null route or no segments returns an immutable empty list;
     * otherwise the result is a new mutable list.
     */
    public List<LatLng> getAllPoints(NaviRoute route) {
        if (route == null) {
            return Collections.emptyList();
        }
        List<RouteSegment> segments = route.getSegments();
        if (CollectionUtil.isEmpty(segments)) {
            return Collections.emptyList();
        }
        List<LatLng> points = new ArrayList<>();
        int length = segments.size();
        LatLng pendingLast = null;
        // Example: segments [A,B,C], [C,D] and [D,E] add A,B, then C, then D,E, giving A,B,C,D,E.
        for (int i = 0; i < length; i++) {
            RouteSegment segment = segments.get(i);
            if (segment == null) {
                continue;
            }
            List<LatLng> segmentPoints = segment.getPolyline();
            if (CollectionUtil.isEmpty(segmentPoints)) {
                continue;
            }
            // 相邻分段首尾点重合，非最后一段去掉末点
            if (i == length - 1) {
                points.addAll(segmentPoints);
                pendingLast = null;
            } else {
                points.addAll(segmentPoints.subList(0, segmentPoints.size() - 1));
                pendingLast = segmentPoints.get(segmentPoints.size() - 1);
            }
        }
        // Null or empty segments are skipped. If the final segment is skipped, the held-back last
        // point of the previous segment is appended here.
        if (pendingLast != null) {
            points.add(pendingLast);
        }
        return points;
    }

    // 以(lat, lon)为中心、range米为半径的矩形四个角点
    public List<LatLng> getAround(double lat, double lon, int range) {
        // The latitude half-span depends only on range.
        double minLat = lat - range * 8.985239722077549e-06;
        double maxLat = lat + range * 8.985239722077549e-06;
        // The longitude half-span is also divided by the cosine of the latitude, so the same range
        // covers a wider longitude span farther from the equator.
        double minLng =
                lon - 1.0 / (Math.cos(lat * 0.017453292519943295) * 111293.63611111112) * range;
        double maxLng =
                lon + 1.0 / (Math.cos(lat * 0.017453292519943295) * 111293.63611111112) * range;
        List<LatLng> latLngList = new ArrayList<LatLng>();
        // Corners are added in the order (minLat,minLng), (minLat,maxLng), (maxLat,minLng),
        // (maxLat,maxLng).
        latLngList.add(new LatLng(minLat, minLng));
        latLngList.add(new LatLng(minLat, maxLng));
        latLngList.add(new LatLng(maxLat, minLng));
        latLngList.add(new LatLng(maxLat, maxLng));
        return latLngList;
    }

    /**
     * Builds a text bubble like createMarkerPopView but with a different background, symmetric
     * padding of 22 dp horizontal and 6 dp vertical, and another text colour. Returns null for a
     * missing context or empty text.
     */
    public TextView getTextView1(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return null;
        }
        TextView popTextView = new TextView(context);
        popTextView.setTextSize(16);
        popTextView.setBackgroundResource(R.drawable.mborder_shape_infowindow);
        popTextView.setPadding(
                SizeUtil.dpToPx(22), SizeUtil.dpToPx(6), SizeUtil.dpToPx(22), SizeUtil.dpToPx(6));

        int colorInt = context.getResources().getColor(R.color.mb_order_color_white_bg);
        popTextView.setTextColor(colorInt);
        popTextView.setText(text);
        return popTextView;
    }

}
