/*
 * Error callback that logs only the message under the repository tag, ignoring the code and
 * throwable flag.
 */
package com.bellarix.module_order.view.poi_search

import com.sydavex.util.DevLog

object PoiKeywordErrorLogger : (Int, String?, Boolean) -> Unit {

    override fun invoke(errCode: Int, errMsg: String?, isThrowable: Boolean) {
        DevLog.log("PoiSearchRepository", "err -> $errMsg")
    }
}
