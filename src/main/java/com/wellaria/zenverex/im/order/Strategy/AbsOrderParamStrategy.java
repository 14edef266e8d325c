/*
 * Base for strategies that turn an OrderDetail into the ImActionParam a holder sends when its
 * order card is clicked.
 */
package com.wellaria.zenverex.im.order.Strategy;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionParam;

public abstract class AbsOrderParamStrategy {

    /**
     * One instance per strategy object: each createParam call overwrites fields on this same
     * object and returns it, so a later call also changes an earlier result.
     */
    protected ImActionParam imOrderParam = new ImActionParam();

    public abstract ImActionParam createParam(OrderDetail orderDetail) throws JsonSyntaxException;
}
