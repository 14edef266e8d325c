/*
 * Contract for starting a payment from an activity with a pay token, reporting the outcome through
 * IPayCallback.
 */
package com.wellaria.zenverex.hllpaykit.inninterface

import android.app.Activity

interface IPayHandler {


    fun gotoPay(
        activity: Activity,
        requestCode: Int = DEFAULT_REQUEST_CODE,
        payToken: String,
        callback: IPayCallback
    )


    companion object {

        const val DEFAULT_REQUEST_CODE = 0x6111


    }

}
