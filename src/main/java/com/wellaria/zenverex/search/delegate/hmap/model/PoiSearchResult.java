package com.wellaria.zenverex.search.delegate.hmap.model;

import java.util.List;

/**
 * The data of the keyword search answer: its places.
 */
public class PoiSearchResult {

    private List<PoiResultEntity> poi;

    public List<PoiResultEntity> getPoi() {
        return poi;
    }
}
