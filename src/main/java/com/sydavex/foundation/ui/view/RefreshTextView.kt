/*
 * Text view with a refreshing state that starts or stops its compound drawables' animations and
 * blocks click handling while it is on. setCompoundDrawables records each non-null drawable as an
 * Animatable in a four-slot array. setRefreshing toggles those drawables through animate, and the
 * wrapped click listener checks the same flag.
 */
package com.sydavex.foundation.ui.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RefreshTextView : AppCompatTextView {
    private var LEFT = 0
    private val TOP get() = 1
    private val RIGHT get() = 2
    private val BOTTOM get() = 3

    /**
     * Slots 0 to 3 hold the left, top, right and bottom drawables at the indexes LEFT, TOP, RIGHT
     * and BOTTOM. The array stays null until setCompoundDrawables is first called.
     */
    private var mAnimatableDrawables: Array<Animatable?>? = null

    private var mRefreshing = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun setCompoundDrawables(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        if (mAnimatableDrawables == null) {
            mAnimatableDrawables = arrayOfNulls(4)
        }
        if (left != null) {
            // Every non-null drawable passed in must implement Animatable, or the cast throws
            // ClassCastException.
            mAnimatableDrawables!![LEFT] = left as Animatable
        }
        if (top != null) {
            mAnimatableDrawables!![TOP] = top as Animatable
        }
        if (right != null) {
            mAnimatableDrawables!![RIGHT] = right as Animatable
        }
        if (bottom != null) {
            mAnimatableDrawables!![BOTTOM] = bottom as Animatable
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // A wrapper is always installed, so even a null listener makes the view clickable. Every
        // click reaches the hook and tracking calls; only the given listener is skipped while
        // refreshing.
        super.setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClickView(view)
            if (!mRefreshing && l != null) {
                l.onClick(view)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun isRefreshing(): Boolean {
        return mRefreshing
    }

    fun setRefreshing(refreshing: Boolean) {
        // Only a change of state reaches animate, so repeated calls with the same value neither
        // restart nor re-stop the drawables.
        if (refreshing != mRefreshing) {
            mRefreshing = refreshing
            animate(refreshing)
        }
    }

    private fun animate(animate: Boolean) {
        // Does nothing until drawables have been set, and empty slots are skipped.
        if (mAnimatableDrawables != null) {
            for (animatable in mAnimatableDrawables!!) {
                if (animate) {
                    animatable?.start()
                } else {
                    animatable?.stop()
                }
            }
        }
    }
}
