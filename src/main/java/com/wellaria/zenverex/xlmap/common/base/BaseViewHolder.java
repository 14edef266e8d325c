/*
 * Library view holder that also carries one Extra value, which the adapter sets before each bind
 * and item code reads back.
 */
package com.wellaria.zenverex.xlmap.common.base;

import android.view.View;

public class BaseViewHolder<Extra> extends com.chad.library.adapter.base.BaseViewHolder {

    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
