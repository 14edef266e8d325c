/*
 * Renders a root item as a Litho column that fills the parent's width, sized and coloured from its
 * layout params, with one child per submodule. Each child is built by looking up its type in
 * BrickManager and asking that module for a component.
 */
package com.prisarex.ui.root

import com.prisarex.BrickManager
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.BrickRatioRuler
import com.prisarex.utils.parseColor
import com.facebook.litho.Column
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Style
import com.facebook.litho.core.height
import com.facebook.litho.core.width
import com.facebook.litho.core.widthPercent
import com.facebook.litho.drawable.ComparableColorDrawable
import com.facebook.litho.view.background

open class RootComponent(val moduleVo: ModuleItemVo?) :
    KComponent() {

    @Suppress("ComplexMethod")
    override fun ComponentScope.render(): Component {

        // Height and width are added only when positive, so 0 or negative values keep the default
        // sizing.
        var style = Style
            .widthPercent(100f)
        // The background is set whenever layout params exist, even when backgroundColor is unset;
        // what it then shows depends on parseColor.
        moduleVo?.layoutParamsVo?.let {
            if (it.height > 0) {
                style += Style.height(BrickRatioRuler.getAdaptSizePx(it.height))
            }
            if (it.width > 0) {
                style += Style.width(BrickRatioRuler.getAdaptSizePx(it.width))
            }
            style +=
                Style.background(
                    ComparableColorDrawable
                        .create(parseColor(it.backgroundColor))
                )
        }

        return Column(
            style = style,
        ) {
            // Submodules with a null type, or a type BrickManager does not know, are skipped, so
            // the column shows only the resolvable ones.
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
