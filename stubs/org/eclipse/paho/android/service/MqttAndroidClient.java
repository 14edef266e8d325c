// Stand-in for the forked Paho Android service client: the same calls run on Paho's MqttAsyncClient in this process (no Android service).
package org.eclipse.paho.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final MqttAsyncClient client;
    private MqttServiceCallback serviceCallback;
    private boolean hideNotification;
    private boolean disableKeepAlive;
    private boolean debug;
    private boolean networkMonitor;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setOpenNetworkConnectionMonitor(boolean open) {
        networkMonitor = open;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHideNotification(boolean hide) {
        hideNotification = hide;
    }

    public void setDisableKeepAlive(boolean disable) {
        disableKeepAlive = disable;
    }

    public void setBufferOptsNew(DisconnectedBufferOptions options) {
        client.setBufferOpts(options);
    }

    public void setMqttServiceCallback(MqttServiceCallback callback) {
        serviceCallback = callback;
    }

    public MqttServiceCallback getMqttServiceCallback() {
        return serviceCallback;
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public String getClientId() {
        return client.getClientId();
    }

    public String getServerURI() {
        return client.getServerURI();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.connect(options, userContext, callback);
    }

    public IMqttToken subscribe(String[] topics, int[] qos, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.subscribe(topics, qos, userContext, callback);
    }

    public IMqttToken unsubscribe(String[] topics, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.unsubscribe(topics, userContext, callback);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener callback) throws MqttException {
        return client.publish(topic, message, userContext, callback);
    }

    public IMqttToken disconnect() throws MqttException {
        return client.disconnect();
    }

    /** Nothing is registered with an Android service here. */
    public void unregisterResources() {
    }

    public void close() {
        try {
            client.close();
        } catch (MqttException ignored) {
        }
    }
}
