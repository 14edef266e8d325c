package com.bellarix.security.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.security.R
import com.bellarix.security.module.BannerModel
import com.bellarix.security.module.Call110CauseModel
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.service.SecurityProvider
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class Call110ActivityTest {

    private class FakeProvider : SecurityProvider {
        val toasts = mutableListOf<String>()
        val tickets = mutableListOf<List<Any?>>()
        private val causes = listOf(Call110CauseModel("c1", "Harassment"), Call110CauseModel("c2", "Route deviation"))

        override fun onDestroyLifecycle() {}
        override fun showToast(msg: String) { toasts.add(msg) }
        override fun causeList(): List<Call110CauseModel> = causes
        override fun getBanners(): List<BannerModel>? = null
        override fun initLocation(activity: AppCompatActivity, permissionTryAgain: Boolean, callBack: (Int?, String?) -> Unit) {
            callBack(PackageManager.PERMISSION_GRANTED, "No. 1 Example Road")
        }
        override fun saveTicket(
            coroutine: CoroutineScope, orderId: String, orderStatus: Int, causeId: String, cause: String,
            loading: MutableLiveData<Boolean>, isEpOrder: Boolean, epId: String?, reportAddress: String?,
        ) {
            tickets.add(listOf(orderId, orderStatus, causeId, cause, isEpOrder, epId, reportAddress))
        }
    }

    @Test
    fun callNeedsACauseAndSendsTheCheckedOne() {
        val provider = FakeProvider()
        SecInit.initProvider(provider)
        val intent = Intent(RuntimeEnvironment.getApplication(), Call110Activity::class.java)
            .putExtra("cal110Model", Call110Model(orderId = "o1", orderStatus = 3, licensePlate = "A12345"))
        val activity = Robolectric.buildActivity(Call110Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("No. 1 Example Road", activity.findViewById<TextView>(R.id.tvCurrentLocation).text.toString())
        val causes = activity.findViewById<RecyclerView>(R.id.recyclerCause)
        assertEquals(2, causes.childCount)

        // no cause checked yet: the call is refused
        val call = activity.findViewById<View>(R.id.flBtnCall110)
        call.performClick()
        assertEquals(listOf("请选择报警原因"), provider.toasts)
        assertTrue(provider.tickets.isEmpty())

        causes.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        call.performClick()
        assertEquals(listOf(listOf<Any?>("o1", 3, "c2", "Route deviation", false, "", "No. 1 Example Road")), provider.tickets)
    }
}
