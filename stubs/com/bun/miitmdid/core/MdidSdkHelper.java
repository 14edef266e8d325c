// Stand-in for the MSA OAID SDK (com.bun.miitmdid): no device id provider exists here, so the device counts as unsupported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20220520;
    /** Error code the SDK gives on a device without an id provider. */
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static boolean certSet;

    /** Accepts a non-empty PEM certificate. */
    public static boolean InitCert(Context context, String pem) {
        certSet = !TextUtils.isEmpty(pem) && pem.contains("BEGIN CERTIFICATE");
        return certSet;
    }

    /** Returns the device-not-supported code; the caller then reports empty ids itself. */
    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
