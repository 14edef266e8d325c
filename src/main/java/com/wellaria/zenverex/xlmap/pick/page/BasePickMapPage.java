/*
 * Shared base for map address-picking pages, driven by the owning activity through the
 * IBusinessLifecycle callbacks. onCreate inflates the base layout into the given container,
 * creates the map view with the subclass's pick options, finds the bubble and guide-point views,
 * then hands the map container to the subclass through initContainer. onResume, onPause and
 * onDestroy forward to the map view, and onDestroy also clears the main-thread handler. Subclasses
 * supply the current address and the options. The bubble helpers and updatePointLayout use views
 * found in onCreate, so onCreate must run before them.
 */
package com.wellaria.zenverex.xlmap.pick.page;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.ScreenUtil;
import com.wellaria.zenverex.xlmap.base.ExtensionKey;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.base.utils.HostUtils;
import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;
import com.wellaria.zenverex.xlmap.pick.R;
import com.wellaria.zenverex.xlmap.pick.map.PickMap;
import com.wellaria.zenverex.xlmap.pick.map.PickMapView;
import com.wellaria.zenverex.xlmap.pick.map.PickOptions;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.view.PointBubbleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class BasePickMapPage implements IBusinessLifecycle {

    public static final int DEFAULT_MAP_ZOOM = 17;

    /**
     * Null until onCreate runs; the lifecycle forwards check it for null, so calling them earlier
     * does nothing.
     */
    public PickMapView mapView;
    /**
     * Holds the container passed to onCreate, not the inflated layout; updatePointLayout posts to
     * it and measures it.
     */
    public ViewGroup rootView;
    public final Activity activity;
    /**
     * Application context, used for the location service, inflation and the permission check; the
     * debug dialog uses activity instead.
     */
    public final Context context;
    public LocationManager locationManager;
    public PickMap pickMap;
    public PointBubbleView pointBubbleView;
    private View mapGuideCenterPoint;

    /**
     * Bound to the main looper; onDestroy removes every pending callback and message on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public BasePickMapPage(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The debug dialog in onCreate shows this value, or the text "null" when it returns null.
     */
    public abstract MapStop getCurrentAddress();

    public abstract void initContainer(ViewGroup container, Bundle savedInstanceState);

    public abstract PickOptions getPickOptions();

    public boolean isCurrentStopInOpenCity(MapStop stop, int type) {
        // A null stop sends a null city id to the open-city check instead of failing here.
        return PickAddressLocationUtils.isCityOpen(stop != null ? stop.cityId : null, type);
    }

    /**
     * Stops the bubble animation first, then hides the bubble window.
     */
    public void cancelPointBubbleAnim() {
        pointBubbleView.cancelBubbleAnim();
        setBubbleWindowState(false);
    }

    public void setBubbleWindowState(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden bubble also gives up its layout space.
        pointBubbleView.setBubbleVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isBubbleWindowVisible() {
        return pointBubbleView.isBubbleWindowVisible();
    }

    public boolean isFinishing() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean isHasLocationPermission(){
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionDialogShowing() {
        try {
            // Reads a host-provided flag with false as its default; a null value, or any exception
            // while reading it, gives false.
            Object keepPostion = XLDelegateContext.getBaseDelegateManager()
                    .getExtension(ExtensionKey.PERMISSION_DIALOG_SHOWING, Boolean.class, false);
            if (keepPostion == null) {
                return false;
            }
            return (Boolean) keepPostion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isSamePoint(LatLng first, LatLng second){
        if (first == null || second == null){
            return false;
        }
        // Both latitude and longitude must differ by strictly less than 0.000002 degrees, so 30.0
        // and 30.0000015 match but 30.0 and 30.000003 do not; a null argument gives false.
        return Math.abs(first.getLatitude() - second.getLatitude()) < 0.000002 &&
                Math.abs(first.getLongitude() - second.getLongitude()) < 0.000002;
    }


    @Override
    public void onCreate(ViewGroup container, Toolbar toolbar, Bundle savedInstance) {
        rootView = container;
        View rootView = View.inflate(context, R.layout.mbsp_pick_map_base_page, null);

        // Index 0 puts the base layout beneath any children the container already has, so they
        // draw on top of the map.
        container.addView(rootView, 0);

        ViewGroup mapContainer = container.findViewById(R.id.pick_map_container);
        mapView = container.findViewById(R.id.pick_map_view);
        // getPickOptions is called here, before initContainer, so a subclass must already be able
        // to return its options.
        mapView.onCreate(savedInstance, MapType.MAP_TYPE_GD, getPickOptions());
        // Taken only after mapView.onCreate, because that call builds the map.
        pickMap = mapView.getPickMap();

        pointBubbleView = container.findViewById(R.id.mbsp_pick_big_point);
        mapGuideCenterPoint = container.findViewById(R.id.map_pick_guide_center_point);

        // Runs last, so the subclass can already use mapView, pickMap and pointBubbleView when it
        // sets up its own views.
        initContainer(mapContainer, savedInstance);

        boolean isPro = "prd".equals(
                HostUtils.getEnv(BaseDelegateManager.getInstance().getApiUrl()));
        // The debug click dialog is attached only in snapshot builds whose API host environment is
        // not "prd".
        if (AppUtil.isSnapshot() && !isPro) {
            mapView.setDebugClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArgusHookContractOwner.hookViewOnClick(v);
                    MapStop address = getCurrentAddress();
                    // The dialog is built with the activity, not the application context held in
                    // context.
                    new AlertDialog.Builder(activity).setTitle("当前地址")
                            .setMessage(address == null ? "null" : address.toString())
                            .create().show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (handler != null) {
            // A null token removes all pending work on this handler, so nothing it posted runs
            // after the page is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void updatePointLayout(final int bubbleHeight) {
        // Heights of zero or less are ignored, and the guide point stays where it is.
        if (bubbleHeight <= 0) {
            return;
        }
        if (!isFinishing()) {
            // Posted so it runs after the pending layout pass. The finishing state and views are
            // checked again because the page may close before it runs.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (pickMap == null || isFinishing() || mapGuideCenterPoint == null) {
                        return;
                    }
                    int offset = bubbleHeight / 2;
                    int width =
                            rootView.getWidth() <= 0 ? ScreenUtil.getScreenWidth() : rootView.getWidth();
                    int x = width / 2;
                    // The cast assumes the guide point sits inside a ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) mapGuideCenterPoint.getLayoutParams();
                    layoutParams.topMargin = offset;
                    mapGuideCenterPoint.setLayoutParams(layoutParams);
                    pickMap.setPointToCenter(x, offset);
                }
            });
        }

    }
}
