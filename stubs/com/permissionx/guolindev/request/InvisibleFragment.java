// Stand-in for PermissionX (guolindev): the headless fragment through which a builder asks the system for permissions.
package com.permissionx.guolindev.request;

import androidx.fragment.app.Fragment;

public class InvisibleFragment extends Fragment {
    static final String TAG = "InvisibleFragment";
    private static final int REQUEST_NORMAL_PERMISSIONS = 1;
    private PermissionBuilder permissionBuilder;

    void requestNow(PermissionBuilder builder, String[] permissions) {
        permissionBuilder = builder;
        requestPermissions(permissions, REQUEST_NORMAL_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_NORMAL_PERMISSIONS && permissionBuilder != null) {
            PermissionBuilder builder = permissionBuilder;
            permissionBuilder = null;
            builder.onRequestResult();
        }
    }
}
