/*
 * Reports whether the app currently holds the given runtime permission, by comparing
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGrantedPermission(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
