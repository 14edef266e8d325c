/*
 * Binds the order card header for a SydaVex driver order, showing the order time and the start
 * address, and hands param building to the strategy chosen in the constructor.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.SydaVexDriverOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;

import java.util.Date;

/**
 * 司机人员小拉订单
 *
 */
public class SydaVexDriverOrderInfoHolder extends AbsOrderInfoHolder{

    /**
     * Param building uses the SydaVex driver strategy; createReallyOrderParam depends on it being
     * set here.
     */
    public SydaVexDriverOrderInfoHolder(Context context, View rootView) {
        super(context, rootView);
        orderParamStrategy = new SydaVexDriverOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo orderPathInfo = orderDetail.createOrderPath();
        // getOrderTime is passed to Date as milliseconds since the epoch and formatted with the
        // pattern that genSimpleDateFormat gives for this context.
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
