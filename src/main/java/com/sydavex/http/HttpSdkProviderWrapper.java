package com.sydavex.http;

/**
 * Reads the app's IHttpProvider under the names the HTTP layer uses.
 */
public class HttpSdkProviderWrapper {
    private static final long DEFAULT_TIMEOUT_SECONDS = 30L;

    private final IHttpProvider provider;

    public HttpSdkProviderWrapper(IHttpProvider provider) {
        this.provider = provider;
    }

    public String getPhone() {
        return provider.userPhone();
    }

    public String getToken() {
        return provider.userToken();
    }

    public String getOs() {
        return provider.osName();
    }

    public int getCityId() {
        Integer id = provider.selectedCityId();
        return id == null ? 0 : id;
    }

    public int getLocationCityId() {
        return provider.locatedCityIdOrZero();
    }

    // 下单城市取当前选择的城市
    public int getOrderCityId() {
        return getCityId();
    }

    public boolean isThreadPoolEnabled() {
        return provider.isOkhttpExecutorOn();
    }

    public long getTimeoutSeconds() {
        return DEFAULT_TIMEOUT_SECONDS;
    }

    public long getTimeOffset() {
        return provider.timeOffset();
    }

    /**
     * True when the app consumed the error, so the caller shows nothing.
     */
    public boolean interceptError(int code, String msg) {
        return provider.handleErrorCode(code, msg);
    }
}
