/*
 * Helpers for the elder order-confirm screen that share no state and read only their arguments.
 * Payment checks inspect a JSON response for a status or for the shape of a WeChat or Alipay
 * payload. Fee text sizes are chosen from string length so that longer amounts shrink. The
 * blacklist test and the warning dialog both read the same createStatus codes.
 */
package com.bellarix.module_order.view.elder.elder_orderconfirm

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.WindowManager
import com.sydavex.base.sensor.OrderSensor
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.TextsModel
import org.json.JSONObject

const val TEXT_SIZE_12 = 12f
const val TEXT_SIZE_13 = 13f
const val TEXT_SIZE_14 = 14f
const val TEXT_SIZE_16 = 16f
const val TEXT_SIZE_44 = 44f
const val TEXT_SIZE_45 = 45f
const val TEXT_SIZE_46 = 46f
const val TEXT_SIZE_10 = 10f
const val TEXT_SIZE_8 = 8f

const val TEXT_LENGTH_5 = 5
const val TEXT_LENGTH_6 = 6
const val TEXT_LENGTH_7 = 7

fun hasPaySuccess(obj: JSONObject): Boolean {
    // Uses the non-short-circuit `and`, so optInt still runs when the key is absent; it then
    // returns 0, which fails the check.
    return obj.has("status") and (obj.optInt("status") == 2)//支付成功
}

fun isWXPay(obj: JSONObject): Boolean {
    return obj.has("package") and (obj.optString("package") == "Sign=WXPay")
}

fun isAliPay(obj: JSONObject): Boolean {
    // The substring match is case-sensitive and may appear anywhere in order_str.
    return obj.has("order_str") and obj.optString("order_str").contains("alipay")
}

/**
 * 重新设置费用明细中的文字大小
 */
fun resetTextSize(
    text: String?,
    type: TextSizeType,
    realPayFeeText: String = ""
): Float {
    // The when covers every enum value, so it needs no else branch.
    return when (type) {
        //实付价格变小
        TextSizeType.RealPayFee -> {
            when {
                text == null -> TEXT_SIZE_46
                // Longer thresholds are tested first. For example, "123.45" (6 chars) gets 45,
                // "1234.56" (7 chars) gets 44, and "12.34" gets 46.
                text.length >= TEXT_LENGTH_7 -> TEXT_SIZE_44
                text.length >= TEXT_LENGTH_6 -> TEXT_SIZE_45
                else -> TEXT_SIZE_46
            }
        }
        //原价变小
        TextSizeType.TotalFee -> {
            when {
                text == null -> TEXT_SIZE_16
                text.length >= TEXT_LENGTH_7 -> TEXT_SIZE_14
                else -> TEXT_SIZE_16
            }
        }
        TextSizeType.ServiceFee -> {
            if (text == null) {
                return TEXT_SIZE_14
            }
            // Sizes by the combined length of both texts. For example, 8 + 5 = 13 gives 12. With
            // the default realPayFeeText, only text's own length counts.
            val totalLength = (text.length + realPayFeeText.length).toFloat()
            return when {
                totalLength >= 14 -> {
                    TEXT_SIZE_10
                }
                totalLength >= 13 -> {
                    TEXT_SIZE_12
                }
                totalLength >= 12 -> {
                    TEXT_SIZE_13
                }
                else -> TEXT_SIZE_14
            }
        }
    }

}

/**
 * 判断是否为黑名单
 * 说明：永久和短期为黑名单，异常禁止叫车
 */
fun isBlacklist(createStatus: Int?): Boolean {
    // Returns true only for 3 or 2; null and every other value give false.
    return listOf(3, 2).contains(createStatus)
}

fun showAccountAbnormalDialog(
    context: Context,
    texts: List<TextsModel>?,
    createStatus: Int?
) {
    val sb = SpannableStringBuilder()
    // A null list produces an empty message. Items are appended in order, and only those with
    // noticeable == true get the color span.
    texts?.forEach {
        if (it.noticeable == true) {
            val pressSpan = ForegroundColorSpan(Color.parseColor("#FFFF4553"))
            sb.append(it.text, pressSpan, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            sb.append(it.text)
        }
    }
    val dialog = SydaVexAlertDialogBuilder(context)
        .setXSwitch(true)
        .setTitle("异常提醒")
        .setMessage(sb)
        .setPositiveButton("我知道了") { _, _ ->
            val popupName = when (createStatus) {
                3 -> "永久黑名单弹窗"
                2 -> "短期黑名单弹窗"
                else -> ""
            }
            OrderSensor.Builder()
                .putParams("module_name", "我知道了")
                .putParams("popup_name", popupName)
                .build("confirm_popup_click")
                .trace()
        }
        .show()
    // Width is changed after show(), once the window exists, and is set to 78% of the display
    // width.
    if (dialog.window != null) {
        val dm = DisplayMetrics()
        dialog.window?.windowManager?.defaultDisplay?.getMetrics(dm)

        val attr = dialog.window?.attributes
        attr?.width = (dm.widthPixels * 0.78f).toInt()
        attr?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = attr
    }
}
