// Stand-in for Litho (com.facebook.litho.Component): a node of the UI tree that builds its own plain Android view (no layout engine).
package com.facebook.litho

import android.view.View

abstract class Component {

    /**
     * Builds the view of this node; null draws nothing.
     */
    abstract fun mount(c: ComponentContext): View?

    abstract class Builder<T : Builder<T>> {
        internal var style: Style? = null

        abstract fun build(): Component
    }
}

/**
 * Sets the Kotlin style on a spec builder.
 */
fun <T : Component.Builder<T>> T.kotlinStyle(style: Style?): T {
    this.style = style
    return this
}
