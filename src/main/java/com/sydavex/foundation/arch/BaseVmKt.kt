/*
 * Holds the task map shared by BaseVm and a MediatorLiveData helper.
 */
@file:JvmName("BaseVmKt")

package com.sydavex.foundation.arch

import android.util.ArrayMap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import java.util.Stack

val tasks = ArrayMap<String, Stack<Task>>()

fun <T> MediatorLiveData<T>.addSources(vararg liveData: LiveData<T>) {
    for (lv in liveData) {
        // Removing the source first lets repeat calls add it again without addSource rejecting it.
        removeSource(lv)
        addSource(lv) { setValue(it) }
    }
}
