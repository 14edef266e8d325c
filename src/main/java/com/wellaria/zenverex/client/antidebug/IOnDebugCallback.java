/*
 * Implemented by the app; AntiDetector calls onDebug when native detection reports debugging.
 */
package com.wellaria.zenverex.client.antidebug;

/**
 * 检测到调试时的回调
 */
public interface IOnDebugCallback {
    void onDebug();
}
