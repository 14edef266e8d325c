/*
 * Rejects edits to a money field that would leave a leading dot, a leading zero before a digit, or
 * more than POINT_LENGTH decimals.
 */
package com.sydavex.base.util

import android.text.InputFilter
import android.text.Spanned

class MoneyInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val tmp1: CharSequence = dest.subSequence(0, dstart)
        val tmp2: CharSequence = dest.subSequence(dend, dest.length)
        // This is the text the field would hold if the edit were accepted. Returning srcText
        // instead keeps the replaced characters, which cancels the edit.
        val str = "$tmp1$source$tmp2"
        val srcText: CharSequence = dest.subSequence(dstart, dend)
        if (str.indexOf(".") == 0) {
            return srcText
        } else if (str.startsWith("0") && !str.startsWith("0.") && "0" != str) {
            return srcText
        } else {
            val index = str.indexOf(".")
            // For "1.234", index is 1 and 1+2+2=5 <= 5, so the edit is rejected; for "1.23", 5 <=
            // 4 is false, so it is accepted.
            if (index >= 0 && index + POINT_LENGTH + 2 <= str.length) {
                return srcText
            }
        }
        return source
    }

    companion object {
        /**
         * 精度
         */
        const val POINT_LENGTH = 2
    }
}
