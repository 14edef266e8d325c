/*
 * Shows a full-screen, dimmed, transparent dialog whose content is driven by a MotionLayout.
 * Construction runs setup and wires the views. Once the layout is laid out, the transition plays
 * to its end; the content then slides in with an ease-out curve, and two ring views pulse, the
 * second starting 300 ms after the first. Tapping close or the action image runs dismiss(block),
 * which plays the transition back, waits 500 ms, stops the rings and closes the dialog before
 * calling the matching listener method.
 */
package com.bellarix.user.view.coupon

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.ImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.BaseGrayThemeDialog
import kotlin.math.pow

class CouponNewUserDialog(
    val activity: Activity,
    listener: DialogListener
) : BaseGrayThemeDialog(activity) {
    private var mListener: DialogListener? = listener
    interface DialogListener {
        fun onNegativeClick(dialog: Dialog)
        fun onPositiveClick(dialog: Dialog)
        fun onDismiss(dialog: Dialog)
    }

    private var motionLayout : MotionLayout?=null
    private var vRing1: View?=null
    private var vRing2: View?=null
    private var completeListener : (()->Unit)? =null
    /**
     * True from the first tap until the delayed close runs, so taps within those 500 ms are
     * ignored and the reverse transition is not restarted.
     */
    private var dismissing = false

    init {
        initView()
    }

    private fun initView() {
        // Must run first, because it sets the content view that the findViewById calls below
        // search.
        setup()

        motionLayout=findViewById(R.id.motionLayout)
        val clContent=findViewById<ConstraintLayout>(R.id.clContent)
        vRing1=findViewById(R.id.vRing1)
        vRing2=findViewById(R.id.vRing2)

        val ivClose=findViewById<ImageView>(R.id.ivClose)
        val ivNow=findViewById<ImageFilterView>(R.id.imageFilterView2)
        ivClose.setOnClickListener {
            dismiss {
                mListener?.onNegativeClick(this)
            }
        }
        ivNow.setOnClickListener {
            dismiss {
                mListener?.onPositiveClick(this)
            }
        }

        setOnDismissListener {
            mListener?.onDismiss(this)
            // Runs on every dismissal, including Dialog's own closing paths, not only on the two
            // buttons.
            completeListener?.invoke()
        }

        // Posting waits until the MotionLayout has been laid out, so the transition starts from
        // measured positions.
        motionLayout?.post {
            motionLayout?.transitionToEnd{
                startTranslate(clContent)
                vRing1?.let {
                    it.post {
                        startRingAnimation(it)
                    }
                }
                vRing2?.let {
                    it.postDelayed({
                        startRingAnimation(it)
                    },300)
                }
            }
        }
    }

    fun setCompleteListener(complete: (()->Unit)?){
        this.completeListener=complete
    }




    private fun setup() {
        window?.apply {
            // Android only accepts window features before setContentView, so this call has to come
            // before the content is set below.
            this.requestFeature(Window.FEATURE_NO_TITLE)
            ImmersionBar.with(activity, this@CouponNewUserDialog).init()
            setContentView(R.layout.dialog_coupon_newuser_pop)
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = this.attributes
            params.dimAmount = 0.7f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.attributes = params
        }


        setCanceledOnTouchOutside(false)
    }

    /**
     * The block runs only after the 500 ms close, and only for the first call while a close is
     * pending.
     */
    fun dismiss(block: () -> Unit) {
        if (dismissing) return
        dismissing = true
        motionLayout?.transitionToStart()
        motionLayout?.postDelayed({
            vRing1?.clearAnimation()
            vRing2?.clearAnimation()
            // The status-bar state attached to this dialog is released before the window goes
            // away.
            ImmersionBar.destroy(activity, this)
            super.dismiss()
            dismissing = false
            block()
        }, 500)
    }

    private fun startTranslate(layout: View) {
        val translateAnimation= AnimationUtils.loadAnimation(context, R.anim.coupon_new_user_translate);
        translateAnimation.interpolator = MyInterpolator();
        layout.startAnimation(translateAnimation)

    }


    private fun startRingAnimation(ringView: View) {
        val ringScaleAlpha1=AnimationUtils.loadAnimation(context,R.anim.scale_coupon_new_user_ring)
        val ringScaleAlpha2=AnimationUtils.loadAnimation(context,R.anim.alpha_coupon_new_user_ring)

        // Passing true makes both child animations use the set's interpolator rather than their
        // own.
        val animationSet=AnimationSet(true)

        animationSet.run {
            addAnimation(ringScaleAlpha1)
            addAnimation(ringScaleAlpha2)
        }
        ringView.startAnimation(animationSet)

    }

    /**
     * Maps progress t to 1 - (1 - t)^2, which starts fast and slows toward the end; for example t
     * = 0.5 gives 0.75, while 0 and 1 stay 0 and 1.
     */
    class MyInterpolator : Interpolator {

        override fun getInterpolation(input: Float): Float {
            return applyEaseOut(input, 2.0)
        }

        // 自定义easeOut效果函数
        fun applyEaseOut(progress: Float, power: Double): Float {
            val t = progress
            return (1.0 - (1.0 - t).pow(power)).toFloat()
        }
    }

}
