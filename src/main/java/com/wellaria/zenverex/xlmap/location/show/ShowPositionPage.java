/*
 * Shows a sent point of interest on an AMap map with a marker, its name and an address line, and
 * adds the user's distance to that line once a location fix arrives. The host must call onCreate
 * first, which inflates the layout, creates the MapView and binds the views. Only then may it call
 * init, which reads the option, configures the map and starts location; init needs the map and
 * views from onCreate. The lifecycle methods forward to the MapView and start or stop location.
 * onLocationChanged stores mLatestLocation, which setBottomAddress, the locate button and the
 * analytics calls all read.
 */
package com.wellaria.zenverex.xlmap.location.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.wellaria.zenverex.businesss.address.LocationAnalytics;
import com.wellaria.zenverex.businesss.address.ReportLogger;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.xlmap.common.http.LocationMapService;
import com.wellaria.zenverex.xlmap.common.model.LatLon;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.common.utils.Constants;
import com.wellaria.zenverex.xlmap.location.emun.DialogBackType;
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.CustomStyleMapUtils;
import com.wellaria.zenverex.xlsctx.utils.PermissionUtils;

public class ShowPositionPage implements IShowPosition, IHLLLocationListener {

    private static final String tag = "ShowPositionPage";
    /**
     * Only the first valid fix refreshes the address line and sends the type 1 view event; later
     * fixes just replace mLatestLocation.
     */
    private boolean isFirstLocation = true;

    private Context mContext;
    private Activity mActivity;
    private IShowPositionDelegate mDelegate;

    private AMap mMap;
    private MapView mMapView;

    private LatLon mLatestLocation;
    private LatLon mPoiLatLon;

    private TextView mPoiName;
    private TextView mPoiAddress;
    private ShowPositionOption mOption;
    private LocationMapService mLocationMapService;

    private MarkerOptions mMarkerOptions;
    private Marker poiMarker;

    /**
     * Bottom edge used at the last recentring. It starts at 0 and layouts with a bottom of 0 are
     * skipped, so the first real layout always recentres.
     */
    private int lastMapViewBottom;

    private SendPositionInfoEntity mSendPositionInfoEntity;

    /**
     * layoutRes is not used. The application context serves strings, permission checks and the
     * location service; the Activity is kept for finish and isFinishing.
     */
    public ShowPositionPage(Activity activity, final int layoutRes) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * The options are built once, with an icon chosen by biz type and a z-index of 5. Later calls
     * only move their position and add a new marker, and poiMarker holds just the latest one.
     */
    private void drawPoiMarker(LatLon latLon) {
        LogManager.getInstance().log(tag, "drawPoiMarker");
        if (latLon == null) return;
        if (mMarkerOptions == null) {
            mMarkerOptions = new MarkerOptions();
            mMarkerOptions.position(new LatLng(latLon.getLat(), latLon.getLon()));
            if (DelegateContext.getBizType() == 21) {
                mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_route_start));
            } else {
                mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_send_pos_poi));
            }
            mMarkerOptions.zIndex(5);
        } else {
            mMarkerOptions.position(new LatLng(latLon.getLat(), latLon.getLon()));
        }
        poiMarker = mMap.addMarker(mMarkerOptions);
        LogManager.getInstance().log(tag, "drawPoiMarker-addMarker.");
    }

    /**
     * Only the marker held in poiMarker is destroyed.
     */
    private void deletePoiMarker() {
        LogManager.getInstance().log(tag, "deletePoiMarker");
        if (poiMarker != null) poiMarker.destroy();
    }

    private void initMap() {
        LogManager.getInstance().log(tag, "initMap...");
        // Zoom is bounded to 3..20, which contains the fixed level 18 used by both camera moves.
        mMap.setMaxZoomLevel(20f);
        mMap.setMinZoomLevel(3f);
        LogManager.getInstance().log(tag, "setZoomLevel...");

        UiSettings mapSetting = mMap.getUiSettings();
        if (mapSetting != null) {
            mapSetting.setScaleControlsEnabled(false); // 比例尺
            mapSetting.setZoomControlsEnabled(false);// 缩放按钮
            mapSetting.setRotateGesturesEnabled(false); // 旋转
            mapSetting.setCompassEnabled(false);        // 指南针
            mapSetting.setTiltGesturesEnabled(false);   //倾斜手势

            mapSetting.setZoomGesturesEnabled(true);// 缩放手势
            mapSetting.setGestureScaleByMapCenter(true);
        }

        //当地图准备完毕后调用
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                if (mMapView == null) return;
                // Centres at zoom 18 on the point of interest, or on
                // Constants.PICK_DEFAULT_MAP_CENTER when it has no coordinate.
                if (mPoiLatLon == null) {
                    moveMapToLatLonDefaultZoom(Constants.PICK_DEFAULT_MAP_CENTER);
                } else {
                    moveMapToLatLonDefaultZoom(new LatLng(mPoiLatLon.getLat(), mPoiLatLon.getLon()));
                }
            }
        });

        /* keep the map's center point in the middle of the view whenever its height changes */
        mMapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A bottom of 0 means the view has no height yet. Only a change of bottom
                // recentres, so a width-only change keeps the old centre. For a 1080 by 1600 view
                // at the origin, the centre becomes 540, 800.
                if (bottom == 0) return;
                if (lastMapViewBottom != bottom) {
                    if (mMap == null) return;
                    LogManager.getInstance().log(tag, "initMap setPointToCenter...");
                    mMap.setPointToCenter(right / 2, bottom / 2);
                    lastMapViewBottom = bottom;
                }
            }
        });

    }

    private void initOption(ShowPositionOption option) {
        LogManager.getInstance().log(tag, "initOption ..." + JsonUtils.toJson(option));
        mSendPositionInfoEntity = option.getSendPositionInfoEntity();
        // Without an entity, mPoiLatLon stays null, so the map load falls back to the default
        // centre.
        if (mSendPositionInfoEntity == null) return;
        this.mPoiLatLon = mSendPositionInfoEntity.getPoiLatLon();
        mPoiName.setText(mSendPositionInfoEntity.getPoiName());
        setBottomAddress();
        drawPoiMarker(mPoiLatLon);
        // Without fine location permission, the view event is tracked at once with type 2. init
        // starts location only after this call, so on the first init the user coordinate string is
        // empty.
        if (!PermissionUtils.isGrantedPermission(mContext, "android.permission.ACCESS_FINE_LOCATION"))
            //无权限查看
            LocationAnalytics.trackLocationInfoView(
                    mSendPositionInfoEntity.getOrderId(),
                    2,
                    mOption.getMsgId(),
                    getUserLatLon(),
                    mSendPositionInfoEntity);
        // Sent on every init with a non-null entity, whether or not permission is granted.
        ReportLogger.reportShowPosition(
                "show_position_show",
                option.getMsgId(),
                mSendPositionInfoEntity);

    }

    private void initLocation() {
        LogManager.getInstance().log(tag, "initLocation...");
        // The client is always created so that onResume and the locate button can use it, but
        // fixes are requested only when permission is granted.
        mLocationMapService = new LocationMapService(mContext);
        mLocationMapService.setLocationStyle(mMap, null);
        mLocationMapService.initLocationClient(this, "im_show");
        if (PermissionUtils.isGrantedPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
            mLocationMapService.startLocation();
        }
    }

    @Override
    public void onLocationChanged(HLLLocation aMapLocation) {
        // Drops null fixes, non-zero error codes, fixes that arrive before onCreate or while the
        // Activity is finishing, and coordinates equal to Double.MIN_VALUE, which are treated as
        // missing.
        if (aMapLocation == null) return;
        if (aMapLocation.getErrorCode() != 0) return;
        if (mMapView == null) return;
        if (mActivity.isFinishing()) return;
        if (aMapLocation.getLatitude() == Double.MIN_VALUE || aMapLocation.getLongitude() == Double.MIN_VALUE)
            return;
        mLatestLocation = new LatLon(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (isFirstLocation) {
            isFirstLocation = false;
            setBottomAddress();
            // Sent only when an entity exists, as the type 1 counterpart of the type 2 event from
            // initOption.
            if (mSendPositionInfoEntity != null)
            LocationAnalytics.trackLocationInfoView(
                    mSendPositionInfoEntity.getOrderId(),
                    1,
                    mOption.getMsgId(),
                    getUserLatLon(),
                    mSendPositionInfoEntity);
        }
    }

    private String getUserLatLon() {
        // Returns an empty string before the first fix; otherwise it passes longitude before
        // latitude to CommonUtils.lonLatToString.
        if (mLatestLocation == null) {
            return "";
        }
        return CommonUtils.lonLatToString(
                mLatestLocation.getLon(),
                mLatestLocation.getLat());
    }

    @Override
    public void onProviderStatusChange(String provider, int status, Bundle extras) {

    }

    private void initView(ViewGroup container) {
        container.findViewById(R.id.mbsp_show_pos_back_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                mActivity.finish();
            }
        });
        View locationBtn = container.findViewById(R.id.mbsp_show_pos_location_btn);
        locationBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // A denied permission shows the permission dialog only when the location service
                // exists; otherwise the code goes on to the fix check. Without a fix, the
                // net-error dialog shows and the failure is tracked. With a fix, the address line
                // is refreshed and the camera animates to the point of interest, not to the user.
                if (!PermissionUtils.isGrantedPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") && mLocationMapService != null) {
                    mDelegate.showPermissionErrorDialog(mContext.getString(R.string.mbsp_send_position_location_exception), DialogBackType.TYPE_CANCEL);
                } else {
                    if (mLatestLocation == null) {
                        mDelegate.showNetErrorDialog(mContext.getString(R.string.mbsp_send_position_location_fail), DialogBackType.TYPE_CANCEL);
                        LocationAnalytics.trackLocationAccessErrorView("地图展开页-location_infopage");
                    } else {
                        setBottomAddress();
                        moveMapToPoiLatLon();
                    }
                }
            }
        });
        // Biz type 21 selects alternate icons here, as it does for the POI marker.
        if (DelegateContext.getBizType() == 21) {
            locationBtn.setBackgroundResource(R.drawable.mbsp_ic_user_location);
        } else {
            locationBtn.setBackgroundResource(R.drawable.mbsp_ic_location);
        }
        mPoiName = container.findViewById(R.id.mbsp_show_pos_name);
        mPoiAddress = container.findViewById(R.id.mbsp_show_pos_address);
    }

    public static int getLayoutId() {
        return R.layout.mbsp_show_position_page;
    }

    @Override
    public void init(final ShowPositionOption option, IShowPositionDelegate mDelegate) {
        LogManager.getInstance().log(tag, "init...");
        // Both arguments are required. initOption fills the views and draws the marker before the
        // map listeners are set. initLocation runs last, so the first fix finds the entity and
        // views in place.
        if (option == null || mDelegate == null) {
            throw new RuntimeException("ShowPositionOption and IShowPositionDelegate is not can null!");
        }
        this.mDelegate = mDelegate;
        this.mOption = option;
        initOption(option);
        initMap();
        initLocation();
    }

    private void moveMapToLatLonDefaultZoom(LatLng latLng) {
        LogManager.getInstance().log(tag, "moveMapToLatLonDefaultZoom-moveCamera");
        // moveCamera jumps straight to the target, while moveMapToPoiLatLon animates there.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                18f));
    }

    private void moveMapToPoiLatLon() {
        // Does nothing when the point of interest has no coordinate.
        if (mPoiLatLon == null) return;
        final LatLng latLng = new LatLng(mPoiLatLon.getLat(), mPoiLatLon.getLon());
        LogManager.getInstance().log(tag, "moveMapToLatLonDefaultZoom-animateCamera");
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                18f));
    }

    private void setBottomAddress() {
        if (mSendPositionInfoEntity == null) return;
        String poiAddress = mSendPositionInfoEntity.getPoiAddress();
        // The distance prefix appears only when there is both a user fix and a POI coordinate;
        // otherwise the plain address is shown.
        if (mLatestLocation != null) {
            if (mSendPositionInfoEntity.getPoiLatLon() != null) {
                LatLon poiLatLng = mSendPositionInfoEntity.getPoiLatLon();
                // calculateLineDistance returns metres as a float and the cast truncates it: 250.7
                // shows "250m | ", and 99.9 becomes 99 and shows "<100m | ".
                int disInt = (int) AMapUtils.calculateLineDistance(new LatLng(mLatestLocation.getLat(), mLatestLocation.getLon()),
                        new LatLng(poiLatLng.getLat(), poiLatLng.getLon()));
                String distance = String.valueOf(disInt);
                poiAddress = (disInt < 100 ? "<100m | " : distance + "m | ") + poiAddress;
            }
        }
        mPoiAddress.setText(poiAddress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {
        View.inflate(mContext, getLayoutId(), container);
        LogManager.getInstance().log(tag, "onCreate ..." + this);
        mMapView = container.findViewById(R.id.mbsp_show_pos_mapview);
        mMapView.onCreate(savedInstanceState);
        LogManager.getInstance().log(tag, "MapView onCreate over..." + this);
        // mMap and the text views bound by initView are what init later uses, so this method has
        // to run before init.
        mMap = mMapView.getMap();
        CustomStyleMapUtils.setMapCustomStyleByBytes(mContext, mMap);
        initView(container);
    }

    @Override
    public void onDestroy() {
        LogManager.getInstance().log(tag, "onDestroy ..." + this);
        // Releases the map view, then the location client, then the marker; each step first checks
        // that its object was created.
        if (mMapView != null) {
            mMapView.onDestroy();
            LogManager.getInstance().log(tag, "MapView onDestroy over..." + this);
        }
        if (mLocationMapService != null) {
            mLocationMapService.destroy();
        }
        deletePoiMarker();
    }

    @Override
    public void onPause() {
        LogManager.getInstance().log(tag, "onPause ..." + this);
        // Location updates stop before the map view pauses; onResume starts them again.
        if (mLocationMapService != null) {
            mLocationMapService.stopLocation();
        }

        if (mMapView != null) {
            mMapView.onPause();
            LogManager.getInstance().log(tag, "MapView onPause over..." + this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogManager.getInstance().log(tag, "onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        LogManager.getInstance().log(tag, "onResume ..." + this);
        if (mMapView != null) {
            mMapView.onResume();
            LogManager.getInstance().log(tag, "MapView onResume over..." + this);
        }
        // The else branch also runs when the location service has not been created yet, which
        // happens before init. It shows the permission dialog and tracks the denial on every
        // resume without permission.
        if (PermissionUtils.isGrantedPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") && mLocationMapService != null) {
            mLocationMapService.startLocation();
        } else {
            mDelegate.showPermissionErrorDialog(mContext.getString(R.string.mbsp_send_position_location_exception), DialogBackType.TYPE_CANCEL);
            LocationAnalytics.trackPermissionDeniedView("地图展开页-location_infopage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogManager.getInstance().log(tag, "onSaveInstanceState");
    }
}
