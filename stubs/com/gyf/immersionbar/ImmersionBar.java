// Stand-in for ImmersionBar (gyf, status/navigation bar helper): the members the app calls, under their obfuscated names.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;

public class ImmersionBar {

    /** Whether the device shows a navigation bar, from the platform's config_showNavigationBar. */
    public static boolean OOOo(Activity activity) {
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

    /** with(activity) under its obfuscated name. */
    public static ImmersionBar OOOO(Activity activity) {
        return with(activity);
    }

    /** with(activity, dialog) under its obfuscated name. */
    public static ImmersionBar OOOO(Activity activity, android.app.Dialog dialog) {
        return with(activity, dialog);
    }

    /** statusBarDarkFont: dark icons on a light status bar. */
    public ImmersionBar OOOo(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** statusBarColor from a colour resource. */
    public ImmersionBar OOOO(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    /** statusBarDarkFont under its plain name. */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        return OOOo(dark);
    }

    /** statusBarColor under its plain name. */
    public ImmersionBar statusBarColor(int colorRes) {
        return OOOO(colorRes);
    }

    private BarHide barHide = BarHide.FLAG_SHOW_BAR;

    /** hideBar: which system bars to hide when applied. */
    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** init: applies the colour and font to the window. */
    public void OOOO() {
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

    public void init() {
        OOOO();
    }

    public static int getStatusBarHeight(android.content.Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** getStatusBarHeight under its obfuscated name, from the platform's status_bar_height. */
    public static int OOO0(Activity activity) {
        return getStatusBarHeight(activity);
    }
}
