// Stand-in for PermissionX (guolindev): scope handed to explain callbacks; keeps the builder it belongs to.
package com.permissionx.guolindev.request;

public class ExplainScope {
    private final PermissionBuilder permissionBuilder;

    ExplainScope(PermissionBuilder permissionBuilder) {
        this.permissionBuilder = permissionBuilder;
    }

    public PermissionBuilder getPermissionBuilder() {
        return permissionBuilder;
    }
}
