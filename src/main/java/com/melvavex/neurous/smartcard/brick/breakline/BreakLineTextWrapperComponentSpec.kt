/*
 * Chooses between two prebuilt text components by estimating how many lines the original would
 * wrap to in the width it is given. The original is measured with no size limits. The available
 * width is the width spec minus the module's adapted left and right padding, and the ratio of the
 * two, rounded up, is compared with breakLineLimit.
 */
package com.melvavex.neurous.smartcard.brick.breakline

import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.BrickRatioRuler
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentContext
import com.facebook.litho.Size
import com.facebook.litho.SizeSpec
import com.facebook.litho.annotations.LayoutSpec
import com.facebook.litho.annotations.OnCreateLayoutWithSizeSpec
import com.facebook.litho.annotations.Prop
import com.facebook.yoga.YogaAlign
import kotlin.math.ceil

@LayoutSpec
object BreakLineTextWrapperComponentSpec {

    @OnCreateLayoutWithSizeSpec
    @JvmStatic
    fun onCreateLayoutWithSizeSpec(
        c: ComponentContext,
        widthSpec: Int,
        heightSpec: Int,
        @Prop breakLineLimit: Int,
        @Prop moduleItemVo: ModuleItemVo?,
        @Prop originComponent: Component?,
        @Prop newStyleComponent: Component?
    ): Component? {
        // If either variant is missing, no layout is produced at all.
        val old = originComponent ?: return null
        val new = newStyleComponent ?: return null
        val measureSize = Size()
        old.measure(
            c,
            SizeSpec.makeSizeSpec(SizeSpec.UNSPECIFIED, SizeSpec.UNSPECIFIED),
            SizeSpec.makeSizeSpec(SizeSpec.UNSPECIFIED, SizeSpec.UNSPECIFIED),
            measureSize
        )
        val oldWidth = measureSize.width
        val measureWidth = SizeSpec.getSize(widthSpec)

        val layoutPaddingLeft = moduleItemVo?.layoutParamsVo?.paddingLeft ?: 0f
        val layoutPaddingRight = moduleItemVo?.layoutParamsVo?.paddingRight ?: 0f
        val newWidth =
            measureWidth.toFloat() - BrickRatioRuler.getAdaptSize(layoutPaddingLeft + layoutPaddingRight)
        var breakLineNormal = true
        // When the available width is zero or negative, no ratio is taken and the original stays.
        if (newWidth > 0) {
            // Number of lines the original text needs in the available width
            val ceil = ceil((oldWidth.toDouble() / newWidth))
            // For example, oldWidth 500 and newWidth 200 give ceil 3. A limit of 3 picks the
            // centered variant, and a limit of 2 keeps the original.
            breakLineNormal = (ceil <= 0 || ceil > breakLineLimit)
        }

        val component = if (breakLineNormal) {
            old
        } else {
            new
        }

        // The chosen child is placed at the start of a column on both axes.
        return Column.create(c).alignContent(YogaAlign.FLEX_START).alignItems(YogaAlign.FLEX_START).child(component).build()
    }
}
