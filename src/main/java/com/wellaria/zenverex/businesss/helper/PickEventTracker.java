package com.wellaria.zenverex.businesss.helper;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.common.model.Stop;

import java.util.HashMap;

/**
 * Click tracking of the home pick page: the event with the pin's stop and its location mode.
 */
public class PickEventTracker {

    public static void track(String event, Stop stop, int locationMode) {
        HashMap<String, Object> params = PickReporter.stopParams(stop);
        params.put("location_mode", locationMode);
        DelegateContext.reportSensorsData(event, params);
    }
}
