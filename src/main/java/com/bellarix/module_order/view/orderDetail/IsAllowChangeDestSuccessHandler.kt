/*
 * Success callback that reads the "isAllow" field of a JSON reply and posts it as a Boolean.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import kotlin.jvm.functions.Function1

internal class IsAllowChangeDestSuccessHandler(private val isAllowChangeDest: MutableLiveData<Boolean>) :
    Function1<JsonObject?, Unit> {
    override fun invoke(jsonObject: JsonObject?) {
        try {
            // A null object or a missing field posts false. A value that cannot be read as a
            // Boolean throws, and the catch below posts false.
            isAllowChangeDest.postValue(jsonObject?.get("isAllow")?.asBoolean ?: false)
        } catch (e: Exception) {
            isAllowChangeDest.postValue(false)
            e.printStackTrace()
        }

    }
}
