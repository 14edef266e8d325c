/*
 * Card for the FOLLOWER role. Its display matches ContactOrderInfoHolder: the processed phone of
 * the order user, labelled as the order placer, plus the start address. Click params come from
 * FollowerOrderParamStrategy.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.FollowerOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;
import com.wellaria.zenverex.im.utils.TelephoneNumberUtils;

public class FollowerOrderInfoHolder extends AbsOrderInfoHolder {

    public FollowerOrderInfoHolder(Context context, View view) {
        super(context, view);
        orderParamStrategy = new FollowerOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo pathInfo = orderDetail.createOrderPath();
        // When no member is found, or the processed phone is empty, the label is left untouched
        // and only the start address changes.
        MemberInfo userInfo = OrderUtils.getOrderUserRole(orderDetail);
        if(userInfo !=null) {
            String orderSourceStr = userInfo.getUserPhone();
            orderSourceStr = TelephoneNumberUtils.getPrivacyPhone(orderSourceStr);
            if(!TextUtils.isEmpty(orderSourceStr)) {
                tvOrderSource.setText("订单下单人 "+orderSourceStr);
            }
        }
        showStartAddress(pathInfo);
    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        // A null result or exception here makes AbsOrderInfoHolder drop the click.
        return orderParamStrategy.createParam(orderDetail);
    }
}
