package welnolor

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** A crash after the app's start reaches the crash host with the root, run status (foreground, then background once the user left) and memory its log holds. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aCrashOnTheHomeIsReportedWithRootRunStatusAndMemory() {
        // on a device the runtime installs a default handler before app code runs
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.get().supportFragmentManager.findFragmentByTag("tag_home") != null }
        // the app crashes on a worker thread while the home is shown
        Thread { throw IllegalStateException("crash at checkout") }.apply { start(); join() }
        // a new connection sends the crash files
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        waitUntil("the crash report") { backend.server.crashFiles().any { it.startsWith("upload:") } }
        val report = JSONObject(backend.server.crashFiles().first { it.startsWith("upload:") }.removePrefix("upload:"))
        assertTrue(report.getString("crashReason").contains("crash at checkout"))
        assertTrue(report.getJSONObject("device").getInt("rootStatus") in 1..2)
        // 1: in the foreground
        assertEquals(1, report.getJSONObject("run").getInt("status"))
        assertTrue(report.getJSONObject("run").getLong("memory") > 0)

        // the user leaves the app (home key); a crash now is reported as in the background (2)
        home.pause().stop()
        Thread { throw IllegalStateException("crash after leaving") }.apply { start(); join() }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil("the second report") { backend.server.crashFiles().any { it.startsWith("upload:") && it.contains("crash after leaving") } }
        val left = JSONObject(backend.server.crashFiles().first { it.startsWith("upload:") && it.contains("crash after leaving") }.removePrefix("upload:"))
        assertEquals(2, left.getJSONObject("run").getInt("status"))
        home.destroy()
    }
}
