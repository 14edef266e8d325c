/*
 * Holds the screenshot switch state in LiveData, starting from the stored key or true, and offers
 * a getter, a setter and a lifecycle-bound observer.
 */
package com.sydavex.mine.setting.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.XlNewKv

class CommonSettingVm: BaseVm() {

    private val _screenshotState = MutableLiveData<Boolean>(
        XlNewKv.getCommon(
            "screenshot_set_default_state", true
        ) ?: true
    )

    val screenshotState: Boolean?
        get() = _screenshotState.value

    fun setScreenshotState(value: Boolean) {
        // Observers are notified even when the value is unchanged.
        _screenshotState.value = value
    }

    fun observeField(
        owner: LifecycleOwner,
        observe: (Boolean) -> Unit
    ) {
        _screenshotState.observe(owner) {
            observe(it)
        }
    }
}
