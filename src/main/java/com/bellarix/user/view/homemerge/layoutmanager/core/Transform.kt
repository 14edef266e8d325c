/*
 * Callback that ReplaceableLayout.transform applies to a registered view's root, using the
 * layout's context; the function below lets a lambda serve as one.
 */
package com.bellarix.user.view.homemerge.layoutmanager.core

import android.content.Context
import android.view.View

interface Transform {
    fun transform(context: Context, view: View)
}

// Wraps a lambda as a Transform
fun Transform(transform: (Context, View) -> Unit): Transform = object : Transform {
    override fun transform(context: Context, view: View) {
        transform.invoke(context, view)
    }
}
