/*
 * Turns broadcast intents into AutoTest calls for one app. Intents without a packageName extra
 * equal to the one given here, or without an action, are logged and dropped. The action picks the
 * AutoTest method, and the params, countryCode, countryId and command extras supply its arguments.
 * The AutoTest starts without a tool, so setTool must be called on getAutoTest() before any
 * broadcast arrives.
 */
package com.zalteto.pagerecord.auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AutoTestBroadcast extends BroadcastReceiver {
    private String packageName;
    private AutoTest autoTest;

    public AutoTestBroadcast(String packageName) {
        this.packageName = packageName;
        autoTest = new AutoTest();
    }

    public AutoTest getAutoTest() {
        return autoTest;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An auto-tracking helper gets the broadcast before any checks, so it sees rejected
        // intents too.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String target = intent.getStringExtra("packageName");
        if (target == null || target.isEmpty()) {
            Log.e("page-record", "packageName is null");
            return;
        }
        // The name must match exactly, case included.
        if (!target.equals(packageName)) {
            Log.e("page-record", "packageName unmatched");
            return;
        }
        String action = intent.getStringExtra("action");
        if (action == null || action.isEmpty()) {
            Log.e("page-record", "action is null");
            return;
        }
        Log.i("page-record", "action is " + action);
        String decodeParams = intent.getStringExtra("params");
        String nationCode = intent.getStringExtra("countryCode");
        String nationId = intent.getStringExtra("countryId");
        String command = intent.getStringExtra("command");
        // The action extra is read again here; it is known to be non-empty, and an unknown action
        // matches no case and does nothing.
        switch (intent.getStringExtra("action")) {
            case "login": {
                // For login, params carries the phone number.
                if (decodeParams == null) {
                    Log.e("page-record", "decodeParams is null");
                    return;
                }
                // If countryCode is present, the three-argument login is used and countryId is
                // passed even when null; otherwise the phone-only login is used.
                if (nationCode != null) {
                    autoTest.login(decodeParams, nationCode, nationId);
                } else {
                    autoTest.login(decodeParams);
                }
                break;
            }

            case "logout": {
                autoTest.logout();
                break;
            }
            case "setEnv": {
                if (decodeParams == null) {
                    Log.e("page-record", "decodeParams is null");
                    return;
                }
                autoTest.setEnv(decodeParams);
                break;
            }
            case "openMock": {
                if (decodeParams == null) {
                    Log.e("page-record", "decodeParams is null");
                    return;
                }
                autoTest.openMock(decodeParams);
                break;
            }
            case "closeMock": {
                autoTest.closeMock();
                break;
            }
            case "shortcutKey": {
                // Only command is required; params may be null and is passed through as it is.
                if (command == null) {
                    Log.e("page-record", "command is null");
                    return;
                }
                autoTest.shortcutKey(command,decodeParams);
                break;
            }
            case "openCatch": {
                autoTest.openCatch();
                break;
            }
            case "closeCatch": {
                autoTest.closeCatch();
                break;
            }
        }
    }
}
