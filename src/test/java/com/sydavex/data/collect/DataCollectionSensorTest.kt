package com.sydavex.data.collect

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.sensors.core.XLSensors
import com.sydavex.data.collect.vo.CollectEventVo
import com.sydavex.data.collect.vo.EventPushRuleDetailsVO
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tracked event matching a collection rule (kept from an earlier run, or fetched) is uploaded as that rule's event. */
@RunWith(RobolectricTestRunner::class)
class DataCollectionSensorTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun eventsMatchingTheKeptAndTheFetchedRulesAreUploaded() {
        // an earlier run kept its rules, as the app stores a fetched answer
        val kept = CollectEventVo().apply {
            eventId = 8
            eventName = "首页叫车"
            sensorsEventName = "home_click"
        }
        XlNewKv.getCommonSharedPreference()!!.edit().putString("user.app.behavior.config.get",
            GsonUtil.toJson(EventPushRuleDetailsVO().apply { collectFlag = 1; collectEventList = listOf(kept) })).apply()
        backend.server.addBehaviorRule(7, "确认页下单", "confirm_click", mapOf("module_name" to "呼叫"))
        backend.passPrivacyGate()
        backend.signIn()
        XLSensors.collector().track("home_click", JSONObject())
        waitUntil("the kept rule's upload") { backend.server.received("user.app.behavior.record.upload") == 1 }

        DataCollectionSensor.fetchEventPushRule()
        waitUntil("the collection rules") { DataCollectionSensor.eventRuleMap.containsKey("confirm_click") }

        XLSensors.collector().track("confirm_click", JSONObject().put("module_name", "返回"))
        XLSensors.collector().track("confirm_click", JSONObject().put("module_name", "呼叫"))
        waitUntil("the upload") { backend.server.received("user.app.behavior.record.upload") == 2 }
        assertEquals(listOf("8:首页叫车", "7:确认页下单"), backend.server.behaviorRecords("13812345678"))
    }
}
