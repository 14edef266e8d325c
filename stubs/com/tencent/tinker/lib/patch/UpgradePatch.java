// Stand-in for Tinker (hot-patch library): the patch applier; it checks the patch archive and loads no code.
package com.tencent.tinker.lib.patch;

import android.content.Context;

import com.tencent.tinker.lib.service.PatchResult;

import java.io.IOException;
import java.util.zip.ZipFile;

public class UpgradePatch {
    /**
     * A patch is a zip archive (a signed apk); one that does not open as a zip with entries fails.
     */
    public boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult) {
        try (ZipFile zip = new ZipFile(tempPatchPath)) {
            return zip.size() > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
