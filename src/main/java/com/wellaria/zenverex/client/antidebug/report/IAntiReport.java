/*
 * Receiver that AntiReporter hands each event and its parameters to.
 */
package com.wellaria.zenverex.client.antidebug.report;

import java.util.HashMap;

public interface IAntiReport {

    void report(String event, HashMap<String, Object> params);

}
