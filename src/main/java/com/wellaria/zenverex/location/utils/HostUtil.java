/*
 * Builds the full endpoint URL for a location upload type. The host is chosen from the environment
 * reported by DelegateContext, and a fixed path is then appended per type. Three of the types
 * share the upload host, and PREPARE uses the rule host.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.xldriver.XLDriverLocationUploader;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;

public class HostUtil {

    //上传地址用域名
    private static final String UPLOAD_HOST_PRD = "https://upload.example";
    private static final String UPLOAD_HOST_PRE = "https://upload-pre.example";
    private static final String UPLOAD_HOST_STG = "https://upload-stg.example";

    //预上传地址用域名
    private static final String PRE_UPLOAD_HOST_PRD = "https://upload-rule.example";
    private static final String PRE_UPLOAD_HOST_PRE = "https://upload-rule-pre.example";
    private static final String PRE_UPLOAD_HOST_STG = "https://upload-rule-stg.example";

    //系统定位的定位来源
    public static final String LOC_TYPE_SYS_NET_LOCATION = "SYS1";//基站
    public static final String LOC_TYPE_SYS_GPS_LOCATION = "SYS2";//GPS


    /**
     * 获取接口地址，包含多环境
     *
     * @param uploadType 接口类型
     * @return 接口地址
     */
    public static String getWebApiName(XLDriverLocationUploader.UploadType uploadType) {
        // Stays empty for an uploadType outside the four handled, null included, so the method
        // then returns "".
        String host = "";
        // "stg" and "pre" select fixed hosts. Any other channel, null included, uses the
        // configured base from getMarsConfig().
        String channelCode = DelegateContext.getEnvironment();
        // SINGLE, CONTINUOUS and BATCH share one host and differ only in the _m query value
        // appended below.
        if (uploadType == XLDriverLocationUploader.UploadType.SINGLE
                || uploadType == XLDriverLocationUploader.UploadType.CONTINUOUS
                || uploadType == XLDriverLocationUploader.UploadType.BATCH) {
            if ("stg".equals(channelCode)) {
                host = UPLOAD_HOST_STG;
            } else if ("pre".equals(channelCode)) {
                host = UPLOAD_HOST_PRE;
            } else {
                // Any environment other than stg or pre needs getMarsConfig() to be available,
                // because its upload base is read here.
                host = DelegateContext.getMarsConfig().getMapUploadBase();
            }

            // Example: in stg, BATCH yields UPLOAD_HOST_STG + "/report_all?_m=batch_report_loc&",
            // while SINGLE yields the same host with _m=report_loc&; both end with "&".
            if (uploadType == XLDriverLocationUploader.UploadType.BATCH) {
                host += "/" + "report_all?_m=batch_report_loc&";
            } else {
                host += "/" + "report_all?_m=report_loc&";
            }

        } else if (uploadType == XLDriverLocationUploader.UploadType.PREPARE) {
            if ("stg".equals(channelCode)) {
                host = PRE_UPLOAD_HOST_STG;
            } else if ("pre".equals(channelCode)) {
                host = PRE_UPLOAD_HOST_PRE;
            } else {
                // Outside stg and pre, the PREPARE host comes from the configured
                // getMapUploadPre() value rather than a constant.
                host = DelegateContext.getMarsConfig().getMapUploadPre();
            }

            // PREPARE has no query string; the path is appended directly to the chosen host.
            host += "/sdk/report/ask";
        }
        return host;
    }
}
