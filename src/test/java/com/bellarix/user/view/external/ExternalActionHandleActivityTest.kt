package com.bellarix.user.view.external

import android.content.Intent
import android.net.Uri
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.sydavex.mine.schedule.ScheduleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An app link from outside starts the home, then opens the page its path names, and the entry closes. */
@RunWith(RobolectricTestRunner::class)
class ExternalActionHandleActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aTripsAppLinkOpensHomeThenTheTrips() {
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        val link = "https://user-h5.rides.example/index/startApp?moudle=tiny&method=index&path=/pages/order-list/index"
        val activity = Robolectric.buildActivity(ExternalActionHandleActivity::class.java,
            Intent(app, ExternalActionHandleActivity::class.java).setData(Uri.parse(link))).setup().get()
        waitUntil("the entry to close") { activity.isFinishing }

        // most recent first
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(ScheduleActivity::class.java.name, LauncherActivity::class.java.name), started)
    }
}
