package com.sydavex.http

import com.sydavex.http.vo.HttpVO
import gnet.android.Interceptor
import gnet.android.RawResponse
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class RetrofitManagerTest {

    interface Api {
        @POST("api")
        fun post(@Body body: RequestBody): Call<HttpVO<Map<String, String>>>
    }

    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun requestsPassTheInterceptorsInOrderAndTheEnvelopeIsParsed() {
        server.enqueue(MockResponse().setBody("{\"ret\":0,\"msg\":\"\",\"data\":{\"city\":\"1\"}}"))
        server.start()
        val first = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): RawResponse =
                chain.proceed(chain.request().newBuilder().addHeader("x-step", "1").build())
        }
        val second = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): RawResponse {
                val step = chain.request().header("x-step")
                return chain.proceed(chain.request().newBuilder().setHeader("x-step", "$step,2").build())
            }
        }
        RetrofitManager.init(server.url("/").toString(), listOf(first, second), null, null, false, null, emptyList())

        val body = RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"city.open.list.all.v3\"}")
        val vo = RetrofitManager.getSyncService(Api::class.java).post(body).execute().body()

        val recorded = server.takeRequest()
        assertEquals("/api", recorded.path)
        assertEquals("1,2", recorded.getHeader("x-step"))
        assertEquals("{\"name\":\"city.open.list.all.v3\"}", recorded.body.readUtf8())
        assertEquals(0, vo?.ret)
        assertEquals("1", vo?.data?.get("city"))
    }
}
