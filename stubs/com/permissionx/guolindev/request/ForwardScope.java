// Stand-in for PermissionX (guolindev): scope handed to forward-to-settings callbacks.
package com.permissionx.guolindev.request;

public class ForwardScope {
    private final PermissionBuilder permissionBuilder;

    ForwardScope(PermissionBuilder permissionBuilder) {
        this.permissionBuilder = permissionBuilder;
    }

    public PermissionBuilder getPermissionBuilder() {
        return permissionBuilder;
    }
}
