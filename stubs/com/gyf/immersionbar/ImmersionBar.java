// Stand-in for ImmersionBar (gyf, status/navigation bar helper): the members the app calls.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;

public class ImmersionBar {

    /** Whether the device shows a navigation bar, from the platform's config_showNavigationBar. */
    public static boolean hasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    private final Activity activity;
    private boolean darkFont;
    private int colorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    private android.app.Dialog dialog;

    /** with(activity, dialog): the bars of the dialog's window. */
    public static ImmersionBar with(Activity activity, android.app.Dialog dialog) {
        ImmersionBar bar = new ImmersionBar(activity);
        bar.dialog = dialog;
        return bar;
    }

    /** destroy(activity, dialog): nothing is kept per dialog, so nothing to release. */
    public static void destroy(Activity activity, android.app.Dialog dialog) {
    }

    /** statusBarDarkFont: dark icons on a light status bar. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** statusBarColor from a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    /** hideBar: which system bars to hide when applied. */
    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** init: applies the colour and font to the window. */
    public void init() {
        android.view.Window window = dialog != null ? dialog.getWindow() : activity.getWindow();
        if (colorRes != 0) {
            window.setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        }
        android.view.View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags |= barHide.flags;
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(android.content.Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
