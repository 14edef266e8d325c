/*
 * A view model that saves questionnaire answers and reports questionnaire exposure events.
 * saveQuestionnaire hands its arguments to QuestionRepo, adds a fixed 1, and returns the result
 * through the callback. report first needs the app in the foreground and a nonzero id. It then
 * sends a uv event once per user and questionnaire, using a per-user stored flag, and sends a pv
 * event on every call.
 */
package com.sydavex.base.brick.question.data

import com.sydavex.data.collect.DataCollectionSensor
import com.sydavex.data.collect.vo.EventNameModel
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.AppUtils

class QuestionModel : BaseVm() {
    private val repo by lazy { QuestionRepo(coroutine, loading) }

    fun saveQuestionnaire(
        questionnaireId: Long,
        triggerEvent: String,
        orderId: String,
        driverId: String?,
        cityId: Int,
        selected: String,
        selectedExt: String?,
        comment: String?,
        callback: (Boolean) -> Unit
    ) {
        repo.saveQuestionnaire(questionnaireId, triggerEvent, orderId, driverId, cityId, selected, selectedExt, comment, 1, callback)
    }

    fun report(questionId: Long?) {
        if (!isAppInForeground()) return
        // A null id counts as 0 and stops reporting.
        if ((questionId ?: 0L) == 0L) return
        val key = "question_iduv_$questionId"
        val userFid = XLAccountManager.getInstance().loadUserInfo()?.userFid
        // The uv event is only reported once per user and questionnaire
        if (!userFid.isNullOrEmpty()) {
            val reported = XlNewKv.getWithUser(userFid, key, false)
            if (reported != true) {
                XlNewKv.putWithUser(userFid, key, true)
                DataCollectionSensor.report(
                    EventNameModel("question_iduv", "今日触达", null, "${XLAccountManager.getInstance().loadUserInfo()?.userId ?: ""}"),
                    null,
                    mutableMapOf("questionnaireId" to questionId)
                )
            }
        }
        // Sent even when userFid is empty; userId falls back to an empty string.
        DataCollectionSensor.report(
            EventNameModel("question_idpv", "今日触发人数", null, "${XLAccountManager.getInstance().loadUserInfo()?.userId ?: ""}"),
            null,
            mutableMapOf("questionnaireId" to questionId)
        )
    }

    private fun isAppInForeground(): Boolean {
        // Both checks must pass; a foreground app with no top activity counts as not in the
        // foreground.
        return AppUtils.isAppForeground() && ActivityUtils.getTopActivity() != null
    }
}
