// Stand-in for AMap search SDK DriveRouteResult: the driving paths found.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private List<DrivePath> paths;

    public List<DrivePath> getPaths() {
        return paths;
    }
}
