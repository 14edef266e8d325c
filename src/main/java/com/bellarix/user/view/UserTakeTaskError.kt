/*
 * Failure callback for taking a task; the code, message and flag are ignored.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.TakeTaskModel

/**
 * 用户领取任务的回调，失败
 * @param takeTask 领取任务结果
 */
class UserTakeTaskError(private val takeTask: MutableLiveData<TakeTaskModel?>): (Int, String?, Boolean) -> Unit {
    override fun invoke(code: Int, message: String?, ex: Boolean) {
        // A successful call with a null model posts null too, so observers cannot tell them apart.
        takeTask.postValue(null)
    }
}
