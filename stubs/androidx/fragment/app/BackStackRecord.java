// Stand-in for androidx.fragment.app.BackStackRecord (fragment): a transaction that can be run and undone.
package androidx.fragment.app;

import java.util.ArrayList;

final class BackStackRecord extends FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Op> mExpanded = new ArrayList<>();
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
        return mAddToBackStack ? mManager.mBackStack.size() - 1 : -1;
    }

    void executeOps() {
        for (Op op : mOps) {
            if (op.cmd <= 0) {
                // replace: remove whatever sits in that container first
                int containerId = -op.cmd;
                for (Fragment old : mManager.getFragments()) {
                    if (old.mContainerId == containerId) {
                        mExpanded.add(new Op(OP_REMOVE, old));
                        mManager.removeFragment(old);
                    }
                }
                continue;
            }
            mExpanded.add(op);
            apply(op.cmd, op.fragment);
        }
    }

    void executeReverse() {
        for (int i = mExpanded.size() - 1; i >= 0; i--) {
            Op op = mExpanded.get(i);
            switch (op.cmd) {
                case OP_ADD: apply(OP_REMOVE, op.fragment); break;
                case OP_REMOVE: apply(OP_ADD, op.fragment); break;
                case OP_HIDE: apply(OP_SHOW, op.fragment); break;
                case OP_SHOW: apply(OP_HIDE, op.fragment); break;
                case OP_DETACH: apply(OP_ATTACH, op.fragment); break;
                case OP_ATTACH: apply(OP_DETACH, op.fragment); break;
                default: break;
            }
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
