/*
 * Binds the order card header for a SydaVex order seen by an ordinary user: order time plus start
 * address. Param building goes to the user strategy.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.SydaVexUserOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.util.Date;

/**
 * 普通用户小拉订单
 *
 */
public class SydaVexUserOrderInfoHolder extends AbsOrderInfoHolder{

    /**
     * Param building uses the SydaVex user strategy; createReallyOrderParam depends on it being set
     * here.
     */
    public SydaVexUserOrderInfoHolder(Context context, View rootView) {
        super(context, rootView);
        orderParamStrategy = new SydaVexUserOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo orderPathInfo = orderDetail.createOrderPath();
        // The order time is read as epoch milliseconds and formatted with the context's date
        // pattern from genSimpleDateFormat.
        String createStr = genSimpleDateFormat(mContext).format(new Date(orderPathInfo.getOrderTime()));
        tvOrderSource.setText("订单时间 " + createStr);
        showStartAddress(orderPathInfo);
    }

    /**
     * Delegates fully to the strategy set in the constructor.
     */
    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return orderParamStrategy.createParam(orderDetail);
    }

}
