package com.wellaria.zenverex.hllpaykit.base;

import android.content.Context;

/**
 * Holds the page's view until release; callbacks reach the view only while active.
 */
public abstract class BasePresenter<V> {

    protected Context mContext;
    protected V mLoadView;

    public BasePresenter(Context context) {
        mContext = context;
    }

    public void setView(V view) {
        mLoadView = view;
    }

    public boolean isActive() {
        return mLoadView != null;
    }

    public void release() {
        mLoadView = null;
    }
}
