/*
 * Reacts to a newly picked level in OrderEvaluateDialog. It sets the hint color of the content
 * input, shows or hides that input according to the selected tags, and refreshes the dialog's
 * button style. rating and levelLine are fixed at construction, and newLevel only affects the hint
 * color.
 */
package com.bellarix.module_order.dialog

import android.view.View
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.R

private class RatingSelectionHandler(
    private val rating: Int,
    private val levelLine: Int,
    private val dialog: OrderEvaluateDialog
) : (Int) -> Unit {
    override fun invoke(newLevel: Int) {
        // Below levelLine, a newLevel above 1 gives the darker 85-percent hint and level 1 keeps
        // the light one. For example, rating 2, levelLine 3 and newLevel 2 give the dark hint.
        if (rating < levelLine) {
            if (newLevel > 1) {
                dialog.inflate.etContent.setHintTextColor(dialog.context.resources.getColor(R.color.black_85_percent))
            } else {
                dialog.inflate.etContent.setHintTextColor(dialog.context.resources.getColor(R.color.black_30_percent))
            }
        } else {
            dialog.inflate.etContent.setHintTextColor(dialog.context.resources.getColor(R.color.black_30_percent))
        }
        // At or above levelLine, the input appears only if the adapter's selected text contains
        // "其他". A null adapter or selection hides the input and closes the keyboard.
        if (rating >= levelLine) {
            val otherMessage = dialog.adapter?.getSelectString()
            if (otherMessage != null && otherMessage.contains("其他")) {
                dialog.inflate.etContent.visibility = View.VISIBLE
            } else {
                dialog.inflate.etContent.visibility = View.GONE
                //去掉输入框后，隐藏键盘
                KeyboardUtils.hideSoftInput(dialog.inflate.etContent)
            }
        }
        dialog.updateBtnStyle(rating, levelLine)
    }
}
