/*
 * Drives the "mine" (personal center) page of the main screen: it wires the header, shortcut
 * tiles, settings list, reward menus, ad banners, entry rows and upgrade hints inside a
 * FragmentMainMineBinding. onCreate registers LiveData observers on the page view model (vm) and
 * the shared view model (shareVm), fills static views, attaches click routes and ends with
 * handleWxInfo and handleUpdate. onResume and onHiddenChanged repeat those two refreshes, and
 * onHiddenChanged also refetches the entry info. The one shared state is mineSettingsItem, created
 * in onCreate and read by every upgrade-hint helper. Red-dot and tip "already seen" flags live in
 * XlNewKv.
 */
package com.bellarix.user.view.new_homepage.strategys_mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.therouter.TheRouter
import com.sydavex.base.config.invoice
import com.sydavex.base.config.getInvoice
import com.sydavex.base.config.im
import com.sydavex.base.config.rideRule
import com.sydavex.base.config.cscHome
import com.sydavex.base.config.gotoCouponWeb
import com.sydavex.base.config.gotoFeedbackWeb
import com.sydavex.base.constant.enums.FollowWechatScene
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.sensor.sensorRedDotExpo
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.loadImageByResId
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.UpgradeTinToy
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.getAppVersionName
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.ActivityMenuRewardListModel
import com.bellarix.lib_common_base.model.MineEntryInfoModel
import com.bellarix.lib_common_base.model.MineEntryItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainMineBinding
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.widget.MineCommonSettingsItemList
import com.bellarix.module_order.widget.MineEntryItemView
import com.bellarix.user.view.BottomBannerViewHolder
import com.bellarix.user.view.SimplePageChangeListener
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.trackPersonalCenterClick
import com.bellarix.user.view.new_homepage.vm.MainMineVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * Main界面我的界面相关的策略
 */
class MineViewStrategy(private val delegate: IActivityFromFragment, private val vm: MainMineVM, private val shareVm: MainShareVM?) : IMainBaseStrategy() {
  /**
   * Set when the wallet tile is clicked; onResume then re-queries the max recharge coupon once and
   * clears the flag. The new value reaches the wallet tag through the rechargeMaxCoupon observer
   * and handleMaxCoupon.
   */
  private var updateWalletCoupon = false
  override fun handle(vararg data: Any?) {
  }

  /**
   * The "设置" row, kept so the upgrade helpers can toggle its red point and tip text. It stays null
   * until onCreate adds the row, so those helpers do nothing before that.
   */
  private var mineSettingsItem: MineCommonSettingsItemList.MineCommonSettingsItem? = null

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    // Without a binding nothing is wired, and the helpers that re-read the binding later also
    // return early.
    val binding = delegate.binding() as FragmentMainMineBinding? ?: return

    shareVm?.rechargeMaxCoupon?.observe(owner) {
      handleMaxCoupon()
    }

    shareVm?.slideBannerAdsLiveData?.observe(owner) {
      it ?: return@observe
      updateSlideBanner(it)
    }

    // A null ad, or a first ad with no content, falls back to the default background drawable.
    // Otherwise the content is loaded with that drawable as placeholder and treated as a GIF when
    // it contains ".gif". An exposure event is sent on each emission that loads an image.
    shareVm?.mineTopAds?.observe(owner) {
      if (it == null) {
        binding.ivMineTopAd.setImageResource(R.drawable.module_order_main_mine_bg)
        return@observe
      }
      val content = it.adsList.firstOrNull()
      if (content?.content.isNullOrEmpty()) {
        binding.ivMineTopAd.setImageResource(R.drawable.module_order_main_mine_bg)
        return@observe
      }
      binding.ivMineTopAd.loadImageByResId(
          content?.content, R.drawable.module_order_main_mine_bg,
          content?.content?.contains(".gif") ?: false
      )

      ADSensor.Builder()
          .putParams("ad_id", content?.adId)
          .putParams("ad_title", content?.name)
          .putParams("ad_position", "个人中心顶部广告位")
          .apply {
            shareVm.currentOrderFrom.value?.apply {
              putParams("order_type", type)
            }
          }
          .build("advertise_expo")
          .track()
    }

    shareVm?.loginState?.observe(owner) {
      binding.textView2.text = XLAccountManager.getInstance().loadUserInfo()?.phoneHidden ?: "未登陆"
    }

    binding.msgIcon.visibility = if (im()) View.VISIBLE else View.GONE
    binding.msgIcon.setOnClickListener {
      shareVm?.jumpMsgCenter?.postValue(true)
    }
    // Both unread observers pass the current value of both counters, so a change in either one
    // redraws the combined hint; a missing value counts as 0.
    shareVm?.inboxUnreadNum?.observe(owner) {
      binding.msgIcon.showMsgHint(shareVm?.imUnReadNum?.value ?: 0, shareVm?.inboxUnreadNum?.value ?: 0)
    }
    shareVm?.imUnReadNum?.observe(owner) {
      binding.msgIcon.showMsgHint(shareVm?.imUnReadNum?.value ?: 0, shareVm?.inboxUnreadNum?.value ?: 0)
    }
    binding.mOrderList.renderUi(R.drawable.module_order_ic_order_list, "我的行程")
    binding.mWallet.renderUi(R.drawable.module_order_ic_wallet, "我的钱包")
    binding.mCouponList.renderUi(R.drawable.module_order_ic_coupon_list, "优惠券")
    binding.mInvoice.renderUi(R.drawable.module_order_ic_invoice, "发票报销")
    // Initial phone text; the loginState observer above keeps it in step afterwards.
    binding.textView2.text = XLAccountManager.getInstance().loadUserInfo()?.phoneHidden ?: "未登陆"

    if (!invoice()) {
      setGone(binding.mInvoice)
    }

    binding.mineSettings.addItemByIconRes(R.drawable.ic_feedback_new, "意见反馈", click = {
      gotoFeedbackWeb(delegate.activity())
      trackPersonalCenterClick("意见反馈")
    })
    binding.mineSettings.addItemByIconRes(R.drawable.record_contact_customer_service_new, "客服中心", click = {
      trackPersonalCenterClick("联系客服")
      XlRouterProxy.newInstance("sydavex://webview/home")
        .put("title", ResUtil.getString(R.string.i18n_service_center))
        .put("url", cscHome())
        .navigation()
    })
    binding.mineSettings.addItemByIconRes(R.drawable.module_order_ic_car_hailing_rules_new, "用车规则", click = {
      XlRouterProxy.newInstance("sydavex://webview/home")
        .put("title", ResUtil.getString(R.string.i18n_car_hailing_rules))
        .put("url", rideRule())
        .navigation()
      trackPersonalCenterClick("用车规则")
    })
    // Added last with showLine = false. Its red point starts on until the "mine_item_settings"
    // flag has been stored, and clicking it stores the flag.
    mineSettingsItem = binding.mineSettings.addItemByIconRes(R.drawable.module_main_ic_setting_new, "设置", showLine = false).apply {
      showRedPoint(showActivityRewardRedDot("settings"))
      setOnClickListener {
        hideActivityRewardRedDot(this, "settings")
        TheRouter.build("sydavex://setting/home").navigation()
        trackPersonalCenterClick("设置")
      }
    }

    // Each emission adds its reward rows to the settings list through renderReward.
    vm.rewardMenu.observe(owner) {
      renderReward(it, binding)
    }

    // renderEntryInfo runs first because the guide check reads the entry row's visibility, which
    // renderEntryInfo sets.
    vm.mineEntryInfo.observe(owner) {
      renderEntryInfo(it, binding)
      showTaxiGoldGuidanceIfNeeded()
    }
    vm.fetchMineEntryInfo()

    binding.textView2.setOnClickListener {
      val activity = delegate.activity()
      if (activity != null && !XLAccountManager.getInstance().isLoggedIn) {
        XLUserManager.goToLogin(activity, false)
      }
    }

    binding.mOrderList.setOnClickListener {
      TheRouter.build("sydavex://order/list").navigation()
      trackPersonalCenterClick("我的行程")
    }
    binding.mWallet.setOnClickListener {
      TheRouter.build("sydavex://order/myWallet")
          .withBoolean("isDegradationOldVersion", shareVm?.rechargeMaxCoupon?.value?.isDegradationOldVersion == true)
          .navigation()
      trackPersonalCenterClick("我的钱包")
      updateWalletCoupon = true
    }

    binding.mCouponList.setOnClickListener {
      gotoCouponWeb(delegate.activity())
      trackPersonalCenterClick("优惠券")
    }

    binding.mInvoice.setOnClickListener {
      XlRouterProxy.newInstance("sydavex://webview/home")
        .put("url", getInvoice())
        .put("title", ResUtil.getString(R.string.i18n_invoice))
        .navigation()
      trackPersonalCenterClick("发票报销")
    }
    // These read mineSettingsItem, so they must stay after the settings row is created above.
    handleWxInfo()
    handleUpdate()
  }

  private fun renderReward(rewardList: ActivityMenuRewardListModel?, binding: FragmentMainMineBinding) {
    // Walks from the last reward to the first, adding each with index = 0. For menuList [A, B, C],
    // C is added first and A last. An empty list gives the range -1 downTo 0, which runs no times.
    // A null list gives 0 downTo 0, whose single get returns null through the safe call, so
    // nothing is added.
    for( index in (rewardList?.menuList?.size?.minus(1)?:0) downTo 0){
      rewardList?.menuList?.get(index)?.let { reward ->
        var temp: MineCommonSettingsItemList.MineCommonSettingsItem? = null
        // temp is declared before the call so the click lambda can reach the row being created and
        // clear its red dot, keyed by the menu name.
        temp = binding.mineSettings.addItemByUrl(reward.icon, reward.menuName, click = {
          hideActivityRewardRedDot(temp, reward.menuName)
          trackPersonalCenterClick(reward.menuName)
          XlRouterProxy.newInstance("sydavex://webview/home")
            .put("title", reward.menuName)
            .put("url", reward.url)
            .navigation()
        }, index = 0).apply{
          showRedPoint(showActivityRewardRedDot(reward.menuName))
        }
      }
    }
  }

  /**
   * Position 0 of entryList is taken as the taxi-gold entry and position 1 as the cash entry;
   * further entries are ignored. If both are missing the whole row is hidden, which also stops the
   * taxi-gold guide.
   */
  private fun renderEntryInfo(entryInfo: MineEntryInfoModel?, binding: FragmentMainMineBinding) {
    val entryArray = entryInfo?.entryList ?: arrayListOf()
    val gold = entryArray.getOrNull(0)
    val cash = entryArray.getOrNull(1)
    if (gold == null && cash == null) {
      // 两个都要隐藏
      setGone(binding.llEntryList)
      return
    }
    setVisible(binding.llEntryList)
    if (gold != null) {
      // 展示打车金
      setVisible(binding.entryTaxiGold)
      renderEntryItem(binding.entryTaxiGold, gold) {
        // An entry with an empty jumpUrl still gets a click listener, but the click does nothing.
        if (gold.jumpUrl.isNotEmpty())
          XlRouterProxy.newInstance("sydavex://webview/home")
              .put("url", gold.jumpUrl)
              .put("title", gold.title.ifEmpty { "打车金" })
              .navigation()
      }
    } else {
      setGone(binding.entryTaxiGold)
    }
    if (cash != null) {
      // 展示现金奖
      setVisible(binding.entryCashReward)
      renderEntryItem(binding.entryCashReward, cash) {
        if (cash.jumpUrl.isNotEmpty())
          XlRouterProxy.newInstance("sydavex://webview/home")
              .put("url", cash.jumpUrl)
              .put("title", cash.title.ifEmpty { "现金奖" })
              .navigation()
      }
    } else {
      // 隐藏
      setGone(binding.entryCashReward)
    }

  }
  private fun renderEntryItem(entryView: MineEntryItemView, entry: MineEntryItem, onClick: () -> Unit) {
    // Only a positive amount is formatted through fen2YuanPrice; zero or a negative amount shows
    // an empty string.
    val amount = if (entry.amount > 0) fen2YuanPrice("${entry.amount}") else ""
    // An empty title falls back on entryType: 1 gives "打车金", 2 gives "现金奖", and any other type an
    // empty title.
    val title = entry.title.ifEmpty {
      when (entry.entryType) {
        1 -> {
          "打车金"
        }

        2 -> {
          "现金奖"
        }

        else -> {
          ""
        }
      }
    }
    // A non-empty icon string is loaded with the wallet drawable as fallback; otherwise the wallet
    // drawable is used directly.
    if (entry.icon.isNotEmpty()) {
      entryView.renderUi(entry.icon, title, amount, entry.tagText, R.drawable.module_order_ic_wallet)
    } else {
      entryView.renderUi(R.drawable.module_order_ic_wallet, title, amount, entry.tagText)
    }
    entryView.setOnClickListener { onClick.invoke() }
  }
  /**
   * A "weak" upgrade may light the settings red point. For a logged-in user, a red point that is
   * currently shown sends an exposure event with the upgrade type, or "" when no version info
   * exists.
   */
  private fun handleUpdate() {
    if (UpgradeJudge.hasNewVersion.value == true && UpgradeJudge.appVersionInfo?.upgradeType == "weak") {
      showDrawerLayoutWeakUpdateRedDot()
    }
    if(XLAccountManager.getInstance().isLoggedIn){
      if(mineSettingsItem?.redPointIsShow() == true){
        val type = UpgradeJudge.appVersionInfo?.upgradeType ?: ""
        sensorRedDotExpo(type, "个人中心")
      }
    }
  }

  override val phase: MainPhase get(): MainPhase {
    return MainPhase.INIT
  }

  /**
   * handleUpdate runs on every resume, so the red-dot exposure event can be sent more than once
   * per session.
   */
  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    if (updateWalletCoupon) {
      shareVm?.rechargeQueryMaxCoupon()
      updateWalletCoupon = false
    }
    handleUpdate()
  }

  /**
   * 页面再次可见，需要更新信息
   */
  fun onHiddenChanged(hidden: Boolean) {
    // Only a page that becomes visible is refreshed; hiding it does nothing.
    if (!hidden) {
      handleWxInfo()
      handleUpdate()
      vm.fetchMineEntryInfo()
    }
  }

  private fun handleWxInfo() {
    val binding = delegate.binding() as FragmentMainMineBinding? ?: return

    // The callback decides which of two views shows. When the follow-WeChat view shows, the
    // upgrade banner (linearLayoutCompat3) is hidden and a "normal" upgrade moves to the settings
    // tip. Otherwise the follow view is hidden and handleUpdateTips decides about the banner.
    binding.followWechatView.initialize(FollowWechatScene.MainMine) {
      if (it) {
        setVisible(binding.followWechatView)
        setGone(binding.linearLayoutCompat3)
        if (UpgradeJudge.hasNewVersion.value == true && UpgradeJudge.appVersionInfo?.upgradeType == "normal") {
          mineSettingsItem?.showTips("发现新版本")
        }
      } else {
        setGone(binding.followWechatView)
        handleUpdateTips()
      }
    }
    if (UpgradeJudge.hasNewVersion.value == true && UpgradeJudge.appVersionInfo?.upgradeType == "weak") {
      showDrawerLayoutWeakUpdateRedDot()
    }
  }

  private fun handleUpdateTips() {
    val binding = delegate.binding() as FragmentMainMineBinding? ?: return
    val activity = delegate.activity() ?: return
    if (UpgradeJudge.hasNewVersion.value == true && UpgradeJudge.appVersionInfo?.upgradeType == "normal") {
      mineSettingsItem?.showTips("发现新版本")
    }
    // Once the banner's button has been clicked for this app/new-version pair, the banner stays
    // hidden. Otherwise a "normal" upgrade shows the banner and clears the settings tip, so the
    // message appears in one place only.
    isClickDrawerLayoutNormalUpdateTips { isShow ->
      if (isShow) {
        setGone(binding.linearLayoutCompat3)
      } else {
        if (UpgradeJudge.hasNewVersion.value == true && UpgradeJudge.appVersionInfo?.upgradeType == "normal") {
          setVisible(binding.linearLayoutCompat3)
          binding.textView3.text = "发现新版本，升级后享受稳定、快速的用车体验！"
          binding.textView1.text = "立即升级"
          // Clicking stores the per-version flag, opens the upgrade dialog only when version info
          // exists, hides the banner and moves the message back to the settings tip.
          binding.textView1.setOnClickListener {
            clickDrawerLayoutNormalUpdateTips()
            UpgradeJudge.appVersionInfo?.apply {
              UpgradeTinToy.create().showUpgradeDialog(activity)
            }
            setGone(binding.linearLayoutCompat3)
            mineSettingsItem?.showTips("发现新版本")
          }
          mineSettingsItem?.showTips("")
        } else {
          setGone(binding.linearLayoutCompat3)
        }
      }
    }


  }

  /**
   * The red dot shows until "mine_item_" + key has been stored as true. Reward rows use their menu
   * name as key, and the settings row uses "settings".
   */
  private fun showActivityRewardRedDot(key: String): Boolean {
    return !XlNewKv.getBooleanCommon("mine_item_" + key)
  }

  private fun hideActivityRewardRedDot(item: MineCommonSettingsItemList.MineCommonSettingsItem?, key: String) {
    item?.apply {
      showRedPoint(!XlNewKv.putCommon("mine_item_" + key, true))
    }
  }

  /**
   * The flag key joins the installed version name and the offered version. For example, "1.2.0"
   * and "1.3.0" give "has_shown_red_dot_drawer_1.2.0_1.3.0". A null offered version ends the key
   * with "null". When the flag is set, both the tip and the red point are cleared.
   */
  private fun showDrawerLayoutWeakUpdateRedDot() {
    val activity = delegate.activity() ?: return
    if (XlNewKv.getBooleanCommon("has_shown_red_dot_drawer_" + activity.getAppVersionName() + "_" + UpgradeJudge.appVersionInfo?.version)) {
      // 展示过了
      mineSettingsItem?.showTips("")
      mineSettingsItem?.showRedPoint(false)
      return
    }
    mineSettingsItem?.showRedPoint(true)
  }

  /**
   * Without an activity the callback is never called, so the banner keeps its current visibility.
   */
  private fun isClickDrawerLayoutNormalUpdateTips(isShow: (isShow: Boolean) -> Unit) {
    val activity = delegate.activity() ?: return
    isShow(XlNewKv.getBooleanCommon("has_show_normal_update_tips_drawer_" + activity.getAppVersionName() + "_" + UpgradeJudge.appVersionInfo?.version))
  }

  /**
   * Uses the same per-version key format as the read above, so a newly offered version shows the
   * banner again.
   */
  private fun clickDrawerLayoutNormalUpdateTips() {
    val activity = delegate.activity() ?: return
    XlNewKv.putCommon("has_show_normal_update_tips_drawer_" + activity.getAppVersionName() + "_" + UpgradeJudge.appVersionInfo?.version, true)
  }

  /**
   * The wallet tag shows "赠…元" only for a non-degraded coupon with a positive value. A null
   * coupon, a degraded version or a value of zero or less all clear the tag.
   */
  private fun handleMaxCoupon() {
    val binding = delegate.binding() as FragmentMainMineBinding? ?: return
    shareVm?.rechargeMaxCoupon?.value?.let {
      if (!it.isDegradationOldVersion) {
        if (it.maxRechargeCouponValue > 0) {
          binding.mWallet.setTagText("赠${fen2YuanPrice(it.maxRechargeCouponValue)}元")
        } else {
          binding.mWallet.setTagText("")
        }
      } else {
        binding.mWallet.setTagText("")
      }
    } ?: run {
      binding.mWallet.setTagText("")
    }
  }

  private fun updateSlideBanner(model: AdsListModel) {
    val binding = delegate.binding() as FragmentMainMineBinding? ?: return
    binding.banner.apply {
      // An empty list makes the banner INVISIBLE, which keeps its space. It then returns before
      // any listener is attached.
      if (model.adsList.isEmpty()) {
        visibility = View.INVISIBLE
      } else {
        visibility = View.VISIBLE
      }
      if (model.adsList.isEmpty()) return@apply
      // Maps each adId to "not yet reported"; duplicate adIds collapse into one key. Each ad is
      // therefore reported at most once per model update, and only while the fragment is not
      // hidden.
      val sensor = model.adsList.map { Pair(it.adId, false) }.toMap().toMutableMap()

      setBannerPageClickListener { _, position ->
        model.adsList[position]?.let {
          handleAdsListClick(it)
        }
      }
      addPageChangeListener(object : SimplePageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
          super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
          // The bound check uses the full list, while at most three pages are set below.
          if (position < model.adsList.size) {
            if (sensor[model.adsList[position].adId] == false) {
              if (!delegate.fragment().isHidden) {
                sensor[model.adsList[position].adId] = true
                ADSensor.Builder()
                    .putParams("ad_id", model.adsList[position].adId.toString())
                    .putParams("ad_title", model.adsList[position].name)
                    .putParams("ad_position", "个人中心banner广告位")
                    .apply {
                      shareVm?.currentOrderFrom?.value?.apply {
                        putParams("order_type", type)
                      }
                    }
                    .build("advertise_expo")
                    .track()
              }
            }
          }
        }

        override fun onPageScrollStateChanged(state: Int) {
          super.onPageScrollStateChanged(state)
        }

      })

      // Pages are set in a posted runnable, after the listeners above. More than three ads are cut
      // to the first three; for example, five ads show pages 0–2. A single ad disables the
      // indicator and looping and is never started.
      post {
        setPages(if (model.adsList.size > 3) model.adsList.subList(0, 3) else model.adsList) {
          object : BottomBannerViewHolder(0F) {
            override val imgResHolder: Int
              get() = R.drawable.module_order_slide_banner_img_holder
          }
        }
        if (model.adsList.size == 1) {
          setIndicatorVisible(false)
          setCanLoop(false)
        } else {
          setIndicatorVisible(true)
          setCanLoop(true)
          start()
        }
      }
    }
  }

  private fun handleAdsListClick(ads: Ads?) {
    val actionType = ads?.actionType ?: 0
    DevLog.log("MainActivity", "actionType == $actionType url == ${ads?.actionLink}")
    // The click is tracked even when no navigation follows. A null name is sent as the text
    // "null".
    ADSensor.Builder()
        .putParams("ad_id", ads?.adId?.toString() ?: "")
        .putParams("ad_title", ads?.name.toString())
        .putParams("ad_position", "个人中心banner广告位")
        .apply {
          shareVm?.currentOrderFrom?.value?.apply {
            putParams("order_type", type)
          }
        }
        .build("advertise_click")
        .track()
    // An actionType of 0, which is also what a null ad yields, only records the click.
    if (actionType == 0) return
    val activity = delegate.activity() ?: return

    XlUriManager.openUri(
        uri = ads?.actionLink, context = activity,
        wxLinkId = ads?.wxLinkId ?: ""
    )
  }

  private fun showTaxiGoldGuidanceIfNeeded() {
    val binding = delegate.binding() as FragmentMainMineBinding? ?: return
    val item = binding.entryTaxiGold
    // The guide shows at most once, and only when the entry row is visible and the A/B check hits.
    // The flag is written only from the listener's onShown callback, so the guide comes back until
    // that callback fires.
    if(XlNewKv.getBooleanCommon("taxi_gold_guidance")){
      return
    }
    if(binding.llEntryList.visibility == View.GONE){
      return
    }

    if (AbTestCommonManager.hitGiveAmtExpire()) {
      // guide is a var captured by the component's click, so that click dismisses the same guide
      // once it has been created.
      var guide: Guide?= null
      // Creation and show are posted on the target view and return quietly if the activity is gone
      // by then.
      item.post {
        val activity = delegate.activity() ?: return@post
        guide = GuideBuilder()
            .setTargetView(item)
            .setAlpha(179)
            .setHighTargetPadding(0)
            .setHighTargetCorner(SizeUtils.dp2px(16F))
            .addComponent(GuideComponent{
              guide?.dismiss()
            })
            .setOutsideTouchable(false)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener{
              override fun onShown() {
                XlNewKv.putCommon("taxi_gold_guidance", true)
              }

              override fun onDismiss() {

              }
            }).createGuide()

        guide?.show(activity)
      }
    }
  }

  /**
   * Supplies the guide's overlay view, inflated from mine_price_guide. Its button runs onClick,
   * which dismisses the guide. The fixed anchor, position and offset values are handed to the
   * guideview library for placement.
   */
  private class GuideComponent(val onClick:()->Unit) : Component {

    override fun getView(inflater: LayoutInflater): View {
      val root = inflater.inflate(R.layout.mine_price_guide, null, false)
      root.findViewById<ImageView>(R.id.mine_guidance_btn).setOnClickListener {
        onClick()
      }
      return root
    }

    override fun getAnchor(): Int {
      return 2
    }

    override fun getFitPosition(): Int {
      return 48
    }

    override fun getXOffset(): Int {
      return 170
    }

    override fun getYOffset(): Int {
      return -10
    }
  }
}

// The binding names these views by their generated field names; the strategy reads them by id.
private val FragmentMainMineBinding.ivMineTopAd get() = imageView1
private val FragmentMainMineBinding.mOrderList get() = businessItem3
private val FragmentMainMineBinding.mWallet get() = businessItem4
private val FragmentMainMineBinding.mCouponList get() = businessItem1
private val FragmentMainMineBinding.mInvoice get() = businessItem2
private val FragmentMainMineBinding.mineSettings get() = settingsItemList
private val FragmentMainMineBinding.llEntryList get() = linearLayoutCompat2
/**
 * The taxi-gold row maps to mineEntryItem2 and the cash row to mineEntryItem1; swapping them would
 * show each entry in the other's slot.
 */
private val FragmentMainMineBinding.entryTaxiGold get() = mineEntryItem2
private val FragmentMainMineBinding.entryCashReward get() = mineEntryItem1
