package com.sydavex.foundation.ui.view.listener;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Tap callback. ClickBinder passes -1 as action unless getClickAction is overridden.
 */
public interface SingleClick<T> {
    /**
     * 单击事件
     *
     * @param item     该条目对象
     * @param position 该条目在RV中的索引
     * @param action   点击动作标识
     * @param view     激活事件的视图
     */
    void click(@Nullable T item, int position, int action, View view);
}
