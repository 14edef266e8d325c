/*
 * Shows a dimmed discount overlay that opens with a MotionLayout transition and closes either on a
 * tap of the close view or when a three-second countdown reaches zero. Closing sets dismissNow and
 * plays the transition back to its start. While that runs, the transition listener fades the
 * backdrop and, near the start state, chains a pumpkin pop-in, a flight toward the target view and
 * a firework animation. The remove callback runs only when the firework ends, so the caller can
 * detach the view after the whole sequence.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope

import com.sydavex.base.sensor.CommonSensor
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderHomeDynamicDiscountPopBinding

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HomeDynamicDiscountPop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ModuleOrderHomeDynamicDiscountPopBinding

    /**
     * Supplier read only when the pumpkin flies, so the target's position is taken at that moment;
     * a null result leaves both vertical offsets at 0.
     */
    private var targetView: (() -> View?)? = null
    private var timer: Job? = null
    /**
     * Set only by the close handler; until then progress changes are ignored, so opening the popup
     * changes neither the backdrop nor the animations.
     */
    private var dismissNow = false
    private var remove: (() -> Unit)? = null

    init {
        binding = DataBindingUtil
            .inflate(
                LayoutInflater.from(context),
                R.layout.module_order_home_dynamic_discount_pop, this, true
            )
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
                progress: Float
            ) {
                if (dismissNow) {
                    // Backdrop alpha follows the reverse progress, e.g. progress 0.5 gives
                    // (255*0.5*0.7).toInt() = 89, falling to 0 at the start state.
                    this@HomeDynamicDiscountPop.setBackgroundColor(Color.argb((255 * progress * 0.7).toInt(), 0, 0, 0))
                    // Progress falls from 1 toward 0 while closing and this callback fires many
                    // times; isScaling lets the chain start once per close, and only the
                    // firework's end resets it.
                    if (progress <= 0.1 && !isScaling) {
                        isScaling = true
                        scaleAnimation(binding.ivPumpkin,{
                            playPumpkinAnimation {
                                playFireworkAnimation()
                            }
                        },0f,1f)
                    }
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {

            }

        })
        binding.closeView.setOnClickListener {
            // Marks the close before the reverse transition starts so the listener reacts to it;
            // the countdown also reaches this handler through performClick.
            dismissNow = true;
            binding.tvCountdown.text = "";
            // When the countdown triggers the click, this cancels the countdown's own job, so the
            // delay after its final value is cut short.
            timer?.let { timer ->
                if (timer.isActive) {
                    timer.cancel()
                }
            }
            binding.motionLayout.transitionToStart()
        }
    }

    fun show(
        targetView: () -> View?,model: CityAdjustDiscountWithID, scope: LifecycleCoroutineScope,
        remove: () -> Unit
    ) {
        this.remove = remove;
        // Posted so the countdown and the opening transition begin after the layout pass.
        binding.motionLayout.post {
            startTimer(scope,{
                binding.tvCountdown.text = it.toString().plus("s后自动关闭")
            }) {
                binding.closeView.performClick()
            }
            binding.motionLayout.transitionToEnd()
        }
        this.targetView = targetView
        // Alpha 0xB3 is 179, the same 70 percent the closing fade starts from.
        setBackgroundColor(0xB3000000.toInt())
        // A null discount shows empty text and skips the tracking event.
        binding.tvDiscount.setText(model.cityAdjustDiscountModel.adjustDiscounts ?: "")
        model.cityAdjustDiscountModel.adjustDiscounts?.let {
            homepagePopupGrid(it)
        }
    }

    private fun startTimer(scope: LifecycleCoroutineScope, onTick:(Int)->Unit,onComplete:() ->Unit) {
        // Emits 3, 2, 1, 0 with a one-second delay after each value, so the ticks show 3, 2 and 1
        // and the value 0 closes the popup at about three seconds; the job is bound to the given
        // lifecycle scope.
        timer = (3 downTo 0).asFlow()
            .onEach {
                if (it <= 0)
                    onComplete()
                else
                    onTick(it)
            }
            .onEach { delay(1_000) }
            .launchIn(scope)
    }

    private var isScaling = false

    private fun playPumpkinAnimation(onAnimationEnd: () -> Unit) {
        // Both offsets aim at the target's centre; the firework is aligned by the point 37 percent
        // down its height rather than its middle.
        val diffY = getDiffY(binding.ivPumpkin, targetView?.invoke())
        val diffY2 = getDiffY(binding.dynamicDiscountFirework, targetView?.invoke(), 0.37f)
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.ivPumpkin, "translationY", 0f, diffY),
                ObjectAnimator.ofFloat(binding.dynamicDiscountFirework, "translationY", 0f, diffY2),
                ObjectAnimator.ofFloat(binding.ivPumpkin, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(binding.ivPumpkin, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(binding.ivPumpkin, "alpha", 1f, 0f),
            )
            interpolator = AccelerateInterpolator()
            // Over 250 ms the pumpkin moves to the target while shrinking and fading out, and the
            // firework moves alongside it.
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
     * Drives scaleX, scaleY and alpha through the same values, e.g. 0f, 1f grows and fades the
     * view in, then calls onAnimationEnd.
     */
    private fun scaleAnimation(
        view: View, onAnimationEnd: () -> Unit,
        vararg float: Float
    ) {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", *float),
                ObjectAnimator.ofFloat(view, "scaleY", *float),
                ObjectAnimator.ofFloat(view, "alpha", *float),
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

    private fun playFireworkAnimation() {
        // A new listener is added on each call; its end handler finishes the close by clearing
        // isScaling and this view's animation and then calling remove.
        binding.dynamicDiscountFirework.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                isScaling = false;
                clearAnimation();
                remove?.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        binding.dynamicDiscountFirework.playAnimation()
    }

    /**
     * 动画开始时，view 按 factor 取的纵向位置与目标 view 中心的距离
     */
    private fun getDiffY(
        view: View, targetView: View?,
        factor: Float = 0.5f
    ): Float {
        if (targetView == null) return 0f
        val vLoc = IntArray(2)
        view.getLocationInWindow(vLoc)
        val targetLoc = IntArray(2)
        targetView.getLocationInWindow(targetLoc)
        // Example: a target at top 1000 with height 100 has centre 1050; a view at top 400 with
        // height 200 and factor 0.5 gives 500, so the result is 550 pixels downward.
        return targetLoc[1] + targetView.height.toFloat() / 2 - (vLoc[1] + view.height * factor)
    }

    private fun homepagePopupGrid(gridDiscount:String){
        // A discount that does not parse as a number is sent as 0.
        CommonSensor.Builder().putParams("grid_discount",gridDiscount.toFloatOrNull()?:0).putParams("popup_type","天降惊喜").build("homepage_popup_grid").track()
    }
}
