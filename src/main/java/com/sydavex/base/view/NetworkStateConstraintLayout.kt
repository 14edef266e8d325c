/*
 * Shows this ConstraintLayout's own children as content and, in the error state, lays an inflated
 * error panel over them with a message, an image and a retry button. A stack holds the layout
 * itself at the bottom and any overlay above it. Each state change first pops and removes every
 * overlay. Only the error state pushes a new one. Error text, image and button label fall back to
 * values read from XML attributes when a call passes none.
 */
package com.sydavex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.sydavex.base.R
import java.util.Stack

/**
 * @Description: 网络加载反馈view,可以自己设置背景图和错误提示
 */

class NetworkStateConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATE_LOADING = 0
        const val STATE_SUCCESS = 1
        const val STATE_ERROR = 2
        const val STATE_EMPTY = 3
    }

    /**
     * These properties initialize in declaration order before the init block, so all three
     * attribute reads finish before the init block recycles this array.
     */
    private val ta = context.obtainStyledAttributes(attrs, R.styleable.NetworkStateConstraintLayout)
    private var mErrorMsg: String? = ta.getString(R.styleable.NetworkStateConstraintLayout_error_msg)
    /**
     * Resolves to 0 when the attribute is absent.
     */
    private var mImg: Int = ta.getResourceId(R.styleable.NetworkStateConstraintLayout_error_img, 0)
    private var mBtnText: String? = ta.getString(R.styleable.NetworkStateConstraintLayout_error_btn_text)

    /**
     * The layout itself sits at the bottom as a sentinel, which stops the removal loop in
     * updateViewVisibility.
     */
    private val stack = Stack<View>()

    private var currentState = STATE_LOADING

    init {
        ta.recycle()
        stack.push(this)
        // 初始状态为加载状态
        setState(STATE_LOADING)
    }

    /**
     * Only this one-argument overload pins the added child's four edges to the parent. Together
     * with 0x0 layout params, this makes the child fill the layout.
     */
    override fun addView(child: View?) {
        super.addView(child)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        child?.let {
            constraintSet.connect(
                    child.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    0
            )
            constraintSet.connect(
                    child.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    0
            )
            constraintSet.connect(
                    child.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0
            )
            constraintSet.connect(
                    child.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
            )
            constraintSet.applyTo(this)
        }

    }

    private var onRetryClickListener: (() -> Unit)? = null

    /**
     * Inflated on first use with no root, so layout params are set by hand. A size of 0 means
     * match constraints, so the panel spans the parent once pinned.
     */
    private val errorLayout: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.network_error_layout, null).also {
            it.layoutParams = LayoutParams(0, 0)
        }.also {
            it.findViewById<TextView>(R.id.network_error_btn).setOnClickListener {
                onRetryClickListener?.invoke()
            }
        }
    }

    private fun setState(state: Int) {
        // Repeating the current state does nothing. A second showError still refreshes its texts,
        // because the visible panel is the same instance.
        if (currentState == state) return
        currentState = state
        updateViewVisibility()
    }


    private fun updateViewVisibility() {
        // 首先删除所有子view

        while (stack.peek() != this) {
            // Removes each overlay from the view tree until only the sentinel remains.
            removeView(stack.pop())
        }

        // Loading, success and empty add no overlay, so they leave the content bare.
        when (currentState) {

            STATE_ERROR -> {
                addView(errorLayout)
                stack.push(errorLayout)
            }
        }
        // 不要覆盖跟变成view
        if (stack.peek() == this) {
            return
        } else {
            // 取到最上层覆盖的view
            val peek = stack.peek()
            // Raises the overlay above siblings whose elevation is lower.
            peek.translationZ = 100f
        }
    }

    fun setOnRetryClickListener(listener: () -> Unit) {
        onRetryClickListener = listener
    }

    fun showLoading() = setState(STATE_LOADING)
    fun showSuccess() = setState(STATE_SUCCESS)
    /**
     * Each null argument falls back to its XML value. For example, showError("Timeout") keeps the
     * attribute's button text and image.
     */
    fun showError(errorMsg: String? = null, @DrawableRes drawableId: Int? = null, btnMsg: String? = null) {
        errorLayout.findViewById<TextView>(R.id.network_error_tv).text = errorMsg ?: mErrorMsg
        errorLayout.findViewById<TextView>(R.id.network_error_btn).text = btnMsg ?: mBtnText
        errorLayout.findViewById<ImageView>(R.id.network_error_img).setImageResource(drawableId
                ?: mImg)
        setState(STATE_ERROR)
    }

    fun showEmpty() = setState(STATE_EMPTY)

    fun getCurrentState() = currentState
}
