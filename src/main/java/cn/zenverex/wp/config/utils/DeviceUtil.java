/*
 * Reads OS version and brand from the Foundation device component.
 */
package cn.zenverex.wp.config.utils;

import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;

public class DeviceUtil {

    /**
     * 获取OS版本号
     */
    public static String getOSVersion() {
        return Foundation.getWPFDevice().getOSVersion();
    }


    public static String getDeviceBrand() {
        String brand = Foundation.getWPFDevice().getBrand();
        // A null or empty brand becomes "", and other brands are lowercased to match the
        // lowercased condition text in GreyConditionUtil's brand check.
        if (TextUtils.isEmpty(brand)) {
            return "";
        }
        return brand.toLowerCase();
    }
}
