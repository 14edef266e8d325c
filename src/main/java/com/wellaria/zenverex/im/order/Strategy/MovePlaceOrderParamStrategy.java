/*
 * Builds the click action for moving-type order cards. It has the same shape as the driver action,
 * order uuid serialized into data, but with its own event name.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionOrderDataParam;
import com.wellaria.zenverex.im.order.bean.ImActionParam;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

public class MovePlaceOrderParamStrategy extends AbsOrderParamStrategy {

    @Override
    public ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException {
        // This event name is the only difference from DriverOrderParamStrategy and
        // OrderPersonOrderParamStrategy; both of those use "common_order_detail".
        this.imOrderParam.setEvent("common_order_detail_move");
        ImActionOrderDataParam imActionOrderDataParam =new ImActionOrderDataParam();
        imActionOrderDataParam.setUuid(orderDetail.getOrderUuid());
        this.imOrderParam.setData(GsonUtils.toJson(imActionOrderDataParam, ImActionOrderDataParam.class));
        return imOrderParam;
    }
}
