/*
 * Holds the text settings TextComponent reads; fields left unset keep these defaults.
 */
package com.prisarex.ui.text

import com.prisarex.data.vo.BaseModuleDataVo

open class TextData : BaseModuleDataVo() {
    var text: String?= ""
    var textSize: Int = 14
    var textColor: String = "#000000"
    var textFont: String? = null
    var textStyle: String? = ""
    var textLines: Int = 0
    var extraSpacing: Float = 0f

}
