/*
 * Runs the screen for tipping the driver or car owner of one order, with the order id, plate
 * number, name, status and ride-share flag read from the launching intent. Control starts with a
 * donation-detail query. A donated result shows the finished layout and asks for the
 * invite-friends data; otherwise the amount config is fetched and the four choice boxes are built.
 * The confirm button turns the chosen fixed amount, or the typed amount times 100, into a
 * pay-token request. That result either opens the cashier or re-queries the detail. The selected
 * box index, the loaded config and the autofill flag are shared between the click handlers, the
 * text watcher and the observers.
 */
package com.bellarix.module_order.view.orderDetail

import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.wellaria.zenverex.im.utilcode.util.SizeUtils
import com.sydavex.base.constant.enums.ExpandUserActivityPosition
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.share.ShareEntity
import com.sydavex.util.showErrorMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.DonateDetailModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRewardDriverBinding
import com.sydavex.util.showNormalMessage
import com.bellarix.widget.button.ButtonStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal

class RewardDriverActivity : BaseVmActivity<OrderDetailViewModel,ActivityRewardDriverBinding>() {

    /**
     * Holds cb0 to cb3 in order and is only assigned in rewardLayout, so unSelectAll and select
     * must not run before the amount config has arrived.
     */
    private lateinit var selectItemList: List<CheckBox>
    /**
     * Stays null until donateConfigResult is observed; every read falls back to 100 and 10000 for
     * the limits while it is null.
     */
    private var donateConfigModel: DonateConfigModel? = null
    /**
     * -1 means nothing is chosen, 0 to 2 index into fixedAmount, and 3 is the custom amount typed
     * in etInput.
     */
    private var selectIndex = -1

    var isRideShareOrder = false

    lateinit var driverName: String
    lateinit var orderId: String
    lateinit var cardNumber: String
    lateinit var orderStatus: String

    /**
     * Loaded from assets in initData; the typeface span and boldText skip the custom font when it
     * is null.
     */
    var typeface: Typeface? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_reward_driver
    }

    /**
     * Missing intent extras become empty strings. The typeface is loaded before any text is built,
     * and the observers are registered before the detail query is sent, so its result goes through
     * initObserver.
     */
    override fun initData(savedInstanceState: Bundle?) {
        typeface = Typeface.createFromAsset(assets, "fonts/TG-TYPE-Bold.otf")
        orderId = intent.getStringExtra("orderId") ?: ""
        cardNumber = intent.getStringExtra("cardNumber") ?: ""
        driverName = intent.getStringExtra("driverName") ?: ""
        orderStatus = intent.getStringExtra("orderStatus") ?: ""
        isRideShareOrder = intent.getBooleanExtra("isRideShareOrder", false)
        initView()
        initObserver()
        initListener()
        mVM.payDonateQueryDetail(orderId)
    }

    private fun initListener() {
        // Each soft keyboard change scrolls to the bottom so the input and the confirm button stay
        // in view.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            mBinding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
        mBinding.tvSure.setOnClickListener {

            // With no choice made the click does nothing, not even the sensor event.
            if (selectIndex != -1){
                if(selectIndex == 3) {
                    // Text that does not parse, such as an empty field, becomes 0.0 and so fails
                    // the minimum check below.
                    val totalPennyInput = try {
                        mBinding.etInput.text.toString().toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                    // BigDecimal.valueOf works from the decimal string of the double, so 12.34
                    // becomes exactly 1234 rather than 1233; toInt drops anything past two
                    // decimals.
                    val totalPenny =
                        BigDecimal.valueOf(totalPennyInput).multiply(BigDecimal(100)).toInt()
                    // The range is inclusive. With the fallback limits, 1.00 to 100.00 typed are
                    // accepted, which is 100 to 10000 after the multiply.
                    if (totalPenny < (donateConfigModel?.minAmount ?: 100) ||
                        totalPenny > (donateConfigModel?.maxAmount ?: 10000)
                    ) {
                        val warnText =
                            "请输入${fen2YuanPrice((donateConfigModel?.minAmount ?: 100).toString())}-${
                                fen2YuanPrice((donateConfigModel?.maxAmount ?: 10000).toString())
                            }任意金额"
                        showNormalMessage(this, warnText)
                        return@setOnClickListener
                    }
                    KeyboardUtils.hideSoftInput(mBinding.etInput)
                    // selectIndex is sent along with the amount; for a custom amount it is always
                    // 3.
                    mVM.payDonateApplyPayToken(orderId, totalPenny.toString(), selectIndex)
                }else{
                    // Checks that the config has a fixed amount at this index; when it does not,
                    // no token is requested, and the sensor event below is reported either way.
                    if((donateConfigModel?.fixedAmount?.size ?: 0) > selectIndex){
                        KeyboardUtils.hideSoftInput(mBinding.etInput)
                        mVM.payDonateApplyPayToken(orderId,(donateConfigModel?.fixedAmount?.get(selectIndex)).toString(), selectIndex)
                    }
                }
                val eventName = "确认打赏"
                // Reports the confirm click with the order id, the status and an order-type code
                // chosen from the ride-share flag.
                OrderSensor().rewardClickEventCollect(
                    eventName,
                    orderId,
                    orderStatus,
                    if (isRideShareOrder) {
                        OrderFrom.RideShareOrder.type.toString()
                    } else {
                        OrderFrom.GeneralOrder.type.toString()
                    }
                )
            }
        }
        mBinding.btnInviteFriends.setOnClickListener {
            // Does nothing until an invite-friends response carrying data has been observed.
            mVM.expandPushUserModel.value?.data?.let { data ->
                inviteFriends(data)

                rewardFinishSensor(
                    eventName = {
                        "reward_finish_button_click"
                    },
                    moduleName = {
                        "邀请"
                    },
                    orderUuid = {
                        orderId
                    },
                )
            }
        }

    }

    /**
     * Fills the texts known from the intent; the amount labels and the input hint wait for the
     * config in rewardLayout.
     */
    private fun initView() {
        mBinding.tvCarNum.text = cardNumber //车牌号
        mBinding.tvDriverName.text = driverName //司机昵称
        mBinding.tvSubTitle.text =
            if (isRideShareOrder) "打赏金额全部给到车主，不支持开具发票" else "打赏金额全部归于司机，不支持开具发票"
        mBinding.xlToolbar.setTitle(if (isRideShareOrder) "打赏车主" else "打赏司机")
        // The watcher is set to keep at most two digits after the decimal point.
        mBinding.etInput.addTextChangedListener(OnlyOneEditText(mBinding.etInput).setInputNum(2))
        setCheckBoxImage(mBinding.cb0, R.drawable.module_order_ic_reward_driver1)
        setCheckBoxImage(mBinding.cb1, R.drawable.module_order_ic_reward_driver2)
        setCheckBoxImage(mBinding.cb2, R.drawable.module_order_ic_reward_driver3)
        setCheckBoxImage(mBinding.cb3, R.drawable.module_order_ic_reward_driver4)
    }

    /**
     * Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
     * uses the drawable's own bounds; each icon is 60dp square.
     */
    private fun setCheckBoxImage(checkBox: CheckBox, @DrawableRes resId: Int) {
        val drawable = getDrawable(resId)
        drawable?.setBounds(0, 0, SizeUtils.dp2px(60f), SizeUtils.dp2px(60f))
        checkBox.setCompoundDrawables(null, drawable, null, null) //设置checkbox上上方的图片
    }

    /**
     * Runs on every config result, so a repeated result replaces the list and the listeners rather
     * than adding more.
     */
    private fun rewardLayout() {
        selectItemList = mutableListOf(mBinding.cb0, mBinding.cb1, mBinding.cb2, mBinding.cb3)
        selectItemList.forEachIndexed { index, checkBox ->
            checkBox.setOnClickListener {
                // Tapping the chosen box again clears the choice; tapping another box checks only
                // that one.
                if (selectIndex == index) {
                    selectIndex = -1
                    unSelectAll()
                } else {
                    selectIndex = index
                    select(index)
                }
                mBinding.clInputLayout.isVisible = selectIndex == 3
                // For the custom box the button is enabled only if text is already present, and
                // the keyboard is raised; for a fixed box any choice enables it.
                if (selectIndex == 3) {
                    mBinding.tvSure.setButtonStatus(
                        if (mBinding.etInput.text.isNotEmpty()) {
                            ButtonStatus.Normal
                        } else {
                            ButtonStatus.Disable
                        }
                    )
                    KeyboardUtils.showSoftInput(mBinding.etInput)
                } else {
                    KeyboardUtils.hideSoftInput(mBinding.etInput)
                    mBinding.tvSure.setButtonStatus(if (selectIndex != -1) ButtonStatus.Normal else ButtonStatus.Disable)
                }
            }
        }
        // Labels are set only when there are at least three fixed amounts; otherwise cb0 to cb2
        // keep their layout text.
        if ((donateConfigModel?.fixedAmount?.size ?: 0) > 2) {
            mBinding.cb0.text =
                boldText("¥" + fen2YuanPrice((donateConfigModel?.fixedAmount?.get(0) ?: 0).toString()))
            mBinding.cb1.text =
                boldText("¥" + fen2YuanPrice((donateConfigModel?.fixedAmount?.get(1) ?: 0).toString()))
            mBinding.cb2.text =
                boldText("¥" + fen2YuanPrice((donateConfigModel?.fixedAmount?.get(2) ?: 0).toString()))
        }
        mBinding.tvTitle1.text = "对TA鼓励一下，多少都是心意"
        // The hint shows the same range that the confirm check and validateAndAutoFillInput
        // enforce.
        mBinding.etInput.hint =
            "请输入${fen2YuanPrice((donateConfigModel?.minAmount ?: 100).toString())}-${
                fen2YuanPrice((donateConfigModel?.maxAmount ?: 10000).toString())
            }任意金额"
    }

    /**
     * Set just before a programmatic setText in validateAndAutoFillInput, so the watcher callbacks
     * for that change skip validation; afterTextChanged clears it again.
     */
    private var isAutoFilling = false

    /**
     * Rewrites the field as the user types. Each setText inside onTextChanged re-enters this
     * watcher with the shortened text, which then goes through the same checks.
     */
    inner class OnlyOneEditText(private val editText: EditText) : TextWatcher {
        private var inputNum = 1
        fun setInputNum(d: Int): OnlyOneEditText {
            inputNum = d
            return this
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (isAutoFilling) {
                return  // 如果是自动填充，不执行后续验证
            }
            var temp = s
            // Caps the length at six characters, so 1234567 becomes 123456, and stops; the
            // re-entered call checks the rest.
            if (s.length > 6) {
                temp = s.toString().subSequence(0, 6)
                editText.setText(temp)
                editText.setSelection(temp.length)
                return
            }
            if (s.toString().contains(".")) {
                // Digits after the point are counted as length minus one minus the point index:
                // for 12.345 that is 6-1-2=3, over 2, so the text is cut at index 2+2+1 and
                // becomes 12.34.
                if (s.length - 1 - s.toString().indexOf(".") > inputNum) {
                    temp = s.toString().subSequence(0, s.toString().indexOf(".") + inputNum + 1)
                    editText.setText(temp)
                    editText.setSelection(temp.length)
                }
            }

            //只输入了小数点时，在前面补1
            if (temp.toString().trim { it <= ' ' } == ".") {
                // A lone point becomes 1. with the cursor placed after it.
                temp = "1$temp"
                editText.setText(temp)
                editText.setSelection(2)
            }

            // A leading zero may only be followed by a point: 05 is cut back to 0, while 0.5 is
            // kept.
            if (temp.toString().startsWith("0")) {
                if (temp.toString().trim { it <= ' ' }.length > 1) {
                    val d = temp.toString().substring(1, 2)
                    if (d != ".") {
                        editText.setText(temp.subSequence(0, 1))
                        editText.setSelection(1)
                        return
                    }
                }
            }
        }

        /**
         * Whichever branch runs, the button state then follows whether the field is empty.
         */
        override fun afterTextChanged(s: Editable) {
            if (isAutoFilling) {
                isAutoFilling = false  // 重置标志
            } else {
                // 用户手动输入，执行验证和自动填充
                validateAndAutoFillInput()
            }
            mBinding.tvSure.setButtonStatus(
                if (s.isNotEmpty()) ButtonStatus.Normal else ButtonStatus.Disable
            )
        }
    }

    private fun validateAndAutoFillInput() {
        val content = mBinding.etInput.text.toString()
        if (content.isEmpty()) return
        // A trailing point or a lone zero is treated as an unfinished entry and left alone.
        if (content.endsWith(".") || content == "0") {
            return
        }
        val totalPennyInput = try {
            content.toDouble()
        } catch (e: Exception) {
            0.0
        }
        val totalPenny = BigDecimal.valueOf(totalPennyInput).multiply(BigDecimal(100)).toInt()
        val minAmount = donateConfigModel?.minAmount ?: 100
        val maxAmount = donateConfigModel?.maxAmount ?: 10000

        val errorMsg =
            "请输入${fen2YuanPrice(minAmount.toString())}-${fen2YuanPrice(maxAmount.toString())}任意金额"

        // Input above the maximum is replaced with it in yuan. Input below the minimum is replaced
        // with it only once a decimal point is typed, since a whole number may still grow. With the
        // fallback limits, "0.5" is 50 fen, which is below 100, so the field is filled with the minimum.
        when {
            totalPenny < minAmount && content.contains(".") -> {
                // 低于最小金额，显示错误信息并自动填充最小金额
                showNormalMessage(this, errorMsg)
                isAutoFilling = true
                mBinding.etInput.setText(fen2YuanPrice(minAmount.toString()))
                // 将光标移到文本末尾
                mBinding.etInput.setSelection(mBinding.etInput.text.length)
            }

            totalPenny > maxAmount -> {
                // 超过最大金额，显示错误信息并自动填充最大金额
                showNormalMessage(this, errorMsg)
                isAutoFilling = true
                mBinding.etInput.setText(fen2YuanPrice(maxAmount.toString()))
                // 将光标移到文本末尾
                mBinding.etInput.setSelection(mBinding.etInput.text.length)
            }
        }
    }

    private fun unSelectAll() {
        selectItemList.forEach { it.isChecked = false }
    }

    /**
     * Checks only the box at index; an index of -1 unchecks every box, as unSelectAll does.
     */
    private fun select(index: Int) {
        selectItemList.forEachIndexed { i, checkBox ->
            checkBox.isChecked = index == i
        }
    }

    private fun initObserver() {
        // A null result, or one not yet donated, shows the tipping form and loads the amount
        // config; a donated one shows the thank-you layout and asks for the invite-friends data.
        mVM.payDonateQueryDetailResult.observe(this) {
            if (it == null) {
                mBinding.llReward.isVisible = true
                mBinding.llHasReward.isGone = true
                mVM.userDonateAmountConfig()
            } else {
                if (it.isDonated) {
                    mBinding.llReward.isGone = true
                    mBinding.llHasReward.isVisible = true
                    hasRewardLayout(it)
                    mVM.expandPushUser(position = ExpandUserActivityPosition.SERVICE_FEE_PAY)
                } else {
                    mBinding.llReward.isVisible = true
                    mBinding.llHasReward.isGone = true
                    mVM.userDonateAmountConfig()
                }
            }
        }
        mVM.payDonateApplyPayTokenResult.observe(this) {
            // ret 0 with needPay true opens the cashier; needPay false skips payment and
            // re-queries the detail, which switches the screen once it reports isDonated.
            it ?: return@observe
            if (it.ret == 0) {
                it.data?.let { orderPrePayResultModel ->
                    if (orderPrePayResultModel.needPay == true) {

                        HllPayManager.pay(
                            this,
                            HllPayScene.RewardDriver,
                            orderPrePayResultModel.isHalfScreenCashier(),
                            listOf(orderId),
                            orderPrePayResultModel.payToken,
                            "hll_reward_driver_pay_result",
                            object : HllPayResultCallback {
                                // A successful payment re-queries the detail, so the observer
                                // above swaps in the finished layout.
                                override fun success() {
                                    mVM.payDonateQueryDetail(orderId)
                                }

                                override fun cancel(fromHllPayType: Int) {
                                    showWarnMessage(this@RewardDriverActivity, "支付已取消")
                                }
                            }
                        )

                    } else {
                        mVM.payDonateQueryDetail(orderId)
                    }
                }
            } else {
                if (!it.msg.isNullOrEmpty()) {
                    showErrorMessage(this, it.msg)
                }
            }
            // Reported for every non-null result, whether ret was 0 or not.
            XLPayMonitor.reportPayUrlReport(
                "pay.donate.apply.payToken",
                it.ret,
                it.msg.orEmpty(),
                XLPayMonitor.XLPayScene.RewardDriver
            )
        }
        mVM.donateConfigResult.observe(this) {
            it ?: return@observe
            // An error message is shown but the layout is still built, falling back to limits 100
            // and 10000 and fixed amounts 2, 5 and 100 when data is null.
            if (it.ret != 0) {
                showErrorMessage(this, it.msg ?: "请求失败，请稍后重试")
            }
            donateConfigModel = it.data ?: DonateConfigModel(
                100, 10000, mutableListOf(2, 5, 100)
            )
            rewardLayout()
        }
        mVM.expandPushUserModel.observe(this) {
            // Only a successful response changes the invite card; a failed one leaves it as it
            // was.
            if (!it.isSuccess()) {
                return@observe
            }
            updateInviteFriend(it.data)
        }
    }

    private fun updateInviteFriend(data: ExpandPushUserModel?) {
        // The card shows only for status 1, with fallback texts for null fields, and showing it is
        // reported as an exposure event.
        if (data != null && data.status == 1) {
            mBinding.clInviteFriends.isVisible = true
            mBinding.tvInviteFriendsTitle.text = data?.title ?: "服务满意，把小拉推荐给朋友"
            mBinding.tvInviteFriendsSubtitle.text = data?.subTitle ?: "安利好友 再赚一笔小零花"
            mBinding.btnInviteFriends.setupText(data.buttonTitle ?: "邀请")

            rewardFinishSensor(
                eventName = {
                    "reward_finish_button_expo"
                },
                moduleName = {
                    "邀请"
                },
                orderUuid = {
                    orderId
                },
            )

        } else {
            mBinding.clInviteFriends.isGone = true
        }
    }

    private fun hasRewardLayout(donateDetailModel: DonateDetailModel) {
        // Indices 0 to 3 pick the same icons as boxes cb0 to cb3; any other value leaves the image
        // view unchanged.
        when (donateDetailModel.donateIconIndex) {
            0 -> {
                mBinding.ivRewardIcon.setImageResource(R.drawable.module_order_ic_reward_driver1)
            }

            1 -> {
                mBinding.ivRewardIcon.setImageResource(R.drawable.module_order_ic_reward_driver2)
            }

            2 -> {
                mBinding.ivRewardIcon.setImageResource(R.drawable.module_order_ic_reward_driver3)
            }

            3 -> {
                mBinding.ivRewardIcon.setImageResource(R.drawable.module_order_ic_reward_driver4)
            }
        }
        val amount = fen2YuanPrice(donateDetailModel.donateAmountFen.toString()) + "元"
        val role =if (isRideShareOrder) {
            "车主"
        }else{
            "司机"
        }
        // The amount with its unit suffix is the part that redText colours.
        mBinding.tvRewardContent.text = redText("成功打赏${amount}，${role}已收到打赏", amount)
        mBinding.tvTitle1.text = "感谢对" + role + "的鼓励"

        // Reports the finished screen each time a donated detail is shown.
        OrderSensor().traceRewardFinishExpo(
            orderId,
            orderStatus,
            (if (isRideShareOrder) {
                OrderFrom.RideShareOrder.type
            } else {
                OrderFrom.GeneralOrder.type
            }).toString()
        )
    }


    /**
     * Both drawing and measuring switch to the loaded typeface, so width is worked out with it.
     */
    inner class AliBaBaTypefaceSpan : MetricAffectingSpan() {
        /**
         * The paint parameter is nullable here, so both the font and the paint are checked before
         * the font is applied.
         */
        override fun updateDrawState(tp: TextPaint?) {
            if (typeface != null && tp != null) {
                tp.setTypeface(typeface)
            }
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            if (typeface != null) {
                textPaint.setTypeface(typeface)
            }
        }
    }

    /**
     * 首字符加粗，其余文字使用自定义字体和字号
     */
    private fun boldText(srcString: String): SpannableString {
        // Index 0, the currency sign, gets the lighter colour and bold; the rest gets the darker
        // colour, 20dp size and the custom font if loaded. The string needs at least one character
        // for these ranges.
        val span = SpannableString(srcString)
        if (typeface != null) {
            span.setSpan(
                AliBaBaTypefaceSpan(), 1, srcString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#A6000000")), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#d9000000")), 1, srcString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            StyleSpan(Typeface.BOLD), 0, 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            AbsoluteSizeSpan(SizeUtils.dp2px(20f)), 1, srcString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }


    private fun redText(srcString: String, redString: String): SpannableString {
        val span = SpannableString(srcString)
        // Only the first occurrence is coloured; if redString is absent the text is returned
        // without styling.
        val start = srcString.indexOf(redString)
        if (start >= 0) {
            span.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF4553")), start, start + redString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    /**
     * Builds a mini-program share entity from the invite data and sends it in a coroutine launched
     * in lifecycleScope on Dispatchers.IO.
     */
    private fun inviteFriends(model: ExpandPushUserModel) {
        // 标题
        val title = model.shareTitle
        // 描述
        val desc = model.shareDescription
        // 图片链接
        val imgUrl = model.shareImage

        // 拼接小程序的pathString
        val path = "/pages/index/index?webview=" + Uri.encode(model.linkUrl)
        // linkUrl is percent-encoded for the path query parameter and passed as is for the web page URL.
        val webpageUrl = model.linkUrl.orEmpty()
        val pathStr: String = path

        val entity = ShareEntity(
            action = "",
            title = title,
            type = "",
            to = "wechat1",
            content = desc,
            icon_url = imgUrl,
            link_url = "",
            miniprogram_path = pathStr,
            miniprogram_webpage_url = webpageUrl,
            miniprogram_id = "YOUR_MINI_PROGRAM_ID",
            miniprogram_type = WxShareUtils.MINI_PROGRAM_TYPE
        )
        lifecycleScope.launch(Dispatchers.IO){
            WxShareUtils.shareMiniProgram(this@RewardDriverActivity,entity)
        }

    }

    /**
     * 打赏完成相关的埋点上报，空白参数不上报
     */
    private fun rewardFinishSensor(
        eventName: () -> String,
        moduleName: () -> String,
        orderUuid: () -> String,
        orderStatus: () -> String = { "" }
    ) {
        // Each lambda is invoked once for the blank check and again for the value, so it should
        // return the same text both times; eventName is read once at build.
        val builder = CommonSensor.Builder()
        if (moduleName().isNotBlank()) {
            builder.putParams("module_name", moduleName())
        }
        if (orderUuid().isNotBlank()) {
            builder.putParams("order_uuid", orderUuid())
        }
        if (orderStatus().isNotBlank()) {
            builder.putParams("order_status", orderStatus())
        }
        builder.build(eventName()).track()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the HllPayManager.pay call in the pay-token observer and runs on every
        // destroy, whether a payment was started or not.
        HllPayManager.recycle()
    }
}
