/*
 * Turns AMap location results into flow-count reports. eventReport chooses a success or failure
 * parameter set from the location's error code and builds a MapSensor under the location-flow
 * event. trace then forwards it to MapFlowCounter and logs it with Timber. Nothing here calls the
 * inherited track.
 */
package com.sydavex.base.sensor

import android.text.TextUtils
import android.util.ArrayMap
import com.amap.api.location.AMapLocation
import com.wellaria.zenverex.map.xlcommon.MapFlowCounter
import com.sydavex.third_lbs.location.isLocateFail
import timber.log.Timber

class MapSensor : XLBaseSensor() {
    companion object {
        const val XL_RGEO_FLOW = "xl_rgeo_flow"

        const val XL_LOCATION = "xl_location_flow"
        const val PARAM_KEY_ERROR_CODE = "param_key_error_code"
        const val PARAM_KEY_ERROR_MESSAGE = "param_key_error_message"

        const val PARAM_KEY_CITY_NAME = "cityName"
        const val PARAM_KEY_BUSINESS_TYPE = "key_business_type"


        @JvmStatic
        fun eventReport(it: AMapLocation, type: String) {
            // An empty business type ends the call with no report.
            if (TextUtils.isEmpty(type)) {
                return
            }
            // Only the failure branch carries the error code, converted to text, and the error
            // message. Both branches send the type and the city.
            if (isLocateFail(it.errorCode)) {
                val builder = Builder().putParams(PARAM_KEY_BUSINESS_TYPE, type)
                    .putParams(PARAM_KEY_ERROR_CODE, it.errorCode.toString())
                    .putParams(PARAM_KEY_ERROR_MESSAGE, it.errorInfo)
                    .putParams(PARAM_KEY_CITY_NAME, it.city)

                val mapSensor = builder.build(XL_LOCATION)
                mapSensor.trace(false)
            } else {
                val builder = Builder().putParams(PARAM_KEY_BUSINESS_TYPE, type)
                    .putParams(PARAM_KEY_CITY_NAME, it.city)

                val mapSensor = builder.build(XL_LOCATION)
                mapSensor.trace(true)
            }

        }
    }

    class Builder : BaseBuilder<Builder>() {
        fun build(eventName: String): MapSensor {
            val mapSensor = MapSensor()
            mapSensor.eventName = eventName
            mapSensor.params = map
            return mapSensor
        }

    }


    override var eventName: String = "ad"
    val TAG = MapSensor::class.simpleName
    var params = ArrayMap<String, Any?>()

    /**
     * Requires params to hold a String under PARAM_KEY_BUSINESS_TYPE; a missing or non-String
     * value makes the cast throw in either branch.
     */
    fun trace(isSucceedReport: Boolean) {
        // Success reports a count of "1" with no extra data. Failure reports the same count with
        // only the error code and message, leaving the city out of the counter payload.
        if (isSucceedReport) {
            MapFlowCounter.getInstance().reportFlowEvent(
                eventName,
                params[PARAM_KEY_BUSINESS_TYPE] as String,
                "1",
                null
            )

        } else {
            val failParams = ArrayMap<String, Any?>()
            failParams[PARAM_KEY_ERROR_CODE] = params[PARAM_KEY_ERROR_CODE]
            failParams[PARAM_KEY_ERROR_MESSAGE] = params[PARAM_KEY_ERROR_MESSAGE]
            MapFlowCounter.getInstance().reportFlowEvent(
                eventName,
                params[PARAM_KEY_BUSINESS_TYPE] as String,
                "1",
                failParams
            )
        }

        // Logged at error level for both outcomes, with the full params, city included.
        Timber.e("-> trace key:$eventName|params:$params|isSucceed:$isSucceedReport")
    }
}
