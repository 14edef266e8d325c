/*
 * Renders a row item as a horizontal Litho Row whose children are its submodules, resolved through
 * BrickManager. A gravity string picks the horizontal justification and vertical alignment, and
 * the layout params feed createStyle. A non-empty clickAction makes the row clickable, and each
 * click is reported through the BrickContext tree prop.
 */
package com.prisarex.ui.row

import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.createStyle
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Row
import com.facebook.litho.Style
import com.facebook.litho.view.clickable
import com.facebook.litho.view.onClick
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

open class RowComponent(val moduleVo: ModuleItemVo?) :
    KComponent() {

    override fun ComponentScope.render(): Component? {
        // Only an explicit 0 hides the row; a null item, null data or null visible all still
        // render.
        if (moduleVo?.data?.visible == 0) {
            // when visible equals 0,does not show
            return null
        }
        // Null when no ancestor supplied this prop; clicks then do nothing.
        val brickContext = context.getTreeProp(BrickContext::class.java)

        // FLEX_START on both axes is the result for a null or unrecognised gravity, so the content
        // sits at the top left.
        var mainAxis = YogaJustify.FLEX_START
        var crossAxis = YogaAlign.FLEX_START
        // In a Row, justify works left to right and alignItems top to bottom, so "center_right"
        // gives FLEX_END and CENTER: right edge, vertically centred. "top", "left" and "right"
        // keep content at the top, and "bottom" behaves the same as "bottom_left".
        when (moduleVo?.layoutParamsVo?.gravity) {
            "top" -> {
                mainAxis = YogaJustify.FLEX_START
                crossAxis = YogaAlign.FLEX_START
            }

            "center_top" -> {
                mainAxis = YogaJustify.CENTER
                crossAxis = YogaAlign.FLEX_START
            }

            "top_right" -> {
                mainAxis = YogaJustify.FLEX_END
                crossAxis = YogaAlign.FLEX_START
            }

            "left" -> {
                mainAxis = YogaJustify.FLEX_START
                crossAxis = YogaAlign.FLEX_START
            }

            "center_left" -> {
                mainAxis = YogaJustify.FLEX_START
                crossAxis = YogaAlign.CENTER
            }

            "bottom_left" -> {
                mainAxis = YogaJustify.FLEX_START
                crossAxis = YogaAlign.FLEX_END
            }

            "center" -> {
                mainAxis = YogaJustify.CENTER
                crossAxis = YogaAlign.CENTER
            }

            "bottom" -> {
                mainAxis = YogaJustify.FLEX_START
                crossAxis = YogaAlign.FLEX_END
            }

            "center_right" -> {
                mainAxis = YogaJustify.FLEX_END
                crossAxis = YogaAlign.CENTER
            }

            "right" -> {
                mainAxis = YogaJustify.FLEX_END
                crossAxis = YogaAlign.FLEX_START
            }

            "center_bottom" -> {
                mainAxis = YogaJustify.CENTER
                crossAxis = YogaAlign.FLEX_END
            }

            "bottom_right" -> {
                mainAxis = YogaJustify.FLEX_END
                crossAxis = YogaAlign.FLEX_END
            }
        }

        var style: Style? = createStyle(moduleVo?.layoutParamsVo)
        // The handler is added only for a non-empty clickAction and only if createStyle returned a
        // style. It sends the clicked view and the whole item under "BRICK_CLICK_ACTION".
        if (moduleVo?.data?.clickAction?.isNotEmpty() == true) {
            style = style?.clickable(true)?.onClick {
                brickContext?.dispatchAction(
                    it.view,
                    "BRICK_CLICK_ACTION",
                    moduleVo
                )
            }
        }

        return Row(
            alignItems = crossAxis,
            justifyContent = mainAxis,
            style = style
        ) {
            // Children with a null or unregistered type are dropped, as in RootComponent.
            moduleVo?.submodules?.forEach {
                val moduleType = it.type
                if (moduleType != null) {
                    val module = BrickManager.getModuleByType(moduleType)
                    if (module != null) {
                        child(
                            module.createComponent(
                                androidContext,
                                it
                            )
                        )
                    }
                }
            }
        }
    }
}
