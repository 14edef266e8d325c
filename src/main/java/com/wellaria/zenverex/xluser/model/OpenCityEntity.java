/*
 * Carries a city's name, numeric id, coordinates and an open flag in a plain Serializable holder,
 * with direct getters and setters and no validation.
 */
package com.wellaria.zenverex.xluser.model;

import com.wellaria.zenverex.xlmap.common.model.LatLon;

import java.io.Serializable;

public class OpenCityEntity implements Serializable {

    private String cityName;
    /**
     * The boolean field is named isOpenCity, but its accessors are isOpenCity() and setOpenCity(),
     * so the setter drops the "is" prefix.
     */
    private boolean isOpenCity;
    private int cityId;
    private LatLon cityLatLon;

    public int getCityId() {
        return cityId;
    }

    public LatLon getCityLatLon() {
        return cityLatLon;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isOpenCity() {
        return isOpenCity;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityLatLon(LatLon cityLatLon) {
        this.cityLatLon = cityLatLon;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setOpenCity(boolean openCity) {
        isOpenCity = openCity;
    }
}
