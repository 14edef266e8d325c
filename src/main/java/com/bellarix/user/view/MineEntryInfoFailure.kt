/*
 * Logs the code and message of a failed entry-info request, then posts null to the entry-info
 * LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.MineEntryInfoModel

internal class MineEntryInfoFailure(private val liveData: MutableLiveData<MineEntryInfoModel?>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        // A tab separates the code from the message in the log line.
        DevLog.logE("code:$code \t ,msg:$msg")
        liveData.postValue(null)
    }

}
