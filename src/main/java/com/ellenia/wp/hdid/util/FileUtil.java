/*
 * Keeps a device identifier in two places, a hidden file on shared external storage and private
 * SharedPreferences, and reads it back from either. It also keeps a certificate file current.
 * downloadCertFile works on a pool thread and asks needRetryDownload2 whether the bundled asset or
 * an earlier download already has the wanted MD5. Only otherwise does it download, hash, copy into
 * the app's files directory and record the result. The keys hdid_cert_url, hdid_cert_hash and
 * hdid_cert_file in the HdidManager storage are shared state: the download listener writes them
 * and needRetryDownload2 reads them.
 */
package com.ellenia.wp.hdid.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ellenia.wp.foundation.storage.WPFMMKV;
import com.ellenia.wp.hdid.Hdid;
import com.ellenia.wp.hdid.HdidManager;
import com.ellenia.wp.hdid.config.Logger;
import com.ellenia.wp.hdid.config.Tracker;
import com.ellenia.wp.hdid.net.Upload;
import com.ellenia.wp.library.DownloadCallback;
import com.ellenia.wp.library.DownloadManager;
import com.ellenia.wp.library.DownloadRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and there are no fields; state lives on external storage, in
 * SharedPreferences and in the HdidManager storage.
 */
public class FileUtil {
    /**
     * Returns the external ID file's text, or null when getExternalDeviceFile gives null
     * (permission not granted or storage not mounted), when the file is absent, or when reading
     * throws. Lines are appended without separators, so a value written with line breaks comes
     * back joined, and an empty file yields an empty string rather than null.
     */
    public static String readDeviceIdFromSdCard(Context context) {
        File file = getExternalDeviceFile(context);
        if (null != file && file.exists()) {
            // Try-with-resources closes the whole reader chain even when readLine throws; UTF-8
            // matches the charset saveDeviceIdToSdCard writes with.
            try (FileInputStream fileInputStream = new FileInputStream(file);
                 InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads key hudid from the private .hdid preferences file and returns null when that key is
     * absent.
     */
    public static String readDeviceIdFromPreferences(Context context) {
        SharedPreferences shared = context.getSharedPreferences(".hdid", Context.MODE_PRIVATE);
        return shared.getString("hudid", null);
    }

    /**
     * Rejects null or empty IDs with a log line, so an empty value never overwrites a stored one.
     * apply() updates the in-memory copy at once and writes to disk in the background, so a read
     * right after this call already sees the new value.
     */
    private static void saveDeviceIdToPreferences(Context context, String unionId) {
        if (unionId == null || TextUtils.isEmpty(unionId)) {
            Logger.log("Save DeviceId to SharedPreference Failed, content is: " + unionId);
            return;
        }
        SharedPreferences shared = context.getSharedPreferences(".hdid", Context.MODE_PRIVATE);
        shared.edit().putString("hudid", unionId).apply();
        Logger.log("Save SharedPreference Success, content is: " + unionId);
    }

    /**
     * Writes to external storage first and to preferences second, and the two writes are
     * independent. A missing storage permission or an I/O error on the card still leaves the
     * preferences copy updated. Example: with permission denied, getExternalDeviceFile logs and
     * returns null, the card step returns, and only hudid is written.
     */
    public static void saveDeviceId(Context context, String unionId) {
        saveDeviceIdToSdCard(context, unionId);
        saveDeviceIdToPreferences(context, unionId);
    }

    /**
     * Does nothing for a null context or an empty ID, so the card file keeps its previous content
     * in that case.
     */
    private static void saveDeviceIdToSdCard(Context context, String unionId) {
        if (context == null || TextUtils.isEmpty(unionId)) {
            return;
        }
        File file = getExternalDeviceFile(context);
        if (file == null) {
            Logger.log("Get External File Failed");
            return;
        }
        // The file is created explicitly so that a failure to create it is logged and stops the
        // write before any stream is opened.
        if (!file.exists()) {
            try {
                boolean result = file.createNewFile();
                if (!result) {
                    Logger.log("create file failed");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.log("create file failed: " + e.getMessage());
                return;
            }
        }
        // FileOutputStream without append mode truncates the file, so it holds only the latest ID,
        // as UTF-8 with no trailing newline.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             Writer outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8)) {
            outputStreamWriter.write(unionId);
            Logger.log("Save External Success");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("Save DeviceId to SD Card Failed, " + e.getMessage());
        }
    }

    /**
     * Returns the path .hll/.hdid under the external storage root. It returns null when
     * WRITE_EXTERNAL_STORAGE is not granted or when the storage state is not MEDIA_MOUNTED. Only
     * the directory is created here; the .hdid file itself may not exist yet, so callers check
     * exists() or create it.
     */
    private static File getExternalDeviceFile(Context context) {
        // check permission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Logger.log("no write external storage permission");
            return null;
        }

        File file = null;
        // check sdCard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFile;
            if (Build.VERSION.SDK_INT == 29 && Environment.isExternalStorageLegacy()) {
                externalFile = new File(Environment.getExternalStorageDirectory(), ".hll");
            } else {
                externalFile = new File(Environment.getExternalStorageDirectory(), ".hll");
            }

            // The result of mkdirs is not checked. If the directory cannot be made, the later read
            // sees a missing file and returns null, and the later write fails in createNewFile and
            // logs.
            if (!externalFile.exists()) {
                externalFile.mkdirs();
            }

            file = new File(externalFile, ".hdid");
            Logger.log("external file path: " + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * Copies oldPath to newPath byte for byte. Returns true only when the source exists and the
     * whole copy finishes without an exception. An existing target is deleted first. Errors are
     * logged and reported as false, and the target may then already hold part of the data.
     */
    public static boolean copyFile2(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            // delete new file,if exits
            File newFile = new File(newPath);
            if (newFile.exists()) {
                newFile.delete();
            }

            // write to new file
            try (InputStream inputStream = new FileInputStream(oldPath);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath);) {
                byte[] buffer = new byte[10244];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    // Writes only the length bytes actually read, so the final short chunk carries
                    // no leftover buffer contents.
                    fileOutputStream.write(buffer, 0, length);
                }
                return true;
            } catch (Exception e) {
                Logger.logError("copyFile() error,msg=" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Determines whether certificates need to be downloaded,if true,then download
     *
     * @param applicationContext The Context from Application
     * @param certURL            download url of certificate file
     * @param certMD5            md5 of certificate file
     * @param assetCertFileName  name of the bundled certificate file in assets
     * @param certCallback       notified about the download result
     */
    public static void downloadCertFile(final Context applicationContext, final String certURL, final String certMD5, final String assetCertFileName, Hdid.CertFileDonwloadCallback certCallback) {
        //check necessary param
        if (TextUtils.isEmpty(certURL) || TextUtils.isEmpty(certMD5) || applicationContext == null || !certURL.startsWith("http") || TextUtils.isEmpty(assetCertFileName)) {
            // Invalid input is only logged: the method returns before scheduling any work and
            // certCallback is not called. The URL must start with http, so both http and https
            // URLs pass.
            Logger.logError("downCertFile(): certURL=" + certURL + ",certMD5=" + certMD5
                    + ",assetCertFileName=" + assetCertFileName
                    + ",applicationContext=" + applicationContext);
            return;
        }

        //download request runnable
        ThreadPool.getInstance().execute(new Runnable() {
            // Everything below runs on a ThreadPool worker, so URL parsing, the asset and
            // stored-file MD5 checks and building the request happen off the caller's thread.
            @Override
            public void run() {
                //for tracker log
                final Hdid.CertFileDonwloadCallback callback = new Hdid.CertFileDonwloadCallback() {

                    // This wrapper logs each outcome, forwards it to certCallback when that is
                    // non-null, and then reports it to Tracker with the URL, MD5 and a success
                    // flag. Every result path in the download listener goes through it.
                    @Override
                    public void onCertDownloadSuccess() {
                        Logger.log("downCertFile() onDownloadSuccess...");
                        if (certCallback != null) {
                            certCallback.onCertDownloadSuccess();
                        }
                        Tracker.trackCertDownload(certURL, certMD5, true);
                    }

                    @Override
                    public void onCertDownloadFailed() {
                        Logger.log("downCertFile() onDownloadFailed...");
                        if (certCallback != null) {
                            certCallback.onCertDownloadFailed();
                        }
                        Tracker.trackCertDownload(certURL, certMD5, false);
                    }
                };

                //fetch file name
                String fileName = null;
                try {
                    URL urlFetch = new URL(certURL);
                    String file = urlFetch.getFile();
                    if (!TextUtils.isEmpty(file)) {
                        int index = file.lastIndexOf("/");
                        if (index >= 0 && index < file.length() - 1) {
                            fileName = file.substring(index + 1);
                        }
                    }
                } catch (Exception e) {
                    // A malformed URL leaves fileName null, which the next check turns into an
                    // early return.
                    Logger.logError("downCertFile() error:" + e.getMessage());
                }

                // Without a file name nothing is downloaded and certCallback is not called, so the
                // caller gets no result in this case.
                if (TextUtils.isEmpty(fileName)) {
                    Logger.log("downCertFile() return: certURL=" + certURL
                            + ",certMD5=" + certMD5 + ",fileName=" + fileName);
                    return;
                }

                //check cert file exists or md5 is right,then return
                if (!needRetryDownload2(applicationContext, assetCertFileName, certURL, certMD5)) {
                    // No download is needed when the asset or the stored file already matches
                    // certMD5, and certCallback is not called on this path either.
                    return;
                }

                //prepare url list
                List<DownloadRequest.DownloadItem> urlList = new ArrayList<>();
                DownloadRequest.DownloadItem item = new DownloadRequest.DownloadItem(certURL, null, null);
                urlList.add(item);

                //download path
                String certFileDownloadPath = applicationContext.getFilesDir().getAbsolutePath() + "/hdid";

                //cert file name
                final String finalFileName = fileName;
                // The verified certificate ends up in filesDir/hdid under the URL's file name, not
                // in the download's own location; the listener copies it there after checking its
                // MD5.
                final DownloadRequest request = new DownloadRequest.Builder()
                        .setMain(false)
                        .setUseInternal(true)
                        .setMutiThread(true)
                        .setUrls(urlList)
                        .setExpireDate(300_000L) //5min
                        .setClient(Upload.getClient())
                        .setListener(new DownloadCallback() {
                            @Override
                            public void brokenDownStatus(String key, boolean broken) {
                                // do nothing
                            }

                            @Override
                            public void onProgressChanged(String key, long fileSize, long downSize, int progress) {
                                // do nothing
                            }

                            @Override
                            public void onSuccess(String key, File downloadFile) {
                                // A missing or non-regular result file is treated as a failure
                                // before any hashing.
                                if (downloadFile == null || !downloadFile.exists() || !downloadFile.isFile()) {
                                    Logger.log("downCertFile() error,downloadFile is null or not exists");
                                    if (callback != null) {
                                        callback.onCertDownloadFailed();
                                    }
                                    return;
                                }

                                //check downloadFile's md5
                                try (FileInputStream downloadFileInputStream = new FileInputStream(downloadFile)) {
                                    // The MD5 is compared with String.equals, so certMD5 must
                                    // match the exact text that Md5Util.computeMd5 returns,
                                    // including letter case.
                                    String downLoadFileMd5 = Md5Util.computeMd5(downloadFileInputStream);
                                    boolean isOK = certMD5.equals(downLoadFileMd5);
                                    Logger.log("downCertFile() download file success,resultMd5'md5="
                                            + downLoadFileMd5 + " isMD5Match=" + isOK);
                                    if (isOK) {
                                        //ok
                                        File dir = new File(certFileDownloadPath);
                                        // The result of mkdirs is ignored. If the directory is
                                        // missing, copyFile2 fails to open the target and returns
                                        // false, and the failure callback runs.
                                        dir.mkdirs();
                                        File certFile = new File(dir, finalFileName);
                                        //copy file downloadFile to certFile
                                        boolean isCopyOk = copyFile2(downloadFile.getAbsolutePath(), certFile.getAbsolutePath());
                                        Logger.log("downCertFile() copyFile from " + downloadFile.getAbsolutePath() + " to "
                                                + certFile.getAbsolutePath() + ",isCopySuccess=" + isCopyOk);
                                        // Storage is updated only after the copy succeeds, so the
                                        // stored path points to a copied file whose source hash
                                        // was checked.
                                        if (!isCopyOk) {
                                            if (callback != null) {
                                                callback.onCertDownloadFailed();
                                            }
                                            return;
                                        }

                                        //persist certURL,certMD5,certFile.getAbsolutePath()
                                        WPFMMKV storage = HdidManager.getInstance().getStorage();
                                        // The old path is read before the keys are overwritten, so
                                        // the previous certificate can still be found and removed
                                        // afterwards.
                                        String oldCertFilePath = storage.decode(String.class, "hdid_cert_file", "");
                                        storage.encode(String.class, "hdid_cert_url", certURL);
                                        storage.encode(String.class, "hdid_cert_hash", certMD5);
                                        storage.encode(String.class, "hdid_cert_file", certFile.getAbsolutePath());
                                        //remove oldCertFile
                                        File oldCertFile = new File(oldCertFilePath);
                                        boolean removeSuccess = false;
                                        // The old file is deleted only if it exists, differs from
                                        // the new path and lies under filesDir/hdid, so a file
                                        // outside that folder is never removed. Example: an old
                                        // .../hdid/a.pem with a new .../hdid/b.pem deletes a.pem,
                                        // while downloading b.pem again keeps it because the paths
                                        // are equal. removeSuccess records that delete was called,
                                        // not its result.
                                        if (oldCertFile.exists() && !oldCertFilePath.equals(certFile.getAbsolutePath()) && oldCertFilePath.startsWith(certFileDownloadPath)) {
                                            oldCertFile.delete();
                                            removeSuccess = true;
                                        }
                                        Logger.log("downCertFile() update mmkv,hdid_cert_url=" + certURL + ",hdid_cert_hash=" + certMD5 + ",hdid_cert_file=" + certFile.getAbsolutePath()
                                                + ",remove oldCertFile=" + oldCertFile.getAbsolutePath() + ",oldCertFileDeleted=" + removeSuccess);
                                        if (callback != null) {
                                            callback.onCertDownloadSuccess();
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onCertDownloadFailed();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception from opening, hashing or copying lands here
                                    // and is reported as a failure.
                                    e.printStackTrace();
                                    Logger.log("downCertFile() download file success, but fetch md5 faild,e=" + e.getMessage());
                                    if (callback != null) {
                                        callback.onCertDownloadFailed();
                                    }
                                    return;
                                }
                            }

                            @Override
                            public void onFailure(String key, Throwable throwable) {
                                // Network or request failures from DownloadManager are forwarded
                                // as a certificate download failure; a null throwable is logged
                                // with a placeholder message.
                                Logger.log("downCertFile() " + key + " onFailure()" + ",msg=" + (throwable != null ? throwable.getMessage() : "unknow"));
                                if (callback != null) {
                                    callback.onCertDownloadFailed();
                                }
                            }

                            // Cancellation reports nothing, so neither certCallback nor Tracker
                            // hears about a cancelled download.
                            @Override
                            public void onCancelled(String key) {
                                // do nothing
                            }
                        })
                        .build();
                // Hands the request to DownloadManager and returns; the outcome arrives later
                // through the listener above.
                DownloadManager.getInstance().download(applicationContext, request);
            }
        });
    }

    /**
     * load pem from assets
     */
    public static String loadPemFromAssets(final Context applicationContext, String assetsFileName) {
        // Returns the asset's text with each line ending in a newline, or an empty string if the
        // asset cannot be opened or read. readContent closes the stream through its reader, so no
        // separate close is needed here.
        try {
            InputStream is = applicationContext.getAssets().open(assetsFileName);
            return readContent("assets:" + assetsFileName, is);
        } catch (IOException e) {
            Logger.logError("loadPemFromAssetFile() failed,assets file=" + assetsFileName);
        }
        return "";
    }

    /**
     * load pem from file
     */
    public static String loadPemFromFile2(final Context applicationContext, String filePath) {
        // Same contract as the asset variant but reads from a filesystem path, such as the value
        // stored under hdid_cert_file; an open failure yields an empty string.
        try {
            InputStream is = new FileInputStream(filePath);
            return readContent(filePath, is);
        } catch (IOException e) {
            Logger.logError("loadPemFromFile() failed,file=" + filePath);
        }
        return "";
    }

    /**
     * Reads the stream line by line and appends a newline after each line, so CRLF input comes
     * back with LF endings. Example: lines BEGIN and END give BEGIN, newline, END, newline. The
     * reader uses the platform default charset, which is UTF-8 on Android, and closing it also
     * closes the passed stream.
     */
    private static String readContent(String filePath, InputStream certIs) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(certIs))) {
            StringBuilder builder = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Logger.logError("loadContent() failed,filePath=" + filePath);
        }
        return "";
    }

    /**
     * @return true if need download,so download remote cert file
     */
    private static boolean needRetryDownload2(final Context applicationContext, final String assetCertFileName, final String certURL, final String certMD5) {

        // Returns false when the bundled asset's MD5 equals certMD5. It also returns false when
        // the stored URL, hash and path are all non-empty, the stored hash equals certMD5, the
        // file exists and its recomputed MD5 matches too. Every other case returns true, including
        // exceptions while hashing.
        String assetsCertFileMd5 = null;
        boolean isAssetsCertFileMD5Match = false;
        //whether match md5 from assets certs file
        try (InputStream assetsCertInputStream = applicationContext.getAssets().open(assetCertFileName)) {
            assetsCertFileMd5 = Md5Util.computeMd5(assetsCertInputStream);
            isAssetsCertFileMD5Match = certMD5.equals(assetsCertFileMd5);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //whether match md5 from mmkv record'new cert file
        WPFMMKV storage = HdidManager.getInstance().getStorage();
        String mmkvNewCertFileUrl = storage.decode(String.class, "hdid_cert_url", "");
        String mmkvNewCertFileHash = storage.decode(String.class, "hdid_cert_hash", "");
        String mmkvNewCertFilePath = storage.decode(String.class, "hdid_cert_file", "");
        // Existence is checked up front so that the log below reports it even when the stored-file
        // branch is skipped.
        boolean mmkvNewCertFileExist = new File(mmkvNewCertFilePath).exists();
        boolean isNewCertFileMD5Match = false;
        // Defaults to downloading; only the two matching cases below clear it.
        boolean needDownloadCert = true;
        String newCertFileMd5 = null;
        //match md5 from assets certs file
        if (isAssetsCertFileMD5Match) {
            needDownloadCert = false;
        } else //old new cert.pem file,not deleted,so use it
            if (!TextUtils.isEmpty(mmkvNewCertFileUrl) && !TextUtils.isEmpty(mmkvNewCertFileHash) && !TextUtils.isEmpty(mmkvNewCertFilePath)
                    && mmkvNewCertFileExist && certMD5.equals(mmkvNewCertFileHash)) {
                // The stored hash alone is not trusted: the file is hashed again, so a file
                // changed on disk after its download still leads to a new download.
                try (InputStream certInputStream = new FileInputStream(mmkvNewCertFilePath)) {
                    newCertFileMd5 = Md5Util.computeMd5(certInputStream);
                    isNewCertFileMD5Match = certMD5.equals(newCertFileMd5);
                    Logger.log("downCertFile() exist mmkv'md5=" + mmkvNewCertFileHash + ",newCertFileMd5=" + newCertFileMd5
                            + ",want certs'md5=" + certMD5 + ",isNewCertFileMD5Match=" + isNewCertFileMD5Match);
                    //download cert file only when newCertFileMd5 is not equal with want
                    needDownloadCert = !isNewCertFileMD5Match;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        Logger.log("needRetryDownload() certURL=" + certURL + ",certMD5=" + certMD5
                + ",mmkvNewCertFileUrl=" + mmkvNewCertFileUrl
                + ",mmkvNewCertFileMd5=" + mmkvNewCertFileHash
                + ",mmkvNewCertFilePath=" + mmkvNewCertFilePath
                + ",mmkvNewCertFileExist=" + mmkvNewCertFileExist
                + ",newCertFileMd5=" + newCertFileMd5
                + ",isNewCertFileMD5Match=" + isNewCertFileMD5Match
                + ",assetsCertFileMd5=" + assetsCertFileMd5
                + ",isAssetsCertFileMD5Match=" + isAssetsCertFileMD5Match
                + ",needDownloadCert=" + needDownloadCert);

        return needDownloadCert;
    }
}
