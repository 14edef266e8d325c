package com.wellaria.zenverex.sharesdk

import android.app.Activity
import android.content.pm.PackageInfo
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A WeChat link share, once the safety tip is accepted, sends the page to WeChat's chat scene. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    @Test
    fun acceptedTipSendsTheLinkToAWechatChat() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(caller.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        val info = ShareInfo().apply {
            setShareTitle("我的行程")
            setShareContent("看看我到哪了")
            setLink("https://rides.example/trip/42")
        }
        ShareActivity.startShareActivity(caller, ShareEnum.WECHAT, info, "wx-app", "qq-app")
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvContinue).performClick()

        val share = Robolectric.buildActivity(ShareActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        waitUntil("the WeChat request") { share.isFinishing }
        val req = WXAPIFactory.SENT.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("我的行程", req.message.title)
        assertEquals("https://rides.example/trip/42", (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }
}
