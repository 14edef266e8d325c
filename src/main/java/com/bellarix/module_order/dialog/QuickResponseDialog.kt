/*
 * Shows a full-screen dimmed dialog that pops in a background image and tip text, plays a Lottie
 * animation, then shrinks, fades out and dismisses itself. The init block registers a lifecycle
 * observer, binds views, formats the tip and builds the entry animators. show() starts the entry
 * set. Once the background's X scale passes 40%, the Lottie plays once, and its start posts
 * finishAnimation() 3.9 s later. Taps on the close button or root also call finishAnimation(),
 * whose exit set ends in dismissDialog(); an activity pause dismisses at once.
 */
package com.bellarix.module_order.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.util.DevLog
import com.bellarix.module_order.R
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import com.bellarix.widget.utils.spToPx

/**
 * 快速回应弹窗
 */
class QuickResponseDialog(
    val activity: AppCompatActivity,
    private val tips: String
) : BaseGrayThemeDialog(activity), DefaultLifecycleObserver {

    /**
     * Views bound in initView(); they must not be read before the init block has run it.
     */
    private lateinit var root: FrameLayout
    private lateinit var clBgContainer: ConstraintLayout
    private lateinit var dialogBg: AppCompatImageView
    private lateinit var lottieAnimationView: LottieAnimationView
    private lateinit var tipsTV: AppCompatTextView
    private lateinit var closeBtn: AppCompatImageView
    /**
     * Millisecond timings; the entry set's 700 ms duration replaces the 300 and 50 values, while
     * the 2 ms start delay still applies.
     */
    private val bgTotalDuration = 300L
    private val textTotalDuration = 50L
    private val textStarDelayDuration = 2L
    private val fadeOutDuration = 140L
    private val fadeOutStartDelay = 2000L
    /**
     * Main-looper handler for the delayed auto-close and the delayed Lottie hide.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun initView() {
        setup()
        root = findViewById(R.id.cl_quick_response_root)
        clBgContainer = findViewById(R.id.cl_bg_container)
        lottieAnimationView = findViewById(R.id.iv_quick_response_rays)
        tipsTV = findViewById(R.id.tv_quick_response_tips)
        dialogBg = findViewById(R.id.iv_quick_response_bg)
        closeBtn = findViewById(R.id.iv_quick_response_close)
        tipsTV.text = formatTips()

        closeBtn.setOnClickListener {
            finishAnimation()
        }

        root.setOnClickListener {
            finishAnimation()
        }

        // Removing the observer here keeps onPause from acting on a dialog that is already gone,
        // then the external callback, if set, is notified.
        setOnDismissListener {
            activity.lifecycle.removeObserver(this)
            iDialogDismissLisenter?.onDismiss()
        }

    }

    /**
     * The entry set is started by show() and the exit set is filled by finishAnimation();
     * stopAnimation() cancels both.
     */
    private val animatorSetEntry = AnimatorSet()
    private val animatorSetExit = AnimatorSet()
    /**
     * Kept as a field so stopAnimation() can strip its update listener, which would otherwise
     * still be able to start the Lottie.
     */
    private var bgFadeInX : ObjectAnimator? = null
    private fun initAnimation() {
        val decelerateInterpolator = AccelerateInterpolator()
        val accelerateInterpolator = AccelerateDecelerateInterpolator()
        DevLog.logD("TAGG", "lottie duration:${lottieAnimationView.duration}")
        addLottieAnimatorListener()
        // Scale runs 0.5 → 1.1 → 1 → 0.98 → 1, a slight overshoot and settle; Y uses the same
        // keyframes so the image scales uniformly.
        bgFadeInX = createAnimation(dialogBg, View.SCALE_X.name, bgTotalDuration, 0, 0.5f, 1.1f, 1f, 0.98f, 1f)
        val bgFadeInY = createAnimation(dialogBg, View.SCALE_Y.name, bgTotalDuration, 0, 0.5f, 1.1f, 1f, 0.98f, 1f)
        bgFadeInX?.interpolator = accelerateInterpolator
        bgFadeInY.interpolator = accelerateInterpolator
        // 背景放大到 40% 时开始播放 lottie 动画
        bgFadeInX?.addUpdateListener {
            // The fraction is truncated to a whole percent, so the check first passes at 41%
            // (0.415 → 41); clearing the flag makes the Lottie start only once per dialog.
            if ((it.animatedFraction*100).toInt() > 40 && isPlayLottieAnimator) {
                isPlayLottieAnimator = false
                lottieAnimationView.playAnimation()
            }
        }
        val textFadeInX = createAnimation(tipsTV, View.SCALE_X.name, textTotalDuration, textStarDelayDuration, 0.5f, 1.1f, 1f)
        val textFadeInY = createAnimation(tipsTV, View.SCALE_Y.name, textTotalDuration, textStarDelayDuration, 0.5f, 1.1f, 1f)
        textFadeInX.interpolator = accelerateInterpolator
        textFadeInY.interpolator = accelerateInterpolator
        // The tip text is made visible as its scale animation starts, after the 2 ms start delay.
        textFadeInX.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animator: Animator) {
                tipsTV.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })


        val bgFadeOutX = createAnimation(dialogBg, View.SCALE_X.name, fadeOutDuration, fadeOutStartDelay,1f, 0f)
        val bgFadeOutY = createAnimation(dialogBg, View.SCALE_Y.name, fadeOutDuration, fadeOutStartDelay,1f, 0f)
        bgFadeOutX.interpolator = decelerateInterpolator
        bgFadeOutY.interpolator = decelerateInterpolator

        val tipsFadeOutX = createAnimation(tipsTV, View.SCALE_X.name, fadeOutDuration, fadeOutStartDelay,1f, 0f)
        val tipsFadeOutY = createAnimation(tipsTV, View.SCALE_Y.name, fadeOutDuration, fadeOutStartDelay,1f, 0f)
        tipsFadeOutX.interpolator = decelerateInterpolator
        tipsFadeOutY.interpolator = decelerateInterpolator


        // AnimatorSet.setDuration overrides each child's duration, so both the 300 ms background
        // scale and the 50 ms text scale actually run for 700 ms.
        animatorSetEntry.duration = 700
        animatorSetEntry.playTogether(bgFadeInX, bgFadeInY, textFadeInX, textFadeInY)

    }

    private fun startTimeCount() {
        // Scheduled from the Lottie start callback, so the auto-close comes 3900 ms after the
        // Lottie begins, not after show().
        handler.postDelayed({
            finishAnimation()
        }, 3900)
    }
    private fun finishAnimation() {
        // The container scales 1 → 0.98 → 0.5 → 0 and fades to alpha 0; the set's 300 ms duration
        // overrides the 100 ms given here.
        val scaleX = createAnimation(clBgContainer, View.SCALE_X.name, 100,0, 1.0f, 0.98f, 0.5f, 0f)
        val scaleY = createAnimation(clBgContainer, View.SCALE_Y.name, 100, 0,1.0f, 0.98f, 0.5f, 0f)
        // Pivots are set before the set starts so the shrink converges on the horizontal centre
        // and a Y point computed from the container width minus the close-button width.
        clBgContainer.pivotX = clBgContainer.width/2.0f
        clBgContainer.pivotY = clBgContainer.width - closeBtn.width.toFloat()
        val alpha = createAnimation(clBgContainer, View.ALPHA.name, 100, 0,1.0f, 0f)
        animatorSetExit.playTogether(scaleX, scaleY, alpha)
        animatorSetExit.duration = 300
        animatorSetExit.interpolator = AccelerateInterpolator()
        // Dismissal is driven by the end of the exit set, so the dialog closes only after the
        // shrink completes, not when finishAnimation() is called.
        animatorSetExit.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                dismissDialog()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        animatorSetExit.start()
        // At 280 ms, just before the 300 ms exit ends, the Lottie is stopped and hidden so it does
        // not keep playing over the vanishing container.
        handler.postDelayed({
            lottieAnimationView.cancelAnimation()
            lottieAnimationView.visibility = View.GONE
        }, 280)
     }

    private fun addLottieAnimatorListener() {

        // Only onAnimationStart has an effect: it schedules the auto-close; end and cancel only
        // log.
        lottieAnimationView.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                startTimeCount()
            }

            override fun onAnimationEnd(animation: Animator) {
               DevLog.logD("TAGG", "animation end...")
            }

            override fun onAnimationCancel(animation: Animator) {
                DevLog.logD("TAGG", "animation cancel...")
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

    }

    private fun setup() {
        window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            ImmersionBar.with(activity, this)
                .init()
            window.setContentView(R.layout.dialog_quick_response)
            // A transparent window background leaves only the layout visible, while dimAmount 0.7
            // darkens the activity behind it.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            //修改弹窗样式
            val params = window.attributes
            //灰度主题蒙层
            params.dimAmount = 0.7f
            // Full-screen size lets the root view receive taps anywhere, and each tap closes the
            // dialog.
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }
    }

    /**
     * AnimatorSet.cancel() also calls the exit listener's onAnimationEnd, which re-enters
     * dismissDialog(); while this flag is true, that nested call skips stopAnimation() and only
     * dismisses.
     */
    private var isCancel = false
    private fun dismissDialog() {
        if (!isCancel) {
            stopAnimation()
        }
        dismiss()
    }

    /**
     * Returns early on a finishing or destroyed activity, and when already showing, so the entry
     * animation is not restarted.
     */
    override fun show() {
        if (activity.isFinishing
            || activity.isDestroyed
        ) {
            return
        }
        if (isShowing) {
            return
        }
        super.show()
        startAnimation()
    }

    private fun stopAnimation() {
        bgFadeInX?.removeAllListeners()
        if (animatorSetEntry.isRunning) {
            isCancel = true
            animatorSetEntry.cancel()
        }
        animatorSetEntry.removeAllListeners()

        if (animatorSetExit.isRunning) {
            isCancel = true
            animatorSetExit.cancel()
        }
        // Removed after the cancel so no later end callback can call dismissDialog() again.
        animatorSetExit.removeAllListeners()

        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation()
        }
        lottieAnimationView.clearAnimation()
        // Reset so that a later dismissDialog() runs stopAnimation() again.
        isCancel = false
    }

    private var isPlayLottieAnimator = true
    private fun startAnimation() {
        animatorSetEntry.start()
    }

    /**
     * Any pause of the activity dismisses the dialog and cancels its running animations.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        dismissDialog()
    }

    /**
     * Spans use fixed character offsets: size and style on [8,11) and [14,18), colour on [8,11)
     * and [14,17). The tip must have at least 18 characters or setSpan throws. The font lookup
     * must succeed or !! throws. StyleSpan receives only the font's style flags, not the typeface
     * itself.
     */
    private fun formatTips() : SpannableString {
        val spanString = SpannableString(tips)
        val misansBold = ResourcesCompat.getFont(context, R.font.misans_bold)
        spanString.setSpan(AbsoluteSizeSpan(spToPx(32f).toInt()), 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(StyleSpan(misansBold!!.style), 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 8, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(AbsoluteSizeSpan(spToPx(32f).toInt()), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(StyleSpan(misansBold.style), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#FF6600")), 14, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    /**
     * Animates the named float property: dt is the duration, st the start delay, both in ms, and
     * values are the keyframes in order.
     */
    private fun createAnimation(view: View, property : String, dt: Long, st: Long, vararg values : Float) : ObjectAnimator {
        val animation = ObjectAnimator.ofFloat(view, property, *values)
        animation.duration = dt
        animation.startDelay = st
        return animation
    }

    /**
     * Called from the dismiss listener; when null, no one is notified.
     */
    private var iDialogDismissLisenter : DialogManagerStrategy.IDialogDismissLisenter? = null

    /**
     * Kotlin runs initializers in declaration order, so this block sits after every property;
     * moved higher, initAnimation() would use animatorSetEntry before it exists.
     */
    init {
        activity.lifecycle.addObserver(this)
        initView()
        initAnimation()
    }

    /**
     * Only the most recently set listener is kept and notified.
     */
    fun setIDialogDismissLisenter(iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        this.iDialogDismissLisenter = iDialogDismissLisenter
    }
}
