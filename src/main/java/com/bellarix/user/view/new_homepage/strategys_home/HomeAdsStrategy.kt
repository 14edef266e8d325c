/*
 * Shows a floating advertisement image on the home screen and records its exposure and click
 * events. When the strategy is created, it observes the shared view model's floating-ball ad list,
 * and each non-null list rebuilds the ball from its first ad. An empty list hides the ball.
 * Otherwise the ball is shown only when the ad's content image URL is non-blank; it is then
 * aligned vertically with the new-user discount panel, loaded, and an exposure event is tracked. A
 * tap opens the ad link with an extra query parameter unless the action type is 0, and then tracks
 * a click event.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.util.DevLog
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM

class HomeAdsStrategy(private val delegate: IActivityFromFragment, private val vm: MainHomeVM,
val shareVM: MainShareVM?,
): IMainBaseStrategy() {

    /**
     * Runs in the INIT phase, and handle does nothing, so all work is driven by the lifecycle
     * observer set up in onCreate.
     */
    override val phase: MainPhase get() = MainPhase.INIT

    override fun handle(vararg data: Any?) {
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The subscription is tied to the owner's lifecycle; a null shareVM means the ball is
        // never set up.
        shareVM?.floatingBallAdsList?.observe(owner){
            it?.run {
                initFloatingBall(this){
                    // The order type is read lazily, so each event records the tab current when
                    // the tap or load happens, not when the list arrived.
                    shareVM.getCurrFromTabType()
                }
            }
        }
    }

    private fun initFloatingBall(model: AdsListModel, orderType: () -> String) {
        // Returns silently when the delegate's binding is not a home binding.
        val bd = delegate.binding() as FragmentMainHomeBinding? ?: return
        if (model.adsList.isEmpty()) {
            DevLog.log(this::initFloatingBall.name, "initFloatingBall isEmpty")
            bd.ivFloatingBall.setGone()
            return
        }
        // Only the first ad is used; any later entries are ignored.
        val ads = model.adsList.first()
        bd.ivFloatingBall.setOnClickListener {
            // A non-empty link gets ball_from=1 appended; a null or empty link passes through
            // unchanged and becomes "" at openUri.
            val url = if (ads.actionLink.isNullOrEmpty()) ads.actionLink
            else UrlParamsUtils.addParamsToUrl(ads.actionLink, mapOf("ball_from" to "1"))
            offline( "actionType == ${ads.actionType} url == ${url}")
            // actionType 0: the ball has no click action
            if (ads.actionType == 0) {
                return@setOnClickListener
            }
            // The click is tracked only after the URI is opened, so taps on actionType 0 produce
            // no event.
            XlUriManager.openUri(
                uri = url ?: "",
                wxLinkId = ads.wxLinkId
            )
            ADSensor.Builder()
                .putParams("ad_id", ads.adId.toString())
                .putParams("ad_title", ads.name)
                .putParams("order_type", orderType.invoke())
                .putParams("ad_position", "首页悬浮球")
                .putParams(
                    "is_login",
                    if (!XLAccountManager.getInstance().isLoggedIn) "0" else "1"
                )
                .putParams("city_id", LocalCommonRepository.getSelectedCity()?.cityId ?: 0)
                .putParams("platform_type", "XL_ANDROID")
                .build("advertise_click").track()
        }
        // Visibility depends on the image content URL, not on the action link.
        val url = model.adsList.firstOrNull()?.content
        bd.ivFloatingBall.visibility = if (url.isNullOrBlank()) View.GONE else View.VISIBLE
        val editFare = bd.vsNewUserDiscount.root
        // Example: with the discount panel visible and shifted down 120px, the ball also shifts
        // 120px; otherwise the offset is reset to 0 so a stale value from an earlier list does not
        // remain.
        if (editFare?.visibility == View.VISIBLE && editFare.translationY > 0) {
            bd.ivFloatingBall.translationY = editFare.translationY
        } else {
            bd.ivFloatingBall.translationY = 0f
        }
        DevLog.log(this::initFloatingBall.name, "initFloatingBall visible ${url.isNullOrBlank()}")

        if (!url.isNullOrBlank()) {
            try {
                // The image is treated as a GIF when ".gif" appears anywhere in the URL, such as
                // ".../ball.gif?x=1".
                bd.ivFloatingBall.loadImageWithDrawable(
                    model = url,
                    isGif = url.contains(".gif")
                )
                if (model.adsList.isNotEmpty()) {
                    // An exposure event is tracked on every list emission that shows an image, so
                    // repeated emissions produce repeated events.
                    ADSensor.Builder()
                        .putParams("ad_id", ads.adId.toString())
                        .putParams("ad_title", ads.name)
                        .putParams("ad_position", "首页悬浮球")
                        .putParams("order_type", orderType.invoke())
                        .putParams(
                            "is_login",
                            if (XLAccountManager.getInstance().isLoggedIn)
                                "1" else "0"
                        )
                        .putParams(
                            "city_id",
                            LocalCommonRepository.getSelectedCity()?.cityId ?: 0
                        )
                        .putParams("platform_type", "XL_ANDROID")
                        .build("advertise_expo")
                        .track()
                }
            } catch (e: Exception) {
                DevLog.log("ex:" + LauncherActivity::class.simpleName + ".updateAddressBar()" + "|" + e.message + "|url is " + url)
            }
        }
    }
}
