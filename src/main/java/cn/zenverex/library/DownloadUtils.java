/*
 * Finds the `DownloadInfo` for a request. It reuses the file `FileUtils` locates, or creates one
 * through `FileUtils` when none is found or opening it throws `FileNotFoundException`.
 */
package cn.zenverex.library;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class DownloadUtils {

    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    public DownloadInfo getDownloadInfo(InnerRequest innerRequest) throws IOException {
        DownloadInfo downloadInfo;
        File downloadFile = getDownloadFile(innerRequest);
        if (downloadFile != null) {
            try {
                // Mode `"rws"` is only used to check that the file opens. Any `IOException` other
                // than `FileNotFoundException` reaches the caller.
                downloadInfo = DownloadInfo.open(downloadFile, "rws");
            } catch (FileNotFoundException e) {
                downloadInfo = FileUtils.createDownloadInfo(context, innerRequest.getFileDir(), innerRequest.getFileName());
            }
        } else {
            downloadInfo = FileUtils.createDownloadInfo(context, innerRequest.getFileDir(), innerRequest.getFileName());
        }
        return downloadInfo;
    }

    /**
     * Any exception from the lookup is printed and turned into null, which makes `getDownloadInfo`
     * create a new file.
     */
    public File getDownloadFile(InnerRequest innerRequest) {
        try {
            //如果存在
            return FileUtils.findDownloadFile(context, innerRequest.getFileDir(), innerRequest.getFileName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
