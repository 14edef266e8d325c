package com.bellarix.llandroidutilcode.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.net.NetworkInterface;
import java.util.Collections;

/** Facts about the device. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = PrivacyInterfaceReplacerHookSeed.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return "9774d56d682e549c".equals(id) || id == null ? "" : id;
    }

    /** The hardware address of wlan0 (or the first interface having one), skipping the given ones. */
    public static String getMacAddress(String... excepts) {
        try {
            String found = "";
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) sb.append(String.format("%02x:", b));
                String text = sb.substring(0, sb.length() - 1);
                boolean skip = false;
                for (String e : excepts) if (text.equalsIgnoreCase(e)) skip = true;
                if (skip) continue;
                if ("wlan0".equals(ni.getName())) return text;
                if (found.isEmpty()) found = text;
            }
            return found;
        } catch (Exception e) {
            return "";
        }
    }
}
