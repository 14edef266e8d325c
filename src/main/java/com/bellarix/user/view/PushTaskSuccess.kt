/*
 * Posts the push-task list on success.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.PushTaskModel

internal class PushTaskSuccess(private val pushTask: MutableLiveData<List<PushTaskModel>>) :
    (List<PushTaskModel>?) -> Unit {
    override fun invoke(list: List<PushTaskModel>?) {
        // A null list posts nothing, so observers keep the previous value; an empty list is still
        // posted.
        list?.let {
            pushTask.postValue(list)
        }
    }
}
