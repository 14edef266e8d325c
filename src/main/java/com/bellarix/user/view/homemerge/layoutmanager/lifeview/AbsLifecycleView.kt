/*
 * Resolves a lifecycle view's root view lazily. The rootView getter returns a view given to the
 * constructor as it is. Otherwise it asks onCreateView, then falls back to inflating layoutId, and
 * passes a newly obtained view to onViewCreated. The default hooks only log.
 */
package com.bellarix.user.view.homemerge.layoutmanager.lifeview

import android.content.Context
import android.view.View
import com.bellarix.user.view.homemerge.homeMergeLog

abstract class AbsLifecycleView(
  view: View? = null,
  val context: Context? = null
) : LifecycleView {

  final override var rootView: View? = view
    get() {
      homeMergeLog("$clazz get rootView")
      // A view supplied at construction, or one already built, is returned here, so onViewCreated
      // never runs for it.
      field?.let {
        return it
      }
      if (field == null) {
        field = onCreateView()
      }
      if (field == null) {
        val layoutId = layoutId()
        // Sentinel ids NONE_LAYOUT_ID (-1) and MAIN_LAYOUT_ID (0) are never inflated. With both
        // hooks left at their defaults, rootView stays null and every later read tries again.
        if (layoutId !in LifecycleView.unusedIds) {
          field = View.inflate(context, layoutId, null)
        }
      }
      field?.let { onViewCreated(context, it) }
      return field
    }

  override fun onCreateView(): View? {
    homeMergeLog("$clazz onCreateView")
    return null
  }

  override fun layoutId(): Int {
    return LifecycleView.NONE_LAYOUT_ID
  }

  override fun onViewCreated(context: Context?, view: View?) {
    homeMergeLog("$clazz onViewCreated")
  }

  override fun onAttach(context: Context?, view: View?) {
    homeMergeLog("$clazz onAttach")
  }


  override fun onDetach() {
    homeMergeLog("$clazz onDetach")
  }

  private val clazz: String = javaClass.simpleName
}
