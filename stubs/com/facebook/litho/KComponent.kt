// Stand-in for Litho (com.facebook.litho.KComponent): renders into a host view and renders again when one of its states is updated.
package com.facebook.litho

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class KComponent : Component() {

    abstract fun ComponentScope.render(): Component?

    private val hooks = Hooks()

    override fun mount(c: ComponentContext): View? {
        val host = FrameLayout(c.androidContext)
        hooks.onUpdate = { renderInto(c, host) }
        renderInto(c, host)
        return host
    }

    /**
     * The host takes the rendered view's layout params, so the host sits in its parent as the view
     * would; a null render leaves the host empty and gone.
     */
    private fun renderInto(c: ComponentContext, host: FrameLayout) {
        hooks.index = 0
        val scope = ComponentScope(c, hooks)
        val view = scope.render()?.mount(c)
        host.removeAllViews()
        if (view == null) {
            host.visibility = View.GONE
        } else {
            host.visibility = View.VISIBLE
            val lp = view.layoutParams
            if (lp != null) host.layoutParams = lp
            val fill = ViewGroup.LayoutParams.MATCH_PARENT
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            host.addView(
                view, FrameLayout.LayoutParams(
                    if (lp == null || lp.width == wrap) wrap else fill,
                    if (lp == null || lp.height == wrap) wrap else fill
                )
            )
        }
        hooks.runEffects()
    }
}
