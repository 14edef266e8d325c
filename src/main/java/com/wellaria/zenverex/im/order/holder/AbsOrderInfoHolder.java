/*
 * Binds an order summary card and routes its click. bindHolderView first looks up the shared
 * views, then fills the status text and colour and the end address. It then calls the subclass's
 * bindView and installs a click listener. On click, createReallyOrderParam builds an
 * ImActionParam, usually through the orderParamStrategy set in the subclass constructor. The param
 * is serialized to JSON and passed with the order to the HolderListener. The listener is read at
 * click time, so setHolderListener may be called before or after binding.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.AbsOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.order.bean.OrderInfoHolderContract;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public abstract class AbsOrderInfoHolder {

    protected Context mContext;
    protected View contentView;
    protected OrderInfoHolderContract.HolderListener holderListener;
    protected TextView tvOrderSource, tvStart, tvEnd ,tvOrderStatus;
    protected View startAddressCl, lineStart, lineEnd;
    /**
     * Assigned by subclass constructors; DefaultOrderInfoHolder leaves it null and never reads it.
     */
    protected AbsOrderParamStrategy orderParamStrategy;

    /**
     * Only stores context and view; the TextView and View fields stay null until bindHolderView
     * calls bindCommonView.
     */
    public AbsOrderInfoHolder(Context context, View view) {
        mContext = context;
        contentView = view;
    }

    public void setHolderListener(OrderInfoHolderContract.HolderListener listener) {
        holderListener = listener;
    }

    /**
     * Looks the views up again on every bind. Each id must exist in contentView, because later
     * steps call methods on these fields without null checks.
     */
    protected void bindCommonView() {
        tvOrderSource = (TextView) contentView.findViewById(R.id.tv_order_source);
        tvStart = (TextView) contentView.findViewById(R.id.tv_start);
        tvEnd = (TextView) contentView.findViewById(R.id.tv_end);
        tvOrderStatus =  (TextView) contentView.findViewById(R.id.order_status_tv);

        startAddressCl = contentView.findViewById(R.id.start_address_cl);
        lineStart = contentView.findViewById(R.id.view_line_start);
        lineEnd =contentView.findViewById(R.id.view_line_end);
    }

    protected abstract void bindView(OrderDetail orderDetail);

    /**
     * Step order matters: views are found first because the rest uses them. The divider lines are
     * made visible again on each bind, so they stay hidden only when a subclass such as
     * ReceiverOrderInfoHolder hides them in bindView, which runs afterwards.
     */
    public void bindHolderView(final OrderDetail orderDetail) {
        bindCommonView();
        lineStart.setVisibility(View.VISIBLE);
        lineEnd.setVisibility(View.VISIBLE);
        // This path supplies only the status text and end address; most subclasses build their own
        // path again in bindView.
        OrderPathInfo orderPathInfo = orderDetail.createOrderPath();
        tvOrderStatus.setText(orderPathInfo.getOrderStatusDesc());
        // Status code 13 gets color_FFFF6600, and every other status gets color_73000000.
        if(orderDetail.getOrderStatus() == 13) {
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.color_FFFF6600));
        }else {
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.color_73000000));
        }
        // The end address is filled for every holder; the start address is filled only where a
        // subclass calls showStartAddress.
        showEndAddress(orderPathInfo);
        bindView(orderDetail);
        // The listener captures this bind's orderDetail, and the param is built when the card is
        // clicked, not when it is bound.
        contentView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no listener, or with a null or empty param (DefaultOrderInfoHolder, a
                // strategy returning null, or one that threw), the click does nothing.
                if (holderListener != null) {
                    String orderParam = createOrderParam(orderDetail);
                    LogUtils.i("bin", "createOrderParam =" + orderParam);
                    if (!TextUtils.isEmpty(orderParam)) {
                        holderListener.orderInfoClick(orderDetail, orderParam);
                    }
                }
            }
        });
    }

    public abstract ImActionParam createReallyOrderParam(OrderDetail orderDetail);

    /**
     * Any exception from building or serializing is printed and turned into null, so a failed
     * build never reaches the listener.
     */
    private String createOrderParam(OrderDetail orderDetail) {
        try {
            final ImActionParam imOrderParam = createReallyOrderParam(orderDetail);
            if (imOrderParam != null) {
                return GsonUtils.toJson(imOrderParam, ImActionParam.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a new formatter per call, using the pattern from string resource
     * simpledateformat_date_hour_minute_am and symbols for the default locale.
     */
    protected SimpleDateFormat genSimpleDateFormat(Context context){
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.simpledateformat_date_hour_minute_am),
                Locale.getDefault());
        format.setDateFormatSymbols(new DateFormatSymbols());
        return format;
    }

    /**
     * Shows the first path entry, using its name when that is non-empty and its raw address
     * otherwise. A null or empty list leaves tvStart unchanged. Example: for [{name "", addr "A"},
     * {name "B"}], the start shows A and the end shows B.
     */
    protected void showStartAddress(OrderPathInfo orderPathInfo) {
        List<OrderPathInfo.AddrInfo> addrInfoList = orderPathInfo.getAddrInfo();
        if(addrInfoList!=null && addrInfoList.size()>0) {
            if(TextUtils.isEmpty(addrInfoList.get(0).getName())) {
                tvStart.setText(addrInfoList.get(0).getAddr());
            }else {
                tvStart.setText(addrInfoList.get(0).getName());
            }
        }
    }

    /**
     * Same rule as showStartAddress, applied to the last entry. A one-entry list shows that entry
     * at both start and end.
     */
    protected void showEndAddress(OrderPathInfo orderPathInfo) {
        List<OrderPathInfo.AddrInfo> addrInfoList = orderPathInfo.getAddrInfo();
        if(addrInfoList!=null && addrInfoList.size()>0) {
            if(TextUtils.isEmpty(addrInfoList.get(addrInfoList.size() -1).getName())) {
                tvEnd.setText(addrInfoList.get(addrInfoList.size() -1).getAddr());
            }else {
                tvEnd.setText(addrInfoList.get(addrInfoList.size() -1).getName());
            }
        }
    }

}
