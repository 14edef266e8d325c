package com.bellarix.module_base.protocol

import android.webkit.WebView
import android.widget.TextView
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.sydavex.base.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The policy page the consent dialog's links open: the given address, marked as opened from launch. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyWebViewActivityTest {

    @Test
    fun thePolicyRouteLoadsTheAddressMarkedFromLaunch() {
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://webview/privacyPolicy")
            .put("url", "https://user-h5.rides.example/privacy")
            .put("title", "隐私政策")
            .navigation(app)
        val activity = Robolectric.buildActivity(PrivacyPolicyWebViewActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val web = activity.findViewById<WebView>(R.id.main_web)
        assertEquals("https://user-h5.rides.example/privacy?page_from=launch", shadowOf(web).lastLoadedUrl)
        // the given title shows before the page sends its own
        assertEquals("隐私政策", activity.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
