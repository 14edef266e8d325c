package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.DEST
import com.bellarix.backend.BackendFixture.Companion.FROM
import com.bellarix.backend.BackendFixture.Companion.await
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.MultiCategoryCallingDialog
import com.bellarix.module_order.view.order_confirm.OrderConfirmRepository
import com.bellarix.module_order.widget.NewXlWaitAnimationLayout
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderPayMode
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.UseCarType
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Order detail dialogs: the one-key multi-call notice while matching, the station pickup QR code. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailDialogsTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.passPrivacyGate()
        backend.signIn()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anOrderCallingTwoCarTypesShowsTheOneKeyCallNoticeUntilItsCountdownEnds() {
        val uuid = placeOrder(FROM, "SPEEDINESS_ORDER")
        // as the confirm page opens the detail right after creating the order
        NewXlWaitAnimationLayout.enableNeedPlayAnimation()
        open(uuid, System.currentTimeMillis())
        var dialog: MultiCategoryCallingDialog? = null
        waitUntil("the one-key call notice") {
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<MultiCategoryCallingDialog>().firstOrNull()
            dialog?.isShowing == true
        }
        waitUntil("the notice closing after its countdown") { dialog!!.isShowing.not() }
    }

    @Test
    fun aStationPickupShowsTheQrCodeOfItsOrderOnceADriverTakesIt() {
        val station = Stop().apply {
            name = "深圳北站"
            address = name
            cityId = "1001"
            latLonGcj = LatLng(22.609, 114.029)
            subFence = listOf("""{"id":"ST8","name":"深圳北站东广场"}""")
        }
        val uuid = placeOrder(station)
        backend.server.advance(uuid)
        val page = open(uuid, 0)
        var popup: PopupWindow? = null
        waitUntil("the station QR code") {
            popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && it.contentView.findViewById<ImageView>(R.id.ivQrcode) != null }
            popup != null
        }
        val info = page.vm().orderInfoValue!!
        val code = (popup!!.contentView.findViewById<ImageView>(R.id.ivQrcode).drawable as BitmapDrawable).bitmap
        assertEquals("station:ST8:${info.orderId}:${info.driverId}", decode(code))
    }

    /** Estimate at [from] and create through OrderConfirmRepository, calling [moreCarTypes] with the estimated one. */
    private fun placeOrder(from: Stop, vararg moreCarTypes: String): String {
        val repo = OrderConfirmRepository(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val estimate = MutableLiveData<WrapperHttpRs>()
        repo.priceCalculationV2("1001", from, listOf(DEST), UseCarType.CAR_ON_DEMAND, null, OrderFrom.GeneralOrder,
            emptyList(), isHitCarpoolExpressABTest = false, priceCalcResult = estimate)
        val model = await(estimate).data as MCPriceCalcModel
        val row = model.priceInfoList!!.first()
        val rows = listOf(row) + moreCarTypes.map { row.copy(orderSubType = it) }
        val created = MutableLiveData<WrapperHttpRs>()
        repo.categoryOrderCreate(model, rows.map { MultiCategoryInfo(it, CouponResultModel(), checked = true) },
            from, listOf(DEST), mapOf("latitude" to 22.540, "longitude" to 113.953), orderTag = intArrayOf(),
            isConfirmUnPaidOrder = false, orderSourcePage = OrderSourcePage.HAILING_VALUATION,
            orderPayMode = OrderPayMode.ADVANCE_PAYMENT, orderCreateResult = created)
        await(created)
        return backend.server.lastOrderUuid()
    }

    private fun open(uuid: String, currTime: Long): NewOrderDetailActivity {
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).put("currTime", currTime).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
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
