/*
 * Base fragment for chat screens that inflates its layout once and keeps the root view across view
 * recreations. In onViewCreated it runs presenter, view, listener and data setup in that order.
 * Each lifecycle callback also reports its own name to ArgusHookContractOwner. Visibility, pause,
 * resume and view-creation events are forwarded to the analytics FragmentTrackHelper.
 */
package com.wellaria.zenverex.im.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

public abstract class BaseChatFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArgusHookContractOwner.dispatchLifecycle(this, "onCreateView");
        onPreCreate();
        // The root view is cached in mRootView, so a later onCreateView after onDestroyView
        // returns the same view instead of inflating it again. The init methods in onViewCreated
        // still run again each time.
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ArgusHookContractOwner.dispatchLifecycle(this, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // initListener runs before initData here, the reverse of the order in BaseChatActivity.
        initPresenter();
        initView(view);
        initListener();
        initData();
        // Tracking is reported last, after all subclass setup has run.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArgusHookContractOwner.dispatchLifecycle(this, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ArgusHookContractOwner.dispatchLifecycle(this, "onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ArgusHookContractOwner.dispatchLifecycle(this, "onHiddenChanged");
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onPause");
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onResume");
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ArgusHookContractOwner.dispatchLifecycle(this, "onViewStateRestored");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The user-visible hint is forwarded to the tracker, since pagers signal page visibility
        // through this hint rather than through onHiddenChanged.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    protected void onPreCreate() {

    }

    /**
     * Looks views up in the cached root view. Calling it before onCreateView has inflated the
     * layout throws NullPointerException, because mRootView is still null.
     */
    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initPresenter();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();
}
