/*
 * Sends Aerial messages under the "Aerial_SDK" tag: debug goes to the Foundation log's d and info
 * to its onlineI, with the format arguments passed through.
 */
package com.ellenia.wp.aerial;

import com.ellenia.wp.foundation.Foundation;

class AerialLog {

    public static void debug(String message, Object... objects) {
        Foundation.getLog().d("Aerial_SDK", message, objects);
    }

    public static void info(String message, Object... objects) {
        Foundation.getLog().onlineI("Aerial_SDK", message, objects);
    }
}
