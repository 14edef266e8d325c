/*
 * Mutable holder of HTTP client settings as public fields; the defaults are ten-minute polling, a
 * ten-second tolerance window and a one-minute resolve threshold, while maxRequests and
 * coreNetPerCent start at zero.
 */
package com.sydavex.http.vo;

import java.util.Arrays;
import java.util.List;

public class HttpConfig {
    /**
     * 轮询周期，单位秒
     */
    public int pollingPeriodSec = 600;
    /**
     * 容差窗口(millisecond)
     */
    public long toleranceWinMillis = 10000;
    /**
     * 安全解析阈值(millisecond)
     */
    public int safetyResolveThresholdMillis = 60000;
    /**
     * 是否修复二进制文件错误
     */
    public boolean fixBinaryFileError = false;
    /**
     * 最大并发请求
     */
    public int maxRequests;
    /**
     * 核心网络百分比
     */
    public int coreNetPerCent;
    /**
     * 需要走HttpDns的域名
     */
    public List<String> httpDnsDomain = Arrays.asList("dic", "dcs", "dpc", "dloc3", "image", "dapi", "dfinance");
}
