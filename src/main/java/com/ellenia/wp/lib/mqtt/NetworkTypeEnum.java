package com.ellenia.wp.lib.mqtt;

/** Kind of the current network. */
public enum NetworkTypeEnum {
    NETWORK_NO, NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_UNKNOWN
}
