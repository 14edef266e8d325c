package com.bellarix.user.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bellarix.lib_common_base.webview.getWebReadyWxPayResultDispatcher
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wellaria.zenverex.hllpaykit.monitor.WxPayMonitor

/**
 * The page WeChat opens with its answer to a payment (<package>.wxapi.WXPayEntryActivity): hands the
 * answer to the cashier, to the web page's wxPay bridge and to the pay monitor, then closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp !is PayResp) return
        val paid = resp.errCode == BaseResp.ErrCode.ERR_OK
        // the cashier's presenter hears this action and asks the pay host for the outcome
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.wellaria.zenverex.hllpaykit")
            .putExtra("onpayresult", paid).putExtra("errCode", resp.errCode))
        getWebReadyWxPayResultDispatcher()?.run {
            if (paid) dispatchSuccess() else dispatchFail(resp.errCode.toString(), resp.errStr)
        }
        WxPayMonitor.onPayResp(null, resp.errCode, resp.errStr)
    }
}
