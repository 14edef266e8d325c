// Stand-in for the Getui push SDK (com.igexin.sdk): keeps the device token and logger given; with no push server here no client id is ever assigned.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String deviceToken;
    private String clientId;
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (logger != null) {
            logger.log("initialize");
        }
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public boolean setDeviceToken(Context context, String token) {
        deviceToken = token;
        return token != null && !token.isEmpty();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /** Null until the push server has assigned an id. */
    public String getClientid(Context context) {
        return clientId;
    }

    public interface IUserLoggerInterface {
        void log(String message);
    }
}
