// Stand-in for AMap search SDK RideRouteResult: not requested by the app (only drive routes are).
package com.amap.api.services.route;

public class RideRouteResult {
}
