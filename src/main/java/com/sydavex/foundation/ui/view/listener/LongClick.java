package com.sydavex.foundation.ui.view.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Long-press callback. ClickBinder always passes null for touch.
 */
public interface LongClick<T> {
    /**
     * 长按事件
     *
     * @param item     该条目对象
     * @param position 该条目在RV中的索引
     * @param action   长按动作标识
     * @param view     激活事件的视图
     * @param touch    视图触摸对象
     */
    void longClick(T item, int position, int action, View view, MotionEvent touch);
}
