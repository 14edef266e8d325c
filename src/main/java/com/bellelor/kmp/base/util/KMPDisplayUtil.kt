/*
 * Converts integer sizes between pixels and dp using the application's display density, and
 * returns 0 when the input is null or the density cannot be read.
 */
package com.bellelor.kmp.base.util

import com.wellaria.zenverex.map.common.util.Utils

class KMPDisplayUtil {

    companion object {

        /**
         * px转dp
         */
        fun pxToDp(value: Int?): Int {
            value ?: return 0
            val density =
                Utils.getApplication()?.resources?.displayMetrics?.density ?: return 0
            // The float result is truncated toward zero, so 100 px at density 3.0 is 33.33 and
            // becomes 33.
            return (value / density).toInt()
        }

        /**
         * dp转px
         */
        fun dpToPx(value: Int?): Int {
            value ?: return 0
            val density =
                Utils.getApplication()?.resources?.displayMetrics?.density ?: return 0
            return (value * density).toInt()
        }
    }

}
