/*
 * Delivers one location result to whichever receiver an XlLocListener holds, on the UI thread
 * through ThreadUtils.runOnUiThread. The result goes to the LiveData when it is set, and otherwise
 * to the callback, which may skip delivery depending on its lifecycle. After delivering a
 * successful result that carries a location, postResult passes a converted copy and the current
 * time to LbsManager.locator.saveLastLocation.
 */
package com.sydavex.base.myLocation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.aerial.Aerial
import com.wellaria.zenverex.xluser.pick.BizLocationManger
import com.sydavex.third_lbs.location.LbsManager
import com.bellarix.llandroidutilcode.util.ThreadUtils

class XlLocListener(
    val statefulListener: MutableLiveData<XlLocationManager.LocationResult>? = null,
    val myCallback: MyCallback? = null
) {

    /** A listener that reports through the callback only. */
    constructor(callback: MyCallback) : this(null, callback)

    fun postResult(locResult: XlLocationManager.LocationResult) {

        ThreadUtils.runOnUiThread {

            // run returns Unit here, so the branch after ?: runs only when statefulListener is
            // null, never in addition to it.
            statefulListener?.run {
                postValue(locResult)
            } ?: run {
                myCallback?.postData(locResult)
            }

            // The save call comes after delivery and happens only when code is SUCCEED and a
            // location is present; failures make no save call.
            if (locResult.code == XlLocationManager.ResultCode.SUCCEED && locResult.locResult != null) {
                LbsManager.locator
                    .saveLastLocation(
                        BizLocationManger.convertHllLocation2AmapLocation(
                            locResult.locResult
                        ), Aerial.currentTime()
                    )
            }
        }
    }

    /**
     * Two listeners are equal when both the LiveData and the callback are equal, and hashCode
     * mixes the same two fields, so equal listeners hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as XlLocListener

        if (statefulListener != other.statefulListener) return false
        if (myCallback != other.myCallback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = statefulListener?.hashCode() ?: 0
        result = 31 * result + (myCallback?.hashCode() ?: 0)
        return result
    }

    open class MyCallback(val callback: (XlLocationManager.LocationResult) -> Unit, val lifecycle: Lifecycle? = null) {
        fun postData(locResult: XlLocationManager.LocationResult) {
            // A lifecycle at CREATED or later lets the callback run, while INITIALIZED or
            // DESTROYED drops the result; with no lifecycle the callback always runs.
            lifecycle?.run {
                if (this.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    callback(locResult)
                }
            } ?: kotlin.run {
                callback(locResult)
            }
        }
    }

}
