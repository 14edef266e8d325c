package com.prisarex.data.vo

/**
 * A whole brick page: its top-level modules and the root's size and background.
 */
class BrickVo {
    var backgroundColor: String? = null
    var width: Float = 0f
    var height: Float = 0f
    var modules: List<ModuleItemVo>? = null
}
