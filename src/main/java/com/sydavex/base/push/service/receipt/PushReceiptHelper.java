/*
 * Builds push-receipt records from incoming push payloads, posts them as JSON to the push host,
 * then logs a sensor event for the same message. init must run first: until it has,
 * handlePushReceipt and sendReceipt return at once. init stores the IPushToken source that
 * supplies the account id, tokens and business data. handlePushReceipt parses the payload, picks a
 * token by pushChannel, fills the record and hands it to uploadReceipt, which sends it
 * asynchronously and only logs the outcome. buildReceiptKey repeats the same lookup to return the
 * traceId-plus-token string that reportSensor also uses. Exceptions in the public methods are
 * caught and printed only in debug mode.
 */
package com.sydavex.base.push.service.receipt;

import android.content.Context;
import android.text.TextUtils;

import com.ellenia.wp.aerial.Aerial;
import com.sydavex.base.config.MdapHostKt;
import com.sydavex.base.sensor.PushSensor;
import com.sydavex.http.RetrofitManager;
import com.sydavex.util.DevLog;
import com.sydavex.util.GsonUtil;
import com.sydavex.util.RxUtil;
import com.bellarix.lib_common_base.model.InnerPushSensorModel;
import com.bellarix.llandroidutilcode.util.RomUtils;
import com.bellarix.sensors.core.XLSensors;

import gnet.android.http.RequestBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushReceiptHelper {
    /**
     * Fixed values written into every receipt; both record builders send APP_RECEIPT as the name
     * field.
     */
    private static final String APP_FLAG = "xlcx_user";
    private static final String APP_RECEIPT = "app_receipt";
    private static final String VERSION = "1.0";

    /**
     * Holder class: the JVM creates the instance the first time getInstance reads it, and
     * class-initialization locking makes that creation happen once.
     */
    private static final class PushReceiptHelperHolder {
        private static final PushReceiptHelper instance = new PushReceiptHelper();
    }

    private PushReceiptHelper() {

    }

    public static PushReceiptHelper getInstance() {
        return PushReceiptHelperHolder.instance;
    }

    /**
     * Set by the first init call; every later init returns early, so the first configuration stays
     * in effect.
     */
    private boolean initialized = false;
    private boolean debug = false;
    /**
     * Used only as the tag for the upload log lines.
     */
    private String receiptName = APP_RECEIPT;
    private IPushToken pushToken;

    public void init(boolean debug, String receiptName, IPushToken pushToken) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.debug = debug;
        this.receiptName = receiptName;
        this.pushToken = pushToken;
    }

    /**
     * 上报推送回执并埋点
     *
     * @param json        推送消息
     * @param actionId    推送消息状态
     * @param noticeType  通知类型
     * @param channelCode 接收渠道
     */
    public void handlePushReceipt(Context context, String json, int actionId, int noticeType, int channelCode,boolean outerClick) {
        // Before init there is no IPushToken to ask, so the receipt is dropped.
        if (!initialized) return;
        try {
            // Malformed JSON throws here and ends in the catch block, so nothing is uploaded or
            // reported.
            JSONObject jObj = new JSONObject(json);
            // The transport data may sit at the top level or inside the data object. The top level
            // wins, and with neither the method returns without uploading.
            JSONObject jRootData = jObj.optJSONObject("pushTransData");
            JSONObject outDesignText = jObj.optJSONObject("data");
            if (jRootData == null) {
                if (outDesignText == null) {
                    return;
                } else {
                    jRootData = outDesignText.optJSONObject("pushTransData");
                    if (jRootData == null) {
                        return;
                    }
                }
            }

            // optString and optInt give "" and 0 for missing keys, so an absent pushChannel
            // selects neither token branch below.
            String traceId = jRootData.optString("traceId");
            int pushChannel = jRootData.optInt("pushChannel");
            String designText = jRootData.optString("bizReceiptTopic");
            String sendTime = jRootData.optString("sendTime");
            String action = jRootData.optString("action");
            // An empty action falls back to the action field of the data object.
            if (TextUtils.isEmpty(action)) {
                if (outDesignText != null) {
                    action = outDesignText.optString("action");
                }
            }

            String pushToken = "";
            // Channel 2 takes the token from getGtKey and channel 3 from getPushToken. Any other
            // value, or an empty result, falls back to the push SDK client id. For example,
            // pushChannel 3 with an empty vendor token ends up sending the client id.
            if (pushChannel == 2) {
                pushToken = this.pushToken.getGtKey(context);
            } else if (pushChannel == 3) {
                pushToken = this.pushToken.getPushToken(context);
            }
            if (TextUtils.isEmpty(pushToken)) {
                pushToken = com.igexin.sdk.PushManager.getInstance().getClientid(context);
            }

            // Every value is a string, so numeric arguments are appended to "" before going into
            // the map.
            Map<String, String> maps = new HashMap<>();
            maps.put("pushToken", pushToken);
            maps.put("appFlag", APP_FLAG);
            maps.put("name", APP_RECEIPT);
            maps.put("version", VERSION);
            maps.put("traceId", traceId);
            maps.put("accountId", this.pushToken.getAccountId());
            maps.put("receiveTime", Aerial.currentTime() + "");
            maps.put("sendTime", sendTime);
            maps.put("action", action);
            maps.put("actionId", actionId + "");
            maps.put("receiveChannel", channelCode + "");
            maps.put("phoneBrand", getPhoneBrandCode() + "");
            maps.put("noticeType", noticeType + "");
            maps.put("bizReceiptTopic", designText);
            maps.put("bizReceiptData", this.pushToken.getBizReceiptData());

            // The upload is only started here; if building it throws, the catch also skips
            // reportSensor on the next line.
            uploadReceipt(maps);

            // The data object, not pushTransData, supplies the extra sensor fields.
            reportSensor(outerClick,traceId,pushToken,outDesignText);

        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns traceId followed by the chosen token, the same string reportSensor sends: traceId
     * "t1" and token "abc" give "t1abc". Unlike handlePushReceipt it tolerates missing transport
     * data. In that case traceId stays "" and the channel stays 0, so the key is just the client
     * id. Any exception yields "".
     */
    public String buildReceiptKey(Context context, String json) {
        try {
            JSONObject jObj = new JSONObject(json);

            JSONObject jRootData = jObj.optJSONObject("pushTransData");
            JSONObject outDesignText = jObj.optJSONObject("data");
            if (jRootData == null) {
                if (outDesignText != null) {
                    jRootData = outDesignText.optJSONObject("pushTransData");
                }
            }

            String traceId = "";
            int pushChannel = 0;
            if (jRootData != null) {
                traceId = jRootData.optString("traceId");
                pushChannel = jRootData.optInt("pushChannel");
            }

            String pushToken = "";
            if (pushChannel == 2) {
                pushToken = this.pushToken.getGtKey(context);
            } else if (pushChannel == 3) {
                pushToken = this.pushToken.getPushToken(context);
            }
            if (TextUtils.isEmpty(pushToken)) {
                pushToken = com.igexin.sdk.PushManager.getInstance().getClientid(context);
            }

            return (TextUtils.isEmpty(traceId) ? "" : traceId) + (TextUtils.isEmpty(pushToken) ? "" : pushToken);

        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 发送回执
     *
     * @param traceId   traceId
     * @param pushToken pushToken
     * @param actionId  actionId
     */
    public void sendReceipt(String traceId, String pushToken, String actionId) {
        if (!initialized) return;
        try {
            // Builds the receipt from the arguments alone, with no payload. Receive and send time
            // are both read now, receiveChannel is 2, noticeType is 1, and action and topic are
            // empty. No sensor event is reported.
            Map<String, String> maps = new HashMap<>();
            maps.put("pushToken", pushToken);
            maps.put("appFlag", APP_FLAG);
            maps.put("name", APP_RECEIPT);
            maps.put("version", VERSION);
            maps.put("accountId", this.pushToken.getAccountId());
            maps.put("receiveTime", Aerial.currentTime() + "");
            maps.put("sendTime", Aerial.currentTime() + "");
            maps.put("action", "");
            maps.put("actionId", actionId);
            maps.put("receiveChannel", "2");
            maps.put("phoneBrand", getPhoneBrandCode() + "");
            maps.put("traceId", traceId);
            maps.put("noticeType", "1");
            maps.put("bizReceiptTopic", "");
            maps.put("bizReceiptData", this.pushToken.getBizReceiptData());

            uploadReceipt(maps);
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 上传回执
     */
    private void uploadReceipt(Map<String, String> bodyMap) {
        IPushReceiptService service = RetrofitManager.INSTANCE.getAsyncService(IPushReceiptService.class);
        String baseUrl = MdapHostKt.getHostByKey("push", false, false) + "#url_ignore";
        // Adds _t to the caller's map, so the map passed in is changed before Gson serializes it
        // as the JSON body. Integer division by 1000 drops the last three digits, e.g. 1234567
        // becomes 1234, while receiveTime keeps the undivided value.
        bodyMap.put("_t", Aerial.currentTime() / 1000 + "");
        RequestBody body = RequestBody.create(gnet.android.http.MediaType.parse("application/json"), GsonUtil.toJson(bodyMap));
        // Subscribing starts the request. The observer only logs each event under receiptName, so
        // an error never reaches the caller and is not retried.
        service.postReceipt(baseUrl, "app_receipt", body)
                .compose(RxUtil.ioToMain())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DevLog.INSTANCE.log(receiptName, "onSubscribe:" + d.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        DevLog.INSTANCE.log(receiptName, "onNext:" + o.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        DevLog.INSTANCE.log(receiptName, "onError:" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        DevLog.INSTANCE.log(receiptName, "onComplete:");
                    }
                });
    }

    private void reportSensor(boolean outerClick, String traceId, String pushToken, JSONObject jData) {
        // Null or empty ids become "", so the sensor key is traceId followed by pushToken,
        // matching buildReceiptKey.
        if (TextUtils.isEmpty(traceId)) {
            traceId = "";
        }
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = "";
        }

        XLSensors.logger().printer().d("pushSensor", "traceId = " + traceId + ", pushToken = " + pushToken);
        String pushTransData = traceId + pushToken;

        String demandPaymentRole = jData != null ? jData.optString("demandPaymentRole") : "";
        // An outer click reports the key with demandPaymentRole. Otherwise an inner exposure is
        // reported with the stone task fields from the data object, or with nulls when there is no
        // data object.
        if (outerClick) {
            PushSensor.Companion.outerClick(pushTransData,demandPaymentRole);
        } else {
            InnerPushSensorModel data;
            if (jData != null) {
                data = new InnerPushSensorModel(pushTransData,
                        jData.optString("stone_task_id"),
                        jData.optString("stone_sys_task_id"),
                        jData.optString("stone_template_detail_id"),
                        jData.optString("demandPaymentRole"));
            } else {
                data = new InnerPushSensorModel(pushTransData,
                        null,null,null,null);
            }
            PushSensor.Companion.innerExpo(data);
        }
    }

    /**
     * 获取手机品牌码
     */
    private int getPhoneBrandCode() {
        // Maps the RomUtils checks to fixed codes 4 to 8 in this order, with the first match
        // winning; 0 when none match.
        if (RomUtils.isXiaomi()) {
            return 4;
        } else if (RomUtils.isHuawei()) {
            return 5;
        } else if (RomUtils.isMeizu()) {
            return 6;
        } else if (RomUtils.isOppo()) {
            return 7;
        } else if (RomUtils.isVivo()) {
            return 8;
        } else {
            return 0;
        }
    }
}
