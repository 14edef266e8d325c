/*
 * Renders a text brick that hands two variants of its own text builder to
 * BreakLineTextWrapperComponent, which picks one by how many lines the text would wrap to. One
 * variant is the plain text and the other is centered horizontally and vertically. render reads
 * the line limit from BreakLineTextData.
 */
package com.melvavex.neurous.smartcard.brick.breakline

import android.text.Layout
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.ui.text.TextComponent
import com.prisarex.utils.BrickLazySize
import com.prisarex.utils.createStyle
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.Style
import com.facebook.litho.core.margin
import com.facebook.litho.core.padding
import com.facebook.litho.kotlinStyle
import com.facebook.litho.widget.VerticalGravity

class BreakLineTextComponent(private val moduleItemVo: ModuleItemVo?) : TextComponent(moduleItemVo) {

    /**
     * Returns null when no style is given. Otherwise every padding and margin side, including all,
     * start and end, is set to the same BrickLazySize.px_0_22Lr838 value.
     */
    override fun ComponentScope.updateStyle(style: Style?): Style? {
        var finalStyle = style
        if (finalStyle == null) return null
        finalStyle = finalStyle.padding(
            all = BrickLazySize.px_0_22Lr838,
            top = BrickLazySize.px_0_22Lr838,
            bottom = BrickLazySize.px_0_22Lr838,
            right = BrickLazySize.px_0_22Lr838,
            left = BrickLazySize.px_0_22Lr838,
            start = BrickLazySize.px_0_22Lr838,
            end = BrickLazySize.px_0_22Lr838
        )
        finalStyle = finalStyle.margin(
            all = BrickLazySize.px_0_22Lr838,
            top = BrickLazySize.px_0_22Lr838,
            bottom = BrickLazySize.px_0_22Lr838,
            right = BrickLazySize.px_0_22Lr838,
            left = BrickLazySize.px_0_22Lr838,
            start = BrickLazySize.px_0_22Lr838,
            end = BrickLazySize.px_0_22Lr838
        )

        return finalStyle
    }

    override fun ComponentScope.render(): Component? {
        val data = moduleItemVo?.data as? BreakLineTextData
        // Only an explicit visible of 0 hides the brick. Missing data, or data that is not
        // BreakLineTextData, gives null here, so the brick still renders.
        if (data?.visible == 0) {
            return null
        }
        // A limit of 0 makes the wrapper always keep the plain builder, because any line count of
        // 1 or more exceeds it.
        val breakLineLimit = data?.breakLineLimit ?: 0

        return  BreakLineTextWrapperComponent.create(context)
            .kotlinStyle(createStyle(moduleVo?.layoutParamsVo))
            .breakLineLimit(breakLineLimit)
            .moduleItemVo(moduleItemVo)
            .originComponent(createNewBuilder(this))
            .newStyleComponent(createNewBuilder(this)
                .textAlignment(Layout.Alignment.ALIGN_CENTER)
                .verticalGravity(VerticalGravity.CENTER))
            .buildComponent()
    }

}
