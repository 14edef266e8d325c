// Stand-in for EasyFloat (com.lzf.easyfloat): a float window is the given view laid over the activity's content, kept by tag.
package com.lzf.easyfloat

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks

class EasyFloat private constructor() {

    class Builder internal constructor(private val activity: Activity) {
        private var layout: View? = null
        private var tag: String? = null
        private var sidePattern = SidePattern.DEFAULT
        private var widthMatch = false
        private var heightMatch = false
        private val callbacks = FloatCallbacks()

        fun setLayout(view: View) = apply { layout = view }
        fun setShowPattern(pattern: ShowPattern) = apply { }
        fun setSidePattern(pattern: SidePattern) = apply { sidePattern = pattern }
        fun setDragEnable(enable: Boolean) = apply { }
        fun hasEditText(has: Boolean) = apply { }
        fun setBorder(left: Int, top: Int, right: Int, bottom: Int) = apply { }
        fun setMatchParent(widthMatch: Boolean = false, heightMatch: Boolean = false) = apply {
            this.widthMatch = widthMatch
            this.heightMatch = heightMatch
        }
        fun setAnimator(animator: Any?) = apply { }
        fun setTag(tag: String?) = apply { this.tag = tag }
        fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit) = apply { callbacks.Builder().builder() }

        fun show() {
            val view = layout ?: return
            val key = tag ?: view.hashCode().toString()
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            dismiss(key, true)
            (view.parent as? ViewGroup)?.removeView(view)
            val params = FrameLayout.LayoutParams(
                if (widthMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (heightMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                when (sidePattern) {
                    SidePattern.BOTTOM -> Gravity.BOTTOM
                    SidePattern.LEFT -> Gravity.START
                    SidePattern.RIGHT -> Gravity.END
                    else -> Gravity.TOP
                }
            )
            content.addView(view, params)
            floats[key] = Float(view, callbacks)
            callbacks.onShow?.invoke(view)
        }
    }

    private class Float(val view: View, val callbacks: FloatCallbacks)

    companion object {
        private val floats = LinkedHashMap<String, Float>()

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)

        @JvmStatic
        fun getFloatView(tag: String?): View? = floats[tag]?.view

        @JvmStatic
        fun isShow(tag: String?): Boolean = floats[tag]?.view?.visibility == View.VISIBLE

        /** Makes a hidden float visible again. */
        @JvmStatic
        fun show(tag: String?) {
            floats[tag]?.view?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun dismiss(tag: String?, force: Boolean) {
            val float = floats.remove(tag) ?: return
            (float.view.parent as? ViewGroup)?.removeView(float.view)
            float.callbacks.onDismiss?.invoke()
        }
    }
}
