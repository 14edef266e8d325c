package com.wellaria.zenverex.location.fence;

/**
 * Receives each detection pass of a fence client, on the main thread.
 */
public interface HllFenceListener {
    void onFenceDetection(HllFenceMultiResult result);
}
