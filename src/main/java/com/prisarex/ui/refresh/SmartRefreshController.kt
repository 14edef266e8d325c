package com.prisarex.ui.refresh

/**
 * What a brick's refresh layout allows; set by the component when the layout is bound and handed
 * with the refresh action to whoever handles it.
 */
class SmartRefreshController {
    var enableRefresh: Boolean = true
    var enableLoadMore: Boolean = false
    var enableAutoLoadMore: Boolean = false
    var enableLoadMoreWhenContentNotFull: Boolean = false
}
