// Stand-in for Litho (com.facebook.litho.widget.RenderInfo, ComponentRenderInfo): what a list row shows.
package com.facebook.litho.widget

import com.facebook.litho.Component

abstract class RenderInfo {
    abstract val component: Component?
}

class ComponentRenderInfo private constructor(override val component: Component?) : RenderInfo() {

    class Builder internal constructor() {
        private var component: Component? = null

        fun component(component: Component?): Builder = apply { this.component = component }

        fun build(): ComponentRenderInfo = ComponentRenderInfo(component)
    }

    companion object {
        @JvmStatic
        fun create(): Builder = Builder()
    }
}
