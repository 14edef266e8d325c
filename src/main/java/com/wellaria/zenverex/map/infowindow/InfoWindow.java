/*
 * Builds and shows one popup at a time for a map marker inside an InfoWindowViewGroup. attach must
 * run first, because it supplies the container, the Context used for default views and the core
 * view. showInfoWindow looks up the marker in OverlayCache and checks a per-id enabled flag. It
 * then builds a view from that id's adapter, or from a default title-and-snippet layout, and
 * places it at the anchor rectangle's top centre plus the marker options' offsets. The fields
 * marker and currentMarkerId record what is shown: dismiss clears both unconditionally, while
 * removeInfoWindow acts only when the id resolves to the held marker.
 */
package com.wellaria.zenverex.map.infowindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenverex.map.engine.core.view.CoreView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.core.OverlayCache;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Objects;

public class InfoWindow implements CoreView.OnMarkerChangeListener {

    /**
     * Id of the marker whose popup was last shown successfully, or null when none is shown;
     * isInfoWindowShowing compares against it.
     */
    private String currentMarkerId;
    private CoreView coreView;
    private InfoWindowViewGroup viewGroup;
    /**
     * Marker being built or shown; createDefaultInfoWindow reads this field rather than a
     * parameter, so it must be set before a view is obtained.
     */
    private Marker marker;
    private HLLMap.OnInfoWindowClickListener clickListener;
    private Context context;

    //key = marker id
    private HashMap<String, HLLMap.InfoWindowAdapter> adapters = new HashMap<>();
    /**
     * Per-marker-id switch; an id with no entry counts as enabled.
     */
    private HashMap<String, Boolean> enabledStates = new HashMap<>();

    /**
     * Must be called before dismiss or showInfoWindow: dismiss dereferences viewGroup directly,
     * and showInfoWindow silently does nothing while it is null.
     */
    public void attach(InfoWindowViewGroup viewGroup, CoreView coreView) {
        this.viewGroup = viewGroup;
        this.context = viewGroup.getContext();
        this.coreView = coreView;
    }

    /**
     * Hides the container and forgets the shown marker whatever id is current.
     */
    public void dismiss() {
        viewGroup.hide();
        this.currentMarkerId = null;
        marker = null;
    }

    public void setOnInfoWindowClickListener(HLLMap.OnInfoWindowClickListener listener) {
        clickListener = listener;
    }

    /**
     * Prefers the adapter registered for the marker's id and falls back to the default layout when
     * there is no adapter or it returns null; the result is null only if the default layout also
     * refuses.
     */
    private View obtainInfoWindowView(Marker marker) {
        HLLMap.InfoWindowAdapter adapter = adapters.get(marker.getId());
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(marker);
            //如果view是从业务层传给弹窗的，需要先从原有viewGroup移出来，否则addView会报错
            ViewParent viewParent = view == null ? null : view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
        // The default layout depends on the marker field, which showInfoWindow has already set to
        // the target.
        if (view == null) {
            //调用默认弹窗
            view = createDefaultInfoWindow();
        }

        if (view != null) {
            //设置点击效果
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickListener is read at click time, so a listener set after the popup is
                    // shown still receives the click.
                    ArgusHookContractOwner.onViewClick(view);
                    if (clickListener != null) {
                        clickListener.onInfoWindowClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        return view;
    }

    /**
     * marker弹窗展示（指定id, 位置）
     */
    public void showInfoWindow(String id, RectF anchor) {
        // The marker field keeps the shown window's marker on an early return.
        Marker target = OverlayCache.getInstance().getMarker(id);
        // The enabled check comes before the null checks, so a disabled id returns without
        // touching the current popup even if another one is shown.
        if (!this.isInfoWindowEnabled(id)) {
            return;
        }
        if (viewGroup == null || target == null || anchor == null) {
            return;
        }
        // Saved so that a failed view build restores the previously shown marker instead of
        // leaving the target recorded.
        Marker previous = marker;
        marker = target;
        View infoView = obtainInfoWindowView(marker);
        if (infoView == null) {
            marker = previous;
            return;
        }
        // Offsets fall back to 0 when the marker has no options.
        int x = getOffsetX(marker.getOptions());
        int y = getOffsetY(marker.getOptions());

        viewGroup.showView(infoView, x, y, computeAnchor(anchor));
        // Set only after showView is called, so a failed attempt keeps the previous id.
        this.currentMarkerId = id;
    }

    private int getOffsetX(MarkerOptions options) {
        if (options == null) {
            return 0;
        }

        return options.getInfoWindowOffsetX();
    }

    private int getOffsetY(MarkerOptions options) {
        if (options == null) {
            return 0;
        }

        return options.getInfoWindowOffsetY();
    }

    public void setInfoWindowAdapter(String id, HLLMap.InfoWindowAdapter adapter) {
        adapters.put(id, adapter);
    }

    public void setInfoWindowEnabled(String markerId, boolean enable) {
        enabledStates.put(markerId, enable);
    }

    /**
     * An id never passed to setInfoWindowEnabled returns true.
     */
    public boolean isInfoWindowEnabled(String id) {
        Boolean enable = enabledStates.get(id);
        if (enable == null) {
            return true;
        }
        return enable;
    }

    /**
     * Passing null returns true while no popup is shown, because both sides are null.
     */
    public boolean isInfoWindowShowing(String id) {
        return Objects.equals(currentMarkerId, id);
    }

    public void removeInfoWindow(String id) {
        Marker target = OverlayCache.getInstance().getMarker(id);
        // The cached marker must be the same instance as the held one (reference comparison), so
        // an id for another marker leaves the popup alone.
        if (target == null || target != marker || viewGroup == null) {
            return;
        }
        viewGroup.hide();
        if (Objects.equals(currentMarkerId, id)) {
            currentMarkerId = null;
        }
        marker = null;
    }

    /**
     * Takes the horizontal centre and the top edge of the rectangle: left 10, right 30, top 50
     * gives 20 and 50, each passed through SizeUtil.dpToPx.
     */
    private Point computeAnchor(RectF rect) {
        Point point = new Point();
        point.x = SizeUtil.dpToPx(rect.left + (rect.right - rect.left) / 2);
        point.y = SizeUtil.dpToPx(rect.top);
        return point;
    }

    //----------------------------------------------------infoview----------------------------------------------------

    private View createDefaultInfoWindow() {
        // Needs both a title and a snippet; if either is empty, no default view is made and
        // showInfoWindow keeps the previous marker.
        if (marker == null) {
            return null;
        }
        if (TextUtils.isEmpty(marker.getTitle()) || TextUtils.isEmpty(marker.getSnippet())) {
            return null;
        }
        // Vertical white layout with the title above the snippet, each wrapping its content.
        LinearLayout ll = new LinearLayout(context);

        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(Color.WHITE);
        //居中显示
        ll.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

        TextView tv = new TextView(context);
        tv.setText(marker.getTitle());
        ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tv = new TextView(context);
        tv.setText(marker.getSnippet());

        ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return ll;
    }


}
