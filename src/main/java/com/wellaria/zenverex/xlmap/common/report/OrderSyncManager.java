/*
 * Lazily created singleton exposing one flag, syncHll; InstanceHolder is loaded on the first
 * get(), so creating the instance needs no locking.
 */
package com.wellaria.zenverex.xlmap.common.report;

public class OrderSyncManager {

    private boolean syncHll;

    private OrderSyncManager() {
    }

    public static OrderSyncManager get() {
        return InstanceHolder.instance;
    }

    public boolean isSyncHll() {
        return syncHll;
    }

    private static class InstanceHolder {
        private static final OrderSyncManager instance = new OrderSyncManager();

    }
}
