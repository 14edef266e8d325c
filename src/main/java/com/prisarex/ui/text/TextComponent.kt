/*
 * Renders one text module as a Litho Text, or nothing when the module's data marks it hidden.
 * render hands off to createNewBuilder, which builds a layout style and click handler, then
 * applies the TextData fields: size, content, color, weight, font, line limit, spacing and
 * gravity. The font is read from assets inside an effect and kept in state, so it shows from the
 * next render on. Subclasses can override createNewBuilder to change the builder, or updateStyle
 * to adjust the style before it is applied.
 */
package com.prisarex.ui.text

import android.graphics.Typeface
import android.text.Layout
import com.prisarex.BrickContext
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.createStyle
import com.prisarex.utils.parseColor
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Style
import com.facebook.litho.kotlinStyle
import com.facebook.litho.onCleanup
import com.facebook.litho.useEffect
import com.facebook.litho.useState
import com.facebook.litho.view.clickable
import com.facebook.litho.view.onClick
import com.facebook.litho.widget.Text
import com.facebook.litho.widget.VerticalGravity

open class TextComponent(val moduleVo: ModuleItemVo?) : KComponent() {
    override fun ComponentScope.render(): Component? {
        // Only an explicit 0 hides the module; a null moduleVo or null data compares unequal to 0,
        // so the text still renders.
        if (moduleVo?.data?.visible == 0) {
            return null
        }
        return createNewBuilder().build()
    }

    open fun ComponentScope.createNewBuilder(): Text.Builder {
        val moduleData = moduleVo?.data
        var component = Text.create(context)
        val contextData = context.getTreeProp(BrickContext::class.java)
        var style: Style? = createStyle(
            moduleVo?.layoutParamsVo,
        )
        // The click handler is attached only when clickAction is non-empty and createStyle
        // returned a style; with a null style nothing is made clickable.
        if (moduleVo?.data?.clickAction?.isNotEmpty() == true) {
            style = style?.clickable(true)
            if (style != null) {
                // The action goes through the BrickContext tree prop along with the tapped view
                // and the whole module item; with no BrickContext in the tree the click does
                // nothing.
                style = style.onClick { contextData?.dispatchAction(it.view, "BRICK_CLICK_ACTION", moduleVo) }
            }
        }
        // When data is not a TextData, size falls back to 18 sp; a TextData left unset carries its
        // own default of 14.
        component = component.kotlinStyle(updateStyle(style))
            .textSizeSp((moduleData as? TextData)?.textSize ?: 18)
            .text((moduleData as? TextData)?.text ?: "")
        val textColor = (moduleData as? TextData)?.textColor ?: "#000000"
        // An empty color string skips textColor, leaving the Text default.
        if (textColor.isNotEmpty()) {
            component = component.textColor(parseColor(textColor))
        }
        if ((moduleData as? TextData)?.textStyle?.isNotEmpty() == true) {
            // Any non-empty value other than "BOLD", such as "ITALIC", gives NORMAL.
            component =
                component.textStyle(if ((moduleData as? TextData)?.textStyle == "BOLD") Typeface.BOLD else Typeface.NORMAL)
        }
        // The state keeps the loaded typeface across renders, so the asset is not read again each
        // render. Updating it renders the text again with the loaded font.
        val typefaceRef = useState<Typeface?> { null }
        // Load the font from assets whenever the configured font name changes
        useEffect((moduleData as? TextData)?.textFont) {
            // If the asset is missing or unreadable, the error is swallowed and the state keeps its
            // previous value.
            runCatching {
                if ("ALIBABA_Bold" == (moduleData as? TextData)?.textFont) {
                    typefaceRef.update(Typeface.createFromAsset(
                        androidContext.assets,
                        "fonts/ALIBABA_Bold.otf"
                    ))
                } else if (!(moduleData as? TextData)?.textFont.isNullOrEmpty()) {
                    // Any other name maps to an asset path, e.g. "Roboto" loads
                    // "fonts/Roboto.otf"; a null or empty name updates nothing.
                    typefaceRef.update(Typeface.createFromAsset(
                        androidContext.assets,
                        "fonts/${(moduleData as? TextData)?.textFont}.otf"
                    ))
                }
            }
            onCleanup { }
        }
        // On the first render this is still null, so the default typeface shows until the effect's
        // update triggers another render.
        typefaceRef.value?.let {
            component = component.typeface(it)
        }
        // The elvis binds tighter than the comparison, so this reads (textLines ?: -1) > 0; the
        // default 0 means no line limit.
        if ((moduleData as? TextData)?.textLines ?: -1 > 0) {
            component = component.maxLines((moduleData as? TextData)?.textLines ?: 0)
        }

        // Only positive spacing is applied; the default 0 adds none.
        if ((moduleData as? TextData)?.extraSpacing ?: 0f > 0f) {
            component = component.extraSpacingDip((moduleData as? TextData)?.extraSpacing ?: 0f)
        }
        // Horizontal placement uses textAlignment (ALIGN_OPPOSITE is the end side), vertical uses
        // verticalGravity; e.g. "bottom_right" gives bottom plus opposite, while unlisted values
        // like "top" or null keep the defaults.
        when (moduleVo?.layoutParamsVo?.gravity) {
            "bottom", "bottom_left" -> {
                component = component.verticalGravity(VerticalGravity.BOTTOM)
            }

            "center_left" -> {
                component = component.verticalGravity(VerticalGravity.CENTER)
            }


            "bottom_right" -> {
                component = component.verticalGravity(VerticalGravity.BOTTOM)
                    .textAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            }

            "center_right" -> {
                component = component.verticalGravity(VerticalGravity.CENTER)
                    .textAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            }

            "right", "top_right" -> {
                component = component.textAlignment(Layout.Alignment.ALIGN_OPPOSITE)
            }


            "center" -> {
                component = component.textAlignment(Layout.Alignment.ALIGN_CENTER)
                    .verticalGravity(VerticalGravity.CENTER)
            }

            "center_top" -> {
                component = component.textAlignment(Layout.Alignment.ALIGN_CENTER)
            }

            "center_bottom" -> {
                component = component.verticalGravity(VerticalGravity.BOTTOM)
                    .textAlignment(Layout.Alignment.ALIGN_CENTER)
            }
        }
        return component
    }

    /**
     * Hook for subclasses; it receives the style, possibly null, after the click setup and returns
     * it unchanged by default.
     */
    open fun ComponentScope.updateStyle(style: Style?): Style? {
        return style
    }
}
