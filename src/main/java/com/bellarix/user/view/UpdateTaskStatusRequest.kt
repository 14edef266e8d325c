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
        // toBody has no signing switch; the service method's headers decide on signing.
        val bodyParam = repository.toBody("push.user.update.task.status", data)
        return repository.getService(MainService::class.java).postUicUserAction2(bodyParam)
    }
}
