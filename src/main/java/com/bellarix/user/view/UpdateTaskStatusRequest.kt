package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService

/**
 * Sends taskId as a string under push.user.update.task.status.
 */
class UpdateTaskStatusRequest (private val taskId: String, private val repository: MainRepository) {
    suspend fun request(): HttpVO<Any> {
        val data = mutableMapOf<String, Any>(
            "taskId" to taskId
        )
        // Signing is turned off here through mSign = false.
        val bodyParam = repository.toBody("push.user.update.task.status", data, mSign = false)
        return repository.getService(MainService::class.java).postUicUserAction2(bodyParam)
    }
}
