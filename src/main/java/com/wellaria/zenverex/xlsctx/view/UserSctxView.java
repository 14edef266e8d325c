/*
 * Hosts a map view and forwards each order, driver and map call to an IUserViewCore. The core is
 * built in onCreate from the given options, after the base view is created with the converted
 * centre point. Until onCreate and after destroy, the core is null and each forwarding method does
 * nothing. The one exception is the coupon text: it is cached and handed to the core when the core
 * is built. Lifecycle calls are passed on, and the core is torn down in onDestroy, or in onStop
 * when configured and the activity is finishing.
 */
package com.wellaria.zenverex.xlsctx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlsctx.base.BaseSctxView;
import com.wellaria.zenverex.xlsctx.delegate.UserViewCore;
import com.wellaria.zenverex.xlsctx.interfaces.IModifyDestinationCallback;
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener;
import com.wellaria.zenverex.xlsctx.interfaces.IUserViewCore;
import com.wellaria.zenverex.xlsctx.interfaces.base.IBaseViewCallback;
import com.wellaria.zenverex.xlsctx.model.HllCancelModel;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions;
import com.wellaria.zenverex.xlsctx.model.HllTraceModel;
import com.wellaria.zenverex.xlsctx.model.OrderState;
import com.wellaria.zenverex.xlsctx.model.OrderSubState;

public class UserSctxView extends BaseSctxView {

    /**
     * Null before onCreate and after destroy; every method here checks it first.
     */
    private IUserViewCore mUserViewCore;
    /**
     * Kept so coupon text set before onCreate still reaches the core in init.
     */
    private String mCouponText = "";
    public UserSctxView(Context context) {
        super(context);
    }

    public UserSctxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSctxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onCreate(@Nullable Bundle savedInstanceState, @NonNull HllSctxMapViewOptions options) {
        LatLng center = options.getDefaultCenterPoint();
        if (center != null) {
            // The common LatLng is converted to the map library's LatLng type. A null centre
            // passes null on.
            super.onCreate(savedInstanceState, new com.amap.api.maps.model.LatLng(center.getLatitude(), center.getLongitude()));
        } else {
            super.onCreate(savedInstanceState, null);
        }
        init(options);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserViewCore != null) {
            mUserViewCore.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mUserViewCore != null) {
            mUserViewCore.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unless the config removes on stop, onStop never destroys, and teardown waits for onDestroy.
        if (!DelegateContext.getConfig().getDestroyUserPassengerConfig().isRemoveOnStop()) {
            return;
        }
        // The core is destroyed on stop only when the host activity is finishing, not when it is
        // merely in the background.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy nulls the core, so running it again after a destroy in onStop does nothing.
        destroy();
    }

    private void init(HllSctxMapViewOptions options) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        HllSctxMapViewOptions options1 = options;
        // Null options fall back to defaults.
        if (options1 == null) {
            options1 = new HllSctxMapViewOptions();
        }
        // The core gets the map obtained from the base view, so this must run after
        // super.onCreate.
        mUserViewCore = new UserViewCore(context, getMap(), options1);
        ((UserViewCore) mUserViewCore).setCouponData(mCouponText);
    }

    private void destroy() {
        if (mUserViewCore != null) {
            mUserViewCore.destroy();
            // Nulling it makes repeated destroys no-ops and turns later calls into no-ops.
            mUserViewCore = null;
        }
    }

    /**
     * 添加等待接驾标记
     */
    public void addWaitingPickUpMarker(LatLng latLng, String cityCode) {
        if (mUserViewCore != null) {
            mUserViewCore.addWaitingPickUpMarker(latLng, cityCode);
        }
    }

    /**
     * 修改目的地
     */
    public void changeDestination(HllOrderInfo orderInfo, IModifyDestinationCallback callback){
        if (mUserViewCore != null) {
            mUserViewCore.changeDestination(orderInfo,callback);
        }
    }

    /**
     * 移动导航车标
     */
    public void setDriverDataLoc(LatLng latLng) {
        if (mUserViewCore != null) {
            mUserViewCore.setLocation(latLng);
        }
    }

    /**
     * 传入触发订单信息
     */
    public void setOrderInfo(HllOrderInfo orderInfo) {
        if (mUserViewCore != null) {
            mUserViewCore.setOrderInfo(orderInfo);
        }
    }

    public void setOrderStatus(OrderState orderState) {
        if (mUserViewCore != null) {
            // The sub-state is always UNKNOWN through this entry point.
            mUserViewCore.setOrderStatus(orderState, OrderSubState.UNKNOWN);
        }
    }

    /**
     * 用车倒计时-订单状态&拼车状态
     */
    public void setOrderStateAndCarSharingState(OrderState orderState,int carSharingState) {
        if (mUserViewCore != null) {
            mUserViewCore.setOrderStateAndCarSharingState(orderState,carSharingState);
        }
    }


    /**
     * 更新车辆图标
     */
    public void updateCarImage(Bitmap bitmap) {
        if (mUserViewCore != null) {
            mUserViewCore.updateCarImage(bitmap);
        }
    }

    /**
     * 司机主订单完成了
     */
    public void driverMainOrderComplete() {
        if (mUserViewCore != null) {
            mUserViewCore.driverMainOrderComplete();
        }
    }

    /**
     * 监听用户操作
     */
    public void setUserEventListener(IUserEventListener userEventListener) {
        if (mUserViewCore != null) {
            mUserViewCore.setUserEventListener(userEventListener);
        }
    }

    /**
     * 取消订单
     */
    public void onCancelOrder(HllCancelModel model) {
        if (mUserViewCore != null) {
            mUserViewCore.onCancelOrder(model);
        }
    }

    /**
     * 轨迹数据查询
     */
    public void doQueryTrace(HllTraceModel model){
        if (mUserViewCore != null) {
            mUserViewCore.doQueryTrace(model);
        }
    }

    /**
     * 重置地图
     */
    public void reset() {
        if (mUserViewCore != null) {
            mUserViewCore.reset();
        }
    }

    /**
     * 设置优惠券信息
     * coupon text
     * */
    public void setCouponData(String coupons){
        // Saved before the null check, so a value set early is applied when init builds the core.
        mCouponText = coupons;
        if (mUserViewCore != null){
            mUserViewCore.setCouponData(mCouponText);
        }
    }

    /**
     * 分享页边界
     */
    public void setDynamicRectForShare(int leftMargin, int topMargin, int rightMargin, int bottomMargin){
        if (mUserViewCore != null){
            mUserViewCore.setDynamicRectForShare(leftMargin,topMargin,rightMargin,bottomMargin);
        }
    }

    /**
     * 设置地图边界
     */
    public void setLatLngBoundsRect(int leftMargin, int topMargin, int rightMargin, int bottomMargin){
        if (mUserViewCore != null){
            mUserViewCore.setLatLngBoundsRect(leftMargin,topMargin,rightMargin,bottomMargin);
        }
    }

    public void onResetMapToCenter(){
        if (mUserViewCore != null){
            mUserViewCore.onResetMapToCenter();
        }
    }
}
