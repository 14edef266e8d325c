/*
 * Keeps or drops each inserted chunk whole: it stays only if every character is a CJK ideograph
 * (U+4E00 to U+9FA5), a Latin letter or a digit.
 */
package com.bellarix.module_order.view.callagent

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

class PassengerNameInputFilter: InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? =
        if (source != null && Regex("^[\\u4E00-\\u9FA5A-Za-z0-9]+$").matches(source)) {
            null
        } else {
            ""
        }
}
