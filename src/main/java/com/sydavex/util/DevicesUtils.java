/*
 * Gathers device identifiers: a device id, the Android ID, an IMEI-like value, the MAC address and
 * the CPU ABI. Each identifier is looked up first in a static field, then in environment key-value
 * storage, and only then computed, and a computed value is written back to storage. Later calls
 * therefore return the stored value even after the underlying source changes. The CPU ABI is read
 * asynchronously and stored only in common storage.
 */
package com.sydavex.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.wellaria.zenverex.sharesdk.utils.AppUtils;
import com.bellarix.llandroidutilcode.util.DeviceUtils;
import com.bellarix.llandroidutilcode.util.ThreadUtils;
import com.bellarix.llandroidutilcode.util.Utils;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DevicesUtils {

    /**
     * Each of these caches holds an empty string until it is resolved. An empty or null value
     * makes the next call fall through to storage again.
     */
    private static String androidId = "";

    private static String deviceId = "";

    private static String macAddress = "";

    private static String imei = "";

    private DevicesUtils() {
    }

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = XlNewKv.INSTANCE.getStringEnv("xl.devices_id", "");
        // A stored id ending in an all-zero low half is discarded and regenerated. generateUuid
        // produces that form when the serial's hash is 0.
        if (deviceId != null && deviceId.endsWith("-0000-000000000000")) {
            deviceId = "";
        }
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // Both the app's target SDK and the device's SDK must be 29 or higher to use the locally
        // built UUID. Otherwise AppUtils supplies the id using XLUtils' context, not the context
        // argument.
        if (context.getApplicationInfo().targetSdkVersion >= 29 && Build.VERSION.SDK_INT >= 29) {
            deviceId = generateUuid(context);
        } else {
            deviceId = AppUtils.getDeviceId(XLUtils.getContext());
        }
        XlNewKv.INSTANCE.putEnv("xl.devices_id", deviceId);
        return deviceId;
    }

    public static String generateUuid(Context context) {
        // Builds "35" followed by 13 digits, each being a build field's length mod 10. For
        // example, a BRAND of "google" contributes 6.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        String serial;
        try {
            // On Q and later, the Android ID is the seed. On O through P, the hardware serial is
            // used when READ_PHONE_STATE is granted, falling back to the Android ID if it is
            // empty. Older versions and any exception also use the Android ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                serial = getAndroidId();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serial = PrivacyInterfaceReplacerHookSeed.getSerial();
                if(TextUtils.isEmpty(serial)){
                    serial = getAndroidId();
                }
            } else {
                serial = getAndroidId();
            }
        } catch (Exception exception) {
            serial = getAndroidId();
        }
        // Guards against a null seed so that hashCode cannot throw.
        if (serial == null) {
            serial = "";
        }
        // Each int hash is sign-extended to a long. For example, a positive prefix hash of
        // 0x1234ABCD gives a UUID starting "00000000-1234-abcd".
        return new UUID((long) m_szDevIDShort.hashCode(), (long) serial.hashCode()).toString();
    }

    public static String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        androidId = XlNewKv.INSTANCE.getStringEnv("xl.android_id", "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Whatever this returns is persisted, even an empty value, so an empty result is looked up
        // again on the next call.
        androidId = DeviceUtils.getAndroidID();
        XlNewKv.INSTANCE.putEnv("xl.android_id", androidId);
        return androidId;
    }

    public static String getImei() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = XlNewKv.INSTANCE.getStringEnv("xl.imei", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = readImei();
        XlNewKv.INSTANCE.putEnv("xl.imei", imei);
        // Maps a null reading to an empty string for the caller. The field itself stays null, so
        // the next call reads storage again.
        return imei == null ? "" : imei;
    }

    @SuppressLint("MissingPermission")
    private static String readImei() {
        String mImeiKey = "";
        try {
            // On API 29 and later this reads the Android ID setting instead of a telephony id.
            if (Build.VERSION.SDK_INT >= 29) {
                mImeiKey = PrivacyInterfaceReplacerHookSeed.getString(Utils.getApp().getApplicationContext().getContentResolver(), Settings.System.ANDROID_ID);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Below API 23 no runtime check is needed. Otherwise, without READ_PHONE_STATE the
                // result stays an empty string.
                if (Build.VERSION.SDK_INT < 23 || Utils.getApp().getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    assert telephonyManager != null;
                    // If the telephony device id is non-null, API 26 and later use getImei and
                    // older versions use that device id. If it is null, the Android ID setting is
                    // used instead.
                    if (PrivacyInterfaceReplacerHookSeed.getDeviceId(telephonyManager) != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            mImeiKey = PrivacyInterfaceReplacerHookSeed.getImei(telephonyManager);
                        } else {
                            mImeiKey = PrivacyInterfaceReplacerHookSeed.getDeviceId(telephonyManager);
                        }
                    } else {
                        mImeiKey = PrivacyInterfaceReplacerHookSeed.getString(Utils.getApp().getApplicationContext().getContentResolver(), Settings.System.ANDROID_ID);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and whatever value had been set so far is returned.
            e.printStackTrace();
        }
        return mImeiKey;
    }


    public static String getMacAddress() {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        macAddress = XlNewKv.INSTANCE.getStringEnv("xl.mac_address", "");
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        macAddress = DeviceUtils.getMacAddress("");
        XlNewKv.INSTANCE.putEnv("xl.mac_address", macAddress);
        return macAddress;
    }


    public static void loadCpuAbi() {
        // Any non-empty stored value skips the probe, so the ABI is read at most once per install
        // unless storage is cleared.
        String mCpuAbi = XlNewKv.INSTANCE.getCommon("cpuAbi", "");
        if (!TextUtils.isEmpty(mCpuAbi)) {
            return;
        }
        // Runs on an IO thread, so the value is not yet stored when this method returns.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Process ifc = null;
                try {
                    ifc = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                    InputStream error = ifc.getErrorStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(error);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    InputStream stdot = ifc.getInputStream();
                    InputStreamReader inputStreamReader1 = new InputStreamReader(stdot);
                    BufferedReader bufferedReader1 = new BufferedReader(inputStreamReader1);
                    String str = "";
                    String line1 = "";
                    // Drains stderr first and logs it, then reads stdout.
                    while ((str = bufferedReader.readLine()) != null) {
                        line1 += str + "\n";
                    }
                    if (line1 != "") {
                        DevLog.INSTANCE.log("Cpu", " the str error message " + line1);
                    }
                    // 标准输出的最后一行即为 cpu abi
                    String lastLine = " ";
                    while ((str = bufferedReader1.readLine()) != null) {
                        line1 += str + "\n";
                        lastLine = str;
                    }
                    if (line1 != "") {
                        DevLog.INSTANCE.log("Cpu", " the standard output message " + lastLine);
                    }
                    // Stored even when stderr had content, as long as no exception was thrown.
                    XlNewKv.INSTANCE.putCommon("cpuAbi", lastLine);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the process is destroyed on both success and failure.
                    if (ifc != null) {
                        // destroy() also closes the process's input, output and error streams.
                        ifc.destroy();
                    }
                }
                return null;
            }

            // Nothing is done with the result; doInBackground returns null.
            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    // The names some callers use for generateUuid and getImei.
    public static String getUUID(Context context) {
        return generateUuid(context);
    }

    public static String getIMEI() {
        return getImei();
    }
}
