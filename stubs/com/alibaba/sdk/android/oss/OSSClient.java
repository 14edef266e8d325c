// Stand-in for the Aliyun OSS Android SDK client: uploads a local file with an HTTP PUT to
// https://<bucket>.<endpoint host>/<key>, signed through the credential provider, on a worker thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        int code;
        try {
            code = put(request);
        } catch (ClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ClientException(e.getMessage(), e);
        }
        if (code < 200 || code >= 300) {
            throw new ServiceException(code, "HTTP " + code);
        }
        return new PutObjectResult(code);
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(() -> {
            try {
                int code = put(request);
                if (code >= 200 && code < 300) {
                    callback.onSuccess(request, new PutObjectResult(code));
                } else {
                    callback.onFailure(request, null, new ServiceException(code, "HTTP " + code));
                }
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
            } catch (Exception e) {
                callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
        }, "oss-put").start();
    }

    private int put(PutObjectRequest request) throws Exception {
        byte[] data = request.getUploadData();
        File file = data != null ? null : new File(request.getUploadFilePath());
        if (data == null && !file.isFile()) {
            throw new ClientException("file not found: " + request.getUploadFilePath());
        }
        String host = endpoint.replaceFirst("^https?://", "");
        String date = httpDate();
        String contentType = "application/octet-stream";
        Map<String, String> ossHeaders = new TreeMap<>();
        if (request.getMetadata() != null) {
            for (Map.Entry<String, Object> e : request.getMetadata().getRawMetadata().entrySet()) {
                ossHeaders.put(e.getKey().toLowerCase(Locale.ROOT), String.valueOf(e.getValue()));
            }
        }
        StringBuilder content = new StringBuilder("PUT\n\n").append(contentType).append('\n').append(date).append('\n');
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            if (e.getKey().startsWith("x-oss-")) {
                content.append(e.getKey()).append(':').append(e.getValue()).append('\n');
            }
        }
        content.append('/').append(request.getBucketName()).append('/').append(request.getObjectKey());
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + request.getBucketName() + "." + host
                + "/" + request.getObjectKey()).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setConnectTimeout(conf.getConnectionTimeout());
        connection.setReadTimeout(conf.getSocketTimeout());
        connection.setRequestProperty("Date", date);
        connection.setRequestProperty("Content-Type", contentType);
        for (Map.Entry<String, String> e : ossHeaders.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
        if (credentialProvider instanceof OSSCustomSignerCredentialProvider) {
            String signature = ((OSSCustomSignerCredentialProvider) credentialProvider).signContent(content.toString());
            if (signature == null) {
                throw new ClientException("no signature");
            }
            connection.setRequestProperty("Authorization", signature);
        }
        try (InputStream in = data != null ? new java.io.ByteArrayInputStream(data) : new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        return code;
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
