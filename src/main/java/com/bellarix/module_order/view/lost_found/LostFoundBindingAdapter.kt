/*
 * Connects the layout attributes bindStartColor and bindEndColor, which must be set together, to
 * the button's gradient colours; a null button is skipped.
 */
package com.bellarix.module_order.view.lost_found

import androidx.databinding.BindingAdapter
import com.bellarix.dialogs.widget.GradientButton

object LostFoundBindingAdapter {
    @JvmStatic
    @BindingAdapter(value=["bindStartColor", "bindEndColor"], requireAll = true)
    fun isBoldTv(gbt: GradientButton?, startColor:Int, endColor:Int) {
        gbt?.setColor(startColor, endColor)
    }
}
