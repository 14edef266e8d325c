package com.bellarix.lib_common_base.webview.jsbridge

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.app.di.routerPathReplace
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.example.qrcode.ScannerActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.huawei.hms.hmsscankit.RemoteView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wellaria.zenverex.sharesdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A page opened by the web route shares to WeChat through its own share choice and scans a code with the scanner page. */
@RunWith(RobolectricTestRunner::class)
class WebShareAndScanTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openPage(): CommonWebViewV2Activity {
        routerPathReplace(app)
        XlRouterProxy.newInstance("sydavex://webview/home").put("url", "https://user-h5.rides.example/invite").navigation(app)
        return Robolectric.buildActivity(CommonWebViewV2Activity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun post(page: CommonWebViewV2Activity, message: String) {
        val bridge = shadowOf(page.uniWebFragment!!.webView!!).getJavascriptInterface("uniweb")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aPagesShareNewOffersWeChatFriendsWhichSendsTheLinkToAChat() {
        val page = openPage()
        // the page's cover picture
        val cover = File.createTempFile("cover", ".png").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", this) }
        post(page, """{"action":"shareNew","title":"邀请好友","type":"0","content":"一起出行","icon_url":"${cover.toURI()}",""" +
            """"link_url":"https://user-h5.rides.example/invite?code=XYZ"}""")

        // the page's own choice: 微信好友 or 朋友圈
        val friends = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv1)
        assertEquals("微信好友", friends.text.toString())
        (friends.parent as View).performClick()

        waitUntil("the share") { WXAPIFactory.SENT.isNotEmpty() }
        val req = WXAPIFactory.SENT.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertEquals("https://user-h5.rides.example/invite?code=XYZ", (req.message.mediaObject as WXWebpageObject).webpageUrl)
    }

    @Test
    fun aPagesQrCodeCallOpensTheScannerWhoseCameraFrameAnswersThePage() {
        // a phone on silent: no beep (the host's media player cannot open the sound's file descriptor)
        app.getSystemService(AudioManager::class.java).ringerMode = AudioManager.RINGER_MODE_SILENT
        val page = openPage()
        post(page, """{"action":"QRCode","callback":"onScan"}""")
        // the camera explanation's 确定, then the user allows the camera in the system's dialog
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val request = shadowOf(page).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        ShadowLooper.idleMainLooper()
        val opened = generateSequence { shadowOf(page).nextStartedActivityForResult }
            .first { it.intent.component?.className == ScannerActivity::class.java.name }
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, opened.intent).setup().get()

        // no camera here: the preview is handed a frame showing a QR code
        remoteView(scanner.window.decorView)!!.onPreviewFrame(qrCode("HLL-STATION-42"))
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        shadowOf(page).receiveResult(opened.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

        val web = shadowOf(page.uniWebFragment!!.webView!!)
        waitUntil("the page's answer") { web.lastEvaluatedJavascript == "onScan(\"HLL-STATION-42\")" }
    }

    private fun remoteView(view: View): RemoteView? = when (view) {
        is RemoteView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { remoteView(view.getChildAt(it)) }
        else -> null
    }

    private fun qrCode(text: String): Bitmap {
        val size = 240
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
