/*
 * Returns null for every order. AbsOrderInfoHolder.createOrderParam turns that null into no click
 * being forwarded.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionParam;

public class SydaVexUserOrderParamStrategy extends AbsOrderParamStrategy {
    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        return null;
    }
}
