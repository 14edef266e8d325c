// Stand-in for AMap search SDK PoiResultV2: the POIs of one search page with its query and bound.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItemV2;

import java.util.List;

public class PoiResultV2 {
    private final PoiSearchV2.Query query;
    private final PoiSearchV2.SearchBound bound;
    private final List<PoiItemV2> pois;

    public PoiResultV2(PoiSearchV2.Query query, PoiSearchV2.SearchBound bound, List<PoiItemV2> pois) {
        this.query = query;
        this.bound = bound;
        this.pois = pois;
    }

    public List<PoiItemV2> getPois() {
        return pois;
    }

    public PoiSearchV2.Query getQuery() {
        return query;
    }

    public PoiSearchV2.SearchBound getBound() {
        return bound;
    }
}
