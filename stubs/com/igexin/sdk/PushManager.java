// Stand-in for the Getui push SDK (com.igexin.sdk): keeps the device token and logger given; on initialising it registers the app
// (a client id derived from the device and the package) and hands the id to the app's GTIntentService from the manifest.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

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
        register(this.context);
    }

    /** Registration: the client id is the same for the same device and app; the app hears it once registered. */
    private void register(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) device = Build.FINGERPRINT;
        final String id = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            clientId = id;
            GTIntentService service = intentService(context);
            if (service != null) service.onReceiveClientId(context, id);
        });
    }

    /** The app's GTIntentService, as its manifest declares it. */
    private static GTIntentService intentService(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services == null) return null;
            for (ServiceInfo info : services) {
                Class<?> type = Class.forName(info.name);
                if (!GTIntentService.class.isAssignableFrom(type)) continue;
                GTIntentService service = (GTIntentService) type.getDeclaredConstructor().newInstance();
                Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(service, context);
                return service;
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            if (INSTANCE.logger != null) INSTANCE.logger.log("no intent service: " + e);
        }
        return null;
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

    /** Null until the app has been registered. */
    public String getClientid(Context context) {
        return clientId;
    }

    public interface IUserLoggerInterface {
        void log(String message);
    }
}
