package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionParam;

/**
 * The contact of an order is not its placer: like receivers it gets the order's link to open.
 */
public class ContactOrderParamStrategy extends AbsOrderParamStrategy {

    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        this.imOrderParam.setEvent("openurl");
        this.imOrderParam.setLink(orderDetail.getOrderDetailRoute());
        return imOrderParam;
    }
}
