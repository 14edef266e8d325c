// Stand-in for the forked Paho Android service: keeps the notification its keep-alive service would show.
package org.eclipse.paho.android.service;

import android.app.Notification;

public final class MqttNotificationManager {
    private static final MqttNotificationManager INSTANCE = new MqttNotificationManager();
    private volatile Notification notification;

    public static MqttNotificationManager getInstance() {
        return INSTANCE;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
