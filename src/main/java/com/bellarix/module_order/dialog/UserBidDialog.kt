/*
 * Shows a bottom dialog where the user types a bid in yuan. Each edit checks the bid in fen
 * against bounds taken from the first bargain-price entry of the price info. The check switches
 * the tip and input outline between normal and error styles. Plus and minus step the value by one
 * yuan. Confirm either passes the accepted fen amount to the callback and dismisses, or warns and
 * clears the field. checkPrice writes bidIsReasonable and the click tracking reads it, so each
 * tracked click reports the result of the last check.
 */
package com.bellarix.module_order.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.MoneyInputFilter
import com.sydavex.util.showWarnMessage
import com.sydavex.util.trimTrailingZeros
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.MCBargainPriceExt
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.hasFeeItem1005Or1006
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogUserBidBinding
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.widget.button.ButtonStatus
import java.math.BigDecimal

/**
 *  用户出价弹窗
 */

class UserBidDialog(
  val mContext: Context,
  val model: MCPriceInfo,
  private val bidPrice: Long? = null,
  private val notUseDiscount: Boolean,
  val action: (bid: Long) -> Unit
) :
  SydaVexBaseDialog(mContext) {

  private val errorColor = Color.parseColor("#FF4553")
  private val normalColor = Color.parseColor("#A6000000")
  /**
   * Holds "0" when the bid is in range, "1" when above max and "2" when below min. Blank or
   * unparsable input leaves the previous value in place.
   */
  private var bidIsReasonable = "0"
  private lateinit var binding: DialogUserBidBinding

  /**
   * All bounds come from this entry. When the entry is missing, the recommended price is 0 and
   * both bounds fall back to it.
   */
  private val userBidInfo: MCBargainPriceExt?
    get() = model.priceExtensionInfo?.bargainPriceExtList?.firstOrNull()

  private val recommendedPrice: Long
    get() = userBidInfo?.recommendPrice ?: 0

  private val textConfig
    get() = OrderConfirmUserBid.loadUserBidTextConfig().bidView

  private val isUseCoupon
    get() = OrderConfirmUserBid.loadUserBidTextConfig().isUseCoupon ?: false

    // 获取推荐价提示
  private val recommendedPriceHint: String
    get() {
      // For example, a recommendPrice of 1250 fen gives "12.5" from fen2Yuan before trimming.
      val awardMoney = fen2Yuan(recommendedPrice).trimTrailingZeros()
      return StringBuilder().apply {
        append("推荐出价")
        append(awardMoney)
        append("元，")
        append(textConfig?.bidText)
      }.toString()
    }

  // 最小出价
  private val minPrice: Long
    get() = userBidInfo?.minPrice ?: recommendedPrice

  // 最大出价
  private val maxPrice: Long
    get() = userBidInfo?.maxPrice ?: recommendedPrice

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window?.requestFeature(Window.FEATURE_NO_TITLE)
    window?.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    binding = DataBindingUtil.inflate(
      layoutInflater,
      R.layout.dialog_user_bid,
      null,
      false
    )
    setContentView(binding.root)
    binding.tvTitle.text = textConfig?.headTitle
    // The subtitle is shown only when the config's coupon flag is false or absent.
    if (!isUseCoupon) {
      setVisible(binding.tvSubtitle)
    } else setGone(binding.tvSubtitle)
    binding.tvSubtitle.text = textConfig?.subTitle
    setTip(binding.tvTip, recommendedPriceHint, normalColor)

    val text = binding.etPrice
    text.requestFocus()
    text.apply {
      filters = arrayOf(
        MoneyInputFilter(),
        InputFilter.LengthFilter(10)
      )
      // The listener is added before any prefill, so setting a prefilled bid below already runs
      // validation and sets the button status.
      addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          doOnTextChanged(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
      })
    }

    // A given bid is shown in yuan with the cursor at the end. Otherwise the recommended price
    // appears only as a hint and the field stays empty.
    bidPrice?.let {
      text.setTextAndSelection(fen2Yuan(it).trimTrailingZeros())
    } ?: let {
      text.hint = fen2Yuan(recommendedPrice).trimTrailingZeros()
    }

    binding.btnConfirm.setClickListener { confirm() }

    // A step of 100 fen is one yuan. Plus tracks the click after the price changes, while minus
    // tracks it before.
    binding.tvPlus.setOnClickListener {
      calcPrice(100)
      bidPopupClick("4")
    }

    binding.tvMinus.setOnClickListener {
      bidPopupClick("3")
      calcPrice(-100)
    }

    binding.ivClose.setOnClickListener {
      bidPopupClick("1")
      dismiss()
    }

    // 强制弹出键盘
    binding.etPrice.postDelayed({
      KeyboardUtils.showSoftInput(binding.etPrice)
    }, 100)
    setOnCancelListener {
      bidPopupClick("2")
    }
    // Exposure is tracked last, so confirm_calling reflects the button status after any prefill.
    bidPopupExpo()
  }

  private fun calcPrice(amount: Long) {
    // Blank or unparsable input starts from the recommended price.
    val priceInput = if (binding.etPrice.text.isNotBlank()) {
      binding.etPrice.text.toString()
    } else {
      fen2Yuan(recommendedPrice)
    }
    // Input of "12.5" becomes 1250 fen; +100 gives 1350, which is shown as "13.5". The result is
    // clamped to 0 through 1,000,000 fen.
    var retPrice = yuan2Fen(priceInput.toBigDecimalOrNull() ?: BigDecimal(fen2Yuan(recommendedPrice)))
      .add(BigDecimal(amount))
    retPrice = min(max(retPrice, BigDecimal.ZERO), BigDecimal(1000000))

    // Setting the text re-enters doOnTextChanged, which revalidates the new value.
    binding.etPrice.setTextAndSelection(fen2Yuan(retPrice))
  }

  private fun checkPrice(
    min: Long,
    max: Long,
    error: ((msg: String, bidIsReasonable: String) -> Unit)? = null,
    action: ((bid: Long?) -> Unit)? = null
  ) {
    // The text is read as yuan and compared in fen, inclusive of both bounds. For example, with
    // min 1000 and max 5000, "60" becomes 6000 fen, goes to the error callback and sets "1".
    if (binding.etPrice.text.isNotBlank()) {
      try {
        val price = yuan2Fen(BigDecimal(binding.etPrice.text.toString()))
        if (price > BigDecimal(1000000)) {
          // This resets the field and re-enters validation through the text listener. The current
          // call still goes on to compare the original price.
          binding.etPrice.setTextAndSelection("10000")
        }
        when {
          price < BigDecimal.valueOf(min) -> {
            bidIsReasonable = "2"
            error?.invoke("出价过低，可能导致较少司机愿意接单，请合理出价",bidIsReasonable)
          }
          price > BigDecimal.valueOf(max) -> {
            bidIsReasonable = "1"
            error?.invoke("当前出价较高，请重新出价",bidIsReasonable)
           }
          else -> {
            bidIsReasonable = "0"
            // toLong drops any fraction of a fen.
            action?.invoke(price.toLong())
          }
        }
      } catch (e: Exception) {
        // Unparsable text is treated like blank input: action gets null and bidIsReasonable is
        // left unchanged.
        action?.invoke(null)
      }
    } else {
      action?.invoke(null)
    }
  }

  private fun confirm() {
    bidPopupClick("5")
    // A bid outside the bounds gets an error style, a warning toast and a cleared field. Clearing
    // re-runs doOnTextChanged with blank text.
    checkPrice(minPrice, maxPrice, { msg, bidIsReasonable ->
      errorBackground(msg)
      OrderConfirmUserBid.trackBidExtremeToastExpo("1")
      showWarnMessage(
        mContext,
        if (bidIsReasonable == "1") {
          "当前出价较高，请重新出价哦"
        }else{
          "出价过低，请合理出价哦"
        }
      )
      binding.etPrice.setTextAndSelection("")
    }, {
      normalBackground()
      // Blank input reaches here with null, so the dialog closes without calling the callback.
      it?.let(action)
      dismiss()
    })
  }

  private fun doOnTextChanged(
    text: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {
    // Confirm is enabled whenever the text is non-blank, even when the bid is out of range. Range
    // errors only restyle the tip here and show no toast.
    if (text.isNullOrBlank()) {
      binding.btnConfirm.setButtonStatus(ButtonStatus.Disable)
    } else {
      binding.btnConfirm.setButtonStatus(ButtonStatus.Normal)
    }
    checkPrice(minPrice, maxPrice, { msg,_ ->
      errorBackground(msg)
    }, {
      normalBackground()})
  }

  private fun errorBackground(msg: String) {
    setTip(binding.tvTip, msg, errorColor)
    binding.clEdittextOutline.setBackgroundResource(R.drawable.module_order_bg_bid_edittext_error)
  }

  private fun normalBackground() {
    setTip(binding.tvTip, recommendedPriceHint, normalColor)
    binding.clEdittextOutline.setBackgroundResource(R.drawable.module_order_bg_bid_edittext)
  }

  private fun setTip(view: TextView, msg: CharSequence, @ColorInt color: Int) {
    view.text = msg
    view.setTextColor(color)
  }

  private fun EditText.setTextAndSelection(text: CharSequence) {
    setText(text)
    setSelection(text.length)
  }

  /**
   * Dividing by 100 always gives a terminating decimal, so divide without a rounding mode cannot
   * throw here.
   */
  private fun fen2Yuan(fen: Long) = BigDecimal(fen).divide(BigDecimal(100.0)).let { it.toPlainString() }
  private fun fen2Yuan(fen: Int) = BigDecimal(fen).divide(BigDecimal(100.0)).let { it.toPlainString() }
  private fun fen2Yuan(fen: BigDecimal) = fen.divide(BigDecimal(100.0)).let { it.toPlainString() }
  private fun yuan2Fen(yuan: BigDecimal) = yuan.multiply(BigDecimal(100.0))

  /**
   * These are used only to clamp the stepped price in calcPrice.
   */
  private fun max(a: BigDecimal, b: BigDecimal): BigDecimal = if (a < b) b else a
  private fun min(a: BigDecimal, b: BigDecimal): BigDecimal = if (a > b) b else a

  override fun onStart() {
    super.onStart()
    val metrics = DisplayMetrics()
    window?.windowManager?.defaultDisplay?.getMetrics(metrics)
    // The window is set to a bottom, full-width, wrap-height sheet with 0.7 dim. Touching outside
    // cancels it, which fires the cancel listener that tracks "2".
    window?.setBackgroundDrawable(ColorDrawable())
    window?.setWindowAnimations(R.style.SydavexPopWindowThemeStyle)
    setCanceledOnTouchOutside(true)
    window?.attributes?.apply {
      dimAmount = 0.7f
      gravity = Gravity.BOTTOM
      width = LinearLayout.LayoutParams.MATCH_PARENT
      height = LinearLayout.LayoutParams.WRAP_CONTENT
    }?.let { window?.attributes = it }
  }

  override fun dismiss() {
    // This uses binding, so it relies on onCreate having run first.
    KeyboardUtils.hideSoftInput(binding.etPrice)
    super.dismiss()
  }

  override fun onStop() {
    super.onStop()
  }

  private fun bidPopupExpo(){
    // "1" means the confirm button is currently Normal, and "0" means any other status.
    val confirmCalling = if(binding.btnConfirm.getButtonStatus() == ButtonStatus.Normal){
      "1"
    }else{
      "0"
    }
    CommonSensor.Builder().apply {
      // bid_coupon is "1" when the price info has fee item 1005 or 1006.
      putParams("bid_coupon", if(!model.hasFeeItem1005Or1006) "0" else "1")
      putParams("confirm_calling", confirmCalling)
    }.build("bid_popup_expo").track()
  }

  /**
   * Codes passed by callers: "1" close, "2" cancel, "3" minus, "4" plus, "5" confirm.
   */
  private fun bidPopupClick(buttonClick : String){
    val confirmCalling = if(binding.btnConfirm.getButtonStatus() == ButtonStatus.Normal){
      "1"
    }else{
      "0"
    }
    CommonSensor.Builder().apply {
      putParams("bid_popup_button_click", buttonClick)
      putParams("confirm_calling", confirmCalling)
      putParams("bid_is_reasonable", bidIsReasonable)
    }.build("bid_popup_click").track()
  }

}
