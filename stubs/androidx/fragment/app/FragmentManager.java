// Stand-in for androidx.fragment.app.FragmentManager (fragment): runs transactions at once and keeps each fragment in step with its host.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    public abstract static class FragmentLifecycleCallbacks {
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        }

        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        }

        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        }

        public void onFragmentStarted(FragmentManager fm, Fragment f) {
        }

        public void onFragmentResumed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentPaused(FragmentManager fm, Fragment f) {
        }

        public void onFragmentStopped(FragmentManager fm, Fragment f) {
        }

        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        }

        public void onFragmentDetached(FragmentManager fm, Fragment f) {
        }

        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        }

        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        }
    }

    FragmentActivity mHost;
    final Fragment mParent;
    int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final CopyOnWriteArrayList<FragmentLifecycleCallbacks> mCallbacks = new CopyOnWriteArrayList<>();
    private final ArrayList<BackStackRecord> mPending = new ArrayList<>();
    private boolean mExecuting;

    FragmentManager(FragmentActivity host) {
        mHost = host;
        mParent = null;
    }

    FragmentManager(Fragment parent) {
        mParent = parent;
    }

    void attachHost(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) return null;
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) return mAdded.get(i);
        }
        return null;
    }

    public boolean isStateSaved() {
        return mStateSaved;
    }

    /** No transaction here sets a primary navigation fragment, so there is none. */
    public Fragment getPrimaryNavigationFragment() {
        return null;
    }

    /** Nothing here adds a transaction to a back stack, so it is always empty. */
    public int getBackStackEntryCount() {
        return 0;
    }

    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) {
        mCallbacks.add(cb);
    }

    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {
        mCallbacks.remove(cb);
    }

    // ---- transactions ----

    void enqueue(BackStackRecord record, boolean allowStateLoss) {
        if (!allowStateLoss && mStateSaved) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        mPending.add(record);
        execPending();
    }

    private void execPending() {
        if (mExecuting) return;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                BackStackRecord r = mPending.remove(0);
                r.executeOps();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) return;
        mAdded.add(f);
        f.mAdded = true;
        f.mRemoving = false;
        f.mDetached = false;
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        if (!mAdded.remove(f)) return;
        f.mRemoving = true;
        moveToState(f, Fragment.INITIALIZING);
        f.mAdded = false;
        f.mFragmentManager = null;
    }

    void showFragment(Fragment f, boolean show) {
        if (f.mHidden == !show) return;
        f.mHidden = !show;
        if (f.mView != null) f.mView.setVisibility(show ? View.VISIBLE : View.GONE);
        f.onHiddenChanged(!show);
    }

    void detachFragment(Fragment f) {
        if (f.mDetached) return;
        f.mDetached = true;
        if (f.mState > Fragment.CREATED) moveToState(f, Fragment.CREATED);
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached) return;
        f.mDetached = false;
        moveToState(f, mCurState);
    }

    // ---- states ----

    void dispatchSaveInstanceState() {
        mStateSaved = true;
        for (Fragment f : new ArrayList<>(mAdded)) {
            Bundle outState = new Bundle();
            f.onSaveInstanceState(outState);
            for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentSaveInstanceState(this, f, outState);
            if (f.mChildFragmentManager != null) f.mChildFragmentManager.dispatchSaveInstanceState();
        }
    }

    void dispatchState(int state) {
        mCurState = state;
        if (state >= Fragment.STARTED) mStateSaved = false;
        for (Fragment f : new ArrayList<>(mAdded)) moveToState(f, state);
        if (state == Fragment.INITIALIZING) {
            mStateSaved = true;
        }
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mContainerId == 0) return null;
        View v = null;
        if (mParent != null) {
            if (mParent.mView != null) v = mParent.mView.findViewById(f.mContainerId);
        } else if (mHost != null) {
            v = mHost.findViewById(f.mContainerId);
        }
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    void moveToState(Fragment f, int target) {
        if (f.mDetached && target > Fragment.CREATED) target = Fragment.CREATED;
        if (mHost == null && target > Fragment.INITIALIZING) return;
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(mHost, this, mParent);
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentAttached(this, f, mHost);
                    break;
                case Fragment.ATTACHED:
                    f.performCreate();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentCreated(this, f, null);
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    if (f.mView != null) for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentViewCreated(this, f, f.mView, null);
                    break;
                case Fragment.VIEW_CREATED:
                    f.performActivityCreated();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentActivityCreated(this, f, null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentStarted(this, f);
                    break;
                case Fragment.STARTED:
                    f.performResume();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentResumed(this, f);
                    break;
                default:
                    return;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentPaused(this, f);
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentStopped(this, f);
                    break;
                case Fragment.ACTIVITY_CREATED:
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentViewDestroyed(this, f);
                    break;
                case Fragment.CREATED:
                    f.performDestroy();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentDestroyed(this, f);
                    break;
                case Fragment.ATTACHED:
                    f.performDetach();
                    for (FragmentLifecycleCallbacks cb : mCallbacks) cb.onFragmentDetached(this, f);
                    break;
                default:
                    return;
            }
        }
    }
}
