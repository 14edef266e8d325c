/*
 * Container for one POI search response: the search bound, the item list, the originating query,
 * suggested cities and two integer values. Each is set through a fluent method and read through a
 * getter. The no-argument constructor leaves references null and integers 0.
 */
package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.search.Query;

import java.util.List;

public class PoiResult {

    private SearchBound bound;
    private int isLongDistancePoiExist;
    private List<PoiItem> poiItemList;
    private Query query;
    private List<SuggestionCity> suggestionCityList;
    private int similarLevel;

    public PoiResult(){

    }

    public PoiResult bound(SearchBound poiSearchBound) {
        this.bound = poiSearchBound;
        return this;
    }

    public SearchBound getBound() {
        return bound;
    }

    public int getIsLongDistancePoiExist() {
        return isLongDistancePoiExist;
    }

    public List<PoiItem> getPoiItemList() {
        return poiItemList;
    }

    public Query getQuery() {
        return query;
    }

    public List<SuggestionCity> getSuggestionCityList() {
        return suggestionCityList;
    }

    /**
     * Returns the value stored by similarLevel.
     */
    public int getmSimilarLevel() {
        return similarLevel;
    }

    public PoiResult isLongDistancePoiExist(int isLongPoi) {
        this.isLongDistancePoiExist = isLongPoi;
        return this;
    }

    public PoiResult poiItemList(List<PoiItem> poiList) {
        this.poiItemList = poiList;
        return this;
    }

    public PoiResult query(Query query) {
        this.query = query;
        return this;
    }

    /**
     * Despite the set prefix, returns this so it can be chained like the other setters.
     */
    public PoiResult setSuggestionCityList(List<SuggestionCity> mCityList) {
        this.suggestionCityList = mCityList;
        return this;
    }

    public PoiResult similarLevel(int similarLevel) {
        this.similarLevel = similarLevel;
        return this;
    }
}
