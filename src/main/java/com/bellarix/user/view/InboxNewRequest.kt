/*
 * Sends the new-inbox query for the given maxInboxId through InBoxService and returns the raw
 * HttpVO.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.http.InBoxService
import com.bellarix.lib_common_base.model.InboxNewMsgModel

internal class InboxNewRequest(
    private val maxInboxId: Int,
    private val repository: MainRepository
) {
    suspend operator fun invoke(): HttpVO<InboxNewMsgModel> {
        // The map is typed Any, so the Int id goes in without conversion.
        val param = mutableMapOf<String, Any>("maxInboxId" to maxInboxId)
        return repository.getService(InBoxService::class.java)
            .getInboxNew(repository.toBody("user.inbox.new", param))
    }

}
