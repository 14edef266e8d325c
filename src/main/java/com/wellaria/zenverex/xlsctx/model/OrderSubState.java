/*
 * Order sub-states around arrival and loading, with UNKNOWN first.
 */
package com.wellaria.zenverex.xlsctx.model;

public enum OrderSubState {
    // 未知
    UNKNOWN,
    UN_ARRIVE,
    UN_LOADING,
    ARRIVE
}
