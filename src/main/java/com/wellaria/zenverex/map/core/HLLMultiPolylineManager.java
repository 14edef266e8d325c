/*
 * Draws navigation routes as multi-texture polylines, colouring each stretch by traffic status
 * with a ferry texture and ferry markers for ferry stretches, and keeps one route selected. Each
 * route becomes a point list plus a texture-index list holding one entry per pair of consecutive
 * points, built from per-segment TMC data or, when that is inconsistent, from the route's raw
 * polyline marked unknown. The drawn polylines and curSelectedIndex are shared state: clicks and
 * selectPolyline change the selection and restyle every polyline, and clicks are reported to the
 * listener.
 */
package com.wellaria.zenverex.map.core;

import android.text.TextUtils;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.HLLMapView;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.model.RoadInfo;
import com.wellaria.zenverex.map.common.model.RouteSegment;
import com.wellaria.zenverex.map.common.model.TMC;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.mapsdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HLLMultiPolylineManager {
    private final String TAG = "HLLMultiPolylineManager";
    /**
     * RoadInfo kind value that marks a ferry stretch.
     */
    public static final int KIND_FERRY_ROUTE = 13;
    /**
     * Z-order: ferry markers (4) sit above the selected route (2), which sits above unselected
     * routes (1).
     */
    public static final int ROUTE_ZINDEX_UNSELECTED = 1;
    public static final int ROUTE_ZINDEX_SELECTED = 2;
    public static final int FERRY_ZINDEX = 4;

    private HLLMap hllMap;
    private HLLMapView hllMapView;
    private int lineWidth;
    private MultiPolylineClickListener multiPolylineClickListener;
    /**
     * Drawn polylines in drawing order; curSelectedIndex and click indices refer to positions in
     * this list.
     */
    private ArrayList<Polyline> polylines = new ArrayList<>();
    private ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
    /**
     * Set by the TMC pass once it has placed ferry markers for a route, so the fallback pass does
     * not place them again; reset before each route.
     */
    private boolean addFerryMarker;
    /**
     * -1 means no selection; the next route drawn then claims it.
     */
    private int curSelectedIndex = -1;

    private HLLMultiPolylineManager() {
    }

    public HLLMultiPolylineManager(HLLMapView hllMapView, MultiPolylineClickListener multiPolylineClickListener, int lineWidth) {
        // Without a view and map the manager keeps every field at its default and does not
        // register the click listener.
        if (hllMapView == null || hllMapView.getMap() == null) {
            LogManager.getInstance().info(TAG, "HLLMultiPolylineManager() hllMapView is null");
            return;
        }
        this.hllMapView = hllMapView;
        this.hllMap = hllMapView.getMap();
        this.lineWidth = lineWidth;
        this.multiPolylineClickListener = multiPolylineClickListener;
        hllMap.addOnPolylineClickListener(onPolylineClickListener);
    }


    //计分析路线，渲染路线
    private void analyPolylineRoute(NaviRoute naviRoute, List<RouteSegment> routeSegments, ArrayList<LatLng> newPolyline, ArrayList<Integer> newTextureIndexList) {
        // Both outputs are cleared first because a failed TMC pass may have left partial results
        // in them.
        newPolyline.clear();
        newTextureIndexList.clear();

        if (!ObjectUtil.isNotEmpty(naviRoute.getPolyline())) {
            return;
        }

        // One texture entry per pair of consecutive points, all 0 (unknown traffic): a 5-point
        // route gives [0,0,0,0].
        newPolyline.addAll(naviRoute.getPolyline());
        if (newPolyline.size() > 1) {
            newTextureIndexList.addAll(Collections.nCopies(newPolyline.size() - 1, 0));
        }
        //硬编码textureIndex 带路程轮渡的路线,轮渡段使用自定义纹理，5为轮渡纹理。
        if (ObjectUtil.isNotEmpty(newTextureIndexList)) {
            for (RouteSegment routeSegment : routeSegments) {
                if (routeSegment == null || !ObjectUtil.isNotEmpty(routeSegment.getRoadInfos())) {
                    continue;
                }
                for (RoadInfo roadInfo : routeSegment.getRoadInfos()) {
                    if (roadInfo != null && roadInfo.getKind() == KIND_FERRY_ROUTE) {
                        // Markers go at the ferry's start and end points only when the TMC pass
                        // has not already placed them, and only when those indexes fall inside the
                        // polyline.
                        if (!addFerryMarker) {
                            if (naviRoute.getPolyline().size() > roadInfo.getCoorStart()) {
                                hllMap.addMarker(new MarkerOptions().position(naviRoute.getPolyline().get(roadInfo.getCoorStart())).icon(BitmapDescriptorFactory.fromResource(R.drawable.order_route_ferry_icon)).zIndex(FERRY_ZINDEX));
                            }
                            if (naviRoute.getPolyline().size() > roadInfo.getCoorEnd()) {
                                hllMap.addMarker(new MarkerOptions().position(naviRoute.getPolyline().get(roadInfo.getCoorEnd())).icon(BitmapDescriptorFactory.fromResource(R.drawable.order_route_ferry_icon)).zIndex(FERRY_ZINDEX));
                            }
                        }

                        // Marks entries from max(coorStart, 1) up to coorEnd - 1 with 5, the ferry
                        // texture's position in getTextureList; for coorStart 2 and coorEnd 5,
                        // entries 2, 3 and 4 change.
                        for (int i = Math.max(roadInfo.getCoorStart(), 1); i < roadInfo.getCoorEnd(); i++) {
                            if (newTextureIndexList.size() > i) {
                                newTextureIndexList.set(i, 5);
                            }
                        }
                    }
                }
            }

        }
    }

    //TMC路线渲染
    private boolean analyTmcRoute(List<RouteSegment> routeSegments, ArrayList<LatLng> newPolyline, ArrayList<Integer> newTextureIndexList) {
        // Concatenates every segment's TMC point lists into one polyline, giving each added point
        // one texture entry from the TMC's status.
        for (RouteSegment routeSegment : routeSegments) {
            if (routeSegment == null) {
                continue;
            }

            if (ObjectUtil.isNotEmpty(routeSegment.getTMCs())) {
                for (TMC tmc : routeSegment.getTMCs()) {
                    if (tmc == null || CollectionUtil.isEmpty(tmc.getPolyline())) {
                        continue;
                    }

                    List<LatLng> latLngList = tmc.getPolyline();

                    // Only the first usable TMC contributes its point 0; later TMCs add from point
                    // 1 on. TMC A with 3 points at status 2 followed by B with 2 points at status
                    // 1 gives points A0, A1, A2, B1 and textures [2, 2, 1].
                    if (newPolyline.size() == 0) {
                        newPolyline.add(latLngList.get(0));
                    }
                    for (int i = 1; i < latLngList.size(); i++) {
                        newPolyline.add(latLngList.get(i));
                        newTextureIndexList.add(convertTrafficStatusIndex(tmc.getStatus()));
                    }

                }
            }
            //硬编码textureIndex 带路程轮渡的路线,轮渡段使用自定义纹理，5为轮渡纹理。
            if (ObjectUtil.isNotEmpty(newTextureIndexList) && ObjectUtil.isNotEmpty(routeSegment.getRoadInfos())) {
                for (RoadInfo roadInfo : routeSegment.getRoadInfos()) {
                    if (roadInfo != null && roadInfo.getKind() == KIND_FERRY_ROUTE) {
                        if (newPolyline.size() > roadInfo.getCoorStart()) {
                            hllMap.addMarker(new MarkerOptions().position(newPolyline.get(roadInfo.getCoorStart())).icon(BitmapDescriptorFactory.fromResource(R.drawable.order_route_ferry_icon)).zIndex(FERRY_ZINDEX));
                        }
                        if (newPolyline.size() > roadInfo.getCoorEnd()) {
                            hllMap.addMarker(new MarkerOptions().position(newPolyline.get(roadInfo.getCoorEnd())).icon(BitmapDescriptorFactory.fromResource(R.drawable.order_route_ferry_icon)).zIndex(FERRY_ZINDEX));
                        }

                        for (int i = Math.max(roadInfo.getCoorStart(), 1); i < roadInfo.getCoorEnd(); i++) {
                            if (newTextureIndexList.size() > i) {
                                newTextureIndexList.set(i, 5);
                            }
                        }

                        addFerryMarker = true;
                    }
                }
            }
        }

        // True only when both lists are non-empty and hold one more point than texture entries; on
        // false the caller rebuilds both lists from the raw polyline.
        if (!ObjectUtil.isNotEmpty(newPolyline) || !ObjectUtil.isNotEmpty(newTextureIndexList)) {
            return false;
        }

        return newPolyline.size() - 1 == newTextureIndexList.size();
    }

    /**
     * Linear search by polyline id; -1 when the id is not one of the drawn polylines.
     */
    private int getIndexByPolylineId(String id) {
        if (!CollectionUtil.isEmpty(polylines)) {
            for (int i = 0; i < polylines.size(); i++) {
                final Polyline polyline = polylines.get(i);
                if (polyline != null && TextUtils.equals(id, polyline.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * The order of entries is the contract for texture indexes: 0 unknown, 1 fast, 2 slow, 3 jam,
     * 4 heavy jam, 5 ferry. New descriptors are created on every call.
     */
    private ArrayList<BitmapDescriptor> getTextureList(boolean isSelected) {
        ArrayList<BitmapDescriptor> resultTextureList = new ArrayList<>();
        Collections.addAll(resultTextureList,
                // 拥堵未知
                BitmapDescriptorFactory.fromAsset(isSelected ? "route_traffic_unknown_selected.png" : "route_traffic_unknown_unselected.png"),
                // 畅通
                BitmapDescriptorFactory.fromAsset(isSelected ? "route_traffic_fast_selected.png" : "route_traffic_fast_unselected.png"),
                // 缓行
                BitmapDescriptorFactory.fromAsset(isSelected ? "route_traffic_slow_selected.png" : "route_traffic_slow_unselected.png"),
                // 拥堵
                BitmapDescriptorFactory.fromAsset(isSelected ? "route_traffic_jam_selected.png" : "route_traffic_jam_unselected.png"),
                // 严重拥堵
                BitmapDescriptorFactory.fromAsset(isSelected ? "route_traffic_heavy_jam_selected.png" : "route_traffic_heavy_jam_unselected.png"),
                // 轮渡
                BitmapDescriptorFactory.fromResource(isSelected ? R.drawable.ferry_route_selected : R.drawable.ferry_route_unselected)
        );
        return resultTextureList;
    }

    private HLLMap.OnPolylineClickListener onPolylineClickListener = new HLLMap.OnPolylineClickListener() {
        @Override
        public void onPolylineClick(Polyline polyline) {
            if (polyline == null) {
                return;
            }
            final int index = getIndexByPolylineId(polyline.getId());
            LogManager.getInstance().info(TAG, "onPolylineClick id: " + polyline.getId() + "; index: " + index + "; curSelectedIndex : " + curSelectedIndex);
            // A click on the already selected route, or on a polyline this manager did not draw,
            // changes nothing and is not reported.
            if (index == curSelectedIndex || index == -1) {
                return;
            }

            curSelectedIndex = index;
            // Restyles every route before notifying, so the listener sees the map already showing
            // the new selection.
            updateAllPolylineColor();

            if (multiPolylineClickListener != null) {
                multiPolylineClickListener.onPolylineClick(curSelectedIndex);
            }
        }
    };

    /**
     * Statuses 0, 2, 3 and 4 map to the texture index of the same number; 1 and any other value
     * map to 1, the fast texture.
     */
    private int convertTrafficStatusIndex(int status) {
        switch (status) {
            // 未知
            case 0:
                return 0;
            case 2:
                // 缓慢
                return 2;
            case 3:
                // 拥堵
                return 3;
            case 4:
                // 严重拥堵
                return 4;
            case 1: // 畅通
            default:
                return 1;
        }
    }

    /**
     * Clears the tracked routes and polylines, then draws each route in order. A route with no
     * points or no segments ends the loop, leaving routes before it drawn.
     */
    public void drawPolyline(ArrayList<NaviRoute> naviRoutes) {
        if (this.naviRoutes != null) {
            this.naviRoutes.clear();
        }

        if (this.polylines != null) {
            this.polylines.clear();
        }

        if (CollectionUtil.isEmpty(naviRoutes)) {
            LogManager.getInstance().info(TAG, "drawMultiColorPolyline() naviRoutes is null");
            return;
        }

        for (int i = 0; i < naviRoutes.size(); i++) {
            NaviRoute naviRoute = naviRoutes.get(i);
            if (naviRoute == null || naviRoute.getPolyline() == null || naviRoute.getPolyline().isEmpty()) {
                LogManager.getInstance().info(TAG, "drawMultiColorPolyline() naviRoute is null");
                return;
            }

            ArrayList<LatLng> newPolyline = new ArrayList<>();
            ArrayList<Integer> newTextureIndexList = new ArrayList<>();
            List<RouteSegment> routeSegments = naviRoute.getSegments();
            if (CollectionUtil.isEmpty(routeSegments)) {
                LogManager.getInstance().info(TAG, "drawMultiColorPolyline routeSegments is null");
                return;
            }

            this.naviRoutes.add(naviRoute);

            // With no selection, this route claims it by taking the index its polyline will get,
            // which is the current polylines size.
            if (curSelectedIndex == -1) {
                curSelectedIndex = this.polylines.size();
            }

            addFerryMarker = false;
            // The TMC pass is tried first; only if it yields no consistent point and texture lists
            // does the raw polyline pass replace them.
            boolean isAnalyTmcRoute = analyTmcRoute(routeSegments, newPolyline, newTextureIndexList);
            if (!isAnalyTmcRoute) {
                analyPolylineRoute(naviRoute, routeSegments, newPolyline, newTextureIndexList);
            }

            // With curSelectedIndex 1 and three routes, route 1 is drawn selected and routes 0 and
            // 2 unselected.
            boolean isSelected = curSelectedIndex == this.polylines.size();
            Polyline polyline = drawPolyline(newPolyline, newTextureIndexList, lineWidth, isSelected);
            if (polyline != null) {
                // Clickable polylines are what let map clicks reach onPolylineClickListener.
                polyline.setClickable(true);
                this.polylines.add(polyline);
            } else if (isSelected) {
                // If this route held the selection but could not be drawn, the selection is
                // released, so the next route that draws takes it.
                curSelectedIndex = -1;
            }
        }
    }

    public int getCurSelectedIndex() {
        return curSelectedIndex;
    }

    /**
     * The index is checked against drawn polylines, not against the routes passed to drawPolyline.
     */
    public void selectPolyline(int index) {
        if (index < 0 || index >= polylines.size()) {
            LogManager.getInstance().info(TAG, "selectePolyline() index is illegal");
            return;
        }

        this.curSelectedIndex = index;
        updateAllPolylineColor();
    }

    private void updateAllPolylineColor() {
        if (this.polylines == null || this.polylines.isEmpty()) {
            return;
        }

        for (int i = 0; i < this.polylines.size(); i++) {
            Polyline polyline = this.polylines.get(i);
            if (polyline == null) {
                continue;
            }

            // Only the two map types handled here get restyled; polylines on any other type keep
            // their current look.
            if (hllMapView.getRealInitMapType() == MapType.MAP_TYPE_HLL) {
                updateHMapPolylineColor(polyline, curSelectedIndex == i);
            } else if (hllMapView.getRealInitMapType() == MapType.MAP_TYPE_BD) {
                updateBDMapPolylineColor(polyline, curSelectedIndex == i);
            }
        }
    }

    private Polyline drawPolyline(List<LatLng> lines, List<Integer> textureList, int lineWidth, boolean isSelected) {
        // Returns null when either list is empty, which the caller treats as a route that could
        // not be drawn.
        if (!ObjectUtil.isNotEmpty(lines) || !ObjectUtil.isNotEmpty(textureList)) {
            return null;
        }

        PolylineOptions options = new PolylineOptions().
                setPoints(lines).
                setDrawByTraffic(true).
                setUseRainbowTexture(true).
                setCustomTextureList(getTextureList(isSelected)).
                setCustomTextureIndex(textureList).
                width(lineWidth).
                zIndex(isSelected ? ROUTE_ZINDEX_SELECTED : ROUTE_ZINDEX_UNSELECTED);
        LogManager.getInstance().info(TAG, "draw polyline option : " + GsonUtil.toJson(options));
        return hllMap.addPolyline(options);
    }

    //更新百度地图线段
    private void updateBDMapPolylineColor(Polyline polyline, boolean isSelected) {
        if (polyline == null) {
            LogManager.getInstance().error(TAG, "updateBDMapPolylineColor: polyline is null");
            return;
        }

        polyline.setCustomTextureList(getTextureList(isSelected));
        polyline.setZIndex(isSelected ? ROUTE_ZINDEX_SELECTED : ROUTE_ZINDEX_UNSELECTED);
        polyline.setPoints(polyline.getPoints());
    }

    //更新高德地图线段
    private void updateHMapPolylineColor(Polyline aMapPolyline, boolean isSelected) {
        if (aMapPolyline == null || aMapPolyline.getOptions() == null) {
            LogManager.getInstance().error(TAG, "updateHMapPolylineColor: polyline is null or option is null");
            return;
        }

        PolylineOptions options = aMapPolyline.getOptions();
        options.setCustomTextureList(getTextureList(isSelected));
        options.zIndex(isSelected ? ROUTE_ZINDEX_SELECTED : 1);
        aMapPolyline.setOptions(options);
    }

    /**
     * Receives the position of the newly selected polyline in the drawn list.
     */
    public interface MultiPolylineClickListener {
        void onPolylineClick(int index);
    }
}
