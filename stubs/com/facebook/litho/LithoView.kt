// Stand-in for Litho (com.facebook.litho.LithoView): a FrameLayout that shows the views its component tree makes.
package com.facebook.litho

import android.content.Context
import androidx.lifecycle.LifecycleOwner

class LithoView(context: Context) : android.widget.FrameLayout(context) {

    private var treeProps: Map<Class<*>, Any?> = emptyMap()

    fun setComponent(component: Component?) {
        removeAllViews()
        val c = ComponentContext(context).withTreeProps(treeProps)
        c.setRootView(this)
        component?.mount(c)?.let { addView(it) }
    }

    /**
     * Shows the tree's root, rendered in the tree's own context.
     */
    fun setComponentTree(tree: ComponentTree?) {
        removeAllViews()
        tree?.root?.mount(tree.context)?.let { addView(it) }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, component: Component): LithoView =
            LithoView(context).apply { setComponent(component) }

        /**
         * The provider's lifecycle owner is handed down as the LifecycleOwner tree prop.
         */
        @JvmStatic
        fun create(
            context: Context,
            component: Component,
            lifecycleProvider: AOSPLithoLifecycleProvider
        ): LithoView = LithoView(context).apply {
            treeProps = mapOf(LifecycleOwner::class.java to lifecycleProvider.lifecycleOwner)
            setComponent(component)
        }
    }
}

/**
 * Stand-in for com.facebook.litho.AOSPLithoLifecycleProvider: ties a LithoView to a lifecycle owner.
 */
class AOSPLithoLifecycleProvider(val lifecycleOwner: LifecycleOwner)

/**
 * Stand-in for com.facebook.litho.TreePropProviderImpl: hands the given tree props to its child's subtree.
 */
class TreePropProviderImpl(
    private val props: Array<Pair<Class<*>, Any?>>,
    private val child: Component
) : Component() {
    override fun mount(c: ComponentContext) = child.mount(c.withTreeProps(props.toMap()))
}
