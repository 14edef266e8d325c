/*
 * Hosts one map-engine delegate inside a FrameLayout and forwards the host's lifecycle calls to
 * it. onCreate picks the delegate for the requested map type and adds the delegate's view. It
 * swaps in a backup type when the first type cannot produce a valid map or a forced-failure switch
 * is on, and it sends analytics events. onCreate must run first: until a delegate exists,
 * onResume, onPause, onSaveInstanceState and onDestroy forward nothing and getMap returns null.
 * The static BUSINESS_COORDINATE is shared by every instance, and this class changes it only when
 * a fallback happens.
 */
package com.wellaria.zenverex.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.ReflectUtil;
import com.wellaria.zenverex.map.core.MapViewDelegateFactory;
import com.wellaria.zenverex.map.interfaces.MapViewDelegate;
import com.wellaria.zenverex.map.utils.MapLogUtils;
import com.wellaria.zenverex.map.utils.MapRenderReport;

import java.util.HashMap;

/**
 * 地图聚合类
 */
public class HLLMapView extends FrameLayout {

    /**
     * Null until onCreate runs, and still null if the factory returns nothing for both the
     * requested and the backup type.
     */
    private MapViewDelegate mapEngine;
    /**
     * Fetched lazily by getMap and released by onDestroy.
     */
    private HLLMap map;

    /**
     * The type actually in use: the requested source, or the backup type after a fallback.
     */
    private MapType mapType;

    /**
     * Static, so a fallback in one view changes the value seen by all views.
     */
    public static CoordinateType BUSINESS_COORDINATE = CoordinateType.GCJ02;

    public HLLMapView(Context context) {
        this(context, null);
    }

    public HLLMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void onCreate(Bundle savedInstanceState, MapType source) {
        onCreate(savedInstanceState, source, false);
    }

    public final void onCreate(Bundle savedInstanceState, MapType source, boolean isTextureView) {
        // Defaults: BD09 origin coordinates, no backup listener, backup type BD and no module, so
        // analytics events that need a module are skipped.
        onCreate(savedInstanceState, source, isTextureView, CoordinateType.BD09, null, MapType.MAP_TYPE_BD, null);
    }

    public final void onCreate(Bundle savedInstanceState, MapType source, CoordinateType originType, CreateBackupMapListener backupMapListener
            , MapType backupMapType, String module) {
        onCreate(savedInstanceState, source, false, originType, backupMapListener, backupMapType, module);
    }

    public final void onCreate(Bundle savedInstanceState, MapType source, CoordinateType originType) {
        onCreate(savedInstanceState, source, false, originType, null, MapType.MAP_TYPE_BD, null);
    }

    public final void onCreate(Bundle savedInstanceState, MapType source, CreateBackupMapListener backupMapListener
            , MapType backupMapType, String module) {
        onCreate(savedInstanceState, source, false, CoordinateType.BD09, backupMapListener, backupMapType, module);
    }

    public final void onCreate(Bundle savedInstanceState, MapType source, boolean isTextureView, CoordinateType originType
            , CreateBackupMapListener backupMapListener, MapType backupMapType, String module) {
        if (source == MapType.MAP_TYPE_HLL) {
            reportViewCreated(module);
        }
        MapRenderReport.getInstance().onInstanceCreated();
        // 记录调用栈
        MapLogUtils.logCallerInfo("onCreate source = " + source + ", isTextureView = " + isTextureView + ", originType = " + originType, this);
        mapEngine = MapViewDelegateFactory.createDelegate(getContext(), savedInstanceState, source, isTextureView);
        mapType = source;
        // The forced-failure switch only counts on snapshot builds, and when it is on it causes a
        // fallback whatever the requested source is.
        boolean hllMapInitFail = ControlManager.getInstance().getValue("map_sdk_hll_map_init_fail", Boolean.class, false) && AppUtil.isSnapshot();
        // For an HLL source, a null delegate, a null map or a map whose isValid is false triggers
        // the fallback; other sources fall back only when forced. Example: source HLL with an
        // invalid map and backup BD gives mapType BD and sets BUSINESS_COORDINATE to originType.
        if (hllMapInitFail || (source == MapType.MAP_TYPE_HLL && (mapEngine == null || mapEngine.getMap() == null || !mapEngine.getMap().isValid()))) {
            BUSINESS_COORDINATE = originType;
            mapEngine = MapViewDelegateFactory.createDelegate(getContext(), savedInstanceState, backupMapType, isTextureView);
            mapType = backupMapType;
            if (backupMapListener != null) {
                // Called after mapType has been replaced, so the listener receives the backup
                // type.
                backupMapListener.createBackUpMapView(mapType);
            }
            reportInitFailure(module);
            LogManager.getInstance().info("MapSDK", "HLL Map init error, MapType : " + mapType + "; coordinate: " + BUSINESS_COORDINATE + "; forceFail: " + hllMapInitFail);
        }
        // The backup delegate may also be null, in which case no map child is added but the debug
        // tag and reports still follow.
        if (mapEngine != null) {
            addView(mapEngine.getMapView());
        }
        // Added after the map view, so as a later FrameLayout child it is drawn above the map.
        addDebugTagView();
        // 地图底图渲染关键埋点
        reportMapType(mapType);
        MapRenderReport.getInstance().reportInstanceCount();
    }

    private void addDebugTagView() {
        if (!AppUtil.isSnapshot())
            return;
        // Reflection lets the build run without the helper class; any failure to find or invoke it
        // is printed and the tag is skipped.
        try {
            View debugView = (View) ReflectUtil.forName("com.wellaria.zenverex.debugmonitor.mock.MockHelper")
                    .invokeMethod("getDebugTagView").invoke();
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(debugView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void reportMapType(MapType mapType) {
        HashMap<String, Object> map = new HashMap<>(4);
        String type = "google";
        // Any type other than HLL, BD or GD keeps the initial label.
        if (mapType == MapType.MAP_TYPE_HLL) type = "zenverex";
        else if (mapType == MapType.MAP_TYPE_BD) type = "baidu";
        else if (mapType == MapType.MAP_TYPE_GD) type = "gaode";
        map.put("map_type", type);
        map.put("map_track_name", "map_create");
        AnalyManager.getInstance().track("map_sdk", map);
    }

    private void reportInitFailure(String module) {
        if (TextUtils.isEmpty(module)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("biz_scene", module);
        AnalyManager.getInstance().track("map_sdk", "self_map_view", "init_failure", map);
    }

    private void reportViewCreated(String module) {
        if (TextUtils.isEmpty(module))
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("map_track_name", "HLLMapCView");
        map.put("module", module);
        AnalyManager.getInstance().track("map_sdk", map);
    }

    public final void onResume() {
        if (mapEngine != null) {
            MapLogUtils.logCallerInfo("onResume", this);
            mapEngine.onResume();
        }
    }

    public final void onPause() {
        if (mapEngine != null) {
            MapLogUtils.logCallerInfo("onPause", this);
            mapEngine.onPause();
        }
    }

    public final void onDestroy() {
        // Counted as destroyed even if onCreate never ran.
        MapRenderReport.getInstance().onInstanceDestroyed();
        // The cached map is cleared before the delegate is destroyed, so it is released while the
        // engine still exists.
        if (map != null) {
            map.clear();
            map = null;
        }
        if (mapEngine != null) {
            MapLogUtils.logCallerInfo("onDestroy", this);
            mapEngine.onDestroy();
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        if (mapEngine != null) {
            MapLogUtils.logCallerInfo("onSaveInstanceState", this);
            mapEngine.onSaveInstanceState(outState);
        }
    }

    public final MapType getRealInitMapType() {
        // Before onCreate the answer is BD, matching the default backup type.
        return mapType != null ? mapType : MapType.MAP_TYPE_BD;
    }

    /**
     * Returns null before onCreate or when the delegate has no map; after onDestroy, a further
     * call fetches the map from the still-held delegate again.
     */
    public final HLLMap getMap() {
        if (map != null) {
            return map;
        }
        if (mapEngine != null) {
            map = mapEngine.getMap();
        }
        return map;
    }

    /**
     * Notified from onCreate only when a fallback happens, with the backup type actually used.
     */
    public interface CreateBackupMapListener {
        void createBackUpMapView(MapType mapType);
    }
}
