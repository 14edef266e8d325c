// Stand-in for the picture selector library (com.luck.picture.lib): told while a preview image loads.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
