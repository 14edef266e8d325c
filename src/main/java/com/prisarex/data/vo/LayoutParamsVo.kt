package com.prisarex.data.vo

/**
 * Layout of one module in design-width units (375); 0 leaves a size unset.
 */
class LayoutParamsVo {
    var width: Float = 0f
    var height: Float = 0f
    var backgroundColor: String? = null
    var backgroundUrl: String? = null
    var gravity: String? = null
    var layoutGravity: String? = null
    var positionType: Int = 0
    var paddingLeft: Float = 0f
    var paddingTop: Float = 0f
    var paddingRight: Float = 0f
    var paddingBottom: Float = 0f
    var marginLeft: Float = 0f
    var marginTop: Float = 0f
    var marginRight: Float = 0f
    var marginBottom: Float = 0f
    var corner: Float = 0f
    var cornerTopLeft: Float = 0f
    var cornerTopRight: Float = 0f
    var cornerBottomLeft: Float = 0f
    var cornerBottomRight: Float = 0f
    var borderColor: String? = null
    var borderWidth: Float = 0f
}
