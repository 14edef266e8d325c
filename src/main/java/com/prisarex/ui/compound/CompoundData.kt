package com.prisarex.ui.compound

import com.prisarex.data.vo.BaseModuleDataVo

/**
 * Data of a brick with a checked state, such as one tab of a tab bar.
 */
open class CompoundData : BaseModuleDataVo() {
    var checked: Boolean = false
}
