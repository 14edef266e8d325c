package com.sydavex.base.im

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.lib_common_base.model.GeneralConfigModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.user.view.GeneralConfigSuccess
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMTextElem
import com.wellaria.zenverex.im.HllChatHelper
import com.wellaria.zenverex.im.SdkInitHelper
import com.wellaria.zenverex.im.net.AccountInfoStore
import com.wellaria.zenverex.im.tuikit.modules.chat.ChatLayout
import com.sydavex.mine.msgCenter.MsgCenterActivity
import com.sydavex.mine.send_position.SendPositionActivity
import com.sydavex.mine.send_position.ShowPositionActivity
import com.therouter.TheRouter
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo
import com.wellaria.zenverex.im.ui.activity.C2CChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.sydavex.mine.R as MineR
import com.wellaria.zenverex.im.R as ImR
import com.wellaria.zenverex.xlmapbusiness.R as MapR

/** The IM client follows the account (log in for the signed-in user, log out), the rider chats with the driver both ways (texts, and locations either way), and the IM tip pops over the chat. */
@RunWith(RobolectricTestRunner::class)
class XLImLifecycleTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun signInAndLogInToIm() {
        backend.signIn()
        backend.passPrivacyGate()
        // XLImManagerTask runs late in the start task graph
        BackendFixture.waitUntil("the IM init") { !SdkInitHelper.getInstance().checkNotInited("test") }
        var loggedIn = false
        XLImManager.login(success = { loggedIn = true })
        BackendFixture.waitUntil("the IM login") { loggedIn }
    }

    @Test
    fun signedInUserLogsInToImAndOut() {
        signInAndLogInToIm()
        assertTrue(V2TIMManager.getInstance().loginUser!!.startsWith("u")) // the imId the account lookup answered
        assertTrue(XLImManager.isLogin())

        var loggedOut = false
        XLImManager.logout { loggedOut = true }
        BackendFixture.waitUntil("the IM logout") { loggedOut }
        assertFalse(XLImManager.isLogin())
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().loginStatus)
    }

    @Test
    fun theRiderChatsWithTheDriverOnceTheOrderHasOne() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // the phone is near 深圳湾公园 at first
        fix(22.5100, 113.9483)
        signInAndLogInToIm()
        var refused: String? = null
        XLImManager.toChat("订单详情页", "13900000001") { refused = it }
        BackendFixture.waitUntil("the refusal without a driver") { refused != null }

        val order = backend.placeOrder()
        backend.server.advance(order)
        tipConfigured()
        // the order's page (its map keeps locating the rider) and its 发消息
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", order).navigation(app)
        val orderPage = Robolectric.buildActivity(NewOrderDetailActivity::class.java, started(NewOrderDetailActivity::class.java)).setup().get()
        var message: View? = null
        BackendFixture.waitUntil("发消息") { message = shown(orderPage.window.decorView, "发消息"); message != null }
        generateSequence(message) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val chat = started(C2CChatActivity::class.java)
        assertTrue(chat.getStringExtra("chat_im_id")!!.startsWith("d"))

        // the chat's order answer names the driver in the title and opens the input
        val page = Robolectric.buildActivity(C2CChatActivity::class.java, chat).setup().get()
        val chatLayout = page.findViewById<ChatLayout>(ImR.id.chat_layout)
        val driverId = chat.getStringExtra("chat_im_id")!!
        val driver = AccountInfoStore.getInstance().getAccountInfosByImids(listOf(driverId)).blockingFirst().single()
        BackendFixture.waitUntil("the chat's order") { chatLayout.titleBar.middleTitle.text.toString() == driver.name }
        assertTrue(chatLayout.inputLayout.editText.isEnabled)
        // the loaded order (taken by the driver) brings the configured IM tip
        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("上车后再告知手机号", tip.contentView.findViewById<TextView>(com.bellarix.popwindow.R.id.content).text.toString())
        tip.dismiss()

        // two typed and sent, one from the driver: all three in the chat
        for (text in listOf("我在路口", "穿红衣服")) {
            chatLayout.inputLayout.editText.setText(text)
            page.findViewById<View>(ImR.id.btnSend).performClick()
        }
        backend.server.driverSays(order, "马上到")
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = chatLayout.messageLayout.getAdapter()
        val rows = chatLayout.messageLayout
        assertEquals(listOf("我在路口", "穿红衣服", "马上到"),
            (1 until adapter.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(ImR.id.msg_body_tv).text.toString() })
        assertFalse(adapter.getItem(3).isSelf)

        // the driver sends his location: tapping it shows the place; the chat's own location button picks one to send
        val place = "{\"locationName\":\"深圳北站东广场\",\"locationAddress\":\"龙华区致远中路28号\",\"location\":{\"lat\":22.609725,\"lon\":114.030613}}"
        val messages = V2TIMManager.getMessageManager()
        val location = messages.createLocationMessage(place, 114.030613, 22.609725)
        location.locationElem.appendElem(V2TIMTextElem().apply { text = place })
        messages.receive(driverId, null, location)
        shadowOf(Looper.getMainLooper()).idle()
        rows.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(ImR.id.msg_content_fl).performClick()
        assertEquals(ShowPositionActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        // meanwhile the rider has walked to 深圳北站
        fix(22.6125, 114.0241)
        page.findViewById<View>(ImR.id.tvSendLoc).performClick()
        val picking = shadowOf(page).nextStartedActivityForResult
        assertEquals(SendPositionActivity::class.java.name, picking.intent.component!!.className)
        // the picker lists the places around the rider's fix; 发送 hands the first back to the chat, which sends it
        val picker = Robolectric.buildActivity(SendPositionActivity::class.java, picking.intent).setup().get()
        val send = picker.findViewById<View>(MapR.id.mbsp_user_send_pos_send_btn)
        BackendFixture.waitUntil("the places around") { send.isShown }
        send.performClick()
        BackendFixture.waitUntil("the picked place") { picker.isFinishing }
        shadowOf(page).receiveResult(picking.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("深圳北站", rows.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<TextView>(ImR.id.location_name).text.toString())

        // the message centre names the driver's chat by the driver
        TheRouter.build("sydavex://im/msgCenter").navigation(RuntimeEnvironment.getApplication())
        val centre = Robolectric.buildActivity(MsgCenterActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val list = centre.findViewById<RecyclerView>(MineR.id.rvMsg)
        var row: View? = null
        BackendFixture.waitUntil("the driver's chat row") {
            row = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<View>(MineR.id.tvDraft) != null }
            row != null
        }
        assertEquals(driver.name, row!!.findViewById<TextView>(MineR.id.tvName).text.toString())
        assertEquals("[位置]", row!!.findViewById<TextView>(MineR.id.tvContent).text.toString())
    }

    private fun fix(lat: Double, lng: Double) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis() })

    private fun started(page: Class<*>): Intent {
        var next: Intent? = null
        BackendFixture.waitUntil(page.simpleName) {
            next = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.component?.className == page.name }
            next != null
        }
        return next!!
    }

    private fun shown(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    /** The general config the home fetches turns the IM tip on. */
    private fun tipConfigured() = GeneralConfigSuccess(MutableLiveData()).invoke(Gson().fromJson(
        "{\"user_im_pop\":\"{\\\"isShow\\\":true,\\\"title\\\":\\\"提示\\\",\\\"text\\\":\\\"上车后再告知手机号\\\"}\"}",
        GeneralConfigModel::class.java))

    @Test
    fun configuredTipShowsOncePerWeekOverTheChat() {
        signInAndLogInToIm()
        tipConfigured()
        val chatInfo = ChatInfo().apply { type = V2TIMConversation.V2TIM_C2C; id = "d8001"; chatName = "司机" }
        Robolectric.buildActivity(C2CChatActivity::class.java, Intent(RuntimeEnvironment.getApplication(), C2CChatActivity::class.java)
            .putExtra("chatInfo", chatInfo).putExtra("chat_im_id", "d8001")).setup()

        // as the chat page does once its order (news type 1) has loaded
        HllChatHelper.get().config.c2CChatPageLoad.onFinish(1)
        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(tip.isShowing)
        assertEquals("提示", tip.contentView.findViewById<TextView>(com.bellarix.popwindow.R.id.title).text.toString())
        assertEquals("上车后再告知手机号", tip.contentView.findViewById<TextView>(com.bellarix.popwindow.R.id.content).text.toString())
        tip.dismiss()
        HllChatHelper.get().config.c2CChatPageLoad.onFinish(1)
        assertEquals(tip, shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
    }
}
