package com.ellenia.wp.lib.mqtt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellenia.wp.lib.mqtt.MqttMsg;
import com.ellenia.wp.lib.mqtt.NotificationMsgWorker;

/** Opened by a tap on an MQTT notification: hands the click to NotificationMsgWorker and closes. */
public class MqttNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent click = intent.getParcelableExtra(NotificationMsgWorker.KEY_BROADCAST_INTENT);
        NotificationMsgWorker.onNotificationClicked(this,
                intent.getStringExtra(NotificationMsgWorker.KEY_NOTIFICATION_TITLE),
                intent.getStringExtra(NotificationMsgWorker.KEY_NOTIFICATION_CONTENT),
                intent.getIntExtra(NotificationMsgWorker.KEY_NOTIFICATION_ID, -1),
                click == null ? null : click.getStringExtra(NotificationMsgWorker.KEY_CLICK_TYPE),
                click == null ? null : click.getStringExtra(NotificationMsgWorker.KEY_CLICK_DATA),
                (MqttMsg) intent.getSerializableExtra(NotificationMsgWorker.KEY_NOTIFICATION_FULL_MSG));
        finish();
    }
}
