package com.bellarix.module_order.view.new_order_detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.amap.api.maps.MapView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.DEST
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
import com.bellarix.user.view.LauncherActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResult
import com.sydavex.login.GetCodeActivity
import com.sydavex.login.VerifyCodeActivity
import com.wellaria.zenverex.map.xlcommon.view.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A pickup at a station: after the user signs in, the home offers the station's sub-fences; the one turned to on the wheel is the order's, whose detail shows its QR code once a driver takes it. */
@RunWith(RobolectricTestRunner::class)
class StationPickupQrTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()
    private var home: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun aStationAreaPickedOnTheHomeAfterSigningInShowsTheQrCodeOfItsOrderOnceADriverTakesIt() {
        backend.passPrivacyGate()
        // the phone's GPS fix at 深圳北站 (its WGS-84 point; the map is GCJ-02)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.6125; longitude = 114.0241; accuracy = 8f; time = System.currentTimeMillis() })
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val h = home!!.get()
        waitUntil("the start point") { h.findViewById<TextView>(R.id.mbsp_tv_start_point)?.text == "深圳北站" }
        // signed out the home has no station; the user signs in from the Mine tab and comes back
        h.findViewById<View>(R.id.clTabMine).performClick()
        val phone = "13812345678"
        val getCode = follow(GetCodeActivity::class.java)
        home!!.pause().stop()
        getCode.findViewById<EditText>(R.id.etPhoneNo).setText(phone)
        getCode.findViewById<View>(R.id.agreementImage).performClick()
        getCode.findViewById<View>(R.id.getSmsButton).performClick()
        val verify = follow(VerifyCodeActivity::class.java)
        backend.server.lastSmsCode(phone).forEach { verify.inputCodeLayout!!.appendDigit(it.toString()) }
        waitUntil("the sign-in") { verify.isFinishing && getCode.isFinishing }
        home!!.start().resume()
        h.findViewById<View>(R.id.clTabHome).performClick()

        // at the station the picker offers its sub-fences; a finger turns the wheel one row to 西广场
        val submit = h.findViewById<View>(R.id.submitArea)
        waitUntil("the station picker") { submit.isShown }
        val wheel = h.findViewById<WheelView>(R.id.stationContainer)
        assertEquals("深圳北站东广场", wheel.selectedItem)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 120f, MotionEvent.ACTION_MOVE to 90f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f)
            .forEachIndexed { i, (action, y) -> wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100L, action, 1f, y, 0)) }
        waitUntil("the west square's boarding point") {
            h.findViewById<MapView>(R.id.map).map.mapScreenMarkers.any { it.title == "深圳北站西广场上车点" }
        }
        assertEquals("深圳北站西广场", wheel.selectedItem)
        submit.performClick()
        h.findViewById<View>(R.id.cl_end).performClick()
        follow(PoiSearchActivity::class.java).onClickPoiItem(1, listOf(DEST))
        val confirm = follow(NewOrderConfirmActivity::class.java).findViewById<View>(R.id.btnConfirm)
        waitUntil("the estimate") { confirm.isShown }
        confirm.performClick()
        waitUntil("the prepay") { backend.server.received("user.order.prepaying") > 0 }
        val uuid = backend.server.lastOrderUuid()
        // the answer counts once the cashier is open for this order
        waitUntil("the cashier") { uuid in HllPayManager.getCurrentOrderUuid() }
        HllPayManager.parsePayResult(uuid, null, HllPayResult.Success.code)
        backend.server.advance(uuid)

        val page = follow(NewOrderDetailActivity::class.java)
        var popup: PopupWindow? = null
        waitUntil("the station QR code") {
            popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && it.contentView.findViewById<ImageView>(R.id.ivQrcode) != null }
            popup != null
        }
        val info = page.vm().orderInfoValue!!
        val code = (popup!!.contentView.findViewById<ImageView>(R.id.ivQrcode).drawable as BitmapDrawable).bitmap
        assertEquals("station:B02F37VW4K-W:${info.orderId}:${info.driverId}", decode(code))
    }

    private fun <T : Activity> follow(page: Class<T>): T {
        var next: Intent? = null
        waitUntil(page.simpleName) {
            next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == page.name }
            next != null
        }
        return Robolectric.buildActivity(page, next).setup().get()
    }

    /** Reads a QR code drawn without its quiet zone: a white margin is put back first. */
    private fun decode(code: Bitmap): String {
        val w = code.width + 40
        val h = code.height + 40
        val pixels = IntArray(w * h) { Color.WHITE }
        for (x in 0 until code.width) for (y in 0 until code.height) pixels[(y + 20) * w + x + 20] = code.getPixel(x, y)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))).text
    }
}
