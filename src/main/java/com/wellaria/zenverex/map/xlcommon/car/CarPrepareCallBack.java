/*
 * Callback that takes a result when preparation ends; CarResourceManager always passes null.
 */
package com.wellaria.zenverex.map.xlcommon.car;

public interface CarPrepareCallBack<T> {
    void onPrepared(T arg);
}
