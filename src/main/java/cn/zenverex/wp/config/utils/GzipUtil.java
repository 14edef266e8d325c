/*
 * Compresses strings to gzip bytes and expands gzip bytes back to strings, logging failures
 * through Logger. Both directions hold the whole content in memory. Decoding assumes gzip input,
 * which isGzip can check beforehand from the first two bytes.
 */
package cn.zenverex.wp.config.utils;

import cn.zenverex.wp.config.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtil {
    public final static String GZIP_ENCODE_UTF_8     = "UTF-8";
    public final static String GZIP_ENCODE_ISO_8859_1= "ISO-8859-1";
    /**
     * 压缩
     */
    public static byte[] compress(String str, String encoding) {
        // Null or empty input gives null rather than an empty gzip stream.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out           = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // Closing finishes the gzip stream and writes its remaining data and trailer, so
            // toByteArray below sees complete output.
            gzip.close();
        } catch (IOException e) {
            // After an error, whatever bytes were written so far are still returned.
            Logger.e("gzip compress error.", e);
        }
        return out.toByteArray();
    }
    /**
     * 解压，使用默认的utf-8编码
     */
    public static String unCompressToString(final byte[] bytes) {
        return unCompressToString(bytes, GZIP_ENCODE_UTF_8);
    }
    /**
     * 解压
     */
    public static String unCompressToString(final String content, final String encoding) {
        try {
            // encoding only turns the string back into bytes; the decompressed text is always
            // decoded as UTF-8. A single-byte charset such as ISO-8859-1 maps each char from 0 to
            // 255 back to one byte.
            byte[] contentBytes  = content.getBytes(encoding);

            return unCompressToString(contentBytes, GZIP_ENCODE_UTF_8);
        } catch (Exception exception) {
            Logger.e("gzip unCompressToString error Exception", exception);
        }
        return null;
    }

    /**
     * 解压
     */
    public static String unCompressToString(final byte[] bytes, final String encoding) {
        if (bytes == null || bytes.length == 0)
            return null;
        ByteArrayOutputStream out           = new ByteArrayOutputStream();
        ByteArrayInputStream in             = new ByteArrayInputStream(bytes);
        GZIPInputStream ungzip              = null;
        String decoded                      = null;
        try {
            ungzip      = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of data, so the loop copies every chunk of up to 256 bytes.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            decoded = out.toString(encoding);
        } catch (IOException exception) {
            Logger.e("gzip uncompressToString error IOException", exception);
        } catch (Exception exception) {
            Logger.e("gzip uncompressToString error Exception", exception);
        }
        finally {
            // Close errors are ignored, so they cannot replace a result already decoded.
            try {
                out.close();
                in.close();

                if (ungzip != null)
                    ungzip.close();
            }
            catch (Exception exception){

            }
        }
        return decoded;
    }

    /**
     * byte数组是否是gzip格式
     *
     * <br/>
     * [ 压缩过的字节数组前两个字节为0x1f8b ]
     */
    public static boolean isGzip(byte[] body) {
        // body needs at least two bytes. body[1] is masked so its sign bit cannot spill into the
        // high byte: 0x1f and 0x8b give 0x1f00 | 0x8b. Unmasked, 0x8b would widen to 0xFFFFFF8B
        // and never match.
        return (body[0]<<8 | body[1]&0xFF)==0x1f8b;
    }

}
