package com.bellarix.module_order.view.new_order_detail

import com.bellarix.lib_common_base.model.OrderInfoModel
import com.google.gson.Gson
import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.therouter.TheRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OneMoreOrderImplTest {

    private fun order(extra: String): OrderInfoModel = Gson().fromJson(
        """{"orderId":"o1","orderUuid":"u1","orderStatus":2,$extra,"addrInfo":[
            {"name":"A","cityId":"1","poiInfo":{"poiLatitude":"22.5","poiLongitude":"114.0"}},
            {"name":"B","cityId":"1","poiInfo":{"poiLatitude":"22.6","poiLongitude":"114.1"}}]}""",
        OrderInfoModel::class.java
    )

    private fun openedFor(model: OrderInfoModel): String? {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        var reported: Boolean? = null
        OneMoreOrderImpl().apply { setOrderAgain(OrderAgainPage.OrderDetail, OrderAgainType.OneMore) }
            .updateOrderInfo(model) { reported = it }
        assertEquals(true, reported)
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun oneMoreOrderOpensTheConfirmPageOfTheOrderKind() {
        assertEquals("com.bellarix.module_order.view.company_order.confirm.CompanyOrderConfirmActivity",
            openedFor(order("\"orderFrom\":101,\"epId\":\"e1\"")))
        assertEquals("com.bellarix.module_order.view.elder.elder_orderconfirm.ElderOrderConfirmActivity",
            openedFor(order("\"orderFrom\":100,\"orderSubType\":\"OLD_MAN_ACCESSIBLE_ORDER\"")))
        assertEquals("com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity",
            openedFor(order("\"orderFrom\":103")))
        assertEquals("com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity",
            openedFor(order("\"orderFrom\":100")))
    }

    @Test
    fun stopWithoutCoordinatesOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        val model = Gson().fromJson(
            """{"orderFrom":100,"addrInfo":[{"name":"A","cityId":"1"},{"name":"B","cityId":"1"}]}""",
            OrderInfoModel::class.java
        )
        var reported: Boolean? = null
        OneMoreOrderImpl().apply { setOrderAgain(OrderAgainPage.OrderDetail, OrderAgainType.OneMore) }
            .updateOrderInfo(model) { reported = it }
        assertEquals(false, reported)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
