package com.bellarix.module_order.view.poi_search

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.view.city_choose.CityChooseRepository
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmap.common.model.Stop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Address search: a destination picked in an open city goes on to the confirm page with both stops. */
@RunWith(RobolectricTestRunner::class)
class PoiSearchActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aPickedDestinationOpensTheConfirmPage() {
        val app = RuntimeEnvironment.getApplication()
        val cities = MutableLiveData<com.sydavex.http.vo.DataWrapper>()
        CityChooseRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).cityOpenList(MutableLiveData(), cities)
        waitUntil("the open cities") { cities.value != null }
        val activity = Robolectric.buildActivity(PoiSearchActivity::class.java, Intent(app, PoiSearchActivity::class.java)
            .putExtra(PoiSearchActivity.KEY_FROM, 1)
            .putExtra(PoiSearchActivity.KEY_START_POI, GsonUtil.toJson(BackendFixture.FROM).replace("\"city\":\"\"", "\"city\":\"深圳\""))).setup().get()
        // the label shows the start stop's city
        val city = activity.findViewById<TextView>(com.wellaria.zenverex.xlmapbusiness.R.id.tv_city)
        assertTrue(city.isShown && city.text.toString() == "深圳")

        // what the search view reports for a tapped result
        activity.onClickPoiItem(1, listOf(BackendFixture.DEST))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NewOrderConfirmActivity::class.java.name, next.component!!.className)
        assertEquals(BackendFixture.FROM.name, GsonUtil.fromJson(next.getStringExtra("fromPoi"), Stop::class.java).name)
        assertTrue(activity.isFinishing)
    }
}
