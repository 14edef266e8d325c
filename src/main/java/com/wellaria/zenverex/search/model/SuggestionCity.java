package com.wellaria.zenverex.search.model;

/**
 * A city the search service suggests when the keyword matches there.
 */
public class SuggestionCity {

    private String cityName;
    private String cityCode;
    private String adCode;
    private int suggestionNum;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getSuggestionNum() {
        return suggestionNum;
    }
}
