package com.wellaria.zenverex.im.order.bean;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;

/**
 * What an order info holder tells its owner.
 */
public interface OrderInfoHolderContract {
    interface HolderListener {
        /**
         * The order card was clicked; orderParam is the ImActionParam JSON for the host app.
         */
        void orderInfoClick(OrderDetail detail, String orderParam);
    }
}
