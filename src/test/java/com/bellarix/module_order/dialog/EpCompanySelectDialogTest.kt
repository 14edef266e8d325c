package com.bellarix.module_order.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.lib_common_base.model.CityBusinessLineModelItem
import com.bellarix.lib_common_base.model.EpInfoModel
import com.bellarix.lib_common_base.model.UserEpInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.view.company_order.home.CompanyOrderHomeActivity
import com.bellarix.user.view.LauncherRenderManager
import com.bellarix.user.view.new_homepage.vm.MainShareVM
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The home's company business line, for a user of two companies: pick one, its company home opens. */
@RunWith(RobolectricTestRunner::class)
class EpCompanySelectDialogTest {

    @Test
    fun thePickedCompanyOpensItsCompanyHome() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = LauncherRenderManager(activity)
        // the home's user.ep.info answer and its company business line
        manager.updateCompanyOrder(Gson().fromJson("""{"isEpUser":true,"epInfoList":[{"epId":"e1","epName":"星河科技"},
            {"epId":"e2","epName":"远航物流"}]}""", UserEpInfoModel::class.java))
        val companyLine = Gson().fromJson("""{"businessName":"企业用车","commonExpandUrl":"https://ep.example/apply"}""",
            CityBusinessLineModelItem::class.java)

        manager.companyClick(activity.window.decorView, companyLine, ViewModelProvider(activity)[MainShareVM::class.java])
        ShadowLooper.idleMainLooper()

        val popup = shadowOf(app).latestPopupWindow
        val list = popup.contentView.findViewById<RecyclerView>(R.id.dataList)
        assertEquals(listOf("星河科技", "远航物流"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(CompanyOrderHomeActivity::class.java.name, started.component?.className)
        assertEquals("e2", (started.getSerializableExtra("key_select_ep_info") as EpInfoModel).epId)
        assertFalse(popup.isShowing)
    }
}
