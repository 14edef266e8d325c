/*
 * Receives the stop from the latest rgeo call, a default stop on failure.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;

public interface PickRgcDataListener {
    void onPickRgcDataFinish(MapStop mapStop);
}
