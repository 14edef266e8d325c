/*
 * Builds and sends HTTP requests with OkHttp. The constructor assembles query parameters, headers
 * and a form or JSON body once from a Builder, and the post, get and raw methods then send them.
 * Along the way it may encrypt body and query values through SecurityManager, falling back to
 * plain values if any encryption returns empty. It then adds token, source-dependent identity
 * values, common or version parameters, extra parameters and an optional signature, in that order.
 * Each request method builds the URL from url and params, enqueues the call and turns the outcome
 * into an integer result code. Typed methods deliver that code through dispatch and
 * handleResponse, raw methods call back directly, and both pass it to processUt with the shared
 * utParams map.
 */
package com.wellaria.zenverex.map.common.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.exceptions.HLLMapException;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.JsonResult;
import com.wellaria.zenverex.map.common.security.ISecurityDelegate;
import com.wellaria.zenverex.map.common.security.SecurityManager;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.ObjectUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An instance is configured once, and its maps are instance fields, so every request fired from
 * the same object reuses the same params, headers and utParams, including whatever NetReportHelper
 * wrote into utParams during earlier calls.
 */
public class ServiceApi {

    private static final String LOG_TAG = ServiceApi.class.getSimpleName();

    /**
     * Holds the same map object as Builder.headers, not a copy, so the constructor's puts and
     * removes also change the builder's map.
     */
    private final Map<String, String> headers;
    /**
     * Holds the same map object as Builder.bodyParams; the encryption fallback below depends on
     * this when it rebuilds the plain body.
     */
    private final Map<String, String> formParams;
    /**
     * LinkedHashMap keeps the order in which the constructor adds entries, which is the order
     * signParams and RequestUtils.buildUrl receive them.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>(16);
    /**
     * A copy of the builder's utParams, written again by NetReportHelper during each call (cost
     * time, failure details, api path) and consumed by processUt.
     */
    private final Map<String, Object> utParams = new HashMap<>(8);
    /**
     * Bound to the main looper: dispatch packs the result code into Message.what and the
     * ResponseMessage into obj, and this unpacks them. Because what is a plain int, a nonzero
     * server ret passes through unchanged.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int resultCode = msg.what;
            ResponseMessage responseMessage = (ResponseMessage) msg.obj;
            handleResponse(resultCode, responseMessage);
        }
    };
    /**
     * When false, dispatch calls handleResponse directly on the OkHttp callback thread instead of
     * posting to the main looper.
     */
    private boolean postToMain = true;
    private final boolean signEnabled;
    private final String url;
    private final boolean useCommonParams;
    /**
     * A non-empty jsonBody makes every POST send JSON and ignore formParams; after construction it
     * may hold the encrypted text rather than the builder's value.
     */
    private String jsonBody;
    /**
     * Set when any SecurityManager.encrypt call returns empty; it stops the response-encryption
     * header from being added and is reported through NetReportHelper.reportEncryptError on each
     * request sent.
     */
    private boolean encryptFailed = false;

    public ServiceApi(Builder builder) {
        postToMain = builder.postToMain;
        signEnabled = builder.signEnabled;
        url = builder.url;
        useCommonParams = builder.useCommonParams;
        final int appSource = builder.appSource;
        final String token = builder.token;
        final String userMd5 = builder.userMd5;
        headers = builder.headers;
        formParams = builder.bodyParams;
        jsonBody = builder.jsonBody;
        utParams.putAll(builder.utParams);

        // Returning here leaves the builder's headers, form params, JSON body and utParams in
        // place, but no builder, token, identity, common, extra or signature parameters ever reach
        // params, and clientType is not set.
        if (appSource == -1) {
            new HLLMapException("Please Set AppSource Args !!!").printStackTrace();
            return;
        }
        boolean activeSecurity = false;
        // Only sources 1 and 21 can turn encryption on, and only if ControlManager's switch
        // (default true) allows it; for every other source both encrypt flags end up false
        // whatever the builder asked.
        if (appSource == 1 || appSource == 21) {
            activeSecurity = ControlManager.getInstance().getValue("map_sdk_common_net_encrypt", Boolean.class, true);
        }
        boolean encryptRequest = builder.encryptRequest && activeSecurity;
        boolean encryptResponse = builder.encryptResponse && activeSecurity;
        // ApiCodec can veto encryption for this URL and its extra params; the veto switches off
        // request and response encryption together.
        if ((encryptRequest || encryptResponse) && ApiCodec.isRequestEncryptSkipped(url, builder.extraParams)) {
            encryptRequest = false;
            encryptResponse = false;
        }
        // Records whether at least one value was actually replaced. For example, encryptRequest on
        // with encryptBody off and no builder params or body extras leaves it false, so the
        // else-if below removes the header again.
        boolean hasEncrypted = false;
        if (encryptRequest) {
            headers.put("x-reqe1f2a3b4", "true");
            // The JSON body is encrypted only when encryptBody is also set; otherwise it is sent
            // as given while the header stays, provided some param or extra was encrypted.
            if (builder.encryptBody) {
                String encrypted = SecurityManager.getInstance().encrypt(jsonBody);
                if (!TextUtils.isEmpty(encrypted)) {
                    jsonBody = encrypted;
                    hasEncrypted = true;
                } else {
                    encryptFailed = true;
                }
            }

            // Each query value is encrypted on its own under its original key. The loop stops at
            // the first empty result, and entries with an empty key or value are dropped rather
            // than copied plain.
            if (ObjectUtil.isNotEmpty(builder.params) && !encryptFailed) {
                for (Map.Entry<String, String> next : builder.params.entrySet()) {
                    if (next == null || TextUtils.isEmpty(next.getKey())
                            || TextUtils.isEmpty(next.getValue())) {
                        continue;
                    }
                    String beforeEncryptValue = next.getValue();
                    // For keys added through addEncryptedParam with beEncoded true, the value is
                    // URL-decoded first, so the ciphertext covers the decoded text; a decoding
                    // exception is printed and the undecoded value is encrypted instead.
                    if (Boolean.TRUE.equals(builder.encryptFlags.get(next.getKey()))) {
                        try {
                            beforeEncryptValue = URLDecoder.decode(beforeEncryptValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String encrypted = SecurityManager.getInstance().encrypt(beforeEncryptValue);
                    if (!TextUtils.isEmpty(encrypted)) {
                        params.put(next.getKey(), encrypted);
                        hasEncrypted = true;
                    } else {
                        encryptFailed = true;
                        break;
                    }
                }
            }

            // Encrypted extras are written into formParams, which is the builder's bodyParams map,
            // so they sit next to the plain body params under their own keys.
            if (ObjectUtil.isNotEmpty(builder.bodyExtras) && !encryptFailed) {
                for (Map.Entry<String, String> next : builder.bodyExtras.entrySet()) {
                    if (next == null || TextUtils.isEmpty(next.getKey())
                            || TextUtils.isEmpty(next.getValue())) {
                        continue;
                    }
                    String encrypted = SecurityManager.getInstance().encrypt(next.getValue());
                    if (!TextUtils.isEmpty(encrypted)) {
                        formParams.put(next.getKey(), encrypted);
                        hasEncrypted = true;
                    } else {
                        encryptFailed = true;
                        break;
                    }

                }
            }

            // Any failed encryption falls back to the plain values
            if (encryptFailed) {
                headers.remove("x-reqe1f2a3b4");
                jsonBody = builder.jsonBody;
                params.clear();
                if (ObjectUtil.isNotEmpty(builder.params)) {
                    params.putAll(builder.params);
                }
                // Because formParams and builder.bodyParams are one object, the copy must be taken
                // before the clear, or the plain body params would be wiped too. The copy may
                // still hold encrypted extras: if extra k was encrypted to c, the putAll of
                // bodyExtras below overwrites k with its plain value again.
                Map<String, String> plainBodyParams = new HashMap<>(builder.bodyParams);
                formParams.clear();
                formParams.putAll(plainBodyParams);
                if (ObjectUtil.isNotEmpty(builder.bodyExtras)) {
                    formParams.putAll(builder.bodyExtras);
                }
            } else if (!hasEncrypted) {
                headers.remove("x-reqe1f2a3b4");
            }
        } else {
            // Without request encryption, builder params and body extras are copied exactly as
            // given; encryptFlags are not consulted on this path.
            if (ObjectUtil.isNotEmpty(builder.params)) {
                params.putAll(builder.params);
            }
            if (ObjectUtil.isNotEmpty(builder.bodyExtras)) {
                formParams.putAll(builder.bodyExtras);
            }
        }

        // Read after the fallback, so the report reflects whether the header survived rather than
        // whether encryption was requested.
        NetReportHelper.putReqEncrypt(headers.containsKey("x-reqe1f2a3b4"), utParams);
        // With request encryption off, encryptResponse alone still adds this header, because
        // encryptFailed can only become true on the request path.
        if (encryptResponse && !encryptFailed) {
            headers.put("x-accrespf5g6h7i8", "true");
        }

        // Token, identity values, common parameters and extras are all added after the encryption
        // step and are never encrypted.
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // Each source picks its identity keys: 4 and 7 send driver_md5, device_id and channel_id;
        // 1 and 5 send user_md5 and channel_id; 8 and 9 send access_token and channel_id; 21 sends
        // user_md5, channel_id and access_token; 22 sends driver_md5, channel_id and access_token.
        // Empty values are skipped, but channel_id is always put, and other sources add nothing.
        switch (appSource) {
            case 4:
            case 7:
                if (!TextUtils.isEmpty(userMd5)) {
                    params.put("driver_md5", userMd5);
                }

                String deviceId = BaseDelegateManager.getInstance().getValue("device_id", String.class, null);
                if (ObjectUtil.isNotEmpty(deviceId)) {
                    params.put("device_id", deviceId);
                }
                params.put("channel_id", RequestUtils.getChannelId(appSource));
                break;
            case 1:
            case 5:
                if (!TextUtils.isEmpty(userMd5)) {
                    params.put("user_md5", userMd5);
                }
                params.put("channel_id", RequestUtils.getChannelId(appSource));
                break;
            case 8:
            case 9:
                if (!TextUtils.isEmpty(BaseDelegateManager.getInstance().getAccessToken())) {
                    params.put("access_token", BaseDelegateManager.getInstance().getAccessToken());
                }
                params.put("channel_id", RequestUtils.getChannelId(appSource));
                break;
            case 21:
                if (!TextUtils.isEmpty(userMd5)) {
                    params.put("user_md5", userMd5);
                }
                params.put("channel_id", RequestUtils.getChannelId(appSource));
                if (!TextUtils.isEmpty(BaseDelegateManager.getInstance().getAccessToken())) {
                    params.put("access_token", BaseDelegateManager.getInstance().getAccessToken());
                }
                break;
            case 22:
                if (!TextUtils.isEmpty(userMd5)) {
                    params.put("driver_md5", userMd5);
                }
                params.put("channel_id", RequestUtils.getChannelId(appSource));
                if (!TextUtils.isEmpty(BaseDelegateManager.getInstance().getAccessToken())) {
                    params.put("access_token", BaseDelegateManager.getInstance().getAccessToken());
                }
                break;
            default:
                break;
        }

        // Either the common parameter set or only sdkVer is added; in both cases putAll or put
        // overwrites any earlier key of the same name.
        if (useCommonParams) {
            params.putAll(RequestUtils.getCommonParams());
        } else {
            params.put("sdkVer", AppUtil.getAppVersion());
        }

        // Common headers are merged after the encryption headers, so a common header with the same
        // name replaces them.
        if (ObjectUtil.isNotEmpty(BaseDelegateManager.getInstance().getCommonHeaders())) {
            headers.putAll(BaseDelegateManager.getInstance().getCommonHeaders());
        }

        // Extras go in last before signing, so they override any earlier key of the same name and
        // are signed but never encrypted.
        if (builder.extraParams != null) {
            params.putAll(builder.extraParams);
        }

        // The signature covers params exactly as it stands here; _sign itself is added afterwards,
        // so it is not part of its own input, and any key put into params later would be sent
        // unsigned.
        if (signEnabled) {
            String sign = signParams();
            if (!TextUtils.isEmpty(sign)) {
                params.put("_sign", sign);
            }
        }

        // Defaults to the app source as a string unless the caller supplied clientType through
        // utParams.
        if (!utParams.containsKey("clientType")) {
            utParams.put("clientType", String.valueOf(appSource));
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made through it alter the URL of the
     * next request and bypass the signature.
     */
    LinkedHashMap<String, String> getParams() {
        return params;
    }

    /**
     * Bundles one request's outcome so it can travel as Message.obj and handleResponse needs no
     * other per-request state; reqCode is -1 unless the caller used get(int, ...) or postTyped
     * directly.
     */
    private static class ResponseMessage<T> {
        private final int reqCode;
        private final ServiceCallback<T> callback;
        private final T data;
        private final JsonResult result;
        private final Map<String, Object> utParams;

        public ResponseMessage(int requestCode, Map<String, Object> utParams, ServiceCallback<T> callback, JsonResult result, T data) {
            this.reqCode = requestCode;
            this.callback = callback;
            this.data = data;
            this.result = result;
            this.utParams = utParams;
        }

        public T getData() {
            return data;
        }

        public int getReqCode() {
            return reqCode;
        }

        public ServiceCallback<T> getCallback() {
            return callback;
        }

        public JsonResult getResult() {
            return result;
        }

        public Map<String, Object> getUtParams() {
            return utParams;
        }
    }

    /**
     * Runs on the main thread when posted, otherwise on the OkHttp thread. Reporting comes before
     * the callback, and a null callback is still reported.
     */
    private <T> void handleResponse(int resultCode, ResponseMessage<T> responseMessage) {
        ServiceCallback<T> callback = responseMessage.getCallback();
        int reqCode = responseMessage.getReqCode();
        T data = responseMessage.getData();
        JsonResult result = responseMessage.getResult();
        LogUtils.d(LOG_TAG, "handResponse reqCode= " + reqCode + " , resultCode = " + resultCode + " , ThreadName = " + Thread.currentThread().getName());
        processUt(resultCode, responseMessage.getUtParams(), result);
        if (callback != null) {
            callback.onServiceCallback(reqCode, resultCode, result, data);
        }
    }

    /**
     * With postToMain true, even errors raised on the caller's thread, such as code 6 for a bad
     * URL, reach the callback later through the looper rather than synchronously.
     */
    private <T> void dispatch(int resultCode, ResponseMessage<T> responseMessage) {
        if (postToMain) {
            Message msg = mainHandler.obtainMessage(resultCode, responseMessage);
            msg.sendToTarget();
        } else {
            handleResponse(resultCode, responseMessage);
        }
    }

    /**
     * Unlike the typed methods, postRaw and get(RawServiceCallback) call back directly on the OkHttp
     * thread whatever postToMain says. They pass the decoded body as a string.
     */
    public void postRaw(final RawServiceCallback callback) {
        try {
            RequestBody formBody;
            // A non-empty jsonBody is sent as JSON and wrapped as {"args": body} only while the
            // encryption header is still present; otherwise formParams become a form body with
            // null keys or values skipped.
            if (!TextUtils.isEmpty(jsonBody)) {
                String bodyStr = jsonBody;
                if (headers.containsKey("x-reqe1f2a3b4")) {
                    JsonObject paramsJson = new JsonObject();
                    paramsJson.addProperty("args", jsonBody);
                    bodyStr = paramsJson.toString();
                }
                formBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyStr);
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                        LogUtils.d(LOG_TAG, "POST-PARMAS = " + ", getKey = " + entry.getKey() + ",getValue = " + entry.getValue());
                    }
                }
                formBody = bodyBuilder.build();
            }
            Request.Builder builder = new Request.Builder();
            if (ObjectUtil.isNotEmpty(headers)) {
                builder.headers(Headers.of(headers));
            }

            // The built URL is validated before url itself is tested for emptiness; either failure
            // calls back with 6 on the caller's thread and sends nothing.
            final String requestURL = RequestUtils.buildUrl(url, params);
            if (!RequestUtils.isValidUrl(requestURL)) {
                LogUtils.e(LOG_TAG, "makePostRequest post url 异常,请检查。 url = " + requestURL);
                callback.onServiceCallback(6, null);
                return;
            }
            if (TextUtils.isEmpty(url)) {
                callback.onServiceCallback(6, null);
                return;
            }

            final long startTime = System.currentTimeMillis();
            Request request = builder
                    .url(requestURL)
                    .post(formBody)
                    .build();
            LogUtils.d(LOG_TAG, "POST = " + ", requestURL = " + request.toString());
            final Call call = MapHttpClientInstance.getHttpClient().newCall(request);
            // addApiPathArgs returns the path it recorded for this call; an encryption fallback is
            // reported only when that path is non-empty.
            String apiPath = NetReportHelper.addApiPathArgs(call, utParams);
            if (!TextUtils.isEmpty(apiPath) && encryptFailed) {
                NetReportHelper.reportEncryptError(apiPath, "req_para_encrypt_error");
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putNetFailArgs(endTime - startTime, e, utParams);
                    // A network failure is reported to processUt as 1, while the raw callback
                    // receives -1.
                    processUt(1, utParams, null);
                    callback.onServiceCallback(-1, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putCostTime(endTime - startTime, utParams);
                    handleBody(response);

                }

                private void handleBody(Response response) throws IOException {
                    LogUtils.d(LOG_TAG, "makePostRequest handPostResult url=" + request.url());
                    if (response.body() != null) {
                        String body = response.body().string();
                        LogUtils.i(LOG_TAG, "threadName = " + Thread.currentThread().getName() + ", response = " + body);
                        if (!TextUtils.isEmpty(body)) {
                            // A null decode result becomes code 7. A missing body and an empty
                            // body both fall through to code 3, whereas the typed methods give 2
                            // for an empty body.
                            String result = ApiCodec.decodeToString(response.headers(), body, utParams);
                            if (result != null) {
                                processUt(0, utParams, null);
                                callback.onServiceCallback(0, result);
                            } else {
                                processUt(7, utParams, null);
                                callback.onServiceCallback(7, null);
                            }
                            return;
                        }
                    }
                    processUt(3, utParams, null);
                    callback.onServiceCallback(3, null);
                }
            });
        } catch (Exception e) {
            // Exceptions while building or enqueueing the request are only printed; the callback
            // is not invoked in that case.
            e.printStackTrace();
        }

    }

    /**
     * Same flow as postRaw but as a GET without a body; here the empty url check comes first, so
     * an empty url returns 6 before buildUrl runs.
     */
    public void get(final RawServiceCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onServiceCallback(6, null);
            return;
        }
        try {
            final String requestURL = RequestUtils.buildUrl(url, params);
            if (!RequestUtils.isValidUrl(requestURL)) {
                LogUtils.e(LOG_TAG, "makeGetRequest2 get url 异常,请检查。 url = " + requestURL);
                callback.onServiceCallback(6, null);
                return;
            }
            Request.Builder builder = new Request.Builder();
            if (ObjectUtil.isNotEmpty(headers)) {
                builder.headers(Headers.of(headers));
            }
            Request request = builder
                    .get()
                    .url(requestURL)
                    .build();
            final Call call = MapHttpClientInstance.getHttpClient().newCall(request);
            final long startTime = System.currentTimeMillis();
            String apiPath = NetReportHelper.addApiPathArgs(call, utParams);
            if (!TextUtils.isEmpty(apiPath) && encryptFailed) {
                NetReportHelper.reportEncryptError(apiPath, "req_para_encrypt_error");
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putNetFailArgs(endTime - startTime, e, utParams);
                    processUt(1, utParams, null);
                    callback.onServiceCallback(-1, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putCostTime(endTime - startTime, utParams);
                    handleBody(response);
                }

                private void handleBody(Response response) throws IOException {
                    if (response.body() != null) {
                        String body = response.body().string();
                        LogUtils.d(LOG_TAG, "threadName = " + Thread.currentThread().getName() + ", response = " + body);
                        if (!TextUtils.isEmpty(body)) {
                            String result = ApiCodec.decodeToString(response.headers(), body, utParams);
                            if (result != null) {
                                processUt(0, utParams, null);
                                callback.onServiceCallback(0, result);
                            } else {
                                processUt(7, utParams, null);
                                callback.onServiceCallback(7, null);
                            }
                            return;
                        }
                    }
                    processUt(3, utParams, null);
                    callback.onServiceCallback(3, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Typed POST aliases end up in postTyped with requestCode -1: post, request and postForResult
     * with a class, and post3, post(callback) and request(callback) with a null class.
     */
    public <T> void post2(final ServiceCallback<T> callback, final Class<T> clazz) {
        postTyped(-1, callback, clazz);
    }

    public <T> void post(final ServiceCallback<T> callback, final Class<T> clazz) {
        post2(callback, clazz);
    }

    public <T> void request(final ServiceCallback<T> callback, final Class<T> clazz) {
        post2(callback, clazz);
    }

    public <T> void request(final ServiceCallback<T> callback) {
        post3(callback);
    }

    public <T> void post(final ServiceCallback<T> callback) {
        post3(callback);
    }

    /**
     * A null class makes postTyped deliver the decoded JsonResult on success with data left null.
     */
    public <T> void post3(final ServiceCallback<T> callback) {
        post2(callback, null);
    }

    /**
     * Result codes come from these steps: 6 for a bad or empty URL, 1 for a network failure, 3 for
     * a null body, 2 for an empty one, 7 or 4 when decoding fails, 5 when data cannot become
     * clazz, 0 on success, and otherwise the server's ret value. requestCode is only echoed back
     * to the callback.
     */
    public <T> void postTyped(final int requestCode, final ServiceCallback<T> callback, final Class<T> clazz) {
        try {
            RequestBody formBody;
            if (!TextUtils.isEmpty(jsonBody)) {
                String bodyStr = jsonBody;
                // Only the header's presence decides the wrap, so after an encryption fallback,
                // which removes the header, the plain body is sent unwrapped.
                if (headers.containsKey("x-reqe1f2a3b4")) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("args", bodyStr);
                    bodyStr = jsonObject.toString();
                }
                formBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyStr);
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                        LogUtils.d(LOG_TAG, "POST-PARMAS = " + ", getKey = " + entry.getKey() + ",getValue = " + entry.getValue());
                    }
                }
                formBody = bodyBuilder.build();
            }

            Request.Builder builder = new Request.Builder();
            if (ObjectUtil.isNotEmpty(headers)) {
                builder.headers(Headers.of(headers));
            }

            final String requestURL = RequestUtils.buildUrl(url, params);
            if (!RequestUtils.isValidUrl(requestURL)) {
                LogUtils.e(LOG_TAG, "makePostRequest post url 异常,请检查。 url = " + requestURL);
                dispatch(6, new ResponseMessage(requestCode, utParams, callback, null, null));
                return;
            }
            if (TextUtils.isEmpty(url)) {
                dispatch(6, new ResponseMessage(requestCode, utParams, callback, null, null));
                return;
            }

            final long startTime = System.currentTimeMillis();
            Request request = builder
                    .url(requestURL)
                    .post(formBody)
                    .build();
            LogUtils.d(LOG_TAG, "POST = " + ", requestURL = " + request.toString());
            final Call call = MapHttpClientInstance.getHttpClient().newCall(request);
            String apiPath = NetReportHelper.addApiPathArgs(call, utParams);
            if (!TextUtils.isEmpty(apiPath) && encryptFailed) {
                NetReportHelper.reportEncryptError(apiPath, "req_para_encrypt_error");
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putNetFailArgs(endTime - startTime, e, utParams);
                    dispatch(1, new ResponseMessage(requestCode, utParams, callback, null, null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putCostTime(endTime - startTime, utParams);
                    handleBody(response);

                }

                private void handleBody(Response response) throws IOException {
                    if (response.body() != null) {
                        String body = response.body().string();
                        LogUtils.d(LOG_TAG, "threadName = " + Thread.currentThread().getName() + ", response = " + body);
                        if (!TextUtils.isEmpty(body)) {
                            // Decoding depends on the response headers as well as the body and may
                            // write into utParams.
                            JsonResult jsonResult = ApiCodec.decodeToResult(response.headers(), body, utParams);
                            if (jsonResult != null) {
                                if (jsonResult.getRet() == 0) {
                                    if (clazz == null) {
                                        dispatch(0, new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                    } else {
                                        T data = null;
                                        try {
                                            // A JsonSyntaxException is caught here, and it and a
                                            // null result from Gson both end as code 5 with the
                                            // JsonResult still attached.
                                            data = new Gson().fromJson(jsonResult.getData(), clazz);
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                        if (data != null) {
                                            dispatch(0, new ResponseMessage(requestCode, utParams, callback, jsonResult, data));
                                        } else {
                                            dispatch(5, new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                        }
                                    }
                                } else {
                                    // A nonzero ret is passed through as the result code itself,
                                    // so server codes share the channel with the local codes
                                    // above, and processUt reports it as a failure.
                                    dispatch(jsonResult.getRet(), new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                }
                            } else {
                                // With ApiCodec's error header present the result is 7; without
                                // it, 4. The 4 message carries jsonResult, which is null on this
                                // branch.
                                if (ApiCodec.hasErrorHeader(response.headers())) {
                                    dispatch(7, new ResponseMessage(requestCode, utParams, callback, null, null));
                                } else {
                                    dispatch(4, new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                }
                            }
                            return;
                        }
                        // An empty body string ends as code 2, with nothing decoded.
                        dispatch(2, new ResponseMessage(requestCode, utParams, callback, null, null));
                        return;
                    }
                    // Reached only when the response has no body object.
                    dispatch(3, new ResponseMessage(requestCode, utParams, callback, null, null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Typed GET aliases reach get(int, ...) with requestCode -1; a null class behaves as in post3,
     * delivering only the JsonResult.
     */
    public <T> void get(final ServiceCallback<T> callback) {
        get(callback, null);
    }

    public <T> void getForResult(final ServiceCallback<T> callback, final Class<T> clazz) {
        get(-1, callback, clazz);
    }

    public <T> void postForResult(final ServiceCallback<T> callback, final Class<T> clazz) {
        post2(callback, clazz);
    }

    public <T> void get(final ServiceCallback<T> callback, final Class<T> clazz) {
        get(-1, callback, clazz);
    }

    /**
     * Produces the same result codes as postTyped, but sends a GET with no body and checks for an
     * empty url before building the URL.
     */
    public <T> void get(final int requestCode, final ServiceCallback<T> callback, final Class<T> clazz) {
        if (TextUtils.isEmpty(url)) {
            dispatch(6, new ResponseMessage(requestCode, utParams, callback, null, null));
            return;
        }
        try {
            final String requestURL = RequestUtils.buildUrl(url, params);
            if (!RequestUtils.isValidUrl(requestURL)) {
                LogUtils.e(LOG_TAG, "makeGetRequest get url 异常,请检查。 url = " + requestURL);
                dispatch(6, new ResponseMessage(requestCode, utParams, callback, null, null));
                return;
            }
            Request.Builder builder = new Request.Builder();
            if (ObjectUtil.isNotEmpty(headers)) {
                builder.headers(Headers.of(headers));
            }
            Request request = builder
                    .get()
                    .url(requestURL)
                    .build();
            LogUtils.d(LOG_TAG, "GET = " + ", requestURL = " + request.toString());
            final Call call = MapHttpClientInstance.getHttpClient().newCall(request);
            final long startTime = System.currentTimeMillis();
            String apiPath = NetReportHelper.addApiPathArgs(call, utParams);
            if (!TextUtils.isEmpty(apiPath) && encryptFailed) {
                NetReportHelper.reportEncryptError(apiPath, "req_para_encrypt_error");
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.d(LOG_TAG, "onFailure call = " + call + ",e = " + e);
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putNetFailArgs(endTime - startTime, e, utParams);
                    dispatch(1, new ResponseMessage(requestCode, utParams, callback, null, null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    long endTime = System.currentTimeMillis();
                    NetReportHelper.putCostTime(endTime - startTime, utParams);
                    handleBody(response);
                }

                private void handleBody(Response response) throws IOException {
                    if (response.body() != null) {
                        String body = response.body().string();
                        LogUtils.d(LOG_TAG, "threadName = " + Thread.currentThread().getName() + ", response = " + body);
                        if (!TextUtils.isEmpty(body)) {
                            JsonResult jsonResult = ApiCodec.decodeToResult(response.headers(), body, utParams);
                            if (jsonResult != null) {
                                if (jsonResult.getRet() == 0) {
                                    if (clazz == null) {
                                        dispatch(0, new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                    } else {
                                        T data = null;
                                        try {
                                            data = new Gson().fromJson(jsonResult.getData(), clazz);
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                        if (data != null) {
                                            dispatch(0, new ResponseMessage(requestCode, utParams, callback, jsonResult, data));
                                        } else {
                                            dispatch(5, new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                        }
                                    }
                                } else {
                                    dispatch(jsonResult.getRet(), new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                }
                            } else {
                                if (ApiCodec.hasErrorHeader(response.headers())) {
                                    dispatch(7, new ResponseMessage(requestCode, utParams, callback, null, null));
                                } else {
                                    dispatch(4, new ResponseMessage(requestCode, utParams, callback, jsonResult, null));
                                }
                            }
                            return;
                        }
                        dispatch(2, new ResponseMessage(requestCode, utParams, callback, null, null));
                        return;
                    }
                    dispatch(3, new ResponseMessage(requestCode, utParams, callback, null, null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless utParams holds api_name. Codes other than 0 and 1 first get an
     * error-code entry, built from the JsonResult when one exists; code 1 relies on the failure
     * details putNetFailArgs already added. Code 0 goes to recordSuccessRequest; any other code
     * goes to reportFailureRequest, followed by flushSuccessRequests.
     */
    private void processUt(final int resultCode, final Map<String, Object> utParams, final JsonResult response) {
        if (!utParams.containsKey("api_name")) {
            LogManager.getInstance().log(LOG_TAG, "processUt Api Path is null!!!");
            return;
        }
        try {
            // The remove takes clientType out of the shared utParams, so it is passed on its own
            // to reportFailureRequest and is absent from the map for any later request on this
            // instance.
            String clientType = (String) utParams.remove("clientType");
            if (resultCode != 0 && resultCode != 1) {
                NetReportHelper.putErrorCodeMessage(resultCode, utParams, response);
            }

            NetReportHelper.putResultCode(resultCode, utParams);
            if (resultCode == 0) {
                NetReportHelper.recordSuccessRequest(utParams);
            } else {
                NetReportHelper.reportFailureRequest(utParams, clientType);
                NetReportHelper.flushSuccessRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no delegate is registered or params is empty, in which case the
     * constructor adds no _sign.
     */
    private String signParams() {
        ISecurityDelegate signDelegate = SecurityManager.getInstance().getDelegate();

        if (signDelegate != null && !params.isEmpty()) {
            return signDelegate.toSecurityParams(params);
        } else {
            return null;
        }
    }

    /**
     * Collects everything the ServiceApi constructor reads. headers and bodyParams are handed over
     * as the same objects, so building twice from one Builder shares those maps between both
     * instances.
     */
    public static class Builder {
        private final Map<String, String> headers = new HashMap<>(16);
        private final Map<String, String> bodyParams = new HashMap<>(16);
        private final Map<String, String> bodyExtras = new HashMap<>(8);
        private final Map<String, String> extraParams = new HashMap<>(8);
        private final Map<String, Boolean> encryptFlags = new HashMap<>(8);
        private final Map<String, Object> utParams = new HashMap<>(8);
        private String userMd5;
        private final Map<String, String> params = new HashMap<>(8);
        private boolean signEnabled;
        /**
         * Defaults here: useCommonParams and postToMain start true, appSource starts at -1, which
         * the constructor rejects, and signing and all encryption flags start false.
         */
        private boolean useCommonParams = true;
        private int appSource = -1;
        private String url;
        private String token;
        private boolean postToMain = true;
        /**
         * Takes effect only when setEncryptRequest is also true and encryption is active for the
         * app source.
         */
        private boolean encryptBody;
        private String jsonBody;
        private boolean encryptRequest;
        private boolean encryptResponse;

        public Builder setUserMd5(String value) {
            userMd5 = value;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (null != params) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder setSignEnabled(boolean signEnabled) {
            this.signEnabled = signEnabled;
            return this;
        }

        public Builder setAppSource(final int value) {
            appSource = value;
            return this;
        }

        public Builder setUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder addExtraParam(final String key, final String value) {
            extraParams.put(key, value);
            return this;
        }

        public Builder addExtraParams(final Map<String, String> params) {
            if (null != params) {
                extraParams.putAll(params);
            }
            return this;
        }

        public Builder setUseCommonParams(final boolean useCommonParams) {
            this.useCommonParams = useCommonParams;
            return this;
        }

        public ServiceApi build2() {
            return new ServiceApi(this);
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addUtParams(final Map<String, ?> params) {
            if (null != params) {
                utParams.putAll(params);
            }
            return this;
        }

        public Builder setPostToMain(boolean postToMain) {
            this.postToMain = postToMain;
            return this;
        }

        public Builder setEncryptBody(final boolean encryptBody) {
            this.encryptBody = encryptBody;
            return this;
        }

        public Builder setJsonBody(final String jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public Builder setEncryptRequest(final boolean encryptRequest) {
            this.encryptRequest = encryptRequest;
            return this;
        }

        public Builder setEncryptResponse(final boolean encryptResponse) {
            this.encryptResponse = encryptResponse;
            return this;
        }

        /**
         * Writes into the same params map as addParam; beEncoded true makes the constructor
         * URL-decode the value before encrypting it, and without request encryption the flag is
         * ignored.
         */
        public Builder addEncryptedParam(final String key, final String value, boolean beEncoded) {
            params.put(key, value);
            encryptFlags.put(key, beEncoded);
            return this;
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder appSource(int appSource) {
            return setAppSource(appSource);
        }

        public Builder utParams(Map<String, ?> params) {
            return addUtParams(params);
        }

        public Builder params(Map<String, String> params) {
            return addParams(params);
        }

        public Builder needSign(boolean needSign) {
            return setSignEnabled(needSign);
        }

        /**
         * Sets request and response encryption together; the constructor may still switch both off
         * for the app source or the URL.
         */
        public Builder needEncrypt(boolean needEncrypt) {
            return setEncryptRequest(needEncrypt).setEncryptResponse(needEncrypt);
        }

        /**
         * request() always posts the form, so this only states the method the caller expects.
         */
        public Builder post(boolean post) {
            return this;
        }

        /**
         * The in-trip backup's builder form: requests always run off the calling thread and use
         * the application context, so these only state what the caller expects.
         */
        public Builder context(android.content.Context context) {
            return this;
        }

        public Builder setPost(boolean post) {
            return post(post);
        }

        /**
         * Accepted and ignored; every request method enqueues its call asynchronously.
         */
        public Builder setAsync(boolean async) {
            return this;
        }

        public Builder userMd5(String userMd5) {
            return setUserMd5(userMd5);
        }

        public Builder token(String token) {
            return setToken(token);
        }

        public Builder addCommonParams(boolean addCommonParams) {
            return setUseCommonParams(addCommonParams);
        }

        public Builder body(String jsonBody) {
            return setJsonBody(jsonBody);
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Same as build2: both call the constructor, which does all the parameter, header and
         * encryption work at this point.
         */
        public ServiceApi build() {
            return new ServiceApi(this);
        }
    }
}
