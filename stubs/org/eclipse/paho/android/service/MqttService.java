// Stand-in for the forked Paho Android service: keeps how the service was asked to start (the client here runs in-process).
package org.eclipse.paho.android.service;

public final class MqttService {
    /** How the keep-alive service is started (START_STICKY etc.), as the app configured it. */
    public static volatile int serviceStartResult;
}
