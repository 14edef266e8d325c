/*
 * FrameLayout that keeps the main view's root permanently as child 0 and swaps at most one other
 * LifecycleView root at index 1. Views are stored in a map keyed by concrete class. setMainView
 * adds the main root invisibly. show() then either toggles the main view's visibility or adds
 * another root and calls onAttach, after calling onDetach on the previously shown view. Calls from
 * other threads are posted to the main thread.
 */
package com.bellarix.user.view.homemerge.layoutmanager.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.bellarix.user.view.homemerge.homeMergeLog
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.AbsMainView
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.LifecycleView

@SuppressLint("ViewConstructor")
class ReplaceableLayout(context: Context) : FrameLayout(context) {

    /**
     * Keyed by concrete class, so it holds one instance per class.
     */
    private val lifecycleViewMap = mutableMapOf<Class<out LifecycleView>, LifecycleView>()

    private var mContext: Context? = context

    private var mainClazz: Class<out LifecycleView>? = null

    /**
     * preView is the last class shown; it is used to skip re-showing that class and to detach it
     * on the next switch.
     */
    private var preView: Class<out LifecycleView>? = null

    private var currentLifecycleView: Class<out LifecycleView>? = null

    fun setMainView(lv: AbsMainView) {
        setLifecycleView(lv)
        // showMain does nothing until this is set.
        mainClazz = lv::class.java
        val rootView = lv.rootView
        rootView?.apply {
            "ReplaceableLayout -> setupSuccessLayout:mainView.visibility = INVISIBLE".homeMergeLog()
            visibility = INVISIBLE
        }
        // The main root is added first so it sits at index 0, which showLifecycleView relies on
        // when it removes only index 1.
        addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        currentLifecycleView = lv::class.java
    }

    fun setLifecycleView(lv: LifecycleView) {
        val message = "ReplaceableLayout setLifecycleView:" + lv::class.java
        addLifecycleView(lv)
    }

    private fun addLifecycleView(lv: LifecycleView) {
        if (!lifecycleViewMap.containsKey(lv.javaClass)) {
            ("ReplaceableLayout added LifecycleView -> " + lv::class.java).homeMergeLog()
            lifecycleViewMap[lv.javaClass] = lv
        }
    }


    fun getLifecycleView(lv: Class<out LifecycleView>): LifecycleView? = lifecycleViewMap[lv]

    fun removeLifecycleView(lv: Class<out LifecycleView>){
       lifecycleViewMap.remove(lv)?.apply {
           // This removes the child whose view is the removed LifecycleView's root, without
           // calling onDetach or clearing preView.
           children.forEach{
               if (it == this.rootView){
                   removeView(it)
                   "remove $it from ReplaceableLayout".homeMergeLog()
               }
           }
       }
    }

    fun showMain() = mainClazz?.run { show(this) }

    fun show(lv: Class<out LifecycleView>) {
        ("show page:" + lv.simpleName).homeMergeLog()
        // The check runs on the caller's thread, so an unknown class throws right away even when
        // display is posted.
        checkExist(lv)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLifecycleView(lv)
        } else {
            // The posted display runs later, so the log line below can report the old children.
            post { showLifecycleView(lv) }
        }
        "childCount=$childCount, children=${children}".homeMergeLog()
    }

    fun transform(lv: Class<out LifecycleView>, transform: Transform?) {
        // A null transform returns before checkExist, so it never throws.
        if (transform == null) return
        checkExist(lv)
        mContext?.let { ctx ->
            lifecycleViewMap[lv]?.run {
                rootView?.also { transform.transform(ctx, it) }
            }
        }
    }

    private fun showLifecycleView(lv: Class<out LifecycleView>) {
        preView?.also {
            // Re-showing the same class returns early, so onAttach is not repeated and
            // currentLifecycleView is not updated.
            if (it == lv) {
                return
            }
            // unattach
            lifecycleViewMap[it]?.onDetach()
        }
        // For example, with main at 0 and page A at 1, showing B removes A's root and then adds
        // B's; showing main removes A and makes main visible.
        if (childCount > 1) {
            removeViewAt(1)
        }
        for (clazz in lifecycleViewMap.keys) {
            if (clazz == lv) {
                val mainLifecycleView =
                    mainClazz?.let { lifecycleViewMap[it] } as? AbsMainView
                // The main view is never detached or re-attached; only its visibility changes.
                if (clazz == mainClazz) {
                    // 如果要展示的是主页，把主页展示出来（只更新）
                    mainLifecycleView?.setVisible(true)
                } else {
                    // 如果之前展示的是主页，因为主页没有unattach所以需要在设置为不可见
                    mainLifecycleView?.setVisible(false)
                    // 展示其他界面
                    lifecycleViewMap[clazz]?.rootView?.run {
                        addView(this)
                        // onAttach gets the root after it has been added to this layout.
                        lifecycleViewMap[clazz]?.onAttach(mContext, this)
                    }
                }
                preView = lv
            }
        }
        currentLifecycleView = lv
    }

    private fun checkExist(lv: Class<out LifecycleView>) {
        // require throws IllegalArgumentException with the message below.
        require(lifecycleViewMap.containsKey(lv)) {
            "The LifecycleView ${lv.simpleName} is nonexistent."
        }
    }

}
