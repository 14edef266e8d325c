// Stand-in for Tinker (hot-patch library): receives patch-install events.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
    }

    public void onPatchServiceStart(Intent intent) {
    }

    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
    }

    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
    }

    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
    }

    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable e) {
    }

    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
    }

    public void onPatchException(File patchFile, Throwable e) {
    }
}
