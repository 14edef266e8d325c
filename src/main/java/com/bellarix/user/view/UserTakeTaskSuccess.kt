/*
 * Success callback for taking a task, posting the returned model to the shared LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.TakeTaskModel

/**
 * 用户领取任务的回调，成功
 * @param takeTask 领取任务结果
 */
class UserTakeTaskSuccess(private val takeTask: MutableLiveData<TakeTaskModel?>): (TakeTaskModel?) -> Unit {
    override fun invoke(it: TakeTaskModel?) {
        // postValue works from any thread; a null model is posted unchanged.
        takeTask.postValue(it)
    }
}
