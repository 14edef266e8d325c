// Stand-in for Litho's Column and Row (com.facebook.litho.Column, Row): vertical and horizontal LinearLayouts of their children.
package com.facebook.litho

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify

open class FlexComponent internal constructor(
    private val vertical: Boolean,
    private val style: Style?,
    private val justifyContent: YogaJustify?,
    private val alignItems: YogaAlign?,
    private val children: List<Component>
) : Component() {

    override fun mount(c: ComponentContext): View {
        val layout = LinearLayout(c.androidContext)
        layout.orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        val main = when (justifyContent) {
            YogaJustify.CENTER -> if (vertical) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
            YogaJustify.FLEX_END -> if (vertical) Gravity.BOTTOM else Gravity.END
            else -> if (vertical) Gravity.TOP else Gravity.START
        }
        val cross = when (alignItems) {
            YogaAlign.CENTER -> if (vertical) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
            YogaAlign.FLEX_END -> if (vertical) Gravity.END else Gravity.BOTTOM
            else -> if (vertical) Gravity.START else Gravity.TOP
        }
        layout.gravity = main or cross
        style?.applyTo(layout)
        children.forEach { child -> child.mount(c)?.let { layout.addView(it) } }
        return layout
    }
}

class Column internal constructor(
    style: Style?,
    justifyContent: YogaJustify?,
    alignItems: YogaAlign?,
    children: List<Component>
) : FlexComponent(true, style, justifyContent, alignItems, children)

class Row internal constructor(
    style: Style?,
    justifyContent: YogaJustify?,
    alignItems: YogaAlign?,
    children: List<Component>
) : FlexComponent(false, style, justifyContent, alignItems, children)

/**
 * Receiver of a Column/Row block: collects the children in order.
 */
class FlexboxContainerScope internal constructor(val context: ComponentContext) {
    internal val children = ArrayList<Component>()

    val androidContext: Context
        get() = context.androidContext

    fun child(component: Component?) {
        component?.let { children.add(it) }
    }
}

fun ComponentScope.Column(
    justifyContent: YogaJustify? = null,
    alignItems: YogaAlign? = null,
    style: Style? = null,
    init: FlexboxContainerScope.() -> Unit = {}
): Column {
    val scope = FlexboxContainerScope(context).apply(init)
    return Column(style, justifyContent, alignItems, scope.children)
}

fun ComponentScope.Row(
    justifyContent: YogaJustify? = null,
    alignItems: YogaAlign? = null,
    style: Style? = null,
    init: FlexboxContainerScope.() -> Unit = {}
): Row {
    val scope = FlexboxContainerScope(context).apply(init)
    return Row(style, justifyContent, alignItems, scope.children)
}
