// Stand-in for androidx.fragment.app.Fragment (fragment): a piece of UI whose view its FragmentManager attaches to a container.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    static final int INITIALIZING = -1;
    static final int ATTACHED = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int ACTIVITY_CREATED = 3;
    static final int STARTED = 4;
    static final int RESUMED = 5;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    int mContainerId;
    String mTag;
    Bundle mArguments;
    View mView;
    ViewGroup mContainer;
    boolean mAdded;
    boolean mHidden;
    boolean mRemoving;
    boolean mDetached;
    boolean mUserVisibleHint = true;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private ViewLifecycle mViewLifecycleOwner;
    private ViewModelStore mViewModelStore;

    static final class ViewLifecycle implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    public Fragment() {
    }

    public Fragment(int contentLayoutId) {
        mContentLayoutId = contentLayoutId;
    }

    private int mContentLayoutId;

    // ---- state owned by the manager ----

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (mViewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        }
        return mViewLifecycleOwner;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        Context c = getContext();
        if (c == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return c;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return mView;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(this);
            if (mHost != null) mChildFragmentManager.attachHost(mHost);
            mChildFragmentManager.dispatchState(Math.max(mState, INITIALIZING));
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final String getTag() {
        return mTag;
    }

    public final int getId() {
        return mContainerId;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isVisible() {
        return isAdded() && !isHidden() && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }

    public final boolean isStateSaved() {
        return mFragmentManager != null && mFragmentManager.isStateSaved();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public LayoutInflater getLayoutInflater() {
        return onGetLayoutInflater(null);
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext());
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        requireActivity().startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    // ---- callbacks ----

    public void onAttach(Context context) {
        if (context instanceof Activity) onAttach((Activity) context);
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentLayoutId != 0) return inflater.inflate(mContentLayoutId, container, false);
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Deprecated
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Called when a child fragment is attached to this one. */
    public void onAttachFragment(Fragment childFragment) {
    }

    // ---- moves driven by FragmentManager ----

    void performAttach(FragmentActivity host, FragmentManager manager, Fragment parent) {
        mHost = host;
        mFragmentManager = manager;
        mParentFragment = parent;
        if (mLifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) mLifecycleRegistry = new LifecycleRegistry(this);
        if (mChildFragmentManager != null) mChildFragmentManager.attachHost(host);
        onAttach((Context) host);
        mState = ATTACHED;
        if (parent != null) parent.onAttachFragment(this);
    }

    void performCreate() {
        onCreate(null);
        mState = CREATED;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(CREATED);
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        mViewLifecycleOwner = new ViewLifecycle();
        View view = onCreateView(onGetLayoutInflater(null), container, null);
        mView = view;
        if (view != null) {
            if (container != null && view.getParent() == null) container.addView(view);
            if (mHidden) view.setVisibility(View.GONE);
            onViewCreated(view, null);
            onViewStateRestored(null);
            mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        } else {
            mViewLifecycleOwner = null;
        }
        mState = VIEW_CREATED;
    }

    void performActivityCreated() {
        onActivityCreated(null);
        mState = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
    }

    void performStart() {
        onStart();
        mState = STARTED;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(STARTED);
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(RESUMED);
    }

    void performPause() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(STARTED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        onPause();
        mState = STARTED;
    }

    void performStop() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(CREATED);
        if (mViewLifecycleOwner != null) mViewLifecycleOwner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroyView();
        if (mView != null && mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
        mView = null;
        mContainer = null;
        mViewLifecycleOwner = null;
        mState = CREATED;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(INITIALIZING);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        if (mViewModelStore != null) mViewModelStore.clear();
        mState = ATTACHED;
    }

    void performDetach() {
        onDetach();
        mState = INITIALIZING;
        mHost = null;
    }
}
