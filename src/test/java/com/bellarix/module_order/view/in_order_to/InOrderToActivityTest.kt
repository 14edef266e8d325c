package com.bellarix.module_order.view.in_order_to

import android.view.ViewGroup
import com.amap.api.maps.MapView
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The order-processing route opens a page holding just the map. */
@RunWith(RobolectricTestRunner::class)
class InOrderToActivityTest {

    @Test
    fun theRouteOpensThePageWithItsMap() {
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/orderProcessing").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(InOrderToActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(InOrderToActivity::class.java, intent).setup().get()
        assertTrue(page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is MapView)
    }
}
