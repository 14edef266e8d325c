/*
 * Builds an "openurl" action whose link is the order's detail route; no data is set.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionParam;

public class ReceiverOrderParamStrategy extends AbsOrderParamStrategy {

    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        // A null or empty route still yields a non-null param, so the click is still forwarded.
        this.imOrderParam.setEvent("openurl");
        this.imOrderParam.setLink(orderDetail.getOrderDetailRoute());
        return imOrderParam;
    }
}
