/*
 * Renders and lays out the changing parts of the home screen's bottom card from data the caller
 * passes in: the new-user discount float, the ad above the address box, the unfinished-order bar,
 * the destination discount tag, business lines, tasks, and the scrolling list of ads, Q&A, footer
 * and follow-WeChat views. Views behind a ViewStub are inflated on first need and kept in fields,
 * so later calls only toggle visibility and rebind them. The float's visibility and translation
 * decide the address ad's visibility, the content margin and the offsets of nearby views, so
 * updateNewUserDiscount has to run before updateAddressAboveAdImg. The cached ads and Q&A are
 * merged again whenever either setter runs. setVisibleHeight then recomputes the card heights from
 * the views' current sizes.
 */
package com.bellarix.user.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.brick.question.container.XlQuestionContainerLayout
import com.sydavex.base.brick.question.data.QuestionDetailListVo
import com.sydavex.base.config.getPrivacyAndLawH5Link
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.FollowWechatScene
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.isNullOrFalse
import com.sydavex.base.util.isTrue
import com.sydavex.base.util.loadImageByResId
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.view.followwechat.FollowWechatView
import com.sydavex.share.ShareEntity
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.CityBusinessLineModelItem
import com.bellarix.lib_common_base.model.DisCountLabelWithID
import com.bellarix.lib_common_base.model.NewUserDiscountModel
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.lib_common_base.model.UserEpInfoModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.dialog.EpCompanySelectDialog
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.HomeCommonData
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.module_order.widget.NewUserDiscountLayout
import com.bellarix.module_order.widget.OrderTaskLayout
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.new_homepage.MainHomeFragment
import com.bellarix.user.view.new_homepage.strategys_home.HomeOrderProgressStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps one Context for inflating views, dialogs and navigation; every update method takes the
 * fragment's binding as an argument, so only the inflated child views, cached data and flags
 * persist between calls.
 */
class LauncherRenderManager(val context: Context) {

    /**
     * Last ad list given to setAdItems, kept so setQAItem can rebuild the merged list without new
     * ad data.
     */
    private var adDataList: List<AdsListModel>? = null
    /**
     * Last Q&A data from setQAItem; getAdAndQaItems reads it to decide insertion, and handlerAds
     * reads it to fill the Q&A container.
     */
    private var questionDetailListVo: QuestionDetailListVo? = null
    /**
     * Inflated from vsBusinessLine on first non-empty model and null until then.
     */
    private var mainBusinessLineView: MainBusinessLineView? = null
    private var mainTaskLayout: OrderTaskLayout? = null
    private var newUserDiscount: NewUserDiscountLayout? = null
    /**
     * Unfinished-order bar from vsUnfinishOrder; it follows the float's translationY, and its
     * height feeds setVisibleHeight when visible.
     */
    private var unfinishOrderLayout: View? = null
    /**
     * One follow-WeChat view reused across list rebuilds; internal, so other code in the same
     * module can reach it.
     */
    internal var wxLayoutTemp: FollowWechatView? = null

    /**
     * Run by companyClick when no enterprise info has been stored yet.
     */
    private var errorFail: (() -> Unit)? = null

    /**
     * URL of the first ad above the address box; updateNewUserDiscount shows the image again only
     * if this is non-empty, that is after updateAddressAboveAdImg has stored one.
     */
    private var addressAboveAdImgUrl: String? = ""
    /**
     * True while the float or the logged-out state owns the slot above the address box;
     * updateAddressAboveAdImg then leaves the ad image's visibility unchanged.
     */
    private var isHitCompleteOrderPopup = false

    // 终点tag是否已添加
    private var clEnd: ConstraintLayout? = null
    /**
     * The inflated tag layout added into clEnd; removeEndAddressTag removes this same instance.
     */
    private var tagLayout: View? = null
    /**
     * Text holder inside tagLayout; its text is copied into HomeCommonData.homeDiscountTag after
     * every addAddressTag.
     */
    private var tagView: TextView? = null
    /**
     * Set only after addView succeeds, so a failed first add is retried on the next call.
     */
    private var isAddedEndAddressTag = false

    /**
     * Enterprise account info stored by updateCompanyOrder; companyClick reads it and calls
     * errorFail when it is null.
     */
    var userEpInfoModel: UserEpInfoModel? = null

    /**
     * 首页新人优惠浮窗
     */
    fun updateNewUserDiscount(
        disCountLabelWithID: DisCountLabelWithID?,
        cityAdjustDiscountModelWithID: CityAdjustDiscountWithID?,
        binding: FragmentMainHomeBinding,
        rideShareAgreementIntercept: ((() -> Unit) -> Unit)? = null,
        orderFrom: OrderFrom?
    ) {
        // Picks one of three float models from the coupon label and the city discount. The first
        // case is coupon open and a new order user. The second is coupon open but not a new order
        // user, which sets cannotRegister. The third is no coupon yet for a new order user in a
        // discounted city. The string codes are handed unchanged to the float's initialize.
        var showPoliceCheckDialog: String? = null
        var newUserDiscountModel: NewUserDiscountModel? = null
        val cityAdjustDiscountModel = cityAdjustDiscountModelWithID?.cityAdjustDiscountModel
        val disCountLabelModel = disCountLabelWithID?.disCountLabelModel
        // A missing city model counts as no discount, and a missing label counts as not a new
        // order user.
        val hasDiscount: Boolean = cityAdjustDiscountModel?.hasDiscount() ?: false
        val isNewOrderUser = disCountLabelModel?.isNewOrderUser ?: false
        val isNewOpen = isTrue(disCountLabelModel?.isHaveUserCoupon)
        var cannotRegister = false
        if (isNewOpen) {
            if (isNewOrderUser) {
                newUserDiscountModel = NewUserDiscountModel(
                    false,
                    true,
                    disCountLabelModel?.newOrderUserDiscountPopUpText,
                    if (OrderFrom.isRideShareOrder(orderFrom)) "顺风车新用户享特惠叫车" else "新用户享特惠叫车",
                    ""
                )
                showPoliceCheckDialog = "3"
            } else {
                newUserDiscountModel = NewUserDiscountModel(
                    false,
                    true,
                    disCountLabelModel?.newOrderUserDiscountPopUpText,
                    "",
                    ""
                )
                // Only this branch sets cannotRegister, which later lets the other home views
                // follow the float's vertical offset.
                cannotRegister = true
                showPoliceCheckDialog = "4"
            }
        } else if (isNullOrFalse(disCountLabelModel?.isHaveUserCoupon) && isNewOrderUser && hasDiscount) {
            showPoliceCheckDialog = "1"
            newUserDiscountModel = NewUserDiscountModel(
                false,
                true,
                cityAdjustDiscountModel?.newUserDiscountMsg,
                if (OrderFrom.isRideShareOrder(orderFrom)) "顺风车新用户打车单单享优惠" else
                    "新用户打车单单享优惠",
                ""
            )
        }
        val isLogin = XLAccountManager.instance.isLoggedIn()
        // The float is inflated unless the user is logged in with no model, so a logged-out user
        // gets it even with a null model. After the first inflate the stub has no parent, so
        // inflation happens at most once.
        if (!(isLogin && newUserDiscountModel == null)) {
            if (binding.vsNewUserDiscount.viewStub?.parent != null) {
                try {
                    // A failed inflate or cast leaves newUserDiscount null, and every safe call
                    // below then does nothing.
                    newUserDiscount = binding.vsNewUserDiscount.viewStub?.inflate() as NewUserDiscountLayout
                } catch (e: Exception) {
                    e.printStackTrace()
                    XLSensors.logger().Online().e("NewUserDiscount", "首页新人优惠浮窗初始化异常")
                }
            }
        }
        newUserDiscount?.setDiscountInfoHeight(SizeUtils.dp2px(144f))
        newUserDiscount?.setDiscountInfoBg(R.drawable.shape_new_user_coupon_bg3)
        // initialize gets the login state and a possibly null model; the float's visibility after
        // this call drives every offset and margin choice below.
        newUserDiscount?.initialize(
            NewUserDiscountLayout.Flag.HomePage,
            isLogin,
            newUserDiscountModel,
            showPoliceCheckDialog,
            orderType = orderFrom?.type.toString()
        )

        // The logo, carousel, location button and unfinished-order bar move by the float's
        // translationY only in the cannotRegister case with a visible float; every other case
        // resets them to 0.
        val offsetY = if (cannotRegister && newUserDiscount?.isVisible == true) {
            newUserDiscount?.translationY ?: 0f
        } else {
            0f
        }
        binding.ivSecurityLogo.translationY = offsetY
        binding.carouselView.translationY = offsetY
        binding.moduleMainIvLocation.translationY = offsetY
        unfinishOrderLayout?.translationY = offsetY
        // For ride-share orders, when an agreement check is given, the float's click action is
        // handed to that check to run later; other orders run it at once.
        newUserDiscount?.setClickIntercept { action ->
            if (OrderFrom.isRideShareOrder(orderFrom) && rideShareAgreementIntercept != null) {
                rideShareAgreementIntercept.invoke(action)
            } else {
                action()
            }
        }
        // 地址框上广告显示与否，生命周期和新人优惠浮窗同步处理
        if (!isLogin || newUserDiscountModel != null) {
            binding.addressAboveAdImg.visibility = View.GONE
            isHitCompleteOrderPopup = true
        } else {
            // Logged in with no model, the ad reappears only if an earlier updateAddressAboveAdImg
            // already stored a URL.
            if (!addressAboveAdImgUrl.isNullOrEmpty()) {
                binding.addressAboveAdImg.visibility = View.VISIBLE
            }
            isHitCompleteOrderPopup = false
        }
        // The three margin checks run in order, so a visible float's 60dp overrides the ad's 48dp,
        // and 0dp applies only when neither is shown. Example: ad and float both visible gives 48,
        // then 60, leaving 60dp.
        if (binding.addressAboveAdImg.visibility == View.VISIBLE) {
            (binding.mainBottomContentWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                SizeUtils.dp2px(48f)
        }

        if (newUserDiscount?.isVisible == true) {
            (binding.mainBottomContentWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                SizeUtils.dp2px(60f)
        }

        if (binding.addressAboveAdImg.visibility != View.VISIBLE && newUserDiscount?.isVisible != true) {
            (binding.mainBottomContentWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                SizeUtils.dp2px(0f)
        }
    }

    /**
     * Holds a single callback; a later call replaces the previous one.
     */
    fun setOnEpInfoFailListener(listener: () -> Unit) {
        this.errorFail = listener
    }

    /**
     * 需要在调用完updateNewUserDiscount之后再调用
     */
    fun updateAddressAboveAdImg(
        context: Context,
        model: AdsListModel?,
        binding: FragmentMainHomeBinding,
        orderType: () -> String
    ) {
        // A visible float hides the ad and skips everything else, including storing the new URL;
        // otherwise the offsets set by updateNewUserDiscount are reset to 0.
        if (newUserDiscount?.isVisible == true) {
            binding.addressAboveAdImg.visibility = View.GONE
            return
        } else {
            val offsetY = 0f
            binding.ivSecurityLogo.translationY = offsetY
            binding.carouselView.translationY = offsetY
            binding.moduleMainIvLocation.translationY = offsetY
            unfinishOrderLayout?.translationY = offsetY
        }
        // Only the first ad is used, and its content is taken as the image URL.
        addressAboveAdImgUrl = model?.adsList?.firstOrNull()?.content
        // A null model or blank URL hides the image and resets the content margin, so an image
        // from an earlier call is not left on screen.
        if (model == null || addressAboveAdImgUrl.isNullOrBlank()) {
            binding.addressAboveAdImg.visibility = View.GONE
            if (newUserDiscount?.isVisible == true) {
                (binding.mainBottomContentWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    SizeUtils.dp2px(60f)
            } else {
                (binding.mainBottomContentWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    SizeUtils.dp2px(0f)
            }
            return
        }
        // If updateNewUserDiscount claimed the slot, visibility is left as it is, but the image is
        // still loaded and the exposure is still tracked below.
        if (!isHitCompleteOrderPopup) {
            binding.addressAboveAdImg.visibility = View.VISIBLE
        }
        if (binding.addressAboveAdImg.visibility == View.VISIBLE) {
            (binding.mainBottomContentWrapper.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                SizeUtils.dp2px(48f)
        }
        addressAboveAdImgUrl?.let {
            // GIF loading is chosen by whether ".gif" appears anywhere in the URL.
            binding.addressAboveAdImg.loadImageByResId(it, isGif = it.contains(".gif"))
        }
        model.adsList?.firstOrNull()?.apply {
            // orderType is a lambda, so the order type is read when the event is tracked or the
            // click happens, not when this method is called.
            SensorEventUtil.trackAdExposure(this, "首页选址栏广告", orderType())
        }
        // The listener reads the first ad from the captured model each time it is clicked and
        // opens its link with its WeChat link id.
        binding.addressAboveAdImg.setOnClickListener { view ->
            model.adsList?.firstOrNull()?.let {
                XlUriManager.openUri(it.actionLink, context, wxLinkId = it.wxLinkId)
                SensorEventUtil.trackAdClick(it, "首页选址栏广告", orderType())
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 内容区域卡片间隔12
     */
    private fun FragmentMainHomeBinding.resetClCardMargin(hasUnFinishOrder: Boolean) {
        // The cast means clCard's parent must be a LinearLayout; a 12dp top margin is set only
        // when an unfinished-order bar is shown above the card.
        val params = clCard.layoutParams as LinearLayout.LayoutParams
        if (hasUnFinishOrder) {
            params.setMargins(0, SizeUtils.dp2px(12f), 0, 0)
        } else {
            params.setMargins(0, 0, 0, 0)
        }
    }

    /**
     * Returns null when the host fragment is not a MainHomeFragment or its strategy manager has no
     * HomeOrderProgressStrategy; the order bar is then shown but not filled.
     */
    private fun homeOrderTypeStrategy(fragment: IActivityFromFragment): HomeOrderProgressStrategy? {
        val mainHomeFragment =
            fragment.fragment() as? MainHomeFragment
        val progressStrategy =
            mainHomeFragment?.strategyManager?.obtainSpecific(HomeOrderProgressStrategy::class.java)
        return progressStrategy
    }

    fun updateUnfinishedOrder(
        model: CheckHasUnFinishOrderModel?,
        binding: FragmentMainHomeBinding,
        delegate: IActivityFromFragment
    ) {
        // A null model hides the bar and clears the card margin without touching the saved order
        // UUID.
        if (model == null) {
            unfinishOrderLayout?.visibility = View.GONE
            binding.resetClCardMargin(false)
            return
        }
        // The stub is inflated once; after that it has no parent and this block is skipped.
        if (binding.vsUnfinishOrder.viewStub?.parent != null) {
            try {
                unfinishOrderLayout = binding.vsUnfinishOrder.viewStub?.inflate()
            } catch (e: Exception) {
                e.printStackTrace()
                XLSensors.logger().Online().e("NewUserDiscount", "首页新人优惠浮窗初始化异常")
            }
        }
        // The UUID is saved only for an unfinished order that is not waiting for payment; an order
        // waiting for payment, or no order, clears it.
        if (model.hasUnFinishOrder && !model.isOrderToBePaiding()) {
            LocalCommonRepository.saveCurrentOrderUuid(model.orderUuid)
        } else {
            LocalCommonRepository.clearCurrentOrderUuid()
        }
        if (model.hasUnFinishOrder) {
            unfinishOrderLayout?.visibility = View.VISIBLE
            binding.resetClCardMargin(true)
            // Whenever the float is visible the bar takes the float's translationY, so it stays
            // level with the views moved in updateNewUserDiscount.
            if (newUserDiscount?.isVisible == true) {
                unfinishOrderLayout?.translationY = newUserDiscount?.translationY ?: 0f
            }
            unfinishOrderLayout?.let {
                // The bar's content is filled by the fragment's order-progress strategy.
                homeOrderTypeStrategy(delegate)?.updateUnfinishedOrder(model, it)
            }
        } else {
            unfinishOrderLayout?.visibility = View.GONE
            binding.resetClCardMargin(false)
        }
    }

    /**
     * Counts the bar only when it exists and is VISIBLE; a GONE or never-inflated bar adds 0 to
     * the card height.
     */
    private fun unfinishOrderLayoutHeight() = if(unfinishOrderLayout != null
        && unfinishOrderLayout!!.visibility == View.VISIBLE) {
        unfinishOrderLayout!!.height
    } else {
        0
    }

    /**
     * @param disCountLabelWithID 地址栏展示的tag
     */
    fun addAddressTag(
        disCountLabelWithID: DisCountLabelWithID?,
        cityAdjustDiscountWithID: CityAdjustDiscountWithID?,
        binding: FragmentMainHomeBinding,
        homeTab: String
    ) {
        val cityAdjustDiscountModel = cityAdjustDiscountWithID?.cityAdjustDiscountModel
        val hasDiscount: Boolean = cityAdjustDiscountModel?.hasDiscount() ?: false
        val disCountLabelModel = disCountLabelWithID?.disCountLabelModel
        val disCountLabelText = disCountLabelModel?.disCountLabelText
        val hasLabelText = !disCountLabelText.isNullOrEmpty()
        var tagText: String? = ""
        val newUserAddrLabelMsg = cityAdjustDiscountModel?.newUserAddrLabelMsg ?: ""
        // Logged out, only the city discount matters, and its own address message wins over the
        // built text. Example: no message and adjustDiscounts 8.5 gives 随机立减至高8.5折.
        if (!XLAccountManager.instance.isLoggedIn()) {
            if (!hasDiscount) {
                removeEndAddressTag()
                return
            }
            tagText = if (newUserAddrLabelMsg.isEmpty()) {
                "随机立减至高" + (cityAdjustDiscountModel?.adjustDiscounts ?: "") + "折"
            } else {
                newUserAddrLabelMsg
            }
        } else {
            // 不符合展示条件，删除地址栏折扣tag
            if (!hasLabelText && !hasDiscount) {
                removeEndAddressTag();
                return
            }
            // Logged in, the label text comes first; the built discount text replaces it only when
            // the coupon flag is not true or the label is empty.
            tagText = disCountLabelModel?.disCountLabelText ?: ""
            val adjustDiscounts = cityAdjustDiscountModel?.adjustDiscounts ?: ""
            if (!isTrue(disCountLabelModel?.isHaveUserCoupon) || tagText.isEmpty()) {
                // A new order user with no coupon yet in a discounted city gets the new-user
                // wording, and any other discounted city gets the general wording; with neither,
                // tagText stays the label text, which may be empty.
                if (isTrue(disCountLabelModel?.isNewOrderUser) &&
                    hasDiscount &&
                    isNullOrFalse(disCountLabelModel?.isHaveUserCoupon)
                ) {
                    tagText = "新人随机立减" + adjustDiscounts + "折起"
                } else if (hasDiscount) {
                    tagText = "随机立减至高" + adjustDiscounts + "折"
                }
            }
        }
        // Once added, the tag only gets new text and is never added again, so clEnd holds at most
        // one tag from here.
        if (isAddedEndAddressTag) {
            XLSensors.logger().Offline().i(
                "Launcher_EndTag",
                "已添加tag但是金额变化获取是否新用户变化,文案更新,tag:${disCountLabelModel?.disCountLabelText}"
            )
            tagView?.text = tagText
        } else {
            XLSensors.logger().Offline()
                .i("Launcher_EndTag", "首次添加tag, tag:${disCountLabelModel?.disCountLabelText}")
            try {
                // clEnd is looked up by an id from another module's R class; if any step throws,
                // the catch logs it and isAddedEndAddressTag stays false, so the next call tries
                // again.
                clEnd =
                    binding.rootLayout.findViewById(com.wellaria.zenverex.xlmapbusiness.R.id.cl_end) as ConstraintLayout?
                tagLayout = LayoutInflater.from(binding.rootLayout.context)
                    .inflate(R.layout.highest_discount_tag, clEnd, false)
                tagView = tagLayout?.findViewById(R.id.tagView)
                // Anchors the tag right of tv_end_point and centres it vertically by tying top and
                // bottom to the parent (id 0); marginStart is 20 raw pixels, not dp.
                val params = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.startToEnd = com.wellaria.zenverex.xlmapbusiness.R.id.tv_end_point
                params.topToTop = 0
                params.bottomToBottom = 0
                params.marginStart = 20
                tagLayout?.layoutParams = params
                tagView?.text = tagText
                clEnd?.addView(tagLayout)
                isAddedEndAddressTag = true
            } catch (e: Exception) {
                XLSensors.logger().Offline().i("Launcher_EndTag", "添加目的地tag 失败, msg:$e")
            }
        }
        // The shared tag text is read from the view, so it stays empty if the first add failed.
        HomeCommonData.homeDiscountTag = tagView?.text?.toString() ?: ""
        // A logged-in user with either model missing gets no exposure event; logged-out users
        // reaching this point are always tracked.
        if (cityAdjustDiscountModel == null || disCountLabelModel == null) {
            if (XLAccountManager.instance.isLoggedIn()) {
                return
            }
        }
        HomeSensor.Builder().putParams(
            "tag_words",
            HomeCommonData.homeDiscountTag
        ).putParams("tag_type", if (hasDiscount) "1" else "0")
            .putParams("mind_ab", "2")
            .putParams("home_select_tab", homeTab)
            .build("lowprice_tag")
            .track()
    }

    /**
     * Removes the tag only if one was added, but always clears the shared tag text.
     */
    fun removeEndAddressTag() {
        if (isAddedEndAddressTag) {
            clEnd?.removeView(tagLayout)
            isAddedEndAddressTag = false
            XLSensors.logger().Offline().i("Launcher_EndTag", "清除已存在的EndAddressTag")
        }
        HomeCommonData.homeDiscountTag = ""
    }

    fun updateCompanyOrder(userEpInfoModel: UserEpInfoModel?) {
        this.userEpInfoModel = userEpInfoModel
    }

    /**
     * A null or empty model hides an already inflated view but never inflates one.
     */
    fun updateBusinessLine(model: CityBusinessLineModel?, binding: FragmentMainHomeBinding, mainViewModel: MainShareVM) {
        if (model == null || model.isEmpty()) {
            mainBusinessLineView?.visibility = View.GONE
        } else {
            if (binding.vsBusinessLine.viewStub?.parent != null) {
                mainBusinessLineView = binding.vsBusinessLine.viewStub?.inflate() as MainBusinessLineView
            }
            mainBusinessLineView?.visibility = View.VISIBLE
        }
        // Exposure events are sent only for the first five lines, with the current order type from
        // the share VM.
        model?.forEachIndexed { index, item ->
            if (index < 5) {
                HomeSensor.Builder()
                    .putParams("business_id", item.businessCode)
                    .putParams("order_type", (mainViewModel.currentOrderFrom.value as OrderFrom?)?.type.toString())
                    .putParams("business_name", item.businessName)
                    .build("homepage_business_expo")
                    .track()
            }
        }
        // Each line opens by its business code (company, elder, call-agent), else its applet or page.
        val click: (CityBusinessLineModelItem) -> Unit = BusinessLineClickAction(mainViewModel, this, binding)
        // bindData gets the model even when it is null or empty, and nothing happens while the
        // view has not been inflated.
        mainBusinessLineView?.bindData(model, click)
    }

    /**
     * Same lazy inflate as the business lines; a null model or an empty task list hides the
     * layout.
     */
    fun updateTask(model: TaskModel?, binding: FragmentMainHomeBinding, vm: MainHomeVM) {
        if (model?.userTaskList.isNullOrEmpty()) {
            mainTaskLayout?.visibility = View.GONE
        } else {
            if (binding.vsTaskLayout.viewStub?.parent != null) {
                mainTaskLayout = binding.vsTaskLayout.viewStub?.inflate() as OrderTaskLayout
            }
            mainTaskLayout?.visibility = View.VISIBLE
        }
        // The callbacks are reassigned on every call, so they always point at the vm given last.
        mainTaskLayout?.renderUi(model, "首页", true)
        mainTaskLayout?.clickTakeTAsk = { vm.takeTask(it) }
        mainTaskLayout?.refreshTaskApi = { vm.getUserShowTask() }
    }

    internal fun openMiniProgram(it: CityBusinessLineModelItem) {
        WxShareUtils.openWxApplet(context, it.pageUrl, it.appletId)
    }

    /**
     * The confirm dialog shows only for lines with isPopover 1 whose code is not yet in
     * isShowDialogBusiness. Confirming records the code and runs block, so later taps in this
     * manager's lifetime open directly. Cancelling records nothing and runs nothing.
     */
    internal fun showHint(item: CityBusinessLineModelItem, block: (CityBusinessLineModelItem) -> Unit) {
        if (item.isPopover == 1 && !isShowDialogBusiness.contains(item.businessCode)) {
            HomeSensor.Builder()
                .putParams("business_id", item.businessCode)
                .putParams("business_name", item.businessName)
                .build("business_popup_expo")
                .track()
            showHintDialog(item.popoverTitle, item.popoverContent) { isConfirm ->
                if (isConfirm) { isShowDialogBusiness.add(item.businessCode); block(item) }
                HomeSensor.Builder()
                    .putParams("business_id", item.businessCode)
                    .putParams("business_name", item.businessName)
                    .putParams("module_name", if (isConfirm) "确认打开" else "取消")
                    .build("business_popup_click")
                    .track()
            }
        } else {
            block(item)
        }
    }

    /**
     * The elder action is built and run only inside the callback passed to XLUserManager.hasLogin.
     */
    internal fun elderClick(mainViewModel: MainShareVM) {
        XLUserManager.hasLogin(context, false) {
            ElderClickAction(mainViewModel, this@LauncherRenderManager)()
        }
    }

    // 业务直达提醒弹框
    private val isShowDialogBusiness = mutableListOf<String>()

    /**
     * Not cancelable, so the user must pick a button; block runs before dismiss and gets true only
     * from the confirm button.
     */
    private fun showHintDialog(title: String?, content: String?, block: (Boolean) -> Unit) {
        SydaVexAlertDialogBuilder(context).setTitle(title ?: "").setMessage(content ?: "")
            .setCancelable(false)
            .setNegativeButton("取消") { dialog, which ->
                block(false)
                dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .setPositiveButton("确认打开") { dialog, which ->
                block(true)
                dialog?.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            .show()
    }

    /**
     * Needs userEpInfoModel from updateCompanyOrder; without it the fail listener runs and nothing
     * opens.
     */
    internal fun companyClick(view: View, cityBusinessLineModelItem: CityBusinessLineModelItem, mainViewModel: MainShareVM) {
        val userEpInfoModel = userEpInfoModel ?: kotlin.run {
            errorFail?.invoke()
            return
        }
        // 企业列表为空时打开commonExpandUrl
        if (userEpInfoModel.epInfoList?.isEmpty() == true) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", cityBusinessLineModelItem.commonExpandUrl)
                .navigation(context)
            return
        }
        // More than one enterprise opens a picker, and the chosen one goes to the company order
        // page with the start POI as JSON. A null list counts as size 0 and takes the
        // single-enterprise branch.
        if ((userEpInfoModel.epInfoList?.size ?: 0) > 1) {
            EpCompanySelectDialog(
                context,
                "使用以下企业账户叫车",
                "你的账户绑定了多家企业，选择任意企业叫车"
            ).showCompanySelectDialog(
                view,
                "",
                userEpInfoModel.epInfoList ?: emptyList()
            ) {
                XlRouterProxy.newInstance("sydavex://order/companyOrderHome")
                    .put("key_ep_info", this.userEpInfoModel)
                    .put(
                        "key_select_ep_info",
                        it
                    )
                    .put(
                        "key_start_poi",
                        GsonUtil.toJson(mainViewModel.startPoi.value)
                    )
                    .navigation()
                HomeSensor.Builder()
                    .putParams("ep_id", it?.epId)
                    .build("select_ep_popup_click")
                    .track()
            }
            // Builds a comma-joined id list with a trailing comma, e.g. ids 11 and 12 give
            // "11,12,".
            var epId = ""
            this.userEpInfoModel?.epInfoList?.forEach {
                epId += it.epId + ","
            }
            HomeSensor.Builder()
                .putParams("ep_id", epId)
                .build("select_ep_popup_expo")
                .track()
        } else {
            XlRouterProxy.newInstance("sydavex://order/companyOrderHome")
                .put("key_ep_info", this.userEpInfoModel)
                .put(
                    "key_select_ep_info",
                    userEpInfoModel.epInfoList?.get(0)
                )
                .put(
                    "key_start_poi",
                    GsonUtil.toJson(mainViewModel.startPoi.value)
                )
                .navigation()
        }
        // This click event is sent on every path past the empty-list check, including after the
        // picker's exposure event.
        var epId = ""
        this.userEpInfoModel?.epInfoList?.forEach {
            epId += it.epId + ","
        }
        HomeSensor.Builder()
            .putParams("ep_id", epId)
            .build("homepage_ep_click")
            .track()
    }

    /**
     * 显示底部banner广告
     */
    fun setAdItems(
        data: List<AdsListModel>,
        binding: FragmentMainHomeBinding,
        ordertype: () -> String
    ) {
        // Caches the ads, then rebuilds the whole list together with the cached Q&A.
        adDataList = data
        val all = getAdAndQaItems(data, questionDetailListVo) ?: return
        updateRecyclerBanner(all, binding, ordertype)
    }

    /**
     * 显示常见问题QA
     */
    fun setQAItem(
        question: QuestionDetailListVo?,
        binding: FragmentMainHomeBinding,
        ordertype: () -> String
    ) {
        // Caches the Q&A, then rebuilds the whole list together with the cached ads.
        questionDetailListVo = question
        val all = getAdAndQaItems(adDataList, question) ?: return
        updateRecyclerBanner(all, binding, ordertype)
    }

    /**
     * 合并广告和问题
     */
    private fun getAdAndQaItems(
        data: List<AdsListModel>?,
        question: QuestionDetailListVo?
    ): List<AdsListModel> {
        // The merged order is: ads, then Q&A at a computed index, then follow-WeChat when it
        // should show and the user is logged in, then the footer, then the Q&A filler. Without Q&A
        // data there is no Q&A entry and no filler.
        val all = mutableListOf<AdsListModel>()
        if (!data.isNullOrEmpty()) {
            all.addAll(data)
        }

        if (question?.detailList.isNullOrEmpty()) {
            if (WxFollowHandle.shouldShowFollowWechatView() && XLAccountManager.instance.isLoggedIn()) {
                all.add(AdsListModel(uApiPosition = -3))
            }
            all.add(AdsListModel(uApiPosition = -4))
            return all
        }

        // 确定插入下标
        val index = if (data?.any { it.uApiPosition == 202 } == true) {
            3
        } else {
            2
        }
        if ((data?.size ?: 0) > index) {
            all.add(index, AdsListModel(uApiPosition = -1))
        } else {
            all.add(AdsListModel(uApiPosition = -1))
        }
        if (WxFollowHandle.shouldShowFollowWechatView() && XLAccountManager.instance.isLoggedIn()) {
            all.add(AdsListModel(uApiPosition = -3))
        }
        all.add(AdsListModel(uApiPosition = -4))
        all.add(AdsListModel(uApiPosition = -2))
        return all
    }

    /**
     * Inflates one entry into adsContent chosen by uApiPosition; the negative positions are the
     * markers built in getAdAndQaItems, and any other position adds nothing.
     */
    private fun handlerAds(
        model: AdsListModel,
        binding: FragmentMainHomeBinding,
        orderType: () -> String
    ) {
        if (model.uApiPosition == 202) {
            val adsList = model.adsList
            // With fewer than three ads nothing is added for this entry; only the first three are
            // shown.
            if (adsList != null && adsList.size >= 3) {
                val view: View = LayoutInflater.from(context)
                    .inflate(R.layout.module_order_item_ad_two_image, binding.adsContent, false)
                binding.adsContent.addView(view)
                val ivAd: ImageView = view.findViewById(R.id.iv_ad_1)
                val ivAd2: ImageView = view.findViewById(R.id.iv_ad_2)
                val ivAd3: ImageView = view.findViewById(R.id.iv_ad_3)
                val iv_ad_1_share: ImageView = view.findViewById(R.id.iv_ad_1_share)
                val model1 = adsList[0]
                ivAd.loadImageByResId(
                    model1.content,
                    R.drawable.module_order_ad_default_holder,
                    cornerRadius = SizeUtils.dp2px(16f)
                )
                SensorEventUtil.trackAdExposure(model1, "2.0版本金刚位广告1", orderType())
                ivAd.setOnClickListener {
                    XlUriManager.openUri(model1.actionLink, it.context, wxLinkId = model1.wxLinkId)
                    SensorEventUtil.trackAdClick(model1, "2.0版本金刚位广告1", orderType())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                // 新U召老U
                iv_ad_1_share.visibility = if (model1.guidanceType == 2 && XLAccountManager.instance.isLoggedIn()) {
                    // The invite exposure is tracked inside the visibility choice, so it is sent
                    // only when the button is shown.
                    SensorEventUtil.trackAdEventWithLocation(model1, "2.0版本金刚位广告1", "insinvite_expo")
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The button image is loaded even when the button is hidden.
                iv_ad_1_share.loadImageByResId(model1.guideButtonContent)
                // The share data is built when the view is made, so a click shares the fields as
                // they were at that time.
                val shareEntity = ShareEntity(
                    "",
                    model1.shareTitle,
                    "",
                    "wechat1",
                    model1.shareContent,
                    model1.shareIconUrl,
                    "",
                    model1.shareUrl,
                    model1.shareUrl,
                    "YOUR_MINI_PROGRAM_ID",
                    WxShareUtils.MINI_PROGRAM_TYPE
                )
                iv_ad_1_share.setOnClickListener {
                    SensorEventUtil.trackAdEventWithLocationAndTitle(model1, "2.0版本金刚位广告1", "insinvite_click")
                    // Sharing runs on the IO dispatcher in GlobalScope, which is not tied to the
                    // screen's lifecycle.
                    GlobalScope.launch(Dispatchers.IO) {
                        WxShareUtils.shareMiniProgram(context, shareEntity)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                val model2 = adsList[1]
                ivAd2.loadImageByResId(
                    model2.content,
                    R.drawable.module_order_ad_default_holder,
                    cornerRadius = SizeUtils.dp2px(16f)
                )
                SensorEventUtil.trackAdExposure(model2, "2.0版本金刚位广告2", orderType())
                ivAd2.setOnClickListener {
                    XlUriManager.openUri(model2.actionLink, it.context, wxLinkId = model2.wxLinkId)
                    SensorEventUtil.trackAdClick(model2, "2.0版本金刚位广告2", orderType())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                val model3 = adsList[2]
                ivAd3.loadImageByResId(
                    model3.content,
                    R.drawable.module_order_ad_default_holder,
                    cornerRadius = SizeUtils.dp2px(16f)
                )
                SensorEventUtil.trackAdExposure(model3, "2.0版本金刚位广告3", orderType())
                ivAd3.setOnClickListener {
                    XlUriManager.openUri(model3.actionLink, it.context, wxLinkId = model3.wxLinkId)
                    SensorEventUtil.trackAdClick(model3, "2.0版本金刚位广告3", orderType())
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        } else if (model.uApiPosition == 120) {// banner广告
            // Uses only the first ad and adds nothing if the list is null or empty.
            val ad = model.adsList?.firstOrNull() ?: return
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.module_order_item_ad_single_image,
                binding.adsContent,
                false
            )
            binding.adsContent.addView(view)
            val ivAd: ImageView = view.findViewById(R.id.iv_ad)
            ivAd.loadImageByResId(
                ad.content,
                R.drawable.module_order_ad_default_holder,
                cornerRadius = SizeUtils.dp2px(16f)
            )
            SensorEventUtil.trackAdExposure(ad, "首页底部banner", orderType())
            ivAd.setOnClickListener {
                XlUriManager.openUri(ad.actionLink, it.context, wxLinkId = ad.wxLinkId)
                SensorEventUtil.trackAdClick(ad, "首页底部banner", orderType())
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else if (model.uApiPosition == -4) {// 底部FooterView
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.module_order_item_footer_view,
                binding.adsContent,
                false
            )
            val text = ResUtil.getString(R.string.i18n_login_user_privacy_policy)
            // 隐私政策文字加下划线
            val spannableString = SpannableString("${"《"}$text${"》"}")
            // Only the policy text is underlined, not the brackets; it starts after the
            // one-character opening bracket, so a text of length 6 spans 1 to 7.
            val startIndex = spannableString.indexOf(text)
            val endIndex = startIndex + text.length
            spannableString.setSpan(UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val tvAgreementAndPlatformRules: TextView = view.findViewById(R.id.tvAgreementAndPlatformRules)
            tvAgreementAndPlatformRules.text = spannableString
            // Opens the policy page, using the same text as the page title.
            tvAgreementAndPlatformRules.setOnClickListener {
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("title", text)
                    .put("url", getPrivacyAndLawH5Link())
                    .navigation()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.adsContent.addView(view)
        } else if (model.uApiPosition == -1) {// 常见问题QA
            // Sets scvBottom's tag to the Q&A container id before the container is added.
            binding.scvBottom.setTag(R.id.xl_qa_container_view)
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.lib_common_xl_question_container,
                binding.adsContent,
                false
            )
            (view as XlQuestionContainerLayout).apply {
                background = ActivityCompat.getDrawable(
                    this@LauncherRenderManager.context,
                    R.drawable.lib_common_bg_question_home
                )
                // The container is added only when Q&A data is cached; otherwise the inflated view
                // is dropped.
                this@LauncherRenderManager.questionDetailListVo?.let {
                    setData(it)
                    binding.adsContent.addView(this)
                }
            }
        } else if (model.uApiPosition == -2) {// 常见问题QA填充区域
            val view: View = LayoutInflater.from(context).inflate(
                R.layout.lib_common_xl_question_space_item,
                binding.adsContent,
                false
            )
            // The filler is full width and a quarter of the screen height tall, e.g. 600 px on a
            // 2400 px screen.
            binding.adsContent.addView(
                view, LinearLayout.LayoutParams(-1, ScreenUtils.getScreenHeight() / 4)
            )
        } else if (model.uApiPosition == -3) {// 加微信
            // Delegates to updateFollowWxLayout, which reuses one view instance.
            updateFollowWxLayout(binding)
        }
    }

    /**
     * 渲染底部广告列表
     */
    private fun updateRecyclerBanner(
        data: List<AdsListModel>,
        binding: FragmentMainHomeBinding,
        ordertype: () -> String
    ) {
        // Clearing first makes every call rebuild the whole list; it also detaches wxLayoutTemp,
        // which the -3 entry then adds back.
        binding.adsContent.removeAllViews()
        data.forEach {
            handlerAds(it, binding, ordertype)
        }
        // Heights are read right after the views are added, so they reflect the last layout pass;
        // the WeChat view's callback calls this again later.
        setVisibleHeight(binding)
    }

    /**
     * 设置底部布局高度
     */
    fun setVisibleHeight(binding: FragmentMainHomeBinding) {
        // The wanted height is ads plus card plus order bar, capped at 51% of the root height.
        // Example: root 2000 px gives a 1020 px cap; ads 900 + card 300 + bar 0 = 1200 exceeds it,
        // so the card shows 1020 and the scroll view gets the card view's current height minus
        // card and bar plus 12dp.
        var unfinishOrderLayoutH = unfinishOrderLayoutHeight()
        var height = binding.llAds.height + binding.clCard.height + unfinishOrderLayoutH
        DevLog.log(
            "LauncherRenderManager",
            "binding.clCard.height " + binding.clCard.height + " ScreenUtils.getScreenHeight()*0.57).toInt()" + (binding.root.height * 0.51).toInt() + " binding.llAds.height:" + binding.llAds.height
        )
        val maxHeight: Int = (binding.root.height * 0.51).toInt()
        if (height > maxHeight) {
            binding.mainBottomCardView.updateVisibleHeight(maxHeight)
            binding.scvBottom.layoutParams.height =
                binding.mainBottomCardView.height - unfinishOrderLayoutH - binding.clCard.height + SizeUtils.dp2px(12f)
        } else {
            binding.mainBottomCardView.updateVisibleHeight(height)
            binding.scvBottom.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.mainBottomCardView.setEnableMultistageScroller(true)

        // When clCard has no top margin, 12dp is taken off the minimum visible height; with the
        // 12dp margin from resetClCardMargin nothing is taken off. Example at 3x density: card 300
        // + bar 100 - 36 = 364 px.
        val topSapce = if ((binding.clCard.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?:0 == 0) {
            SizeUtils.dp2px(12f)
        } else {
            0
        }
        binding.mainBottomCardView.updateMiniVisibleHeight(binding.clCard.height + unfinishOrderLayoutH - topSapce)
    }

    /**
     * 给底部scrollview设置拖动事件
     */
    fun setScrollEvent(binding: FragmentMainHomeBinding) {
        binding.scvBottom.bindBottomCardLayout(binding.mainBottomCardView)
    }

    /**
     * 添加/更新加微信弹框
     */
    fun updateFollowWxLayout(binding: FragmentMainHomeBinding) {
        // When the view should not show, it is removed but kept in wxLayoutTemp for reuse.
        if (!WxFollowHandle.shouldShowFollowWechatView()) {
            wxLayoutTemp?.let { binding.adsContent.removeView(it) }
            return
        }
        if (wxLayoutTemp == null) {
            wxLayoutTemp = FollowWechatView(context)
        }
        // Adds the view at the end, full width and wrap-content height, only if it is not already
        // a child, so repeated calls never add it twice.
        if (binding.adsContent.indexOfChild(wxLayoutTemp) == -1) {
            binding.adsContent.addView(wxLayoutTemp, -1, -2)
        }
        // initialize runs on every call, and its callback recomputes the card heights once the
        // view's content changes.
        wxLayoutTemp?.initialize(FollowWechatScene.MainHome) {
            setVisibleHeight(binding)
        }
    }

    /**
     * 移除加微信的弹框
     */
    fun removeFollowWxLayout(binding: FragmentMainHomeBinding) {
        // The instance is kept, so a later updateFollowWxLayout adds the same view back.
        if (wxLayoutTemp != null) {
            binding.adsContent.removeView(wxLayoutTemp)
        }
    }
}
