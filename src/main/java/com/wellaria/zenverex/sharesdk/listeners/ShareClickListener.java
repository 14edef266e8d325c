package com.wellaria.zenverex.sharesdk.listeners;

import android.view.View;

import com.wellaria.zenverex.sharesdk.ShareDialog;
import com.wellaria.zenverex.sharesdk.ShareEnum;
import com.wellaria.zenverex.sharesdk.ShareInfo;

/**
 * Hears the share dialog's clicks: interceptOnClick may take a click over (true), beforeShare runs
 * just before a share is handed to the target app, onClick after the dialog closed.
 */
public interface ShareClickListener {
    boolean interceptOnClick(View view);

    void beforeShare(ShareEnum shareEnum, ShareInfo shareInfo);

    void onClick(ShareDialog.ViewType viewType, ShareEnum shareEnum);
}
