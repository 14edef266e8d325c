/*
 * No-op IArgusLogBehavior that reports nothing and only notes which method ran, through
 * Foundation.getLog().offlineI under the tag "UniLog". The online calls are logged offline in the
 * same way, and the three-argument forms include the tag and message but drop the level.
 */
package com.ellenia.wp.foundation.unilog;

import com.ellenia.wp.foundation.Foundation;

public class EmptyArgusLogBehavior implements IArgusLogBehavior {

    static final String TAG = "UniLog";

    @Override
    public void offline() {
        Foundation.getLog().offlineI(TAG, "EmptyArgusLogBehavior.offline() executed");
    }

    @Override
    public void online() {
        Foundation.getLog().offlineI(TAG, "EmptyArgusLogBehavior.online() executed");
    }

    @Override
    public void offline(String logTag, String logMessage, UniLogLevel logLevel) {
        Foundation.getLog()
                .offlineI(TAG, "EmptyArgusLogBehavior.offline(3) executed"
                        + ",logTag=" + logTag
                        + ",logMessage=" + logMessage);
    }

    @Override
    public void online(String logTag, String logMessage, UniLogLevel logLevel) {
        Foundation.getLog()
                .offlineI(TAG, "EmptyArgusLogBehavior.online(3) executed"
                        + ",logTag=" + logTag
                        + ",logMessage=" + logMessage);
    }
}
