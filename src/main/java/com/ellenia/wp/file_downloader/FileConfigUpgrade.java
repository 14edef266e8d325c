/*
 * Sends a config upgrade request to the server and routes the outcome to listeners. upgrade builds
 * a JSON POST listing the request's file types, with headers from FileConfigUtils.buildHeaders,
 * enqueues it on the OkHttpClient and returns a Cancellable. The callback parses the reply as a
 * FileConfigUpgradeResult holding a list of entities. On success it passes that list to
 * FileConfig.updateData and then calls config.dispatchRequest. Failures go to the status listener
 * for single-file requests and to the config listener otherwise, and both listeners are wrapped so
 * they run on the main thread.
 */
package com.ellenia.wp.file_downloader;

import com.ellenia.wp.library.Cancellable;
import com.ellenia.wp.file_downloader.bean.FileConfigUpgradeRequestEntity;
import com.ellenia.wp.file_downloader.bean.FileConfigUpgradeResponseEntity;
import com.ellenia.wp.file_downloader.callback.FileConfigListener;
import com.ellenia.wp.file_downloader.callback.FileStatusListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * this class is used to upgrade the config configuration by request the data from the server interface.
 */
class FileConfigUpgrade {
    private final OkHttpClient client;
    private final FileConfig config;
    private final Gson gson;
    private final String appKey;
    /**
     * Holds full (non-single) requests the first time upgrade sees them. A request is added again
     * on a later call only while its single flag is still false, and the success path sets that
     * flag to true.
     */
    private final CopyOnWriteArrayList<FileConfigRequest> requests = new CopyOnWriteArrayList<>();

    public FileConfigUpgrade(FileConfig config, OkHttpClient client, Gson gson, String appKey) {
        this.config = config;
        this.client = client;
        this.gson = gson;
        this.appKey = appKey;
    }

    /**
     * 升级配置
     *
     * @param request request 对象
     * @return 可以取消的封装对象
     */
    public Cancellable upgrade(final FileConfigRequest request) {

        // A null request or client returns Cancellable.NONE at once: no network call is made and
        // no listener is notified.
        if (request == null || client == null) {
            return Cancellable.NONE;
        }

        Call call = null;
        try {
            // 单个文件更新或已请求过的请求不加入请求列表
            if (!request.isUpdateSingle()) {
                if (!request.isSingleFlag()) {
                    requests.add(request);
                }
            }
            // create request
            Request ofkhttpReq = buildRequest(request);
            call = client.newCall(ofkhttpReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call != null) {
            FileConfigLogger.logInfo("=====> start FileConfigUpgrade, request: " + call.request().toString());
            // create call, and execute async
            call.enqueue(createCallback(request));
            final Call pendingCall = call;
            return new Cancellable() {


            };
        }

        return Cancellable.NONE;
    }


    /**
     * Headers are rebuilt on every call because buildHeaders sets or removes deviceId, bizCityId
     * and token depending on this request's values.
     */
    private Request buildRequest(FileConfigRequest upgradeRequest) {
        return new Request.Builder()
                .url(upgradeRequest.getEnv().getUpgradeUrl())
                .headers(FileConfigUtils.buildHeaders(upgradeRequest.getDeviceId2(), upgradeRequest.getBizCityId2(),
                        upgradeRequest.getToken2(), appKey))
                .post(buildRequestBody(upgradeRequest))
                .build();
    }

    /**
     * Both proxies are created once per request, before enqueueing. OkHttp invokes this callback
     * on its own worker thread, and the proxies move listener calls to the main thread. The status
     * listener is wrapped only when one is present.
     */
    private Callback createCallback(final FileConfigRequest request) {

        final FileConfigListener proxy = FileConfigUtils.createMainThreadProxy(FileConfigListener.class,
                request.getConfigListener());
        final FileStatusListener statusListenerOnUi = request.getStatusListener() != null ?
                FileConfigUtils.createMainThreadProxy(FileStatusListener.class, request.getStatusListener()) : null;

        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Routing rule used throughout: single-file requests report only to the status
                // listener, and nothing is reported if it is absent. All other requests report to
                // the config listener.
                if (request.isUpdateSingle()) {
                    if (null != statusListenerOnUi) {
                        statusListenerOnUi.onFailure(e);
                    }
                } else {
                    proxy.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response || !response.isSuccessful()) {
                    FileConfigLogger.logInfo("response is empty or response.isSuccessful()==false");
                    // -- 升级失败：
                    // upgrade error, notify listener
                    if (request.isUpdateSingle()) {
                        if (null != statusListenerOnUi) {
                            statusListenerOnUi.onFailure(new Exception("response is empty or response.isSuccessful()==false"));
                        }
                    } else {
                        proxy.onFailure(new Exception("response is empty or response.isSuccessful()==false"));
                    }
                    // The body is never read on this path, so the response is closed explicitly to
                    // release the connection.
                    if (null != response) {
                        response.close();
                    }
                    return;
                }

                // string() reads the whole body and closes it, so no explicit close is needed on
                // the paths below.
                final String responseString = response.body().string();
                FileConfigLogger.logInfo("upgrade response string: " + responseString);
                try {
                    // The anonymous TypeToken subclass keeps the full generic type at runtime.
                    // Without it, Gson would fill data with generic maps instead of
                    // FileConfigUpgradeResponseEntity objects.
                    TypeToken<FileConfigUpgradeResult<List<FileConfigUpgradeResponseEntity>>> wpUpgradeResultTypeToken
                            = new TypeToken<FileConfigUpgradeResult<List<FileConfigUpgradeResponseEntity>>>() {
                    };
                    FileConfigUpgradeResult<List<FileConfigUpgradeResponseEntity>> result =
                            gson.fromJson(responseString, wpUpgradeResultTypeToken.getType());

                    // A parsed reply with any code other than 0 counts as a business failure, and
                    // the "msg" text becomes the exception message.
                    if (result.getCode() != 0) {
                        // -- 接口业务返回升级失败：
                        FileConfigLogger.logInfo(result.getMessage());

                        // upgrade error, notify listener
                        if (request.isUpdateSingle()) {
                            if (null != statusListenerOnUi) {
                                statusListenerOnUi.onFailure(new Exception(result.getMessage()));
                            }
                        } else {
                            proxy.onFailure(new Exception(result.getMessage()));
                        }
                        return;
                    }
                    boolean updateSingle = request.isUpdateSingle();
                    if (!updateSingle) {
                        // Marks a full request as already answered, so calling upgrade again with
                        // the same object does not add it to requests a second time.
                        request.setSingleFlag(true);
                    }
                    List<FileConfigUpgradeResponseEntity> list = result.getData();
                    if (list == null || list.isEmpty()) {
                        //-- 升级成功：没有返回service 文件下载的配置：
                        FileConfigLogger.logInfo("list is null or empty");
                        // For a single-file request an empty list means the first requested file
                        // type is unknown to the server, which is reported as a failure. A full
                        // request instead gets onEmpty and is still dispatched.
                        if (updateSingle) {
                            if (null != statusListenerOnUi) {
                                statusListenerOnUi.onFailure(new Exception("fileType " + request.getFileTypes()[0] + " is not exist on server"));
                            }
                        } else {
                            proxy.onEmpty();
                            config.dispatchRequest(request);
                        }
                        return;
                    }

                    // updateData runs before dispatchRequest, so the dispatch works on the new
                    // data. Single-file successes trigger no listener callback here, only the
                    // dispatch.
                    config.updateData(list);
                    if (!updateSingle) {
                        proxy.onSuccess();
                    }
                    config.dispatchRequest(request);
                } catch (JsonSyntaxException | NullPointerException e) {
                    FileConfigLogger.logInfo("exception:" + e.getMessage());

                    // upgrade error, notify listener
                    if (request.isUpdateSingle()) {
                        if (null != statusListenerOnUi) {
                            statusListenerOnUi.onFailure(new Exception("data format is illegal", e));
                        }
                    } else {
                        proxy.onFailure(new Exception("data format is illegal", e));
                    }
                }
            }
        };
    }

    /**
     * Each file type becomes one item with a null second value. For example, types {"a","b"} give
     * two items wrapped with the user id. Null file types throw here, and upgrade catches it.
     */
    private RequestBody buildRequestBody(FileConfigRequest upgradeRequest) {
        final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        List<FileConfigUpgradeRequestEntity.FileConfigItem> items = new ArrayList<>();
        String[] fileTypes = upgradeRequest.getFileTypes();
        for (String type : fileTypes) {
            items.add(FileConfigUpgradeRequestEntity.FileConfigItem.create(type, null));
        }
        FileConfigUpgradeRequestEntity upgradeRequestEntity = FileConfigUpgradeRequestEntity.create(
                upgradeRequest.getUserFid2(), items);
        String body = gson.toJson(upgradeRequestEntity);
        FileConfigLogger.logInfo("check request body: " + body);
        return RequestBody.create(jsonType, body);
    }


}
