package com.bellarix.app.workflow.main_task

import android.app.Activity
import android.view.View
import com.sydavex.util.XlNewKv
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

/** The start-up grey-theme task greys every page opened inside the configured days. */
@RunWith(RobolectricTestRunner::class)
class GreyThemeConfigTaskTest {

    @Test
    fun pagesOpenGreyInsideTheConfiguredDays() {
        val day = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
        val now = System.currentTimeMillis()
        // the business config as the last fetch left it in the app's cache
        XlNewKv.putEnv("xl_new_kv.business", "{\"greyStyle\":{\"appGreyStyleEnable\":true," +
            "\"greyStyleEnableStartDate\":\"${day.format(now - 86_400_000)}\"," +
            "\"greyStyleEnableEndDate\":\"${day.format(now + 86_400_000)}\"}}")
        val app = RuntimeEnvironment.getApplication()
        GreyThemeConfigTask(app).run(app)

        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(View.LAYER_TYPE_HARDWARE, page.window.decorView.layerType)
    }
}
