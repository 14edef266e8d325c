/*
 * Fetches a zipped map style once and unpacks it into the app's files directory, where
 * getStylePath points. loadStyleFromRemote starts a new thread that does nothing if the style file
 * already exists. Otherwise it downloads the archive to tmp.zip, accepts it only if the byte count
 * matches Content-Length, and then unzips it into the same directory. No callback reports the
 * outcome: results show only in the log and in whether the file is present afterwards.
 */
package com.wellaria.zenverex.mb.utils;

import android.content.Context;

import com.wellaria.zenverex.map.common.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DynamicStyleLoader {
    private static final String TAG = "DynamicStyleLoader";
    private static final String FILE_NAME = "custom_map_config.sty";
    private static final String FILE_URL = "https://cdn.example/devops/mdap2/baidu_map_style_6f966d168c8e47560ac293506c9a89b5.zip";
    public static void loadStyleFromRemote(Context context) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                File filesDir = context.getFilesDir();
                File targetFile = new File(filesDir, FILE_NAME);
                // The skip depends only on this file being present, so the download repeats on
                // every call until the archive has produced a file of this name.
                if (targetFile.exists()) {
                    LogUtils.log(TAG, "文件已存在且完整，跳过下载&解压。");
                    return;
                }
                boolean success = downloadZipFile(FILE_URL, filesDir, "tmp.zip");
                if (success) {
                    unzipFile(new File(filesDir, "tmp.zip").getAbsolutePath(), filesDir.getAbsolutePath());
                    LogUtils.log(TAG, "文件下载并校验成功");
                } else {
                    LogUtils.log(TAG, "文件下载失败或文件完整性校验失败");
                }
            }
        }).start();
    }
    /**
     * Returns true only when the stream ended and the bytes read equal the reported content
     * length. HttpURLConnection reports a missing length as -1, so in that case the check fails.
     * Any exception, including a connect or read timeout after 3000 ms, leaves the result false.
     */
    private static boolean downloadZipFile(final String url, File targetDir, String tmpFileName) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean result = false;

        try {
            File tmpFile = new File(targetDir, tmpFileName);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            int fileSize = connection.getContentLength();
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[1024];
            int bytesRead;
            int totalBytesRead = 0;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                totalBytesRead += bytesRead;
            }

            if (fileSize == totalBytesRead) {
                result = true;
            } else {
                LogUtils.log(TAG, "下载失败，文件大小不匹配。期望大小: " + fileSize + " 实际下载大小: " + totalBytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so that a failed download still releases its streams and
            // connection. A close failure does not change the returned result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
        return result;
    }

    public static String getStylePath(Context context) {
        // Builds the path without checking that the file exists, so it can point at a file the
        // loader has not written yet.
        return new File( context.getFilesDir(), FILE_NAME).getAbsolutePath();
    }
    // 解压 ZIP 文件
    private static void unzipFile(String zipFilePath, String destDirPath) {
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        try (FileInputStream fis = new FileInputStream(zipFilePath);
             ZipInputStream zis = new ZipInputStream(fis)) {

            // The trailing separator stops a sibling directory such as "files2" from passing the
            // prefix test below just because it starts with "files".
            String destCanonicalPath = destDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                // An entry whose resolved path lands outside the destination, for example a name
                // beginning with "../", is skipped rather than written.
                if (!file.getCanonicalPath().startsWith(destCanonicalPath)) {
                    LogUtils.log(TAG, "跳过解压路径不在目标目录内的条目: " + entry.getName());
                    zis.closeEntry();
                    continue;
                }
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    // Reads until the current entry ends, then moves to the next entry.
                    // FileOutputStream truncates any existing file of the same name.
                    while ((bytesRead = zis.read(buffer)) >= 0) {
                        bos.write(buffer, 0, bytesRead);
                    }
                }
                zis.closeEntry();
            }
        } catch (Exception e) {
            // An error stops extraction at that entry, and files already written stay in place.
            e.printStackTrace();
        }
    }
}
