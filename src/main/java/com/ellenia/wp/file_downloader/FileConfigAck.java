/*
 * Sends file-status acknowledgements as JSON POSTs to the env's ack URL, asynchronously through
 * OkHttp, and only logs the response. Headers combine Foundation's device id, city id and token
 * with the app key given at construction.
 */
package com.ellenia.wp.file_downloader;

import com.ellenia.wp.library.Cancellable;
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity;
import com.ellenia.wp.foundation.Foundation;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class FileConfigAck {

    private final OkHttpClient client;
    private final Gson gson;
    private final String appKey;

    public FileConfigAck(OkHttpClient client, Gson gson, String appKey) {
        this.client = client;
        this.gson = gson;
        this.appKey = appKey;
    }

    /**
     * Null file id, client or status returns Cancellable.EMPTY without building a request; a null
     * env throws from buildRequest before anything is enqueued.
     */
    public Cancellable sendAck(FileConfigEnv env, String fileId, FileConfigAckRequestEntity.AckStatus ackStatus) {
        if (fileId == null || client == null || ackStatus == null) {
            return Cancellable.EMPTY;
        }
        Call call = client.newCall(buildRequest(env, fileId, ackStatus.getValue()));
        FileConfigLogger.logInfo("=====> start ack, request: " + call.request().toString());
        call.enqueue(newCallback());
        return new Cancellable() {
        };
    }

    private Request buildRequest(FileConfigEnv env, String fileId, int ackStatus) {
        if (fileId == null) {
            throw new IllegalArgumentException("fileId == null");
        }
        if (env == null) {
            throw new IllegalArgumentException("FileConfigEnv == null");
        }
        // User data is read from Foundation for each request, so the headers carry the token
        // current at send time.
        return new Request.Builder()
                .url(env.getAckUrl())
                .headers(FileConfigUtils.buildHeaders(Foundation.getWPFUserData().getDeviceId(), Foundation.getWPFUserData().getBizCityId(), Foundation.getWPFUserData().getToken(), appKey))
                .post(buildRequestBody(fileId, ackStatus)).build();
    }

    /**
     * Runs on OkHttp's callback thread; a network failure is only printed and nothing is retried
     * here.
     */
    private Callback newCallback() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    // string() reads the whole body and closes it, so only the unsuccessful branch
                    // needs an explicit close.
                    FileConfigLogger.logInfo("ack response string: " + response.body().string());
                } else {
                    FileConfigLogger.logInfo("response is empty or response.isSuccessful()==false");
                    if (response != null) {
                        response.close();
                    }
                }
            }
        };
    }

    private RequestBody buildRequestBody(String fileId, int ackStatus) {
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        // The status is sent as its numeric value next to the file id.
        String json = gson.toJson(FileConfigAckRequestEntity.create(fileId, ackStatus));
        FileConfigLogger.logInfo("ack request body: " + json);
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }
}
