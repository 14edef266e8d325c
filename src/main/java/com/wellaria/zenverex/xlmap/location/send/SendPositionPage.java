/*
 * Runs a map page where the user picks a nearby place and sends it as a map snapshot together with
 * the place's details. The host calls onCreate first, which inflates the layout, creates the map
 * and builds the drawer and list. It then calls init, which needs mMap and mMapView from onCreate
 * to set up the map and location. onResume starts location and arms a three-second timeout. The
 * first valid fix presses the location button, which requests reverse geocoding, and
 * handleRGeoResult fills the POI list, sizes the bottom drawer and marks the first place. Tapping
 * a row moves the marker; the send button captures the map, saves a JPEG and passes a
 * SendPositionInfoEntity to the delegate.
 */
package com.wellaria.zenverex.xlmap.location.send;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wellaria.zenverex.businesss.address.LocationAnalytics;
import com.wellaria.zenverex.businesss.address.ReportLogger;
import com.wellaria.zenverex.businesss.address.ThrottledItemClickListener;
import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.ImageUtil;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmap.common.http.LocationMapService;
import com.wellaria.zenverex.xlmap.common.http.RGeoCompoundService;
import com.wellaria.zenverex.xlmap.common.model.LatLon;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.common.utils.Constants;
import com.wellaria.zenverex.xlmap.location.adapter.SendPositionPoiAdapter;
import com.wellaria.zenverex.xlmap.location.model.SendPositionInfoEntity;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.utils.CustomStyleMapUtils;
import com.wellaria.zenverex.xlsctx.utils.PermissionUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The page is also its own bottom-sheet callback (onStateChanged, onSlide) and location listener
 * (onLocationChanged). initBottomDrawer registers it with the drawer and initLocation registers it
 * with the location client, and onDestroy removes the drawer registration.
 */
public class SendPositionPage extends BottomSheetBehavior.BottomSheetCallback implements ISendPosition, IHLLLocationListener {

//    日志TAG
    private static final String tag = "SendPositionPage";
//    Handler消息what值（定位超时逻辑）
    public final int HANDLER_WHAT = 100;
//    定位超时时间，默认3000
    public final int DEFAULT_LOADING_TIME = 3000;
//    定位到当前位置的缩放级别，默认18
    public static final int DEFAULT_MAP_ZOOM = 18;
//    底部抽屉默认高度322
    public static final int DEFAULT_DRAWER_HEIGHT = 322;
//    底部抽屉发送位置按钮层高度72
    public static final int SEND_BTN_LAYOUT_HEIGHT = 72;

    /**
     * This dp value is subtracted together with SEND_BTN_LAYOUT_HEIGHT from DEFAULT_DRAWER_HEIGHT:
     * 322 − 10 − 72 = 240 dp of list height when there are at most three POIs.
     */
    public static final int DRAWER_HANDLE_TOTAL_HEIGHT = 10;


    /**
     * This holds the bottom edge of the map view from the last re-centering. It starts at 0, so
     * the first non-zero layout always re-centers, and later layouts with the same bottom are
     * skipped.
     */
    private int lastMapViewBottom;

    /**
     * The method is static so the layout id is known without an instance. onCreate inflates this
     * layout straight into the host container.
     */
    public static int getLayoutId() {
        return R.layout.mbsp_send_position_page;
    }

    //   回调接口
    private ISendPositionDelegate mDelegate;
//   构造时传入的Activity
    private Activity mActivity;
//   初始化参数类
    private SendPositionOption mOption;
//    逆地理服务
    private RGeoCompoundService mRGeoCompoundService;
//    定位服务
    private LocationMapService mLocationMapService;

//   订单ID，后面用于业务数据上报
    private String mOrderId;
//   从参数中拿到的初始化定位位置
    private LatLon mInitLocation;
//   是否首次定位
    private boolean isFirstLocation = true;

    /**
     * The behavior is bound to the drawer view in initBottomDrawer. onDestroy sets it to null
     * after removing this page as a callback.
     */
    private BottomSheetBehavior<View> mBottomSheetBehavior;
    private View mBottomDrawerLayout;
    private ConstraintLayout mEmptyViewLayout;
    private Group mShowEmptyView;
    private TextView mEmptyFont;
    private RecyclerView mRecyclerView;
    private View mSendBtnLayout;
    private View mLocationBtn;
    private View mUserSendBtn;
    private View mDriverSendBtn;
    private View mDrawerHandle;
    private View mWhiteBg;
    private TextureMapView mMapView;
    private AMap mMap;

    /**
     * The handler is created in onCreate and carries only the location timeout message. onDestroy
     * cancels it and sets it to null.
     */
    private PageHandler mHandler;
//   选中POI的Marker
    private Marker poiMarker;
//   Marker参数类
    private MarkerOptions mMarkerOptions;
//   逆地理返回的POI列表
    private ArrayList<RGeoEntity.AddressComponentBean.PoisBean> mPoiList;
//   RecycleView的适配器
    private SendPositionPoiAdapter mAdapter;
//   逆地理返回的Entity
    private RGeoEntity mRGeoEntity;
//   最新定位点
    private LatLon mLatestLocation;
//   当前选中的POI
    private RGeoEntity.AddressComponentBean.PoisBean mSelectPoi;
//  构造时传入Activity的ApplicationContext
    private Context mContext;

    /**
     * The handler runs on the main looper and reaches the page through a SoftReference, so a
     * pending delayed message does not hold the page strongly. When the timeout fires, it treats
     * location as failed. It shows the empty state, hides the progress dialog and reports a
     * network error if the device is offline. Each step is skipped if the reference, the page or
     * the delegate is gone.
     */
    public static class PageHandler extends Handler {

        public final SoftReference<SendPositionPage> pageRef;

        public PageHandler(SendPositionPage sendPositionPage) {
            super(Looper.getMainLooper());
            pageRef = new SoftReference<>(sendPositionPage);
        }

        /**
         * This static accessor lets onDestroy clear the handler's reference, so a message already
         * in the queue finds null and returns early.
         */
        public static SoftReference<SendPositionPage> getPageRef(PageHandler handler) {
            return handler.pageRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pageRef == null) {
                return;
            }

            SendPositionPage sendPositionPage = pageRef.get();
            if (sendPositionPage == null) {
                return;
            }

            if (sendPositionPage.mDelegate == null) {
                return;
            }

//              所有回调要在触发逻辑前判断，释放内存后为空时返回
            try {
                // Clearing the flag means that a fix arriving after the timeout only updates
                // mLatestLocation. It no longer presses the location button automatically.
                sendPositionPage.isFirstLocation = false;
                sendPositionPage.handleRGeoResult(null);
                sendPositionPage.mDelegate.hideProgressDialog();
                // The dialog appears only when the device is offline. With network available, the
                // "no data" empty view from handleRGeoResult(null) is the only feedback.
                if (!DeviceUtils.isNetworkAvailable()) {
                    if (sendPositionPage.mContext != null) {
                        sendPositionPage.mDelegate.showNetErrorDialog(sendPositionPage.mContext.getString(R.string.mbsp_send_position_net_fail), 1);
                        LocationAnalytics.trackLocationAccessErrorView("选址页-location_selectpage");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The constructor only stores the activity and its application context. The context is later
     * used for strings, dp conversion and file directories. No views are touched until onCreate.
     */
    public SendPositionPage(Activity activity, int layoutID) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * 初始化参数
     * @param sendPositionOption 选址页初始化数据
     * @param delegate 回调接口
     */
    @Override
    public void init(SendPositionOption sendPositionOption, ISendPositionDelegate delegate) {

        // Both arguments are required. The exception is thrown before any field is set, so a
        // failed call leaves the page unchanged.
        if (sendPositionOption == null || delegate == null) {
            throw new RuntimeException(" SendPositionOption and ISendPositionDelegate is not can null!");
        }

        LogManager.getInstance().log(tag, "init... " + JsonUtils.toJson(sendPositionOption));

        // The delegate and option must be set before initOption, because initOption reads the
        // order id from mOption rather than from its parameter.
        this.mDelegate = delegate;
        this.mOption = sendPositionOption;

        // The reverse geocoding service exists only from here on, so requestRGeo must not run
        // before init.
        mRGeoCompoundService = new RGeoCompoundService();
        initOption(sendPositionOption);
//        初始化地图
        initMap();
//        初始化定位
        initLocation();

    }

    /**
     * 初始化UI，底部抽屉
     * @param container 页面布局的父容器
     * @param toolbar 选择poi组件自带的toolBar
     * @param savedInstanceState onCreate()中回传的参数
     */
    @Override
    public void onCreate(ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {

        View.inflate(mContext, getLayoutId(), container);
        LogManager.getInstance().log(tag, "onCreate...  " + this + "");
        mMapView = container.findViewById(R.id.mbsp_send_pos_mapview);
        mMapView.onCreate(savedInstanceState);
        LogManager.getInstance().log(tag, "mMapView onCreate over...  " + this + "");
        mMap = mMapView.getMap();
//      地图自定义样式初始化
        CustomStyleMapUtils.setMapCustomStyleByBytes(mContext, mMap);
        mHandler = new PageHandler(this);
        initView(container);
    }

    /**
     * 请求逆地理
     * @param latestLocation 定位服务提供的初始点
     */
    private void requestRGeo(LatLon latestLocation) {

        LogManager.getInstance().log(tag, "requestRGeo...  " + JsonUtils.toJson(latestLocation));

        // The progress dialog shown here is hidden in both the success and the error callbacks.
        mDelegate.showProgressDialog();
        // The position string is built longitude first, while the LatLng passed below takes
        // latitude first.
        String postion = CommonUtils.lonLatToString(latestLocation.getLon(), latestLocation.getLat());
//        逆地理请求参数
        HashMap<String, String> params = mRGeoCompoundService.createRGeoParams(postion, String.valueOf(1000));

        // The callbacks can arrive after the page has closed. Each one checks the activity first;
        // onDestroy sets mActivity to null, so late results are dropped.
        mRGeoCompoundService.reverseGeocodeReqWithThirdLib(mActivity, new LatLng(latestLocation.getLat(), latestLocation.getLon()), params, true, new CallBack() {
            @Override
            public void succeed(Object object) {
                handleRGeoEntity((RGeoEntity) object);
            }

            private void handleRGeoEntity(RGeoEntity object) {

                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
//                    所有回调要在触发逻辑前判断，释放内存后为空时返回
                    return;
                }

                if (mDelegate != null) {
                    mDelegate.hideProgressDialog();
                }

                handleRGeoResult(object);

            }

            @Override
            public void error(int i) {

//                所有回调要在触发逻辑前判断，释放内存后为空时返回
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }

                // The list is cleared before the dialog, so a null entity shows the "no data"
                // empty view behind the location failure dialog.
                handleRGeoResult(null);
                if (mDelegate != null) {
                    mDelegate.hideProgressDialog();
                    mDelegate.showNetErrorDialog(mContext.getString(R.string.mbsp_send_position_location_fail), 1);
                    LocationAnalytics.trackLocationAccessErrorView("选址页-location_selectpage");
                }
            }
        });
    }

    /**
     * 处理逆地理数据
     * @param rGeoEntity 逆地理Entity
     */
    private void handleRGeoResult(RGeoEntity rGeoEntity) {
        // This is the single place where reverse geocoding results reach the UI, and a null
        // argument means failure. Each call clears the selection and the list first, so POIs from
        // an earlier result never remain. The method then takes either the empty branch or the
        // branch that selects the first POI.
        LogManager.getInstance().log(tag, "handleRGeoResult...  " + "");
        this.mRGeoEntity = rGeoEntity;
        mSelectPoi = null;
        mPoiList.clear();
        if (rGeoEntity != null && rGeoEntity.getAddressComponent() != null && rGeoEntity.getAddressComponent().getPois() != null && rGeoEntity.getAddressComponent().getPois().size() != 0) {
            List<RGeoEntity.AddressComponentBean.PoisBean> pois = rGeoEntity.getAddressComponent().getPois();

            mPoiList.addAll(pois);

        }
//      适配器数据刷新
        mAdapter.setSelectedPosition(0);
        // Row 0 is highlighted in advance to match mSelectPoi, which is set to the first POI
        // further down when the list is not empty.
        mAdapter.notifyDataSetChanged();

        // With no POIs, the drawer is locked collapsed, its handle is hidden, and only the empty
        // view shows. The camera still jumps to the geocoded point when the entity has one.
        if (mPoiList.isEmpty()) {
//            地图相关数据刷新
            deletePoiMarker();
//            抽屉面板内容数据刷新
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mBottomSheetBehavior.setDraggable(false);
            mDrawerHandle.setVisibility(View.INVISIBLE);
//            抽屉面板内容Layout显示控制
            mEmptyViewLayout.setVisibility(View.VISIBLE);
            mShowEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mSendBtnLayout.setVisibility(View.GONE);
            mWhiteBg.setVisibility(View.GONE);
            // For example, a failed request (null entity) shows no_data. A successful request that
            // returned zero POIs shows no_poi.
            mEmptyFont.setText(mRGeoEntity == null ?
                    R.string.mbsp_send_position_no_data :
                    R.string.mbsp_send_position_no_poi);
            if (mRGeoEntity != null && mRGeoEntity.getLatLng() != null) {
                moveMapToLatLonDefaultZoom(mRGeoEntity.getLatLng());
            }
            return;
        }

//      选中Item处理
        RGeoEntity.AddressComponentBean.PoisBean poisBean = mPoiList.get(0);

        // A null first entry returns with mSelectPoi still null and the drawer left as it was.
        // Pressing send then ends in the failure toast.
        if (poisBean == null) {
            return;
        }

        mSelectPoi = poisBean;

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
//            抽屉面板内容数据刷新
        mBottomSheetBehavior.setDraggable(true);
        mDrawerHandle.setVisibility(View.VISIBLE);
        mWhiteBg.setVisibility(View.VISIBLE);
//        抽屉面板Recycle View高度限制
        if (mPoiList.size() > 5) {
            // With more than five POIs, unit is one third of the screen width, rounded up to even,
            // and the list height is width − unit − 72dp. For example, a width of 1080 px gives
            // unit 360, and 72dp at density 3 is 216 px, so 1080 − 360 − 216 = 504 px. With four
            // or five POIs, the height keeps its previous value and the drawer stays draggable.
            int unitHeight = DisplayUtils.getScreenWidth(mContext) / 3;
            if (unitHeight % 2 != 0) {
                unitHeight += 1;
            }
            int targetSize = DisplayUtils.getScreenWidth(mContext) - unitHeight - DisplayUtils.dp2px(mContext,72f);
            setRecyclerViewHeight(targetSize);
        } else if (mPoiList.size() <= 3) {
            // This sets 240 dp (322 − 10 − 72), so up to three rows sit above the send button
            // without the drawer moving.
            setRecyclerViewHeight(DisplayUtils.dp2px(mContext, DEFAULT_DRAWER_HEIGHT - DRAWER_HANDLE_TOTAL_HEIGHT - SEND_BTN_LAYOUT_HEIGHT));
            //            抽屉面板的poi数量不超过3条时，抽屉面板不允许拖动
            mBottomSheetBehavior.setDraggable(false);
            mDrawerHandle.setVisibility(View.INVISIBLE);
        }
//            抽屉面板内容Layout显示控制
        mEmptyViewLayout.setVisibility(View.GONE);
        mShowEmptyView.setVisibility(View.GONE);
        mSendBtnLayout.setVisibility(View.VISIBLE);
        // The list scrolls back to the top so the highlighted first row is visible after each new
        // result.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setVisibility(View.VISIBLE);
//            地图相关数据刷新
        deletePoiMarker();
        drawPoiMarker(poisBean);
        moveMapToLatLonDefaultZoom(CommonUtils.stringToLatLng(poisBean.getLocation()));
//            位置源曝光
        LocationAnalytics.trackSelectLocationView(mOrderId,getUserLatLon(),mRGeoEntity);

    }

    /**
     * Both call sites run this just before drawPoiMarker, and onDestroy runs it as well.
     */
    private void deletePoiMarker() {
//    移除已有的POI Marker
        if (poiMarker != null) {
            LogManager.getInstance().log(tag, "marker destroy...  " + "");
            poiMarker.destroy();
        }
    }

    private void drawPoiMarker(RGeoEntity.AddressComponentBean.PoisBean poisBean) {
        if (poisBean == null) {
            return;
        }
        LogManager.getInstance().log(tag, "drawPoiMarker...  " + "");
//        MarkerOptions只在首次创建，之后复用并更新位置
        if (mMarkerOptions == null) {
            // The options are built on the first draw only, with the icon picked by biz type 21
            // and a z-index of 5. Later draws only move the position, so the icon chosen first
            // stays for the page's lifetime.
            mMarkerOptions = new MarkerOptions();
            mMarkerOptions.position(CommonUtils.stringToLatLng(poisBean.getLocation()));
            if (DelegateContext.getBizType() == 21) {
                mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_route_start));
            } else {
                mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_send_pos_poi));
            }
            mMarkerOptions.zIndex(5);
        } else {
            mMarkerOptions.position(CommonUtils.stringToLatLng(poisBean.getLocation()));
        }
        LogManager.getInstance().log(tag, "addMarker...  " + this + "");
        // Each call adds a new marker from the shared options. The previous marker has to be
        // destroyed by the caller.
        poiMarker = mMap.addMarker(mMarkerOptions);
    }

    /**
     * 把传递过来的初始化参数放进变量
     * @param sendPositionOption 初始化参数
     */
    private void initOption(SendPositionOption sendPositionOption) {
        LogManager.getInstance().log(tag, "initOption... " + JsonUtils.toJson(sendPositionOption));
        // onMapLoaded uses this location as the camera target until the first fix arrives.
        mInitLocation = sendPositionOption.getGcjLatLon();
        mOrderId = mOption.getOrderId();
//        曝光事件
        LatLon initLocation = mInitLocation;
        // The page-shown report sends an empty string when the option has no initial location.
        ReportLogger.reportSendPositionIn("send_position_show",
                initLocation == null ? "" : initLocation.toString(), mOrderId);
    }

    private void initMap() {
        LogManager.getInstance().log(tag, "initMap... " + "");
        // The zoom range is 3 to 20, and DEFAULT_MAP_ZOOM (18) lies inside it.
        mMap.setMaxZoomLevel(20);
        mMap.setMinZoomLevel(3);
        LogManager.getInstance().log(tag, "setZoomLevel... " + "");
//        MapView内参数和控件初始化
        UiSettings uiSettings = mMap.getUiSettings();
        if (uiSettings != null) {
            uiSettings.setLogoBottomMargin(DisplayUtils.dp2px(mContext, 24));
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(true);
            // Pinch zoom scales around the map's center point. That point is the one set by
            // setPointToCenter in the layout listener below.
            uiSettings.setGestureScaleByMapCenter(true);
        }
//        地图加载监听，加载后移动到最新定位或初始化位置
        mMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

            @Override
            public void onMapLoaded() {

                if (mMapView == null) {
                    return;
                }

                // The camera target is chosen in this order: the latest fix, then the option's
                // initial location, then Constants.PICK_DEFAULT_MAP_CENTER.
                if (mLatestLocation == null) {
//                     尚未定位时，用初始化位置，没有则用默认中心点
                    moveMapToLatLonDefaultZoom(mInitLocation == null ?
                            Constants.PICK_DEFAULT_MAP_CENTER :
                            new LatLng(mInitLocation.getLat(), mInitLocation.getLon()));
                } else {
                    moveMapToLatLonDefaultZoom(new LatLng(mLatestLocation.getLat(), mLatestLocation.getLon()));
                }
            }
        });
//        布局变化监听
        mMapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A bottom of 0 means the view has not been laid out yet. Re-centering also runs
                // only when the bottom edge changes, which avoids repeated setPointToCenter calls
                // during unrelated layouts.
                if (bottom != 0 && lastMapViewBottom != bottom) {

                    if (mMap == null) {
                        return;
                    }

                    // The vertical center is half the map bottom, rounded up on odd values. For
                    // example, bottom 1921 gives 960.5 + 0.5 = 961, and bottom 1920 gives 960.
                    float v = bottom % 2 == 0 ? bottom / 2f : bottom / 2f + 0.5f;
                    LogManager.getInstance().log(tag, "setPointToCenter... " + "");
                    mMap.setPointToCenter(right / 2, (int) v);
                    lastMapViewBottom = bottom;
                }
            }
        });
    }

    private void initLocation() {
        LogManager.getInstance().log(tag, "initLocation... " + "");
        mLocationMapService = new LocationMapService(mContext);
        // Without fine location permission, the client is set up but not started here. onResume
        // then shows the permission dialog instead.
        mLocationMapService.setLocationStyle(mMap, null);
        mLocationMapService.initLocationClient(this, "im_send");
        if (PermissionUtils.isGrantedPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationMapService.startLocation();
        }
    }

    private void initView(ViewGroup container) {
        // The drawer and list are built before the button handlers, because the location button's
        // handler reads mPoiList and drives the drawer through handleRGeoResult.
        initBottomDrawer(container);
        initRecycleView(container);
        ImageView backBtn = container.findViewById(R.id.mbsp_send_pos_back_btn);
        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View view) {
                mActivity.finish();
            }
        });
        mLocationBtn = container.findViewById(R.id.mbsp_send_pos_location_btn);
        mLocationBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View view) {
//                重复点击以新定位为准
                if (mHandler != null && mHandler.hasMessages(HANDLER_WHAT)) {
                    // A pending timeout is cancelled so it cannot clear a list that the new
                    // request is about to fill.
                    mHandler.removeMessages(HANDLER_WHAT);
                }

                // When offline with results already shown, the list is kept and an error dialog of
                // type 0 is shown.
                if (!DeviceUtils.isNetworkAvailable() && !mPoiList.isEmpty()) {
                    mDelegate.hideProgressDialog();
                    mDelegate.showNetErrorDialog(mContext.getString(R.string.mbsp_send_position_net_fail), 0);
                    LocationAnalytics.trackLocationAccessErrorView("选址页-location_selectpage");
                    return;
                }

                // When offline with nothing shown, or when there is no fix yet, the page switches
                // to the "no data" empty view and shows an error dialog of type 1. Otherwise it
                // requests reverse geocoding at the latest fix.
                if ((!DeviceUtils.isNetworkAvailable() && mPoiList.isEmpty()) || mLatestLocation == null) {
                    mDelegate.hideProgressDialog();
                    handleRGeoResult(null);
                    mDelegate.showNetErrorDialog(mContext.getString(R.string.mbsp_send_position_net_fail), 1);
                    LocationAnalytics.trackLocationAccessErrorView("选址页-location_selectpage");
                    return;
                }
                requestRGeo(mLatestLocation);
            }
        });
        mUserSendBtn = container.findViewById(R.id.mbsp_user_send_pos_send_btn);
        mDriverSendBtn = container.findViewById(R.id.mbsp_driver_send_pos_send_btn);
        // Biz type 21 shows the user send button and the user location icon. Any other value shows
        // the driver versions. Only the visible button gets the send handler.
        if (DelegateContext.getBizType() == 21) {
            mUserSendBtn.setVisibility(View.VISIBLE);
            mDriverSendBtn.setVisibility(View.GONE);
            mLocationBtn.setBackgroundResource(R.drawable.mbsp_ic_user_location);
            sendBtu(mUserSendBtn);
        } else {
            mUserSendBtn.setVisibility(View.GONE);
            mDriverSendBtn.setVisibility(View.VISIBLE);
            mLocationBtn.setBackgroundResource(R.drawable.mbsp_ic_location);
            sendBtu(mDriverSendBtn);

        }
    }

    /*
     * 初始化底部抽屉，监听抽屉的状态和滑动，
     * 根据抽屉位置调整定位按钮的底部边距
     * */
    private void initBottomDrawer(ViewGroup container) {
        mBottomDrawerLayout = container.findViewById(R.id.mbsp_send_pos_bottom_behavior);
        // The listener runs once: on the first layout with a non-zero drawer height it places the
        // location button and then removes itself.
        mBottomDrawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (mBottomDrawerLayout == null) {
                    return;
                }

                if (mBottomDrawerLayout.getHeight() != 0) {
                    setLocationBtnMarginBottom();
                    mBottomDrawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The page is added as the callback so drawer movement keeps the location button above the
        // drawer. The peek height is 322 dp.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomDrawerLayout);
        //        给抽屉添加状态监听
        mBottomSheetBehavior.addBottomSheetCallback(this);
        //        初始化抽屉显示高度
        mBottomSheetBehavior.setPeekHeight(DisplayUtils.dp2px(mContext, DEFAULT_DRAWER_HEIGHT));
        mEmptyViewLayout = container.findViewById(R.id.mbsp_send_pos_empty);
        mShowEmptyView = container.findViewById(R.id.mbsp_send_pos_empty_group);
        mSendBtnLayout = container.findViewById(R.id.mbsp_send_pos_btn_layout);
        mDrawerHandle = container.findViewById(R.id.mbsp_send_pos_drawer_handle);
        mWhiteBg = container.findViewById(R.id.mbsp_send_pos_top_white_bg);
        mEmptyFont = container.findViewById(R.id.mbsp_send_pos_empty_font);
    }

    /*
     * 抽屉状态监听
     * 抽屉展开或收起后，更新定位按钮位置
     */
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Only the settled expanded and collapsed states reposition the button here; onSlide
        // handles the positions in between.
        if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
            setLocationBtnMarginBottom();
        }
    }

    //    抽屉滑动时同步更新定位按钮位置
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        setLocationBtnMarginBottom();
    }

    private void setLocationBtnMarginBottom() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLocationBtn.getLayoutParams();
        // The margin is the drawer's height minus its top. For example, height 2000 and top 1034
        // give a margin of 966 px.
        layoutParams.bottomMargin = mBottomDrawerLayout.getHeight() - mBottomDrawerLayout.getTop();
        mLocationBtn.setLayoutParams(layoutParams);
    }

    private void initRecycleView(ViewGroup container) {
        mRecyclerView = container.findViewById(R.id.mbsp_send_pos_poi_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // handleRGeoResult changes this same list in place and then calls notifyDataSetChanged on
        // the adapter.
        mPoiList = new ArrayList<>();
        mAdapter = new SendPositionPoiAdapter(mPoiList);
        mRecyclerView.setAdapter(mAdapter);
        // A tap makes the row the selection, highlights it, moves the single marker to it and
        // animates the camera there, then reports the choice with the row's position.
        mAdapter.setOnItemClickListener(new ThrottledItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter fragment, View view, int position) {
                RGeoEntity.AddressComponentBean.PoisBean selectPoi = mPoiList.get(position);
                if (selectPoi == null) {
                    return;
                }

                mSelectPoi = selectPoi;
                mAdapter.setSelectedPosition(position);
                mAdapter.notifyDataSetChanged();
                deletePoiMarker();
                drawPoiMarker(selectPoi);
                // Row taps animate the camera, while new results in handleRGeoResult jump without
                // animation.
                animateMapToLatLonDefaultZoom(CommonUtils.stringToLatLng(selectPoi.getLocation()));
                LocationAnalytics.trackSelectLocationSelectClick(mOrderId, getUserLatLon(), mRGeoEntity, mSelectPoi, position);
            }
        });
    }

    @Override
    public void onLocationChanged(HLLLocation hllLocation) {

        // Null or failed fixes are ignored, as are fixes after the page finished and fixes whose
        // latitude or longitude equals Double.MIN_VALUE.
        if (hllLocation == null || hllLocation.getErrorCode() != 0) {
            return;
        }


        if (mMapView == null || mActivity.isFinishing()) {
            return;
        }

        if (hllLocation.getLatitude() == Double.MIN_VALUE  || hllLocation.getLongitude() == Double.MIN_VALUE) {
            return;
        }
        mLatestLocation = new LatLon(hllLocation.getLatitude(), hllLocation.getLongitude());
        // Only the first fix presses the location button, which runs the same network and fix
        // checks as a manual tap and then requests reverse geocoding. Later fixes only update
        // mLatestLocation. onResume sets the flag back when the list is empty.
        if (isFirstLocation) {
            isFirstLocation = false;
            if (mLocationBtn != null) {
                mLocationBtn.performClick();
            }
        }
    }

    @Override
    public void onProviderStatusChange(String s, int i, Bundle bundle) {

    }


    @Override
    public void onDestroy() {
        // Teardown order matters here: the marker is removed before the map view is destroyed, and
        // the references are cleared last.
        LogManager.getInstance().log(tag, "onDestroy...  " + this + "");
        deletePoiMarker();

        if (mHandler != null) {
            // The timeout is removed and the soft reference cleared, so any message still queued
            // finds no page and returns.
            mHandler.removeMessages(HANDLER_WHAT);
            SoftReference<SendPositionPage> reference = SendPositionPage.PageHandler.getPageRef(mHandler);
            if (reference != null) {
                reference.clear();
            }
            mHandler = null;
        }

        if (mMapView != null) {
            mMapView.onDestroy();
            LogManager.getInstance().log(tag, "MapView onDestroy over...  " + this + "");
            mMapView = null;
        }
        if (mRGeoCompoundService != null) {
            mRGeoCompoundService.onDestroy();
        }
        if (mLocationMapService != null) {
            mLocationMapService.destroy();
        }

//       手动清除监听，清除强引用防止内存泄漏
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.removeBottomSheetCallback(this);
            mBottomSheetBehavior = null;
        }

//        关闭进度弹窗，并释放对Activity和Context的引用
        if (mDelegate != null) {
            mDelegate.hideProgressDialog();
        }
        // With mActivity null, late reverse geocoding callbacks return at their first check.
        mActivity = null;
        mContext = null;
    }

    @Override
    public void onPause() {
        LogManager.getInstance().log(tag, "onPause...  " + this + "");
        // Location stops while paused; onResume starts it again.
        if (mLocationMapService != null) {
            mLocationMapService.stopLocation();
        }
        if (mMapView != null) {
            mMapView.onPause();
            LogManager.getInstance().log(tag, "mMapView onPause over...  " + this + "");
        }
    }

    @Override
    public void onResume() {
        LogManager.getInstance().log(tag, "onResume...  " + this + "");
//        mMapView销毁后为空，先判空
        if (mMapView != null) {
            mMapView.onResume();
            LogManager.getInstance().log(tag, "mMapView onResume over...  " + this + "");
        }
        // Both permission and an initialized service are needed. If no POIs are shown yet, the
        // page re-arms the first-fix trigger, shows progress and posts the three-second timeout
        // before starting location. Otherwise it shows the empty view and the permission dialog.
        if (PermissionUtils.isGrantedPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                && mLocationMapService != null) {
            if (mPoiList.isEmpty()) {
                isFirstLocation = true;
                mDelegate.showProgressDialog();
                mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, DEFAULT_LOADING_TIME);
            }
            mLocationMapService.startLocation();
        } else {
            handleRGeoResult(null);
            mDelegate.showPermissionErrorDialog(mContext.getString(R.string.mbsp_send_position_location_exception), 1);
            LocationAnalytics.trackPermissionDeniedView("选址页-location_selectpage");
        }
    }

    /**
     * Both camera helpers use zoom 18. This one animates and is used for row taps.
     */
    private void animateMapToLatLonDefaultZoom(LatLng latLng) {
        LogManager.getInstance().log(tag, "animateMapToLatLonDefaultZoom-animateCamera... " + "");
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM));
    }

    /**
     * This helper jumps without animation and is used for map load, new results and the camera
     * move before a snapshot.
     */
    private void moveMapToLatLonDefaultZoom(LatLng latLng) {
        LogManager.getInstance().log(tag, "moveMapToLatLonDefaultZoom-moveCamera... " + "");
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_MAP_ZOOM));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The button runs snapShot; OnSingleClickListener handles the clicks.
     */
    private void sendBtu(View btu) {
        btu.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View view) {
                snapShot();
            }
        });
    }

    private void snapShot() {
        LogManager.getInstance().log(tag, "setMyLocationEnabled...false");
        // The my-location layer is hidden so the snapshot shows only the POI marker. It is turned
        // back on only in the save-failure branch below.
        mMap.setMyLocationEnabled(false);
        // Centers the selected POI before capture, when one is selected. A selected POI exists
        // only after a non-empty result.
        if (mSelectPoi != null) {
            moveMapToLatLonDefaultZoom(CommonUtils.stringToLatLng(mSelectPoi.getLocation()));
        }
        mDelegate.showProgressDialog();
        LogManager.getInstance().log(tag, "getMapScreenShot...");
        mMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

//                未使用，接口要求实现
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {

                LogManager.getInstance().log(tag, "onMapScreenShot...  " + this + "");
                // Without a selection nothing is saved, and the user gets the send failure toast.
                if (mSelectPoi == null) {
                    mDelegate.hideProgressDialog();
                    MapToastUtils.showToast(mContext, mContext.getString(R.string.mbsp_send_send_fail), Toast.LENGTH_LONG);
                    return;
                }

                // The file name carries the current time in milliseconds under an image folder.
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal files directory is used instead.
                long l = System.currentTimeMillis();
                File fileDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (fileDir == null) {
                    fileDir = mContext.getFilesDir();
                }
                ImageUtil.saveBitmap(bitmap, fileDir.getAbsolutePath() + "/image/img_temp_" + l + ".jpg", new ImageUtil.OnImageSaveStatusListener() {
                    @Override
                    public void onSuccess(String path) {

                        LogManager.getInstance().log(tag, "saveBitmap success...  " + this + "");
                        mDelegate.hideProgressDialog();
                        // Success needs a non-empty path and a selection that still exists when
                        // saving finishes. The city code is filled in only when the geocoding
                        // entity has an address component. The location source is always "gcj02".
                        if (!TextUtils.isEmpty(path) && mSelectPoi != null) {

                            SendPositionInfoEntity sendPositionInfoEntity = new SendPositionInfoEntity();
                            sendPositionInfoEntity.setSnapshotImgPath(path);
                            sendPositionInfoEntity.setOrderId(mOrderId);
                            sendPositionInfoEntity.setPoiId(mSelectPoi.getId());
                            sendPositionInfoEntity.setPoiName(mSelectPoi.getName());
                            sendPositionInfoEntity.setPoiAddress(mSelectPoi.getAddress());
                            sendPositionInfoEntity.setPoiLatLon(CommonUtils.stringToLatLon(mSelectPoi.getLocation()));
                            if (mRGeoEntity != null && mRGeoEntity.getAddressComponent() != null) {
                                sendPositionInfoEntity.setPoiCityId(mRGeoEntity.getAddressComponent().getCityCode());
                            }
                            sendPositionInfoEntity.setPoiSource(mSelectPoi.getSource());
                            sendPositionInfoEntity.setPoiLocationSource("gcj02");

                            mDelegate.clickSendBtnSuccess(sendPositionInfoEntity);
                            // The reported position is the adapter's selected row, which
                            // handleRGeoResult sets to 0 and row taps update.
                            LocationAnalytics.trackSelectLocationConfirm(mOrderId,getUserLatLon(),mRGeoEntity,mSelectPoi,mAdapter.getSelectedPosition());
                            ReportLogger.reportSendPositionOut("send_position_hide", sendPositionInfoEntity);
                        } else {
                            LogManager.getInstance().log(tag, "setMyLocationEnabled...true");
                            // On failure the my-location layer comes back so the map looks as it
                            // did before the attempt.
                            mMap.setMyLocationEnabled(true);
                            MapToastUtils.showToast(mContext, mContext.getString(R.string.mbsp_send_send_fail), Toast.LENGTH_LONG);
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    private void setRecyclerViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // The height is in pixels; callers convert dp first.
        layoutParams.height = height;
        mRecyclerView.setLayoutParams(layoutParams);
    }

    private String getUserLatLon(){
        // This returns lonLatToString of the latest fix, longitude first, or an empty string
        // before any fix, for the analytics calls.
        return mLatestLocation == null ? "" :
                CommonUtils.lonLatToString(mLatestLocation.getLon(), mLatestLocation.getLat());
    }
}
