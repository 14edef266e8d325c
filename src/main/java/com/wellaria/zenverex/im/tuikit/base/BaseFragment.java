package com.wellaria.zenverex.im.tuikit.base;

import androidx.fragment.app.Fragment;

import com.wellaria.zenverex.im.ui.dialog.IMLoadingDialog;

/**
 * Base of the chat library's fragments: shows one loading dialog at a time over the page.
 */
public class BaseFragment extends Fragment {
    private IMLoadingDialog loadingDialog;

    public void showLoadingDialog() {
        if (!isAdded() || loadingDialog != null) {
            return;
        }
        loadingDialog = new IMLoadingDialog();
        loadingDialog.show(getChildFragmentManager(), "im_loading");
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }
}
