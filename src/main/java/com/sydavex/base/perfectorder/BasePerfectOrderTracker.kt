/*
 * Records API outcomes for an order flow in memory and reports each failure to monitoring right
 * away. Failures are also saved under the current user as "<time>&&<json array>", and when a
 * subclass-defined end point is reached the batch is reported as perfect or abnormal and the saved
 * copy is cleared. Subclasses supply the order source, the storage key and the end-point check.
 * Login assigns entries recorded while logged out to the new user and merges saved data back in.
 */
package com.sydavex.base.perfectorder

import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.perfectOrderTrackCacheExpireInterval
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager

abstract class BasePerfectOrderTracker : IPerfectOrderTracker {

    /**
     * Shared by track, the cache methods and the login hooks. track removes duplicates by format()
     * plus userFid, while loadCacheData compares format() only.
     */
    protected val trackInfos = mutableListOf<PerfectOrderTrackInfo>()

    /**
     * The constructor calls the open init(), so overrides of init, loadCacheData and
     * getErrorInfoKey run before subclass properties are initialized and must not depend on them.
     */
    init {
        init()
    }

    open fun init() {
        loadCacheData()
    }

    override fun track(apiName: String, errorCode: Int, errorMessage: String?, reportNow: Boolean?) {
        val currentTrackInfo = buildTrackInfo(apiName, errorCode, errorMessage)
        val user = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
        // The same outcome for the same user is stored once; a repeat still reaches the reporting
        // steps below.
        val theSame = trackInfos.any { it.format() == currentTrackInfo.format() && it.userFid == user }
        if (!theSame) {
            trackInfos.add(currentTrackInfo)
        }
        logPerfectOrder("${javaClass.simpleName}: track:  orderFrom = ${getOrderFrom()}, orderSubType = ${getOrderSubType()}, apiName = $apiName, errorCode = $errorCode, errorMessage = $errorMessage, trackInfo = $trackInfos")
        // Both null and true report immediately; only false skips the failure event and the cache
        // write.
        if(!currentTrackInfo.isSuccess() && reportNow != false) {
            monitorReport(PerfectOrderMonitorEvent.XL_PERFECT_ORDER_PLACE_FAILURE, listOf(currentTrackInfo))
            // Saves every failing entry in trackInfos, not only this one.
            storeCacheData()
        }
        // The end-point entry was added above unless it was a duplicate, so it is part of the
        // reported batch.
        if (checkEndPoint(currentTrackInfo)) {
            val currentTrackInfos = trackInfosWithUserFid()
            sensorTrack(currentTrackInfos)
            monitorReport(PerfectOrderMonitorEvent.XL_PERFECT_ORDER_PLACE_RESULT, currentTrackInfos)
            // Only storage is cleared here; trackInfos keeps its entries until clearMemoryData.
            clearCacheData()
        }
    }

    protected abstract fun checkEndPoint(currentTrackInfo: PerfectOrderTrackInfo?): Boolean

    /**
     * The failure event carries only the first entry's format() and leaves the verdict null. The
     * result event carries no message, and it is YES/NORMAL only if no entry fails, which includes
     * an empty list.
     */
    open fun monitorReport(event: PerfectOrderMonitorEvent, trackInfos : List<PerfectOrderTrackInfo>) {
        var isPerfect : PerfectOrderIsPerfect? = null
        var placeDesc : PerfectOrderPlaceDesc? = null
        var errorMsg : String? = null
        if(event == PerfectOrderMonitorEvent.XL_PERFECT_ORDER_PLACE_FAILURE) {
            errorMsg = trackInfos.firstOrNull()?.run {
                this.format()
            }
        }else {
            val hasError = trackInfos.any { !it.isSuccess() }
            if(hasError) {
                isPerfect = PerfectOrderIsPerfect.NO
                placeDesc = PerfectOrderPlaceDesc.ABNORMAL
            }else {
                isPerfect = PerfectOrderIsPerfect.YES
                placeDesc = PerfectOrderPlaceDesc.NORMAL
            }
        }

        PerfectOrderTracker.monitorReport(
            getOrderFrom(),
            getOrderSubType(),
            event,
            isPerfect,
            placeDesc,
            errorMsg)
        logPerfectOrder("${javaClass.simpleName}:monitorReport: orderFrom = ${getOrderFrom()}, orderSubType = ${getOrderSubType()}, event = $event, info = $trackInfos, orderPlaceIsPerfect = ${isPerfect}, orderPlaceDesc = ${placeDesc}, errorMessage = $errorMsg ")
    }

    /**
     * Same verdict rule as monitorReport; the failing entries themselves are passed on as the
     * error list.
     */
    open fun sensorTrack(trackInfos : List<PerfectOrderTrackInfo>) {
        val hasError = trackInfos.any { !it.isSuccess() }
        val isPerfect : PerfectOrderIsPerfect
        val placeDesc : PerfectOrderPlaceDesc
        if(hasError) {
            isPerfect = PerfectOrderIsPerfect.NO
            placeDesc = PerfectOrderPlaceDesc.ABNORMAL
        }else {
            isPerfect = PerfectOrderIsPerfect.YES
            placeDesc = PerfectOrderPlaceDesc.NORMAL
        }

        val errorMsgList = trackInfos.filter { !it.isSuccess() }

        PerfectOrderTracker.sensorTrack(
            getOrderFrom(),
            getOrderSubType(),
            isPerfect,
            placeDesc,
            errorMsgList)

        logPerfectOrder("${javaClass.simpleName}:sensorTrack: orderFrom = ${getOrderFrom()}, orderSubType = ${getOrderSubType()}, orderPlaceIsPerfect = ${isPerfect}, orderPlaceDesc = ${placeDesc}, errorMsgList = $errorMsgList")
    }

    /**
     * Returns early, adding nothing, when there is no user or userFid, no stored value, an
     * unparsable time, or expired data.
     */
    open fun loadCacheData() {
        XLAccountManager.getInstance().loadUserInfo()?.let {
            it.userFid?.let {userFid ->
                val errorInfoWithTime = XlNewKv.getWithUser<String>(userFid, getErrorInfoKey(), "")
                if(errorInfoWithTime.isNullOrEmpty()) {
                    logPerfectOrder("${javaClass.simpleName}:loadCacheData: no localData")
                    return
                }
                val time = errorInfoWithTime.split("&&").firstOrNull()?.toLongOrNull() ?: return
                //本地数据距离现在已经过期
                if (time + perfectOrderTrackCacheExpireInterval() <= Aerial.currentTime()) {
                    return
                }
                // Takes the segment after the last "&&" as the JSON array.
                val errorInfoJson = errorInfoWithTime.split("&&").lastOrNull() ?: return
                val errorInfos = GsonUtil.parseJsonArray(errorInfoJson, PerfectOrderTrackInfo::class.java)
                // Merges only entries whose format() is not already present, whatever their
                // userFid.
                errorInfos.forEach { info ->
                    if(trackInfos.none {
                            it.format() == info.format()
                        }) {
                        trackInfos.add(info)
                    }
                }
                logPerfectOrder("${javaClass.simpleName}:loadCacheData: trackInfos = $trackInfos")
            }
        }
    }

    open fun storeCacheData() {
        XLAccountManager.getInstance().loadUserInfo()?.let {account ->
            account.userFid?.let {userFid ->
                val errorCodeList = trackInfos.filter { !it.isSuccess() }
                // With no failures the method returns, and the previously stored value stays in
                // place.
                if(errorCodeList.isEmpty()) {
                    return
                }
                val errorInfoWithTime = "${Aerial.currentTime()}&&${GsonUtil.toJson(errorCodeList)}"
                XlNewKv.putWithUser(userFid, getErrorInfoKey(), errorInfoWithTime)
                logPerfectOrder("${javaClass.simpleName}:storeCacheData: userFid = ${userFid}, data = ${errorInfoWithTime}")
            }
        }
    }

    protected abstract fun getErrorInfoKey(): String

    override fun clearMemoryData() {
        // Keeps only city.open.list.all.v3 entries, which trackInfosWithUserFid includes for every
        // user.
        trackInfos.removeAll { info -> info.apiName != "city.open.list.all.v3" }
        logPerfectOrder("${javaClass.simpleName}:clearMemoryData: $trackInfos")
    }

    open fun clearCacheData() {
        XLAccountManager.getInstance().loadUserInfo()?.let {
            it.userFid?.let {userFid ->
                XlNewKv.putWithUser(userFid, getErrorInfoKey(), "")
                logPerfectOrder("${javaClass.simpleName}:clearCacheData: $userFid")
            }
        }
    }

    open fun onLoginSuccess() {
        val newUserFid = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
        logPerfectOrder("${javaClass.simpleName}:onLoginSuccess: userFid = $newUserFid")
        // Entries recorded while logged out have an empty userFid; setting it lets them pass the
        // user filter at the end point.
        trackInfos.filter {
            it.userFid.isEmpty()
        }.forEach {  info ->
            info.userFid = newUserFid
        }
        loadCacheData()
    }

    open fun onLogoutSuccess() {
        // Leaves memory and storage untouched.
        logPerfectOrder("${javaClass.simpleName}:onLogoutSuccess")
    }

    private fun trackInfosWithUserFid(): List<PerfectOrderTrackInfo> {
        val user = XLAccountManager.getInstance().loadUserInfo()?.userFid
        // userFid is never null, so with no logged-in user only city.open.list.all.v3 entries
        // match.
        return trackInfos.filter {
            it.userFid == user || it.apiName == "city.open.list.all.v3"
        }
    }

    /**
     * userFid is "" when logged out; onLoginSuccess fills it in later.
     */
    private fun buildTrackInfo(apiName: String, errorCode: Int, errorMessage: String?) = PerfectOrderTrackInfo(
        userFid = XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "",
        apiName = apiName,
        errorCode = errorCode,
        errorMessage = errorMessage,
        orderFrom = getOrderFrom(),
        orderSubType = getOrderSubType()
    )
}
