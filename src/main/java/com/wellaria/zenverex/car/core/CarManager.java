/*
 * Shows a few simulated cars driving around a map location. After attach, camera changes are
 * debounced for 500 ms before the first load. A load picks four corner points, either from the
 * visible screen or from a square around the center, forms ordered pairs of them and requests a
 * driving route for a random subset of the pairs. Each successful route becomes a MoveCar that is
 * started and kept in moveCars, where pause, resume, clear and destroy reach it. The destroyed
 * flag makes late route callbacks be ignored, and the listener hears once of the first ready car,
 * or of failure when failures reach the counted searches.
 */
package com.wellaria.zenverex.car.core;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;

import com.wellaria.zenverex.car.MoveCar;
import com.wellaria.zenverex.car.utils.CarLatLngUtils;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.HLLMapView;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.model.NaviPoi;
import com.wellaria.zenverex.map.common.model.NaviRoute;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.CoordinateConverter;
import com.wellaria.zenverex.map.common.util.ScreenUtil;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.mb.utils.BusinessMapUtil;
import com.wellaria.zenverex.route.DriveRouteQuery;
import com.wellaria.zenverex.route.HLLRouteSearch;
import com.wellaria.zenverex.route.model.RouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * 周边运力管理
 */
public class CarManager {

    private CarOptions options;
    /**
     * Filled by route-search callbacks as each route succeeds; emptied by clearMoveCars, which
     * also destroys each car.
     */
    private List<MoveCar> moveCars = new ArrayList<>();
    /**
     * Set once the debounced first load runs; after that, camera changes only record the position
     * and no longer schedule loading, so only updateCenter rebuilds the cars.
     */
    private boolean carsStarted = false;
    private HLLMap map;
    private HLLMapView mapView;
    private Random random = new Random();
    /**
     * Checked by every route callback so results arriving after destroy are dropped; updateCenter
     * sets it back to false.
     */
    private boolean destroyed = false;
    private ICarListener listener;
    /**
     * Bound to the main looper, so the debounced load runs on the main thread.
     */
    private Handler handler;
    /**
     * Latest camera position that has a center point; its zoom decides between screen corners and
     * a square around the center.
     */
    private CameraPosition cameraPosition;
    /**
     * Counts failed route searches and is compared with the car count of a load to decide when to
     * report failure; it is not reset between loads, so earlier failures count toward it.
     */
    private int failCount;
    /**
     * Posted with a 500 ms delay and re-posted on each camera change, so it runs only once the
     * camera has been still for half a second.
     */
    private Runnable loadCarRunnable = new Runnable() {
        @Override
        public void run() {
            LogManager.getInstance().log("CarManager", "mLoadCarRunnable" + cameraPosition + carsStarted);
            if (cameraPosition == null) {
                return;
            }
            if (!carsStarted) {
                HashMap<String, Object> report = new HashMap<>(2);
                report.put("map_source", getMapSource());
                AnalyManager.getInstance().report("nearby_move_car_start", report);
                LogManager.getInstance().log("CarManager", "initDynamicCar");
                // carsStarted is set after initDynamicCar returns even when that load found no
                // points, so no later camera change retries the load.
                initDynamicCar(cameraPosition.getZoom());
                carsStarted = true;
            }
        }
    };
    /**
     * Taken at construction; the time from here to the first shown car is logged as nearby_cars.
     */
    private long startTime = System.currentTimeMillis();
    private LatLng center;
    /**
     * Becomes true at the first successful route and is never cleared in this class, so
     * onCarsReady and the show report fire at most once per manager.
     */
    private boolean carsReady = false;

    public CarManager(CarOptions carOptions) {
        this.options = carOptions;
        // The listener is read once here, so a later setListener on the options does not reach
        // this manager.
        this.listener = carOptions.getListener();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void destroy() {
        // Marking destroyed first makes any route search still in flight discard its result
        // instead of adding a car after the clear.
        this.destroyed = true;
        clearMoveCars();
        // Removing the pending load keeps a debounced camera change from starting cars after
        // destroy.
        handler.removeCallbacks(loadCarRunnable);
    }

    public void onResume() {
        // Resumes each existing car; it does not start a new load.
        startMoveCars();
    }

    /**
     * 清除运力
     */
    private void clearMoveCars() {
        if (CollectionUtil.isEmpty(moveCars)) {
            return;
        }
        for (MoveCar car : moveCars) {
            if (car != null) {
                car.destroy();
            }
        }
        moveCars.clear();
    }

    /**
     * 开启周边运力
     */
    public void attach(HLLMapView mapView, LatLng center) {
        // mapView must be non-null and have a map; each attach call adds one more camera listener.
        this.map = mapView.getMap();
        this.mapView = mapView;
        this.center = center;
        // 监听地图变化 避免未移动时不会没数据
        map.addOnCameraChangeListener(new HLLMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeStart(CameraPosition position) {
            }

            @Override
            public void onCameraChange(CameraPosition position) {
                // Positions without a center point are ignored, so cameraPosition only ever holds
                // positions with one.
                if (position == null || position.getCenterPoint() == null) {
                    return;
                }
                cameraPosition = position;
                if (carsStarted) {
                    return;
                }
                // Removing before posting restarts the 500 ms wait, so a drag that keeps moving
                // the camera delays the load until it stops.
                handler.removeCallbacks(loadCarRunnable);
                handler.postDelayed(loadCarRunnable, 500);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            }

            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition, int i) {
            }
        });
    }

    /**
     * 当地图的中心点坐标出现变化需要更新
     */
    public void updateCenter(LatLng center) {
        // Without a camera position there is no zoom to choose the point source with, so the call
        // does nothing until the map has reported a camera change.
        if (cameraPosition == null) {
            return;
        }
        // Clearing destroyed lets the callbacks of the new searches add cars again after a
        // destroy.
        this.destroyed = false;
        this.center = center;
        // Old cars are cleared here as well as inside initDynamicCar because that method can
        // return before clearing; the rebuild then runs at once, without the 500 ms debounce.
        clearMoveCars();
        initDynamicCar(cameraPosition.getZoom());
    }

    private String getMapSource() {
        // A null mapView falls through to the last branch and reports baidu.
        if (mapView != null && mapView.getRealInitMapType() == MapType.MAP_TYPE_HLL) {
            return "zenverex";
        } else if (mapView != null && mapView.getRealInitMapType() == MapType.MAP_TYPE_GD) {
            return "gaode";
        } else {
            return "baidu";
        }
    }

    /**
     * 暂停周边运力
     */
    public void onPause() {
        pauseMoveCars();
    }

    /**
     * 清除所有的周边运力
     */
    public void clearCars() {
        clearMoveCars();
    }

    /**
     * 暂停周边运力
     */
    private void pauseMoveCars() {
        if (moveCars == null || moveCars.isEmpty()) {
            return;
        }
        for (MoveCar car : moveCars) {
            if (car == null) {
                continue;
            }
            car.pause();
        }
    }

    private void startMoveCars() {
        if (moveCars == null || moveCars.isEmpty()) {
            return;
        }
        for (MoveCar car : moveCars) {
            if (car == null) {
                continue;
            }
            car.resume();
        }
    }

    /**
     * 获取屏幕4个点
     */
    private LatLng[] getScreenLatLngs() {
        try {
            // A failure in the random inset or the projection, such as Random.nextInt throwing
            // when the available width is under four pixels, lands in the catch and yields null,
            // which initDynamicCar treats as no points.
            Rect randomVisibleRect = getRandomRect(options.getVisibleRect());
            Point[] points = getPointsFromRect(randomVisibleRect);
            if (points.length <= 0) {
                return null;
            }
            LatLng[] resultLatLngs = new LatLng[points.length];
            for (int i = 0; i < points.length; i++) {
                // 当前屏幕显示的起始经纬度和结束的经纬度，获取到 route 规划 和 播放
                LatLng element = map.getProjection().fromScreenLocation(points[i]);
                resultLatLngs[i] = element;
            }
            return resultLatLngs;
        } catch (Exception e) {
            LogManager.getInstance().log("CarManager", "getLatLngFromScreenPoint error" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 如果执行屏幕点的执行，一定为可见区域执行
     */
    private Rect getAvailableRect(Rect visibleRect) {
        // visibleRect is read as insets from each screen edge, not as a rectangle. Example: a 1080
        // by 2340 screen with visibleRect (0, 200, 0, 300) gives (0, 200, 1080, 2040).
        Rect rect = new Rect(0, 0, ScreenUtil.getDisplayWidth(), ScreenUtil.getScreenHeight());
        if (visibleRect == null) {
            return rect;
        }
        rect.top += visibleRect.top;
        rect.left += visibleRect.left;
        rect.right -= visibleRect.right;
        rect.bottom -= visibleRect.bottom;
        return rect;
    }

    /**
     * 创建运力
     */
    private MoveCar createMoveCar(List<LatLng> latLngs) {
        // getIcon falls back to the default car drawable when no icon is set.
        BitmapDescriptor customIcon = options.getIcon();
        CustomImage iconImage = options.getCustomImage();
        if (iconImage != null) {
            // A custom view, when one is returned, replaces the icon; a view is obtained and
            // rendered for each car created.
            View customView = iconImage.obtainCustomView();
            if (customView != null) {
                customIcon = BitmapDescriptorFactory.fromView(customView);
            }
        }
        // options.getZoomLevel may be null and is passed on as is.
        return new MoveCar(customIcon, latLngs, map, options.getZoomLevel());
    }

    /**
     * 提取polyline
     */
    private List<LatLng> extractPolyline(RouteResult result) {
        // Returns a fresh list holding only the first route whose polyline is non-empty; later
        // routes are ignored, and the list stays empty when no route has points.
        List<LatLng> polylines = new ArrayList<>();
        if (result == null || result.getRoutes() == null) {
            return polylines;
        }
        List<NaviRoute> routes = result.getRoutes();
        for (int i = 0; i < routes.size(); i++) {
            NaviRoute naviRoute = routes.get(i);
            if (naviRoute != null) {
                List<LatLng> polyline = naviRoute.getPolyline();
                if (!CollectionUtil.isEmpty(polyline)) {
                    polylines.addAll(polyline);
                    return polylines;
                }
            }
        }
        return polylines;
    }

    /**
     * 构建坐标对
     */
    private List<Pair<LatLng, LatLng>> buildLatLngPairs(LatLng[] latLngs) {
        if (latLngs == null || latLngs.length == 0) {
            return null;
        }
        List<Pair<LatLng, LatLng>> pairs = new ArrayList<>();
        // Builds ordered pairs in both directions, so n points give n*(n-1) pairs: four corners
        // give 12 start-end combinations, each used at most once per load.
        for (int i = 0; i < latLngs.length; i++) {
            for (int j = 0; j < latLngs.length; j++) {
                if (j != i) {
                    Pair<LatLng, LatLng> pair = new Pair<>(latLngs[i], latLngs[j]);
                    pairs.add(pair);
                }
            }
        }
        return pairs;
    }

    /**
     * 初始化周边运力
     */
    private void initDynamicCar(float zoomLevel) {
        if (this.center == null || this.map == null || options == null) {
            return;
        }
        LogManager.getInstance().log("CarManager", "initDynamicCar " + this.center.toString());
        LatLng[] latLngs = new LatLng[4];
        // Screen points are used only above zoom 15, with a projection available and
        // useScreenPoints on; otherwise a square around the center is used. Example: zoom 16 with
        // default options takes screen corners, while zoom 15.0 takes the square.
        boolean isNeedBuildRandom = zoomLevel <= 15.0 || this.map.getProjection() == null || !options.isUseScreenPoints();
        if (!isNeedBuildRandom) {
            // May return null, which buildLatLngPairs turns into null so the load stops below.
            latLngs = getScreenLatLngs();
        } else {
            List<LatLng> list = CarLatLngUtils.getSquareCorners(this.center.getLatitude(), this.center.getLongitude(), options.getDuration());
            // At most four corners are copied; if fewer come back, the remaining slots stay null
            // and still take part in pairs.
            for (int i = 0; i < list.size(); i++) {
                if (i < 4) {
                    latLngs[i] = list.get(i);
                } else {
                    break;
                }
            }
        }
        List<Pair<LatLng, LatLng>> pairs = buildLatLngPairs(latLngs);
        if (pairs == null || pairs.size() == 0) {
            LogManager.getInstance().log("CarManager", "周边运力未获取到经纬度");
            return;
        }
        // Existing cars are cleared only once pairs exist, so a load that finds no points leaves
        // the previous cars in place.
        clearMoveCars();
        int countRange = options.getMaxCarCount() - options.getMinCarCount();
        // nextInt(range) gives 0 to range-1, so the count runs from min to max-1 when they differ.
        // Example: defaults min 2 and max 5 give a range of 3 and so 2, 3 or 4 cars; equal min and
        // max give exactly that count.
        int carCount = options.getMinCarCount() + (countRange > 0 ? random.nextInt(countRange) : 0);
        LogManager.getInstance().log("CarManager", "周边运力数量" + carCount);
        for (int i = 0; i < carCount; i++) {
            if (pairs.size() <= 0) {
                break;
            }
            int size = pairs.size();
            // Each chosen pair is removed so no start-end combination is searched twice in one
            // load; an invalid pair still uses up one of the carCount turns, so fewer searches
            // than carCount may be sent.
            int index = random.nextInt(size);
            if (index < pairs.size()) {
                Pair<LatLng, LatLng> pair = pairs.remove(index);
                if (pair == null || !CarLatLngUtils.isValid(pair.first) || !CarLatLngUtils.isValid(pair.second)) {
                    continue;
                }
                // carCount travels with each search so every callback can compare the failure
                // count with it.
                dispatchRouteSearch(pair.first, pair.second, carCount);
            }
        }
    }

    private void reportMoveCarShow(int carCount) {
        HashMap<String, Object> report = new HashMap<>(2);
        report.put("move_car_count", carCount);
        report.put("map_source", getMapSource());
        AnalyManager.getInstance().report("nearby_move_car_show_success", report);
    }

    /**
     * 分发路线搜索
     */
    private void dispatchRouteSearch(LatLng start, LatLng end, int carCount) {
        if (start == null || end == null || options == null) {
            return;
        }
        CarScene scene = options.getScene();
        // The scene picks the search backend and coordinate handling; a null or unlisted scene
        // sends no search and leads to no callback.
        if (CarScene.SCENE_ORDER_WAITING == scene) {
            calculateConvertedRoute(CoordinateType.BD09, CoordinateType.BD09, start, end, carCount);
        } else if (CarScene.SCENE_ORDER_WAITING_GCJ02 == scene) {
            calculateBdRoute(start, end, carCount);
        } else if (CarScene.HLL_SCENE_ORDER_WAITING == scene) {
            calculateDriveRoute(start, end, carCount, MapType.MAP_TYPE_BD);
        } else if (CarScene.XL_SCENE_ORDER_WAITING == scene) {
            calculateDriveRoute(start, end, carCount, MapType.MAP_TYPE_XL);
        }
    }

    /**
     * 线路搜索
     */
    private void calculateDriveRoute(final LatLng start, final LatLng end, final int carCount, MapType mapType) {
        try {
            LogManager.getInstance().log("CarManager", "calculateDriveRoute 起点 " + start + " ,终点" + end + " ,算路" + mapType);
            // The search runs in the coordinate system of the chosen backend; start and end are
            // converted into it when the map uses another system, and the polyline is converted
            // back below.
            HLLRouteSearch hllRouteSearch = new HLLRouteSearch(mapType, Utils.getApplication());
            CoordinateType mapCoordinateType = map.getCoordinateType();
            CoordinateType searchCoordinateType = hllRouteSearch.getCoordinateType();
            List<LatLng> startList = new ArrayList<>();
            LatLng startLatLng = start;
            LatLng endLatLng = end;
            if (mapCoordinateType != searchCoordinateType) {
                startLatLng = CoordinateConverter.convert(mapCoordinateType, searchCoordinateType, start);
                endLatLng = CoordinateConverter.convert(mapCoordinateType, searchCoordinateType, end);
            }
            final LatLng finalStartLatLng = startLatLng;
            final LatLng finalEndLatLng = endLatLng;
            startList.add(finalStartLatLng);
            final List<LatLng> endList = new ArrayList<>();
            endList.add(finalEndLatLng);
            NaviPoi from = new NaviPoi("起点", startList, "");
            NaviPoi to = new NaviPoi("终点", endList, "");
            DriveRouteQuery query = new DriveRouteQuery(from, to);
            query.setTrafficExtensionEnable(false);
            // Encryption is turned on only when the delegate manager reports source type 21.
            query.setNeedEncrypt(BaseDelegateManager.getInstance().getSourceType() == 21);
            hllRouteSearch.addRouteSearchListener(new HLLRouteSearch.OnRouteSearchListener() {
                @Override
                public void onRouteSearchCompleted(int errorCode, RouteResult result) {
                    // Results arriving after destroy are discarded without reporting or counting.
                    if (destroyed) {
                        return;
                    }
                    reportRouteSearchCompleted(errorCode);
                    LogManager.getInstance().log("CarManager", "onRouteSearchCompleted 起点 " + finalStartLatLng + " ,终点" + finalEndLatLng + " ,底图 errorCode=" + errorCode);
                    // Success needs error code 0 and at least one route; anything else counts as a
                    // failure.
                    if (errorCode == 0 && result != null && !CollectionUtil.isEmpty(result.getRoutes())) {
                        List<LatLng> polyline = extractPolyline(result);
                        List<LatLng> finalPolyline;
                        if (mapCoordinateType != searchCoordinateType) {
                            finalPolyline = BusinessMapUtil.covertLatLngs(searchCoordinateType, mapCoordinateType, polyline);
                        } else {
                            finalPolyline = polyline;
                        }
                        MoveCar moveCar = createMoveCar(finalPolyline);
                        // The car is started before it is stored, so it is already moving when
                        // pause or resume reach it through moveCars.
                        moveCar.start();
                        moveCars.add(moveCar);
                        if (!carsReady) {
                            LogManager.getInstance().logTime("nearby_cars", System.currentTimeMillis() - startTime);
                            reportMoveCarShow(carCount);
                            carsReady = true;
                            if (listener != null) {
                                listener.onCarsReady();
                            }
                        }
                    } else {
                        failCount++;
                        // Reported when failures reach carCount exactly, so it fires once per
                        // crossing rather than on every later failure.
                        if (failCount == carCount && listener != null) {
                            listener.onRouteFailed(errorCode, "算路失败");
                        }
                    }
                }
            });
            hllRouteSearch.calculateDriveRoute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Point
     */
    private Point[] getPointsFromRect(Rect rect) {
        // Always four points; a missing rectangle, or one with any negative edge, is replaced by
        // the full screen.
        Point[] points = new Point[4];
        if (rect == null ||
                rect.top < 0 ||
                rect.right < 0 ||
                rect.left < 0 ||
                rect.bottom < 0) {
            LogManager.getInstance().log("CarManager", "getPointFromVisibleRect error");
            rect = new Rect(0, 0, ScreenUtil.getDisplayWidth(), ScreenUtil.getScreenHeight());
        }
        // 左上角
        points[0] = new Point(rect.left, rect.top);
        // 左下角
        points[1] = new Point(rect.left, rect.bottom);
        // 右上角
        points[2] = new Point(rect.right, rect.top);
        // 右下角
        points[3] = new Point(rect.right, rect.bottom);
        return points;
    }

    private Rect getRandomRect(Rect visibleRect) {
        Rect rect = getAvailableRect(visibleRect);
        int width = (rect.right - rect.left);
        // Both insets are drawn below a quarter of the width and applied equally to opposite
        // sides, so the rectangle stays centered. Example: width 1080 gives size 270; p1 = 100 and
        // p2 = 50 turn (0, 0, 1080, 2340) into (100, 50, 980, 2290).
        int size = width / 4;
        int p1 = random.nextInt(size);
        // The vertical inset also uses the width-based bound, not the height.
        int p2 = random.nextInt(size);
        rect.top += p2;
        rect.bottom -= p2;
        rect.left += p1;
        rect.right -= p1;
        return rect;
    }

    private void reportRouteSearchCompleted(int errorCode) {
        HashMap<String, Object> report = new HashMap<>(2);
        report.put("error_code", errorCode);
        report.put("map_source", getMapSource());
        AnalyManager.getInstance().report("nearby_move_car_route_search_completed", report);
    }

    /**
     * 百度地图下使用百度路线
     */
    private void calculateBdRoute(final LatLng start, final LatLng end, final int carCount) {
        try {
            // Always uses the Baidu backend; start, end and the resulting polyline are used
            // without any coordinate conversion.
            HLLRouteSearch hllRouteSearch = new HLLRouteSearch(MapType.MAP_TYPE_BD, Utils.getApplication());
            List<LatLng> startList = new ArrayList<>();
            startList.add(start);
            List<LatLng> endList = new ArrayList<>();
            endList.add(end);
            NaviPoi from = new NaviPoi("起点", startList, "");
            NaviPoi to = new NaviPoi("终点", endList, "");
            DriveRouteQuery query = new DriveRouteQuery(from, to);
            query.setTrafficExtensionEnable(false);
            HashMap<String, Object> extraParams = new HashMap<>();
            // Tags the search's report data with its page source.
            extraParams.put("page_source", "周边运力");
            query.setExtraReportData(extraParams);
            hllRouteSearch.addRouteSearchListener(new HLLRouteSearch.OnRouteSearchListener() {
                @Override
                public void onRouteSearchCompleted(int errorCode, RouteResult result) {
                    if (destroyed) {
                        return;
                    }
                    reportRouteSearchCompleted(errorCode);
                    LogManager.getInstance().log("CarManager", "onRouteSearchCompleted 起点 " + start + " ,终点" + end + " ,底图 errorCode=" + errorCode);
                    if (errorCode == 0 && result != null && !CollectionUtil.isEmpty(result.getRoutes())) {
                        List<LatLng> polyline = extractPolyline(result);
                        MoveCar moveCar = createMoveCar(polyline);
                        moveCar.start();
                        moveCars.add(moveCar);
                        if (!carsReady) {
                            LogManager.getInstance().logTime("nearby_cars", System.currentTimeMillis() - startTime);
                            reportMoveCarShow(carCount);
                            carsReady = true;
                            if (listener != null) {
                                listener.onCarsReady();
                            }
                        }
                    } else {
                        failCount++;
                        if (failCount == carCount && listener != null) {
                            listener.onRouteFailed(errorCode, "算路失败");
                        }
                    }
                }
            });
            hllRouteSearch.calculateDriveRoute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用百度路线，并将结果转换到目标坐标系
     */
    private void calculateConvertedRoute(CoordinateType gaode, CoordinateType toTencent, LatLng start, LatLng end, int carCount) {
        try {
            // Always the Baidu backend: start and end are converted from gaode into BD09 when
            // gaode differs, and the polyline is converted from BD09 into toTencent. From
            // dispatchRouteSearch both are BD09, so neither step changes the system.
            HLLRouteSearch hllRouteSearch = new HLLRouteSearch(MapType.MAP_TYPE_BD, Utils.getApplication());
            List<LatLng> startList = new ArrayList<>();
            LatLng finalStart;
            LatLng finalEnd;
            if (gaode != CoordinateType.BD09) {
                finalStart = CoordinateConverter.convert(gaode, CoordinateType.BD09, start);
                finalEnd = CoordinateConverter.convert(gaode, CoordinateType.BD09, end);
            } else {
                finalStart = start;
                finalEnd = end;
            }
            startList.add(finalStart);
            List<LatLng> endList = new ArrayList<>();
            endList.add(finalEnd);
            NaviPoi from = new NaviPoi("起点", startList, "");
            NaviPoi to = new NaviPoi("终点", endList, "");
            DriveRouteQuery query = new DriveRouteQuery(from, to);
            query.setTrafficExtensionEnable(false);
            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("page_source", "周边运力");
            query.setExtraReportData(extraParams);
            hllRouteSearch.addRouteSearchListener(new HLLRouteSearch.OnRouteSearchListener() {
                @Override
                public void onRouteSearchCompleted(int errorCode, RouteResult result) {
                    if (destroyed) {
                        return;
                    }
                    reportRouteSearchCompleted(errorCode);
                    LogManager.getInstance().log("CarManager", "onRouteSearchCompleted 起点 " + finalStart + " ,终点" + finalEnd + " ,底图 errorCode=" + errorCode);
                    if (errorCode == 0 && result != null && !CollectionUtil.isEmpty(result.getRoutes())) {
                        List<LatLng> polyline = extractPolyline(result);
                        // The polyline is converted from BD09 into toTencent before the car is
                        // built on it.
                        List<LatLng> finalPolyline = BusinessMapUtil.covertLatLngs(CoordinateType.BD09, toTencent, polyline);
                        MoveCar moveCar = createMoveCar(finalPolyline);
                        moveCar.start();
                        moveCars.add(moveCar);
                        if (!carsReady) {
                            LogManager.getInstance().logTime("nearby_cars", System.currentTimeMillis() - startTime);
                            reportMoveCarShow(carCount);
                            carsReady = true;
                            if (listener != null) {
                                listener.onCarsReady();
                            }
                        }
                    } else {
                        failCount++;
                        if (failCount == carCount && listener != null) {
                            listener.onRouteFailed(errorCode, "算路失败");
                        }
                    }
                }
            });
            hllRouteSearch.calculateDriveRoute(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
