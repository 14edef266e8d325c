package com.wellaria.zenverex.xlsctx.interfaces;

import android.graphics.Bitmap;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlsctx.interfaces.base.IBaseViewCallback;
import com.wellaria.zenverex.xlsctx.model.HllCancelModel;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllTraceModel;
import com.wellaria.zenverex.xlsctx.model.OrderState;
import com.wellaria.zenverex.xlsctx.model.OrderSubState;

/**
 * The passenger map core that UserSctxView forwards to.
 */
public interface IUserViewCore extends IBaseViewCallback {

    void setUserEventListener(IUserEventListener eventListener);

    void setLatLngBoundsRect(int top, int bottom, int left, int right);

    void setDynamicRectForShare(int top, int bottom, int left, int right);

    void setLocation(LatLng myLocLatLng);

    void setOrderInfo(HllOrderInfo orderInfo);

    void setOrderStateAndCarSharingState(OrderState orderStatus, int sharingState);

    void setOrderStatus(OrderState status, OrderSubState subOrderState);

    void onResetMapToCenter();

    void addWaitingPickUpMarker(LatLng startPointLatLng, String pinUrl);

    void driverMainOrderComplete();

    void changeDestination(HllOrderInfo orderInfo, IModifyDestinationCallback callback);

    void showEndMarker(boolean isShow);

    void hideStartMarker();

    void doQueryTrace(HllTraceModel query);

    void reset();

    void onPause();

    void onResume();

    void destroy();

    void onCancelOrder(HllCancelModel hllCancelModel);

    void setCouponData(String text);

    void updateCarImage(Bitmap bitmap);
}
