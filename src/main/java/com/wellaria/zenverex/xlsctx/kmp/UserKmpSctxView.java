/*
 * Wraps a map view so that order-tracking calls from a host screen reach a KMPTrackCore and an
 * XLMapDelegate built over the view's map. init creates both, and only onCreate(Bundle,
 * HllSctxMapViewOptions) runs init. Before that, and after onDestroy, every forwarding method
 * finds a null field and does nothing. The coupon text is the one piece of state kept across that
 * gap: a field stores it and init hands it to the core it builds. The lifecycle overrides call the
 * base view first and then the core.
 */
package com.wellaria.zenverex.xlsctx.kmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener;
import com.wellaria.zenverex.xlsctx.kmp.model.XlOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions;

public class UserKmpSctxView extends BaseKmpSctxView {

    private String TAG = "UserKmpSctxView";

    /**
     * Null before onCreate, after onDestroy, and for good when init returned early because the
     * context or map was missing.
     */
    private KMPTrackCore kmpTrackCore;
    /**
     * Kept so that a coupon set before onCreate is still applied by init; it starts as an empty
     * string rather than null.
     */
    private String couponText = "";
    private XLMapDelegate mapDelegate;

    public UserKmpSctxView(Context context) {
        super(context);
    }

    public UserKmpSctxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserKmpSctxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the delegate first because the core takes it as its access to the map. It exits
     * without creating either when there is no context or map, which leaves every public method a
     * no-op.
     */
    private void init(HllSctxMapViewOptions hllSctxMapViewOptions) {
        LogManager.getInstance().log(TAG, "init");
        Context context = getContext();
        if (context == null || getMap() == null) {
            return;
        }
        if (hllSctxMapViewOptions == null) {
            hllSctxMapViewOptions = new HllSctxMapViewOptions();
        }
        mapDelegate = new XLMapDelegate(getMap());
        kmpTrackCore = new KMPTrackCore(
                mapDelegate,
                context,
                hllSctxMapViewOptions);
        // Pushes coupon text set before creation into the new core.
        kmpTrackCore.setCouponData(couponText);
    }

    public void addWaitingPickUpMarker(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "addWaitingPickUpMarker  ");
        // A pickup marker needs the order's from-POI item, so orders without one are dropped
        // before they reach the core.
        if (xlorderInfo == null || xlorderInfo.getFromPoiItem() == null) {
            return;
        }
        if (kmpTrackCore != null) {
            kmpTrackCore.addWaitingPickUpMarker(xlorderInfo);
        }
    }

    public void changeDestination(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "changeDestination  ");
        if (kmpTrackCore != null) {
            kmpTrackCore.changeDestination(xlorderInfo);
        }
    }

    public void doQueryTrace(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "doQueryTrace");
        if (kmpTrackCore != null) {
            kmpTrackCore.doQueryTrace(xlorderInfo);
        }
    }

    public void driverMainOrderComplete(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "driverMainOrderComplete  ");
        if (kmpTrackCore != null) {
            kmpTrackCore.driverMainOrderComplete(xlorderInfo);
        }
    }

    public void onCancelOrder(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "onCancelOrder");
        if (kmpTrackCore != null) {
            kmpTrackCore.onCancelOrder(xlorderInfo);
        }
    }

    /**
     * The options must not be null, because their default center point is read for the base view
     * before init gets them.
     */
    public void onCreate(Bundle savedInstance, HllSctxMapViewOptions hllSctxMapViewOptions) {
        super.onCreate(savedInstance, hllSctxMapViewOptions.getDefaultCenterPoint());
        init(hllSctxMapViewOptions);
    }

    @Override
    public void onDestroy() {
        LogManager.getInstance().log(TAG, "driverMainOrderComplete  ");

        // The base view is torn down before the core. Nulling both fields afterwards turns later
        // calls into no-ops until onCreate runs again.
        super.onDestroy();
        if (kmpTrackCore != null) {
            kmpTrackCore.destroy();
            kmpTrackCore = null;
        }
        mapDelegate = null;
    }

    @Override
    public void onPause() {
        LogManager.getInstance().log(TAG, "onPause");
        super.onPause();
        if (kmpTrackCore != null) {
            kmpTrackCore.onPause();
        }
    }

    public void onResetMapToCenter() {
        LogManager.getInstance().log(TAG, "onResetMapToCenter");

        if (kmpTrackCore != null) {
            kmpTrackCore.onResetMapToCenter();
        }
    }

    @Override
    public void onResume() {
        LogManager.getInstance().log(TAG, "onResume");
        super.onResume();
        if (kmpTrackCore != null) {
            kmpTrackCore.onResume();
        }
    }

    @Override
    public void onStop() {
        LogManager.getInstance().log(TAG, "onStop");
        super.onStop();
    }

    public void reset() {
        LogManager.getInstance().log(TAG, "reset  ");
    }

    /**
     * Updates the stored text and both live objects, since the delegate gets the coupon directly
     * as well as through the core.
     */
    public void setCouponData(String couponData) {
        LogManager.getInstance().log(TAG, "setCouponData" + couponData);
        this.couponText = couponData;
        if (kmpTrackCore != null) {
            kmpTrackCore.setCouponData(couponText);
        }
        if (mapDelegate != null) {
            mapDelegate.setCouponData(couponData);
        }
    }

    public void setDriverDataLoc(LatLng latLng) {
        LogManager.getInstance().log(TAG, "setDriverDataLoc  ");
    }

    /**
     * The arguments are passed on in top, bottom, left, right order, not the left, top, right,
     * bottom order used elsewhere.
     */
    public void setDynamicRectForShare(int top, int bottom, int left, int right) {
        LogManager.getInstance().log(TAG, "setDynamicRectForShare top " + top + " bottom= " + bottom + " left = " + left + " right= " + right);
        if (kmpTrackCore != null) {
            kmpTrackCore.setDynamicRectForShare(top, bottom, left, right);
        }
    }

    public void setLatLngBoundsRect(int top, int bottom, int left, int right) {
        LogManager.getInstance().log(TAG, "setLatLngBoundsRect top " + top + " bottom= " + bottom + " left = " + left + " right= " + right);
        if (kmpTrackCore != null) {
            kmpTrackCore.setLatLngBoundsRect(top, bottom, left, right);
        }
    }

    public void setOrderInfo(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "setOrderInfo");
        if (kmpTrackCore != null) {
            kmpTrackCore.updateOrderInfo(xlorderInfo);
        }
    }

    public void setOrderStateAndCarSharingState(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "setOrderStateAndCarSharingState");
        if (kmpTrackCore != null) {
            kmpTrackCore.setOrderStateAndCarSharingState(xlorderInfo);
        }
    }

    /**
     * Same as setOrderInfo and updateOrderInfo: all three hand the order to the core's
     * updateOrderInfo.
     */
    public void setOrderStatus(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "setOrderStatus");
        if (kmpTrackCore != null) {
            kmpTrackCore.updateOrderInfo(xlorderInfo);
        }
    }

    /**
     * The listener is not stored here, so one set before onCreate or after onDestroy is lost and
     * must be set again.
     */
    public void setUserEventListener(IUserEventListener iUserEventListener) {
        LogManager.getInstance().log(TAG, "setUserEventListener  ");
        if (kmpTrackCore != null) {
            kmpTrackCore.setListener(iUserEventListener);
        }
    }

    /**
     * Goes only to the delegate. Unlike the coupon text, a bitmap passed before creation is
     * dropped, not kept.
     */
    public void updateCarImage(Bitmap bitmap) {
        LogManager.getInstance().log(TAG, "updateCarImage bitmap is null " + (bitmap == null));
        if (mapDelegate != null) {
            mapDelegate.updateCarImage(bitmap);
        }
    }

    public void updateOrderInfo(XlOrderInfo xlorderInfo) {
        LogManager.getInstance().log(TAG, "updateOrderInfo");
        if (kmpTrackCore != null) {
            kmpTrackCore.updateOrderInfo(xlorderInfo);
        }
    }

}
