package com.prisarex.utils

import android.util.Log

object BrickLogUtil {

    private const val TAG = "Brick"

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(TAG, "$tag: $msg")
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(TAG, "$tag: $msg")
    }
}
