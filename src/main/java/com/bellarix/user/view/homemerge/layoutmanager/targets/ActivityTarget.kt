/*
 * Installs a ReplaceableLayout into an activity's content area. The activity's existing content
 * child is taken out and wrapped as an AbsMainView by the registered main factory. That wrapper
 * becomes the layout's main view, and the new layout goes back where the child was. The wrapper is
 * added as an observer of the activity's lifecycle, so it receives the activity's lifecycle
 * callbacks.
 */
package com.bellarix.user.view.homemerge.layoutmanager.targets

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.bellarix.user.view.homemerge.layoutmanager.core.LayoutManager
import com.bellarix.user.view.homemerge.layoutmanager.core.ReplaceableLayout
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.AbsMainView

/**
 * 用ReplaceableLayout替换Activity的内容View
 */
internal class ActivityTarget : Target {

    override fun install(target: Any?): ReplaceableLayout {
        // Any target that is not an AppCompatActivity makes this cast throw ClassCastException.
        val activity = target as AppCompatActivity
        val rootView = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)

        val childView = rootView.getChildAt(0)
        // The params are read before the child is removed, so the replacement layout keeps the
        // child's size and position rules.
        val contentViewLayoutParams = childView.layoutParams
        rootView.removeView(childView)
        val context: Context = activity
        val layout = ReplaceableLayout(context)
        val mainView: AbsMainView =
            LayoutManager.getMainFactory().create(childView, context)
        layout.setMainView(mainView)
        mainView.also {
            activity.lifecycle.addObserver(it)
        }

        // Index 0 puts the new layout in the removed child's slot, ahead of any other children.
        rootView.addView(layout, 0, contentViewLayoutParams)
        return layout
    }

    // 所有AppCompatActivity都视为同一个Target
    override fun equals(other: Any?): Boolean {
        return other is AppCompatActivity
    }

    /**
     * Every instance shares the class hash, matching equals, which treats them all as one target.
     */
    override fun hashCode(): Int {
        return this.javaClass.hashCode()
    }

}
