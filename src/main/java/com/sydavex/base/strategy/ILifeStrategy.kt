/*
 * Base for strategies that observe a lifecycle and log through IStrategyLog; reRequest does
 * nothing unless overridden.
 */
package com.sydavex.base.strategy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class ILifeStrategy : DefaultLifecycleObserver,IStrategy,IStrategyLog{

    open fun offline(msg:String){
        logOffline(msg)
    }

    open fun online(msg:String){
        logOnline(msg)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        // Unregisters itself so the destroyed owner stops calling it.
        owner.lifecycle.removeObserver(this)
    }

    open fun reRequest() {}

}
