// Stand-in for Litho Sections' common sections (com.facebook.litho.sections.common): one component, or one row per data item made by a render event handler.
package com.facebook.litho.sections.common

import com.facebook.litho.Component
import com.facebook.litho.EventHandler
import com.facebook.litho.sections.Section
import com.facebook.litho.sections.SectionContext
import com.facebook.litho.widget.RenderInfo

class SingleComponentSection private constructor(private val component: Component?) : Section() {
    override fun components(): List<Component> = listOfNotNull(component)

    class Builder internal constructor() : Section.Builder<Builder>() {
        private var component: Component? = null

        fun component(component: Component?): Builder = apply { this.component = component }

        override fun build(): SingleComponentSection = SingleComponentSection(component)
    }

    companion object {
        @JvmStatic
        fun create(c: SectionContext): Builder = Builder()
    }
}

/**
 * Asks the render handler for each data item's row; an item answered with no component has no row.
 */
class DataDiffSection<T> private constructor(
    private val data: List<T>,
    private val renderEventHandler: EventHandler<RenderEvent<T>>?
) : Section() {
    override fun components(): List<Component> = data.mapIndexedNotNull { index, item ->
        (renderEventHandler?.dispatchEvent(RenderEvent(index, item)) as? RenderInfo)?.component
    }

    class Builder<T> internal constructor() : Section.Builder<Builder<T>>() {
        private var data: List<T> = emptyList()
        private var renderEventHandler: EventHandler<RenderEvent<T>>? = null

        fun data(data: List<T>?): Builder<T> = apply { this.data = data ?: emptyList() }

        fun renderEventHandler(handler: EventHandler<RenderEvent<T>>?): Builder<T> =
            apply { renderEventHandler = handler }

        override fun build(): DataDiffSection<T> = DataDiffSection(data, renderEventHandler)
    }

    companion object {
        @JvmStatic
        fun <T> create(c: SectionContext): Builder<T> = Builder()
    }
}

class RenderEvent<T>(@JvmField val index: Int, @JvmField val model: T)
