/*
 * Fetches and submits questionnaires through QuestionService by passing the inherited launch2
 * helper a request block, a success handler, an error handler and a complete block. Both methods
 * share the inherited flags map. Before launching, they raise an AtomicBoolean keyed by operation
 * and show type, and the complete block lowers it, so a repeat call with the same key returns
 * silently while one is in flight. Detail items get the order, city and driver ids plus a parsed
 * icon list before being posted to LiveData, and save outcomes go to a Boolean callback.
 */
package com.sydavex.base.brick.question.data

import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.sydavex.http.repository.BaseRepository
import com.sydavex.util.DevLog
import com.sydavex.util.showWarnMessage
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

class QuestionRepo(val coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {

    fun getQuestionnaireDetail(
        triggerEvent: String,
        orderId: String,
        driverId: String?,
        cityId: Int,
        questionList: MutableLiveData<QuestionDetailListVo?>,
        questionnaireType: Int = 0,
        questionnaireShowType: Int =1
    ) {
        // Show type 2 gets its own guard key, while every other value, e.g. 0, 1 or 3, shares the
        // type-1 key, so those calls block one another.
        val flagsKey = if (questionnaireShowType == 2) "questionnaire.detail:type-2" else "questionnaire.detail:type-1"
        val isFetch = flags[flagsKey]
        // 如果正在请求中则直接返回
        if (isFetch != null && isFetch.get()) return
        // Reuses the stored flag if there is one; otherwise it creates one already set to true and
        // stores it.
        flags[flagsKey]?.set(true) ?: AtomicBoolean(true).also { flags[flagsKey] = it }

        launch2({
            val params = mapOf(
                "triggerEvent" to triggerEvent,
                "orderId" to orderId,
                "cityId" to cityId,
                "questionnaireType" to questionnaireType,
                "questionnaireShowType" to questionnaireShowType
            )
            val service = getService(QuestionService::class.java)
            // driverId is not sent here; it is only copied onto each item after the response
            // arrives.
            val body = toBody("questionnaire.detail", params)
            service.fetchQuestionnaireDetail(body)
        }, { data ->
            if (data != null && data.detailList != null && data.detailList.isNullOrEmpty().not()) {
                data.detailList?.forEach {
                    it.orderId = orderId
                    it.cityId = cityId
                    it.driverId = driverId
                    val questionnaireDetail = it.questionnaireDetail
                    // The detail arrives as a JSON string, and the TypeToken keeps the generic
                    // element type that Gson would otherwise lose to erasure.
                    if (questionnaireDetail.isNullOrEmpty().not()) {
                        //json串转成list集合赋值到questionnaireDetailList
                        it.questionnaireDetailList =
                            GsonUtils.fromJson<List<QuestionIconItemVo>>(
                                it.questionnaireDetail,
                                object : TypeToken<List<QuestionIconItemVo>>() {}.type
                            )
                    }
                }
                questionList.postValue(data)
            } else {
                // A null response or an empty detail list is posted as null, the same as a request
                // error.
                questionList.postValue(null)
            }
        }, { code, message, isHanded ->
            DevLog.log("questionnaire.detail", "request error:${message}")
            questionList.postValue(null)
        }, complete = {
            flags[flagsKey]?.set(false) ?: AtomicBoolean(false).also { flags[flagsKey] = it }
        }, false)
    }

    fun saveQuestionnaire(
        questionnaireId: Long,
        triggerEvent: String,
        orderId: String,
        driverId: String?,
        cityId: Int,
        selected: String,
        selectedExt: String?,
        comment: String?,
        questionnaireShowType:Int=1,
        callback: (Boolean) -> Unit
    ) {
        val flagsKey = if (questionnaireShowType == 2) "questionnaire.save:type-2" else "questionnaire.save:type-1"
        val isFetch = flags[flagsKey]
        // 如果正在请求中则直接返回
        if (isFetch != null && isFetch.get()) return
        flags[flagsKey]?.set(true) ?: AtomicBoolean(true).also { flags[flagsKey] = it }

        launch2({
            // Null optional text is sent as an empty string, so every key is always present;
            // questionnaireShowType only picks the guard key and is not sent.
            val params = mapOf(
                "questionnaireId" to questionnaireId,
                "selected" to selected,
                "selectedExt" to (selectedExt ?:""),
                "comment" to (comment ?: ""),
                "triggerEvent" to triggerEvent,
                "orderId" to orderId,
                "driverId" to (driverId ?: ""),
                "cityId" to cityId
            )
            val service = getService(QuestionService::class.java)
            val body = toBody("questionnaire.save", params)
            service.submitQuestionnaire(body)
        }, {
            callback(true)
            DevLog.log(flagsKey, "save success")
        }, { code, message, isHanded ->
            DevLog.log(flagsKey, "save error:${message}")
            // A warning is shown on the top activity only for a nonzero code with a non-blank
            // message, and the callback still gets false in every error case.
            if (code != 0 && !message.isNullOrBlank()) {
                ActivityUtils.getTopActivity()?.let {
                    showWarnMessage(it, message)
                }
            }
            callback(false)
        }, complete = {
            flags[flagsKey]?.set(false) ?: AtomicBoolean(false).also { flags[flagsKey] = it }
        }, true)
    }
}
