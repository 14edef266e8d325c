package com.wellaria.zenverex.search.model;

import java.util.List;

/**
 * The suggestions for one keyword.
 */
public class SuggestionResult {

    private List<SuggestionInfo> suggestionInfoList;

    public SuggestionResult() {
    }

    public List<SuggestionInfo> getSuggestionInfoList() {
        return suggestionInfoList;
    }

    public SuggestionResult suggestionInfoList(List<SuggestionInfo> suggestionInfoList) {
        this.suggestionInfoList = suggestionInfoList;
        return this;
    }
}
