/*
 * Defines the settings and preferences that data collection needs from the host app and resolves
 * them through TheRouter.
 */
package com.sydavex.data.collect

import android.content.SharedPreferences
import com.therouter.TheRouter

interface IDataCollectProvider {

    fun isLogEnable(): Boolean

    fun isCollectEnable(): Boolean

    fun getCityId(): Int

    fun getSessionId(): String

    fun getPreferences(): SharedPreferences

    fun isCollectOssFileEnable(): Boolean

    fun isDispatcherIOExecutorOn(): Boolean

}

/**
 * Callers treat a null result as "use defaults".
 */
fun getDataCollectProvider(): IDataCollectProvider? =
    TheRouter.get(IDataCollectProvider::class.java)
