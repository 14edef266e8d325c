/*
 * Records every HTTP exchange that passes through the interceptor chain, unless its URL matches an
 * exclusion pattern, so it can be inspected later. intercept fills an HttpTransaction from the
 * request, inserts it through the content provider, runs the rest of the chain, then fills in the
 * response fields and updates the same row. Bodies are stored only when they look like text; gzip
 * bodies are decompressed first, and other encodings are skipped. Each stored body is cut to
 * maxContentLength bytes. Inserts and updates may refresh a notification, and every insert also
 * runs retention maintenance.
 */
package com.readystatesoftware.chuck;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;
import com.readystatesoftware.chuck.internal.data.HttpTransaction;
import com.readystatesoftware.chuck.internal.data.LocalCupboard;
import com.readystatesoftware.chuck.internal.support.NotificationHelper;
import com.readystatesoftware.chuck.internal.support.RetentionManager;

import gnet.android.Interceptor;
import gnet.android.RawRequest;
import gnet.android.RawResponse;
import gnet.android.http.Header;
import gnet.android.http.MediaType;
import gnet.android.http.RequestBody;
import gnet.android.http.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

/**
 * An Interceptor which persists and displays HTTP activity
 * for later inspection.
 */
public final class ChuckInterceptor implements Interceptor {

    /**
     * Fixed at one week and passed to the RetentionManager when the interceptor is built.
     */
    private static final Period retentionPeriod = Period.ONE_WEEK;

    /**
     * Byte limit for stored request and response bodies, and for how much of a gzip response is
     * peeked; 300000 bytes of text are stored as 250000 bytes plus a truncation notice.
     */
    private long maxContentLength = 250000L;

    private final Context context;
    private final NotificationHelper notificationHelper;
    private RetentionManager retentionManager;
    private boolean showNotification;

    private static final Charset utf8Charset = Charset.forName("UTF-8");

    // Requests whose URL contains one of these patterns are not recorded.
    private List<String> urlPatterns;

    /**
     * Retention choices that RetentionManager accepts; this class only ever passes ONE_WEEK.
     */
    public enum Period {
        ONE_HOUR,
        ONE_DAY,
        ONE_WEEK,
        FOREVER,
    }

    /**
     * @param context The current Context.
     */
    public ChuckInterceptor(Context context) {
        // Only the application context is kept, and the notification helper and retention manager
        // are built from it too.
        this.context = context.getApplicationContext();
        this.notificationHelper = new NotificationHelper(this.context);
        showNotification = true;
        retentionManager = new RetentionManager(this.context, retentionPeriod);
    }


    @Override
    public RawResponse intercept(Chain chain) throws IOException {

        RawRequest request = chain.request();
        RequestBody requestBody = request.getBody();
        boolean hasRequestBody = requestBody != null;

        HttpTransaction transaction = new HttpTransaction();
        transaction.setRequestDate(new Date());
        // The URL string is stored on the transaction and also matched against the exclusion
        // patterns.
        String url = request.getUrl().toString();

        transaction.setMethod(request.getMethod());
        transaction.setUrl(url);
        // An excluded request still runs in full and is still parsed, but it is never inserted, so
        // uri stays null and every later update does nothing.
        boolean record = true;
        if(urlPatterns != null && !urlPatterns.isEmpty()) {
            for(String pattern: urlPatterns) {
                if(url.contains(pattern)) {
                    record = false;
                    break;
                }
            }
        }
        transaction.setRequestHeaders(request.getHeaders());
        if(hasRequestBody) {
            if (requestBody.contentType() != null) {
                transaction.setRequestContentType(requestBody.contentType().toString());
            }
            // A length of -1 means the length is unknown, and then no length is set.
            if (requestBody.contentLength() != -1) {
                transaction.setRequestContentLength(requestBody.contentLength());
            }
        }
        // Gzip and identity count as plain here because gzip bodies are decompressed below; any
        // other Content-Encoding, for example br, leaves the body unrecorded.
        transaction.setRequestBodyIsPlainText(!isEncoded(request.getHeaders()));

        if (hasRequestBody && transaction.requestBodyIsPlainText()) {
            // The body is written into a separate buffer so the request sent on down the chain is
            // left unread.
            Buffer rawBuffer = new Buffer();
            requestBody.writeTo(rawBuffer);
            BufferedSource source = getNativeSource(rawBuffer, isGzipped(request.getHeaders()));
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = utf8Charset;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Uses the charset named in the content type, or UTF-8 when none is named.
                charset = contentType.charset(utf8Charset);
            }
            // If the first characters look binary, only the flag is cleared and no body text is
            // stored.
            if (isPlainText(buffer)) {
                transaction.setRequestBody(readString(buffer, charset));
            } else {
                transaction.setRequestBodyIsPlainText(false);
            }
        }
        Uri uri = null;
        if (record) {
            uri = insertTransaction(transaction);
        }

        // Timing starts after the insert, so tookMs covers only the rest of the chain.
        long startNs = System.nanoTime();
        RawResponse response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The error text is saved to the already inserted row, and the exception is rethrown
            // unchanged to the caller.
            transaction.setError(e.toString());
            updateTransaction(transaction, uri);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.getBody();
        // The request headers are taken again from the request attached to the response, which
        // picks up headers added further down the chain.
        transaction.setRequestHeaders(response.getRequest().getHeaders());
        transaction.setResponseDate(new Date());
        transaction.setTookMs(tookMs);
        transaction.setProtocol(response.getProtocol().toString());
        transaction.setResponseCode(response.getCode());
        transaction.setResponseMessage(response.getMessage());
        // This header-based length is replaced at the end by the number of bytes actually buffered
        // once the body has been read.
        transaction.setResponseContentLength(responseBody.contentLength());
        if (responseBody.contentType() != null) {
            transaction.setResponseContentType(responseBody.contentType().toString());
        }
        transaction.setResponseHeaders(response.getHeaders());
        transaction.setResponseBodyIsPlainText(!isEncoded(response.getHeaders()));
        if (hasBody(response) && transaction.responseBodyIsPlainText()) {
            Charset charset = utf8Charset;
            BufferedSource source = getResponseSource(response);
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(utf8Charset);
                } catch (UnsupportedCharsetException e) {
                    // When the charset can't be resolved, the row is updated without a body and
                    // the response is returned as it is.
                    updateTransaction(transaction,uri);
                    return response;
                }
            }
            if (isPlainText(buffer)) {
                // A clone is read so the response body's own buffer keeps its bytes for the
                // caller.
                transaction.setResponseBody(readString(buffer.clone(), charset));
            } else {
                transaction.setResponseBodyIsPlainText(false);
            }
            // For a decompressed gzip body this is the decompressed size.
            transaction.setResponseContentLength(buffer.size());
        }
        updateTransaction(transaction, uri);
        return response;
    }

    /**
     * Stores the transaction and sets its id from the last segment of the returned URI, falling
     * back to the current time in milliseconds when that segment isn't a number. If the insert
     * returns null, no id is set and the null URI makes every later update do nothing.
     */
    private Uri insertTransaction(HttpTransaction transaction) {
        ContentValues values = LocalCupboard.getInstance().withEntity(HttpTransaction.class).toContentValues(transaction);
        Uri uri = context.getContentResolver().insert(ChuckContentProvider.TRANSACTION_URI, values);
        if(uri != null) {
            try {
                transaction.setId(Long.valueOf(uri.getLastPathSegment()));
            } catch (Throwable th) {
                transaction.setId(System.currentTimeMillis());
            }
        }
        if (showNotification) {
            notificationHelper.show(transaction);
        }
        retentionManager.doMaintenance();
        return uri;
    }

    /**
     * Returns -1 when there is no row, otherwise the number of rows changed; the notification is
     * refreshed only when at least one row changed.
     */
    private int updateTransaction(HttpTransaction transaction, Uri uri) {
        if(uri == null) {
            return -1;
        }
        ContentValues values = LocalCupboard.getInstance().withEntity(HttpTransaction.class).toContentValues(transaction);
        int rowsUpdated = context.getContentResolver().update(uri, values, null, null);
        if (showNotification && rowsUpdated > 0) {
            notificationHelper.show(transaction);
        }
        return rowsUpdated;
    }

    /**
     * Checks at most 16 code points from the first 64 bytes; any control character other than
     * whitespace, for example a NUL byte, marks the body as binary. Fewer bytes, or an empty
     * buffer, just end the loop early and count as text.
     */
    private boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * True only when a Content-Encoding header is present and is neither identity nor gzip,
     * compared without regard to case.
     */
    private boolean isEncoded(List<Header> headers) {
        String contentEncoding = findHeaderValue(headers, "Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity") && !contentEncoding.equalsIgnoreCase("gzip");
    }

    private boolean isGzipped(List<Header> headers) {
        return "gzip".equalsIgnoreCase(findHeaderValue(headers, "Content-Encoding"));
    }

    /**
     * Reads min(size, maxContentLength) bytes in the given charset. A read that runs short appends
     * the EOF notice to whatever text is already there, and a larger buffer adds the truncation
     * notice.
     */
    private String readString(Buffer buffer, Charset charset) {
        long bufferSize = buffer.size();
        long maxBytes = Math.min(bufferSize, maxContentLength);
        String body = "";
        try {
            body = buffer.readString(maxBytes, charset);
        } catch (EOFException e) {
            body += context.getString(R.string.chuck_body_unexpected_eof);
        }
        if (bufferSize > maxContentLength) {
            body += context.getString(R.string.chuck_body_content_truncated);
        }
        return body;
    }

    /**
     * Wraps the input in a GzipSource when it is gzipped, so callers read decompressed bytes;
     * otherwise the input is returned as it is.
     */
    private BufferedSource getNativeSource(BufferedSource input, boolean isGzipped) {
        if (isGzipped) {
            GzipSource source = new GzipSource(input);
            return Okio.buffer(source);
        } else {
            return input;
        }
    }

    /**
     * A gzip response is decompressed from a peeked copy of up to maxContentLength bytes, which
     * leaves the real body unread. If the peek fills the whole limit, the body may be longer, so a
     * warning is logged and the raw compressed body source is used instead.
     */
    private BufferedSource getResponseSource(RawResponse response) throws IOException {
        if (isGzipped(response.getHeaders())) {
            BufferedSource source = response.peekBody(maxContentLength).source();
            if (source.buffer().size() < maxContentLength) {
                return getNativeSource(source, true);
            } else {
                Log.w("ChuckInterceptor", "gzip encoded response was too long");
            }
        }
        return response.getBody().source();
    }


    /**
     * Returns true if the response must have a (possibly 0-length) body.
     */
    public static boolean hasBody(RawResponse response) {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.getRequest().getMethod().equals("HEAD")) {
            // Even when headers say otherwise, a HEAD response is treated as having no body.
            return false;
        }

        int responseCode = response.getCode();
        // Status 200 and above, other than 204 and 304, always has a body; so does any code below
        // 100.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true;
        }

        // For these response codes the Content-Length or Transfer-Encoding
        // headers decide.
        return contentLength(response.getHeaders()) != -1
                || "chunked".equalsIgnoreCase(findHeaderValue(response.getHeaders(), "Transfer-Encoding"));
    }

    /**
     * Returns the value of the first header whose name matches the key without regard to case, or
     * null if none does.
     */
    static String findHeaderValue(List<Header> headers, String key) {
        for (Header header : headers) {
            if (key.equalsIgnoreCase(header.name())) {
                return header.value();
            }
        }
        return null;
    }

    private static long contentLength(List<Header> headers) {
        return parseContentLength(findHeaderValue(headers, "Content-Length"));
    }

    /**
     * Returns -1 for a missing value or one that isn't a valid long, such as "abc"; callers read
     * -1 as "no length given".
     */
    private static long parseContentLength(String contentLength) {
        if (contentLength == null) {
            return -1;
        }
        try {
            return Long.parseLong(contentLength);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
