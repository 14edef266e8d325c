package com.sydavex.login

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The code page: typing the SMS code signs in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VerifyCodeActivityTest {

    private lateinit var server: BackendServer
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example", listOf(urlReplace), null, null, false,
            RuntimeEnvironment.getApplication(), emptyList())
        // the code page GetCodeActivity opens after the code was sent
        val sent = MutableLiveData<WrapperHttpRs>()
        CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData()).getCode(phone, sent)
        waitUntil { sent.value != null }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun open() = Robolectric.buildActivity(VerifyCodeActivity::class.java,
        Intent().putExtra("INPUT_PHONE", phone)).setup().get()

    @Test
    fun theSentCodeSignsInAndRunsThePendingAction() {
        var pendingRan = false
        XLUserManager.stayCurrentPage = true
        XLUserManager.loginLaterAction = { pendingRan = true }
        val activity = open()
        server.lastSmsCode(phone).forEach { activity.inputCodeLayout!!.appendDigit(it.toString()) }
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertTrue(pendingRan)
        assertNull(XLUserManager.loginLaterAction)
        assertEquals(phone, XLAccountManager.getInstance().loadSession()!!.phone)
    }

    @Test
    fun aWrongCodeIsClearedForRetyping() {
        val activity = open()
        val code = server.lastSmsCode(phone)
        val wrong = code.dropLast(1) + (code.last() - '0' + 1) % 10
        wrong.forEach { activity.inputCodeLayout!!.appendDigit(it.toString()) }
        waitUntil { activity.inputCodeLayout!!.passString.isEmpty() }
        assertEquals("", activity.inputCodeLayout!!.passString)
        assertFalse(activity.isFinishing)
        assertNull(XLAccountManager.getInstance().loadSession())
    }
}
