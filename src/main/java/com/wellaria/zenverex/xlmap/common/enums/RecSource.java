/*
 * String tags naming where an entry in an address list came from. They are plain constants: no
 * StringDef checks them, so any string can be passed where one of these is meant.
 */
package com.wellaria.zenverex.xlmap.common.enums;

/**
 * @describe 地址列表中地址的来源
 */
public class RecSource {

    public static final String HISTORY_ORDER = "hisOrder";

    //首页首个item 例如 “我所在的地方”
    public static final String CURRENT_LOCATION = "currLocation";

    //推荐的热门城市
    public static final String CITY_HOT = "cityHot";

    //搜索结果
    public static final String SITE_RETRIEVAL_RESULTS = "siteRetrievalResults";

    // 联想词搜索模式，选中联想词后点击搜索按钮，相当于搜索当前关键词，
    // 此时服务端返回的数据中，第一条没有来源就是 searchPageResultClick
    public static final String SEARCH_PAGE_RESULT_CLICK = "searchPageResultClick";

    public static final String RGEO = "rgeo";

}
