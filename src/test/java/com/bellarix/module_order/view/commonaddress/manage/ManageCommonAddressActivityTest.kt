package com.bellarix.module_order.view.commonaddress.manage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.view.commonaddress.select.SelectCommonAddressActivity
import com.therouter.TheRouter
import com.wellaria.zenverex.xlmapbusiness.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Common addresses kept by the address service: listed on the manage page, deleted there, added from there. */
@RunWith(RobolectricTestRunner::class)
class ManageCommonAddressActivityTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun openManagePage(): RecyclerView {
        backend.passPrivacyGate()
        TheRouter.build("sydavex://setting/manageCommonAddress").navigation(app)
        val page = Robolectric.buildActivity(ManageCommonAddressActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return page.findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun aSavedAddressIsListedAndDeletedOnTheServer() {
        backend.signIn()
        backend.server.saveAddress("13812345678", 1, "家", "科技园", 22.540, 113.953)
        val list = openManagePage()
        waitUntil("the saved address") { list.row(0)?.findViewById<TextView>(R.id.address)?.text?.toString() == "科技园" }
        assertEquals("家", list.row(0)!!.findViewById<TextView>(R.id.labelName).text.toString())

        list.row(0)!!.findViewById<View>(R.id.more).performClick()
        val more = ShadowDialog.getLatestDialog()
        assertEquals(listOf("编辑", "删除", "取消"), listOf(R.id.edit, R.id.delete, R.id.cancel).map { more.findViewById<TextView>(it).text.toString() })
        more.findViewById<View>(R.id.delete).performClick()

        waitUntil("the delete") { backend.server.addressNames("13812345678").isEmpty() }
    }

    @Test
    fun theAddRowOpensTheSelectPage() {
        backend.signIn()
        val list = openManagePage()
        // the add row comes after the saved addresses
        waitUntil("the add row") { list.adapter!!.itemCount > 0 && list.row(list.adapter!!.itemCount - 1) != null }

        list.row(list.adapter!!.itemCount - 1)!!.performClick()

        val select = shadowOf(app).nextStartedActivity
        assertEquals(SelectCommonAddressActivity::class.java.name, select.component!!.className)
        assertEquals(1, select.getBundleExtra("commonAddress")!!.getInt("extra_page_type"))
    }
}
