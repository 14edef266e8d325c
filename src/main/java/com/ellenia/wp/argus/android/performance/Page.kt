/*
 * Mutable holder for one page's data outcome, name and timing.
 */
package com.ellenia.wp.argus.android.performance

data class Page(
    var dataSuccess: Boolean? = null,
    var dataPageName: String? = null,
    var dataTime: Float? = null,
)
