package com.zalteto.pagerecord;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalteto.pagerecord.auto.AutoTestBroadcast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class Page {

    private String autoTestAction = "com.zenverex.pagerecord.autotest";
    private String playAction = "com.zenverex.pagerecord.play";
    private String orderFormCacheKey = "ORDERFORM_CACHE_3";
    private Application application;
    private Context context;

    public AutoTestBroadcast autoTestBroadcast;
    public PageCommandReceiver playReceiver;
    public Page(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        Log.i("page-record", this.application.getPackageName()+" init...");
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(autoTestAction);
        autoTestBroadcast = new AutoTestBroadcast(this.application.getPackageName());
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(playAction);
        playReceiver = new PageCommandReceiver(this.application.getPackageName(),autoTestBroadcast);
        int sdk = Build.VERSION.SDK_INT;
        Log.i("page-record", "API "+sdk);
        if(sdk >= Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(autoTestBroadcast,  filter1,2);
            context.registerReceiver(playReceiver,  filter2,2);
        }else{
            context.registerReceiver(autoTestBroadcast,  filter1);
            context.registerReceiver(playReceiver,  filter2);
        }

    }

    private String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            return versionName;
        } catch (Exception e) {
            Log.e("page-record","Cannot find package and its version info.");
        }
        return null;
    }

    private void registerLifecycleCallbacks(Application application,String versionName) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker(this,versionName));
    }

    final void recordPage(Intent intent, String pageData, String versionName, String fromPageData) {
        JSONObject params = new JSONObject();

        try {
            String packageName = "";
            if (!pageData.isEmpty()) {
                params.put("activityName", pageData);
            }
            if (pageData.contains("/")){
                packageName = pageData.split("/")[0];
                params.put("packageName",packageName);
            }
            Log.d("page-record",autoTestBroadcast.getAutoTest().getAccountInfo().toString()!= null ? autoTestBroadcast.getAutoTest().getAccountInfo().toString(): "");
            params.put("phone", (autoTestBroadcast.getAutoTest().getAccountInfo() != null && autoTestBroadcast.getAutoTest().getAccountInfo().getPhone() != null ) ? autoTestBroadcast.getAutoTest().getAccountInfo().getPhone() : "");
            params.put("env", (autoTestBroadcast.getAutoTest().getAccountInfo() != null && autoTestBroadcast.getAutoTest().getAccountInfo().getEnv() != null) ? autoTestBroadcast.getAutoTest().getAccountInfo().getEnv() : "");
            params.put("countryCode", (autoTestBroadcast.getAutoTest().getAccountInfo() != null && autoTestBroadcast.getAutoTest().getAccountInfo().getCountryCode() != null) ? autoTestBroadcast.getAutoTest().getAccountInfo().getCountryCode() : "");
            params.put("countryId", (autoTestBroadcast.getAutoTest().getAccountInfo() != null && autoTestBroadcast.getAutoTest().getAccountInfo().getCountryId() != null) ? autoTestBroadcast.getAutoTest().getAccountInfo().getCountryId() : "");
            JSONArray keyArray = new JSONArray();
            JSONArray serializableArray = new JSONArray();


            if (!String.valueOf(intent.toUri(0)).isEmpty()) {
                Intent cloneIntent = (Intent)intent.clone();
                //遍历intent提取参数
                if (cloneIntent != null && cloneIntent.getExtras() != null) {
                    for (String key : cloneIntent.getExtras().keySet()) {
                        if (cloneIntent.getExtras().get(key) != null) {
                            keyArray.add(key);
                        }
                        if (cloneIntent.getExtras().get(key) != null && cloneIntent.getExtras().get(key) instanceof String) {
                            String base64 = Base64.encodeToString(String.valueOf(cloneIntent.getExtras().get(key)).getBytes(), Base64.DEFAULT);
                            cloneIntent.putExtra(key, base64.trim());
                        }
                        if (intent.getExtras().get(key) != null && intent.getExtras().get(key) instanceof String[]) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "String []");
                            jsonObject.put("key", key);
                            jsonObject.put("value", Arrays.toString((String[]) intent.getExtras().get(key)).trim());
                            serializableArray.add(jsonObject);
                        }
                        if (intent.getExtras().get(key) != null && intent.getExtras().get(key) instanceof Serializable) {//如果需要序列化
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "Serializable");
                            jsonObject.put("class", intent.getExtras().get(key).getClass().getName());
                            jsonObject.put("key", key);
                            Object object = intent.getExtras().get(key);
                            jsonObject.put("value", Arrays.toString(serialize(object)));
                            serializableArray.add(jsonObject);
                        }
                    }
                }

                params.put("serializableExtra", serializableArray.toJSONString());
                params.put("intent", String.valueOf(cloneIntent.toUri(0)));
            }
            Log.d("page-record", "keyArray->" + keyArray);
            if (versionName != null && !versionName.isEmpty()) {
                params.put("packageVersion", versionName);
            }
            params.put("platform", "Android");
            params.put("fromPage",fromPageData);
            new Thread(new HttpPostTask(SERVER_URL + "addPage",params)).start();
            Log.d("page-record", params.toJSONString());
        } catch (Exception e) {
            Log.d("page-record", "hook error:" + e.getMessage());
        }
    }
    private static final String SERVER_URL = "http://page-record.example/mtc/page/";

    /**
     * 将obj对象转为实现序列化的字节数组
     */
    private byte[] serialize(Object obj) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(buf);
            oos.writeObject(obj);
            return buf.toByteArray();
        } catch (IOException e) {
            System.out.println(e.getMessage());
            return null;
        } finally {
            try {
                oos.close();
                buf.close();
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }
    }
    public AutoTestBroadcast startRecord(){
        registerLifecycleCallbacks(application,getVersionName(context));
        Log.i("page-record","record...");
        return autoTestBroadcast;
    }


}
