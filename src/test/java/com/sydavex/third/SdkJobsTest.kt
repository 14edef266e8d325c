package com.sydavex.third

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.ellenia.wp.lib.mqtt.MqttFacade
import com.sydavex.base.config.getPrivacyUpgradeTimeStr
import com.sydavex.base.config.getPrivacyUpgradeTimestamp
import com.sydavex.base.mqtt.MqttSingleManager
import com.sydavex.third.startup.initApm
import com.wp.apmCommon.utils.SpUtil
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.concurrent.CopyOnWriteArrayList

/** SDKs the app starts: the APM thread monitor and the remote config read through its typed readers. */
@RunWith(RobolectricTestRunner::class)
class SdkJobsTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        MqttFacade.close()
        backend.stop()
    }

    @Test
    fun theApmThreadMonitorSendsTheThreadCountAsMonitorData() {
        val broker = backend.server.startMqtt(0)
        backend.signIn()
        MqttSingleManager.getInstance().initMqtt(app, true)
        waitUntil("the MQTT connection") { MqttSingleManager.getInstance().isConnect() }
        val monitor = CopyOnWriteArrayList<String>()
        val collector = MqttClient("tcp://127.0.0.1:$broker", "apm-collector", MemoryPersistence())
        waitUntil("the collector's connection") {
            runCatching { collector.connect(MqttConnectOptions().apply { connectionTimeout = 120 }) }.isSuccess
        }
        collector.subscribe("/rtc/global/monitor") { _, message -> monitor.add(String(message.payload)) }
        // the monitor config the last run fetched: APM and its thread monitor on, samples sent one by one
        SpUtil.set(app, "apm_monitor_config", JSONObject().put("apmSwitch", 1).put("reportCountThreshold", 1)
            .put("thread", JSONObject().put("threadSwitch", 1).put("threadThreshold", 1000)).toString())

        initApm(app, "user", false, false, backend.server.url(), backend.server.url(), { true }, {})

        waitUntil("the thread sample") { monitor.any { it.contains("threadCount") } }
        collector.disconnect()
        val sample = monitor.first { it.contains("threadCount") }
        assertTrue(Regex("threadCount\\W+(\\d+)").find(sample)!!.groupValues[1].toInt() > 1)
    }

    @Test
    fun aValueFromTheConfigHostReachesItsTypedReader() {
        backend.server.putConfig("business", """{"privacy":{"upgrade":"2026/12/01 08:00"}}""")
        // the app's start fetches the remote config
        backend.passPrivacyGate()
        waitUntil("the business config") { getPrivacyUpgradeTimeStr() == "2026/12/01 08:00" }
        assertEquals(SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2026/12/01 08:00")!!.time, getPrivacyUpgradeTimestamp())
    }
}
