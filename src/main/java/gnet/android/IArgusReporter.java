package gnet.android;

import java.util.Map;

/** Sends GNet's events to the app's log and analytics. */
public interface IArgusReporter {
    void reportEvent(String eventName, String eventValue);

    void reportStat(String eventName, String eventValue);

    void reportEventMap(String eventName, Map<String, String> eventMap);
}
