// Stand-in for ImmersionBar (gyf, status/navigation bar helper): which system bars to hide.
package com.gyf.immersionbar;

import android.view.View;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR(View.SYSTEM_UI_FLAG_FULLSCREEN),
    FLAG_HIDE_NAVIGATION_BAR(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION),
    FLAG_HIDE_BAR(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION),
    FLAG_SHOW_BAR(0);

    final int flags;

    BarHide(int flags) {
        this.flags = flags;
    }
}
