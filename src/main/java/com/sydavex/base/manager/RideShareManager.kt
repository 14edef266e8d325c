/*
 * Keeps a process-wide cache of agreement lists keyed by city, plus one map from agreement id to
 * agreed status that all cities share, and answers whether the user has agreed.
 * updateAgreementCache stores a city's list and resets the status map to false for each listed id.
 * If the list is empty it instead flips every known id to true. saveAgreementStatus then marks ids
 * true as the user agrees. The queries return false until a model is cached for the asked city,
 * and clearAgreementCache empties both maps.
 */
package com.sydavex.base.manager

import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.lib_common_base.model.AgreementModel

object RideShareManager {
    //拼车协议
    const val XL_RIDE_SHARE_AGREEMENT = 1
    //隐私协议
    const val XL_RIDE_SHARE_PRIVACY_AGREEMENT = 2
    //专快车气泡页隐私政策
    const val XL_EXCLUSIVE_PRIVACY_AGREEMENT = 3
    //专快车服务协议
    const val XL_EXCLUSIVE_SERVICE_AGREEMENT = 4

    //协议同意状态缓存
    val agreementMap = mutableMapOf<Int, Boolean>()
    //<cityId, agreementList>
    private val cityWithModelMap = mutableMapOf<String, AgreementListModel>()

    fun hitAgreementModelByCity(cityId: String?): AgreementListModel? {
        return cityId?.let {
            cityWithModelMap[it]
        }
    }

    /**
     * An id missing from agreementMap yields null, which passes the != false test, so it counts as
     * agreed. For example, with an empty map this returns true, and only an explicit false blocks
     * it.
     */
    fun isAgreeRideShareByCity(cityId: String?): Boolean {
        if (cityId.isNullOrEmpty()) {
            return false
        }
        val agreementListModel = hitAgreementModelByCity(cityId) ?: return false
        val isEmpty = agreementListModel.agreementList.isNullOrEmpty()
        val isContainRideShareAgreement = agreementListModel.isContainRideShareAgreement
        //协议列表为空，或者没有拼车协议，返回true
        if (isEmpty || !isContainRideShareAgreement) {
            return true
        }
        //只有明确未同意时才返回false
        return ((agreementMap[XL_RIDE_SHARE_AGREEMENT] != false) && (agreementMap[XL_RIDE_SHARE_PRIVACY_AGREEMENT] != false))
    }

    fun isAgreeAllAgreementByCity(cityId: String?): Boolean {
        if (cityId.isNullOrEmpty()) {
            return false
        }
        if (hitAgreementModelByCity(cityId) == null) {
            return false
        }
        // Every cached id is checked, whatever city it came from, and all on an empty map is true,
        // so a cached city with no statuses counts as fully agreed.
        return agreementMap.keys.all {
            agreementMap[it] == true
        }
    }

    /**
     * Only ids that saveAgreementStatus marked true count; a null list gives false through the
     * elvis.
     */
    fun hasAgreeOtherAgreement(cityId: String?): Boolean {
        if (cityId.isNullOrEmpty()) {
            return false
        }
        return (hitAgreementModelByCity(cityId)?.agreementList?.any {
            //agreementId为空，返回定义为false
            agreementMap[it.agreementId] == true
        }) ?: false
    }

    fun updateAgreementCache(cityId: String?, agreementListModel: AgreementListModel) {
        //key 不为空才放入
        if (!cityId.isNullOrEmpty()) {
            cityWithModelMap[cityId] = agreementListModel
        }
        if (!agreementListModel.agreementList.isNullOrEmpty()) {
            // Clearing first drops statuses left from the previously cached list, so only this
            // list's ids remain, each reset to not agreed.
            agreementMap.clear()
            agreementListModel.agreementList?.forEach {
                // A null id skips just this element, because return@forEach ends only the current
                // iteration.
                agreementMap[it.agreementId ?: return@forEach] = false
            }
        } else {
            //所有缓存设置为true
            agreementMap.keys.forEach {
                agreementMap[it] = true
            }
        }
    }

    fun clearAgreementCache() {
        agreementMap.clear()
        cityWithModelMap.clear()
    }

    fun saveAgreementStatus(list: List<AgreementModel>) {
        list.forEach {
            agreementMap[it.agreementId ?: return@forEach] = true
        }
    }
}
