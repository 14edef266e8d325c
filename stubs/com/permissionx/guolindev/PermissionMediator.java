// Stand-in for PermissionX (guolindev): starts a PermissionBuilder for an activity or fragment.
package com.permissionx.guolindev;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.Arrays;
import java.util.List;

public class PermissionMediator {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public PermissionMediator(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionMediator(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragment = fragment;
    }

    public PermissionBuilder permissions(List<String> permissions) {
        return new PermissionBuilder(activity, fragment, permissions);
    }

    public PermissionBuilder permissions(String... permissions) {
        return permissions(Arrays.asList(permissions));
    }
}
