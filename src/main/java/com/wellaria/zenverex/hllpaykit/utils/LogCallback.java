/*
 * Receives the tag and message that LogUtil forwards to the host.
 */
package com.wellaria.zenverex.hllpaykit.utils;

public interface LogCallback {
    void log(String TAG, String msg);
}
