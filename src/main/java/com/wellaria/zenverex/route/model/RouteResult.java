package com.wellaria.zenverex.route.model;

import com.wellaria.zenverex.map.common.model.NaviRoute;

import java.util.List;

/**
 * The routes a route search found, best first.
 */
public class RouteResult {

    private final List<NaviRoute> routes;

    public RouteResult(List<NaviRoute> routes) {
        this.routes = routes;
    }

    public List<NaviRoute> getRoutes() {
        return routes;
    }

    public boolean isEmpty() {
        return routes == null || routes.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }
}
