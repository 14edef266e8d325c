/*
 * Requests the task for one position under user.show.task via MainService.fetchTask and returns
 * the raw HttpVO. The position is sent as a string.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.module_order.data.service.MainService

@Suppress("INAPPLICABLE_JVM_NAME")
@JvmName("requestUserShowTask")
internal suspend fun requestUserShowTask(position: String, repository: MainRepository): HttpVO<TaskModel> {
    val bizParams = mapOf(
        "position" to position
    )
    return repository.getService(MainService::class.java).fetchTask(
        repository.toBody(
            "user.show.task",
            bizParams,
        )
    )
}
