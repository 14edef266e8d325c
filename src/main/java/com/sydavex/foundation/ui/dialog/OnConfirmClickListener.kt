/*
 * Callback through which a dialog reports its tag and whether confirm was chosen.
 */
package com.sydavex.foundation.ui.dialog

interface OnConfirmClickListener {
    /**
     * 确定按钮点击
     */
    fun clickConfirm(tag: String, isConfirm: Boolean)
}
