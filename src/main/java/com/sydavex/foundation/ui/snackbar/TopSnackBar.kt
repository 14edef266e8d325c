/*
 * Shows a view as a non-draggable, full-width float pinned to the top of the current activity,
 * using EasyFloat keyed by a string tag. The two make overloads inflate a layout or take a view,
 * give it a tag and record that tag in a companion list shared by every instance. The chained
 * setters adjust the instance before show is called. show builds and displays the float, dismisses
 * the activity's float when it is destroyed, and forwards EasyFloat's show and dismiss callbacks
 * to the registered listeners. dismissByTag and dismissAll close floats by tag and drop tags from
 * the shared list.
 */
package com.sydavex.foundation.ui.snackbar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.bellarix.llandroidutilcode.util.ActivityUtils

class TopSnackBar private constructor() {
    private var containerView: View? = null
    private var tag: String? = null
    internal var topActivity: Activity? = null
    internal val listeners: MutableList<TopSnackBarListener> = mutableListOf()
    private var isSingle = true

    /**
     * The callback runs at once with the current view, so it only sees a view that make has
     * already set.
     */
    fun onViewCreated(callback: (View?) -> Unit): TopSnackBar {
        callback.invoke(containerView)
        return this
    }

    fun addListener(listener: TopSnackBarListener?): TopSnackBar {
        listener?.let {
            listeners.add(it)
        }
        return this
    }

    fun single(isSingle: Boolean): TopSnackBar {
        this.isSingle = isSingle
        return this
    }

    fun getRootView() = containerView

    companion object {
        /**
         * Holds each tag from make until dismissByTag removes it; add does not check for
         * duplicates.
         */
        private val tags = mutableListOf<String?>()

        @JvmStatic
        fun make(topActivity: Activity, @LayoutRes layoutId: Int, tag: String?): TopSnackBar {
            val inflater = LayoutInflater.from(topActivity)
            val view = inflater.inflate(layoutId, null)
            return make(topActivity, view, tag)
        }

        @JvmStatic
        fun make(topActivity: Activity, view: View, tag: String?): TopSnackBar {
            val snackBar = TopSnackBar()
            // A null or empty tag is replaced by the current time in milliseconds, so every float
            // gets a non-empty key.
            val newTag = if (tag.isNullOrEmpty()) {
                System.currentTimeMillis().toString()
            } else {
                tag
            }
            snackBar.containerView = view
            snackBar.tag = newTag
            snackBar.topActivity = topActivity
            tags.add(newTag)
            return snackBar
        }

        @JvmStatic
        fun dismissByTag(tag: String?) {
            tags.remove(tag)
            // The tag leaves the list even when no float view exists for it.
            if (!tag.isNullOrEmpty() && EasyFloat.getFloatView(tag) != null) {
                EasyFloat.dismiss(tag, true)
            }
        }

        @JvmStatic
        fun dismissAll() {
            // Iterate over a copy, since dismissByTag removes from tags
            val tempTags = ArrayList<String?>(tags)
            tempTags.forEach {
                dismissByTag(it)
            }
        }

        @JvmStatic
        fun isShow(tag: String?): Boolean {
            return EasyFloat.isShow(tag)
        }
    }

    fun show() {
        if (!ActivityUtils.isActivityAlive(topActivity)) {
            return
        }
        val currentViewId = containerView ?: return
        if (tag.isNullOrEmpty()) {
            return
        }
        if (isSingle) {
            // dismissAll also removes this instance's own tag, which make added, so it is added
            // back here.
            dismissAll()
            tags.add(tag)
        }
        (topActivity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                owner.lifecycle.removeObserver(this)
                dismiss()
            }
        })
        EasyFloat.with(topActivity!!)
            .setLayout(currentViewId)
            .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
            .setSidePattern(SidePattern.TOP)
            .setDragEnable(false)
            .hasEditText(false)
            .setBorder(0, 0, 0, 0)
            .setMatchParent(widthMatch = true, heightMatch = false)
            .setAnimator(null)
            .setTag(tag)
            .registerCallback {
                show {
                    // Listeners are skipped once the activity is no longer alive.
                    if (ActivityUtils.isActivityAlive(topActivity)) {
                        listeners.forEach {
                            it.onShow(this@TopSnackBar)
                        }
                    }
                }
                dismiss {
                    if (ActivityUtils.isActivityAlive(topActivity)) {
                        listeners.forEach {
                            it.onDismiss(this@TopSnackBar)
                        }
                    }
                }
            }
            .show()
        EasyFloat.show(tag)
    }

    fun dismiss() {
        dismissByTag(tag)
    }
}
