/*
 * Card for a user with the CONTACT role. It shows the order user's phone after
 * TelephoneNumberUtils.getPrivacyPhone, labelled as the order placer, and the start address. Click
 * params come from ContactOrderParamStrategy.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.MemberInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.Strategy.ContactOrderParamStrategy;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.order.utils.OrderUtils;
import com.wellaria.zenverex.im.ui.fragment.orderpath.OrderPathInfo;
import com.wellaria.zenverex.im.utils.TelephoneNumberUtils;

public class ContactOrderInfoHolder extends AbsOrderInfoHolder{

    public ContactOrderInfoHolder(Context context, View view) {
        super(context, view);
        orderParamStrategy = new ContactOrderParamStrategy();
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        // This path is used only for the start address; the status and end address were already
        // set by bindHolderView.
        OrderPathInfo pathInfo = orderDetail.createOrderPath();
        // 联系人订单
        MemberInfo userInfo = OrderUtils.getOrderUserRole(orderDetail);
        // If no member is found, or the processed phone is null or empty, tvOrderSource keeps
        // whatever text it already had.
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
        // Exceptions from the strategy are not handled here; AbsOrderInfoHolder.createOrderParam
        // catches them.
        return orderParamStrategy.createParam(orderDetail);
    }
}
