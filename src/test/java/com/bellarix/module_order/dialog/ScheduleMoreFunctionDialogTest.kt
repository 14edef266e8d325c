package com.bellarix.module_order.dialog

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.module_order.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The trip "more" menu lays its functions out four to a row and hands the tapped one back. */
@RunWith(RobolectricTestRunner::class)
class ScheduleMoreFunctionDialogTest {

    @Test
    fun fiveFunctionsMakeTwoRowsAndATapRunsItsFunction() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = ArrayList<ScheduleFunctionMenu>()
        val icon = R.drawable.module_order_ic_order_cancel_order
        val menus = listOf(
            ScheduleFunctionMenu(icon, "取消订单", ScheduleFunctionMenuType.CancelOrder),
            ScheduleFunctionMenu(icon, "修改时间", ScheduleFunctionMenuType.ChangeTime),
            ScheduleFunctionMenu(icon, "分享行程", ScheduleFunctionMenuType.ScheduleShare),
            ScheduleFunctionMenu(icon, "联系客服", ScheduleFunctionMenuType.ContractService, badge = 3),
            ScheduleFunctionMenu(icon, "拉黑司机", ScheduleFunctionMenuType.BlockDriver))
        ScheduleMoreFunctionDialog(activity) { picked.add(it) }.show(menus, activity.window.decorView)
        ShadowLooper.idleMainLooper()

        val popup = shadowOf(activity.application).latestPopupWindow
        val grid = popup.contentView.findViewById<LinearLayout>(R.id.llFunctionMenu)
        assertEquals(2, grid.childCount)
        assertEquals(4, (grid.getChildAt(0) as LinearLayout).childCount)
        val service = (grid.getChildAt(0) as LinearLayout).getChildAt(3)
        assertEquals("联系客服", service.findViewById<TextView>(R.id.tvFunctionName).text.toString())
        assertEquals("3", service.findViewById<TextView>(R.id.tvBadgeNum).text.toString())
        service.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(ScheduleFunctionMenuType.ContractService), picked.map { it.type })
        assertFalse(popup.isShowing)
    }

    @Test
    fun aMenuSurvivesJavaSerializationWithItsType() {
        val menu = ScheduleFunctionMenu(R.drawable.module_order_ic_order_cancel_order, "取消订单", ScheduleFunctionMenuType.CancelOrder)
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(menu) } }.toByteArray()
        val read = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() } as ScheduleFunctionMenu
        assertEquals(menu, read)
    }
}
