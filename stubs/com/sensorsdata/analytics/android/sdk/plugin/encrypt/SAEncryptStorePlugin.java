// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics, AAR only): the encrypted local store; events stay in memory here.
package com.sensorsdata.analytics.android.sdk.plugin.encrypt;

import android.content.Context;

public class SAEncryptStorePlugin {
    private final Context context;

    public SAEncryptStorePlugin(Context context) {
        this.context = context;
    }
}
