/*
 * Main-page strategy whose phase is always INIT. On lifecycle create it calls the superclass and
 * casts the host delegate's binding to FragmentMainWebBinding, and its handle method takes no
 * action on the data passed in.
 */
package com.bellarix.user.view.new_homepage.strategys_web

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.databinding.FragmentMainWebBinding
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.vm.MainWebVM

class WebViewStrategy constructor(private val delegate: IActivityFromFragment, private val vm: MainWebVM) :
    IMainBaseStrategy() {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The nullable cast lets a null binding through without an exception.
        val binding = delegate.binding() as FragmentMainWebBinding?
        if (binding != null) {
        }
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {
    }

}
