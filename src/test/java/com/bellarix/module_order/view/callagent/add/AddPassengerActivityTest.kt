package com.bellarix.module_order.view.callagent.add

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.PassengerInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The add-passenger page: a short number is refused with a message, a valid one goes back as passenger_info. */
@RunWith(RobolectricTestRunner::class)
class AddPassengerActivityTest {

    @Test
    fun onlyAValidPhoneIsHandedBack() {
        val activity = Robolectric.buildActivity(AddPassengerActivity::class.java,
            Intent().putExtra("whence", 2)).setup().get()
        activity.mBinding.etPassengerName.setText("Li")
        activity.mBinding.etPassengerPhone.setText("1390000")
        activity.mBinding.btnConfirm.performClick()
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("手机号应该是11位数字",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast).text.toString())

        activity.mBinding.etPassengerPhone.setText("13900001111")
        activity.mBinding.btnConfirm.performClick()
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val info = result.resultIntent.getSerializableExtra("passenger_info") as PassengerInfo
        assertEquals("13900001111", info.phone)
        assertEquals("Li", info.name)
        assertEquals(2, result.resultIntent.getIntExtra("whence", 0))
    }
}
