/*
 * Applies a blacklist result: success marks the order's rating comment as blacklisted and shows a
 * success toast, and failure shows the returned message as a warning.
 */
package com.bellarix.module_order.widget

import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage

internal class BlockResultHandler(
    private val owner: XlOrderFinishLayoutNew,
    private val result: Pair<Boolean, String?>
) {
    fun handle() {
        if (result.first) {
            owner.orderInfo?.ratingComment?.isBlacklist = 1
            showSuccessMessage(owner.context, "拉黑成功")
        } else {
            showWarnMessage(owner.context, result.second)
        }
    }
}
