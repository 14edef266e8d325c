package com.wellaria.zenverex.hllpaykit.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bellarix.crashfix.ShadowToast;
import com.wellaria.zenverex.hllpaykit.view.HllLibProgressDialog;

/**
 * Cashier screens: read the intent (finishing when it lacks what the page needs), then set the
 * layout and run presenter, view, listener and data setup in that order.
 */
public abstract class BasePayActivity extends AppCompatActivity {

    private HllLibProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initIntentData()) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        initPresenter();
        initView();
        initListener();
        initData();
    }

    public abstract int getLayoutId();

    /** Returns false when the intent lacks what the page needs; the page then finishes. */
    protected boolean initIntentData() {
        return true;
    }

    protected void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    public void showToast(String message) {
        ShadowToast.show(Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT));
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new HllLibProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
