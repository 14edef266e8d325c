// Stand-in for Tinker (hot-patch library): the result of a patch install.
package com.tencent.tinker.lib.service;

public class PatchResult {
    public boolean isSuccess;
    public String rawPatchFilePath;
}
