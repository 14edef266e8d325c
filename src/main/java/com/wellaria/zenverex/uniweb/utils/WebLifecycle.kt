/*
 * Ties an X5 WebView to an AndroidX lifecycle by adding a WebLifecycleEventObserver. Binding is
 * skipped when the lifecycle is already destroyed.
 */
package com.wellaria.zenverex.uniweb.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.tencent.smtt.sdk.WebView

fun WebView.bindLifecycle(lifecycle: Lifecycle) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    lifecycle.addObserver(WebLifecycleEventObserver(this))
}

fun WebView.bindLifecycleOwner(lifecycleOwner: LifecycleOwner) {
    bindLifecycle(lifecycleOwner.lifecycle)
}
