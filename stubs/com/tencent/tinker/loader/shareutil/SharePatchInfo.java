// Stand-in for Tinker (hot-patch library): the stored patch info.
package com.tencent.tinker.loader.shareutil;

public class SharePatchInfo {
    public String oldVersion;
    public String newVersion;
}
