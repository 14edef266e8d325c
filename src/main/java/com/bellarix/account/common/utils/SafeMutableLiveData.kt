/*
 * Sets a LiveData value directly on the main thread and posts it from any other thread.
 */
package com.bellarix.account.common.utils

import android.os.Looper
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.setValueSafely(value: T) {
    if (Looper.getMainLooper().thread == Thread.currentThread()) {
        setValue(value)
    } else {
        postValue(value)
    }
}
