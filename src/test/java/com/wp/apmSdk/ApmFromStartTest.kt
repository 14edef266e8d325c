package com.wp.apmSdk

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.sydavex.base.mqtt.MqttSingleManager
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** Monitors the operator switches on run from the app's first start, and their samples are uploaded. */
@RunWith(RobolectricTestRunner::class)
class ApmFromStartTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() {
        MqttFacade.close()
        backend.stop()
    }

    @Test
    fun switchedOnMonitorsRunFromTheFirstStartAndUpload() {
        backend.server.setApmMonitors(true)
        val broker = backend.server.startMqtt(0)
        val monitor = CopyOnWriteArrayList<String>()
        val collector = MqttClient("tcp://127.0.0.1:$broker", "apm-collector", MemoryPersistence())
        waitUntil("the collector's connection") {
            runCatching { collector.connect(MqttConnectOptions().apply { connectionTimeout = 120 }) }.isSuccess
        }
        collector.subscribe("/rtc/global/monitor") { _, message -> monitor.add(String(message.payload)) }
        backend.signIn()

        backend.passPrivacyGate()
        MqttSingleManager.getInstance().initMqtt(RuntimeEnvironment.getApplication(), true)

        waitUntil("the thread and CPU samples") { monitor.any { it.contains("threadCount") } && monitor.any { Regex("cpu\\W{1,3}\\{").containsMatchIn(it) } }
        collector.disconnect()
        assertTrue(backend.server.apmLaunches().isNotEmpty())
    }
}
