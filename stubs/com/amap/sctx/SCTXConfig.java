// Stand-in for AMap SCTX (in-trip track) SDK config: keeps the privacy consent the app reports.
package com.amap.sctx;

import android.content.Context;

public class SCTXConfig {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
