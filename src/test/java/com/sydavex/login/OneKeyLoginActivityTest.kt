package com.sydavex.login

import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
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
import org.robolectric.shadows.ShadowLooper

/** One-key login opened by its route: with no carrier network the tap stays on the page; "other number" leads to SMS login. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun withoutACarrierTheUserIsLedToSmsLogin() {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        TheRouter.build("sydavex://login/one_key_login").withString("phoneInfo", "138****5678").navigation(app)
        val page = Robolectric.buildActivity(OneKeyLoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("138****5678", page.findViewById<TextView>(R.id.tvPhoneNumber).text.toString())

        page.findViewById<View>(R.id.ivSelecte).performClick()
        page.findViewById<View>(R.id.btn_login).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(page.isFinishing)
        assertEquals(0, backend.server.received("user.logon.once.phone.v2"))

        page.findViewById<View>(R.id.tvOther).performClick()
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(GetCodeActivity::class.java.name, sms.component!!.className)
        assertTrue(sms.getBooleanExtra("fromOneKeyLogin", false))
    }
}
