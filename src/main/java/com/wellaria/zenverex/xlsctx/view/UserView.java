/*
 * Hosts a map view for the user side of an order and hands every call to one of two inner views.
 * initView picks the layout once from SctxMdapConfig.isSctxCustomEnabled() and binds either
 * userKmpSctxView or userSctxView from the same container id. Each public method checks
 * userKmpSctxView first and falls back to userSctxView. The KMP view mostly receives XlOrderInfo,
 * while the other view receives the Hll* models and extra arguments, so each caller passes both
 * and the inactive path's values are ignored. If neither field was bound, every call does nothing.
 */
package com.wellaria.zenverex.xlsctx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.interfaces.IModifyDestinationCallback;
import com.wellaria.zenverex.xlsctx.interfaces.IUserEventListener;
import com.wellaria.zenverex.xlsctx.kmp.UserKmpSctxView;
import com.wellaria.zenverex.xlsctx.kmp.model.XlOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllCancelModel;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions;
import com.wellaria.zenverex.xlsctx.model.HllTraceModel;
import com.wellaria.zenverex.xlsctx.model.OrderState;
import com.wellaria.zenverex.xlsctx.utils.SctxMdapConfig;

public class UserView extends FrameLayout {

    /**
     * Bound only when the custom flag is off at inflation; otherwise it stays null.
     */
    private UserSctxView userSctxView;
    /**
     * Bound only when the custom flag is on; every forwarding method tests this field first.
     */
    private UserKmpSctxView userKmpSctxView;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * defStyleAttr is dropped here, so a style given through it is not applied; inflation still
     * runs through the two-argument constructor.
     */
    public UserView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Runs from the constructor, so the flag is read once and the handling view is fixed for the
     * life of this instance.
     */
    public void initView(Context context) {
        // With a null context neither field is bound, so all later calls are no-ops.
        if (context == null) {
            return;
        }
        if (SctxMdapConfig.isSctxCustomEnabled()) {
            LayoutInflater.from(context).inflate(R.layout.mbsp_layout_kmp_sctx, this);
            // Both layouts use the id userContainer; the type this resolves to depends on which
            // layout was just inflated.
            userKmpSctxView = findViewById(R.id.userContainer);
            TextView kmpLabel = findViewById(R.id.kmpLabel);
            // The label is shown only when AppUtil.isSnapshot() returns true, and is hidden
            // otherwise.
            if (AppUtil.isSnapshot()) {
                kmpLabel.setVisibility(VISIBLE);
            } else {
                kmpLabel.setVisibility(GONE);
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.mbsp_layout_sctx, this);
            userSctxView = findViewById(R.id.userContainer);
        }
    }

    /**
     * The saved state and options go unchanged to whichever view is bound.
     */
    public void onCreate(Bundle savedInstanceState, HllSctxMapViewOptions hllSctxMapViewOptions) {
        if (userKmpSctxView != null) {
            userKmpSctxView.onCreate(savedInstanceState, hllSctxMapViewOptions);
        } else if (userSctxView != null) {
            userSctxView.onCreate(savedInstanceState, hllSctxMapViewOptions);
        }
    }

    public void onResume() {
        if (userKmpSctxView != null) {
            userKmpSctxView.onResume();
        } else if (userSctxView != null) {
            userSctxView.onResume();
        }
    }

    public void onPause() {
        if (userKmpSctxView != null) {
            userKmpSctxView.onPause();
        } else if (userSctxView != null) {
            userSctxView.onPause();
        }
    }

    public void onStop() {
        if (userKmpSctxView != null) {
            userKmpSctxView.onStop();
        } else if (userSctxView != null) {
            userSctxView.onStop();
        }
    }

    public void onDestroy() {
        if (userKmpSctxView != null) {
            userKmpSctxView.onDestroy();
        } else if (userSctxView != null) {
            userSctxView.onDestroy();
        }
    }

    /**
     * The KMP view gets only orderInfo and the other gets only hllOrderInfo, so the argument for
     * the inactive path is unused.
     */
    public void setOrderInfo(XlOrderInfo orderInfo, HllOrderInfo hllOrderInfo) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setOrderInfo(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.setOrderInfo(hllOrderInfo);
        }
    }

    /**
     * This has an effect only on the KMP path; with the other view bound it does nothing.
     */
    public void updateOrderInfo(XlOrderInfo orderInfo) {
        if (userKmpSctxView != null) {
            userKmpSctxView.updateOrderInfo(orderInfo);
        }
    }

    /**
     * orderState is used only by the non-KMP view; the KMP view is given orderInfo alone.
     */
    public void setOrderStatus(XlOrderInfo orderInfo, OrderState orderState) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setOrderStatus(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.setOrderStatus(orderState);
        }
    }

    /**
     * carSharingState and orderState reach only the non-KMP view.
     */
    public void setOrderStateAndCarSharingState(XlOrderInfo orderInfo, OrderState orderState, int carSharingState) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setOrderStateAndCarSharingState(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.setOrderStateAndCarSharingState(orderState, carSharingState);
        }
    }

    /**
     * The callback is handed only to the non-KMP view; on the KMP path this method never passes it
     * on.
     */
    public void changeDestination(XlOrderInfo orderInfo, HllOrderInfo hllOrderInfo, IModifyDestinationCallback callback) {
        if (userKmpSctxView != null) {
            userKmpSctxView.changeDestination(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.changeDestination(hllOrderInfo, callback);
        }
    }

    public void setCouponData(String couponData) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setCouponData(couponData);
        } else if (userSctxView != null) {
            userSctxView.setCouponData(couponData);
        }
    }

    /**
     * hllTraceModel is used only when the non-KMP view is bound.
     */
    public void doQueryTrace(XlOrderInfo orderInfo, HllTraceModel hllTraceModel) {
        if (userKmpSctxView != null) {
            userKmpSctxView.doQueryTrace(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.doQueryTrace(hllTraceModel);
        }
    }

    /**
     * latLng and driverPhone go only to the non-KMP view; the KMP view gets orderInfo.
     */
    public void addWaitingPickUpMarker(XlOrderInfo orderInfo, LatLng latLng, String driverPhone) {
        if (userKmpSctxView != null) {
            userKmpSctxView.addWaitingPickUpMarker(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.addWaitingPickUpMarker(latLng, driverPhone);
        }
    }

    /**
     * Only the KMP view receives orderInfo; the other view's call takes no arguments.
     */
    public void driverMainOrderComplete(XlOrderInfo orderInfo) {
        if (userKmpSctxView != null) {
            userKmpSctxView.driverMainOrderComplete(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.driverMainOrderComplete();
        }
    }

    public void reset() {
        if (userKmpSctxView != null) {
            userKmpSctxView.reset();
        } else if (userSctxView != null) {
            userSctxView.reset();
        }
    }

    public void onResetMapToCenter() {
        if (userKmpSctxView != null) {
            userKmpSctxView.onResetMapToCenter();
        } else if (userSctxView != null) {
            userSctxView.onResetMapToCenter();
        }
    }

    /**
     * hllCancelModel is used only by the non-KMP view.
     */
    public void onCancelOrder(XlOrderInfo orderInfo, HllCancelModel hllCancelModel) {
        if (userKmpSctxView != null) {
            userKmpSctxView.onCancelOrder(orderInfo);
        } else if (userSctxView != null) {
            userSctxView.onCancelOrder(hllCancelModel);
        }
    }

    public void setDriverDataLoc(LatLng latLng) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setDriverDataLoc(latLng);
        } else if (userSctxView != null) {
            userSctxView.setDriverDataLoc(latLng);
        }
    }

    public void updateCarImage(Bitmap bitmap) {
        if (userKmpSctxView != null) {
            userKmpSctxView.updateCarImage(bitmap);
        } else if (userSctxView != null) {
            userSctxView.updateCarImage(bitmap);
        }
    }

    /**
     * The same four pixel values go to either view.
     */
    public void setLatLngBoundsRect(int left, int top, int right, int bottom) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setLatLngBoundsRect(left, top, right, bottom);
        } else if (userSctxView != null) {
            userSctxView.setLatLngBoundsRect(left, top, right, bottom);
        }
    }

    public void setDynamicRectForShare(int left, int top, int right, int bottom) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setDynamicRectForShare(left, top, right, bottom);
        } else if (userSctxView != null) {
            userSctxView.setDynamicRectForShare(left, top, right, bottom);
        }
    }

    /**
     * Only one inner view gets the listener, so events come from whichever view initView bound.
     */
    public void setUserEventListener(IUserEventListener listener) {
        if (userKmpSctxView != null) {
            userKmpSctxView.setUserEventListener(listener);
        } else if (userSctxView != null) {
            userSctxView.setUserEventListener(listener);
        }
    }

}
