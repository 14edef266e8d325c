/*
 * Renders the ride-share waiting panel for adding a scheduling fee, in either a flat or a regular
 * layout, and drives its pay button and optional amount chips. Callers must call initialize first:
 * it inflates the chosen layout, binds the views, fills title, subtitle and button from the bill,
 * and wires both callbacks. In the flat layout, bindAmount supplies the two preset amounts.
 * showAmountLayout swaps the button for the amount row with animations, and resetAmountLayout
 * swaps them back. getBtnLocationXY reports a point under whichever of those views is showing.
 */
package com.bellarix.module_order.widget.rideshare

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.UserBillItem
import com.bellarix.module_order.R

class RideShareWaitingThankFeeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    // 当前加载的布局资源id
    private var currentLayoutRes = 0

    // 动画 显隐
    private val showAnim by lazy { AnimationUtils.loadAnimation(context,R.anim.add_thank_fee_layout_translate_show) }
    /**
     * Both animations load lazily once and are reused on every show; showAnim gets a fresh
     * listener on each showAmountLayout call.
     */
    private val hideAnim by lazy { AnimationUtils.loadAnimation(context,R.anim.add_thank_fee_layout_translate_hide) }

    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    /**
     * Lateinit, so getBtnText throws if it runs before initialize.
     */
    internal lateinit var btnPayNow: TextView

    // 动画可见布局
    private var llAmount: LinearLayoutCompat? = null
    /**
     * These chip views stay null until a flat render binds them, so every use goes through a safe
     * call.
     */
    private var tvFee1: TextView? = null
    private var tvFee2: TextView? = null
    private var tvOther: TextView? = null

    /**
     * The raw preset amounts; chip clicks read them at click time, so a later bindAmount changes
     * what is reported.
     */
    private var feeList: Array<String>? = null

    /**
     * Reassigned only when a different layout is inflated.
     */
    private lateinit var binding: ViewDataBinding

    /**
     * Can be called repeatedly with new bill data. The layout is rebuilt only when isFlatten
     * changes, but views are looked up and listeners rebound on every call, so captured flags stay
     * current.
     */
    fun initialize(isFlatten: Boolean, billItem: UserBillItem?, isMaximumReached: Boolean, onAmountClick: ((String, Boolean) -> Unit)? = null, pay: ((String, Boolean) -> Unit)) {
        val layoutRes = if (isFlatten) R.layout.module_order_layout_ride_share_waiting_thank_fee_2 else R.layout.module_order_layout_ride_share_waiting_thank_fee
        // Comparing against the last inflated resource avoids removing and re-inflating the same
        // layout on each refresh.
        if (currentLayoutRes != layoutRes) {
            removeAllViews()
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, this, true)
            currentLayoutRes = layoutRes
        }
        tvTitle = findViewById(R.id.tvTitle)
        tvSubtitle = findViewById(R.id.tvSubtitle)
        btnPayNow = findViewById(R.id.btnPayNow)
        if (isFlatten) {
            renderFlattenState(billItem, isMaximumReached, onAmountClick)
        } else {
            renderNormalState(billItem, isMaximumReached)
        }

        // The callback receives the button's current label and the maximum flag captured for this
        // call.
        btnPayNow.setClickListener {
            pay.invoke(btnPayNow.text.toString(), isMaximumReached)
        }
        // With a bill present, any expanded amount row is collapsed so the button shows again.
        if (billItem != null) resetAmountLayout()
    }

    /**
     * 扁平化
     */
    private fun renderFlattenState(billItem: UserBillItem?, isMaximumReached: Boolean, onAmountClick: ((String, Boolean) -> Unit)?) {
        // Only the flat layout binds these views.
        llAmount = findViewById(R.id.llAmount)
        tvFee1 = findViewById(R.id.tvFee1)
        tvFee2 = findViewById(R.id.tvFee2)
        tvOther = findViewById(R.id.tvOther)

        // Nothing is reported if bindAmount has not yet supplied an amount at this index.
        tvFee1?.setOnClickListener {
            val fee = feeList?.getOrNull(0)
            if (fee != null) onAmountClick?.invoke(fee, false)
        }

        tvFee2?.setOnClickListener {
            val fee = feeList?.getOrNull(1)
            if (fee != null) onAmountClick?.invoke(fee, false)
        }

        // The custom-amount chip always reports "0" with true as the second argument, while the
        // preset chips pass false.
        tvOther?.setOnClickListener {
            onAmountClick?.invoke("0", true)
        }

        tvTitle.text = "添加调度费"
        tvSubtitle.text = "寻找更多车主"

        if (billItem == null) {
            btnPayNow.text = "去添加"
            btnPayNow.isEnabled = true
            btnPayNow.setBackgroundResource(R.drawable.selector_ride_share_waiting_pay)
            btnPayNow.setTextColor(ResUtil.getColor(R.color.C_FF00CAE1))
            return
        }
        // The coloured title set here is overwritten below when the maximum is reached, so that
        // case shows plain text.
        val priceYuan = billItem.paidPriceFen.fen2YuanPrice()
        tvTitle.text = colorfulText("已添加${priceYuan}元调度费", "${priceYuan}元", ResUtil.getColor(R.color.color_F67600))
        if (isMaximumReached) {
            tvTitle.text = "调度费已添加${priceYuan}元至上限"
            btnPayNow.text = "不可添加"
            btnPayNow.setBackgroundResource(R.drawable.module_order_shape_ride_share_waiting_pay_disabled)
            btnPayNow.setTextColor(ResUtil.getColor(R.color.C_FFFFFFFF))
        } else {
            btnPayNow.text = "继续添加"
            btnPayNow.isEnabled = true
            btnPayNow.setBackgroundResource(R.drawable.selector_ride_share_waiting_pay)
            btnPayNow.setTextColor(ResUtil.getColor(R.color.C_FF00CAE1))
        }

    }

    // 通用
    private fun renderNormalState(billItem: UserBillItem?, isMaximumReached: Boolean) {
        // With no bill, the panel keeps these defaults and an enabled add button.
        tvTitle.text = "添加调度费"
        tvSubtitle.text = "寻找更多车主"

        if (billItem == null) {
            btnPayNow.text = "去添加"
            btnPayNow.isEnabled = true
            btnPayNow.setBackgroundResource(R.drawable.selector_ride_share_waiting_pay)
            btnPayNow.setTextColor(ResUtil.getColor(R.color.C_FF00CAE1))
            return
        }
        val priceYuan = billItem.paidPriceFen.fen2YuanPrice()
        // Here the paid amount goes into the subtitle, not into the title as in the flat layout.
        tvSubtitle.text = colorfulText("已添加${priceYuan}元", "${priceYuan}元", ResUtil.getColor(R.color.color_F67600))
        if (isMaximumReached) {
            btnPayNow.text = "不可添加"
            btnPayNow.setBackgroundResource(R.drawable.module_order_shape_ride_share_waiting_pay_disabled)
            btnPayNow.setTextColor(ResUtil.getColor(R.color.C_FFFFFFFF))
        } else {
            btnPayNow.text = "继续添加"
            btnPayNow.isEnabled = true
            btnPayNow.setBackgroundResource(R.drawable.selector_ride_share_waiting_pay)
            btnPayNow.setTextColor(ResUtil.getColor(R.color.C_FF00CAE1))
        }
    }

    /**
     * 显示金额 固定两个金额 扁平化使用
     */
    fun bindAmount(feeList: Array<String>) {
        // Only indexes 0 and 1 are shown; a missing entry leaves that chip blank.
        this.feeList = feeList
        tvFee1?.text = feeList.getOrNull(0).boldAmountText()
        tvFee2?.text = feeList.getOrNull(1).boldAmountText()
    }
    /**
     * 显示金额 展开动画
     */
    fun showAmountLayout() {
        val llAmount = llAmount ?: return
        // An early return if the row is already visible, so repeated calls do not restart the
        // animations.
        if (llAmount.visibility == View.VISIBLE) return
        // Visibility flips at once; the animations only soften the change that is already applied.
        llAmount.visibility = View.VISIBLE
        btnPayNow.visibility = View.GONE

        // 显示动画监听
        showAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // After the slide-in ends, a 120 ms nudge moves the row between 0 and 4 px three
                // times and comes back to rest at 0.
                ObjectAnimator.ofFloat(llAmount,"translationX",0f,4f,0f, 4f,0f,4f,0f).apply {
                    duration = 120
                }.start()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        llAmount.startAnimation(showAnim)
        btnPayNow.startAnimation(hideAnim)
    }

    /**
     * 重置布局状态 回到初始布局状态
     */
    fun resetAmountLayout() {
        llAmount?.let {
            it.clearAnimation()
            it.visibility = View.GONE
        }
        // This guard lets the method run before initialize without touching an unset lateinit.
        if (::btnPayNow.isInitialized) {
            btnPayNow.clearAnimation()
            btnPayNow.visibility = View.VISIBLE
        }
    }

    // 按钮文本
    fun getBtnText() = btnPayNow.text.toString()

    // 金额文本
    fun getFee1Text() = tvFee1?.text?.toString() ?: ""
    /**
     * These return an empty string when the chip is unbound or has no text.
     */
    fun getFee2Text() = tvFee2?.text?.toString() ?: ""
    fun getOtherText() = tvOther?.text?.toString() ?: ""

    // 按钮位置
    fun getBtnLocationXY(): Pair<Int, Int> {
        val llAmount: View? = llAmount
        // The button is preferred, then the amount row, then the whole view. Example: window
        // position (100, 200) and a size of 80×40 give (140, 240), which is horizontally centred
        // at the bottom edge.
        val contentView = when {
            ::btnPayNow.isInitialized && btnPayNow.visibility == View.VISIBLE -> btnPayNow // 优先使用内部按钮
            llAmount?.visibility == View.VISIBLE -> llAmount
            else -> this // 外部视图
        }
        val location = IntArray(2)
        contentView.getLocationInWindow(location)
        val locX = location[0] + contentView.width / 2
        val locY = location[1] + contentView.height
        return Pair(locX, locY)
    }

    // 文字颜色渲染
    private fun colorfulText(srcString: String, tag : String,color:Int): CharSequence {
        val spStr = SpannableString(srcString)
        // Only the first occurrence of tag is coloured; if it is absent, the text comes back
        // unstyled.
        val index = srcString.indexOf(tag)
        if (index < 0) return spStr
        spStr.setSpan(ForegroundColorSpan(color),index, index + tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spStr
    }

    /**
     * A null receiver yields empty text. Otherwise the amount is coloured, bolded and set to 14
     * dp, and the unit character keeps the view's style.
     */
    private fun String?.boldAmountText():CharSequence{
        val amount = this?.fen2YuanPrice() ?: return ""
        val tagText = "${amount}元"
        // The amount starts the string, so the index is 0. For an amount of "5", the spans cover
        // [0, 1) of "5元".
        val index = tagText.indexOf(amount)
        val spStr = SpannableString(tagText)
        spStr.setSpan(ForegroundColorSpan(ResUtil.getColor(R.color.c_d9000000)),index,index + amount.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spStr.setSpan(StyleSpan(Typeface.BOLD),index,index + amount.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spStr.setSpan(AbsoluteSizeSpan(14,true),index,index + amount.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spStr
    }
}
