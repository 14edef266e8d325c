package com.sydavex.base.mqtt

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.ellenia.wp.lib.mqtt.IMqttListener
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.ellenia.wp.lib.mqtt.MqttMsg
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

/** A message on the client's IM topic reaches the MqttImMsg of its business tag only. */
@RunWith(RobolectricTestRunner::class)
class MqttImMsgTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() {
        MqttSingleManager.getInstance().close()
        backend.stop()
    }

    @Test
    fun anImTopicMessageGoesToTheHandlerOfItsTag() {
        val broker = backend.server.startMqtt(0)
        backend.signIn()
        val clientId = AtomicReference<String>()
        MqttFacade.registerMqttListener(object : IMqttListener {
            override fun onRunned(clientID: String?, userId: String?) = clientId.set(clientID)
            override fun onClosed(clientID: String?, userId: String?) {}
            override fun onAccessTokenInvalid(accessToken: String?, clientID: String?, userId: String?) {}
        })
        MqttSingleManager.getInstance().initMqtt(RuntimeEnvironment.getApplication(), true)
        waitUntil("the MQTT connection") { clientId.get() != null }
        val routes = mutableListOf<String>()
        val others = mutableListOf<String>()
        MqttSingleManager.getInstance().subscribeIm(object : MqttImMsg("upload_navigation_route") {
            override fun dispatchMessage(message: MqttMsg) { routes.add(message.bizContent) }
        })
        MqttSingleManager.getInstance().subscribeIm(object : MqttImMsg("driver_location") {
            override fun dispatchMessage(message: MqttMsg) { others.add(message.bizContent) }
        })

        val envelope = JSONObject().put("rtcMsgId", "m-1").put("bizMessageId", "b-1").put("bizContent",
            JSONObject().put("bizTag", "upload_navigation_route").put("sendTime", 1).put("bizContent", "{\"orderId\":\"o-1\"}"))
        MqttClient("tcp://127.0.0.1:$broker", "driver", MemoryPersistence()).apply {
            connect()
            publish("/rtc/global/im" + clientId.get(), MqttMessage(envelope.toString().toByteArray()))
            disconnect()
        }

        waitUntil("the route message") { routes.isNotEmpty() }
        assertEquals("{\"orderId\":\"o-1\"}", routes[0])
        assertEquals(emptyList<String>(), others)
    }
}
