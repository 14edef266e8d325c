// Stand-in for AMap SDK statistics sender (obfuscated name mu): keeps the recorded events on this device.
package com.amap.api.col._3slscp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class mu {
    private static final List<mt> SENT = new ArrayList<>();

    public static synchronized void a(mt record, Context context) {
        if (record != null) SENT.add(record);
    }

}
