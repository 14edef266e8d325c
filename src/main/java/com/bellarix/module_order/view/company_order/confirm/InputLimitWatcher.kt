/*
 * Keeps the remark input to at most 50 characters, and enables the shared confirm button only
 * while the text is not empty.
 */
package com.bellarix.module_order.view.company_order.confirm

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * 公司订单确认页 - 备注输入框字数限制
 *
 * - 输入变化后控制 [positiveBtnTemp] 可用状态（输入框为空 → 禁用“确定”按钮）；
 * - 输入长度超过 50 → 保留前 50 字符。
 *
 * 注意：
 * - [positiveBtnTemp] 在弹窗按钮回调中才赋值，早期输入回调时可能为 null → 使用安全调用。
 */
internal class InputLimitWatcher(
    private val positiveBtnTemp: Ref.ObjectRef<Button?>,
    private val editText: EditText
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        positiveBtnTemp.element?.isEnabled = (s?.length ?: 0) > 0
        // For example, pasting 60 characters keeps the first 50; setText runs afterTextChanged
        // again with a length of 50, so the button stays enabled and no further trimming happens.
        if ((s?.length ?: 0) > 50) {
            val str = s.toString().substring(0, 50)
            editText.setText(str)
            editText.setSelection(50)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
