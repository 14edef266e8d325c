/*
 * Reads Build fields for the device's release, model and brand, and shares a file by sending an
 * ACTION_SEND intent from the application returned by Utils.getApp(). shareFile reports failure by
 * returning false instead of throwing.
 */
package com.sydavex.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bellarix.llandroidutilcode.util.Utils;

import java.io.File;

public final class LtlSystemUtil {

    /**
     * 分享文件
     */
    public static boolean shareFile(File file) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);

            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                String strUri = Utils.getApp().getPackageName() + ".fileprovider";
                uri = FileProvider.getUriForFile(Utils.getApp(), strUri, file);
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // addFlags, not setFlags, so the read grant set above is kept. NEW_TASK is required
            // because the intent is started from an application context rather than an Activity.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("text/plain");

            Utils.getApp().startActivity(share);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 系统版本：如6.0
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机机型：如华为p7
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 硬件公司：如华为
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The name some callers use for getDeviceModel. */
    public static String getSystemModel() {
        return getDeviceModel();
    }
}
