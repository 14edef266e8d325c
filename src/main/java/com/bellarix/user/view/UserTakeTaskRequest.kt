/*
 * Sends a user.task.take request carrying the task id and returns the raw HttpVO.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.TakeTaskModel
import com.bellarix.module_order.data.service.MainService

/**
 * 用户领取任务的请求
 * @param taskId 任务id
 * @param repository 仓库
 */
class UserTakeTaskRequest(private val taskId: Int, private val repository: MainRepository) {
    /**
     * The id is sent as an Int under taskId, and the body goes to MainService.fetchTakeTask.
     */
    suspend fun request(): HttpVO<TakeTaskModel> = repository.getService(MainService::class.java).fetchTakeTask(repository.toBody("user.task.take", mapOf("taskId" to taskId)))
}
