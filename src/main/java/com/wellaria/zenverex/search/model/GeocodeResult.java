package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.search.GeocodeQuery;
import java.util.List;

/**
 * Result of forward geocoding: the addresses found and the query.
 */
public class GeocodeResult {

    private List<GeoAddress> geocodeAddressList;
    private GeocodeQuery geocodeQuery;

    public GeocodeResult() {
    }

    public GeocodeResult(List<GeoAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    public List<GeoAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }

    public GeocodeResult geocodeAddressList(List<GeoAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
        return this;
    }

    public GeocodeQuery getGeocodeQuery() {
        return geocodeQuery;
    }

    public GeocodeResult geocodeQuery(GeocodeQuery geocodeQuery) {
        this.geocodeQuery = geocodeQuery;
        return this;
    }
}
