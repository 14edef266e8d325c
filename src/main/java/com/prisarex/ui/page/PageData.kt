/*
 * Pager settings: the viewMap key of a linked tab listener and whether swiping is allowed.
 */
package com.prisarex.ui.page

import com.prisarex.data.vo.BaseModuleDataVo

class PageData : BaseModuleDataVo() {
    var attach: String = ""
    var canScroll: Boolean = true
}
