/*
 * Decompresses byte arrays held in memory. inflate handles zlib data through Inflater,
 * gunzipToString handles gzip data through GZIPInputStream, and the string variants decode the
 * result with the named charset. Format and decoding failures print a stack trace and yield null
 * instead of throwing.
 */
package com.sydavex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class ZipHelper {

    public static String inflateToString(byte[] bytes, String encoding) {
        byte[] inflated = inflate(bytes);
        if (inflated == null) {
            return null;
        }
        String resultString = null;
        try {
            resultString = new String(inflated, 0, inflated.length, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    public static byte[] inflate(byte[] bytes) {

        byte[] result = null;
        // A default Inflater expects the zlib header and checksum around the deflate data.
        Inflater decompresser = new Inflater();
        decompresser.setInput(bytes, 0, bytes.length);

        List<Byte> dataList = new ArrayList<>();
        try {
            // The loop stops once the input is used up, the stream ends, or a preset dictionary is
            // required; in the last case the bytes inflated so far are returned. Empty input needs
            // input at once and gives an empty array.
            while (!decompresser.needsInput() && !decompresser.finished() && !decompresser.needsDictionary()) {
                byte[] buf = new byte[bytes.length];
                int length = decompresser.inflate(buf);
                for (int i = 0; i < length; i++) {
                    dataList.add(buf[i]);
                }
            }
            result = new byte[dataList.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = dataList.get(i);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        decompresser.end();
        return result;
    }

    public static String gunzipToString(byte[] bytes, String encoding) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            // GZIPInputStream rejects a buffer size of 0, so empty input still gets a one-byte
            // buffer. Empty input then fails on the missing header and returns null.
            int bufferSize = Math.max(1, bytes.length);
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream, bufferSize);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[bufferSize];
            int sz = 0;
            while ((sz = gzipInputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, sz);
            }
            // An unsupported encoding is an IOException here too, so it also returns null.
            return new String(byteArrayOutputStream.toByteArray(), encoding);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(gzipInputStream);
            closeQuietly(byteArrayInputStream);
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException e) {
            // Runtime exceptions still propagate; only checked exceptions from close() are
            // dropped.
            throw e;
        } catch (Exception ignored) { /**/ }
    }
}
