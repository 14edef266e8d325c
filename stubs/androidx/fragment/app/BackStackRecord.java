// Stand-in for androidx.fragment.app.BackStackRecord (fragment): a transaction run by its manager.
package androidx.fragment.app;

final class BackStackRecord extends FragmentTransaction {
    private final FragmentManager mManager;
    private boolean mCommitted;

    BackStackRecord(FragmentManager manager) {
        mManager = manager;
    }

    @Override
    public int commit() {
        return commitInternal(false);
    }

    @Override
    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    @Override
    public void commitNow() {
        commitInternal(false);
    }

    @Override
    public void commitNowAllowingStateLoss() {
        commitInternal(true);
    }

    private int commitInternal(boolean allowStateLoss) {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        mManager.enqueue(this, allowStateLoss);
        return -1;
    }

    void executeOps() {
        // as androidx: hide/show take effect once at the end of the transaction, by their net result
        java.util.Map<Fragment, Boolean> shown = new java.util.LinkedHashMap<>();
        for (Op op : mOps) {
            if (op.cmd == OP_HIDE || op.cmd == OP_SHOW) {
                shown.remove(op.fragment);
                shown.put(op.fragment, op.cmd == OP_SHOW);
                continue;
            }
            if (op.cmd <= 0) {
                // replace: remove whatever sits in that container first
                int containerId = -op.cmd;
                for (Fragment old : new java.util.ArrayList<>(mManager.mAdded)) {
                    if (old.mContainerId == containerId) {
                        mManager.removeFragment(old);
                    }
                }
                continue;
            }
            apply(op.cmd, op.fragment);
        }
        for (java.util.Map.Entry<Fragment, Boolean> e : shown.entrySet()) {
            mManager.showFragment(e.getKey(), e.getValue());
        }
    }

    private void apply(int cmd, Fragment f) {
        switch (cmd) {
            case OP_ADD: mManager.addFragment(f); break;
            case OP_REMOVE: mManager.removeFragment(f); break;
            case OP_HIDE: mManager.showFragment(f, false); break;
            case OP_SHOW: mManager.showFragment(f, true); break;
            case OP_DETACH: mManager.detachFragment(f); break;
            case OP_ATTACH: mManager.attachFragment(f); break;
            default: break;
        }
    }
}
