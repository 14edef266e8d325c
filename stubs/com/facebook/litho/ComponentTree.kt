// Stand-in for Litho (com.facebook.litho.ComponentTree): a root component with the context (and tree props) it is rendered in, shown by a LithoView.
package com.facebook.litho

class ComponentTree private constructor(internal val context: ComponentContext, internal val root: Component?) {

    class Builder internal constructor(private val context: ComponentContext, private val root: Component?) {
        /** Whether views mount only as they scroll into sight; here every view mounts at once. */
        fun incrementalMount(incrementalMount: Boolean): Builder = this

        fun build(): ComponentTree = ComponentTree(context, root)
    }

    companion object {
        /**
         * A tree inside another tree: it keeps the parent's context, tree props included.
         */
        @JvmStatic
        fun createNestedComponentTree(parent: ComponentContext, root: Component?): Builder = Builder(parent, root)
    }
}
