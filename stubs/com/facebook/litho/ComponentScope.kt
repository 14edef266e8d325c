// Stand-in for Litho (com.facebook.litho.ComponentScope): what a KComponent's render sees (context, resources, hooks).
package com.facebook.litho

import android.content.Context

open class ComponentScope internal constructor(
    val context: ComponentContext,
    internal val hooks: Hooks? = null
) {
    val androidContext: Context
        get() = context.androidContext

    val resourceResolver: ResourceResolver
        get() = context.resourceResolver
}
