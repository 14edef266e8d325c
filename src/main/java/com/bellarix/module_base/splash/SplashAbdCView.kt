/*
 * Splash ad view that shows a cached ad image, then counts down one second at a time before
 * handing control back to the host. renderSplashAds reads the "splashData" JSON from storage into
 * the ad fields, then looks up the image path stored under "Splash_" plus the ad id. It calls end
 * whenever the data, the path, the file or the image is missing. On a successful load it shows the
 * image, the skip text and, when there is a link, a looping animation, reports an exposure and
 * starts CountDownHandle. The handler counts currTime down and calls countDownFinish at zero, and
 * tapping skip stops it early. Taps on the image or button report a click and open actionLink.
 */
package com.bellarix.module_base.splash

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sydavex.base.R
import com.sydavex.base.sensor.ADSensor
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.util.DevLog
import com.sydavex.util.FastClickHelper
import com.sydavex.util.XlNewKv
import com.bellarix.sensors.core.XLSensors
import java.io.File

class SplashAbdCView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val ivAd: ImageView
    private val btn: LottieAnimationView
    private val tvCountDown: TextView
    /**
     * Set to true by clickAd and never reset in this class.
     */
    var isClickAd = false

    //广告跳转的链接
    var actionLink: String? = null
    /**
     * A value of 0 turns off ad clicks; null leaves them on.
     */
    var actionType: Int? = null

    //跳转结束的回调,可传null
    var countDownFinish: ((time: Int) -> Unit)? = null

    //默认倒计时时间为3s
    var currTime = 3
    /**
     * Bound to the main looper because its ticks update tvCountDown.
     */
    var handle = CountDownHandle(Looper.getMainLooper())
    var name: String? = ""
    var adid: String? = ""
    var wxLinkId: String? = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.splash_ad_layout, this)
        ivAd = findViewById(R.id.ivAd)
        btn = findViewById(R.id.btn)
        tvCountDown = findViewById(R.id.tvCountdown)
        tvCountDown.setOnClickListener {
            DevLog.log(
                "SplashActivity",
                "点击跳过时间 ${System.currentTimeMillis()}"
            )
            XLStartupTrace.clickSkipAd()
            // Removes every pending tick, so the countdown cannot also call countDownFinish later;
            // the callback gets the seconds that were left, e.g. 2 if skip is tapped after one
            // tick.
            handle.removeCallbacksAndMessages(null)
            countDownFinish?.invoke(currTime)
            clickSensor(adid ?: "", name ?: "", "跳过")
        }

        btn.setOnClickListener {
            clickAd("点击跳转详情页")
        }
        ivAd.setOnClickListener {
            clickAd("开屏资源位")
        }
    }

    private fun clickAd(moduleName: String) {
        // Repeated taps within the helper's fast-click window are ignored before any event is
        // reported.
        if (FastClickHelper.getInstance().isFastClick(this)) return
        // actionType 为 0 时广告不可点击
        if (actionType != null && actionType == 0) {
            return
        }
        isClickAd = true
        clickSensor(adid ?: "", name ?: "", moduleName)
        XLStartupTrace.clickAdDetail()
        // A null link is passed as an empty string.
        XlUriManager.openUri(actionLink.orEmpty(), wxLinkId = wxLinkId ?: "")
    }

    fun loadSplashAd(end: () -> Unit) {
        renderSplashAds(ivAd, end)
    }

    fun setCountDownFinishCallBack(countDownFinish: ((time: Int) -> Unit)?) {
        this.countDownFinish = countDownFinish
    }


    /**
     * end is called only on failure paths; after a successful image load, completion arrives
     * through countDownFinish instead.
     */
    private fun renderSplashAds(image: ImageView?, end: () -> Unit) {

        val time = System.currentTimeMillis()
        val jsonDatas: String? = XlNewKv.getStringEnv("splashData", "")
        DevLog.log("SplashAdsView", "cache path splash" + jsonDatas + " ")
        XLSensors.logger().debugLogger()
            .d("SplashAdsView", "闪屏广告缓存 数据 " + jsonDatas + " ")
        if (TextUtils.isEmpty(jsonDatas)) {
            end.invoke()
            return
        }
        val data = Gson().fromJson(jsonDatas, JsonObject::class.java)
        val jsonName = data.get("name")
        name = jsonName?.asString

        actionLink = data.get("actionLink")?.asString
        actionType = data.get("actionType")?.asInt
        adid = data.get("adId")?.asString
        wxLinkId = data.get("wxLinkId")?.asString
        DevLog.log("SplashAdsManager", "cache path ads" + data + " ")
        // Concatenating a null adid gives the key "Splash_null", which normally has no stored
        // path, so end is called.
        val filePath = XlNewKv.getStringEnv("Splash_" + adid, "") ?: ""
        DevLog.log("SplashAdsManager", "cache path filePath：$filePath ")
        XLSensors.logger().debugLogger()
            .d("SplashAdsView", "闪屏广告 缓存图片数据文件路径 " + filePath + " ")
        if (TextUtils.isEmpty(filePath)) {
            end.invoke()
            return
        }
        if (File(filePath).exists()) {
            DevLog.log("SplashAdsManager", "获取缓存信息花费时间：${System.currentTimeMillis() - time} ")
            image?.let {
                it.loadImageWithDrawable(filePath,
                    listener = object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On a failed load the ad is abandoned and the button is hidden.
                            end.invoke()
                            btn.visibility = GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true tells Glide the drawable was handled, so the image is
                            // set by hand here.
                            if (resource != null) {
                                image.setImageDrawable(resource)
                                // The click-hint animation is shown only when there is a link to
                                // open.
                                if (!TextUtils.isEmpty(actionLink)) {
                                    btn.visibility = VISIBLE
                                    btn.repeatCount = LottieDrawable.INFINITE
                                    btn.playAnimation()
                                }
                                expoSensor(adid ?: "", name ?: "")
                                tvCountDown.visibility = VISIBLE
                                // The first tick comes one second later; starting from 3, the
                                // label reads 2s, 1s and 0s, and the finish callback runs after
                                // about three seconds.
                                handle.sendEmptyMessageDelayed(
                                    10000,
                                    1000L
                                )
                                DevLog.log(
                                    "SplashAdsManager",
                                    "图片加载完成时间：${System.currentTimeMillis() - time} "
                                )
                                return true
                            } else {
                                end.invoke()
                                return false
                            }
                        }
                    })
            }
        } else {
            end.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending ticks so the countdown stops once the view leaves the window.
        handle.removeCallbacksAndMessages(null)
    }

    // 每秒刷新一次倒计时，归零时回调 countDownFinish
    inner class CountDownHandle(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 10000 is the message code used for every countdown tick in this class.
            if (msg.what == 10000) {
                currTime--
                tvCountDown.text = "跳过${currTime}s"
                // At zero no further tick is scheduled, so countDownFinish runs once through this
                // path.
                if (currTime <= 0) {
                    countDownFinish?.invoke(currTime)
                } else {
                    sendEmptyMessageDelayed(10000, 1000L)
                }
            }
        }
    }

    /**
     * Exposure event, sent once an image has actually been displayed.
     */
    private fun expoSensor(adId: String, title: String) {
        ADSensor.Builder().putParams("ad_id", adId).putParams("ad_title", title)
            .putParams("ad_position", "开屏广告").build("advertise_expo").track()
    }

    /**
     * The same click event serves the skip text, the button and the image, told apart by
     * moduleName.
     */
    private fun clickSensor(adId: String, title: String, moduleName: String) {
        ADSensor.Builder().putParams("ad_id", adId).putParams("ad_title", title)
            .putParams("ad_position", "开屏广告").putParams("module_name", moduleName)
            .build("advertise_click").track()
    }
}
