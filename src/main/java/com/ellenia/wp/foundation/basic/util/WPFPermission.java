/*
 * Singleton permission helper that checks write-settings access, storage access and any runtime
 * permissions against the application context from Foundation. It routes permission requests
 * either to a caller-installed IPermissionImp or to XXPermissions. The check methods return false
 * when the context is null or anything throws, and below Android 6.0 they treat runtime
 * permissions as granted. The only shared state is iPermissionImp, set through setIPermissionImp;
 * requests made while it is null take the XXPermissions default.
 */
package com.ellenia.wp.foundation.basic.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.innerlog.InnerLogger;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class WPFPermission {

    /**
     * Optional request handler; when it is non-null it takes over every requestPermission call.
     */
    private IPermissionImp iPermissionImp;


    public static WPFPermission getInstance() {
        return WPFPermissionHolder.wpfPermission;
    }

    private WPFPermission() {
    }

    private static final class WPFPermissionHolder {
        static final WPFPermission wpfPermission = new WPFPermission();
    }

    private boolean isAboveAndroid60() {
        // Gate for API 23 (Android 6.0) and up, where runtime grants and Settings.System.canWrite
        // apply.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean canWriteSetting() {
        boolean canWrite = false;
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) {
                InnerLogger.e("foundation has not init");
                return canWrite;
            }
            // Starts true so that below Android 6.0, where no grant is checked, having a context
            // is enough.
            canWrite = true;

            if (isAboveAndroid60()) {
                canWrite = Settings.System.canWrite(context);
            }
            InnerLogger.i("canWrite = " + canWrite);
        } catch (Exception e) {
            canWrite = false;
            InnerLogger.e(e.getMessage() == null ? "invoke WPFPermission's canWriteSetting method has exception" : e.getMessage());
        }

        return canWrite;
    }

    public boolean canWriteToSdcard() {
        boolean canWrite = false;
        try {
            // Needs both the write grant and mounted external storage. A read-only mount does not
            // equal MEDIA_MOUNTED, so it yields false.
            if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    canWrite = true;
                }
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke WPFPermission's canWriteToSdcard method has exception" : e.getMessage());
        }
        return canWrite;
    }

    public boolean canReadFromSdcard() {
        boolean canRead = false;
        try {
            // Above API 16 the read permission is checked; at 16 or below the write permission is
            // checked instead.
            if (checkPermission(Build.VERSION.SDK_INT > 16 ?
                    Manifest.permission.READ_EXTERNAL_STORAGE :
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    canRead = true;
                }
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke WPFPermission's canReadFromSdcard method has exception" : e.getMessage());
        }
        return canRead;
    }

    public boolean checkPermission(String... permissions) {
        boolean isGranted = false;
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) {
                InnerLogger.e("foundation has not init");
                return isGranted;
            }
            // Starts as granted. Below Android 6.0 the loop is skipped, and with no permissions
            // passed the loop runs zero times, so both cases return true.
            isGranted = true;

            if (isAboveAndroid60()) {
                for (String permission : permissions) {
                    // Null or empty names are skipped rather than denied. The first real denial
                    // ends the loop, so only that permission is logged.
                    if (!TextUtils.isEmpty(permission) && context.checkPermission(
                            permission, android.os.Process.myPid(), android.os.Process.myUid())
                            != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        InnerLogger.e("permission " + permission + " denied");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            isGranted = false;
            InnerLogger.e(e.getMessage() == null ? "invoke WPFPermission's checkPermission method has exception" : e.getMessage());
        }

        return isGranted;
    }


    public interface PermissionCallBack {
        /**
         * Specify the permission that has been granted
         */
        void onGranted(List<String> permissions);

        /**
         * callback when a permission is denied
         */
        void onDenied(List<String> permissions);
    }

    public void requestPermission(@NonNull Context context, @NonNull PermissionCallBack permissionCallBack, String msg, String... permissions) {
        try {
            // A custom handler takes precedence and receives msg, while the default path ignores
            // msg. Throwable is caught, so failures on either path are only logged.
            if (getIPermissionImp() != null) {
                getIPermissionImp().requestPermissionByUser(context, permissionCallBack, msg, permissions);
            } else {
                reqPermissionByDefaultImp(context, permissionCallBack, permissions);
            }
        } catch (Throwable throwable) {
            InnerLogger.e(throwable.getMessage() == null ? "invoke WPFPermission's requestPermission method has exception" : throwable.getMessage());
        }
    }

    /**
     * Implement it yourself to request permission and provide a permission guide
     */
    public interface IPermissionImp {
        void requestPermissionByUser(@NonNull Context context, @NonNull PermissionCallBack permissionCallBack, String msg, String... permissions);
    }

    /**
     * set permission implementation
     *
     * @param iPermissionImp WPFPermission
     */
    public void setIPermissionImp(IPermissionImp iPermissionImp) {
        this.iPermissionImp = iPermissionImp;
    }

    /**
     * get permission implementation
     *
     * @return WPFPermission
     */
    public IPermissionImp getIPermissionImp() {
        return this.iPermissionImp;
    }

    /**
     * Callback information when requesting permission
     *
     * @param context            Activity Context {@link Context}
     * @param permissions        permissions
     * @param permissionCallBack Permission callback result
     */
    private static void reqPermissionByDefaultImp(@NonNull Context context, @NonNull PermissionCallBack permissionCallBack, String[] permissions) {
        // Requests through XXPermissions with the given context and maps its two callbacks onto
        // PermissionCallBack.
        XXPermissions.with(context)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // onGranted is passed on only when the all flag is true, so a partial
                        // grant produces no onGranted call here.
                        if (permissionCallBack != null && all) {
                            permissionCallBack.onGranted(permissions);
                        }
                    }

                    // Every denial is passed on, but the never flag is dropped, so callers cannot
                    // tell it apart from an ordinary denial.
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (permissionCallBack != null) {
                            permissionCallBack.onDenied(permissions);
                        }
                    }
                });
    }


}
