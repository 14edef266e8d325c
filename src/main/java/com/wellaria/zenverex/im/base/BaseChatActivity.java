/*
 * Base activity for chat screens that fixes the order of setup. The theme and a white light-mode
 * status bar are applied before super.onCreate, and then initIntentData may cancel the screen by
 * returning false. Otherwise the layout, presenter, views, data and listeners are set up in that
 * order. It also creates one progress dialog per activity on first use and skips showing it when
 * the activity is finishing or destroyed.
 */
package com.wellaria.zenverex.im.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.wellaria.zenverex.im.kps.util.StatusBarUtil;
import com.wellaria.zenverex.im.tuikit.utils.ThemeSharedPreferenceUtils;
import com.wellaria.zenverex.im.tuikit.utils.ToastUtil;
import com.wellaria.zenverex.im.ui.dialog.HllIMProgressDialog;

public abstract class BaseChatActivity extends AppCompatActivity {

    private HllIMProgressDialog hllProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the views inflated
        // later pick it up.
        setTheme(ThemeSharedPreferenceUtils.getTheme(this));
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, "#ffffff");
        onPreCreate();
        super.onCreate(savedInstanceState);
        // Subclasses read the launch Intent or saved state here. Returning false finishes the
        // activity before any layout is set, so none of the later init methods run.
        if (!initIntentData(savedInstanceState, getIntent())) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        // initPresenter runs before initView, so views can use a presenter created here; the
        // default does nothing.
        initPresenter();
        initView();
        initData();
        initListener();
    }

    protected void showToast(String message) {
        ToastUtil.toastShortMessage(message);
    }

    protected void showLongToast(String message) {
        ToastUtil.toastLongMessage(message);
    }

    /**
     * The dialog is created once and reused on later calls until dismissLoadingDialog drops it.
     */
    protected void showLoadingDialog() {
        if (hllProgressDialog == null)
            hllProgressDialog = new HllIMProgressDialog(this);
        // isDestroyed exists only from API 17, so older devices check only isFinishing. A dialog
        // that is already showing is not shown again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isFinishing() && !hllProgressDialog.isShowing()) {
                hllProgressDialog.show();
            }
        } else {
            if (!isFinishing() && !isDestroyed() && !hllProgressDialog.isShowing()) {
                hllProgressDialog.show();
            }
        }
    }

    protected void dismissLoadingDialog() {
        // If the activity is destroyed, the dialog is not dismissed but dropped, and
        // the next showLoadingDialog builds a new one.
        boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
        if (hllProgressDialog != null && !destroyed) {
            hllProgressDialog.dismiss();
        } else {
            hllProgressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void onPreCreate() {
    }

    protected void initPresenter() {

    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract boolean initIntentData(Bundle savedInstanceState, Intent intent);

    protected abstract void initData();

    protected abstract void initListener();
}
