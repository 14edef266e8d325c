package com.sydavex.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.base.usermanager.XLUserManager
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

/** SMS sign-in as the app joins its pages: the phone page sends the code (or says how long the server bids it wait), the code page checks it. */
@RunWith(RobolectricTestRunner::class)
class GetCodeActivityTest {

    private val backend = BackendFixture()
    private val phone = "13812345678"

    @After
    fun tearDown() = backend.stop()

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    @Test
    fun aWrongCodeIsRefusedThenTheRightOneSignsIn() {
        val app = RuntimeEnvironment.getApplication()
        // a page that needs the user: one-key login fails over to the phone page
        XLUserManager.hasLogin(app)
        waitUntil("the phone page") { shadowOf(app).peekNextStartedActivity() != null }
        val getCode = Robolectric.buildActivity(GetCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        getCode.findViewById<EditText>(R.id.etPhoneNo).setText(phone)
        getCode.findViewById<View>(R.id.agreementImage).performClick()
        getCode.mBinding.getSmsButton.performClick()
        waitUntil("the code page") { shadowOf(app).peekNextStartedActivity() != null }

        val verify = Robolectric.buildActivity(VerifyCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(verify.mBinding.phoneText.text.contains("138 1234 5678"))
        assertTrue(verify.mBinding.countDownView.text.matches(Regex("\\d+s后重新获取")))
        val code = backend.server.lastSmsCode(phone)
        (code.dropLast(1) + (code.last() - '0' + 1) % 10).forEach { verify.inputCodeLayout!!.appendDigit(it.toString()) }
        waitUntil("the refusal") { toast() == "验证码错误" }
        assertEquals("", verify.inputCodeLayout!!.passString)
        assertFalse(XLAccountManager.getInstance().isLoggedIn())

        code.forEach { verify.inputCodeLayout!!.appendDigit(it.toString()) }
        waitUntil("the sign-in") { verify.isFinishing }
        assertEquals(phone, XLAccountManager.getInstance().loadSession()!!.phone)
    }

    @Test
    fun aPhoneNumberPastedWithAnExtraDigitIsCutToElevenDigits() {
        val app = RuntimeEnvironment.getApplication()
        XLUserManager.hasLogin(app)
        waitUntil("the phone page") { shadowOf(app).peekNextStartedActivity() != null }
        val getCode = Robolectric.buildActivity(GetCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        getCode.findViewById<EditText>(R.id.etPhoneNo).setText(phone + "9")
        assertEquals("138 1234 5678", getCode.mBinding.etPhoneNo.text.toString())
        assertEquals(phone, getCode.mBinding.etPhoneNo.textEx)
    }

    @Test
    fun aCodeRequestTheServerRefusesShowsHowLongToWait() {
        // the operator allows no code request at all this minute
        backend.server.limit("user.login.getSmsCode", 0, 60_000)
        val app = RuntimeEnvironment.getApplication()
        XLUserManager.hasLogin(app)
        waitUntil("the phone page") { shadowOf(app).peekNextStartedActivity() != null }
        val getCode = Robolectric.buildActivity(GetCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        getCode.findViewById<EditText>(R.id.etPhoneNo).setText(phone)
        getCode.findViewById<View>(R.id.agreementImage).performClick()
        getCode.mBinding.getSmsButton.performClick()
        waitUntil("the refusal") { toast() == "系统繁忙，请在60秒后重试" }
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }
}
