package com.wellaria.zenverex.hllpaykit.kit

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.wellaria.zenverex.hllpaykit.HllPayHelper
import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity
import com.wellaria.zenverex.hllpaykit.entity.PayMultipleEntity
import com.wellaria.zenverex.hllpaykit.entity.PayOptions
import com.wellaria.zenverex.hllpaykit.entity.WalletPayResultEntity
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity
import com.wellaria.zenverex.hllpaykit.inninterface.DataCallBack
import com.wellaria.zenverex.hllpaykit.inninterface.PayResultCallBack
import com.wellaria.zenverex.hllpaykit.inninterface.WalletPayCallBack
import com.wellaria.zenverex.hllpaykit.utils.LogUtil
import com.wellaria.zenverex.hllpaykit.utils.PayUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The cashier's calls to the pay host (render, applyPay, queryPay) and the last rendered cashier.
 * Answers are {"ret": 0 when ok, "msg": ..., "data": ...}; callbacks run on the main thread.
 */
object DataServer {

    const val CHANNEL_ALIPAY = 113
    const val CHANNEL_WECHAT = 203
    const val CHANNEL_CMB = 603

    /** ret when the request did not reach the server or the answer was unreadable. */
    const val NET_ERROR = -1

    /** Preselect Alipay (channel 113) when the list holds it. */
    @JvmField
    var selectZfb = false

    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    private var data: PayOptions.DataBean? = null

    /** What the client last saw of a payment (null before any). */
    @JvmStatic
    @Volatile
    var lastReportedResult: Boolean? = null
        private set

    private interface Answer {
        fun ok(json: JsonObject)
        fun fail(code: Int, msg: String?)
    }

    private fun post(url: String, body: FormBody, answer: Answer): Call {
        CommonOkHttpClient.init(null, null, HllPayHelper.sExecutor, null)
        val request = Request.Builder().url(url).post(body).build()
        return CommonOkHttpClient.sendRequest(request, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (call.isCanceled) return
                main.post { answer.fail(NET_ERROR, e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code()
                val json = response.use { parse(it.body()?.string()) }
                main.post {
                    if (json == null) {
                        answer.fail(NET_ERROR, "HTTP $code")
                    } else {
                        val ret = if (json.has("ret")) json.get("ret").asInt else NET_ERROR
                        if (ret == 0) answer.ok(json)
                        else answer.fail(ret, if (json.has("msg") && !json.get("msg").isJsonNull) json.get("msg").asString else "")
                    }
                }
            }
        })
    }

    private fun parse(text: String?): JsonObject? = try {
        text?.let { JsonParser.parseString(it).asJsonObject }
    } catch (e: RuntimeException) {
        null
    }

    private fun JsonObject.dataObject(): JsonObject =
        if (has("data") && get("data").isJsonObject) getAsJsonObject("data") else JsonObject()

    /** Renders the cashier for payToken; wx_installed (1/0) tells the pay host whether WeChat is on the phone. */
    @JvmStatic
    fun getNewMultipleItemData(context: Context?, wxInstalled: Boolean, url: String, payToken: String?, callBack: DataCallBack): Call {
        val body = FormBody.Builder()
            .add("pay_token", payToken.toString())
            .add("wx_installed", if (wxInstalled) "1" else "0")
            .build()
        return post(url, body, object : Answer {
            override fun ok(json: JsonObject) {
                val options = gson.fromJson(json, PayOptions::class.java)
                val rendered = options.data
                if (rendered == null) {
                    callBack.fail(NET_ERROR, "no cashier data")
                    return
                }
                data = rendered
                callBack.success(buildItems(rendered), rendered.skin_config)
            }

            override fun fail(code: Int, msg: String?) = callBack.fail(code, msg)
        })
    }

    /**
     * Balance channels first, then a title and the third-party channels: the unfolded ones, and
     * after a "more" row the folded ones.
     */
    @JvmStatic
    fun buildItems(data: PayOptions.DataBean): List<PayMultipleEntity> {
        val items = mutableListOf<PayMultipleEntity>()
        val cashiers = data.pay_cashier ?: return items
        val (balance, third) = cashiers.partition { PayUtils.isBalancePayType(it) }
        balance.forEach { items.add(PayMultipleEntity(PayMultipleEntity.TYPE_BALANCE, it)) }
        val (unfolded, folded) = third.partition { PayUtils.isUnFoldPayType(it) }
        if (third.isNotEmpty()) items.add(PayMultipleEntity(PayMultipleEntity.TYPE_TITLE, null))
        unfolded.forEach { items.add(PayMultipleEntity(PayMultipleEntity.TYPE_THIRD, it)) }
        if (folded.isNotEmpty()) {
            items.add(PayMultipleEntity(PayMultipleEntity.TYPE_MORE, null))
            folded.forEach { items.add(PayMultipleEntity(PayMultipleEntity.TYPE_THIRD, it)) }
        }
        return items
    }

    /**
     * Applies to pay: feeOwner is the single chosen channel, payMode/payType the balance and
     * third-party channels of a combined payment (-1 when unused). The answer's paying_channel_id,
     * pay_param and evoke_policy go to the callback of the channel that pays.
     */
    @JvmStatic
    fun getPayInfoByToken(context: Context?, url: String, payToken: String?, feeOwner: Int, payMode: Int, payType: Int, callBack: WalletPayCallBack): Call {
        val channel = if (payType != -1) payType else if (feeOwner != -1) feeOwner else payMode
        val body = FormBody.Builder()
            .add("pay_token", payToken.toString())
            .add("pay_channel_id", feeOwner.toString())
            .add("balance_channel_id", payMode.toString())
            .add("third_channel_id", payType.toString())
            .build()
        return post(url, body, object : Answer {
            override fun ok(json: JsonObject) {
                val answer = json.dataObject()
                val payingChannelId = if (answer.has("paying_channel_id")) answer.get("paying_channel_id").asInt else channel
                val payParam = if (answer.has("pay_param") && !answer.get("pay_param").isJsonNull) answer.get("pay_param").asString else ""
                callBack.getPayingChannelId(payingChannelId)
                when (payingChannelId) {
                    CHANNEL_ALIPAY -> callBack.getAliPayPara(
                        gson.fromJson(json, AliPayResultEntity::class.java).data?.evokePolicy, payParam, payingChannelId)
                    CHANNEL_WECHAT -> callBack.getWechatPara(gson.fromJson(withPolicy(payParam, answer), WeChatResultEntity.DataBean::class.java))
                    CHANNEL_CMB -> callBack.getCmbPara(gson.fromJson(withPolicy(payParam, answer), CmbResultEntity.DataBean::class.java))
                    else -> callBack.payResult(gson.fromJson(json, WalletPayResultEntity::class.java).data?.evokePolicy, payingChannelId)
                }
            }

            override fun fail(code: Int, msg: String?) = callBack.getError(code, msg)
        })
    }

    /** The pay app's parameters (a JSON object) with the answer's evoke_policy added. */
    private fun withPolicy(payParam: String, answer: JsonObject): JsonObject {
        val params = parse(payParam) ?: JsonObject()
        if (answer.has("evoke_policy")) params.add("evoke_policy", answer.get("evoke_policy"))
        return params
    }

    /** Queries the pay status of payToken: pay_status 2 paid, 1 unpaid. */
    @JvmStatic
    fun getPayResultFromServer(context: Context?, url: String, payToken: String?, callBack: PayResultCallBack): Call {
        val body = FormBody.Builder().add("pay_token", payToken.toString()).build()
        return post(url, body, object : Answer {
            override fun ok(json: JsonObject) {
                val answer = json.dataObject()
                callBack.payResult(json.get("ret").asInt, if (answer.has("pay_status")) answer.get("pay_status").asInt else 1)
            }

            override fun fail(code: Int, msg: String?) = callBack.getError(code, msg)
        })
    }

    /** Keeps (and logs) what the client saw of the payment; the server's own query decides. */
    @JvmStatic
    fun reportPayResult(context: Context?, payToken: String?, success: Boolean, payingChannelId: Int) {
        lastReportedResult = success
        LogUtil.i("pay result token=$payToken, channel=$payingChannelId, success=$success")
    }

    /** The cashier's texts; all null before a render (or when the render had none). */
    @JvmStatic
    fun getTextDisplay(): PayOptions.DataBean.TextDisplay = data?.text_display ?: PayOptions.DataBean.TextDisplay()

    val textDisplay: PayOptions.DataBean.TextDisplay
        @JvmName("textDisplayValue") get() = getTextDisplay()

    @JvmStatic
    fun isAbleDefaultOption(): Boolean = data?.isAbleDefaultOption == true

    @JvmStatic
    fun isAllowCombinePay(): Boolean = data?.isAllowCombinePay == true

    /** Amount to pay, in yuan. */
    @JvmStatic
    fun getPayCount(): Double = PayUtils.getPayMoney() / 100.0

    /** Balance, in fen. */
    @JvmStatic
    fun getBalance(): Float = data?.balance ?: 0f

    @JvmStatic
    fun getRechargeInfo(): PayOptions.DataBean.RechargeInfo? = data?.recharge_info

    @JvmStatic
    fun getOrderInfoBean(): PayOptions.DataBean.OrderInfoBean? = data?.order_info
}
