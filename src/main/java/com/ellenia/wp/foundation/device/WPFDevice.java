/*
 * Collects device, system and network facts for the app through a single instance reached with
 * getInstance. Getters that use system services take the application context from Foundation and
 * often check a runtime permission first. They obtain the service lazily, keep it in a field, and
 * usually fall back to an empty string, 0 or null when the context is missing, the permission is
 * refused or the call throws. getDeviceInfo gathers several of these results into one map. The
 * persistent device id comes from DeviceIdUtil and is cached in mDeviceId.
 */
package com.ellenia.wp.foundation.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.innerlog.InnerLogger;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WPFDevice {

    /**
     * Returned by getPlatform; getDeviceInfo writes the same literal under "platform".
     */
    private final String PLATFORM = "Android";

    private WindowManager wm;
    /**
     * Cached width-x-height string; it stays empty until getResolution first succeeds and is never
     * recomputed after that.
     */
    private String resolution = "";
    /**
     * The system services below are fetched on first use by whichever getter needs them and reused
     * afterwards; tm is shared by all the telephony getters.
     */
    private TelephonyManager tm;
    private WifiManager wifiMng;
    private LocationManager locationManager;
    /**
     * Location permissions that getLastLocation checks; the array is filled in on its first call.
     */
    private String[] permissions;

    /**
     * Persistent device id, loaded once from DeviceIdUtil or replaced by updateFoundationDeviceId.
     */
    private String mDeviceId;

    public static WPFDevice getInstance() {
        return WPFDeviceHolder.wpfDevice;
    }

    private WPFDevice() {
    }

    /**
     * Holder idiom: the instance is built when the JVM first initializes this nested class, which
     * happens on the first getInstance call, and class initialization runs only once.
     */
    private static final class WPFDeviceHolder {
        static final WPFDevice wpfDevice = new WPFDevice();
    }

    /**
     * 获取 OS 版本
     *
     * @return OS 版本
     */

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取 OS Rom 版本
     *
     * @return OS 版本
     */
    public String getOSRomVersion(){
        // Unlike the telephony getters, this has no try/catch, so any exception from RomUtil
        // reaches the caller.
        return RomUtil.INSTANCE.getRomInfo().getVersion();

    }

    /**
     * 获取设备型号
     * <p>
     * eg：XiaoMi 6
     *
     * @return 设备型号
     */

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取 ro.product.brand 属性中可读的值
     *
     * @return 商标
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取 ro.product.name 属性中可读的值
     *
     * @return 产品名称
     */
    public String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * 在驱动板或芯片上标识不同的构建版本 ro.build.display.id 属性中可读的值
     *
     * @return 构建版本标识
     */
    public String getDisplay() {
        return Build.DISPLAY;
    }

    public String getNetworkOperator() {
        // Needs no permission check. It returns the operator code from TelephonyManager, or ""
        // when the context is null or the call throws.
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return "";
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            return tm.getNetworkOperator();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getNetworkOperator has exception":e.getMessage());
        }
        return "";
    }

    /**
     * Returns 0, which equals TelephonyManager.PHONE_TYPE_NONE, when the context is missing,
     * READ_PHONE_STATE is not granted or the call throws. Callers therefore cannot tell those
     * cases from a device without a radio.
     */
    @SuppressLint("MissingPermission")
    public int getPhoneType() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return 0;
            if (!Foundation.getWPFPermission().checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                return 0;
            }
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            return tm.getPhoneType();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getPhoneType has exception":e.getMessage());
        }
        return 0;
    }

    /**
     * resolution
     *
     * @return 设备分辨率
     */
    public String getResolution() {
        // Computed once from the default display's metrics: for example, 1080 by 2340 pixels gives
        // "1080x2340". If the computation fails, the field stays empty and the next call tries
        // again.
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            // Without a context, whatever has been cached so far is returned, possibly empty.
            if (context == null) return resolution;
            if (wm == null) {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }

            if (Foundation.isEmpty(resolution)) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                resolution = dm.widthPixels + "x" + dm.heightPixels;
            }
        } catch (Throwable e) {
            // Throwable is caught here, so errors as well as exceptions are logged and the cached
            // value is still returned.
            InnerLogger.e(e.getMessage()==null?"invoke getResolution has exception":e.getMessage());
        }
        return resolution;
    }

    /**
     * density
     *
     * @return 设备density
     */
    public String getDensity() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return "";
            int density = context.getResources().getDisplayMetrics().densityDpi;
            String densityStr = "";
            // Known densityDpi buckets map to names: for example, 480 gives "XXHDPI". Any other
            // value, such as 420, falls to the default and is returned as the number "420".
            switch (density) {
                case 120:
                    densityStr = "LDPI";
                    break;
                case 160:
                    densityStr = "MDPI";
                    break;
                case 213:
                    densityStr = "TVDPI";
                    break;
                case 240:
                    densityStr = "HDPI";
                    break;
                case 320:
                    densityStr = "XHDPI";
                    break;
                case 400:
                    densityStr = "XMHDPI";
                    break;
                case 480:
                    densityStr = "XXHDPI";
                    break;
                case 640:
                    densityStr = "XXXHDPI";
                    break;
                default:
                    densityStr = density + "";
                    break;
            }
            return densityStr;
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getDensity has exception":e.getMessage());
        }
        return "";
    }

    /**
     * 系统当前使用的Locale对象
     *
     * @return language_country  => en_US zh_CN
     */
    public String getLocale() {
        try {
            Locale locale = Locale.getDefault();
            // Joins language and country with an underscore: en and US give "en_US", and a locale
            // with no country gives "en_".
            String localeStr = locale.getLanguage() + "_" + locale.getCountry();
            return localeStr;
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getLocale has exception":e.getMessage());
        }
        return "";
    }

    /**
     * Gated on READ_PHONE_STATE like the other SIM getters; returns "" when the permission is not
     * granted, the context is missing or any exception occurs.
     */
    @SuppressLint("MissingPermission")
    public String getSIMSerialNumber() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return "";
            if (!Foundation.getWPFPermission().checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }

            return tm.getSimSerialNumber();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getSIMSerialNumber has exception":e.getMessage());
        }
        return "";
    }

    /**
     * Returns 0 in the same failure cases as getPhoneType; 0 equals
     * TelephonyManager.SIM_STATE_UNKNOWN.
     */
    @SuppressLint("MissingPermission")
    public int getSIMState() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return 0;
            if (!Foundation.getWPFPermission().checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                return 0;
            }
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }

            return tm.getSimState();
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getSIMState has exception":e.getMessage());
        }
        return 0;
    }

    @SuppressLint("MissingPermission")
    public String getIMSI() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return "";
            if (!Foundation.getWPFPermission().checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }
            if (tm == null) {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }

            // The subscriber id is read through PrivacyInterfaceReplacerHookSeed, passing the
            // cached TelephonyManager.
            return PrivacyInterfaceReplacerHookSeed.getSubscriberId(tm);
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getIMSI has exception":e.getMessage());
        }
        return "";
    }

    /**
     * deviceId#serial#androidId，取不到的部分为 "null"
     *
     * @return unreliable device id
     */
    public String getUnreliableDeviceId() {
        // Builds deviceId#serial#androidId and writes "null" for any empty part. For example,
        // without READ_PHONE_STATE and with an empty serial, the result starts "null#null#".
        // Unlike the SIM getters, a missing permission only blanks the first part instead of
        // ending the call.
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return "";
            String deviceId = null;
            if (Foundation.getWPFPermission().checkPermission(Manifest.permission.READ_PHONE_STATE)) {
                if (tm == null) {
                    tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
                deviceId = PrivacyInterfaceReplacerHookSeed.getDeviceId(tm);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "null";
            }
            String serial = Build.SERIAL;
            if (TextUtils.isEmpty(serial)) {
                serial = "null";
            }

            // The Android ID is read with no permission check, through
            // PrivacyInterfaceReplacerHookSeed on the context's content resolver.
            String androidId = PrivacyInterfaceReplacerHookSeed.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (TextUtils.isEmpty(androidId)) {
                androidId = "null";
            }

            return deviceId + "#" + serial + "#" + androidId;
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getUnreliableDeviceId has exception":e.getMessage());
        }
        return "";
    }

    /**
     * 获取设备的 MAC 地址
     *
     * @return mac_address
     */
    public String getMacAddress() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return "";
            // The MAC address is gated on ACCESS_FINE_LOCATION; without that permission, "" is
            // returned before WifiManager is touched.
            if (!Foundation.getWPFPermission().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return "";
            }
            if (wifiMng == null) {
                wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            }

            WifiInfo wifiInfo = wifiMng.getConnectionInfo();

            return PrivacyInterfaceReplacerHookSeed.getMacAddress(wifiInfo);
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getMacAddress has exception":e.getMessage());
        }
        return "";
    }


    public String getInternalIpAddress() {
        try {
            // Walks the interfaces and their addresses in enumeration order and returns the first
            // IPv4 address that is not loopback. IPv6 addresses are skipped, and "" is returned
            // when none qualifies or the enumeration throws.
            Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (interfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressesEnumeration = networkInterface.getInetAddresses();
                while (inetAddressesEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressesEnumeration.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return PrivacyInterfaceReplacerHookSeed.getHostAddress(inetAddress);
                    }
                }

            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getInternalIpAddress has exception":e.getMessage());
        }
        return "";

    }


    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (context == null) return null;
            // The permission array is built once and kept in the field for later calls.
            if (Foundation.getWPFEmpty().isEmpty(permissions)) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            }
            if (Foundation.getWPFPermission().checkPermission(permissions)) {
                if (locationManager == null) {
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                }
                // Providers are tried in the order getAllProviders returns them, and the first
                // non-null last-known fix wins. Null means no provider had a fix or the permission
                // check failed.
                List<String> providers = locationManager.getAllProviders();
                for (String provider :
                        providers) {
                    Location loc = locationManager.getLastKnownLocation(provider);
                    if (loc != null) {
                        return loc;
                    }

                }
            }
        } catch (Exception e) {
            InnerLogger.e(e.getMessage()==null?"invoke getInternalIpAddress has exception":e.getMessage());
        }
        return null;
    }


    /**
     * 获取foundation应用uuid
     * @return foundation应用uuid
     */
    public String getAppUUID() {
        return getFoundationDeviceId();
    }

    public String getFoundationDeviceId() {
        try {
            // The id is loaded only while mDeviceId is empty, so storage is not read again after
            // the first success or after updateFoundationDeviceId. On an exception, the stack
            // trace is printed and "" is returned.
            if (Foundation.isEmpty(mDeviceId)) {
                mDeviceId = DeviceIdUtil.getDeviceUUID("com.ellenia.wp.foundation.device_id", "foundation.device_id");
            }

            return mDeviceId;

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 更新deviceId
     * @param deviceId device id
     */
    public void updateFoundationDeviceId(String deviceId) {
        // Empty ids are ignored. The new id only replaces the in-memory field; the value
        // DeviceIdUtil keeps in its map and in storage is left as it was.
        if (Foundation.isEmpty(deviceId)) {
            return;
        }
        mDeviceId = deviceId;
    }


    public Map<String, Object> getDeviceInfo() {
        // Each call builds a new map from the getters above, so permission-gated entries such as
        // mac_address or hardware_id can be empty strings. device_id comes from getAppUUID.
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", getAppUUID());
        params.put("network_type", Foundation.getWPFNetWork().getNetType());
        params.put("network_operator", getNetworkOperator());
        params.put("platform", "Android");
        params.put("os_version", getOSVersion());
        params.put("brand", getBrand());
        params.put("model", getModel());
        params.put("resolution", getResolution());
        params.put("hardware_id", getUnreliableDeviceId());
        params.put("mac_address", getMacAddress());
        return params;
    }

    public String getKernelVersion() {
        // Reads the JVM os.version property, falling back to "Unknown" when it is not set.
        return System.getProperty("os.version", "Unknown");
    }

    public boolean isRoot() {
        // This class keeps no copy of the result; each call asks RootUtil again.
        return RootUtil.isRoot();
    }


    /**
     * 获取内部存储可用大小
     *
     * @return byte
     */
    public long getAvailableInternalStorageSize() {
        return StorageUtil.getAvailableInternalStorageSize();
    }


    /**
     * 获取外部存储卡可用大小
     *
     * @return byte
     */
    public long getAvailableExternalStorageSize() {

        // Returns -1 when external storage is not mounted, as StorageUtil does.
        return StorageUtil.getAvailableExternalStorageSize();
    }

    /**
     * SDCard是否可用
     *
     * @return true 可用
     */
    public boolean isSDCardEnable() {

        return StorageUtil.isSDCardEnable();
    }

    public String getPlatform() {
        return PLATFORM;
    }


    /**
     * Lets a caller supply a device id; this class only stores the callback and hands it back.
     */
    public interface HdidCallBack {
        String getDeviceId();
    }

    /**
     * Null until setHdidCallBack is called; each later call replaces the earlier callback, and
     * null is accepted.
     */
    private HdidCallBack mHdidCallBack;

    public void setHdidCallBack(HdidCallBack hdidCallBack) {
        mHdidCallBack = hdidCallBack;
    }

    public HdidCallBack getHdidCallback() {
        return mHdidCallBack;
    }

}
