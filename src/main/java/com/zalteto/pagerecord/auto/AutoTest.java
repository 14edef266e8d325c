/*
 * Forwards test commands to an AutoTestTool and keeps the logged-in phone and environment in a
 * PageParams. setTool must run before any other method, because it creates params and the single
 * callback passed to every login and logout. That callback logs each outcome, updates the phone,
 * and, except after a logout success, posts a small JSON event from a new thread.
 */
package com.zalteto.pagerecord.auto;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalteto.pagerecord.HttpPostTask;

public class AutoTest {
    private AutoTestTool tool;
    private AutoTestCallback callback;
    /**
     * Replaced with a new, empty PageParams on every setTool call.
     */
    PageParams params;

    public AutoTest() {
    }

    public void openMock(String decodeParams) {
        tool.openMock(decodeParams);
    }

    public void closeMock() {
        tool.closeMock();
    }

    public void setEnv(String env) {
        // Stores the value the tool returns, not the env string passed in.
        params.setEnv(tool.setEnv(env));
    }


    public PageParams getAccountInfo() {
        return params;
    }

    public void setTool(AutoTestTool autoTestTool) {
        tool = autoTestTool;
        params = new PageParams();
        // A single JSON object is shared by all four callbacks and cleared before each use, so
        // keys such as log from an earlier event aren't sent again.
        JSONObject json = new JSONObject();
        callback = new AutoTestCallback() {
            @Override
            public void onLogoutSuccess() {
                Log.i("page-record", "onLogoutSuccess");
                // After a logout the phone becomes an empty string, not null.
                params.setPhone("");
            }

            @Override
            public void onLoginSuccess(String phone) {

                Log.i("page-record", "onLoginSuccess is " + phone);
                params.setPhone(phone);
                json.clear();
                json.put("phone", phone);
                json.put("type", "onLoginSuccess");
                // The post runs on its own new thread, so the callback returns without waiting for
                // it.
                new Thread(new HttpPostTask("http://log-server.example/mtc/page/" + "printLog", json)).start();
            }

            @Override
            public void onLoginError(String phone, String errorMsg) {
                Log.i("page-record", "onLoginError is " + errorMsg);
                json.clear();
                json.put("phone", phone);
                json.put("type", "onLoginError");
                json.put("log", errorMsg);
                new Thread(new HttpPostTask("http://log-server.example/mtc/page/" + "printLog", json)).start();
            }

            @Override
            public void onLogoutError(String errorMsg) {
                Log.i("page-record", "onLogoutError is " + errorMsg);
                json.clear();
                json.put("type", "onLogoutError");
                json.put("log", errorMsg);
                new Thread(new HttpPostTask("http://log-server.example/mtc/page/" + "printLog", json)).start();
            }
        };

    }

    public void shortcutKey(String command,String decodeParams) {
        tool.shortcutKey(command,decodeParams);
    }

    public void logout() {
        tool.logout(callback);
    }

    public void login(String phone, String countryCode, String countryId) {
        tool.login(phone, countryCode, countryId, callback);
    }

    public void openCatch() {
        tool.openCatch();
    }

    public void closeCatch() {
        tool.closeCatch();
    }

    /**
     * This login overload takes no country values.
     */
    public void login(String phone) {
        tool.login(phone, callback);
    }
}
