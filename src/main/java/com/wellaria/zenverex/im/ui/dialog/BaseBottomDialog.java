package com.wellaria.zenverex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.wellaria.zenverex.im.R;

/**
 * A dialog at the bottom of the screen, full width. The layout is set and initView runs in the
 * constructor, so subclasses find their views there.
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.HorizonPositiveAndNeagtiveTheme);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
