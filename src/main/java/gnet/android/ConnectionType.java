package gnet.android;

/** Kind of the device's connection (names CONNECTION_* as in Chromium's net stack). */
public enum ConnectionType {
    CONNECTION_UNKNOWN, CONNECTION_ETHERNET, CONNECTION_WIFI, CONNECTION_2G, CONNECTION_3G, CONNECTION_4G,
    CONNECTION_NONE, CONNECTION_BLUETOOTH, CONNECTION_5G
}
