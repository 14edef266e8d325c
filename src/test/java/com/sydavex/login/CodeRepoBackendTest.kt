package com.sydavex.login

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.http.interceptor.EncryptDecryptInterceptor
import com.bellarix.lib_common_base.http.interceptor.SignAndPublicParamsInterceptor
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Phone + SMS code sign-in through CodeRepo and the app's interceptor chain, against the backend
 * stand-in that the xl.host setting points every host key at.
 */
@RunWith(RobolectricTestRunner::class)
class CodeRepoBackendTest {

    private lateinit var server: BackendServer
    private val phone = "13812345678"

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        // the chain RetrofitManagerTask builds, without the debug-only log sinks
        RetrofitManager.init("https://user.rideapp.example",
            listOf(urlReplace, EncryptDecryptInterceptor(), SignAndPublicParamsInterceptor(), NetworkInterceptor()),
            null, null, false, RuntimeEnvironment.getApplication(), emptyList())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(HOST_PROPERTY)
    }

    private fun await(live: MutableLiveData<WrapperHttpRs>): WrapperHttpRs {
        val end = System.currentTimeMillis() + 20_000
        while (live.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return live.value!!
    }

    @Test
    fun signsInWithTheCodeTheServerSentAfterAWrongOneIsRefused() {
        val repo = CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData())
        val sent = MutableLiveData<WrapperHttpRs>()
        repo.getCode(phone, sent)
        assertEquals(CodeRepo.LoginState.SEND_SMS_SUCC.ordinal, await(sent).type)

        val code = server.lastSmsCode(phone)
        val wrong = MutableLiveData<WrapperHttpRs>()
        repo.verifyCode(phone, code.dropLast(1) + (code.last() - '0' + 1) % 10, wrong)
        assertEquals(CodeRepo.LoginState.VERIFY_SMS_FAIL.ordinal, await(wrong).type)
        assertEquals(BackendServer.RET_WRONG_CODE, await(wrong).ret)
        assertTrue(XLAccountManager.getInstance().loadSession() == null)

        val verified = MutableLiveData<WrapperHttpRs>()
        repo.verifyCode(phone, code, verified)
        assertEquals(CodeRepo.LoginState.VERIFY_SMS_SUCC.ordinal, await(verified).type)
        val session = XLAccountManager.getInstance().loadSession()!!
        assertEquals(phone, session.phone)
        assertTrue(session.token.isNotEmpty())
    }

    @Test
    fun badPhoneNumberEndsInTheSendFailedState() {
        val sent = MutableLiveData<WrapperHttpRs>()
        CodeRepo(CoroutineScope(Dispatchers.IO), MutableLiveData()).getCode("12345", sent)
        assertEquals(CodeRepo.LoginState.SEND_SMS_FAIL.ordinal, await(sent).type)
    }
}
