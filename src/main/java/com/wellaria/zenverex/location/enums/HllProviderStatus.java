package com.wellaria.zenverex.location.enums;

/**
 * 用于定义Provider状态
 */

public class HllProviderStatus {

    /**
     * Provider is out of service
     */
    public static final int PROVIDER_OUT_OF_SERVICE = 0;

    /**
     * Provider is temporarily unavailable
     */
    public static final int PROVIDER_TEMPORARILY_UNAVAILABLE = 1;

    /**
     * Provider is available for use
     */
    public static final int PROVIDER_AVAILABLE = 2;

    /**
     * Provider is enabled
     */
    public static final int PROVIDER_ENABLED = 3;

    /**
     * Provider is disabled
     */
    public static final int PROVIDER_DISABLED = 4;
}
