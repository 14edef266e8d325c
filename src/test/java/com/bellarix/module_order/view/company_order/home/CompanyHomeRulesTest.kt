package com.bellarix.module_order.view.company_order.home

import android.content.Intent
import android.view.View
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.EpRuleListModelItem
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The company home shows the notice its administrator set and goes on to the search with the company's rule. */
@RunWith(RobolectricTestRunner::class)
class CompanyHomeRulesTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theNoticeAndTheRuleOfTheCompany() {
        backend.server.joinCompany("13812345678", "e1", "星河科技")
        backend.server.setCompanyNotice("e1", "星河科技企业用车", "工作日20点后可用车")
        val ruleId = backend.server.addCompanyRule("e1", "加班用车", "加班", -1, false)
        backend.signIn()
        val controller = Robolectric.buildActivity(CompanyOrderHomeActivity::class.java,
            Intent().putExtra("epId", "e1")).setup()
        val activity = controller.get()
        waitUntil("the notice") { activity.mBinding.tvTitle.text.toString() == "星河科技企业用车" }
        assertEquals("工作日20点后可用车", activity.mBinding.tvDesc.text.toString())
        // the page's labels have their words
        with(activity.mBinding) {
            assertEquals(listOf("联系人", "用车时间", "选择车型", "航班信息", "保险", "行李数"),
                listOf(tvContact, tvOrderTime, tvSelectCar, tvFlightInfo, tvInsurance, tvNumberOfBaggage).map { it.text.toString() })
        }
        waitUntil("the rules") { activity.mVM.epRuleListModel.value != null }
        assertEquals(View.GONE, activity.mBinding.noOrderLayout.visibility)

        activity.mBinding.tvAddress.performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(ruleId, GsonUtil.fromJson(search.getStringExtra("ep_rule_json"), EpRuleListModelItem::class.java).ruleId)
        assertEquals("e1", search.getStringExtra("ep_id"))
        controller.pause().stop().destroy()
    }
}
