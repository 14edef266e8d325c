/*
 * Reports Tinker patching events by first running the default reporter's handling for each event
 * and then writing a short line through TinkerManager.log. Every override calls the superclass
 * first, so the library's own reaction happens before logging. Each log line adds only the detail
 * relevant to that event, such as an error code, a version or a file name.
 */
package com.bellarix.app.tinker;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class XLPatchReporter extends DefaultPatchReporter {

    public XLPatchReporter(Context context) {
        super(context);

    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        TinkerManager.log(String.format("onPatchResult,success:%s", success));
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        TinkerManager.log("onPatchServiceStart");
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        TinkerManager.log(String.format("onPatchPackageCheckFail,errorCode:%s", errorCode));
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        TinkerManager.log(String.format("onPatchVersionCheckFail,patchFileVersion:%s", patchFileVersion));
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        TinkerManager.log(String.format("onPatchTypeExtractFail,filename:%s", filename));
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable e) {
        super.onPatchDexOptFail(patchFile, dexFiles, e);
        // A null throwable logs an empty message instead of failing on getMessage.
        TinkerManager.log(String.format("onPatchDexOptFail,msg:%s", e != null ? e.getMessage() : ""));
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        // A line is logged only when the patch file still exists, so a corrupted-info event for a
        // missing or null file leaves no log line.
        if (patchFile != null && patchFile.exists()) {
            TinkerManager.log(String.format("onPatchInfoCorrupted,filename:%1s,oldVersion:%2s,newVersion:%3s", patchFile.getAbsolutePath(), oldVersion, newVersion));
        }
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        if (patchFile != null && patchFile.exists()) {
            // The message part is empty when no throwable is given.
            TinkerManager.log(String.format("onPatchException,patchFile:%1s,msg:%2s", patchFile.getAbsolutePath(), e != null ? e.getMessage() : ""));
        } else {
            // A null or missing patch file gets its own fixed message, so the log shows which case
            // the exception came from.
            TinkerManager.log("onPatchException,patchFile not exists");
        }

    }
}
