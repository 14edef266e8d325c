/*
 * Sends the settings-screen network calls through launch2 and reports the results through
 * LiveData. Logout posts a WrapperHttpRs coded with SettingState ordinals, and the
 * ad-personalization calls post Booleans. Each call builds its request body from a dotted action
 * key. Logout also uses that key to index the inherited flags store, so a second logout is ignored
 * while one is in flight.
 */
package com.sydavex.mine.setting

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.WrapperHttpRs
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

open class SettingRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {
    fun logout(liveData: MutableLiveData<WrapperHttpRs>) {
        val key = "user.login.logout"
        // Skip when a logout request is already in progress
        var doing = flags[key] as AtomicBoolean?
        if (doing == null)  {
            flags[key] = AtomicBoolean(false)
        } else {
            doing = flags[key] as AtomicBoolean?
            if (doing!!.get())
                return
        }
        // Marks the request as in flight before launching. The last block passed to launch2 clears
        // the flag again, which lets a later logout through.
        doing = flags[key] as AtomicBoolean?
        if (doing == null)  {
            flags[key] = AtomicBoolean(true)
        } else {
            doing!!.set(true)
        }
        launch2({
            getService(XLHttpService::class.java).postUicAction(toBody(key))
        }, {
            // Success sends SUCC.ordinal, which is 0. The failure branch sends FAIL.ordinal, which
            // is 1, together with the error and the code.
            liveData.postValue(WrapperHttpRs(SettingState.SUCC.ordinal, null))
            AppMockManager.autoTest?.accountInfo?.phone = null
        }, { c, e, _ ->
            liveData.postValue(WrapperHttpRs(SettingState.FAIL.ordinal, e, c))
        }, {
            val doing = flags[key] as AtomicBoolean?
            if (doing == null)  {
                flags[key] = AtomicBoolean(false)
            } else {
                doing.set(false)
            }
        })
    }
    
    fun updateAdsPersonalizedSwitch(personalizedSwitch: Boolean, liveData: MutableLiveData<Boolean>) {
        val key = "ads.personalized.switch.update"
        launch2({
            val params = mutableMapOf(
                "personalizedSwitch" to personalizedSwitch
            )
            getService(XLHttpService::class.java).getJsonUpcAlt(toBody(key, params))
        }, {
            // The posted Boolean tells whether the request succeeded, not what the switch is now
            // set to.
            liveData.postValue(true)
        }, { c, e, _ ->
            liveData.postValue(false)
        })
    }
    
    fun fetchAdsPersonalizedSwitch(liveData: MutableLiveData<Boolean>) {
        val key = "ads.personalized.switch.detail"
        launch2({
            getService(XLHttpService::class.java).getJsonUpc(toBody(key))
        }, {
            // A null response or a missing field reads as false. A failed request posts null
            // instead, so observers can tell a failure apart from a disabled switch.
            liveData.postValue(it?.get("personalizedSwitch")?.asBoolean ?: false)
        }, { c, e, _ ->
            liveData.postValue(null)
        })
    }
}
