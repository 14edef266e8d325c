package com.zalteto.pagerecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zalteto.pagerecord.auto.AutoTestBroadcast;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.UnsupportedEncodingException;

public final class PageCommandReceiver extends BroadcastReceiver {
    private String packageName;

    private AutoTestBroadcast autoTestBroadcast;

    public PageCommandReceiver(String packageName,AutoTestBroadcast autoTestBroadcast){
        this.packageName = packageName;
        this.autoTestBroadcast = autoTestBroadcast;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        String pkgNameFromIntent = intent.getStringExtra("packageName");
        if (pkgNameFromIntent != null && !"".equals(pkgNameFromIntent)) {
            if (!pkgNameFromIntent.equals(packageName)) {
                Log.e("page-record", "packageName not match");
            } else {
                String params = intent.getStringExtra("intent");
                String phone = intent.getStringExtra("phone");
                String countryCode = intent.getStringExtra("countryCode");
                String countryId = intent.getStringExtra("countryId");
                int intentId = intent.getIntExtra("intentId", 0);
                boolean isSameAccount = true;
                if (params != null && !"".equals(params)) {
                    String charset = "UTF-8";
                    TextUtils.isEmpty(charset);
                    byte[] result = Base64.decode(params, 0);

                    String udi = null;

                    try {
                        udi = new String(result, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Log.i("page-record", "decodeParams is " + udi);
                    PageIntentLauncher pageIntentLauncher = new PageIntentLauncher(context,udi);
                    pageIntentLauncher.launch();
                } else {
                    if (intentId > 0 ) {
                    Log.i("page-record","intentId is "+ intentId);
                    if (phone != null && !"".equals(phone)) {
                        if (autoTestBroadcast.getAutoTest().getAccountInfo().getPhone() == null || "".equals(autoTestBroadcast.getAutoTest().getAccountInfo().getPhone())) {
                            Log.w("page-record", "account logout... need retry login");
                            intent = buildLoginIntent(pkgNameFromIntent, phone, countryCode, countryId);
                            context.sendBroadcast(intent);
                        } else if (!phone.equals(autoTestBroadcast.getAutoTest().getAccountInfo().getPhone())) {
                            Log.w("page-record", "account unmatched... need retry login");
                            intent = new Intent("com.zenverex.pagerecord.autotest");
                            intent.putExtra("packageName", pkgNameFromIntent);
                            intent.putExtra("action", "logout");
                            context.sendBroadcast(intent);
                            context.sendBroadcast(buildLoginIntent(pkgNameFromIntent, phone, countryCode, countryId));
                        } else if (countryCode != null && !countryCode.equals(autoTestBroadcast.getAutoTest().getAccountInfo().getCountryCode())) {
                            Log.w("page-record", "countryCode unmatched... need retry login");
                            intent = new Intent("com.zenverex.pagerecord.autotest");
                            intent.putExtra("packageName", pkgNameFromIntent);
                            intent.putExtra("action", "logout");
                            context.sendBroadcast(intent);
                            context.sendBroadcast(buildLoginIntent(pkgNameFromIntent, phone, countryCode, countryId));

                        }
                        isSameAccount = phone.equals(autoTestBroadcast.getAutoTest().getAccountInfo().getPhone());
                    }

                    if (isSameAccount) {
                        Thread thread = new Thread((Runnable)(new PageIntentLauncher(context, intentId)));
                        thread.start();
                    }

                } }
            }
        } else {
            Log.e("page-record", "packageName is null");
        }
    }

    private Intent buildLoginIntent(String pkgNameFromIntent, String phone, String countryCode, String countryId) {
        Intent loginIntent = new Intent("com.zenverex.pagerecord.autotest");
        loginIntent.putExtra("packageName", pkgNameFromIntent);
        loginIntent.putExtra("action", "login");
        loginIntent.putExtra("params", phone);
        if (countryCode != null) {
            loginIntent.putExtra("countryCode", countryCode);
        }
        if (countryId != null) {
            loginIntent.putExtra("countryId", countryId);
        }
        return loginIntent;
    }
}
