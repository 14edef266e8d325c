/*
 * On failure, posts null to the push-task LiveData and ignores the code, message and flag.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.PushTaskModel

internal class PushTaskFailure(private val pushTask: MutableLiveData<List<PushTaskModel>>):(Int, String?, Boolean) -> Unit{
    override fun invoke(code: Int, msg: String?, flag: Boolean) {
        pushTask.postValue(null)
    }

}
