package com.bellarix.widget.toolbar

import android.view.View

/**
 * onRightText is the only callback with no default body, so every implementer must override it;
 * the others can be left out.
 */
interface IToolbarCallback {
    /**
     * 切城点击
     *
     * @param v
     */
    fun onCityNameClick(v: View){}

    /**
     * 清除关键词
     *
     * @param v
     */
    fun onClear(v: View){}

    /**
     * 关闭
     *
     */
    fun onClose(v: View){}

    /**
     * 返回
     *
     * @param v
     */
    fun onLeftAction(v: View){}

    /**
     * 右侧操作
     *
     * @param v
     */
    fun onRightAction(v: View){}

    /**
     * 右侧文本
     *
     * @param v
     */
    fun onRightText(v: View)

    /**
     * 输入变化
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){}

    /**
     * EditText 焦点变化
     *
     * @param v 焦点 View
     * @param hasFocus 是否获得焦点
     */
    fun onFocusChange(v: View?, hasFocus: Boolean){}
}
