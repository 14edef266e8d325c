package com.sydavex.base.mqtt

import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/** The app's MQTT facade asks the "mqtt" host's token service for the broker, then connects to it. */
@RunWith(RobolectricTestRunner::class)
class MqttSingleManagerTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() {
        MqttSingleManager.getInstance().close()
        backend.stop()
    }

    private fun startBroker() = backend.server.startMqtt(ServerSocket(0).use { it.localPort })

    @Test
    fun aSignedInUserConnectsToTheBrokerTheTokenServiceNames() {
        backend.signIn()
        startBroker()
        MqttSingleManager.getInstance().initMqtt(RuntimeEnvironment.getApplication(), true)
        waitUntil("the MQTT connection") { MqttSingleManager.getInstance().isConnect() }
        assertEquals(1, backend.server.received("/mqtt/token"))
    }

    @Test
    fun aTokenTheServiceRefusesSignsTheUserOut() {
        backend.signIn()
        startBroker()
        MqttSingleManager.getInstance().debugInitMqtt(RuntimeEnvironment.getApplication(), "expired")
        waitUntil("the sign-out") { XLAccountManager.getInstance().loadSession() == null }
        assertEquals(false, MqttSingleManager.getInstance().isConnect())
    }
}
