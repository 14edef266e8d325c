// Stand-in for AMap search SDK WalkRouteResult: not requested by the app (only drive routes are).
package com.amap.api.services.route;

public class WalkRouteResult {
}
