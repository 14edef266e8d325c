package com.wellaria.zenverex.route.delegate.model;

import java.util.List;

/**
 * Driving route answer of the map route service.
 */
public class HMapRoutePlanResult {

    private List<HMapRoutePlanPath> paths;

    public List<HMapRoutePlanPath> getPaths() {
        return paths;
    }

    public void setPaths(List<HMapRoutePlanPath> paths) {
        this.paths = paths;
    }
}
