/*
 * Wraps the Cancellable that UpgradeManager.download receives from Mount, and forwards isCancelled
 * and cancel to it.
 */
package cn.zenverex.wp.upgrademanager;

import com.ellenia.wp.library.Cancellable;

@Deprecated
public class UpgradeTask implements Cancellable {

    private Cancellable cancellable;

    public UpgradeTask(Cancellable cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public boolean isCancelled() {
        return cancellable.isCancelled();
    }

    @Override
    public void cancel() {
        cancellable.cancel();
    }

    /**
     * The flag is ignored; this behaves exactly like cancel().
     */
    public void cancel(boolean arg) {
        cancel();
    }
}
