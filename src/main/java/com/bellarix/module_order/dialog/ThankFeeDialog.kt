/*
 * Lets the user add an extra dispatch fee to an order, either by checking one of four preset
 * amount boxes or by typing a whole amount, inside a CommonPopUpWindow built once in init.
 * showThankFeeDialog copies amounts, cap and flags into fields, shows the popup, then fills box
 * texts, preselection and the tag label. The box listeners and the text watcher keep box choice
 * and typed input apart and call renderFee to refresh the subtitle and pay button. payBtnClick
 * converts the input, checks it against the cap and hands it to payFun. The inner sensor class
 * reports exposure and clicks from the same shared fields, and the companion shows a separate
 * two-line reminder dialog.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import com.wellaria.zenverex.im.utilcode.util.SizeUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.util.DevLog
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.sensorOrderIdList
import com.bellarix.lib_common_base.model.sensorProductType
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.ServiceFeeTagModel
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogThankFeeLayoutBinding
import com.bellarix.module_order.widget.AliBaBaTypefaceSpan
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.widget.button.ButtonStatus

const val DP_28 = 28f

const val DP_20 = 20f

const val NUM_100 = 100

val DEF_REMIND = listOf("无司机接单时，调度费将原路退回", "行程结束后，调度费将无法退款")

/**
 * Number of preset boxes; initLabel stops after this many tags.
 */
const val CB_NUM = 4

const val FEE_MAXIMUM_DEF = 10000

class ThankFeeDialog(val activity: Activity) {
    var orderInfo: OrderInfoModel? = null
    private var orderFrom: OrderFrom? = null

    /**
     * Only true switches the ride-share button to the add wording; null and false both give the
     * pay wording with the amount.
     */
    private var isPayPending: Boolean? = null

    private var isPostPay = false

    /**
     * Compared by exact string equality with the feeList entries to check a box when the dialog
     * opens.
     */
    private var preSelectFeeAmount: String? = null

    /**
     * Amount already added to the order, in the same units as getPayFee. A positive value changes
     * the subtitle and the sensor popup name, and it is added to the new amount in the cap check.
     */
    private var fee: String? = null

    /**
     * One string per box in box order; entries past the fourth are not shown.
     */
    var feeList: Array<String>? = null

    /**
     * Receives the amount string. Returning true closes the dialog; false, or a null function,
     * leaves it open.
     */
    var payFun: ((String) -> Boolean)? = null

    var thankFeeDialogSensor = ThankFeeDialogSensor()

    /**
     * Limit for the existing fee plus the new amount; overwritten by every showThankFeeDialog
     * call.
     */
    var serviceFeeMaximum: Int = 10000

    var overServiceFeeMaxToast: String = ""

    private var isNewUserTag: Boolean = false

    private var remindList: List<String>? = null

    private var dynamicServiceFeeTagList: List<ServiceFeeTagModel>? = null

    private var orderPriceRange: String? = null

    /**
     * lateinit because init attaches the listeners before creating the popup; the listeners reach
     * it only on user actions, which come after init finishes.
     */
    private lateinit var popupWindow: CommonPopUpWindow

    private var inflate: DialogThankFeeLayoutBinding? =
            DataBindingUtil.inflate(
                    LayoutInflater.from(activity),
                    R.layout.dialog_thank_fee_layout,
                    null,
                    false
            )

    var typeface: Typeface? = null
    /**
     * Index here is the box position used throughout: 0-based internally, plus 1 in sensors.
     */
    var cbList: Array<CheckBox?>? = null

    init {
        typeface = Typeface.createFromAsset(activity.assets, "fonts/TG-TYPE-Bold.otf")

        cbList = arrayOf(
                inflate?.cb0, inflate?.cb1,
                inflate?.cb2, inflate?.cb3
        )
        initListener()

        // The subtitle is built while orderFrom is still null, so it uses the driver wording;
        // initFee replaces it on each show, after orderFrom is set.
        popupWindow = CommonPopUpWindow(
                activity,
                "添加调度费",
                getDefaultSubText()
        )
                .setCustomView(inflate?.root)
                .setCancelButtonClick {
                    thankFeeDialogSensor.popCloseClickSensor("关闭")
                }
        popupWindow.setClippingEnabled2(false)
        // The popup's own buttons are hidden; payment goes through btnConfirm in the custom
        // layout.
        popupWindow.setButttonVisible(false)
        popupWindow.setEnableOutsideCloseable(false)

        // Removing the window's existing soft-input listener first keeps a single padding callback
        // per window when several dialogs are built for one activity.
        KeyboardUtils.unregisterSoftInputChangedListener(activity.window)
        KeyboardUtils.registerSoftInputChangedListener(activity) {
            DevLog.log("ThankFeeDialog", "键盘弹出$it")
            // Pads the content bottom by the keyboard height (0 when it closes), so the input
            // field sits above the keyboard.
            popupWindow.contentView.setPadding(0, 0, 0, it)
        }
    }

    /**
     * Checks the first of the first four boxes whose amount equals the preselect value and enables
     * the pay button directly. renderFee is not called, so the subtitle does not change.
     */
    private fun preSelectCheckBox() {
        if (preSelectFeeAmount.isNullOrBlank()) {
            return
        }
        var cbIndex = 0
        feeList?.forEach {
            if (it == preSelectFeeAmount && cbIndex < 4) {
                cbList?.get(cbIndex)?.isChecked = true
                setPayBtnEnabled(true)
                return
            }
            cbIndex += 1
        }
    }

    // 根据标签动态展示选项中报价标签
    private fun initLabel(orderServiceFeeAmountBean: OrderServiceFeeAmountBean) {
        // One label view serves all boxes: for each tag with text, the label's start is reattached
        // to that box's start in a clone of the group's constraints, so with several tagged
        // amounts it ends aligned with the last one.
        val set = ConstraintSet()
        set.clone(inflate?.llCheckGroup)
        orderServiceFeeAmountBean.dynamicServiceFeeTagList?.forEachIndexed { index, serviceFeeTagModel ->
            if (index >= CB_NUM) {
                return@forEachIndexed
            }
            // 标签设置
            if (serviceFeeTagModel.serviceFeeTagMsg != "") {
                inflate?.label?.apply {
                    text = serviceFeeTagModel.serviceFeeTagMsg
                    cbList?.get(index)?.let {
                        set.connect(id, ConstraintSet.START, it.id, ConstraintSet.START)
                    }
                    set.applyTo(inflate?.llCheckGroup)
                    visibility = View.VISIBLE
                }
            }

            // 报价金额设置
            cbList?.get(index)?.text = serviceFeeTagModel.serviceFeeTagAmount?.fen2YuanPrice()?.let {
                boldText("$it 元", it)
            }
        }
    }

    private fun initListener() {
        cbList?.forEach {
            it?.setOnClickListener { view ->
                if (view is CheckBox) {
                    // A click toggles the box and clears every other box, so at most one stays
                    // checked.
                    unSelectOther(view)
                    if (hasSelect()) {
                        setPayBtnEnabled(true)
                        // Clearing the text fires afterTextChanged with empty text, which unchecks
                        // nothing, so the box choice survives while any typed amount is dropped.
                        inflate?.etFee?.setText("")
                    }
                    // Also runs when the click unchecked the only box: with no text, getPayFee
                    // gives "0" and the button is disabled.
                    renderFee()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        inflate?.etFee?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s)) {
                    // Non-empty text unchecks every box, so typed input and a checked box never
                    // stand together.
                    unSelectAll()
                }
                renderFee()
            }
        })
        inflate?.etFee?.setOnClickListener {
            // Tapping the field clears the boxes even before anything is typed.
            unSelectAll()
            renderFee()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        inflate?.btnConfirm?.setClickListener {
            payBtnClick()
        }
    }

    private fun payBtnClick() {
        val payFee = getPayFee()
        // A box gives its 1-based position and tag text to the sensor; a typed amount gives
        // position 0 and an empty label.
        val selectIndex = if (hasSelect()) getSelectIndex() else -1
        val index = if (selectIndex != -1) {
            selectIndex+1
        } else {
            0
        }
        val payFeeLabel = if (selectIndex != -1) {
            getAllPayFeeLabel(selectIndex)
        } else {
            ""
        }
        // A zero amount does nothing. Cap example: fee "800" and typed 5 give 800 + 500 = 1300,
        // which is above a maximum of 1000, so a warning is shown and the dialog stays open.
        if (payFee.parseIntOrZero() <= 0) {
            return
        }
        // The cap counts the fee already added, as the callers' own checks do.
        if ((fee?.parseIntOrZero() ?: 0) + payFee.parseIntOrZero() > serviceFeeMaximum) {
            // The server may leave the toast out, so it is read as nullable.
            activity.showWarnMessage((overServiceFeeMaxToast as String?)?.takeIf { it.isNotEmpty() }
                ?: "调度费已超上限，${if (isNewUserTag) "新用户" else ""}最高可添加${serviceFeeMaximum.fen2YuanPrice()}元")
            return
        }
        // The sensor and dismiss run only after payFun reports success.
        val payResult = payFun?.invoke(payFee) ?: false
        if (payResult) {
            thankFeeDialogSensor.popPayClickSensor("确认并支付", index, payFeeLabel)
            popupWindow.dismiss()
        }
    }


    fun isShowing() = popupWindow.isShowing

    fun dismiss() = popupWindow.dismiss()

    private fun unSelectAll() {
        cbList?.forEach {
            it?.isChecked = false
        }
    }

    private fun unSelectOther(checkBox: CheckBox) {
        cbList?.forEach {
            if (it != checkBox) {
                it?.isChecked = false
            }
        }
    }

    private fun hasSelect(): Boolean {
        cbList?.forEach {
            if (it?.isChecked == true) {
                return true
            }
        }
        return false
    }

    private fun getSelectIndex(): Int {
        cbList?.forEachIndexed { index, checkBox ->
            if (checkBox?.isChecked == true) {
                // With the exclusivity kept by the listeners, the first checked box is the only
                // one.
                return index
            }
        }
        return -1
    }

    /**
     * Typed text wins over a checked box. Box text reads "N 元", so removing 元 and trimming leaves
     * the number. The result is that whole number times 100 as a string, e.g. "5" gives "500"; no
     * input gives "0".
     */
    private fun getPayFee(): String {
        var result: String? = null
        if (!TextUtils.isEmpty(inflate?.etFee?.text)) {
            result = inflate?.etFee?.text?.toString()
        } else {
            result = cbList?.firstOrNull { it?.isChecked == true }?.text?.toString()?.replace("元", "")
        }
        return ((result?.trim()?.parseIntOrZero() ?: 0) * 100).toString()
    }

    // 单选返回打点参数
    private fun getAllPayFeeLabel(index : Int): String {
        // Pairs a box index with the tag at the same index; no tags or an out-of-range index gives
        // "".
        var allPayFeeLabel = ""
        if (dynamicServiceFeeTagList.isNullOrEmpty()) {
            return allPayFeeLabel
        }
        if (index < 0 || index >= dynamicServiceFeeTagList!!.size) {
            return allPayFeeLabel
        }
        val serviceFeeTagModel = dynamicServiceFeeTagList!![index]
        allPayFeeLabel = serviceFeeTagModel?.serviceFeeTagMsg ?: ""

        return allPayFeeLabel
    }

    // 多选返回打点参数
    private fun getAllPayFeeLabel(): String {
        // Comma-joins the non-empty tag texts: texts "A", "", "B" build ",A,B", and drop(1) leaves
        // "A,B".
        var allPayFeeLabel = ""
        dynamicServiceFeeTagList?.forEach { serviceFeeTagModel ->
            if (serviceFeeTagModel.serviceFeeTagMsg != null && serviceFeeTagModel.serviceFeeTagMsg != "") {
                allPayFeeLabel += "," + serviceFeeTagModel.serviceFeeTagMsg
            }
        }
        if (allPayFeeLabel == "") {
            return ""
        }
        allPayFeeLabel = allPayFeeLabel.drop(1)
        return allPayFeeLabel
    }

    // 多选返回打点参数
    private fun getAllPayFeeLabelIndex(): String {
        // Same filter, but records 1-based positions: the same tags give "1,3".
        var allPayFeeLabel = ""
        dynamicServiceFeeTagList?.forEachIndexed { index, serviceFeeTagModel ->
            if (serviceFeeTagModel.serviceFeeTagMsg != null && serviceFeeTagModel.serviceFeeTagMsg != "") {
                allPayFeeLabel += "," + (index+1)
            }
        }
        if (allPayFeeLabel == "") {
            return ""
        }
        allPayFeeLabel = allPayFeeLabel.drop(1)
        return allPayFeeLabel
    }

    private fun getPayFeeData(): String {
        // Every tag is included, even one without text; a null amount is written as "null" by the
        // string concatenation.
        var data = ""
        dynamicServiceFeeTagList?.forEach { serviceFeeTagModel ->
            data += "," + serviceFeeTagModel.serviceFeeTagAmount?.fen2YuanPrice()
        }
        if (data == "") {
            return ""
        }
        data = data.drop(1)
        return data
    }


    private fun initFee() {
        // Only the first four entries are written; a null conversion gives an empty box text.
        feeList?.forEachIndexed { index, s ->
            if (index >= 4) {
                return@forEachIndexed
            }
            cbList?.get(index)?.text =
                    boldText(
                            s.fen2YuanPrice()?.let { "$it 元" } ?: "",
                            "${s.fen2YuanPrice() ?: ""}"
                    )
        }
        // Elvis binds tighter than >, so this reads (fee?.parseIntOrZero() ?: 0) > 0.
        if (!fee.isNullOrEmpty() && fee?.parseIntOrZero() ?: 0 > 0) {
            setSubtitle("已添加${fee?.fen2YuanPrice()}元调度费")
        } else {
            setSubtitle(getDefaultSubText())
        }
    }

    private fun setSubtitle(text: CharSequence?) {
        popupWindow.setSubTitleView { tv ->
            tv?.text = text
        }
    }

    companion object {
        fun showRemindDialog(
                activity: Activity,
                remindList: List<String>,
                from: OrderFrom?,
                block: () -> Unit
        ) {
            // Nothing is shown for a finishing or destroyed activity.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            val builder = SydaVexAlertDialogBuilder(activity)
                    .setTitle("温馨提示")
            val layout = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(
                        com.bellarix.llandroidutilcode.util.SizeUtils.dp2px(16f),
                        0,
                        com.bellarix.llandroidutilcode.util.SizeUtils.dp2px(16f),
                        com.bellarix.llandroidutilcode.util.SizeUtils.dp2px(10f)
                )
            }
            val tv1 = TextView(activity).apply {
                // Each line takes its entry from remindList when present and a default otherwise;
                // a one-item list gives its own first line and the default second line.
                if (remindList.isNotEmpty()) {
                    text = "1. ${remindList[0]}"
                } else {
                    // 默认文案
                    text = "1. 无${roleText(from)}接单时，调度费将原路退回"
                }
                setTextColor(resources.getColor(R.color.black_85_percent))
                textSize = 16f
            }
            layout.addView(tv1)
            val tv2 = TextView(activity).apply {
                if (remindList.size > 1) {
                    text = "2. ${remindList[1]}"
                } else {
                    // 默认文案
                    text = "2. 行程结束后，调度费将无法退款"
                }
                setTextColor(resources.getColor(R.color.black_85_percent))
                textSize = 16f
                setPadding(
                        0,
                        com.bellarix.llandroidutilcode.util.SizeUtils.dp2px(6f),
                        0,
                        0
                )
            }
            layout.addView(tv2)
            builder.setView(layout).setCancelable(true)
                    .setPositiveButton("继续支付") { di, which ->
                        di?.dismiss()
                        OrderSensor.Builder()
                                .putParams("module_name", "继续支付")
                                .build("thanks_popup_click")
                                .trace()
                        // Only the continue button runs block, after dismissing; both buttons
                        // trace a click, and the exposure event is traced right after show().
                        block()
                        SensorsDataAutoTrackHelper.trackDialog(di, which)
                    }
                    .setNegativeButton("取消支付") { di, which ->
                        di?.dismiss()
                        OrderSensor.Builder()
                                .putParams("module_name", "取消支付")
                                .build("thanks_popup_click")
                                .trace()
                        SensorsDataAutoTrackHelper.trackDialog(di, which)
                    }
                    .show()
            OrderSensor.Builder()
                    .build("thanks_popup_expo")
                    .trace()
        }

        private fun roleText(from: OrderFrom?): String {
            // Ride-share orders get the car-owner wording; every other value, null included, gets
            // the driver wording.
            return if (from == OrderFrom.RideShareOrder) "车主" else "司机"
        }
    }

    private fun getDefaultSubText(): SpannableString {
        val srcString =
                "调度费将全部归于${roleText(orderFrom)}，不支持开具发票"
        // Subtitle used when no fee was added before; the invoice clause is bold.
        return boldText2(srcString, "不支持开具发票")
    }

    /**
     * Styles only the first occurrence of tag, with the loaded typeface when present, a dark
     * colour and a 28dp size; when tag is absent the text stays plain.
     */
    private fun boldText(srcString: String, tag: String): SpannableString {
        val spanBold = SpannableString(srcString)
        val boldIndex: Int = srcString.indexOf(tag)
        if (boldIndex >= 0) {
            typeface?.let {
                spanBold.setSpan(AliBaBaTypefaceSpan(it), boldIndex, boldIndex + tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spanBold.setSpan(
                    ForegroundColorSpan(Color.parseColor("#222222")),
                    boldIndex,
                    boldIndex + tag.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanBold.setSpan(
                    AbsoluteSizeSpan(SizeUtils.dp2px(28F)),
                    boldIndex,
                    boldIndex + tag.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spanBold
    }

    private fun boldText2(srcString: String, tag: String): SpannableString {
        val spanBold = SpannableString(srcString)
        val boldIndex: Int = srcString.indexOf(tag)
        if (boldIndex >= 0) {
            spanBold.setSpan(
                    StyleSpan(Typeface.BOLD),
                    boldIndex,
                    boldIndex + tag.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spanBold
    }

    /**
     * Used by renderFee to colour the extra amount in the subtitle.
     */
    private fun redText(srcString: String, tag: String): SpannableString {
        val spanRed = SpannableString(srcString)
        val boldIndex: Int = srcString.indexOf(tag)
        if (boldIndex >= 0) {
            spanRed.setSpan(
                    ForegroundColorSpan(Color.parseColor("#00CAE1")),
                    boldIndex,
                    boldIndex + tag.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spanRed
    }

    /**
     * 有orderFee的话，弹窗上文案需要做变更
     */
    private fun renderFee() {
        // The subtitle changes only when a fee already exists. Example: fee "1000" and typed 5
        // give payFee "500", so the subtitle reports the added fee plus the extra, with the extra
        // coloured. The button state is refreshed in every case.
        if (!TextUtils.isEmpty(fee) && fee?.parseIntOrZero() ?: 0 > 0) {
            val payFee = getPayFee()
            if (payFee.parseIntOrZero() > 0) {
                // 文案修改：已添加xx元调度费,再加xx元
                setSubtitle(
                        redText(
                                "已添加${fee?.fen2YuanPrice()}元调度费,再加" +
                                        "${payFee.fen2YuanPrice()}元",
                                "再加${payFee.fen2YuanPrice()}元"
                        )
                )
            } else {
                setSubtitle("已添加${fee?.fen2YuanPrice()}元调度费")
            }
        }
        setPayBtnEnabled(getPayFee().parseIntOrZero() > 0)
    }

    private fun setPayBtnEnabled(enable: Boolean) {
        inflate?.btnConfirm?.setButtonStatus(
                if (enable) ButtonStatus.Normal
                else ButtonStatus.Disable)
        // Post-pay always uses the add wording. Ride-share orders use the add wording or the pay
        // wording depending on isPayPending. Other order types keep the text the button already
        // has.
        if (isPostPay) {
            inflate?.btnConfirm?.setupText("确认添加")
        } else if (orderFrom == OrderFrom.RideShareOrder) {
            inflate?.btnConfirm?.setupText(
                    if (isPayPending == true) {
                        "确认添加"
                    } else {
                        val payFee = getPayFee()
                        var text = "确认支付"
                        if (payFee.parseIntOrZero() > 0) {
                            // The amount is converted back, e.g. typed 5 gives 500, which
                            // fen2YuanPrice formats.
                            text += "${payFee.parseIntOrZero().fen2YuanPrice()}元"
                        }
                        text
                    }
            )
        }
    }

    /**
     * @param isPayPending 是否是等待付款中点击追加
     * @param isPostPay 是否是后付费
     * @param preSelectFee 要预选的金额
     */
    fun showThankFeeDialog(
            anchor: View,
            orderServiceFeeAmountBean: OrderServiceFeeAmountBean,
            fee: String?, orderInfo: OrderInfoModel?,
            isNewUserTag: Boolean, orderFrom: OrderFrom?,
            isPayPending: Boolean? = null,
            isPostPay: Boolean = false,
            preSelectFee: String? = null,
            payFun: ((String) -> Boolean)?
    ): ThankFeeDialog {
        // Tag amounts take precedence; the plain amount list is used only when there is no tag
        // list.
        feeList = orderServiceFeeAmountBean.dynamicServiceFeeTagList?.map { it.serviceFeeTagAmount.toString() }?.toTypedArray() ?: orderServiceFeeAmountBean.serviceFeeAmountList?.toTypedArray()
        this.orderFrom = orderFrom
        this.isPayPending = isPayPending
        this.isPostPay = isPostPay
        this.preSelectFeeAmount = preSelectFee
        this.fee = fee
        this.payFun = payFun
        this.serviceFeeMaximum = orderServiceFeeAmountBean.serviceFeeMaximum
        this.orderInfo = orderInfo
        this.overServiceFeeMaxToast = orderServiceFeeAmountBean.overServiceFeeMaxToast
        this.isNewUserTag = isNewUserTag
        this.remindList = orderServiceFeeAmountBean.remindList
        this.dynamicServiceFeeTagList = orderServiceFeeAmountBean.dynamicServiceFeeTagList
        this.orderPriceRange = orderServiceFeeAmountBean.orderPriceRange
        // Traced after the fields above are set, because the sensor reads fee, orderInfo and the
        // tag list from them. Checked boxes and typed text are not reset here, so they carry over
        // from an earlier show of the same instance.
        thankFeeDialogSensor.popExpoSensor()
        // Disabled first; preSelectCheckBox may enable it again.
        setPayBtnEnabled(false)
        popupWindow.showPopup(anchor)
        // Box texts and the subtitle are filled after showPopup, and initLabel then overwrites box
        // texts from the tags.
        initFee()
        preSelectCheckBox()
        if (orderServiceFeeAmountBean.dynamicServiceFeeTagList != null) {
            initLabel(orderServiceFeeAmountBean)
        }
        return this
    }

    /**
     * Inner, so every event reads the dialog's current fields; each event is skipped while
     * orderInfo is null.
     */
    inner class ThankFeeDialogSensor {

        fun popCloseClickSensor(moduleName: String) {
            // A positive existing fee switches the popup name to the continue-adding wording.
            val popupName = if (fee !== null && fee!!.parseIntOrZero() > 0) {"继续添加调度费弹窗" } else { "添加调度费弹窗" }
            val orderInfo = orderInfo
            if (orderInfo != null) {
                OrderSensor.Builder()
                        .putParams(
                                "module_name",
                                moduleName
                        )
                        .putParams("order_id_list", orderInfo.sensorOrderIdList())
                        .putParams("request_basic_no", orderInfo.requestBasicNo ?: "")
                        .putParams("popup_name", popupName)
                        .putParams("product_type", ProductType.findByName(orderInfo.productType).toString())
                        .apply {
                            orderFrom?.let {
                                putParams("order_type", it.type)
                            }
                        }
                        .build("grateful_popup_click")
                        .trace()
            }
        }

        fun popPayClickSensor(moduleName: String, gratefulPosition: Int, selectTagText: String) {
            val popupName = if (fee !== null && fee!!.parseIntOrZero() > 0) {"继续添加调度费弹窗" } else { "添加调度费弹窗" }
            // A typed amount (position 0) reports no position, no tag text and no product type
            // list.
            if (gratefulPosition == 0) {
                val orderInfo = orderInfo
                if (orderInfo != null) {
                    OrderSensor.Builder()
                            .putParams(
                                    "module_name",
                                    moduleName
                            )
                            .putParams("grateful_amount", getPayFee().fen2YuanPrice())
                            .putParams("grateful_range", orderPriceRange)
                            .putParams("order_id_list", orderInfo.sensorOrderIdList())
                            .putParams("request_basic_no", orderInfo.requestBasicNo ?: "")
                            .putParams("popup_name", popupName)
                            .putParams("product_type", ProductType.findByName(orderInfo.productType).toString())
                            .apply {
                                orderFrom?.let {
                                    putParams("order_type", it.type)
                                }
                            }
                            .build("grateful_popup_click")
                            .trace()
                }
            } else {
                val orderInfo = orderInfo
                if (orderInfo != null) {
                    OrderSensor.Builder()
                            .putParams(
                                    "module_name",
                                    moduleName
                            )
                            .putParams("grateful_amount", getPayFee().fen2YuanPrice())
                            .putParams("grateful_position", gratefulPosition)
                            .putParams("grateful_range", orderPriceRange)
                            .putParams("select_tag_text", selectTagText)
                            .putParams("order_id_list", orderInfo.sensorOrderIdList())
                            .putParams("request_basic_no", orderInfo.requestBasicNo ?: "")
                            .putParams("popup_name", popupName)
                            .putParams("product_type_list", listOf(this@ThankFeeDialog.orderInfo.sensorProductType()))
                            .putParams("product_type", ProductType.findByName(orderInfo.productType).toString())
                            .apply {
                                orderFrom?.let {
                                    putParams("order_type", it.type)
                                }
                            }
                            .build("grateful_popup_click")
                            .trace()
                }
            }
        }

        fun popExpoSensor() {
            // Reports all offered amounts, their positions and their tag texts.
            val grateful_amount = getPayFeeData()
            val popupName = if (fee !== null && fee!!.parseIntOrZero() > 0) {"继续添加调度费弹窗" } else { "添加调度费弹窗" }
            val orderInfo = orderInfo
            if (orderInfo != null) {
                OrderSensor.Builder()
                        .putParams("order_id_list", orderInfo.sensorOrderIdList())
                        .putParams("request_basic_no", orderInfo.requestBasicNo ?: "")
                        .putParams("popup_name", popupName)
                        .putParams("grateful_amount", grateful_amount)
                        .putParams("grateful_position", getAllPayFeeLabelIndex())
                        .putParams("grateful_tag_text", getAllPayFeeLabel())
                        .putParams("product_type_list", listOf(this@ThankFeeDialog.orderInfo.sensorProductType()))
                        .apply {
                            orderFrom?.let {
                                putParams("order_type", it.type)
                            }
                        }
                        .build("grateful_popup_expo")
                        .trace()
            }
        }

    }
}
