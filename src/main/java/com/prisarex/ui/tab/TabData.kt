/*
 * Holds the tab strip's indicator margin, colour and height, attach key and layout direction.
 */
package com.prisarex.ui.tab

import com.prisarex.data.vo.BaseModuleDataVo

class TabData: BaseModuleDataVo() {

    var indicatorMargin = 0f
    var indicatorColor: String = "#00000000"
    var indicatorHeight: Int = 2
    var attach: String = ""
    var flexDirection: String = ""

}
