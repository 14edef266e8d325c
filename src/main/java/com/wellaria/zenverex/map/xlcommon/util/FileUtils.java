/*
 * Deletes the map style files, and writes or appends bytes and text to files after creating any
 * missing parent folders.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 删除sdk所有样式文件
     */
    public static void deleteStyleFiles(Context context) {
        // Both file names are fixed under the app's internal files directory. A missing file is
        // skipped, and a failed delete is not reported.
        String styleBaseDir = context.getFilesDir().getAbsolutePath();
        File customStyleFile = new File(styleBaseDir + "/style.data");
        File customStyleExtraFile = new File(styleBaseDir + "/style_extra.data");
        if (customStyleFile.exists()) {
            customStyleFile.delete();
        }
        if (customStyleExtraFile.exists()) {
            customStyleExtraFile.delete();
        }
    }

    /**
     * 注意，会关闭流
     */
    public static void writeBytesToFile(byte[] bytes, String path) {
        File file = new File(path);
        // Only a missing file triggers folder and file creation. A failure there is printed, and
        // the write below is still tried.
        if (!file.exists()) {
            String filePath = file.getParent();
            File pathFile = null;
            if (!TextUtils.isEmpty(filePath)) {
                pathFile = new File(filePath);
            }

            try {
                if (pathFile != null && !pathFile.exists()) {
                    pathFile.mkdirs();
                }

                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Null bytes leave the file as it is (created empty if it was missing). An empty array
        // truncates it, because FileOutputStream without append overwrites.
        if (bytes != null) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(bytes);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream when write threw before reaching the close above.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Appends the text as one line to the file, making missing parent folders; used by the
     * location code's local log.
     */
    public static void appendLineToFile(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opens in append mode and closes through try-with-resources, and unlike writeBytesToFile
        // it passes IOExceptions to the caller. Each call adds the text plus "\n" in UTF-8, so
        // writing "a" then "b" leaves "a\nb\n".
        try (FileOutputStream outputStream = new FileOutputStream(file, true)) {
            outputStream.write((text + "\n").getBytes("UTF-8"));
        }
    }
}
