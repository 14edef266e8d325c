/*
 * Facade returned by LayoutManager.register over one ReplaceableLayout. Construction registers
 * each given LifecycleView in the layout. Every public method then forwards to the layout, keyed
 * by LifecycleView class.
 */
package com.bellarix.user.view.homemerge.layoutmanager.core

import com.bellarix.user.view.homemerge.layoutmanager.lifeview.LifecycleView

/**
 * replaceableLayout为宿主Activity中setContentView设置的layout，
 * lifecycleViews为哪些layout需要替换
 */
class LayoutService(
    private val replaceableLayout: ReplaceableLayout,
    views: List<LifecycleView>
) {

    init {
        initViews(views)
    }

    // 展示替换layout后的主页
    fun showMain() = replaceableLayout.showMain() // 展示并unattach

    /**
     * Throws IllegalArgumentException when the class was never registered.
     */
    fun showLifecycleView(lv: Class<out LifecycleView>) =
        replaceableLayout.show(lv)

    fun getView(lv: Class<out LifecycleView>) = replaceableLayout.getLifecycleView(lv)

    fun removeView(lv: Class<out LifecycleView>) = replaceableLayout.removeLifecycleView(lv)

    /**
     * A null transform is ignored by the layout without any existence check.
     */
    fun transform(lv: Class<out LifecycleView>, transform: Transform?) {
        replaceableLayout.transform(lv, transform)
    }

    private fun initViews(lifecycleViews: List<LifecycleView>) {
        if (lifecycleViews.isEmpty()) return
        for (lv in lifecycleViews) {
            // The layout keeps only the first instance per class, so a later view of the same
            // class is skipped.
            replaceableLayout.setLifecycleView(lv)
        }
    }

}
