/*
 * Sink that AntiLog forwards to: e for errors, d for debug.
 */
package com.wellaria.zenverex.client.antidebug.log;

public interface IAntiLog {

    void e(String tag, String message);

    void d(String tag, String message);

}
