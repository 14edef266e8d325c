/*
 * Fallback card for roles the factory does not map. It hides the whole card and returns no click
 * param, so although bindHolderView still installs a listener, a click forwards nothing.
 */
package com.wellaria.zenverex.im.order.holder;

import android.content.Context;
import android.view.View;

import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.order.bean.ImActionParam;

public class DefaultOrderInfoHolder extends AbsOrderInfoHolder{
    public DefaultOrderInfoHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindView(OrderDetail orderDetail) {
        // Runs after bindHolderView has filled the status and end address, so those views are
        // filled but not shown.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public ImActionParam createReallyOrderParam(OrderDetail orderDetail) {
        return null;
    }
}
