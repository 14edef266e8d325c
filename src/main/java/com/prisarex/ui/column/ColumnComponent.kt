/*
 * Renders a module as a vertical Yoga column whose children are built from its submodules through
 * BrickManager. createComponentStyle first turns the layout gravity string into justifyContent
 * (vertical axis) and alignItems (horizontal axis). It stores them in fields that render reads
 * afterwards, so it must run before the Column is built. It also makes the style clickable when
 * the data carries a clickAction, forwarding taps to the BrickContext tree prop.
 */
package com.prisarex.ui.column

import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.createStyle
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Style
import com.facebook.litho.view.clickable
import com.facebook.litho.view.onClick
import com.facebook.litho.visibility.onVisible
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

open class ColumnComponent(val moduleVo: ModuleItemVo?) : KComponent() {

    /**
     * Placement along the column's vertical axis, which keeps FLEX_START when gravity is null or
     * matches no branch below.
     */
    protected var justifyContent = YogaJustify.FLEX_START

    protected var alignItems = YogaAlign.FLEX_START


    open fun ComponentScope.createComponentStyle(): Style? {
        // 获取主轴 交叉轴方向
        moduleVo?.layoutParamsVo?.gravity?.run {
            // Unknown values leave both fields unchanged, and "top" and "left" both give the
            // top-left default. Example: "center_right" centers children vertically and pushes
            // them to the right edge.
            when (this) {
                "bottom_right" -> {
                    justifyContent = YogaJustify.FLEX_END
                    alignItems = YogaAlign.FLEX_END
                }
                "bottom" -> {
                    justifyContent = YogaJustify.FLEX_END
                    alignItems = YogaAlign.FLEX_START
                }
                "center" -> {
                    justifyContent = YogaJustify.CENTER
                    alignItems = YogaAlign.CENTER
                }
                "bottom_left" -> {
                    justifyContent = YogaJustify.FLEX_END
                    alignItems = YogaAlign.FLEX_START
                }
                "top" -> {
                    justifyContent = YogaJustify.FLEX_START
                    alignItems = YogaAlign.FLEX_START
                }
                "left" -> {
                    justifyContent = YogaJustify.FLEX_START
                    alignItems = YogaAlign.FLEX_START
                }
                "center_bottom" -> {
                    justifyContent = YogaJustify.FLEX_END
                    alignItems = YogaAlign.CENTER
                }
                "right" -> {
                    justifyContent = YogaJustify.FLEX_START
                    alignItems = YogaAlign.FLEX_END
                }
                "top_right" -> {
                    justifyContent = YogaJustify.FLEX_START
                    alignItems = YogaAlign.FLEX_END
                }
                "center_right" -> {
                    justifyContent = YogaJustify.CENTER
                    alignItems = YogaAlign.FLEX_END
                }
                "center_top" -> {
                    justifyContent = YogaJustify.FLEX_START
                    alignItems = YogaAlign.CENTER
                }
                "center_left" -> {
                    justifyContent = YogaJustify.CENTER
                    alignItems = YogaAlign.FLEX_START
                }
            }
        }
        var rowStyle = createStyle(moduleVo?.layoutParamsVo)
        val brickContext = context.getTreeProp(BrickContext::class.java)
        // 点击事件的支持
        if (!moduleVo?.data?.clickAction.isNullOrEmpty()) {
            // The click is wired only when createStyle returned a style; a null style stays null
            // and no handler is attached.
            rowStyle = rowStyle?.clickable(true)?.onClick {
                // 把点击事件派发给BrickContext处理
                brickContext?.dispatchAction(it.view, "BRICK_CLICK_ACTION", moduleVo)
            }
        }
        return rowStyle
    }

    override fun ComponentScope.render(): Component? {
        // Only an explicit 0 hides the column; null data or a null visible still renders.
        if (moduleVo?.data?.visible == 0) {
            return null
        }
        val style = createComponentStyle()?.onVisible {

        }

        return Column(style = style, justifyContent = justifyContent, alignItems = alignItems) {
            moduleVo?.submodules?.forEach {
                // Submodules with no type, or whose type has no registered module, are skipped;
                // each created child receives the Column's Android context.
                it.type?.run {
                    BrickManager.getModuleByType(this)?.apply {
                        child(createComponent(this@Column.androidContext, it))
                    }
                }
            }
        }
    }
}
