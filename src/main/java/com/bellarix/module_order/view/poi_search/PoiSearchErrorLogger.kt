/*
 * Error callback that writes only the message to the log with the repository tag, so a null
 * message prints as null.
 */
package com.bellarix.module_order.view.poi_search

import com.sydavex.util.DevLog

object PoiSearchErrorLogger : (Int, String?, Boolean) -> Unit {

    override fun invoke(errCode: Int, errMsg: String?, isThrowable: Boolean) {
        DevLog.log("PoiSearchRepository", "err -> $errMsg")
    }
}
