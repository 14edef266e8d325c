/*
 * Clears the nullable task LiveData with null on failure, whatever the three arguments are.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.TaskModel

class UserShowTaskErrorHandler(private val homeTaskModel: MutableLiveData<TaskModel?>) :
    (Int, String?, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
        homeTaskModel.postValue(null)
    }
}
