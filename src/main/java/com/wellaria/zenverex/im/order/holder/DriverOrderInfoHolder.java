/*
 * Card for the driver role. It shows the order time, formatted by genSimpleDateFormat and labelled
 * as the order time, plus the start address. Clicks send DriverOrderParamStrategy's
 * "common_order_detail" action with the order uuid.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.DriverOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DriverOrderInfoHolder extends AbsOrderInfoHolder {

    public DriverOrderInfoHolder(Context context, View view) {
        super(context, view);
        orderParamStrategy = new DriverOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo pathInfo = orderDetail.createOrderPath();

        SimpleDateFormat sdf = genSimpleDateFormat(mContext);
        // Date(long) reads getOrderTime as milliseconds since the epoch and formats it in the
        // default time zone; for example, 0 gives the epoch start in that zone.
        String orderSourceStr = sdf.format(new Date(pathInfo.getOrderTime()));
        tvOrderSource.setText("订单时间 "+orderSourceStr);
        showStartAddress(pathInfo);
    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return orderParamStrategy.createParam(orderDetail);
    }
}
