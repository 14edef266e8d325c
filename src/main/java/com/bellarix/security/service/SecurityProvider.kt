/*
 * Contract that the host app implements and registers through SecInit.initProvider, supplying
 * toasts, cause and banner lists, location setup and ticket saving.
 */
package com.bellarix.security.service

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import com.bellarix.security.module.BannerModel
import com.bellarix.security.module.Call110CauseModel
import kotlinx.coroutines.CoroutineScope

interface SecurityProvider {

    fun onDestroyLifecycle()

    fun showToast(msg: String)

    fun causeList(): List<Call110CauseModel>

    fun getBanners(): List<BannerModel>?

    /**
     * 初始化定位
     */
    fun initLocation(
        activity: AppCompatActivity,
        permissionTryAgain: Boolean,
        callBack: (Int?, String?) -> Unit,
    )

    /**
     * Receives the caller's coroutine scope and a loading LiveData; epId and reportAddress are the
     * only nullable parameters.
     */
    fun saveTicket(
        coroutine: CoroutineScope,
        orderId: String,
        orderStatus: Int,
        causeId: String,
        cause: String,
        loading: MutableLiveData<Boolean>,
        isEpOrder: Boolean,
        epId: String?,
        reportAddress: String?,
    )
}
