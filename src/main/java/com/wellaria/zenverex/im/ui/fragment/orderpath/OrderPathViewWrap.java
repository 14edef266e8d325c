/*
 * Shows or hides an order progress panel inside a container the caller supplies, and passes on
 * clicks made in it. showOrDismissOrderPath takes the order detail from the presenter, then adds
 * or removes one inflated panel that is reused each time. After a short delay it reports the
 * panel's height to the listener. The orderPathShowing flag keeps show and dismiss paired, so
 * repeated calls in the same direction do nothing. Each show builds a holder from the factory; the
 * holder binds the detail into the panel and sends clicks back through orderInfoClick.
 */
package com.wellaria.zenverex.im.ui.fragment.orderpath;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.ChatActionListener;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.mvp.PolymerizationChatContract;
import com.wellaria.zenverex.im.order.bean.OrderInfoHolderContract;
import com.wellaria.zenverex.im.order.holder.AbsOrderInfoHolder;
import com.wellaria.zenverex.im.order.holder.OrderInfoHolderFactory;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.utilcode.util.ThreadUtils;
import com.wellaria.zenverex.im.utils.BuriedReporter;

/**
 * 管理和操作流程进度view
 */

public class OrderPathViewWrap implements OrderInfoHolderContract.HolderListener {
    private ViewGroup pathView;
    /**
     * Changed only by the show and dismiss methods; it stops the panel from being added twice,
     * which would fail because a view can have only one parent.
     */
    boolean orderPathShowing = false;//是否正在展示
    private Context mContext;
    private ChatActionListener chatActionListener;
    private int groupBizType;
    private PolymerizationChatContract.IPresenter polymerizationChatPresenter;
    private OnHeightChangedListener onHeightChangedListener;

    public OrderPathViewWrap(Context context, ChatActionListener chatActionListener, int groupBizType, PolymerizationChatContract.IPresenter polymerizationChatPresenter) {
        mContext = context;
        this.chatActionListener = chatActionListener;
        this.groupBizType = groupBizType;
        this.polymerizationChatPresenter = polymerizationChatPresenter;
    }

    public void setOnHeightChangedListener(OnHeightChangedListener onHeightChangedListener) {
        this.onHeightChangedListener = onHeightChangedListener;
    }

    private ViewGroup getContentView(Context context, OrderDetail orderDetail) {
        // Inflated once with no parent and reused across shows; dismiss removes it from the
        // container so it can be added again.
        if (pathView == null) {
            pathView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.im_order_path, null
                    , false);
        }
        // A new holder is created on every call; if the factory returns null, the panel keeps
        // whatever it showed before.
        AbsOrderInfoHolder holder = OrderInfoHolderFactory.create(context, pathView, OrderUtils.getRole(orderDetail), groupBizType);
        if (holder != null) {
            holder.bindHolderView(orderDetail);
            holder.setHolderListener(this);
        }
        return pathView;
    }

    private void updateHeight() {
        // Delayed 50 ms so layout can run after the add or remove before the height is read.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (pathView == null) return;
                int height = pathView.getHeight();
                if (onHeightChangedListener != null) {
                    onHeightChangedListener.onHeightChanged(height);
                }
            }
        }, 50L);
    }

    public void showOrDismissOrderPath(Context context, ViewGroup popContainer, View mHolderView, boolean show) {
        // A missing argument or presenter makes the call do nothing, and the height update is
        // skipped too.
        if (null == context || null == popContainer || null == polymerizationChatPresenter || null == mHolderView) {
            return;
        }
        OrderDetail detail = polymerizationChatPresenter.getOrderDetail();
        if (show) {
            showOrderPathPopWindow(context, detail, popContainer, mHolderView);
        } else {
            dismissOrderPathPopWindow(context, popContainer, mHolderView);
        }
        // Runs after both branches, even when the flag made show or dismiss return early.
        updateHeight();
    }

    public void showOrderPathPopWindow(Context context, OrderDetail orderDetail, ViewGroup popContainer, View mHolderView) {
        if (orderPathShowing) {
            return;
        }
        orderPathShowing = true;
        popContainer.addView(getContentView(context, orderDetail));
        popContainer.setVisibility(View.VISIBLE);
        mHolderView.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭流程路径窗口
     */
    public void dismissOrderPathPopWindow(Context context, ViewGroup popContainer, View mHolderView) {
        if (!orderPathShowing) {
            return;
        }
        orderPathShowing = false;
        // Removes every child of the container, not only the panel.
        popContainer.removeAllViews();
        popContainer.setVisibility(View.GONE);
        mHolderView.setVisibility(View.GONE);
    }

    @Override
    public void orderInfoClick(OrderDetail detail, String key) {
        if (chatActionListener != null) {
            // Uses the context given at construction, not the one passed to the show methods; the
            // click is reported only when a listener exists and the detail is non-null.
            chatActionListener.onActionCall(mContext, key);
            if (detail != null) {
                BuriedReporter.reportOrderClick(detail.getOrderUuid(), detail.getOrderStatus());
            }
        }
    }

    public interface OnHeightChangedListener {
        void onHeightChanged(int height);
    }

}
