package com.bellarix.llandroidutilcode.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions. A request asks the system through a hidden fragment on the top activity
 * and reports granted, denied-forever and denied lists to the callback.
 */
public final class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface SingleCallback {
        void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied);
    }

    public interface ShouldRequest {
        void start(boolean shouldRequest);
    }

    public interface OnExplainListener {
        void explain(Activity activity, List<String> denied, ShouldRequest shouldRequest);
    }

    private static final int REQUEST_CODE = 0x5E;

    private final List<String> mPermissions;
    private OnExplainListener mExplain;
    private SingleCallback mSingleCallback;

    private PermissionUtils(String... permissions) {
        mPermissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (Utils.getApp().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGrantedDrawOverlays() {
        return Settings.canDrawOverlays(Utils.getApp());
    }

    /** Opens the overlay settings page; the callback hears the state once the user is back. */
    public static void requestDrawOverlays(SimpleCallback callback) {
        if (isGrantedDrawOverlays()) {
            if (callback != null) callback.onGranted();
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            if (callback != null) callback.onDenied();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.onOverlayResult = () -> {
            if (callback == null) return;
            if (isGrantedDrawOverlays()) callback.onGranted(); else callback.onDenied();
        };
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + top.getPackageName())), REQUEST_CODE);
    }

    public PermissionUtils explain(OnExplainListener listener) {
        mExplain = listener;
        return this;
    }

    public PermissionUtils callback(SingleCallback callback) {
        mSingleCallback = callback;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String p : mPermissions) if (!isGranted(p)) denied.add(p);
        if (denied.isEmpty()) {
            finish(null);
            return;
        }
        Activity top = ActivityUtils.getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            finish(null);
            return;
        }
        if (mExplain != null) {
            mExplain.explain(top, denied, shouldRequest -> {
                if (shouldRequest) ask((FragmentActivity) top, denied); else finish(null);
            });
        } else {
            ask((FragmentActivity) top, denied);
        }
    }

    private void ask(FragmentActivity activity, List<String> denied) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.onPermissionResult = () -> finish(activity);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    private void finish(Activity activity) {
        if (mSingleCallback == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String p : mPermissions) {
            if (isGranted(p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (activity != null && !activity.shouldShowRequestPermissionRationale(p)) deniedForever.add(p);
            }
        }
        mSingleCallback.callback(denied.isEmpty(), granted, deniedForever, denied);
    }

    /** Receives the system's answers, then takes itself away. */
    public static final class PermissionFragment extends Fragment {
        static final String TAG = "llandroidutilcode.permission";
        Runnable onPermissionResult;
        Runnable onOverlayResult;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            done(onPermissionResult);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            done(onOverlayResult);
        }

        private void done(Runnable action) {
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (action != null) action.run();
        }
    }
}
