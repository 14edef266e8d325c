/*
 * Receives request code, result code, parsed envelope and converted data.
 */
package com.wellaria.zenverex.map.xlcommon.net;

import com.wellaria.zenverex.map.xlcommon.model.JsonResult;

public interface ServiceCallback<T> {
    void onServiceCallback(int reqCode, int status, JsonResult result, T data);
}
