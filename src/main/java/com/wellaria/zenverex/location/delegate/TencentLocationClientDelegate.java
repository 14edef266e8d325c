/*
 * Wraps the Tencent location SDK behind the LocationClient interface. The constructor configures
 * the TencentLocationManager and starts a background HandlerThread. setOption must supply an
 * option before start can build a TencentLocationRequest and register tencentListener on that
 * thread's looper. Each SDK fix is posted to the main thread, converted to an HLLLocation, stamped
 * with the SDK version and passed to the registered listeners; handleErrorCode may then stop and
 * restart updates. stop removes the listener and disables foreground location, and destroy also
 * quits the thread and drops all listeners.
 */
package com.wellaria.zenverex.location.delegate;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.backup.LocFunctionAdapter;
import com.wellaria.zenverex.location.backup.TencentLocationHelper;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationLogHelper;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.TencentLocationConverter;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.common.util.StringUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.concurrent.CopyOnWriteArrayList;

public class TencentLocationClientDelegate  implements LocationClient {
    private Context context;
    /**
     * Copy-on-write list, so handleTencentLocation loops over a snapshot and a listener added or
     * removed during a callback does not disturb that loop.
     */
    private CopyOnWriteArrayList<IHLLLocationListener> listeners = new CopyOnWriteArrayList<>();
    private HLLLocationClientOption clientOption;
    private TencentLocationManager locationManager;
    /**
     * Set true by start once an option exists, even when the SDK returns a nonzero result, and
     * cleared by stop and destroy.
     */
    private boolean locating;
    private LocationLogHelper locationRecorder;
    private HandlerThread handlerThread;

    /**
     * Static, so the first non-empty SDK version read by any instance is reused by all instances.
     */
    private static String cachedVersion;
    /**
     * Shared main-thread handler; fixes are posted through it, so conversion, listener callbacks
     * and the 404 restart run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Epoch milliseconds of the last fake-source log; starting at 0 lets the first qualifying fix
     * log at once.
     */
    private long lastFakeWarnTime = 0;
    /**
     * Run length of consecutive 404 fixes, changed only by handleErrorCode.
     */
    private int errorCode404Count = 0;


    public TencentLocationClientDelegate(final Context context) {
        this.context = context;
        // Privacy consent is set before the manager instance is obtained below.
        TencentLocationManager.setUserAgreePrivacy(true);

        // Helper settings are applied before the manager is configured, with the extra key taken
        // from config or a fixed fallback.
        TencentLocationHelper.setExtraKey(resolveBeiDouKey());
        TencentLocationHelper.setAllowGpsOfBeiDouOnly();
        TencentLocationHelper.setAccLimitOfBeiDou();
        TencentLocationHelper.setDebuggable();

        locationManager = TencentLocationManager.getInstance(context);
        locationManager.setCoordinateType(1);
        // System cache use follows the precise-location config, and mock enablement follows the
        // helper's isFeatureDisabled result.
        locationManager.setSystemCacheEnable(LocMdapAdapterUtils.getLocPreciseConfig().isSystemNlpEnable());
        locationManager.setMockEnable(TencentLocationHelper.isFeatureDisabled());
        String locationID = LocationUtils.getLocationId();
        locationManager.setDeviceID(context, locationID);
        locationRecorder = new LocationLogHelper();

        LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "LocationID = " + locationID + ",this="+ this);

        // Its looper is passed to every request in start(), so SDK callbacks are delivered off the
        // main thread.
        handlerThread = new HandlerThread("TxHandlerThread");
        handlerThread.start();
    }

    /**
     * Returns the configured BeiDou key, or the fixed literal when that key is null or empty.
     */
    private static String resolveBeiDouKey() {
        String beiDouKey = LocMdapAdapterUtils.getLocPreciseConfig().getBeiDouKey();
        return StringUtil.isEmpty((CharSequence) beiDouKey) ? "YOUR_BEIDOU_KEY" : beiDouKey;
    }

    /**
     * The SDK is asked only while no non-empty version is cached; an empty answer is not kept, so
     * the next call asks again, and a null manager yields an empty string.
     */
    public String getSdkVersion() {
        if (!StringUtil.isEmpty((CharSequence) cachedVersion)) {
            return cachedVersion;
        }
        if (locationManager != null) {
            cachedVersion = locationManager.getVersion();
            return cachedVersion;
        }
        return "";
    }

    @Override
    public boolean isProviderAvailable(String provider) {
        // Exact, case-sensitive match, so null or "Tencent" gives false.
        return "tencent".equals(provider);
    }

    @Override
    public boolean isRunning() {
        return locating;
    }

    /**
     * Removes the SDK listener, clears the locating flag and turns foreground location off.
     */
    @Override
    public void stop() {
        LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "stopLocation " + this);
        locating = false;
        // Called whether or not start registered anything; destroy and handleErrorCode both rely
        // on stop for teardown.
        locationManager.removeUpdates(tencentListener);
        locationManager.disableForegroundLocation(true);
    }

    @Override
    public HLLLocationClientOption getOption() {
        return clientOption;
    }



    /**
     * One listener instance is kept so removeUpdates removes exactly the object that start
     * registered.
     */
    private TencentLocationListener tencentListener = new TencentLocationListener() {
        private void handleTencentLocation(TencentLocation tencentLocation, int error,
                                           String reason) {
            TencentLocationClientDelegate.this.handleTencentLocation(tencentLocation, error, reason);
        }

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            // SDK callbacks arrive on handlerThread's looper; posting moves the fix to the main
            // thread, where lastFakeWarnTime and errorCode404Count are updated.
            mainHandler.post(() -> handleTencentLocation(tencentLocation, error, reason));
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            // Logged only when the config flag is on and the status name is "beidou" or
            // "measurement".
            if (LocMdapAdapterUtils.getLocPreciseConfig().isTencentBeidouStatusLogPrint() && ("beidou".equals(name) || "measurement".equals(name))) {
                LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "onStatusUpdate name = " + name + " ,status = " + status + " ,desc = " + desc);
            }
        }
    };

    @Override
    public void destroy() {
        LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "destroy "+this);
        if(locationManager == null){
            return;
        }
        if(locating){
            stop();
        }
        // When locating was true, stop has already removed tencentListener; this call also covers
        // the case where locating was false.
        if(tencentListener != null){
            locationManager.removeUpdates(tencentListener);
        }
        // start takes its looper from this thread, and nothing recreates the thread, so start
        // belongs before destroy.
        handlerThread.quit();
        if(listeners != null){
            listeners.clear();
        }
        locating = false;
    }


    private void handleTencentLocation(TencentLocation tencentLocation, int error, String reason) {
        // With no listeners, the fix is dropped before conversion, so it is neither recorded nor
        // counted by handleErrorCode.
        if (tencentLocation == null || CollectionUtil.isEmpty(listeners)) {
            LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "onLocationChanged location == null");
            return;
        }
        long now = System.currentTimeMillis();
        // Fake-source fixes are logged at most once per 60 000 ms when the anti-cheat control is
        // hit: a log at time t suppresses one at t + 30 s and allows one at t + 61 s. The fix is
        // still delivered.
        if (now - lastFakeWarnTime >= 60 * 1000 &&
                "fake".equals(tencentLocation.getSourceProvider()) && LocMdapAdapterUtils.hitTxAntiCheatPositioningControl()) {
            LocationUtils.locationOfflineLog("TencentLocationClientDelegate",
                    "Anti-Cheating Location Information : tencentLocation.getFakeReason() = " + tencentLocation.getFakeReason() + " ," +
                            "tencentLocation.getFakeProbability() = " + tencentLocation.getFakeProbability());
            lastFakeWarnTime = now;
        }

        // The SDK error code and reason are carried into the HLLLocation, which handleErrorCode
        // reads afterwards.
        HLLLocation location = TencentLocationConverter.convertTencentLocation(tencentLocation, error, reason);
        location.setLocSourceVersion(getSdkVersion());
        locationRecorder.logLocation(location);

        for (IHLLLocationListener listener : listeners) {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
        // Runs after all listeners, so they receive even the tenth 404 fix before any restart.
        handleErrorCode(location);
    }

    @Override
    public void removeListener(IHLLLocationListener listener) {
        listeners.remove(listener);
    }

    private void handleErrorCode(HLLLocation location) {
        // With the restart config off, the counter is left as it is.
        if(LocMdapAdapterUtils.getLocPreciseConfig().isExceptionRestart()) {
            if (location.getErrorCode() == 404) {
                errorCode404Count++;
                // Core logging is switched on at every 404, not only at the threshold.
                LocFunctionAdapter.setTencentCoreLog(true);
                // On the 10th consecutive 404 the counter resets and updates are removed, then
                // requested again.
                if (errorCode404Count >= 10) {
                    LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "errorCode404Count = " + errorCode404Count);
                    LocMonitorReport.onLocationContinueError(3);
                    errorCode404Count = 0;
                    stop();
                    // start rebuilds the request from the current clientOption, so an option set
                    // since the last start takes effect here.
                    start();
                }
            } else {
                // Any non-404 code ends the run: nine 404 fixes followed by one with code 0 leave
                // the count at 0 with no restart.
                errorCode404Count = 0;
            }
        }
    }


    @Override
    public void start() {
        // Builds a request from clientOption and registers for updates. Without an option it
        // returns and nothing is requested.
        LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "startLocation "+this);
        if (clientOption==null) {
            return;
        }
        // Set before the request is made, and not cleared if the SDK returns a nonzero result.
        locating = true;
        int txLocMode;
        // DEVICE_SENSORS maps to 12, BATTERY_SAVING to 11, and every other mode to 10 for
        // setLocMode.
        switch (clientOption.getLocationMode()) {
            case DEVICE_SENSORS:
                txLocMode = 12;
                break;
            case BATTERY_SAVING:
                txLocMode = 11;
                break;
            default:
                txLocMode = 10;
                break;
        }

        // Request level is 3 when the option needs an address and 0 otherwise; GPS is allowed,
        // indoor mode is off, and cache use follows the fallback-last-success config.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(clientOption.isNeedAddress()? 3 : 0)
                .setAllowGPS(true)
                .setIndoorLocationMode(false)
                .setLocMode(txLocMode)
                .setInterval(clientOption.getTimeInterval())
                .setAllowCache(LocMdapAdapterUtils.hitFallbackLastSuccessLocation());

        TencentLocationHelper.setAntiMockEnabled(request);
        TencentLocationHelper.applyFirstTimeout(request);
        TencentLocationHelper.setGnssSourceType(request, clientOption.getGnssSource());

        // Both switches are read on each start, so a config change applies at the next start or
        // restart.
        if (LocMdapAdapterUtils.getLocNewSwitch().isNoWifiFreqLimit()) {
            request.getExtras().putBoolean("no_wifi_freq_limit", true);
            LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "isNoWifiFreqLimit = true");
        }
        if (LocMdapAdapterUtils.getLocNewSwitch().isOptSysRequestInterval()) {
            TencentLocationHelper.updateCallbackInterval(locationManager, clientOption);
            LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "isOptSysRequestInterval = true");
        }

        //toggle background status locating
        if (clientOption.getForegroundNotificationId() != 0 && clientOption.getForegroundNotification() != null) {
            LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "startLocation start ForegroundNotification");
            // Foreground location needs both a nonzero id and a non-null notification; it is
            // disabled with false before being enabled, and disabled with true otherwise.
            locationManager.disableForegroundLocation(false);
            locationManager.enableForegroundLocation(clientOption.getForegroundNotificationId(),clientOption.getForegroundNotification());
        } else {
            locationManager.disableForegroundLocation(true);
        }

        int result;
        Looper looper = handlerThread.getLooper();
        // A once-location option makes one fresh request; otherwise updates repeat at the option's
        // time interval.
        if(clientOption.isOnceLocation()){
            result = locationManager.requestSingleFreshLocation(request, tencentListener,looper);
        }else{
            result = locationManager.requestLocationUpdates(request, tencentListener, looper);
        }

        // A nonzero result is reported by its absolute value, so -3 becomes tx_loc_start_error_3.
        if(result != 0){
            LocMonitorReport.onSysLocationStart("tx_loc_start_error_"+Math.abs(result));
        }

        LocationUtils.locationOfflineLog("TencentLocationClientDelegate", "startLocation result = " + result  + ",option="+clientOption + ",this="+ this);

    }

    @Override
    public void addListener(IHLLLocationListener listener) {
        // Null, or a listener already present by equals, is ignored, so each listener gets each
        // fix once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setOption(HLLLocationClientOption option) {
        // A null option keeps the previous one; a new option reaches the SDK only at the next
        // start, because a running request is not rebuilt here.
        if(option == null){
            LocationUtils.locationOfflineLog("TencentLocationClientDelegate",
                    "setLocationClientOption = null");
            return;
        }
        this.clientOption = option;
    }
}
