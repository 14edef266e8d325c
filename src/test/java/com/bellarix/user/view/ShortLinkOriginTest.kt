package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An outside short link is opened by the original link the backend issued it for (user.order.shortUrl.queryOriginLink). */
@RunWith(RobolectricTestRunner::class)
class ShortLinkOriginTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aShortLinkGivesItsOriginalLink() {
        backend.signIn()
        val short = "https://s.rides.example/a1"
        backend.server.addShortLink(short, "xluri-u://order/list")
        val origin = MutableLiveData<String>()
        MainRepository(CoroutineScope(Dispatchers.IO), MutableLiveData()).getOriginLinkByShortUrl(short, origin)
        waitUntil("the original link") { origin.value != null }
        assertEquals("xluri-u://order/list", origin.value)
    }
}
