// Stand-in for Litho Sections (com.facebook.litho.sections.SectionContext, Section, Children): a section is a list of the components it renders, in order.
package com.facebook.litho.sections

import com.facebook.litho.Component
import com.facebook.litho.ComponentContext

open class SectionContext(c: ComponentContext) : ComponentContext(c.androidContext)

abstract class Section {
    /**
     * The components this section shows, one per row.
     */
    abstract fun components(): List<Component>

    abstract class Builder<T : Builder<T>> {
        abstract fun build(): Section
    }
}

class Children private constructor(val sections: List<Section>) {

    class Builder internal constructor() {
        private val sections = ArrayList<Section>()

        fun child(builder: Section.Builder<*>?): Builder {
            builder?.let { sections.add(it.build()) }
            return this
        }

        fun child(section: Section?): Builder {
            section?.let { sections.add(it) }
            return this
        }

        fun build(): Children = Children(sections)
    }

    companion object {
        @JvmStatic
        fun create(): Builder = Builder()
    }
}
