/*
 * Builds one HTTP request from a Builder's settings and runs it through OkHttp, either
 * asynchronously as GET or POST or blocking as getSync. The constructor assembles the query
 * parameters in order: token, an app-source-specific user hash and channel id, caller params, then
 * the common params, with each later putAll overwriting earlier keys. Asynchronous responses are
 * parsed into a JsonResult envelope, its data is converted with Gson to the requested class, and a
 * result code is chosen: 0 on success, the server's ret when nonzero, or 241 to 245 for local
 * failures. dispatch delivers that code either through a main-looper Handler or directly, and
 * handleResponse reports it to analytics before invoking the ServiceCallback. The extras map
 * travels with every message and supplies the api name and client type for reporting.
 */
package com.wellaria.zenverex.map.xlcommon.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.map.xlcommon.exceptions.HLLMapException;
import com.wellaria.zenverex.map.xlcommon.model.JsonResult;
import com.wellaria.zenverex.map.xlcommon.model.ResponseData;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.ReportAnalyses;
import com.wellaria.zenverex.map.xlcommon.util.UtHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServiceApi {
    /**
     * Shared Gson instance used both for envelope parsing and for data conversion; Gson is
     * thread-safe, so OkHttp callback threads can use it concurrently.
     */
    public static final Gson GSON = new Gson();
    /**
     * Bound to the main looper, so anything routed through it runs handleResponse on the UI
     * thread, whichever OkHttp thread produced the result.
     */
    private final Handler handler;
    private final String baseUrl;
    private final Map<String, String> headers;
    private final Map<String, String> formParams;
    /**
     * Query parameters appended to baseUrl; insertion order is kept, and a later put of an
     * existing key replaces the value without moving the key.
     */
    private final LinkedHashMap<String, String> params;
    private final String jsonBody;
    /**
     * Reporting context carried by every ResponseMessage; the constructor fills in clientType and
     * _m here unless the builder already supplied them.
     */
    private final Map<String, Object> extras;
    /**
     * Value of the common "_su" parameter, copied only when common params are added; it may be
     * null if that map has no "_su" key.
     */
    private String su = "";
    private boolean addCommonParams = true, useHandler = true;


    public ServiceApi(Builder builder) {
        params = new LinkedHashMap<>(16);
        extras = new HashMap<>(8);
        // msg.what carries the result code and msg.obj the ResponseMessage, as posted by dispatch.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                ResponseMessage obj = (ResponseMessage) msg.obj;
                handleResponse(what, obj);
            }
        };
        this.useHandler = builder.useHandler;
        this.baseUrl = builder.baseUrl;
        this.addCommonParams = builder.addCommonParams;

        int appSource = builder.appSource;
        String token = builder.token;
        String userMd5 = builder.userMd5;
        this.headers = builder.headers;
        this.formParams = builder.formParams;
        this.jsonBody = builder.jsonBody;
        this.extras.putAll(builder.extras);


        // An unset appSource stops construction here after logging. Headers, form params, body and
        // builder extras are already set, but params stays empty and extras get no clientType or
        // _m defaults, so reportResult later logs and skips unless the builder supplied _m.
        if (appSource == -1) {
            new HLLMapException("Please Set AppSource Args !!!").printStackTrace();
            return;
        }

        // The token goes in first, so it leads the query string unless a later map replaces its
        // value.
        if (!TextUtils.isEmpty(token)) {
            this.params.put("token", token);
        }
        // Only sources 22 and 21 add a hash and a channel id: 22 uses the key driver_md5 with
        // channel 101, 21 uses user_md5 with channel 2001001, and any other value adds neither.
        switch (appSource) {
            case 22:
                if (!TextUtils.isEmpty(userMd5)) {
                    this.params.put("driver_md5", userMd5);
                }
                this.params.put("channel_id", "101");
                break;
            case 21:
                if (!TextUtils.isEmpty(userMd5)) {
                    this.params.put("user_md5", userMd5);
                }
                this.params.put("channel_id", "2001001");
                break;
        }
        // Caller params go in after the source-specific ones, so a caller-supplied "token" or
        // "channel_id" overrides those values.
        if (builder.params != null) {
            this.params.putAll(builder.params);
        }
        // Common params are added last and win every key collision; for example, a caller param
        // "_m" is replaced if the common map also has "_m".
        if (this.addCommonParams) {
            this.params.putAll(RequestUtils.getCommonParams());
            this.su = params.get("_su");
        }

        // Defaults only fill gaps, so a caller's clientType or _m is kept. _m defaults to the
        // query param, which is null when absent, yet containsKey still becomes true.
        if (!extras.containsKey("clientType")) {
            extras.put("clientType", String.valueOf(appSource));
        }
        if (!extras.containsKey("_m")) {
            extras.put("_m", params.get("_m"));
        }
    }

    /**
     * Runs on the main thread or on the OkHttp thread, depending on dispatch; reporting happens
     * before the callback and only when a callback was given.
     */
    private <T> void handleResponse(int resultCode, ResponseMessage<T> message) {
        ServiceCallback<T> callback = message.getCallback();
        int reqCode = message.getReqCode();
        T data = message.getData();
        JsonResult result = message.getResult();
        LogUtils.d("ServiceApi", "handResponse reqCode= " + reqCode + " , resultCode = " + resultCode + " , ThreadName = " + Thread.currentThread().getName());
        if (callback != null) {
            reportResult(resultCode, message.getExtras(), result);
            callback.onServiceCallback(reqCode, resultCode, result, data);
        }
    }

    /**
     * Turns the extras into an analytics event by removing clientType and _m from the given map
     * and adding resultCode, times and, on failure, errorMsg.
     */
    private void reportResult(int resultCode, Map<String, Object> map, JsonResult result) {
        if (!map.containsKey("_m")) {
            new HLLMapException("processUt Api Name is null!!!").printStackTrace();
            return;
        }
        // Any exception while reporting is swallowed, so handleResponse still invokes the
        // callback.
        try {
            String clientType = (String) map.remove("clientType");
            String apiName = (String) map.remove("_m");
            map.put("resultCode", String.valueOf(resultCode));
            map.put("times", "1");
            if (resultCode != 0) {
                if (result != null) {
                    map.put("errorMsg", result.getMsg());
                }
            }
            // Success goes to UtHelper under the api name, falling back to "unknown" when _m is
            // null or empty; any nonzero code, including 241 to 245, goes to ReportAnalyses as a
            // "base_request" event.
            if (resultCode == 0) {
                UtHelper.reportSuccess(TextUtils.isEmpty(apiName) ? "unknown" : apiName);
            } else {
                ReportAnalyses.report("base_request", clientType, apiName, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shorthand POST with reqCode -1, a null target class never being passed here, and the shared
     * client.
     */
    public <T> void post(ServiceCallback<T> callback, Class<T> clazz) {
        post(-1, callback, clazz, null);
    }


    /**
     * reqCode is echoed back to the callback unchanged; a null client selects the shared
     * MapHttpClientInstance.
     */
    public <T> void post(final int reqCode, final ServiceCallback<T> callback, final Class<T> clazz, OkHttpClient client) {
        RequestBody requestBody = null;
        // A non-empty jsonBody takes precedence, and formParams are then ignored entirely.
        if (!TextUtils.isEmpty(jsonBody)) {
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonBody);
        } else {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            // Entries with a null key or value are skipped rather than sent as empty fields.
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null)
                    continue;
                bodyBuilder.add(entry.getKey(), entry.getValue());
                LogUtils.d("ServiceApi", "POST-PARMAS = , getKey = " + entry.getKey() + ",getValue = " + entry.getValue());
            }
            requestBody = bodyBuilder.build();
        }
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // Query params go on the URL for POST too, so the body carries only form or JSON content.
        Request request = builder.url(RequestUtils.buildUrl(baseUrl, params)).post(requestBody).build();
        LogUtils.d("ServiceApi", "POST = , requestURL = " + request.toString());
        Call call = client == null ? MapHttpClientInstance.getInstance().newCall(request) : client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 241 marks a transport failure with no response; the callback gets a null result
                // and null data.
                dispatch(241, new ResponseMessage<>(reqCode, extras, callback, null, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleBody(response);
            }


            // Result codes: 242 empty body, 243 no body, 244 unparsable, 245 data not convertible
            private void handleBody(Response response) throws IOException {
                if (response.body() != null) {
                    String responseInfo = response.body().string();
                    LogUtils.d("ServiceApi", "threadName = " + Thread.currentThread().getName() + ", response = " + responseInfo);
                    if (!TextUtils.isEmpty(responseInfo)) {
                        JsonResult result = parseResult(responseInfo);
                        if (result != null) {
                            if (result.getRet() == 0) {
                                // With no target class, ret 0 alone counts as success and data is
                                // null.
                                if (clazz == null) {
                                    dispatch(0, new ResponseMessage<>(reqCode, extras, callback, result, null));
                                } else {
                                    T t = null;
                                    try {
                                        // A JsonSyntaxException is logged and leaves t null; a
                                        // missing data field also yields null. Both end in 245
                                        // with the envelope still attached.
                                        t = GSON.fromJson(result.getData(), clazz);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    if (t != null) {
                                        dispatch(0, new ResponseMessage<>(reqCode, extras, callback, result, t));
                                    } else {
                                        dispatch(245, new ResponseMessage<>(reqCode, extras, callback, result, null));
                                    }
                                }
                            } else {
                                // A nonzero ret is a server-side failure and is forwarded
                                // unchanged as the result code, with the envelope available for
                                // its msg.
                                dispatch(result.getRet(), new ResponseMessage<>(reqCode, extras, callback, result, null));
                            }
                        } else {
                            dispatch(244, new ResponseMessage<>(reqCode, extras, callback, null, null));
                        }
                    } else {
                        dispatch(242, new ResponseMessage<>(reqCode, extras, callback, null, null));
                    }

                } else {
                    dispatch(243, new ResponseMessage<>(reqCode, extras, callback, null, null));
                }
            }

        });

    }

    /**
     * Returns null only when both the full mapping and the ret/msg fallback fail; callers turn
     * that into code 244 or a null getSync result.
     */
    private JsonResult parseResult(String responseInfo) {
        JsonResult result = null;
        try {
            result = GSON.fromJson(responseInfo, JsonResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fall back to reading only ret and msg when the full mapping fails
        if (result == null) {
            try {
                JsonObject rootObj = JsonParser.parseString(responseInfo).getAsJsonObject();
                // Throws when the root is not an object or ret or msg is absent; for example,
                // {"ret":1} fails because get("msg") returns null, and the catch then returns
                // null.
                int ret = rootObj.get("ret").getAsInt();
                String msg = rootObj.get("msg").getAsString();
                result = new JsonResult();
                result.setRet(ret);
                result.setMsg(msg);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * Shorthand GET with no target class, so success delivers null data.
     */
    public <T> void get(ServiceCallback<T> callback) {
        get(callback, null);
    }

    public <T> void get(ServiceCallback<T> callback, Class<T> clazz) {
        get(-1, callback, clazz, null);
    }


    /**
     * Sends only the URL built from baseUrl and params, and uses the same reqCode, client choice
     * and result-code mapping as the POST variant.
     */
    public <T> void get(final int reqCode, final ServiceCallback<T> callback, final Class<T> clazz, OkHttpClient client) {
        String requestURL = RequestUtils.buildUrl(baseUrl, params);
        Request request = new Request.Builder().get().url(requestURL).build();
        LogUtils.d("ServiceApi", "GET = , requestURL = " + request.toString());
        Call call = client == null ? MapHttpClientInstance.getInstance().newCall(request) : client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("ServiceApi", "onFailure call = " + call + "," + "e = " + e);

                dispatch(241, new ResponseMessage<>(reqCode, extras, callback, null, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleBody(response);
            }


            // Mirrors post's handleBody, so the two must be changed together to keep result codes
            // consistent.
            private void handleBody(Response response) throws IOException {
                if (response.body() != null) {
                    String responseInfo = response.body().string();
                    LogUtils.d("ServiceApi", "threadName = " + Thread.currentThread().getName() + ", response = " + responseInfo);
                    if (!TextUtils.isEmpty(responseInfo)) {
                        JsonResult result = parseResult(responseInfo);
                        if (result != null) {
                            if (result.getRet() == 0) {
                                if (clazz == null) {
                                    dispatch(0, new ResponseMessage<>(reqCode, extras, callback, result, null));
                                } else {
                                    T t = null;
                                    try {
                                        t = GSON.fromJson(result.getData(), clazz);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                    if (t != null) {
                                        dispatch(0, new ResponseMessage<>(reqCode, extras, callback, result, t));
                                    } else {
                                        dispatch(245, new ResponseMessage<>(reqCode, extras, callback, result, null));
                                    }
                                }
                            } else {
                                dispatch(result.getRet(), new ResponseMessage<>(reqCode, extras, callback, result, null));
                            }
                        } else {
                            dispatch(244, new ResponseMessage<>(reqCode, extras, callback, null, null));
                        }
                    } else {
                        dispatch(242, new ResponseMessage<>(reqCode, extras, callback, null, null));
                    }

                } else {
                    dispatch(243, new ResponseMessage<>(reqCode, extras, callback, null, null));
                }
            }

        });
    }

    /**
     * Blocking GET on the calling thread, so it must not run on the Android main thread; it
     * bypasses the callback, dispatch and analytics reporting entirely.
     */
    public <T> ResponseData<T> getSync(Class<T> clazz) {
        try {
            String requestURL = RequestUtils.buildUrl(baseUrl, params);
            Request request = new Request.Builder().get().url(requestURL).build();
            LogUtils.d("ServiceApi", "GET = , requestURL = " + request.toString());
            Call call = MapHttpClientInstance.getInstance().newCall(request);
            Response response = call.execute();
            // An empty body string still passes this check; parseResult then returns null, so
            // getSync returns null.
            if (response != null && response.body() != null && !TextUtils.isEmpty(response.toString())) {
                ResponseData<T> responseData = new ResponseData<>();
                String body = response.body().string();
                JsonResult jsonResult = parseResult(body);
                if (jsonResult == null) {
                    return null;
                }
                responseData.setRet(jsonResult.getRet());
                responseData.setMsg(jsonResult.getMsg());
                // Unlike the async path, a conversion failure does not change the outcome code:
                // the result keeps the server's ret and msg with null data, and a nonzero ret is
                // returned the same way.
                T t = null;
                try {
                    t = GSON.fromJson(jsonResult.getData(), clazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                responseData.setData(t);
                return responseData;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // Delivers on the main thread when useHandler is set, otherwise on the calling thread
    private <T> void dispatch(int resultCode, ResponseMessage<T> message) {
        if (useHandler) {
            // obtainMessage stores resultCode as what and the message as obj, which the Handler's
            // handleMessage unpacks.
            handler.obtainMessage(resultCode, message).sendToTarget();
        } else {
            handleResponse(resultCode, message);
        }
    }

    /**
     * Returns an empty string if common params were off or construction stopped at the appSource
     * check; otherwise whatever "_su" held, possibly null.
     */
    public String getSu() {
        return su;
    }


    /**
     * Carries one response's fields from the OkHttp callback to handleResponse, through the
     * Handler when one is used; extras refers to the ServiceApi's own map, not a copy.
     */
    private static class ResponseMessage<T> {

        private final int reqCode;
        private final ServiceCallback<T> callback;
        private T data;
        private Map<String, Object> extras;
        private JsonResult result;

        public ResponseMessage(int reqCode, Map<String, Object> extras, ServiceCallback<T> callback, JsonResult result, T data) {
            this.reqCode = reqCode;
            this.callback = callback;
            this.data = data;
            this.result = result;
            this.extras = extras;

        }

        public int getReqCode() {
            return reqCode;
        }

        public ServiceCallback<T> getCallback() {
            return callback;
        }

        public T getData() {
            return data;
        }

        public JsonResult getResult() {
            return result;
        }


        public Map<String, Object> getExtras() {
            return extras;
        }
    }


    /**
     * Collects request settings. Headers, formParams and extras merge across repeated calls, while
     * scalar setters replace; build must follow an appSource call, because the default -1 stops
     * the constructor early.
     */
    public static class Builder {

        private String baseUrl;
        private final Map<String, String> headers = new HashMap<>(16);
        private final Map<String, String> formParams = new HashMap<>(16);
        private final Map<String, String> params = new HashMap<>(8);
        private final Map<String, Object> extras = new HashMap<>(8);
        private boolean addCommonParams = true, useHandler = true;
        private int appSource = -1;
        private String token;
        private String jsonBody;
        private String userMd5;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null)
                this.headers.putAll(headers);
            return this;
        }

        public Builder formParams(Map<String, String> params) {
            if (params != null)
                this.formParams.putAll(params);
            return this;
        }

        /**
         * A later call with the same key replaces the value, and a null value is stored and then
         * passed on to params.
         */
        public Builder param(String key, String value) {
            this.params.put(key, value);
            return this;
        }

        public Builder addCommonParams(boolean addCommonParams) {
            this.addCommonParams = addCommonParams;
            return this;
        }


        public Builder appSource(int appSource) {
            this.appSource = appSource;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder jsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            if (extras != null)
                this.extras.putAll(extras);
            return this;
        }

        /**
         * Each build creates a fresh ServiceApi with its own main-looper Handler; params and
         * extras are copied into new maps, while headers and formParams are the builder's own
         * maps.
         */
        public ServiceApi build() {
            return new ServiceApi(this);
        }

    }
}
