/*
 * Wraps a Dialog pinned to the top, bottom or centre of the screen, built from a layout resource
 * or a given view. show creates the dialog lazily on its first call. On each call it stretches the
 * dialog to the display width, applies gravity, animation and an optional fixed height, and shows
 * it unless the activity is finishing. Its dismiss listener calls onDestory and drops the dialog,
 * so the next show builds a fresh one. The top, centre, animation and full-screen-height settings
 * take effect on the next show.
 */
package com.wellaria.zenverex.mb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.wellaria.zenverex.map.common.util.LogUtils;

public class BottomView {
    /**
     * Null until show and again after each dismissal; isShown relies on this.
     */
    protected Dialog dialog;
    protected boolean isTop = false;
    protected boolean isCenter = false;
    protected int theme;
    protected Activity activity;
    protected int resource;
    protected View convertView;
    protected int animationStyle;
    private int fullScreenHeight;
    private DialogInterface.OnDismissListener mDismissListener;

    public BottomView(Activity activity, int theme, int resource) {
        this.theme = theme;
        this.activity = activity;
        this.resource = resource;
    }

    public BottomView(Activity activity, int theme, View convertView) {
        this.theme = theme;
        this.activity = activity;
        this.convertView = convertView;
    }

    public void dismiss() {
        if (!isShown()) {
            return;
        }
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View getView() {
        return convertView;
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Runs from the dialog's dismiss listener before the dialog field is cleared, so the outer
     * listener receives the dialog being dismissed.
     */
    public void onDestory() {
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    public void setAnimation(int style) {
        animationStyle = style;
    }

    public void setCenterIfNecessary() {
        isCenter = true;
    }

    /**
     * Does nothing unless the dialog is showing. It resets the width, top or bottom gravity, the
     * animation and, when height is positive, the height, then shows the dialog again.
     */
    public void setDialogHeightAgain(int height) {
        if (dialog != null && dialog.isShowing()) {
            LogUtils.log("cgf","=====setDialogHeightAgain====="+height);
            Window window = dialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (d.getWidth() * 1);
            if (isTop) {
                lp.gravity = Gravity.TOP;
            } else {
                lp.gravity = Gravity.BOTTOM;
            }
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
            if (height > 0) {
                lp.height = height;
            }
            window.setAttributes(lp);
            // Reinstalls the same dismiss handling as show so the dialog field is still cleared.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    onDestory();
                    BottomView.this.dialog = null;
                }
            });
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    public void setFullScreenHeight(int fullScreenHeight) {
        this.fullScreenHeight = fullScreenHeight;
    }

    public void setLayoutParams(int width, int orientation) {
        // The cast expects FrameLayout params. In portrait the given width is used, otherwise the
        // view fills its parent; the view is aligned left either way.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) convertView.getLayoutParams();
        LogUtils.log("cgf","width="+width+"=====params.width="+params.width+"======orientation="+orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = width;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        params.gravity = Gravity.LEFT;
        convertView.setLayoutParams(params);
    }

    public void setTopIfNecessary() {
        isTop = true;
    }

    public void setmDismissListener(DialogInterface.OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    public void show(boolean flag) {
        if (dialog == null) {
            if (theme == 0) {
                dialog = new Dialog(activity);
            } else {
                dialog = new Dialog(activity, theme);
            }
            // flag controls both back-key and outside-touch cancelling.
            dialog.setCanceledOnTouchOutside(flag);
            dialog.setCancelable(flag);

            Window window = dialog.getWindow();
            // requestFeature has to run before setContentView below, or Android throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);

            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(resource, null, false);
            }
            // A view can have only one parent, so a reused convertView is detached first.
            if (convertView.getParent() != null && convertView.getParent() instanceof ViewGroup) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            dialog.setContentView(convertView);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    onDestory();
                    BottomView.this.dialog = null;
                }
            });
        }

        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.getWidth() * 1);
        // Centre wins over top; with neither set, the dialog sits at the bottom.
        if (isCenter) {
            lp.gravity = Gravity.CENTER;
        } else if (isTop) {
            lp.gravity = Gravity.TOP;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        // A value of zero or less keeps the window's existing height.
        if (fullScreenHeight > 0) {
            lp.height = fullScreenHeight;
        }
        window.setAttributes(lp);
        // Showing is skipped while the activity is finishing; the dialog stays built for a later
        // call.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
