// Stand-in for vivo push (vivo): error thrown by push initialisation.
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
