// Stand-in for AMap SDK statistics record (obfuscated name mt): one event of an SDK, version and code.
package com.amap.api.col._3slscp;

import android.content.Context;

public class mt {
    public final String sdk;
    public final String version;
    public final String code;
    public String content;

    public mt(Context context, String sdk, String version, String code) {
        this.sdk = sdk;
        this.version = version;
        this.code = code;
    }

    public void a(String content) {
        this.content = content;
    }
}
