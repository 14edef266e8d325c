package com.bellarix.module_order.view.city_choose

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.module_order.R
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The city choose page lists the open cities by letter, finds none for a city not open, and returns the tapped one. */
@RunWith(RobolectricTestRunner::class)
class CityChooseActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.cityName() = findViewById<TextView>(R.id.tv_city_name)?.text?.toString()

    @Test
    fun anOpenCityIsChosenFromTheListAndOneNotOpenIsNotFound() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("sydavex://order/cityChoose").navigation(app)
        val page = Robolectric.buildActivity(CityChooseActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = page.mBinding.cityListView
        waitUntil("the open cities") { list.rows().map { it.cityName() } == listOf("东莞", "广州", "深圳") }

        page.mBinding.searchToolbar.editText().setText("北京")
        waitUntil("the empty search") { page.mBinding.emptyLayout.visibility == View.VISIBLE }
        // its words go with it; the failed list's reload stays hidden
        assertTrue(page.mBinding.emptyText.isShown)
        assertEquals("没有找到相关城市", page.mBinding.emptyText.text.toString())
        assertFalse(page.mBinding.priceRefreshButton.isShown)
        page.mBinding.searchToolbar.editText().setText("")
        waitUntil("the list again") { list.visibility == View.VISIBLE }
        assertFalse(page.mBinding.emptyText.isShown)

        list.rows().first { it.cityName() == "广州" }.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val chosen = shadowOf(page).resultIntent.getSerializableExtra(CityChooseActivity.KEY_CITY_INFO_MODEL) as CityInfoModel
        assertEquals("广州", chosen.name)
    }
}
