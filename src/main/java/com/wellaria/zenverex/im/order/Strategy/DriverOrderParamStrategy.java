/*
 * Builds a "common_order_detail" action for the driver card. The order's uuid goes into an
 * ImActionOrderDataParam, which GsonUtils serializes to a JSON string and stores as the action's
 * data.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionOrderDataParam;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

public class DriverOrderParamStrategy extends AbsOrderParamStrategy {

    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        this.imOrderParam.setEvent("common_order_detail");
        ImActionOrderDataParam imActionOrderDataParam =new ImActionOrderDataParam();
        imActionOrderDataParam.setUuid(orderDetail.getOrderUuid());
        // The data field holds a JSON string, so when AbsOrderInfoHolder serializes the whole
        // param again, data appears as an escaped string inside the outer JSON.
        this.imOrderParam.setData(GsonUtils.toJson(imActionOrderDataParam, ImActionOrderDataParam.class));

        return imOrderParam;
    }
}
