package com.ellenia.wp.lib.mqtt;

/** Server environment of the MQTT token service. */
public enum ChannelTypeEnum {
    MQTT_PRD, MQTT_PRE, MQTT_STG
}
