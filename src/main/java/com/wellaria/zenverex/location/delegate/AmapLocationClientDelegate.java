/*
 * Adapts the AMapLocationClient SDK to the LocationClient interface. Options are converted and
 * passed to the SDK client, and start and stop keep a running flag alongside the SDK calls. Each
 * fix the SDK reports is converted to HLLLocation, stamped with the SDK version, logged and handed
 * to every registered listener. The SDK listener stays attached only while at least one listener
 * is registered. If the SDK client cannot be created it stays null, and the methods that touch it
 * return early.
 */
package com.wellaria.zenverex.location.delegate;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.ConvertAmapUtils;
import com.wellaria.zenverex.location.utils.LocationLogHelper;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.util.CollectionUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class AmapLocationClientDelegate implements LocationClient {
    
    private AMapLocationClient amapClient;
    /**
     * Set by start and cleared by stop and destroy. isRunning reports this flag, not a query of
     * the SDK.
     */
    private boolean running;
    private HLLLocationClientOption clientOption;

    private CopyOnWriteArrayList<IHLLLocationListener> listeners = new CopyOnWriteArrayList<IHLLLocationListener>();
    private LocationLogHelper logHelper;

    /**
     * Runs for each SDK fix. A null fix or an empty listener list ends it before conversion, and
     * null entries are skipped.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null || CollectionUtil.isEmpty(listeners)) {
                LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "onLocationChanged location == null");
                return;
            }

            HLLLocation HLLLocation = ConvertAmapUtils.convertAmapLocation(location);
            HLLLocation.setLocSourceVersion(getSdkVersion() );
            logHelper.logLocation(HLLLocation);
            for (IHLLLocationListener listener : listeners) {
                if (listener != null) {
                    listener.onLocationChanged(HLLLocation);
                }
            }
        }
    };

    public AmapLocationClientDelegate(Context context) {
        LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "AMapLocationClientDelegate create " + this);
        // Both privacy calls are made before the client is constructed, each passing consent as
        // true.
        AMapLocationClient.updatePrivacyShow(context,true,true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            amapClient = new AMapLocationClient(context);
            LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "LocationID = "
                    + AMapLocationClient.getDeviceId(context));
        } catch (Exception e) {
            // On failure amapClient remains null. logHelper is still created below, so start and
            // the callback have an object to log with.
            e.printStackTrace();
            LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "AMapLocationClientDelegate create exception");
        }
        logHelper = new LocationLogHelper();
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public HLLLocationClientOption getOption() {
        return clientOption;
    }

    @Override
    public void destroy() {
        LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "destroy " + this);
        // After a failed construction this returns here, so listeners are not cleared and running
        // is not reset.
        if (amapClient == null) return;
        
        // The SDK is stopped before its listener is removed and onDestroy runs. Listeners are
        // cleared last, and running is reset even if it was already false.
        if (running) {
            amapClient.stopLocation();
        }

        if (locationListener != null) {
            amapClient.unRegisterLocationListener(locationListener);
        }

        amapClient.onDestroy();

        if (listeners != null) {
            listeners.clear();
        }
        this.running = false;
    }

    public String getSdkVersion() {
        if (this.amapClient == null) return "";
        return this.amapClient.getVersion();
    }

    @Override
    public void start() {
        if (amapClient == null) {
            LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "startLocation locationClient is null");
            return;
        }
        LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "startLocation " + this);
        // running becomes true before the options are applied and the SDK is started.
        running = true;
        if (clientOption != null) {
            // Background location is enabled only when the option has both a nonzero notification
            // id and a notification. For example, id 0 with a notification still disables it.
            if (clientOption.getForegroundNotificationId() == 0
                    || clientOption.getForegroundNotification() == null) {
                amapClient.disableBackgroundLocation(true);
            } else {
                amapClient.disableBackgroundLocation(false);
                amapClient.enableBackgroundLocation(
                        clientOption.getForegroundNotificationId(),
                        clientOption.getForegroundNotification());
            }
            // A WebView in the option starts assistant location. Without one,
            // stopAssistantLocation is called instead.
            if (clientOption.getAssistantLocationWebView() != null) {
                amapClient.startAssistantLocation(clientOption.getAssistantLocationWebView());
            } else {
                amapClient.stopAssistantLocation();
            }
        }
        amapClient.startLocation();
        logHelper.resetLogCount();
    }

    @Override
    public void stop() {
        if (amapClient == null) {
            LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "stopLocation locationClient is null");
            return;
        }
        LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "stopLocation " + this);
        running = false;
        amapClient.stopLocation();
    }

    @Override
    public void removeListener(IHLLLocationListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
        // When the last listener leaves, the SDK listener is unregistered. addListener registers
        // it again on the next add.
        if (listeners.isEmpty() && amapClient != null) {
            amapClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    public void addListener(IHLLLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            // The SDK registration happens only on the change from empty to non-empty. Null and
            // duplicate listeners are ignored.
            boolean isStopListen = listeners.isEmpty();
            listeners.add(listener);
            if (isStopListen && amapClient != null) {
                amapClient.setLocationListener(locationListener);
            }
        }
    }

    @Override
    public void setOption(HLLLocationClientOption clientOption) {
        // A null option is ignored and the previous one kept. The option is stored even when the
        // SDK client is null, so getOption still returns it.
        if (clientOption == null) {
            LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "setLocationClientOption = null");
            return;
        }
        LocationUtils.locationOfflineLog("AmapLocationClientDelegate", "setLocationClientOption " + clientOption.toString());
        this.clientOption = clientOption;
        AMapLocationClientOption amapClientOption = ConvertAmapUtils.convertLocClientOption2Amap(clientOption);
        if (amapClient != null) {
            amapClient.setLocationOption(amapClientOption);
        }
    }

    @Override
    public boolean isProviderAvailable(String provider) {
        // Only one provider name counts as available, compared case-sensitively.
        return "gaode".equals(provider);
    }
}
