package cn.zenverex.wp.upgrademanager;

import com.ellenia.wp.foundation.Foundation;

final class Logger {
    private static final String TAG = "UpgradeManager";

    static void log(String msg) {
        Foundation.getLog().d(TAG, msg);
    }
}
