// Stand-in for AMap pickup-spot SDK PickupException: an error code and message from a spot request.
package com.amap.pickupspot.core;

public class PickupException extends Exception {
    private int errorCode = -1;

    public PickupException(String message) {
        super(message);
    }

    public PickupException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
