/*
 * Answers the data-collect library's settings. Config switches decide IO-dispatcher use and
 * whether collection is on, and the city id comes from the selected city. OSS file collection,
 * logging and the session id are fixed values.
 */
package com.bellarix.app.delegate

import android.content.SharedPreferences
import com.sydavex.base.config.dispatcherIOExecutorOn
import com.sydavex.base.config.isOpenCollectData
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.data.collect.IDataCollectProvider
import com.sydavex.util.XlNewKv

class DataCollectProviderImpl : IDataCollectProvider{

    override fun isDispatcherIOExecutorOn(): Boolean =dispatcherIOExecutorOn()

    override fun getCityId(): Int {
        // Gives 0 when no city is selected.
        return LocalCommonRepository.getSelectedCity()?.cityId ?: 0
    }

    override fun getPreferences(): SharedPreferences {
        // The !! makes this throw a NullPointerException if the common preferences come back null.
        return XlNewKv.getCommonSharedPreference()!!
    }

    override fun isCollectEnable(): Boolean {
        return isOpenCollectData()
    }

    override fun isCollectOssFileEnable(): Boolean {
        return false
    }

    override fun isLogEnable(): Boolean {
        return true
    }

    override fun getSessionId(): String {
        return "xl_user"
    }

}
