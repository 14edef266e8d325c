/*
 * Card used for every moving-type order (orderType 1), whatever the user's role. It shows the
 * order time and start address like the driver card, but clicks send the
 * "common_order_detail_move" event.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.MovePlaceOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MovePlaceOrderInfoHolder extends AbsOrderInfoHolder {
    public MovePlaceOrderInfoHolder(Context context, View view) {
        super(context, view);
        orderParamStrategy = new MovePlaceOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo pathInfo = orderDetail.createOrderPath();

        SimpleDateFormat sdf = genSimpleDateFormat(mContext);
        // getOrderTime is treated as epoch milliseconds by Date(long).
        String orderSourceStr = sdf.format(new Date(pathInfo.getOrderTime()));
        tvOrderSource.setText("订单时间 "+orderSourceStr);

        showStartAddress(pathInfo);
    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return orderParamStrategy.createParam(orderDetail);
    }
}
