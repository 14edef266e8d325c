/*
 * Shows a pop-up dialog, 80% of the display width, holding a banner of up to five ads from an
 * AdsListModel. The constructor runs initView, which sets up the window, finds the banner and
 * close button, and passes the model to update. update wires page clicks, then fills and starts
 * the banner. A tapped page records an advertise_click event with the order type, opens the ad's
 * link when it has one, then dismisses. Any dismissal runs the listener given to
 * setCompleteListener, and onStart and onStop restart and stop the banner.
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
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.BottomBannerViewHolder

class AdsPopDialog(
    context: Context,
    model: AdsListModel,
    val cityId: String,
    val orderType: String
) : BaseGrayThemeDialog(context){

    companion object {
        /**
         * Shared by every instance; in this class it is only read, in a log line of update.
         */
        var lastCityId = ""
    }

    private var adsPopBanner: HLLBannerView<Ads>? = null

    /**
     * Called from the dismiss listener installed in initView, so it runs once per dismissal,
     * whether the close button or an ad click caused it.
     */
    private var completeListener: (() -> Unit)? = null

    init {
        initView(context, model, orderType)
    }

    fun setCompleteListener(complete: (() -> Unit)) {
        completeListener = complete
    }

    private fun initView(context: Context, model: AdsListModel, orderType: String) {
        window?.let {
            // requestFeature has to come before setContentView, since the window rejects feature
            // requests once content is added.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(R.layout.dialog_ads_pop)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val wm = it.attributes
            // Example: on a display 1080 pixels wide the dialog is 864 pixels wide.
            wm.width = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.width * 0.8).toInt()
            it.attributes = wm
        }

        try {
            // A failed lookup or cast is only logged; adsPopBanner stays null and every later
            // banner call is skipped through the safe calls.
            adsPopBanner = findViewById(R.id.ads_pop_banner) as HLLBannerView<Ads>?
        } catch (e: Exception) {
            XLSensors.logger().printer().d("AdsPopDialog", "${e.localizedMessage}")
        }

        val btnClose = findViewById(R.id.btn_close) as ImageView?

        update(model, orderType)
        btnClose?.setOnClickListener {
            dismiss()
        }

        setOnDismissListener {
            completeListener?.invoke()
        }
    }

    fun update(model: AdsListModel, orderType: String) {
        adsPopBanner?.setBannerPageClickListener { view, position ->
            DevLog.log("ads position == $position")
            // position indexes the full list; since at most five pages are shown, it stays within
            // the first five entries.
            handleAdsListClick(model.adsList[position], orderType)
        }
        XLSensors.logger().printer().d("AdsPopDialog", "update lastCityId = $lastCityId,city = $cityId")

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

        // The whole list size decides this, so a single ad neither loops nor shows an indicator,
        // while seven ads loop just as five do.
        adsPopBanner?.setCanLoop(model.adsList.size > 1)
        adsPopBanner?.setIndicatorVisible(model.adsList.size > 1)
        adsPopBanner?.start()
    }

    private fun handleAdsListClick(adsInfo: Ads?, orderType: String) {
        ADSensor.Builder()
            .putParams("ad_id", adsInfo?.adId.toString())
            .putParams("ad_title", adsInfo?.name.toString())
            .putParams("ad_position", "首页弹窗广告")
            .putParams("order_type", orderType)
            .build("advertise_click")
            .track()

        // A null or blank link skips navigation, but the click is still tracked and the dialog
        // still closes.
        if (!adsInfo?.actionLink.isNullOrBlank()) {
            XlUriManager.openUri(
                adsInfo?.actionLink,
                context,
                wxLinkId = adsInfo?.wxLinkId ?: ""
            );
        }

        this.dismiss()
    }

    override fun onStop() {
        super.onStop()
        adsPopBanner?.stop()
    }

    override fun onStart() {
        super.onStart()
        adsPopBanner?.start()
    }

}
