/*
 * Describes how a ReplaceableLayout is installed on a host object, with a shared default for
 * attaching lifecycle observers to that host.
 */
package com.bellarix.user.view.homemerge.layoutmanager.targets

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bellarix.user.view.homemerge.layoutmanager.core.ReplaceableLayout

internal interface Target {

    fun addObservers(target: Any?, observers: List<LifecycleObserver>) {
        // When the target is not a LifecycleOwner, the observers are dropped without error.
        if (target is LifecycleOwner) {
            observers.forEach {
                target.lifecycle.addObserver(it)
            }
        }
    }

    fun install(target: Any?): ReplaceableLayout
}
