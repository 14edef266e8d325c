/*
 * Forwards app, sensor, location, HTTP, UI and tracking events into a native library, dropping
 * events until native setup has reported success. init starts a background thread that runs native
 * setup under initLock, stores the result in status, sets initialized and wakes any waiters, then
 * asks the shared message queue to start location updates three seconds later. Most event methods
 * gate on awaitReady, which may block the caller for up to one second while setup runs and then
 * compares status with readyStatus. setAppId, setUserAccount and setUserData only require the
 * library to have loaded, not setup to have finished.
 */
package oblavex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

/**
 * Static entry point to the "oblavex" native library. Events reach native code only after
 * nativeInit has returned readyStatus.
 */
public class SecurityLib {
    public static int failedStatus = 99;
    /**
     * Not assigned in this class, so it starts at the int default of zero; awaitReady compares
     * status against it.
     */
    public static int readyStatus;
    public static int pendingStatus = 98;
    /**
     * Volatile so event threads can read it without taking initLock; it is written only inside
     * initLock.
     */
    private static volatile boolean initialized = false;
    private static String TAG = "SecurityLib";
    private static final Object initLock =  new Object();
    /**
     * Starts at the pending code, becomes the failed code if the library load throws, and
     * otherwise takes whatever nativeInit returns.
     */
    private static volatile int status = pendingStatus;
    private static boolean nativeLoaded = true;
    /**
     * Kept in a static field so the delayed location task can reach it after init has returned.
     */
    private static Context appContext;

    static {
        // Throwable is caught because a failed library load raises an Error rather than an
        // Exception; afterwards nativeLoaded is false and status can never equal readyStatus, so
        // no native method is reached.
        try {
            System.loadLibrary("oblavex");
        } catch (Throwable e) {
            nativeLoaded = false;
            status = failedStatus;
        }
    }

    /**
     * Goes straight to native code and does not wait for init.
     */
    public static void setAppId(int appid) {
        if (!nativeLoaded) return;
        nativeSetAppId(appid);
    }

    private static native void nativeSetAppId(int appid);
    private static native int nativeInit(int appid, Context appContext, SensorEventListener sensorListener, LocationListener locationListener);
    private static native void nativeOnHttpEvent(String url, HashMap headers, HashMap params, HashMap body);
    private static native void nativeOnActivityEvent(String action, String target, String label, String value, int timeInterval);
    private static native void nativeOnUIEvent(int eventType, String viewClassName, String viewId, String viewInstanceHash, String viewContentDesc, int viewWidth, int viewHeight, int viewDepth, int timeInterval);
    private static native void nativeOnPushEvent(String json);
    private static native void nativeOnSensorChanged(int type, float[] values, int accuracy, long timestamp);
    private static native void nativeOnAccuracyChanged(int type, int accuracy);
    private static native void nativeOnTrackEvent(String eventType, JSONObject props);
    private static native void nativeSetUserAccount(String userId, String userName, String phoneNum);
    private static native void nativeSetUserData(String userId, String value);
    private static native void nativeOnLocationUpdate(String type, long systemTime, double[] values, HashMap hashMap);
    private static native void nativeOnLocationUpdate2(Location location);
    private static native void nativeOnLocationStatusChanged(String type, int state, HashMap hashMap);
    private static native void nativeOnProviderEnabled(String type, boolean isEnabled);
    private static native void nativeSetEnvironment(String env);

    /**
     * The sensor listener forwards only events whose event and sensor are non-null, passing the
     * sensor type, value array, accuracy and timestamp. No location listener is handed over;
     * location reaches native code through SecurityLocation instead.
     */
    private static void initNative(int appid, Context appContext){
        status  = nativeInit(appid, appContext, new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if ( event!=null && event.sensor !=null)
                    nativeOnSensorChanged(event.sensor.getType(), event.values, event.accuracy, event.timestamp);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                if ( sensor!=null)
                    nativeOnAccuracyChanged(sensor.getType(), accuracy);
            }
        }, null);

    }
    /**
     * Runs on the message queue's looper thread after 3000 ms. SecurityLocation registers
     * listeners only if it has been enabled and a location permission is granted.
     */
    private static void scheduleLocation(Context context){
        SecurityMessageQueue.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                SecurityLocation.startLocationUpdates(appContext);
            }
        }, 3000);
    }
    /**
     * The unsynchronized check can let several calls each start a thread, and each call overwrites
     * appContext. The check repeated under initLock lets only the first thread run native setup;
     * later threads return before scheduling location, so location is scheduled once per
     * successful setup.
     */
    public static void init(final int appid, final Context context) {
        if (!nativeLoaded) return;
        if (!initialized) {
            appContext = context;
            new Thread() {
                @Override
                public void run() {
                    synchronized (initLock) {
                        if (initialized) {
                            return;
                        }
                        // status is written before initialized is set and notifyAll is called, so
                        // a waiter that wakes always sees the final setup result.
                        initNative(appid, appContext);
                        initialized = true;
                        initLock.notifyAll();
                    }
                    scheduleLocation(appContext);
                }
            }.start();
        }

    }

    /**
     * Unlike the other event forwarders, this one does not catch exceptions thrown by the native
     * call.
     */
    public static void onHttpEvent(String url, HashMap headers, HashMap params, HashMap body) {
        if (isReady()) {
            nativeOnHttpEvent(url, headers, params, body);
        }
    }

    /**
     * Exceptions from the native call are swallowed, so a failed event never reaches the caller.
     */
    public static void onActivityEvent(String action, String target, String label, String value, int timeInterval) {
        if (isReady()) {
            try {
                nativeOnActivityEvent(action, target, label, value, timeInterval);
            } catch (Exception e) {
            }
        }
    }

    public static void onUIEvent(int eventType, String className, String resourceName, String instanceHash, String desc, int width, int height, int depth, int timeInterval) {
        if (isReady()) {
            try {
                nativeOnUIEvent(eventType, className, resourceName, instanceHash, desc, width, height, depth, timeInterval);
            } catch (Exception e) {
            }
        }
    }

    public static void onPushEvent(String json) {
        if (isReady()) {
            try {
                nativeOnPushEvent(json);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passing false means this never waits for init: while setup is still running, status holds
     * the pending code and the event is dropped at once.
     */
    public static void onTrackEvent(String trackName, JSONObject props) {
        if (awaitReady(false)) {
            try {
                nativeOnTrackEvent(trackName, props);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Flattens a Bundle into a map of String values using toString. Null entries are skipped, and
     * a nested Bundle is converted recursively and stored as that map's string form, e.g. {sat=5,
     * inner={x=1}} becomes sat="5" and inner="{x=1}". A null Bundle gives an empty map; if
     * iteration throws, the entries added so far are returned.
     */
    private static HashMap bundleToMap(Bundle extras) {
        HashMap extraMap = new HashMap();
        if (extras != null) {
            try {
                Set<String> ks = extras.keySet();
                if (ks != null && ks.size() > 0) {
                    for (String key : ks) {
                        Object v = extras.get(key);
                        if (v == null) {
                            continue;
                        }
                        if (v instanceof Bundle) {
                            extraMap.put(key, bundleToMap((Bundle) v).toString());
                        } else {
                            extraMap.put(key, v.toString());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return extraMap;
    }

    /**
     * A null location is dropped and never reaches native code.
     */
    public static void onLocationUpdate(Location location){
        if (isReady()) {
            if (location != null)
                nativeOnLocationUpdate2(location);
        }
    }

    public static void onLocationStatusChanged(String provider, int status, Bundle extras){
        if (isReady()) {
            nativeOnLocationStatusChanged(provider, status, bundleToMap(extras));
        }
    }

    public static void onProviderEnabled(String provider, boolean status){
        if (isReady()) {
            nativeOnProviderEnabled(provider, status);
        }
    }

    public static void setUserAccount(String userId, String userName, String phoneNum) {
        if (!nativeLoaded) return;
        nativeSetUserAccount(userId, userName, phoneNum);
    }

    public static void setUserData(String key, String value) {
        if (!nativeLoaded) return;
        nativeSetUserData(key, value);
    }

    private static boolean isReady() {
        return awaitReady(true);
    }

    /**
     * With required true and init not finished, the caller waits at most 1000 ms once. A timeout,
     * spurious wakeup or interrupt all fall through to the status check. Catching
     * InterruptedException clears the thread's interrupt flag.
     */
    private static boolean awaitReady(boolean required) {
        if (!initialized && required) {
            synchronized (initLock) {
                if (!initialized) {
                    try {
                        initLock.wait(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return status == readyStatus;
    }

}
