/*
 * Card for the ORDER role (code 0). It shows the order time and start address like the driver
 * card, and its clicks send the same "common_order_detail" action with the order uuid.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.OrderPersonOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderPersonOrderInfoHolder extends AbsOrderInfoHolder {
    public OrderPersonOrderInfoHolder(Context context, View view) {
        super(context, view);
        orderParamStrategy = new OrderPersonOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo pathInfo = orderDetail.createOrderPath();

        SimpleDateFormat sdf = genSimpleDateFormat(mContext);
        // The time comes from the path built here, not from the path built in bindHolderView.
        String orderSourceStr = sdf.format(new Date(pathInfo.getOrderTime()));
        tvOrderSource.setText("订单时间 "+orderSourceStr);
        showStartAddress(pathInfo);
    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return orderParamStrategy.createParam(orderDetail);
    }
}
