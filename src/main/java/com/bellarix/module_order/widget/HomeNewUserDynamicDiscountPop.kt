/*
 * Shows a dimmed full-screen discount popup through a MotionLayout and, once the user closes or
 * accepts it, plays an exit sequence before handing control back through callbacks. show() must
 * run first: it stores the callbacks and the target-view provider, fills the text, starts the
 * opening transition and sends a tracking event. Either button sets dismissNow and reverses the
 * transition. The transition listener then fades the background and, near the start state, chains
 * a pumpkin scale-in, a flight toward the target view and a firework. The firework's end calls
 * remove and then the completion callback.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import android.animation.AnimatorListenerAdapter
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.sensor.CommonSensor
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderHomeNewUserDynamicDiscountPopBinding

class HomeNewUserDynamicDiscountPop  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var binding: ModuleOrderHomeNewUserDynamicDiscountPopBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.module_order_home_new_user_dynamic_discount_pop, this, true
    )

    private var completeListener: (() -> Unit)? = null
    private var remove: (() -> Unit)? = null
    /**
     * Guards the exit chain so it starts once, although onTransitionChange fires on many frames
     * below 0.1; the firework's end listener resets it.
     */
    private var isScaling = false
    /**
     * Tells the reverse transition apart from the opening one; only the close and accept clicks
     * set it to true.
     */
    private var dismissNow = false
    private var hadShow = false
    private var targetView: (() -> View?)? = null // 南瓜动画飞向的目标View

    init {
        binding.motionLayout.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int
            ) {

            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float,
            ) {
                // During dismissal the dimming follows progress, e.g. progress 0.5 gives alpha
                // (255*0.5*0.7).toInt() = 89; at progress 1 it is 178, close to the 0xB3 set in
                // show().
                if (dismissNow) {
                    setBackgroundColor(Color.argb((255 * progress * 0.7).toInt(), 0, 0, 0))
                    // Once the reverse transition is near its start state, the pumpkin scales in
                    // from 0 to 1, then flies to the target, and then the firework plays.
                    if (progress <= 0.1 && !isScaling) {
                        isScaling = true
                        scaleAnimation(binding.ivPumpkin, {
                            playPumpkinAnimation {
                                playFireworkAnimation()
                            }
                        }, 0f, 1f)
                    }
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float,
            ) {

            }

        })
    }

    fun show(
        targetView: () -> View?, complete: (() -> Unit)? = null,
        model: CityAdjustDiscountWithID,
        remove: (() -> Unit)? = null
    ) {
        completeListener = complete
        this.remove = remove
        dismissNow = false
        // View.post defers the opening transition until the view is attached, so it does not start
        // on a view that is not yet attached.
        binding.motionLayout.post {
            binding.motionLayout.transitionToEnd()
        }
        hadShow = true
        this.targetView = targetView
        // 0xB3 is 179 of 255, about 70% opaque black, the same level as the 0.7 factor used while
        // dismissing.
        setBackgroundColor(0xB3000000.toInt())
        binding.tvDynamicDiscount.text = model.cityAdjustDiscountModel.adjustDiscounts ?: ""

        binding.btnClose.setOnClickListener {
            dismissNow = true
            binding.motionLayout.transitionToStart()
            // With a null orderFrom the safe call yields null and toString() sends the text "null"
            // as order_type.
            homepagePopupGridClick("2", model.orderFrom?.type.toString())
        }

        binding.accept.setOnClickListener {
            dismissNow = true
            binding.motionLayout.transitionToStart()
            homepagePopupGridClick("1", model.orderFrom?.type.toString())
        }

        // The show event is sent only when the discount text is not null.
        model.cityAdjustDiscountModel.adjustDiscounts?.let { homepagePopupGrid(it) }

    }

    internal fun playPumpkinAnimation(onAnimationEnd: () -> Unit) {
        // The target provider is invoked at animation time, so the distance uses the target's
        // position at that moment; a null target gives 0, and the pumpkin shrinks and fades where
        // it is.
        val diffY =
            getDiffY(binding.ivPumpkin, targetView?.invoke())
        // The firework is aligned at 0.37 of its height instead of its middle.
        val diffYFirework =
            getDiffY(binding.dynamicDiscountFirework, targetView?.invoke(), 0.37f)
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.ivPumpkin, "translationY", 0f, diffY),
                ObjectAnimator.ofFloat(binding.dynamicDiscountFirework, "translationY", 0f, diffYFirework),
                ObjectAnimator.ofFloat(binding.ivPumpkin, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(binding.ivPumpkin, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(binding.ivPumpkin, "alpha", 1f, 0f)
            )
            // The movement, shrink and fade run together for 250 ms with an accelerating curve;
            // onAnimationEnd then continues the chain.
            interpolator = AccelerateInterpolator()
            duration = 250L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onAnimationEnd.invoke()
                }
            })
            start()
        }
    }

    /**
     * The same values go to scaleX, scaleY and alpha, so a call with 0f, 1f makes the view grow
     * and fade in at once.
     */
    private fun scaleAnimation(view: View, onAnimationEnd: () -> Unit, vararg values: Float) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", *values),
                ObjectAnimator.ofFloat(view, "scaleY", *values),
                ObjectAnimator.ofFloat(view, "alpha", *values)
            )
            interpolator = AccelerateInterpolator()
            duration = 250L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    onAnimationEnd.invoke()
                }
            })
            start()
        }
    }

    /**
     * The handled flag lets each listener run its end work at most once even if end is reported
     * again.
     */
    internal fun playFireworkAnimation() {
        binding.dynamicDiscountFirework.addAnimatorListener(object : Animator.AnimatorListener {
            private var handled = false

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                if (handled) return
                handled = true
                // Resetting isScaling allows a later dismissal to run the exit chain again; remove
                // is called before the completion callback.
                isScaling = false
                clearAnimation()
                remove?.invoke()
                completeListener?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        binding.dynamicDiscountFirework.playAnimation()
    }

    /**
     * Gives the vertical distance in window coordinates from the point at scale times the current
     * view's height to the target's vertical center. For example, top 400 and height 200 with
     * scale 0.5 give 500; a target at top 1500 with height 100 gives 1550, so the result is 1050.
     */
    private fun getDiffY(currentView: View, targetView: View?, scale: Float = 0.5f): Float {
        targetView?.let {
            val currentLoc = IntArray(2)
            currentView.getLocationInWindow(currentLoc)
            val targetLoc = IntArray(2)
            targetView.getLocationInWindow(targetLoc)
            return targetLoc[1] + targetView.height.toFloat() / 2 - (currentLoc[1] + currentView.height * scale)
        }
        return 0f
    }

    /**
     * 埋点数据--首页弹窗 /homepage_popup_grid
     */
    private fun homepagePopupGrid(gridDiscount: String) {
        // Discount text that does not parse as a number is tracked as 0.
        CommonSensor.Builder()
            .putParams("grid_discount", gridDiscount.toFloatOrNull() ?: 0)
            .putParams("popup_type", "新人限时权益")
            .build("homepage_popup_grid").track()
    }

    /**
     * 埋点数据--首页弹窗格子点击类 /homepage_popup_grid_click
     * 点击“激活”传1，点击“关闭”传2
     */
    private fun homepagePopupGridClick(popupGridClick: String, orderType: String) {
        CommonSensor.Builder()
            .putParams("popup_grid_click", popupGridClick)
            .putParams("order_type", orderType)
            .build("homepage_popup_grid_click").track()
    }
}
