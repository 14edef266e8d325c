package com.wellaria.zenverex.im;

import android.app.Activity;

/**
 * The host app asks for permissions on the chat's behalf.
 */
public interface IPermissionCallback {
    /**
     * Asks for permissions (with explain texts) and runs runnable once they are granted.
     */
    void requestPermission(Activity activity, String[] permissions, String[] explains, Runnable runnable);

    /**
     * True when every permission is granted.
     */
    boolean getPermissionResult(String[] permissions);
}
