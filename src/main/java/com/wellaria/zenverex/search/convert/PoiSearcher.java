package com.wellaria.zenverex.search.convert;

import com.wellaria.zenverex.search.PoiSearch;
import com.wellaria.zenverex.search.Query;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.PoiResult;
import com.wellaria.zenverex.search.model.SearchBound;

/**
 * Provider-neutral POI search contract, with implementations from PoiSearchFactory. The
 * synchronous methods return their result, and the Async ones deliver it through the listener from
 * setOnPoiSearchListener. Set that listener before an async call, or the result has nowhere to go.
 */
public interface PoiSearcher {

    /**
     * 返回搜索区域
     *
     * @return {@link SearchBound}搜索范围
     */
    public SearchBound getBound();

    /**
     * 搜索POI，并返回POI搜索结果
     *
     * @param query {@link com.wellaria.zenverex.search.Query}查询条件
     * @return {@link com.wellaria.zenverex.search.model.PoiResult} 搜索的poi集合
     */
    public PoiResult searchPoi(Query query);

    /**
     * 搜索POI，结果通过PoiSearch.OnPoiSearchListener返回
     *
     * @param query {@link com.wellaria.zenverex.search.Query}查询条件
     */
    public void searchPoiAsync(Query query);

    /**
     * 按poiId搜索POI，并返回POI对象
     *
     * @param query {@link com.wellaria.zenverex.search.Query}查询条件
     * @param id    需要搜索的poi的poiId
     * @return {@link com.wellaria.zenverex.search.model.PoiItem} 搜索的poi对象
     */
    public PoiItem searchPoiById(Query query, String id);

    /**
     * 按poiId搜索POI，结果通过PoiSearch.OnPoiSearchListener返回
     *
     * @param query {@link com.wellaria.zenverex.search.Query}查询条件
     * @param id    需要搜索的poi的poiId
     */
    public void searchPoiByIdAsync(Query query, String id);

    /**
     * 设置搜索区域
     *
     * @param bound 需要设置的搜索区域
     */
    public void setBound(SearchBound bound);

    /**
     * 设置poi搜索监听
     *
     * @param listener {@link com.wellaria.zenverex.search.PoiSearch.OnPoiSearchListener} poi搜索监听接口
     */
    public void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener);

}
