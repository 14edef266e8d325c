package com.bellarix.module_order.view.company_order.confirm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.view.ViewGroup
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.module_order.view.company_order.home.CompanyOrderHomeActivity
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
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
import org.robolectric.shadows.ShadowToast

/** Company trip from the company home opened by its id alone (a link): the located start, the search, the confirm with its remark, the company pays. */
@RunWith(RobolectricTestRunner::class)
class CompanyOrderJourneyTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun <T : Activity> follow(page: Class<T>): T {
        var next: Intent? = null
        waitUntil(page.simpleName) {
            next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == page.name }
            next != null
        }
        return Robolectric.buildActivity(page, next).setup().get()
    }

    private fun edit(v: View): EditText? = v as? EditText
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }

    @Test
    fun aTripWithARemarkIsPaidByTheCompany() {
        backend.passPrivacyGate()
        backend.server.joinCompany("13812345678", "e1", "星河科技")
        backend.server.addCompanyRule("e1", "出差", "商务", 10, true)
        backend.server.setCompanyQuota("e1", 100000)
        backend.signIn()
        backend.agreeRecording()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; time = System.currentTimeMillis() })

        val home = Robolectric.buildActivity(CompanyOrderHomeActivity::class.java, Intent().putExtra("epId", "e1")).setup().get()
        waitUntil("the located start") { home.mBinding.tvAddress.text.toString() == "深圳北站" }
        waitUntil("the rules") { backend.server.received("ep.user.rule.list") > 0 }
        home.mBinding.tvAddress.performClick()
        follow(PoiSearchActivity::class.java).onClickPoiItem(1, listOf(BackendFixture.DEST))

        val confirm = follow(CompanyOrderConfirmActivity::class.java)
        // neither the failure nor the not-open city shows while the estimate loads, nor once it is priced
        assertFalse(confirm.mBinding.btnPriceCalcRefresh.isShown || confirm.mBinding.clNoOpenCity.isShown)
        waitUntil("the price") { confirm.mBinding.tvRealPayFee.text.isNotEmpty() }
        // the failure row and its 重新计价 go with their layout
        assertFalse(confirm.mBinding.btnPriceCalcRefresh.isShown || confirm.findViewById<View>(R.id.textView20).isShown
            || confirm.mBinding.clNoOpenCity.isShown)
        val fee = (confirm.mBinding.tvRealPayFee.text.toString().toDouble() * 100).toInt()
        confirm.mBinding.tvConfirm.performClick()
        waitUntil("the remark") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        val remark = edit(popup.contentView)!!
        // only punctuation is refused
        remark.setText("，。！")
        popup.contentView.findViewById<View>(R.id.positiveBtn).performClick()
        waitUntil("the warning") { ShadowToast.getLatestToast() != null }
        assertEquals("请按要求输入文字内容", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())
        assertTrue(popup.isShowing)
        remark.setText("去客户公司开会")
        popup.contentView.findViewById<View>(R.id.positiveBtn).performClick()
        waitUntil("the company pays") { backend.server.companyQuota("e1") == 100000 - fee }
    }
}
