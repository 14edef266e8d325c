/*
 * Builds a "common_order_detail" action carrying the order uuid as serialized JSON data. For the
 * same order it gives exactly the same result as DriverOrderParamStrategy.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionOrderDataParam;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

public class OrderPersonOrderParamStrategy extends AbsOrderParamStrategy {
    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        this.imOrderParam.setEvent("common_order_detail");
        ImActionOrderDataParam imActionOrderDataParam =new ImActionOrderDataParam();
        imActionOrderDataParam.setUuid(orderDetail.getOrderUuid());
        // getOrderUuid is read from a non-null OrderDetail; a null orderDetail throws here, and
        // AbsOrderInfoHolder.createOrderParam catches it.
        this.imOrderParam.setData(GsonUtils.toJson(imActionOrderDataParam, ImActionOrderDataParam.class));
        return imOrderParam;
    }
}
