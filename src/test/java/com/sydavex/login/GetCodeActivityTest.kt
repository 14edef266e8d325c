package com.sydavex.login

import android.view.View
import android.widget.EditText
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The phone page: with the agreement ticked, a valid number gets a code and opens the code page. */
@RunWith(RobolectricTestRunner::class)
class GetCodeActivityTest {

    private val backend = BackendFixture()
    private val phone = "13812345678"

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aValidNumberGetsACodeAndOpensTheCodePage() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(GetCodeActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etPhoneNo).setText(phone)
        activity.findViewById<View>(R.id.agreementImage).performClick()
        activity.findViewById<View>(R.id.getSmsButton).performClick()
        waitUntil("the code page") { shadowOf(app).peekNextStartedActivity() != null }

        val next = shadowOf(app).nextStartedActivity
        assertEquals(VerifyCodeActivity::class.java.name, next.component!!.className)
        assertEquals(phone, next.getStringExtra(activity.getString(R.string.i18n_input_phone)))
        assertEquals(4, backend.server.lastSmsCode(phone).length)
    }
}
