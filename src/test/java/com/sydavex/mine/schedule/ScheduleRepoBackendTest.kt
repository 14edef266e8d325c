package com.sydavex.mine.schedule

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendServer
import com.bellarix.lib_common_base.http.interceptor.EncryptDecryptInterceptor
import com.bellarix.lib_common_base.http.interceptor.SignAndPublicParamsInterceptor
import com.bellarix.lib_common_base.model.OrderItemVO
import com.sydavex.base.config.HOST_PROPERTY
import com.sydavex.base.config.getUrlPairs
import com.sydavex.foundation.ui.view.adapter.BottomState
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.http.RetrofitManager
import com.sydavex.http.interceptors.NetworkInterceptor
import com.sydavex.http.interceptors.UrlReplaceInterceptor
import com.sydavex.http.vo.DataWrapper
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
 * My trips list (user.order.list) through ScheduleRepo and the app's interceptor chain, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleRepoBackendTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty(HOST_PROPERTY, server.url())
        val urlReplace = UrlReplaceInterceptor("uapi")
        getUrlPairs(true).forEach { urlReplace.put(it.first, it.second) }
        RetrofitManager.init("https://user.rideapp.example",
            listOf(urlReplace, EncryptDecryptInterceptor(), SignAndPublicParamsInterceptor(), NetworkInterceptor()),
            null, null, false, RuntimeEnvironment.getApplication(), emptyList())
    }

    @After
    fun tearDown() {
        runCatching { server.stop() }
        System.clearProperty(HOST_PROPERTY)
    }

    private fun <T> await(live: MutableLiveData<T>): T {
        val end = System.currentTimeMillis() + 20_000
        while (live.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return live.value!!
    }

    private fun page(): RefreshDataWrapper<OrderItemVO> {
        val live = MutableLiveData<DataWrapper>()
        ScheduleRepo(CoroutineScope(Dispatchers.IO), MutableLiveData()).requestList(true, 1, 10, live)
        val wrapper = await(live)
        assertEquals(ScheduleState.SUCC.ordinal, wrapper.type)
        @Suppress("UNCHECKED_CAST")
        return wrapper.data as RefreshDataWrapper<OrderItemVO>
    }

    @Test
    fun failedRequestEndsInTheLoadErrorFooter() {
        // the server is gone (a "not logged in" answer goes to the app's login prompt instead)
        server.stop()
        val data = page()
        assertTrue(data.isFail)
        assertTrue(data.list.isEmpty())
        assertEquals(BottomState.LOAD_ERROR, data.bottom)
    }
}
