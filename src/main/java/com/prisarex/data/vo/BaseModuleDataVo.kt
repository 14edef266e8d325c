package com.prisarex.data.vo

/**
 * Data of one module; modules with their own fields extend it (text, tab, page ...).
 */
open class BaseModuleDataVo {
    /**
     * 0 hides the module; null or any other value shows it.
     */
    var visible: Int? = null
    var clickAction: String? = null
    var jumpUrl: String? = null
    var clickTrack: MutableMap<String, String>? = null
}
