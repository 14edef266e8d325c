package com.bellarix.module_order.view.company_order.home

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The company home asks for the company's notice, open order and rules; with no rule the search stays shut. */
@RunWith(RobolectricTestRunner::class)
class CompanyOrderHomeActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCompanyIsLoadedAndNoRuleMeansNoSearch() {
        backend.signIn()
        val activity = Robolectric.buildActivity(CompanyOrderHomeActivity::class.java,
            Intent().putExtra("epId", "1")).setup().get()
        waitUntil("the rules") { backend.server.received("ep.user.rule.list") > 0 }
        waitUntil("the notice") { backend.server.received("ep.index.msg") > 0 }
        activity.mBinding.tvAddress.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
