/*
 * Two-method callback that delivers either a typed result or an integer error code.
 */
package com.wellaria.zenverex.xlmap.common.http;

public interface CallBack<D> {

    void succeed(D data);

    void error(int errorCode);
}
