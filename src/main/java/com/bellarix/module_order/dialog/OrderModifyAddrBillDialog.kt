/*
 * Builds and drives a popup that shows the recalculated fare when an order's destination changes,
 * switching between loading, price-failure, city-not-open and result states. The constructor
 * inflates a body binding and a title binding and hands them to a RecyclerViewSortPopUpBuilder,
 * wiring every click to the IAddrBillDialogEventCallback. show must run first because it stores
 * the Stop that the confirm and retry clicks pass on. After that, loading, renderData or
 * noOpenCity swap the visible layouts. renderData fills the fare, coupon, summary and tip views
 * and rewrites popupName, the button texts and the tips, which persist between calls.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.wellaria.zenverex.im.utilcode.util.SizeUtils
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.visible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImage
import com.sydavex.util.ResUtil
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.trimTrailingZeros
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogOrderModifyAddrBillBinding
import com.bellarix.module_order.databinding.DialogOrderModifyAddrBillTitleBinding
import com.bellarix.module_order.listener.IAddrBillDialogEventCallback
import com.bellarix.popwindow.RecyclerViewSortPopUpBuilder
import com.bellarix.popwindow.adapter.SortItemModel
import com.bellarix.widget.bubble.ArrowDirection

/**
 * activity is used for inflating layouts and reading the font asset. isEpOrder picks the confirm
 * button background and the company tag, hides the coupon rows and selects the enterprise refund
 * tip.
 */
class OrderModifyAddrBillDialog(
    val activity: Activity,
    val isEpOrder: Boolean = false // 是否是企业用车
) {
    /**
     * Set at construction and reset only when renderData gets a non-null model. The confirm click
     * flags the price as stale when more than TIME ms have passed since then; a render at t
     * followed by a confirm at t+61000 passes true to sureChange.
     */
    private var lastPriceCalculationTime = System.currentTimeMillis()  //上次计算价格的时间

    /**
     * Set by renderTispAndBtText from the prepay code and sent with every sensor and expo call; it
     * stays empty until a model with a known code is rendered.
     */
    private var popupName: String = "" //弹窗名

    /**
     * Defaults shown until renderData replaces both texts from string resources.
     */
    private var cancelBtnText: String = "取消修改"
    private var confirmBtnText: String = "确认修改"

    /**
     * Kept across renders: code "1" clears tips1, codes "2" to "4" overwrite it, and any other
     * code leaves the previous value in place.
     */
    private var tips1: CharSequence = ""  //底部提示1
    private var tips2: CharSequence = ""  //底部提示2

    /**
     * Assigned only in show; it supplies the title text and is passed to sureChange and onRetry.
     */
    private var stop: Stop? = null

    /**
     * Read by AliBaBaTypefaceSpan each time it draws, so replacing this changes the font of text
     * drawn later.
     */
    var typeface: Typeface? = null

    var iEventCallback: IAddrBillDialogEventCallback? = null

    /**
     * Both bindings are declared nullable but are always assigned in init.
     */
    private var inflate: DialogOrderModifyAddrBillBinding? = null
    private var customTitle: DialogOrderModifyAddrBillTitleBinding? = null

    //价格弹窗的容器
    private var popBuilder: RecyclerViewSortPopUpBuilder //弹窗
    /**
     * Runs once, so every listener below captures this instance's views, and each click reads
     * popupName, stop and confirmBtnText as they stand at that moment.
     */
    init {
        inflate = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_order_modify_addr_bill, null, false)
        customTitle =
            DataBindingUtil.inflate<DialogOrderModifyAddrBillTitleBinding>(
                LayoutInflater.from(activity), R.layout.dialog_order_modify_addr_bill_title, null, false
            )

        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/TG-TYPE-Bold.otf")
        // Popup container titled with the change-destination tag string; the inflated views become
        // its body and title below.
        popBuilder = RecyclerViewSortPopUpBuilder(
            activity,
            ResUtil.getString(R.string.i18n_change_dest_bill_change_dest_tag), null, null, null,
            10f,
            10f
        )

        // The builder's own close button only reports a "关闭" event; dismissal is left to the
        // builder.
        popBuilder.setCustomView(inflate?.root)
            .setCancelButtonClick {
                //关闭按钮点击
                iEventCallback?.sensor("关闭", popupName)
            }
        popBuilder.setCustomTitleView(customTitle?.root)
        // The builder's buttons stay hidden because the dialog shows its own cancel and confirm
        // texts instead.
        popBuilder.setButttonVisible(false) //隐藏按钮
        //取消修改
        inflate?.cancelText?.text = cancelBtnText
        // Cancel closes the popup before reporting. trackViewOnClick hands each click to the
        // Sensors Data auto-tracking SDK.
        inflate?.cancelText?.setOnClickListener { view ->
            popBuilder.popUpWindow?.dismiss()
            iEventCallback?.sensor("取消修改", popupName)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        //确认修改
        inflate?.confirmText?.text = confirmBtnText
        // Confirm does not dismiss the popup; the callback decides what follows. The sensor label
        // is the confirm text from the latest render.
        inflate?.confirmText?.setOnClickListener { view ->
            iEventCallback?.sureChange(stop, System.currentTimeMillis() - lastPriceCalculationTime > TIME)
            iEventCallback?.sensor(confirmBtnText, popupName)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        //重试
        inflate?.priceCalcRefreshButton?.setOnClickListener { view ->
            iEventCallback?.onRetry(stop)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //隐藏气泡
        inflate?.contentLayout?.setOnClickListener { view ->
            inflate?.bubbleView?.let { it.gone() }
            // Tapping anywhere in the content area hides the explanation bubble.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        //显示气泡
        inflate?.hintImage?.setOnClickListener { view ->
            inflate?.bubbleView?.let {
                it.visible()
                // The arrow offset is measured at click time, after layout: content width minus
                // the hint icon's right edge minus 16dp. For example, width 1000px, right edge
                // 900px and 16dp = 48px at density 3 give 52px. Missing views count as 0.
                it.setupArrowDirection(
                    ArrowDirection.UpRight,
                    (inflate?.contentLayout?.width ?: 0) - (inflate?.hintImage?.right
                        ?: 0) - SizeUtils.dp2px(16f)
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        //企业用车的按钮
        if (isEpOrder) {
            // Both branches set white text; only the background and the company pay tag differ.
            inflate?.confirmText?.setTextColor(Color.WHITE)
            inflate?.confirmText?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)

            inflate?.companyPayTagText?.visibility = View.VISIBLE
        } else {
            inflate?.confirmText?.setTextColor(Color.WHITE)
            inflate?.confirmText?.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)

            inflate?.companyPayTagText?.visibility = View.GONE
        }
    }

    //更新目的地
    private fun initDestText() {
        // Called from show and from renderData so the title follows the current stop.
        customTitle?.addressText?.text = stop?.name
    }

    /***
     *
     * 渲染调价页面数据
     */
    fun renderData(isRideShareOrder: Boolean, changeDestPriceCalculationModel: ChangeDestPriceCalculationModel?, cityID: Int?, orderInfoModel: OrderInfoModel?) {

        // A null model shows the failure view inside the loading layout. The content is INVISIBLE,
        // so it keeps its space, and the loading GIF is hidden. The calculation timestamp is not
        // updated.
        if (changeDestPriceCalculationModel == null) {
            //数据问题
            setBottomContentVisible(false)
            inflate?.contentLayout?.visibility = View.INVISIBLE
            inflate?.loadingLayout?.visibility = View.VISIBLE
            inflate?.noOpenCityLayout?.visibility = View.GONE
            inflate?.priceCalcFailLayout?.visibility = View.VISIBLE //价格计算异常
            inflate?.loadingImage?.visibility = View.GONE
            return
        }

        // The builder's bottom buttons and list stay hidden in every state.
        setBottomContentVisible(false)

        //价格计算时间
        lastPriceCalculationTime = System.currentTimeMillis()

        inflate?.contentLayout?.visibility = View.VISIBLE
        inflate?.loadingLayout?.visibility = View.GONE
        // Below, the fare label appends "预估价" when calcPriceType is "real_time", otherwise the
        // city's fixed-price text. The value is realPayFee in yuan, followed by "(本次+…元)" when
        // currentPriceChaneFen is positive or "(本次…元)" when it is negative, taking the minus sign
        // from the number itself; zero or null adds nothing.
        inflate?.noOpenCityLayout?.visibility = View.GONE

        //隐藏气泡
        inflate?.bubbleView?.let { it.gone() }

        //打车费用
        inflate?.ykjCostItem?.renderData(
            ResUtil.getString(R.string.i18n_change_dest_ykj) + "${if (orderInfoModel?.calcPriceType == "real_time") "预估价" else GeneralConfigManager.getFixedPriceTextByCityId(cityID)}",
            (if ((changeDestPriceCalculationModel.currentPriceChaneFen ?: 0) > 0) "${
                ResUtil.getString(
                    R.string.i18n_yuan_holder,
                    changeDestPriceCalculationModel.realPayFee?.fen2YuanPrice()
                )
            }(本次+${
                changeDestPriceCalculationModel.currentPriceChaneFen?.toString()?.fen2YuanPrice()
            }元)" else if ((changeDestPriceCalculationModel.currentPriceChaneFen ?: 0) < 0) "${
                ResUtil.getString(
                    R.string.i18n_yuan_holder,
                    changeDestPriceCalculationModel.realPayFee?.fen2YuanPrice()
                )
            }(本次${
                changeDestPriceCalculationModel.currentPriceChaneFen?.toString()?.fen2YuanPrice()
            }元)" else "${ResUtil.getString(R.string.i18n_yuan_holder, changeDestPriceCalculationModel.realPayFee?.fen2YuanPrice())}"),
            rightIcon = 0
        )

        initDestText()

        //优惠券
        val item = changeDestPriceCalculationModel.feeItemList?.find { it.type == COUPON_TYPE_1005 }
        // The coupon row prefers type 1006 when its fee is above 0, then falls back to 1005,
        // otherwise it is hidden. find takes the first item of a type. For example, 1006 fee 0 and
        // 1005 fee 300 show the generic coupon label with 300 fen converted and trailing zeros
        // trimmed.
        if ((changeDestPriceCalculationModel.feeItemList?.find { it.type == COUPON_TYPE_1006 }?.fee ?: 0) > 0) {
            //优先展示1006
            val item1006 = changeDestPriceCalculationModel.feeItemList?.find { it.type == COUPON_TYPE_1006 }
            item1006?.let {
                inflate?.couponItem?.renderData(
                    ResUtil.getString(R.string.i18n_order_discount_coupon3),
                    "-${it.fee.fen2YuanPrice().trimTrailingZeros()}元",
                    rightIcon = 0
                )
            }
            inflate?.couponItem?.visibility = View.VISIBLE
        } else if ((item?.fee ?: 0) > 0) {
            item?.let {
                inflate?.couponItem?.renderData(
                    ResUtil.getString(R.string.i18n_coupon),
                    "-${it.fee.fen2YuanPrice().trimTrailingZeros()}元",
                    rightIcon = 0
                )
            }
            inflate?.couponItem?.visibility = View.VISIBLE
        } else inflate?.couponItem?.visibility = View.GONE

        //1012券
        val item1 = changeDestPriceCalculationModel.feeItemList?.find { it.type == COUPON_TYPE_1012 }
        // The 1012 row is decided on its own, independent of the coupon row.
        if ((item1?.fee ?: 0) > 0) {
            item1?.let {
                inflate?.rideGoldItem?.renderData(
                    ResUtil.getString(R.string.i18n_order_discount_coupon4),
                    "-${it.fee.fen2YuanPrice().trimTrailingZeros()}元",
                    rightIcon = 0
                )
            }
            inflate?.rideGoldItem?.visibility = View.VISIBLE
        } else inflate?.rideGoldItem?.visibility = View.GONE

        //企业用车的隐藏
        if (isEpOrder) {
            inflate?.couponItem?.visibility = View.GONE
            inflate?.rideGoldItem?.visibility = View.GONE
            inflate?.dividerLine?.visibility = View.INVISIBLE
        }

        //调价摘要
        val priceChaneFen = changeDestPriceCalculationModel.priceChaneFen?.parseIntOrZero() ?: 0
        if (priceChaneFen > 0) {
            //需补差价
            val payStrategy = orderInfoModel?.payStrategy
            // True only when a pay strategy exists and isChangeDestPrepay is false; it picks the
            // alternate need-pay string.
            val isPanChange = payStrategy != null && !payStrategy.isChangeDestPrepay()

            // The converted amount is searched for inside the formatted sentence, and only its
            // first occurrence gets the font and size spans.
            inflate?.billText?.text =
                buildTypefaceSpannedText(
                    AliBaBaTypefaceSpan(),
                    ResUtil.getString(if (isPanChange) R.string.i18n_change_dest_need_pay2 else R.string.i18n_change_dest_need_pay, priceChaneFen.fen2YuanPrice()),
                    priceChaneFen.fen2YuanPrice()
                )
        } else if (priceChaneFen == 0) {
            //无需变化
            inflate?.billText?.text = AliBaBaTypefaceSpan().buildNoPayText()
        } else {
            //退款
            inflate?.billText?.text =
                buildTypefaceSpannedText(
                    AliBaBaTypefaceSpan(),
                    ResUtil.getString(R.string.i18n_change_dest_need_refund, (-priceChaneFen).fen2YuanPrice()),
                    (-priceChaneFen).fen2YuanPrice()
                )
        }

        //文案内容重写
        if (changeDestPriceCalculationModel.isNeedPrepaying == "1") {
            //1---无需支付
            tips1 = ""
        }

        //提示与按钮文案
        renderTispAndBtText(isRideShareOrder, changeDestPriceCalculationModel)

        //取消按钮文案
        cancelBtnText = ResUtil.getString(R.string.i18n_change_dest_cancel)

        // Sent after renderTispAndBtText has run, so the exposure event carries the popup name for
        // the current code.
        iEventCallback?.expo(popupName)
        //取消修改
        inflate?.cancelText?.text = cancelBtnText
        //确认修改
        inflate?.confirmText?.text = confirmBtnText

        //提示区域
        val lastList = mutableListOf<SortItemModel>()
        // tips1 is added before tips2, and empty tips are skipped; SortItemModel only carries the
        // text.
        if (!TextUtils.isEmpty(tips1)) {
            val item = SortItemModel()
            item.content = tips1
            lastList.add(item)
        }

        if (!TextUtils.isEmpty(tips2)) {
            val item = SortItemModel()
            item.content = tips2
            lastList.add(item)
        }
        // Clearing first keeps repeated renders from stacking old tip rows.
        inflate?.tipsLayout?.removeAllViews()
        lastList.forEach {
            val itemView = LayoutInflater.from(activity)
                .inflate(
                    R.layout.module_modify_addr_tips_item, inflate?.tipsLayout, false
                )
            // Each row is inflated with the container for its layout params but attached only by
            // the addView call that follows.
            itemView.findViewById<TextView>(R.id.title).text = it.content
            inflate?.tipsLayout?.addView(itemView)
        }
    }

    /**
     * Maps the isNeedPrepaying code to confirm text, popupName and tips1; unknown codes leave all
     * three unchanged. tips2 is rewritten on every call.
     */
    private fun renderTispAndBtText(isRideShareOrder: Boolean, data: ChangeDestPriceCalculationModel) {

        when (data.isNeedPrepaying) {
            "1" -> { // 1---无需支付
                confirmBtnText = ResUtil.getString(R.string.i18n_change_dest_sure)
                popupName = "无需支付弹窗"
            }
            "2" -> { // 2---需要再次预付
                // Enterprise orders keep the plain confirm text even when another prepayment is
                // required.
                confirmBtnText = if (isEpOrder) ResUtil.getString(R.string.i18n_change_dest_sure) else ResUtil.getString(R.string.i18n_change_dest_sure1)
                popupName = "需再次预付弹窗"
                // Ride-share orders get their own wording, with the same highlighted phrase.
                tips1 = if(isRideShareOrder){
                    buildHighlightText(
                        ResUtil.getString(R.string.i18n_change_dest_bill_tips1_rs),
                        ResUtil.getString(R.string.i18n_change_dest_bill_tips1_light)
                    )
                } else {
                    buildHighlightText(
                        ResUtil.getString(R.string.i18n_change_dest_bill_tips1),
                        ResUtil.getString(R.string.i18n_change_dest_bill_tips1_light)
                    )
                }

            }
            "3" -> { //	3---不需要再次预付
                confirmBtnText = ResUtil.getString(R.string.i18n_change_dest_sure)
                popupName = "不需再次预付弹窗"
                tips1 = buildHighlightText(
                    ResUtil.getString(R.string.i18n_change_dest_bill_tips2),
                    ResUtil.getString(R.string.i18n_change_dest_bill_tips2_light)
                )
            }
            "4" -> { //	4---有退款
                confirmBtnText = ResUtil.getString(R.string.i18n_change_dest_sure)
                popupName = "有退款弹窗"
                // Enterprise orders use their own refund sentence, with the same highlighted
                // phrase.
                val tips3Id = if (isEpOrder) R.string.i18n_change_dest_bill_tips3_ep else R.string.i18n_change_dest_bill_tips3
                tips1 = buildHighlightText(
                    ResUtil.getString(tips3Id),
                    ResUtil.getString(R.string.i18n_change_dest_bill_tips3_light)
                )
            }
        }

        //拼车单
        tips2 = if(isRideShareOrder){
            // Ride-share orders get their own driver-notice sentence, with the same highlighted
            // phrase.
            buildHighlightText(
                ResUtil.getString(R.string.i18n_change_dest_open_driver_rs),
                ResUtil.getString(R.string.i18n_change_dest_open_driver_light)
            )
        } else {
            buildHighlightText(
                ResUtil.getString(R.string.i18n_change_dest_open_driver),
                ResUtil.getString(R.string.i18n_change_dest_open_driver_light)
            )
        }
    }

    //弹出价格弹窗
    fun show(stop: Stop, anchorView: View) {
        // Stored before the popup appears, so any click after showing has the stop.
        this.stop = stop

        // Hides the builder's buttons and list before the popup appears.
        setBottomContentVisible(false)
        //禁止点击外部关闭弹窗
        popBuilder.setEnableOutsideCloseable(false)
        // Shown relative to the anchor view.
        popBuilder.showPopup(anchorView)

        initDestText()
    }

    fun dismiss(){
        // Dismissing resets no state; a later show reuses the same views, texts and timestamp.
        popBuilder.popUpWindow?.dismiss()
    }

    //显示加载动效
    fun loading(){
        // The loading state hides both the content and the failure view and plays the loading GIF
        // in the shared loading layout.
        setBottomContentVisible(false)
        inflate?.contentLayout?.visibility = View.INVISIBLE
        inflate?.loadingLayout?.visibility = View.VISIBLE
        inflate?.priceCalcFailLayout?.visibility = View.GONE
        inflate?.loadingImage?.visibility = View.VISIBLE
        inflate?.noOpenCityLayout?.visibility = View.GONE
        inflate?.loadingImage?.loadImage(R.drawable.gif_price_loadingdot_blue)
    }

    /**
     * 目的地城市未开通
     */
    fun noOpenCity(msg: String) {
        // Unlike the other states, the content is GONE here and the bottom area is left as it was;
        // msg fills the description text.
        inflate?.contentLayout?.visibility = View.GONE
        inflate?.loadingLayout?.visibility = View.GONE
        inflate?.priceCalcFailLayout?.visibility = View.GONE
        inflate?.noOpenCityLayout?.visibility = View.VISIBLE
        inflate?.descText?.text = msg
    }

    /**
     * Toggles the builder's buttons and list together; every call here passes false.
     */
    private fun setBottomContentVisible(b: Boolean) {
        popBuilder.setButttonVisible(b)
        popBuilder.setRecyclerViewVisible(b)
    }

    /**
     * Changes only the drawing typeface. updateMeasureState is empty, so text is measured with the
     * paint's existing font. It is an inner class so it can read the dialog's typeface.
     */
    inner class AliBaBaTypefaceSpan : MetricAffectingSpan() {
        override fun updateMeasureState(textPaint: TextPaint) {}

        override fun updateDrawState(tp: TextPaint?) {
            // A null typeface or paint leaves drawing unchanged.
            typeface?.let { if (tp != null) tp.typeface = it }
        }
    }

    companion object {

        private const val COUPON_TYPE_1005 = 1005//券
        private const val COUPON_TYPE_1006 = 1006//券
        private const val COUPON_TYPE_1012 = 1012//券

        /**
         * Staleness threshold in milliseconds for the confirm click.
         */
        private const val TIME = 60000

        /**
         * Font size in dp for the emphasized amount, converted to pixels when applied.
         */
        private const val AB_SIZE = 32F

        /**
         * The size span is applied even when span is null; when targetText is not found, the text
         * is returned unstyled.
         */
        private fun buildTypefaceSpannedText(
            span: AliBaBaTypefaceSpan?,
            text: String,
            targetText: String
        ): SpannableString {
            SpannableString(text).apply {
                val index = text.indexOf(targetText)
                if (index >= 0) {
                    if (span != null) {
                        setSpan(span, index, index + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    setSpan(
                        AbsoluteSizeSpan(SizeUtils.dp2px(AB_SIZE)),
                        index, index + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }.let { return it }
        }

        /**
         * Styles the first END_INDEX characters of the no-pay string with the receiver span and a
         * 28sp size. The string must have at least END_INDEX characters, or setSpan throws.
         */
        private fun AliBaBaTypefaceSpan?.buildNoPayText(): SpannableString {
            SpannableString(ResUtil.getString(R.string.i18n_change_dest_no_pay)).apply {
                val index = END_INDEX
                if (this@buildNoPayText != null) {
                    setSpan(this@buildNoPayText, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                setSpan(
                    AbsoluteSizeSpan(SizeUtils.sp2px(28f)),
                    0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }.let {
                return it
            }
        }

        //提示文案高亮
        private fun buildHighlightText(
            text: String,
            targetText: String
        ): SpannableString {
            // Colors and bolds only the first occurrence of targetText; when it is absent, the
            // text is returned plain.
            SpannableString(text).apply {
                val index = text.indexOf(targetText)
                if (index >= 0) {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#00CAE1")),
                        index, index + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        index, index + targetText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }.let {
                return it
            }
        }

        /**
         * Length of the styled prefix in buildNoPayText.
         */
        private const val END_INDEX = 4
    }

}
