/*
 * Posts each fetched task unchanged, so a null result also clears the task LiveData.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.TaskModel

class UserShowTaskPoster(private val homeTaskModel: MutableLiveData<TaskModel?>) :
    (TaskModel?) -> Unit {
    override fun invoke(data: TaskModel?) {
        homeTaskModel.postValue(data)
    }
}
