// Stand-in for AMap search SDK RouteSearchCity: a city a route passes through.
package com.amap.api.services.route;

import java.util.List;

public class RouteSearchCity {
    private String searchCityName;
    private String searchCityAdCode;
    private List<District> districts;

    public String getSearchCityName() {
        return searchCityName;
    }

    public String getSearchCityAdCode() {
        return searchCityAdCode;
    }

    public List<District> getDistricts() {
        return districts;
    }
}
