/*
 * Builds a LayoutService in two steps. Helper collects LifecycleViews, and its setMainFactory
 * stores the factory in the companion object, which every manager shares. commit() creates a
 * manager holding that Helper. register(target) then picks a matching Target, installs a
 * ReplaceableLayout into the target, attaches observers for the collected views and wraps
 * everything in a LayoutService. The Helper is cleared afterwards, so each committed manager can
 * register only once.
 */
package com.bellarix.user.view.homemerge.layoutmanager.core

import com.bellarix.user.view.homemerge.layoutmanager.factory.MainFactory
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.LifecycleView
import com.bellarix.user.view.homemerge.layoutmanager.targets.ActivityTarget
import com.bellarix.user.view.homemerge.layoutmanager.targets.Target

/*
 1 创建Helper配置LifecycleView
 2 初始化Target，将register()方法参数和Target绑定
*/
class LayoutManager private constructor() {
    private var helper: Helper? = null

    /**
     * Only ActivityTarget is available, so every registered object must match it.
     */
    private val targetList: List<Target> =
        mutableListOf<Target>().apply {
            add(ActivityTarget())
        }

    /*
     * Register target and return LayoutService, like this
     * layoutManager.register(activity1).showMain()
     */

    fun register(target: Any): LayoutService {
        if (helper == null) {
            // It is thrown as an Error, not an Exception, so ordinary catch (e: Exception) blocks
            // will not catch it.
            throw  Error("should init Helper before register.")
        }
        val targetContext = getTargetContext(target)
        val layout: ReplaceableLayout = targetContext.install(target)
        val lifecycleViews = helper!!.lifecycleViews
        targetContext.addObservers(target,lifecycleViews)
        val service: LayoutService = LayoutService(layout, lifecycleViews)
        // Clearing the helper means a second register on the same manager fails at 71.
        helper = null
        return service
    }
/*
 *  Return Target by the type of target.
 */
    private fun getTargetContext(target: Any): Target {
        // The match uses ==, which calls each Target's equals with the passed object; with no
        // match it throws IllegalArgumentException.
        return targetList.find { it == target } ?: throw IllegalArgumentException("No match Target found.")
    }

    class Helper {

        private val _lifecycleViews = mutableListOf<LifecycleView>()

        /**
         * This exposes the same backing list read-only, so views added later through addView are
         * visible through it.
         */
        val lifecycleViews : List<LifecycleView>
            get() = _lifecycleViews

        /**
         * Add a lifecycleView to be managed by LayoutManager
         */
        fun addView(lv: LifecycleView): Helper {
            _lifecycleViews.add(lv)
            return this
        }

        /**
         * Set main lifecycleView Factory.
         */
        fun setMainFactory(factory: MainFactory): Helper {
            // The factory lives in the companion object, so setting it replaces the factory for
            // every LayoutManager, not just this Helper's.
            LayoutManager.factory = factory
            return this
        }
        /**
         * Return LayoutManager
         */
        fun commit(): LayoutManager {
            // Because the static field is checked, a factory set by any earlier Helper also
            // satisfies this check.
            if (factory == null) {
                throw IllegalStateException("please set the main Factory.")
            }
            val manager = LayoutManager()
            manager.helper = this
            return manager
        }
    }


    companion object {

        private var factory : MainFactory? = null

        /**
         * This throws NullPointerException if no Helper has set a factory yet.
         */
        fun getMainFactory() = factory!!
    }


}
