/*
 * Sends analytics events for company start- and end-point changes through
 * DelegateContext.reportSensorsData. Both methods do nothing when the stop or its GCJ coordinate
 * is missing; otherwise they send the source tag, location string, POI id, name and address.
 */
package com.wellaria.zenverex.xluser.company;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;

import java.util.HashMap;

public class CompanyReport {

    public static void reportCompanyEndPoint(Stop stop, int addressType) {
        if (stop != null && stop.getLatLonGcj() != null) {
            HashMap<String, Object> map = new HashMap<>(2);
            // The end-point source tag is always computed with a false anchor flag.
            map.put("end_point_srctagstr", HLLReCommendUtils.getSrcTag(addressType, false));
            map.put("poi_location", CommonUtils.lonLatToString(stop.getLatLonGcj()));
            map.put("poi_id", stop.getPoiId());
            map.put("poi_name", stop.getName());
            map.put("poi_address", stop.getAddress());
            DelegateContext.reportSensorsData("euser_endpoint_update", map);

        }
    }

    public static void reportCompanyStartPoint(Stop stop, int addressType, boolean isAnchor) {
        if (stop != null && stop.getLatLonGcj() != null) {
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("start_point_srctagstr", HLLReCommendUtils.getSrcTag(addressType, isAnchor));
            map.put("poi_location", CommonUtils.lonLatToString(stop.getLatLonGcj()));
            map.put("poi_id", stop.getPoiId());
            map.put("poi_name", stop.getName());
            map.put("poi_address", stop.getAddress());
            // The anchor flag selects the event name: an anchor-point click or a start-point
            // update.
            if (isAnchor) {
                DelegateContext.reportSensorsData("euser_anchorpoint_click", map);
            } else {
                DelegateContext.reportSensorsData("euser_startpoint_update", map);
            }
        }
    }

}
