// Stand-in for the forked Paho Android service (org.eclipse.paho.android.service, not served as a jar): told when the service side of the client is gone.
package org.eclipse.paho.android.service;

public interface MqttServiceCallback {
    void onMqttServiceDisconnected();
}
