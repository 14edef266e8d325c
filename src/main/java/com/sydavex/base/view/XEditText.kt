package com.sydavex.base.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

/**
 * 可按分组格式显示的输入框（如手机号 138 0013 8000），textEx 取去掉分隔符后的内容。
 */
class XEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    private var separator = ""
    private var pattern: IntArray = IntArray(0)
    private var disableClear = false
    private var formatting = false
    private var afterTextChange: ((Editable?) -> Unit)? = null

    /**
     * The text without separators.
     */
    val textEx: String
        get() = if (separator.isEmpty()) text.toString() else text.toString().replace(separator, "")

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (formatting) return
                if (pattern.isNotEmpty() && s != null) {
                    val formatted = format(textEx)
                    if (formatted != s.toString()) {
                        formatting = true
                        setText(formatted)
                        setSelection(text.length)
                        formatting = false
                    }
                }
                afterTextChange?.invoke(text)
            }
        })
    }

    /**
     * 大陆手机号格式：3-4-4，空格分隔
     */
    fun setCNPhoneType() {
        separator = " "
        pattern = intArrayOf(3, 4, 4)
        inputType = InputType.TYPE_CLASS_PHONE
        filters = arrayOf(InputFilter.LengthFilter(pattern.sum() + pattern.size - 1))
        if (text.isNotEmpty()) setText(text)
    }

    fun setDisableClear(disable: Boolean) {
        disableClear = disable
    }

    fun setOnXAfterTextChangeListener(listener: (Editable?) -> Unit) {
        afterTextChange = listener
    }

    private fun format(raw: String): String {
        val sb = StringBuilder()
        var index = 0
        for ((group, size) in pattern.withIndex()) {
            if (index >= raw.length) break
            if (group > 0) sb.append(separator)
            val end = minOf(index + size, raw.length)
            sb.append(raw, index, end)
            index = end
        }
        if (index < raw.length) sb.append(raw.substring(index))
        return sb.toString()
    }
}
