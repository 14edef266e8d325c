/*
 * Wraps the previously installed default uncaught-exception handler and runs two patch checks
 * before passing each crash on to it. The quick-crash check counts crashes that happen within a
 * configured time of application start for the current patch version, and removes the patch once
 * the count reaches a configured limit. The class-ref check walks the throwable's cause chain for
 * one specific IllegalAccessError. On finding it, the check stops the other processes, removes the
 * patch and disables Tinker through shared preferences. Neither check does anything unless Tinker
 * reports a successful load.
 */
package com.bellarix.app.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.sydavex.base.config.MdapTinkerKt;

public class XLTinkerUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public XLTinkerUncaughtExceptionHandler() {
        // Captures whatever handler was the default at construction time; each crash is passed on
        // to it afterward.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging is muted first, so no Tinker log output is produced while the crash is handled.
        XLTinkerLog.enabled = false;
        handleQuickCrash();
        handleClassRefError(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void handleClassRefError(final Throwable ex) {
        ApplicationLike applicationLike = TinkerManager.getTinkerApplicationLike();
        if (applicationLike == null) return;
        if (applicationLike.getApplication() == null) return;
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) return;
        boolean hasCaughtUnrelatedTwiceException = false;
        Throwable throwable = ex;
        while (throwable != null) {
            // Once any throwable in the chain matches Utils.matchesCrashCause, the flag stays
            // true, so an IllegalAccessError further down the chain is still checked.
            if (!hasCaughtUnrelatedTwiceException) {
                hasCaughtUnrelatedTwiceException = Utils.matchesCrashCause(throwable);
            }
            if (hasCaughtUnrelatedTwiceException && throwable instanceof IllegalAccessError) {
                String errorMsg = throwable.getMessage();
                if (errorMsg != null && errorMsg.contains("Class ref in pre-verified class resolved to unexpected implementation")) {
                    ShareTinkerInternals.killAllOtherProcess(applicationLike.getApplication());
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                    ShareTinkerInternals.setTinkerDisableWithSharedPreferences(applicationLike.getApplication());
                    break;
                }
            }
            throwable = throwable.getCause();
        }
    }

    /**
     *
     * @return true: 已清除补丁
     */
    private boolean handleQuickCrash() {
        ApplicationLike applicationLike = TinkerManager.getTinkerApplicationLike();
        if (applicationLike == null) return false;
        if (applicationLike.getApplication() == null) return false;
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) return false;
        // For example, a start at 10,000 ms and a crash at 13,000 ms give a cost of 3,000 ms,
        // which counts as a quick crash only if it is below the configured elapse.
        long applicationCost = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        if (applicationCost < MdapTinkerKt.getTinkerQuickCrashElapse()) {
            String currentVersion = TinkerApplicationHelper.getCurrentVersion(applicationLike);
            if (ShareTinkerInternals.isNullOrNil(currentVersion)) return false;
            SharedPreferences sp = applicationLike.getApplication().getSharedPreferences(
                ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            // Counts are keyed by patch version in the Tinker preference file. With a limit of 3,
            // the third quick crash cleans the patch instead of storing 3.
            int fastCrashCount = sp.getInt(currentVersion, 0) + 1;
            if (fastCrashCount >= MdapTinkerKt.getTinkerCrashLimit()) {
                TinkerApplicationHelper.cleanPatch(applicationLike);
                return true;
            } else {
                sp.edit().putInt(currentVersion, fastCrashCount).commit();
            }
        }
        return false;
    }
}
