/*
 * Receives a result value when car resource preparation ends.
 */
package com.wellaria.zenverex.xlmap.pick.car;

public interface CarPrepareCallBack<T> {

    void onPrePareFinish(T t);

}
