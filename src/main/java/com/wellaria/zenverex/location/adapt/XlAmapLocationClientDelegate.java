/*
 * Adapts an AMapLocationClient to the IHllLocationClient interface, converting SDK fixes and
 * options with XlConvertAmapUtils. A single inner AMapLocationListener turns each SDK fix into an
 * HLLLocation, stamps the SDK version, logs it and passes it to a copy-on-write listener list.
 * That inner listener is hooked to the SDK when the first listener registers and unhooked when the
 * list empties. setLocationClientOption stores the option and applies the converted form at once,
 * while startLocation applies the background-notification and assistant-location settings. destroy
 * stops and destroys the SDK client and drops the references, leaving the guarded methods inert.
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
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationLogHelper;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class XlAmapLocationClientDelegate implements IHllLocationClient {
    private static final String TAG = "XlAMapLocationClientDelegate";
    /**
     * Reflects only this object's own start and stop calls, not what the SDK is doing.
     */
    private boolean isStart;
    /**
     * Remains null when the constructor's SDK call throws; the methods that check it then return
     * early, so the delegate does nothing.
     */
    private AMapLocationClient aMapLocationClient;
    private HllLocationClientOption clientOption;
    private LocationLogHelper mLocationLogHelper;
    /**
     * Copy-on-write lets the callback iterate safely from the SDK while registrations change the
     * list.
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

            HLLLocation hllLocation = com.wellaria.zenverex.location.adapt.XlConvertAmapUtils.convertAmapLocation(amapLocation);
            hllLocation.setLocSourceVersion(getVersion());
            mLocationLogHelper.printLocationLog(hllLocation);

            for (IHllLocationListener listener : listeners) {
                if(listener!=null){
                    listener.onLocationChanged(hllLocation);
                }
            }
        }
    };

    public XlAmapLocationClientDelegate(Context context) {
        LogUtils.logInfo(TAG, "XlAMapLocationClientDelegate create " + this, true);
        try {
            // A failure here is only logged, leaving aMapLocationClient null.
            aMapLocationClient = new AMapLocationClient(context);
            LogUtils.logInfo(TAG, "LocationID = " + AMapLocationClient.getDeviceId(context), true);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "XlAMapLocationClientDelegate create Exception = " + e.getMessage(), true);
        }
        // Created regardless of the SDK outcome, so it is present from construction until destroy.
        mLocationLogHelper = new LocationLogHelper();
    }

    @Override
    public void startLocation() {
        if (aMapLocationClient == null) {
            return;
        }
        LogUtils.logInfo(TAG, "startLocation " + this, true);

        isStart = true;

        // Settings are applied right before each start, so they track the most recent option; when
        // no option is stored the step is skipped.
        setClientOption();

        aMapLocationClient.startLocation();

        mLocationLogHelper.clear();
    }

    private void setClientOption() {
        if (clientOption != null) {
            //设置后台定位通知
            if (clientOption.getForegroundNotificationId() != 0 && clientOption.getForegroundNotification() != null) {
                LogUtils.logInfo(TAG, "startLocation  start ForegroundNotification", true);
                // Requires a nonzero notification id and a non-null notification; otherwise
                // background location is disabled with true. For example, id 0 with a notification
                // set goes to the else branch.
                aMapLocationClient.disableBackgroundLocation(false);
                aMapLocationClient.enableBackgroundLocation(clientOption.getForegroundNotificationId(), clientOption.getForegroundNotification());
            } else {
                aMapLocationClient.disableBackgroundLocation(true);
            }

            //设置助理定位
            if (clientOption.getAssistantLocationWebView() != null) {
                // Assistant location follows the option's WebView: present starts it, absent stops
                // any earlier one.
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
        // Null and already-registered listeners are skipped, so no listener is notified twice for
        // one fix.
        if (listener != null && !listeners.contains(listener)) {

            // True only when the list was empty, so the SDK listener is set on the first
            // registration and not again for later ones.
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

            // An empty list detaches the inner listener so the SDK stops delivering; the next
            // registration sets it again.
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

        // Passing null leaves the current option untouched.
        if (option == null) {
            LogUtils.logInfo(TAG, "setLocationClientOption = null", true);
            return;
        }
        LogUtils.logInfo(TAG, "setLocationClientOption " + option.toString(), true);
        clientOption = option;

        // The converted option is applied to the SDK now; the notification and assistant parts
        // stored in clientOption wait for the next startLocation.
        aMapLocationClient.setLocationOption(com.wellaria.zenverex.location.adapt.XlConvertAmapUtils.convertLocClientOption2Amap(option));
    }

    @Override
    public void destroy() {
        LogUtils.logInfo(TAG, "destroy " + this, true);
        if (aMapLocationClient == null) {
            return;
        }

        // Stop, unregister and onDestroy run while the client is still referenced; nulling it
        // afterwards makes repeated destroy calls exit at the guard.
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
        aMapLocationClient = null;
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
        // Independent of actual provider state: true only when the argument equals "gaode".
        return "gaode".equals(gaode);
    }

    @Override
    public HLLLocation getLastKnownLocation(String provider) {

        // The provider argument plays no part; the SDK's cached fix is used.
        AMapLocation amapLocation = aMapLocationClient != null ? aMapLocationClient.getLastKnownLocation() : null;
        if (amapLocation == null) {
            LogUtils.logInfo(TAG, "getLastKnownLocation system value  == null", true);
            return null;
        }

        HLLLocation hllLocation = com.wellaria.zenverex.location.adapt.XlConvertAmapUtils.convertAmapLocation(amapLocation);
        hllLocation.setLocSourceVersion(getVersion());

        // Fixes with coordinates rejected by LocUtils.checkLonLatInvalid are returned as null.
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
