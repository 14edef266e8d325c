/*
 * Carries a page of OrderItemVO entries with next-query text and month, and keeps BaseModelVO's
 * six paging properties readable while ignoring writes to them.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

class UserOrderListVO : BaseModelVO(), Serializable {

    /**
     * Defaults to null, so callers must handle both null and an empty list.
     */
    var list: List<OrderItemVO>? = null
    
    var nextQueryText: String? = null
    
    var nextQueryMonth: Int? = null

    // Paging fields are read from the base class; assignments here are ignored.
    override var pageSize: Int
        get() = super.pageSize
        set(value) {}

    override var pageNum: Int
        get() = super.pageNum
        set(value) {}

    override var nextPage: Int
        get() = super.nextPage
        set(value) {}

    override var pages: Int
        get() = super.pages
        set(value) {}

    override var prePage: Int
        get() = super.prePage
        set(value) {}

    override var total: Int
        get() = super.total
        set(value) {}
}
