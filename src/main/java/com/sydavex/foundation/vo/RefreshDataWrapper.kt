/*
 * Holds one loaded page of list items with refresh, load-more and failure flags; only bottom is
 * reassignable.
 */
package com.sydavex.foundation.vo

import com.sydavex.foundation.ui.view.adapter.BottomState

data class RefreshDataWrapper<T>(
    val isRefresh: Boolean,
    val list: List<T>,
    val hasLoadMore: Boolean,
    val isFail: Boolean,
    var bottom: BottomState? = null
)
