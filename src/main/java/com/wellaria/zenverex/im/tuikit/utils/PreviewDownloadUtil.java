package com.wellaria.zenverex.im.tuikit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an original image to a local path off the main thread, reporting progress.
 */
public class PreviewDownloadUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void downloadImage(final String localPath, final String remoteUrl, final PreviewDownloadCallback callback) {
        Schedulers.io().scheduleDirect(() -> {
            File target = new File(localPath);
            try {
                Response response = CLIENT.newCall(new Request.Builder().url(remoteUrl).build()).execute();
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onError(response.code(), response.message());
                    response.close();
                    return;
                }
                if (target.getParentFile() != null) {
                    target.getParentFile().mkdirs();
                }
                long max = body.contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        if (max > 0) {
                            callback.onProgress(current, max);
                        }
                    }
                }
                callback.onSuccess();
            } catch (Exception e) {
                target.delete();
                callback.onError(-1, e.getMessage());
            }
        });
    }

    public interface PreviewDownloadCallback {
        void onSuccess();

        void onError(int code, String desc);

        void onProgress(long current, long max);
    }
}
