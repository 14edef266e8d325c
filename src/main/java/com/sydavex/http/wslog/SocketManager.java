package com.sydavex.http.wslog;

import com.sydavex.util.DevLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import gnet.android.RawRequest;
import gnet.android.RawResponse;

/**
 * Sends what LoggingInterceptor sees to the log console over WebSocketDemo's socket: one message
 * per request and one per response, paired by id. The console address is the setting
 * {@link #URL_PROPERTY}; without it nothing is sent.
 */
final class SocketManager {

    static final String URL_PROPERTY = "xl.wslog";

    private static volatile boolean connected;
    private static volatile String sign;

    private SocketManager() {
    }

    /**
     * Connects once, when the console address is set.
     */
    static synchronized void init() {
        String url = System.getProperty(URL_PROPERTY);
        if (connected || url == null || url.isEmpty()) return;
        WebSocketDemo.getInstance().connect(url);
        connected = true;
    }

    /**
     * The app sign sent as appId with every message.
     */
    static void setSign(String appSign) {
        sign = appSign;
    }

    /**
     * The number the console files this device's messages under; kept across starts.
     */
    static void setNumber(String number) {
        Tools.saveNumber(number);
    }

    static void logRequest(RawRequest request, String id) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("method", request.getMethod());
        payload.put("url", String.valueOf(request.getUrl()));
        payload.put("headers", String.valueOf(request.getHeaders()));
        send("request", request.getMethod() + " " + request.getUrl(), payload, id);
    }

    static void logResponse(RawResponse response, String body, String id) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("code", response.getCode());
        payload.put("url", response.getRequest() == null ? "" : String.valueOf(response.getRequest().getUrl()));
        payload.put("body", body);
        send("response", response.getCode() + " " + payload.get("url"), payload, id);
    }

    /**
     * A failed send is logged and dropped, so the console never breaks a call.
     */
    private static void send(String module, String content, Object payload, String id) {
        if (!connected) return;
        UploadModel.PushDataBean.LogDataBean log = new UploadModel.PushDataBean.LogDataBean();
        log.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        log.setLevel("info");
        log.setModule(module);
        log.setContent(content);
        log.setPayload(payload);
        log.setMeta(id);
        UploadModel.PushDataBean data = new UploadModel.PushDataBean();
        data.setType("log");
        data.setLog(log);
        UploadModel.PushExtraBean.SystemInfoBean info = new UploadModel.PushExtraBean.SystemInfoBean();
        info.setBrand(Tools.getBrand());
        info.setModel(Tools.getModel());
        info.setOsVersion(Tools.getOsVersion());
        info.setPlatform(Tools.getPlatform());
        UploadModel.PushExtraBean extra = new UploadModel.PushExtraBean();
        extra.setSystemInfo(info);
        UploadModel model = new UploadModel();
        model.setAppId(sign);
        model.setDeviceId(Tools.getNumber());
        model.setData(data);
        model.setExtra(extra);
        try {
            WebSocketDemo.send(model);
        } catch (RuntimeException e) {
            DevLog.INSTANCE.log("SocketManager", "send failed " + e.getMessage());
        }
    }
}
