// Stand-in for Litho (com.facebook.litho.ComponentContext): the Android context plus the tree props handed down the tree.
package com.facebook.litho

import android.content.Context
import android.view.View

open class ComponentContext internal constructor(
    val androidContext: Context,
    private val treeProps: Map<Class<*>, Any?>,
    private val root: Array<View?>
) {
    constructor(androidContext: Context) : this(androidContext, emptyMap(), arrayOf(null))

    val resourceResolver: ResourceResolver
        get() = ResourceResolver(androidContext)

    @Suppress("UNCHECKED_CAST")
    fun <T> getTreeProp(key: Class<T>): T? = treeProps[key] as T?

    fun withTreeProps(props: Map<Class<*>, Any?>): ComponentContext =
        ComponentContext(androidContext, treeProps + props, root)

    internal fun setRootView(view: View?) {
        root[0] = view
    }

    /**
     * Looks the tag up in the views the tree has mounted under its LithoView.
     */
    fun findViewWithTag(tag: Any): View? = root[0]?.findViewWithTag(tag)
}
