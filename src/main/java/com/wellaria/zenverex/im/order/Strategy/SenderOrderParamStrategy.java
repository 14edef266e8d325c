/*
 * Builds an "openurl" action whose link is the order's detail route, with no data. This is the
 * same as ReceiverOrderParamStrategy.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionParam;

public class SenderOrderParamStrategy extends AbsOrderParamStrategy {

    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        this.imOrderParam.setEvent("openurl");
        this.imOrderParam.setLink(orderDetail.getOrderDetailRoute());
        return imOrderParam;
    }
}
