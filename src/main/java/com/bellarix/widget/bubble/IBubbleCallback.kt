/*
 * Both callbacks have empty default bodies, so implementers override only the events they need.
 */
package com.bellarix.widget.bubble

import android.view.View

interface IBubbleCallback {
    /**
     * 后缀按钮点击
     */
    fun onSuffixIconClick(view:View){

    }

    /**
     * 弹窗dismiss
     */
    fun onDismiss(){

    }
}
