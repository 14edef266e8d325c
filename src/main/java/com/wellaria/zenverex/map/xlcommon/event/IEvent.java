/*
 * Callback that EventCenter runs on the main thread with the dispatched type and arguments.
 */
package com.wellaria.zenverex.map.xlcommon.event;

public interface IEvent {
    void onEvent(int eventType, Object... args);
}
