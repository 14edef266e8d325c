/*
 * Picks the card holder for an order, checking orderType first and then the role code from
 * OrderRole. The caller then sets the listener and calls bindHolderView.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.order.bean.OrderRole;

public class OrderInfoHolderFactory {

    public static AbsOrderInfoHolder create(Context context, View parentView, int orderRole, int orderType) {
        // Type takes priority over role: with orderType 1, even a DRIVER or an unknown role gets
        // MovePlaceOrderInfoHolder.
        if(orderType == 1) {
            // 搬家类型的订单
            return new MovePlaceOrderInfoHolder(context, parentView);
        }
        // Example: role 2 with type 0 gives SenderOrderInfoHolder, while role 7 (MOVE_TEAM_LEADER)
        // with type 0 falls to the default case.
        switch (orderRole) {
            case OrderRole.DRIVER:
                return new DriverOrderInfoHolder(context, parentView);
            case OrderRole.SENDER:
                return new SenderOrderInfoHolder(context, parentView);
            case OrderRole.RECEIVER:
                return new ReceiverOrderInfoHolder(context, parentView);
            case OrderRole.FOLLOWER:
                return new FollowerOrderInfoHolder(context, parentView);
            case OrderRole.CONTACT:
                return new ContactOrderInfoHolder(context, parentView);
            case OrderRole.ORDER:
                return new OrderPersonOrderInfoHolder(context, parentView);
            // Covers OTHER, the four moving roles, both XIAO_LA roles and any unknown code; the
            // resulting card hides itself.
            default:
                return new DefaultOrderInfoHolder(context, parentView);
        }
    }
}
