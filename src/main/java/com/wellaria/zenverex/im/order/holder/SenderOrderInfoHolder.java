/*
 * Fills the order card header for an order sender: it shows the phone of the member whose first
 * role code is 0, run through TelephoneNumberUtils.getPrivacyPhone, and the start address. It
 * builds action params through SenderOrderParamStrategy.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.SenderOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;
import com.wellaria.zenverex.im.utils.TelephoneNumberUtils;

/**
 * 发单人员
 *
 */
public class SenderOrderInfoHolder extends AbsOrderInfoHolder{

    /**
     * Sets the strategy that createReallyOrderParam delegates to.
     */
    public SenderOrderInfoHolder(Context context, View rootView) {
        super(context, rootView);
        orderParamStrategy = new SenderOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        OrderPathInfo orderPathInfo = orderDetail.createOrderPath();
        MemberInfo memberInfo = OrderUtils.getOrderUserRole(orderDetail);
        // No label is written when no member has first role 0 or the resulting phone is empty, so
        // tvOrderSource keeps whatever text it had before.
        if (memberInfo != null) {
            String orderPhone = TelephoneNumberUtils.getPrivacyPhone(memberInfo.getUserPhone());
            if (!TextUtils.isEmpty(orderPhone)) {
                tvOrderSource.setText("订单下单人 " + orderPhone);
            }
        }
        showStartAddress(orderPathInfo);
    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return orderParamStrategy.createParam(orderDetail);
    }

}
