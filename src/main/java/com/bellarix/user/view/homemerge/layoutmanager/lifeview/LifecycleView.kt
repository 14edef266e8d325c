/*
 * Defines the contract for views that supply their own root view and also observe an androidx
 * lifecycle, since it extends DefaultLifecycleObserver.
 */
package com.bellarix.user.view.homemerge.layoutmanager.lifeview

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver

interface LifecycleView : DefaultLifecycleObserver {
  fun onCreateView(): View?

  fun layoutId(): Int

  fun onViewCreated(context: Context?, view: View?)

  fun onAttach(context: Context?, view: View?)

  fun onDetach()

  var rootView: View?

  companion object {
    const val NONE_LAYOUT_ID: Int = -1
    const val MAIN_LAYOUT_ID: Int = 0
    // AbsLifecycleView never inflates a layout id found in this list.
    val unusedIds = listOf(NONE_LAYOUT_ID, MAIN_LAYOUT_ID)
  }
}
