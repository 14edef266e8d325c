/*
 * Card for the RECEIVER role. It shows the order user's processed phone, labelled as the order
 * placer, and hides the start-address block and both divider lines. Clicks open the order detail
 * route through ReceiverOrderParamStrategy's "openurl" action.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.ReceiverOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.utils.TelephoneNumberUtils;

public class ReceiverOrderInfoHolder extends AbsOrderInfoHolder {

    public ReceiverOrderInfoHolder(Context context, View view) {
        super(context, view);
        orderParamStrategy = new ReceiverOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        // Builds no path of its own; the end address and status shown come from bindHolderView.
        MemberInfo userInfo = OrderUtils.getOrderUserRole(orderDetail);
        if(userInfo !=null) {
            String orderSourceStr = userInfo.getUserPhone();
            orderSourceStr = TelephoneNumberUtils.getPrivacyPhone(orderSourceStr);
            if(!TextUtils.isEmpty(orderSourceStr)) {
                tvOrderSource.setText("订单下单人 "+orderSourceStr);
            }
        }
        // This must run inside bindView, because bindHolderView sets both lines visible just
        // before calling it; hiding them elsewhere would be undone on the next bind.
        startAddressCl.setVisibility(View.GONE);
        lineStart.setVisibility(View.GONE);
        lineEnd.setVisibility(View.GONE);

    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return orderParamStrategy.createParam(orderDetail);
    }
}
