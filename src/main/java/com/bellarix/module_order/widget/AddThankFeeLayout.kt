/*
 * A compound view that shows either an "add thank fee" button or an amount row with two fee labels
 * and an "other" label, all inflated from one data-binding layout. Callers store fee strings with
 * bindAmount. A tap on a fee label passes the stored raw entry to onClick with isOther false, and
 * the button or "other" label passes "0" with isOther true. showAmountLayout swaps the button for
 * the row with slide animations and a short shake. resetAmountLayout and setAddThankFeeText switch
 * back to the button.
 */
package com.bellarix.module_order.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.wellaria.zenverex.im.utilcode.util.SizeUtils
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderThankFeeLayoutBinding

class AddThankFeeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * attachToParent is true, so the inflated views become children of this layout during
     * construction.
     */
    val mBinding: ModuleOrderThankFeeLayoutBinding = DataBindingUtil.inflate<ModuleOrderThankFeeLayoutBinding>(
        LayoutInflater.from(context), R.layout.module_order_thank_fee_layout, this, true
    )
    /**
     * Raw entries from the last bindAmount call, which clicks report instead of the label text;
     * while this is null, fee clicks do nothing.
     */
    var feeList: Array<String>? = null
        private set
    /**
     * boldText adds the font span only when this is non-null.
     */
    private var typeface: Typeface? =
        Typeface.createFromAsset(context.assets, "fonts/TG-TYPE-Bold.otf")
    private val hideAnim: Animation
    private val showAnim: Animation
    /**
     * Receives the amount string and whether the "other" path was taken; while it is unset, every
     * click is ignored.
     */
    var onClick: ((money: String, isOther: Boolean) -> Unit)? = null

    init {
        with(mBinding) {
            tvFee1.setOnClickListener {
                feeList?.let {
                    if (it.isNotEmpty()) {
                        // Each label checks its own index, so with a one-entry list tvFee1 reports
                        // that entry and tvFee2 does nothing.
                        onClick?.invoke(it[0], false)
                    }
                }
            }
            tvFee2.setOnClickListener {
                feeList?.let {
                    if (it.size > 1) {
                        onClick?.invoke(it[1], false)
                    }
                }
            }
            tvAddThankFee.setOnClickListener {
                // The button and tvOther send identical arguments, so the receiver cannot tell
                // them apart.
                onClick?.run { invoke("0", true) }
            }
            tvOther.setOnClickListener {
                onClick?.run { invoke("0", true) }
            }
        }

        hideAnim = AnimationUtils.loadAnimation(context, R.anim.add_thank_fee_layout_translate_hide)
        showAnim = AnimationUtils.loadAnimation(context, R.anim.add_thank_fee_layout_translate_show)
    }

    /**
     * 显示加感谢费按钮，隐藏金额布局
     */
    fun resetAmountLayout() {
        mBinding.llAmount.visibility = View.GONE
        mBinding.tvAddThankFee.visibility = View.VISIBLE
    }

    fun getTvFeeText(): String {
        return "${mBinding.tvFee1.text},${mBinding.tvFee2.text},${mBinding.tvOther.text}"
    }

    fun showAmountLayout() {
        // While the row is visible, repeat calls do nothing, so the animations don't restart.
        if (mBinding.llAmount.visibility == View.GONE) {

            mBinding.llAmount.visibility = View.VISIBLE
            mBinding.llAmount.startAnimation(showAnim)
            mBinding.tvAddThankFee.visibility = View.GONE
            mBinding.tvAddThankFee.startAnimation(hideAnim)
            // This replaces any earlier listener on the shared showAnim, so only one shake follows
            // each slide-in.
            showAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // The keyframes 0→4→0 repeat three times within 120 ms, a brief 4-pixel
                    // horizontal shake after the slide-in ends.
                    ObjectAnimator.ofFloat(
                        mBinding.llAmount,
                        "translationX", 0f, 4f, 0f, 4f, 0f, 4f, 0f
                    ).apply {
                        duration = 120
                    }.start()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
    }

    /**
     * 设置加感谢费按钮的文案
     */
    fun setAddThankFeeText(text: String, isShowArrow: Boolean) {
        mBinding.tvAddThankFee.text = text
        // This does the same visibility switch as resetAmountLayout, with no animation.
        mBinding.llAmount.visibility = View.GONE
        mBinding.tvAddThankFee.visibility = View.VISIBLE
        if (isShowArrow) {
            val drawable = AppCompatResources.getDrawable(
                context, R.drawable.module_login_ic_jiantou
            )
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here to
            // 4dp by 8dp.
            drawable?.setBounds(
                0, 0, SizeUtils.dp2px(4f), SizeUtils.dp2px(8f)
            )
            mBinding.tvAddThankFee.setCompoundDrawables(null, null, drawable, null)
        } else {
            // Clearing all four slots removes an arrow left by an earlier call.
            mBinding.tvAddThankFee.setCompoundDrawables(null, null, null, null)
        }
    }

    fun bindAmount(feeList: Array<String>) {
        this.feeList = feeList
        // Labels are rewritten only for at least two entries. Otherwise the list is still stored
        // for clicks but the labels keep their previous text.
        if (feeList.size >= 2) {
            // boldText styles only the formatted value inside "value 元". For example, if the value
            // is "5", spans cover index 0 to 1 and " 元" stays plain.
            mBinding.tvFee1.text = boldText(feeList[0]?.fen2YuanPrice() + " 元", feeList[0]?.fen2YuanPrice())
            mBinding.tvFee2.text = boldText(feeList[1]?.fen2YuanPrice() + " 元", feeList[1]?.fen2YuanPrice())
        }
    }

    /**
     * 设置加感谢费按钮是否可用
     */
    fun setAddThankFeeBtnClickEnable(isEnabled: Boolean) {
        // Only the button is affected; the fee labels keep accepting clicks.
        mBinding.tvAddThankFee.isEnabled = isEnabled
    }

    /**
     * toString drops the spans, so the caller gets plain text only.
     */
    fun getFee1Text(): String {
        return mBinding.tvFee1.text.toString()
    }

    fun getFee2Text(): String {
        return mBinding.tvFee2.text.toString()
    }

    fun getOtherText(): String {
        return mBinding.tvOther.text.toString()
    }

    /**
     * Applies the font, color, bold and 20dp size spans to the first occurrence of tag in
     * srcString; a null or missing tag returns the string unstyled.
     */
    private fun boldText(
        srcString: String,
        tag: String?
    ): SpannableString {
        val style = SpannableString(srcString)
        tag?.let {
            val index: Int = srcString.indexOf(it)
            if (index >= 0) {
                typeface?.let { face ->
                    style.setSpan(
                        AliBaBaTypefaceSpan(face), index,
                        index + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                style.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(R.color.black_85_percent)
                    ), index,
                    index + it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                style.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index, index + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The int constructor takes pixels, so 20dp is converted first.
                style.setSpan(
                    AbsoluteSizeSpan(SizeUtils.dp2px(20f)), index, index + it.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return style
    }
}
