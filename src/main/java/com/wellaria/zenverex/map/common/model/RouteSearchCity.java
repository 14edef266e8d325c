package com.wellaria.zenverex.map.common.model;

import java.util.List;

/**
 * A city a route passes through, with its districts.
 */
public class RouteSearchCity {

    private String cityAdCode;
    private String cityName;
    private List<District> districts;

    public String getCityAdCode() {
        return cityAdCode;
    }

    public void setCityAdCode(String cityAdCode) {
        this.cityAdCode = cityAdCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<District> getDistricts() {
        return districts;
    }

    public void setDistricts(List<District> districts) {
        this.districts = districts;
    }
}
