/*
 * Chooses where download files live and opens them as DownloadInfo. External storage is used when
 * write permission is granted and media is mounted; otherwise the app cache is used, but only if
 * the caller allows internal storage. Names carry the hd_download_ prefix, and the external
 * subfolder name is generated once and kept in SharedPreferences, so lookups after a restart hit
 * the same folder. It also reports free space on the data and external volumes.
 */
package com.ellenia.wp.library;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

class FileUtils {
    /**
     * Process-wide copy of the persisted folder name, filled lazily under the class lock in
     * getDownloadDirName.
     */
    private static String cachedDirName;

    public static DownloadInfo createDownloadInfo(Context context,
                                                  String fileName,
                                                  boolean useInternal) throws IOException {
        // An empty or null name gets a random UUID, giving hd_download_ followed by 36 characters,
        // so the file is unique but cannot be found again by name.
        fileName = "hd_download_" + (TextUtils.isEmpty(fileName) ? UUID.randomUUID().toString() : fileName);

        File directory;
        // Records which directory was chosen so the catch block knows whether a cache fallback is
        // still possible.
        boolean external = true;
        if (canUseExternalStorage(context)) {
            directory = getExternalDownloadDir(context);
        } else {
            if (!useInternal) {
                throw new IOException("can't use external and internal storage");
            }

            directory = getCacheDirectory(context);
            external = false;
        }

        try {
            File downloadFile = new File(directory, fileName);
            // Cache files are created up front and made readable by all users (false drops the
            // owner-only restriction); external files are not pre-created here.
            if (!external) {
                downloadFile.createNewFile();
                downloadFile.setReadable(true, false);
            }
            return DownloadInfo.open(downloadFile, "rws");
        } catch (IOException e) {
            // Retries in the cache only when the first attempt was external and internal storage
            // is permitted; otherwise the original exception is rethrown.
            if (!external || !useInternal) {
                throw e;
            }

            directory = getCacheDirectory(context);
            File downloadFile = new File(directory, fileName);
            downloadFile.createNewFile();
            downloadFile.setReadable(true, false);
            return DownloadInfo.open(downloadFile, "rws");
        }
    }

    /**
     * Must use the same prefix and directory choice as createDownloadInfo, or partial files are
     * missed. If the file is not in the chosen directory and useInternal is set, the cache is also
     * checked, so a file created by the fallback is found.
     */
    public static File findDownloadFile(Context context, String fileName,boolean useInternal) throws Exception {
        fileName = "hd_download_" + (TextUtils.isEmpty(fileName) ? UUID.randomUUID().toString() : fileName);

        File downloadDir;
        if (canUseExternalStorage(context)) {
            downloadDir = getExternalDownloadDir(context);
        } else {
            if (!useInternal) {
                throw new IOException("can't use external and internal storage");
            }
            downloadDir = getCacheDirectory(context);
        }

        File file = new File(downloadDir, fileName);
        if (!file.exists() && useInternal) {
            file = new File(getCacheDirectory(context), fileName);
        }
        return file.exists() ? file : null;
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    public static File getExternalDownloadDir(Context context) {
        // Uses an app-specific external folder named by getDownloadDirName; if the platform
        // returns null, the same name is built under the external storage root and the package
        // name.
        File file = context.getExternalFilesDir(getDownloadDirName(context));
        if (file == null) {
            file = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
            file = new File(file, getDownloadDirName(context));
        }

        // A plain file sitting on the folder path is removed so mkdirs can create the directory;
        // mkdirs' result is not checked.
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }

        file.mkdirs();
        return file;
    }

    /**
     * Synchronized so that concurrent first calls agree on one name; apply writes asynchronously,
     * while the static field serves reads in the meantime.
     */
    private static synchronized String getDownloadDirName(Context context) {
        if (cachedDirName == null) {
            SharedPreferences preferences = getPreferences(context);
            cachedDirName = preferences.getString("download_dir_name", null);
            if (cachedDirName == null) {
                cachedDirName = UUID.randomUUID().toString() + "_download_manager";
                preferences.edit().putString("download_dir_name", cachedDirName).apply();
            }
        }
        return cachedDirName;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_download_manager", Context.MODE_PRIVATE);
    }

    public static boolean canUseExternalStorage(Context context) {
        return (
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @return 返回内部存储可用空间， 单位：字节
     */
    public static long getInternalAvailableBytes() {
        File path = Environment.getDataDirectory();
        StatFs statFs = new StatFs(path.getPath());
        // Both int values are widened to long before multiplying: 4096-byte blocks times 1,000,000
        // free blocks gives 4,096,000,000 bytes, which is past the int range.
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * @return 返回外部存储可用空间， 单位：字节
     * 如果外部存储不可用，则返回 -1.
     */
    public static long getExternalAvailableBytes() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
        return -1;
    }
}
