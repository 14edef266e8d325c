package com.bellarix.lib_common_base.model

import java.io.Serializable

/**
 * Paging fields of a list answer.
 */
open class BaseModelVO : Serializable {
    open var pageSize: Int = 0

    open var pageNum: Int = 0

    open var nextPage: Int = 0

    open var pages: Int = 0

    open var prePage: Int = 0

    open var total: Int = 0
}
