/*
 * Shows a loading indicator as a DialogFragment styled with IMLoadingDialog and built from the
 * im_dialog_loading layout. Each lifecycle override calls its super method and reports its own
 * name to ArgusHookContractOwner. Pause, resume, hidden changes, view creation and visibility hint
 * changes are also passed to Sensors Data's FragmentTrackHelper.
 */
package com.wellaria.zenverex.im.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public class IMLoadingDialog extends DialogFragment {

    public void onCreate(Bundle savedInstanceState) {
       // Here the report comes before super.onCreate, while onStart, onStop, onDestroy and the
       // other after-style hooks report after the base call.
       ArgusHookContractOwner.dispatchLifecycle(this,"onCreate");
        super.onCreate(savedInstanceState);
        // DialogFragment reads the style when it creates its dialog, which happens after onCreate,
        // so calling setStyle here lets the theme apply.
        setStyle(STYLE_NORMAL, R.style.IMLoadingDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       ArgusHookContractOwner.dispatchLifecycle(this,"onCreateView");
        // With a null parent, the layout's root size attributes are not resolved against a
        // container, so the dialog window decides the size.
        return inflater.inflate(R.layout.im_dialog_loading, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       ArgusHookContractOwner.dispatchLifecycle(this,"onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
       ArgusHookContractOwner.dispatchLifecycle(this,"onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
       ArgusHookContractOwner.dispatchLifecycle(this,"onHiddenChanged");
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
       ArgusHookContractOwner.dispatchLifecycle(this,"onPause");
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
       ArgusHookContractOwner.dispatchLifecycle(this,"onResume");
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
       ArgusHookContractOwner.dispatchLifecycle(this,"onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
       ArgusHookContractOwner.dispatchLifecycle(this,"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
       ArgusHookContractOwner.dispatchLifecycle(this,"onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       ArgusHookContractOwner.dispatchLifecycle(this,"onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
       ArgusHookContractOwner.dispatchLifecycle(this,"onViewStateRestored");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the analytics helper hears about visibility hints; no ArgusHookContractOwner call
        // is made here.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
