/*
 * Bridges an InnerRequest to FileUtils: it reuses an existing download file for the request's file
 * name when one can be opened, and otherwise creates a new one in the storage the request allows.
 */
package com.ellenia.wp.library;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <pre>
 *     desc   : this is downloadUtils,which delegate method to {@link FileUtils}
 * </pre>
 */
class DownloadUtils {
    private final Context context;

    public DownloadUtils(Context context) {
        this.context = context;
    }

    /**
     * If the found file fails with FileNotFoundException, that error is dropped and a fresh file
     * is created; other IOExceptions from either step propagate to the caller.
     */
    public DownloadInfo getDownloadInfo(InnerRequest request) throws IOException {
        File file = findDownloadFile(request);
        if (file != null) {
            try {
                // 权限不足，或者文件已经被删除了等
                return DownloadInfo.open(file, "rws");
            } catch (FileNotFoundException e) {
            }
        }

        return FileUtils.createDownloadInfo(context, request.getFileName(), request.isUseInternal());
    }

    /**
     * Any failure, including having no usable storage, is printed and reported as null, so
     * getDownloadInfo moves on to creation.
     */
    public File findDownloadFile(InnerRequest request) {
        try {
            return FileUtils.findDownloadFile(context, request.getFileName(), request.isUseInternal());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
