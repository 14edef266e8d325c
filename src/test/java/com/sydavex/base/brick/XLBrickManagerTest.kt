package com.sydavex.base.brick

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.ellenia.wp.lib.mqtt.IMqttListener
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.melvavex.neurous.smartcard.ui.BrickPopUpDialog
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.atomic.AtomicReference

/** Brick popups pushed over MQTT to the signed-in home. */
@RunWith(RobolectricTestRunner::class)
class XLBrickManagerTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() {
        MqttFacade.close()
        backend.stop()
    }

    @Test
    fun aBrickPushOverMqttShowsTheBrickDialogOnTheHome() {
        val broker = backend.server.startMqtt(0)
        val clientId = AtomicReference<String>()
        MqttFacade.registerMqttListener(object : IMqttListener {
            override fun onRunned(clientID: String?, userId: String?) = clientId.set(clientID)
            override fun onClosed(clientID: String?, userId: String?) {}
            override fun onAccessTokenInvalid(accessToken: String?, clientID: String?, userId: String?) {}
        })
        backend.signIn()
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the signed-in home subscribes the brick tag and connects
        waitUntil("the MQTT connection") { clientId.get() != null }

        // the operator pushes the feedback brick popup
        val card = JSONObject().put("action", "brickPopup").put("data", JSONObject().put("sceneCode", "FeedbackDialog").toString())
        val envelope = JSONObject().put("rtcMsgId", "r-1").put("bizMessageId", "brick-1").put("bizContent",
            JSONObject().put("bizTag", "brick").put("sendTime", 1).put("bizContent", card.toString()))
        val operator = MqttClient("tcp://127.0.0.1:$broker", "operator", MemoryPersistence())
        operator.connect(MqttConnectOptions().apply { connectionTimeout = 120 })
        operator.publish("/rtc/global/push" + clientId.get(), MqttMessage(envelope.toString().toByteArray()))
        operator.disconnect()

        // the home's own popups (e.g. the new-user coupon) may show after it
        waitUntil("the brick dialog") { ShadowDialog.getShownDialogs().any { it is BrickPopUpDialog && it.isShowing } }
        val brick = ShadowDialog.getShownDialogs().first { it is BrickPopUpDialog }
        assertNotNull(findText(brick.window!!.decorView, "去反馈"))
    }

    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
