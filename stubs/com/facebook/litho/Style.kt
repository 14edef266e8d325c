// Stand-in for Litho (com.facebook.litho.Style): an ordered list of view and layout settings applied to the view a component makes.
package com.facebook.litho

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

typealias StyleItem = (view: View, params: LinearLayout.LayoutParams, resolver: ResourceResolver) -> Unit

open class Style internal constructor(internal val items: List<StyleItem>) {

    operator fun plus(other: Style?): Style = Style(items + (other?.items ?: emptyList()))

    internal fun add(item: StyleItem): Style = Style(items + item)

    /**
     * Applies every item in order to the view and its (linear) layout params.
     */
    fun applyTo(view: View) {
        val lp = (view.layoutParams as? LinearLayout.LayoutParams)
            ?: LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        val resolver = ResourceResolver(view.context)
        items.forEach { it(view, lp, resolver) }
        view.layoutParams = lp
    }

    companion object : Style(emptyList())
}

internal fun Style?.with(item: StyleItem): Style = (this ?: Style).add(item)

/**
 * Click delivered to a style's onClick.
 */
class ClickEvent(@JvmField val view: View)
