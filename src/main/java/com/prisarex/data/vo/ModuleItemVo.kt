package com.prisarex.data.vo

/**
 * One node of a brick page. Its data is parsed into the data class registered for its type
 * (see BrickManager.registerModule).
 */
class ModuleItemVo {
    var type: String? = null
    var viewId: String? = null
    var moduleItemID: String? = null
    var layoutParamsVo: LayoutParamsVo? = null
    var data: BaseModuleDataVo? = null
    var submodules: List<ModuleItemVo>? = null
}
