/*
 * Button setup callback for the remarks dialog; it stores the positive button in the shared
 * reference so that InputLimitWatcher can toggle it later.
 */
package com.bellarix.module_order.view.company_order.confirm

import android.graphics.Color
import android.widget.Button
import com.sydavex.util.ResUtil
import com.bellarix.module_order.R
import com.bellarix.popwindow.widget.GradientButton
import kotlin.jvm.internal.Ref

/**
 * 公司订单确认页 - 设置备注弹窗按钮样式/状态（showRemarksDialog 中使用）
 *
 * 1. 记录“确定”按钮引用到 [positiveBtnTemp]；
 * 2. 禁用“确定”按钮；
 * 3. 设置背景选择器、白色文字、自定义渐变色。
 */
internal class RemarksButtonStyler(
    private val positiveBtnTemp: Ref.ObjectRef<Button?>
) : (Button, Button, Button) -> Unit {

    override fun invoke(negativeButton: Button, button: Button, positiveBtn: Button) {
        // The watcher reaches the button only through this reference. The button starts disabled
        // because the remark is empty at first.
        positiveBtnTemp.element = positiveBtn
        positiveBtnTemp.element?.isEnabled = false
        positiveBtn.setBackgroundResource(R.drawable.module_order_company_btn_bg_selector)
        positiveBtn.setTextColor(Color.WHITE)
        (positiveBtn as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
    }
}
