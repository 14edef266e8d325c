/*
 * Adapts an AMapLocationClient to the IHllLocationClient interface, so callers can start, stop and
 * read locations through one common API. A single inner AMapLocationListener converts each SDK fix
 * to an HLLLocation through ConvertUtils, stamps it with the SDK version, logs it and passes it to
 * a copy-on-write list of registered listeners. That inner listener is attached to the SDK when
 * the first listener registers and detached when the last one leaves. The background-notification
 * and assistant-location settings are only applied by startLocation, so setLocationClientOption
 * should come first. destroy releases the SDK client and drops its references, after which the
 * guarded methods do nothing.
 */
package com.wellaria.zenverex.location.adapt;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHllLocationClient;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.location.utils.ConvertUtils;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationLogHelper;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class AmapLocationClientDelegate implements IHllLocationClient {
    /**
     * Tracks only the calls made here: it is true after startLocation and false after stopLocation
     * or destroy.
     */
    private boolean isStart;

    private static final String TAG = "AMapLocationClientDelegate";
    /**
     * Stays null if the constructor's SDK call throws; most public methods check it and return
     * early, so a failed construction turns them into no-ops.
     */
    private AMapLocationClient aMapLocationClient;
    private HllLocationClientOption clientOption;
    private LocationLogHelper mLocationLogHelper;
    /**
     * Copy-on-write, so the SDK callback can iterate while listeners are added or removed without
     * a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IHllLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Returns early when the fix is null or when CollectionUtil.isEmpty(listeners) is true.
            // The log text only mentions the null case.
            if (amapLocation == null || CollectionUtil.isEmpty(listeners)) {
                LogUtils.logInfo(TAG, "onLocationChanged location == null", true);
                return;
            }

            HLLLocation hllLocation = ConvertUtils.convertAmapLocation(amapLocation);
            hllLocation.setLocSourceVersion(getVersion());
            mLocationLogHelper.printLocationLog(hllLocation);

            for (IHllLocationListener listener : listeners) {
                if(listener!=null){
                    listener.onLocationChanged(hllLocation);
                }
            }
        }
    };

    public AmapLocationClientDelegate(Context context) {
        LogUtils.logInfo(TAG, "AMapLocationClientDelegate create " + this, true);
        try {
            // An exception here is only logged, and aMapLocationClient then remains null.
            aMapLocationClient = new AMapLocationClient(context);
            LogUtils.logInfo(TAG, "LocationID = " + AMapLocationClient.getDeviceId(context), true);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "AMapLocationClientDelegate create Exception = " + e.getMessage(), true);
        }
        // Created even when the SDK client failed, so it exists from construction until destroy.
        mLocationLogHelper = new LocationLogHelper();
    }

    @Override
    public void startLocation() {
        if (aMapLocationClient == null) {
            return;
        }
        LogUtils.logInfo(TAG, "startLocation " + this, true);

        isStart = true;

        // The option is pushed just before starting, so the notification and assistant settings
        // follow the latest stored clientOption; with no option stored this step does nothing.
        setClientOption();

        aMapLocationClient.startLocation();

        mLocationLogHelper.clear();
    }

    private void setClientOption() {
        if (clientOption != null) {
            //设置后台定位通知
            if (clientOption.getForegroundNotificationId() != 0 && clientOption.getForegroundNotification() != null) {
                LogUtils.logInfo(TAG, "startLocation  start ForegroundNotification", true);
                // Background location needs both a nonzero notification id and a non-null
                // notification; disableBackgroundLocation(false) is issued before enabling. For
                // example, id 0 with a notification set still takes the else branch.
                aMapLocationClient.disableBackgroundLocation(false);
                aMapLocationClient.enableBackgroundLocation(clientOption.getForegroundNotificationId(), clientOption.getForegroundNotification());
            } else {
                aMapLocationClient.disableBackgroundLocation(true);
            }

            //设置助理定位
            if (clientOption.getAssistantLocationWebView() != null) {
                // Assistant location runs only while the option carries a WebView; starting with
                // an option that has none stops any assistant location begun earlier.
                aMapLocationClient.startAssistantLocation(clientOption.getAssistantLocationWebView());
                LogUtils.logInfo(TAG, "startLocation  start AssistantLocationWebView", true);
            } else {
                aMapLocationClient.stopAssistantLocation();

            }
        }

    }

    @Override
    public void stopLocation() {
        if (aMapLocationClient == null) {
            return;
        }
        LogUtils.logInfo(TAG, "stopLocation " + this, true);
        isStart = false;

        aMapLocationClient.stopLocation();
    }

    @Override
    public boolean isStarted() {
        return isStart;
    }

    @Override
    public void registerLocationListener(IHllLocationListener listener) {
        if (aMapLocationClient == null) {
            return;
        }

        LogUtils.logInfo(TAG, "registerLocationListener " + listener, true);
        // Null and duplicate listeners are ignored, so each listener gets a given fix once.
        if (listener != null && !listeners.contains(listener)) {

            // needSet is true only on the empty-to-one transition, so setLocationListener is
            // called once per run of registrations rather than for each listener.
            boolean needSet = listeners.isEmpty();

            listeners.add(listener);

            if(needSet){
                aMapLocationClient.setLocationListener(locationListener);
            }
        }
    }

    @Override
    public void unRegisterLocationListener(IHllLocationListener listener) {
        if (aMapLocationClient == null) {
            return;
        }

        LogUtils.logInfo(TAG, "unRegisterLocationListener " + listener, true);
        if (listener != null) {
            listeners.remove(listener);

            // Once the list empties, the inner listener is detached and the SDK stops calling
            // back; a later registration re-attaches it through needSet.
            if (listeners.isEmpty()) {
                aMapLocationClient.unRegisterLocationListener(locationListener);
            }
        }
    }

    @Override
    public void setLocationClientOption(HllLocationClientOption option) {
        if (aMapLocationClient == null) {
            return;
        }

        // A null option is ignored and the previously stored option stays in effect.
        if (option == null) {
            LogUtils.logInfo(TAG, "setLocationClientOption = null", true);
            return;
        }
        LogUtils.logInfo(TAG, "setLocationClientOption " + option.toString(), true);
        clientOption = option;

        // The converted option reaches the SDK at once, while the notification and assistant
        // settings held in clientOption only take effect at the next startLocation.
        aMapLocationClient.setLocationOption(ConvertUtils.convertLocClientOption2Amap(option));
    }

    @Override
    public void destroy() {
        LogUtils.logInfo(TAG, "destroy " + this, true);
        if (aMapLocationClient == null) {
            return;
        }

        // The SDK is stopped, unhooked and destroyed before the references are dropped; nulling
        // aMapLocationClient last makes a second destroy return at the guard.
        if (isStart) {
            aMapLocationClient.stopLocation();
        }

        if (locationListener != null) {
            aMapLocationClient.unRegisterLocationListener(locationListener);
        }

        aMapLocationClient.onDestroy();

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        aMapLocationClient =null;
        clientOption = null;
        locationListener = null;
        mLocationLogHelper = null;
        isStart = false;
    }

    @Override
    public String getVersion() {
        return aMapLocationClient == null ? "" : aMapLocationClient.getVersion();
    }

    @Override
    public boolean isProviderEnabled(String gaode) {
        // Does not consult any real provider state: true only for the literal name "gaode", false
        // for any other string or null.
        return "gaode".equals(gaode);
    }

    @Override
    public HLLLocation getLastKnownLocation(String provider) {

        // The provider argument is not used; the SDK's own cached fix is read.
        AMapLocation amapLocation = aMapLocationClient != null ? aMapLocationClient.getLastKnownLocation() : null;
        if (amapLocation == null) {
            LogUtils.logInfo(TAG, "getLastKnownLocation system value  == null", true);
            return null;
        }

        HLLLocation hllLocation = ConvertUtils.convertAmapLocation(amapLocation);
        hllLocation.setLocSourceVersion(getVersion());

        // A fix rejected by LocUtils.checkLonLatInvalid becomes null for the caller instead of an
        // unusable position.
        if(LocUtils.checkLonLatInvalid(hllLocation)){
            return null;
        }

        LogUtils.logInfo(TAG, "getLastKnownLocation hllLocation = " + hllLocation.toString(), true);

        return hllLocation;
    }

    @Override
    public HllLocationClientOption getClientOption() {
        return clientOption;
    }
}
