/*
 * Wraps a content view that already exists. Because layoutId and onCreateView are fixed, rootView
 * is only ever the view passed to the constructor, or null.
 */
package com.bellarix.user.view.homemerge.layoutmanager.lifeview

import android.content.Context
import android.view.View
import com.bellarix.user.view.homemerge.homeMergeLog

/**
 * 包装已有的内容View，不自行创建或inflate View
 */
abstract class AbsMainView constructor(
  view: View?,
  context: Context?,
) : AbsLifecycleView(view, context) {

  fun setVisible(isVisible: Boolean) {
    homeMergeLog("MainLifecycleView setVisibility visibility:$isVisible")
    rootView?.run {
      // Hiding uses INVISIBLE, so the view keeps its space in the layout.
      visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }
  }

  final override fun layoutId(): Int {
    return LifecycleView.MAIN_LAYOUT_ID
  }

  final override fun onCreateView(): View? {
    return null
  }
}
