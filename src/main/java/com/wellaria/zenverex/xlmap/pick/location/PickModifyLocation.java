/*
 * Wraps a location client for the order address-edit screen and forwards every callback unchanged
 * to the caller's listener. It saves and reports nothing, and it asks for updates on a fixed
 * one-second interval. The client is created only with fine-location permission, and startLocation
 * and onResume retry setup until that succeeds.
 */
package com.wellaria.zenverex.xlmap.pick.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.map.common.util.Utils;

public class PickModifyLocation {
    private HLLLocationClient locationClient;
    private IHLLLocationListener originLocationListener;

    /**
     * Pass-through listener; a null caller listener makes both callbacks do nothing.
     */
    private IHLLLocationListener pickLocationListener = new IHLLLocationListener() {
        @Override
        public void onLocationChanged(HLLLocation hllLocation) {
            if (originLocationListener != null) {
                originLocationListener.onLocationChanged(hllLocation);
            }
        }

        @Override
        public void onProviderStatusChange(String s, int i, Bundle bundle) {
            if (originLocationListener != null) {
                originLocationListener.onProviderStatusChange(s, i, bundle);
            }
        }
    };

    public PickModifyLocation(IHLLLocationListener pickLocationListener) {
        this.originLocationListener = pickLocationListener;
        initLocationClient();
    }

    private void initLocationClient() {
        // Without permission, locationClient stays null and isValid returns false until a later
        // retry.
        if (ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient = new HLLLocationClient(Utils.getApplication(), 0);
        HLLLocationClientOption option = new HLLLocationClientOption();
        option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
        option.setNeedAddress(true);
        // Fixed 1000 ms interval, unlike the configurable interval on the home screen.
        option.setTimeInterval(1000);
        option.setForegroundNotificationId(0);
        option.setLocScene("order_modify_address");
        // Registering and configuring do not start updates; startLocation does.
        locationClient.registerLocationListener(pickLocationListener);
        locationClient.setLocationClientOption(option);
    }

    public boolean isValid() {
        return locationClient != null;
    }

    /**
     * Stops updates before unregistering the listener and releasing the client.
     */
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(pickLocationListener);
            locationClient.destroy();
        }
    }

    public void onResume() {
        if (locationClient == null) {
            initLocationClient();
        }
        startLocation();
    }

    /**
     * Does nothing while permission is still missing.
     */
    public void startLocation() {
        if (locationClient == null) {
            initLocationClient();
        }
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
