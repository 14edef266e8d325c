/*
 * Hosts the map view inflated from a layout and creates a PickMap around it in onCreate.
 * getPickMap returns null until then. Lifecycle calls go to the map view first and then to the
 * PickMap. With the GD map type and showApprovalNumber set, onCreate also shows the map's approval
 * number in two labels.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.HLLMapView;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.xlmap.pick.R;

/**
 * 用于创建 PickMap 的View
 */
public class PickMapView extends FrameLayout {
    private HLLMapView mapView;
    private PickMap pickMap;
    private PickOptions options;

    public PickMapView(Context context) {
        super(context);
        init(context);
    }

    public PickMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PickMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The view lookup can yield null, which the mapView guards in the lifecycle methods cover.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.mbsp_pick_map_view, this);
        mapView = findViewById(R.id.pick_map);
    }

    public PickMap getPickMap() {
        return pickMap;
    }

    public void onCreate(Bundle savedInstanceState, MapType mapType, PickOptions options) {
        if (mapView == null) {
            return;
        }
        // The coordinate type is fixed to GCJ02 whatever mapType is passed.
        mapView.onCreate(savedInstanceState, mapType, true, CoordinateType.GCJ02, null, MapType.MAP_TYPE_GD, "XL");
        HLLMap map = mapView.getMap();
        // PickMap is built only after the map view's onCreate, since it wraps that view.
        pickMap = new PickMap(mapView, options, getContext());

        this.options = options;
        //高德地图显示审图号
        if (mapType == MapType.MAP_TYPE_GD && options.showApprovalNumber) {
            TextView tvAmapCode = findViewById(R.id.amap_code);
            TextView tvAmap = findViewById(R.id.amap);

            String code = map.getMapContentApprovalNumber();
            if (!TextUtils.isEmpty(code)) {
                // split takes a regex, so the bar is escaped; "A|B" yields "A", and an empty first
                // part keeps the full string.
                String[] codes = code.split("\\|");
                if (codes != null && codes.length > 0 && !TextUtils.isEmpty(codes[0])) {
                    code = codes[0];
                }
                // Only the label beside the code is made visible here; the code label gets its
                // text.
                tvAmap.setVisibility(VISIBLE);
                tvAmapCode.setText(code);
            }
        }
    }

    public void onDestroy() {
        if (mapView == null) {
            return;
        }
        // The map view is torn down before the PickMap in each lifecycle call.
        mapView.onDestroy();
        if (pickMap != null) {
            pickMap.onDestroy();
        }
    }

    public void onPause() {
        if (mapView == null) {
            return;
        }
        mapView.onPause();
        if (pickMap != null) {
            pickMap.onPause();
        }
    }

    public void onResume() {
        if (mapView == null) {
            return;
        }
        mapView.onResume();
        if (pickMap != null) {
            pickMap.onResume();
        }
    }

    /**
     * Both labels get the same listener; it relies on both ids being in the inflated layout.
     */
    public void setDebugClickListener(View.OnClickListener listener) {
        TextView tvAmapCode = findViewById(R.id.amap_code);
        TextView tvAmap = findViewById(R.id.amap);

        tvAmapCode.setOnClickListener(listener);
        tvAmap.setOnClickListener(listener);
    }
}
