// Stand-in for Tinker (hot-patch library): shared constant names.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final String TINKER_SHARE_PREFERENCE_CONFIG = "tinker_share_config";
}
