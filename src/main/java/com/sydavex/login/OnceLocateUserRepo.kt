/*
 * Adds a single location request to the user repository, using LbsManager's shared locator and
 * reporting through callbacks. Each attempt that ends calls exactly one of locateSucc or
 * locateFail, then complete, so complete suits cleanup such as hiding loading. An error code fails
 * at once. Non-positive coordinates may trigger one repeat request.
 */
package com.sydavex.login

import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.bellarix.account.user.repo.UserRepo
import kotlinx.coroutines.CoroutineScope

open class OnceLocateUserRepo(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
) : UserRepo(coroutine, loading) {

    /**
     * Passing retry as true allows at most two requests, because the nested call passes false.
     */
    protected fun locate(
        retry: Boolean, locateSucc: (aMapLocation: AMapLocation) -> Unit,
        locateFail: () -> Unit,
        complete: () -> Unit
    ) {
        LbsManager.locator.locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(locationResult: AMapLocation) {

                // An error code fails without a retry, unlike the non-positive coordinate case
                // below.
                if (isLocateFail(locationResult.errorCode)) {
                    locateFail()
                    complete()
                } else if (locationResult.latitude <= 0 || locationResult.longitude <= 0) {
                    // no usable coordinates yet: try once more before giving up
                    if (retry) locate(
                        false,
                        locateSucc,
                        locateFail,
                        complete
                    ) else {
                        locateFail()
                        complete()
                    }
                } else {
                    locateSucc(locationResult)
                    complete()
                }
            }
        })
    }
}
