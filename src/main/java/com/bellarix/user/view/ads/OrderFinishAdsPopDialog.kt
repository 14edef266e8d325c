/*
 * Shows a pop-up dialog, 80% of the display width, holding a banner of up to five ads, all built
 * in the constructor through initView. Tapping a page records an advertise_click event tagged with
 * orderFrom, opens the ad's link unless its action type is 0, and dismisses the dialog; the close
 * button also dismisses. Unlike AdsPopDialog, it has no update method or completion callback, and
 * its onStart and onStop only call the base class, so the banner is not started or stopped with
 * the dialog.
 */
package com.bellarix.user.view.ads

import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.zenverex.banner.HLLBannerView
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.uri.XlUriManager
import com.sydavex.util.DevLog
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.BaseGrayThemeDialog
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.user.view.BottomBannerViewHolder

/**
 * 订单完结页弹窗广告
 * @param orderFrom 进入当前dialog的方法
 */
class OrderFinishAdsPopDialog(
    context: Context,
    model: AdsListModel,
    val orderFrom : String
) : BaseGrayThemeDialog(context){

    private val TAG = "OrderFinishAdsPopDialog"

    init {
        initView(context, model)
    }

    private fun initView(context: Context, model: AdsListModel) {
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.dialog_ads_pop)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val wm = it.attributes
            wm.width = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width * 0.8).toInt()
            it.attributes = wm
        }

        DevLog.log(TAG, "initData")

        // A missing view yields null, and every banner call below is then skipped through the safe
        // calls.
        val adsPopBanner = findViewById(R.id.ads_pop_banner) as HLLBannerView<Ads>?
        val btnClose = findViewById(R.id.btn_close) as ImageView?

        adsPopBanner?.setBannerPageClickListener { view, position ->
            DevLog.log("ads position == $position")
            handleAdsListClick(model.adsList[position])
            // handleAdsListClick returns early for action type 0, so this dismiss is what closes
            // the dialog after any page click.
            dismiss()
        }

        // Looping and the indicator are turned on, and the banner started, only when there are two
        // or more ads.
        if (model.adsList.size <= 1) {
            adsPopBanner?.setCanLoop(false)
            adsPopBanner?.setIndicatorVisible(false)
        } else {
            adsPopBanner?.setCanLoop(true)
            adsPopBanner?.setIndicatorVisible(true)
            adsPopBanner?.start()
        }

        // at most five ads are shown
        adsPopBanner?.setPages(
            if (model.adsList.size > 5) {
                model.adsList.subList(
                    0,
                    5
                )
            } else model.adsList
        ) {
            BottomBannerViewHolder()
        }

        btnClose?.setOnClickListener {
            dismiss()
        }
    }

    private fun handleAdsListClick(adsInfo: Ads?, ) {
        // A null ad counts as action type 0, so it is tracked with an empty id and title and
        // nothing is opened.
        val actionType = adsInfo?.actionType ?: 0
        DevLog.log(TAG, "actionType == $actionType url == ${adsInfo?.actionLink}")

        ADSensor.Builder()
            .putParams("ad_id", adsInfo?.adId?.toString() ?: "")
            .putParams("ad_title", adsInfo?.name ?: "")
            .putParams("ad_position", "行程结束弹窗广告")
            .putParams("order_type", orderFrom)
            .build("advertise_click")
            .track()

        // action type 0 means the ad has no target
        if (actionType == 0) {
            return
        }

        XlUriManager.openUri(
            adsInfo?.actionLink,
            context,
            wxLinkId = adsInfo?.wxLinkId ?: ""
        );

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

}
