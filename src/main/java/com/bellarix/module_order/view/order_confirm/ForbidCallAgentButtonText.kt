/*
 * Returns the i18n_im_i_know string resource, read from resources again on each invocation.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.util.ResUtil
import com.bellarix.module_order.R

internal object ForbidCallAgentButtonText : () -> String {
    override fun invoke(): String = ResUtil.getString(R.string.i18n_im_i_know)
}
