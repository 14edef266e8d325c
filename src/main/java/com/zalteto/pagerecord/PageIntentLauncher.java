package com.zalteto.pagerecord;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URISyntaxException;

public final class PageIntentLauncher implements Runnable {

    private int pageId;
    private String intentData;
    private Context context;

    /**
     * 接收从服务端获取数据启动页面
     *
     * @param pageId 历史记录页面id
     */
    public PageIntentLauncher(Context context, int pageId){
        this.context = context;
        this.pageId = pageId;
    }

    public PageIntentLauncher(Context context, String intentData){
        this.context = context;
        this.intentData = intentData;
    }

    @Override
    public final void run() {
        JSONObject params = new JSONObject();
        params.put("id", pageId);
        String resp = ServerClient.getInstance().post4(SERVER_URL + "selectPageById", params);
        if (resp != null) {
            try {
                String intentData = JSONObject.parseObject(resp).getString("data");
                Intent intent = parseIntent(intentData);
                Log.i("page-record", "intentData: " + intent);
                if (intent != null) {
                    HookSuppress.skipNextActivity = true;
                    context.startActivity(intent);
                } else {
                    Log.e("page-record", "intentData is null");
                }
            } catch (Exception e1) {
                Log.e("page-record", "resp parse error:" + e1.getMessage());
            }
        }
    }

    public final void launch(){
        Intent intent = parseIntent(intentData);
        Log.i("page-record", "intentData: " + intent);
        if (intent != null) {
            HookSuppress.skipNextActivity = true;
            context.startActivity(intent);
        } else {
            Log.e("page-record", "intentData is null");
        }
    }

    private Intent parseIntent(String data) {
        if(data == null){
            return null;
        }
        Intent intent = null;
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String activityHookIntent = jsonObject.getString("intent");
            String serializableExtraArray = jsonObject.getString("serializableExtra");
            String phone = jsonObject.getString("phone");
            JSONArray array = new JSONArray();
            if (serializableExtraArray != null && !serializableExtraArray.isEmpty()) {
                try {
                    array = JSONArray.parseArray(serializableExtraArray);
                } catch (Exception e) {
                    Log.e("page-record", "parseArray error:" + e.getMessage());
                }
            }
            if (activityHookIntent != null && !activityHookIntent.isEmpty()) {
                if (activityHookIntent.contains("Intent")) {
                    Log.i("page-record", "activityHookIntent = " + activityHookIntent);
                    try {
                        intent = Intent.parseUri(activityHookIntent, 0);
                    } catch (URISyntaxException e) {
                        Log.e("page-record", "parseUri error:" + e.getMessage());
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.getExtras() != null) {
                        for (String key : intent.getExtras().keySet()) {
                            if (intent.getExtras().get(key) != null && intent.getExtras().get(key) instanceof String) {
                                intent.putExtra(key, new String(Base64.decode(String.valueOf(intent.getExtras().get(key)).getBytes(), Base64.DEFAULT)));
                            }
                        }
                    }
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getJSONObject(i).getString("type").equals("String []")) {
                            String str = array.getJSONObject(i).getString("value").replace("[", "").replace("]", "");
                            String[] strs = str.split(",");
                            for (int j = 0; j < strs.length; j++) {
                                strs[j] = strs[j].trim();
                            }
                            intent.putExtra(array.getJSONObject(i).getString("key"), strs);
                        }
                        if (array.getJSONObject(i).getString("type").equals("Serializable")) {
                            byte[] bytes = parseByteArray(array.getJSONObject(i).getString("value"));
                            Serializable s = (Serializable) deserialize(bytes);
                            intent.putExtra(array.getJSONObject(i).getString("key"), s);
                        }
                    }
                }
            }
        } catch (Exception e1) {
            Log.e("page-record","play error:" + e1.getMessage());
        }
        return intent;
    }

    private static final String SERVER_URL = "http://page-record.example/mtc/page/";

    public Object deserialize(byte[] bytes) {
        ByteArrayInputStream in = null;
        try {
            in = new ByteArrayInputStream(bytes);
            ObjectInputStream objIn = new ObjectInputStream(in);
            return objIn.readObject();
        } catch (IOException e) {
            Log.e("page-record", e.getMessage());
        } catch (ClassNotFoundException e) {
            Log.e("page-record", e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Log.e("page-record", e.getMessage());
            }
        }
        return null;
    }


    public byte[] parseByteArray(String array) {
        array = array.replace("[", "").replace("]", "");
        String[] strs = array.split(",");
        byte[] bb = new byte[strs.length];
        for (int i = 0; i < strs.length; i++) {
            bb[i] = (byte) Integer.valueOf(strs[i].trim()).intValue();
        }
        return bb;
    }
}
