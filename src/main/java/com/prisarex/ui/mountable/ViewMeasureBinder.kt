/*
 * Passes a hosted view's own layout passes on to a host remeasure callback. measure stores the
 * callback, measures the view into the given size and marks the measure done. The view's next
 * global layout clears that mark and posts a check, which runs the callback if the binder was
 * mounted, the view is attached and no measure is running. unMount removes the listeners, the
 * posted check and the callback.
 */
package com.prisarex.ui.mountable

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.prisarex.utils.BrickLogUtil
import com.facebook.litho.Size
import java.util.concurrent.atomic.AtomicBoolean

class ViewMeasureBinder {
    private var contentView: View? = null
    private var mIsInitMounted = false
    private var reMeasureEventHandler: (() -> Unit)? = null
    private val mIsInMeasure = AtomicBoolean(false)
    /**
     * This flag is set true after each measure and cleared by notifyChangeSetComplete. While it is
     * true, the posted check does nothing.
     */
    private val mRequiresRemeasure = AtomicBoolean(false)

    private val mRemeasureRunnable = Runnable {
        if (!mIsInitMounted) {
            return@Runnable
        }
        if (mIsInMeasure.get()) {
            return@Runnable
        }
        if (mRequiresRemeasure.get()) {
            return@Runnable
        }
        // Attachment is checked only from KitKat on, because isAttachedToWindow needs that API
        // level. Below it, a mounted view passes this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (contentView == null || !contentView!!.isAttachedToWindow) {
                return@Runnable
            }
        }
        if (reMeasureEventHandler != null) {
            reMeasureEventHandler!!()
        }
    }

    /**
     * Layouts caused by the binder's own measure call are ignored, so measuring does not schedule
     * another remeasure.
     */
    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (mIsInMeasure.get()) {
            return@OnGlobalLayoutListener
        }
        notifyChangeSetComplete()
    }

    private val mOnAttachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            // Removing the listener first keeps a single registration when the view is reattached.
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
                v.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
            }

            // Drop the layout listener once the view leaves the window
            override fun onViewDetachedFromWindow(v: View) {
                contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
            }
        }

    fun mount(view: View) {
        contentView = view
        mIsInitMounted = true
        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        contentView?.addOnAttachStateChangeListener(mOnAttachStateChangeListener)
    }

    fun unMount(view: View) {
        // With the handler cleared, the check has nothing to call, even though mIsInitMounted
        // stays true.
        reMeasureEventHandler = null
        contentView?.removeCallbacks(mRemeasureRunnable)
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        contentView?.removeOnAttachStateChangeListener(mOnAttachStateChangeListener)
        contentView = null
    }

    fun notifyChangeSetComplete() {
        mRequiresRemeasure.set(false)
        contentView?.post(mRemeasureRunnable)
    }

    fun measure(
        size: Size,
        widthSpec: Int,
        heightSpec: Int,
        reMeasureEventHandler: () -> Unit
    ) {
        this.reMeasureEventHandler = reMeasureEventHandler
        // Before mount, the handler is still stored, but the size is left untouched.
        if (contentView == null) {
            return
        }
        mIsInMeasure.set(true)
        try {
            contentView?.measure(widthSpec, heightSpec)
        } catch (t: Throwable) {
            BrickLogUtil.e(
                "ViewMeasureBinder", "measure contentView error: msg:" + t.message
            )
        }
        // If measure threw, the size takes whatever measured dimensions the view held before.
        size.width = contentView?.measuredWidth ?: 0
        size.height = contentView?.measuredHeight ?: 0
        mIsInMeasure.set(false)
        mRequiresRemeasure.set(true)
    }
}
