/*
 * Small helpers that read and write whole files as UTF-8 text. Errors are printed and reported as
 * false, null or "" instead of thrown. Every stream opened here is closed through CloseUtil.
 */
package cn.zenverex.wp.config.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static boolean isExists(String filePath) {
        if (StringUtil.isEmpty(filePath)) return false;
        return new File(filePath).exists();
    }

    public static boolean writeTo(String content, File file) {
        FileOutputStream fos = null;
        try {
            // FileOutputStream opened this way truncates an existing file, so content replaces it
            // rather than appending.
            fos = new FileOutputStream(file);
            fos.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.close(fos);
        }

        return false;
    }

    public static String readContent(File file) {
        // A missing file gives null, while the stream overload gives "" for a null stream or a
        // read error.
        if (file == null || !file.exists()) return null;
        String content = null;
        try {
            InputStream inputStream = new FileInputStream(file);
            // The stream overload closes inputStream, so nothing stays open here.
            content = readContent(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return content;
    }


    public static String readContent(InputStream inputStream) {
        if (inputStream == null) return "";
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len = -1;
        String result = "";
        try {
            // read returns -1 only at end of stream, so the loop copies every chunk of up to 1024
            // bytes.
            while ((len = inputStream.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
            result = out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is closed too, so it cannot be read again after this call.
            CloseUtil.close(inputStream);
            CloseUtil.close(out);
        }
        return result;
    }


    public static boolean delete(String filePath) {
        if (StringUtil.isEmpty(filePath)) return false;
        return new File(filePath).delete();
    }
}
