/*
 * Sends location requests as asynchronous HTTP POSTs through the shared OkHttp client. Each
 * outcome goes to a callback as an integer code plus an optional parsed JsonResult. The ask
 * request sends args as a JSON body, and uploads send args as a single form field named "args".
 * Both response paths decode the same way: 241 on transport failure, 243 when the body is missing,
 * empty or unreadable, 242 when Gson yields null, 244 on malformed JSON, and otherwise the
 * server's ret value with the parsed result. Because enqueue is used, every callback runs on an
 * OkHttp worker thread, not on the caller's thread.
 */
package com.wellaria.zenverex.location.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.location.xldriver.XLDriverLocationUploader;
import com.wellaria.zenverex.map.xlcommon.model.JsonResult;
import com.wellaria.zenverex.map.common.net.MapHttpClientInstance;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiRequester {

    /**
     * Posts args as the body of the ask request and reports the decoded outcome to
     * callback.onAskCallback; the method returns before the response arrives.
     */
    public static void requestAskConfig(String url, String args, final XLDriverLocationUploader.AskCallback callback) {
        // A media type without a charset makes OkHttp encode the string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), args);
        final Request request = new Request.Builder().url(url).post(body).build();
        MapHttpClientInstance.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection errors, timeouts and cancellation; no response object exists,
                // so the result is null.
                callback.onAskCallback(241, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonResult jsonResult = null;
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        callback.onAskCallback(243, null);
                        return;
                    }

                    // string() reads the whole body into memory and closes it; a read failure
                    // throws IOException, which is caught below and reported as 243.
                    String responseStr = responseBody.string();
                    if (TextUtils.isEmpty(responseStr)) {
                        callback.onAskCallback(243, null);
                        return;
                    } else {
                        // A non-empty body that holds only whitespace or the literal null makes
                        // Gson return null, which is reported as 242 rather than 243.
                        jsonResult = new Gson().fromJson(responseStr, JsonResult.class);
                        if (jsonResult != null) {
                            // Success is ret 0; any other ret is passed through unchanged as the
                            // code, together with the parsed result.
                            if (jsonResult.getRet() == 0) {
                                callback.onAskCallback(0, jsonResult);
                            } else {
                                callback.onAskCallback(jsonResult.getRet(), jsonResult);
                            }
                        } else {
                            callback.onAskCallback(242, null);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onAskCallback(243, null);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callback.onAskCallback(244, jsonResult);
                }
            }
        });
    }

    /**
     * Same request as uploadMultiPoint, with batch fixed to true.
     */
    public static void uploadBatch(String url, String args, final XLDriverLocationUploader.UploadCallback callback) {
        uploadMultiPoint(url, args, true, callback);
    }

    /**
     * Sends args form-encoded under the key "args". The batch flag is not sent to the server; it
     * is only echoed back in every callback so that one callback can tell batch uploads from the
     * others.
     */
    public static void uploadMultiPoint(String url, String args, final boolean batch, final XLDriverLocationUploader.UploadCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("args", args);
        RequestBody body = formBuilder.build();
        final Request request = new Request.Builder().url(url).post(body).build();
        MapHttpClientInstance.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onUploadCallback(241, batch, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handResponse(response, callback, batch);
            }
        });
    }

    /**
     * Applies the same code mapping as the ask path: 243 for a missing, empty or unreadable body,
     * 242 for a null parse, 244 for bad JSON, and otherwise ret with the result; batch is passed
     * through untouched.
     */
    private static void handResponse(Response response, XLDriverLocationUploader.UploadCallback callback, boolean batch) {
        JsonResult jsonResult = null;
        try {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                callback.onUploadCallback(243, batch, null);
                return;
            }
            String responseStr = responseBody.string();
            if (TextUtils.isEmpty(responseStr)) {
                callback.onUploadCallback(243, batch, null);
                return;
            } else {
                jsonResult = new Gson().fromJson(responseStr, JsonResult.class);
                if (jsonResult != null) {
                    if (jsonResult.getRet() == 0) {
                        callback.onUploadCallback(0, batch, jsonResult);
                    } else {
                        callback.onUploadCallback(jsonResult.getRet(), batch, jsonResult);
                    }
                } else {
                    callback.onUploadCallback(242, batch, null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            callback.onUploadCallback(243, batch, null);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callback.onUploadCallback(244, batch, null);
        }
    }
}
