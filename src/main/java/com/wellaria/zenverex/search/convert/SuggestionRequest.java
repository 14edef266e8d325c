/*
 * Contract for a suggestion request: it holds a SuggestionQuery and receives the listener for its
 * results.
 */
package com.wellaria.zenverex.search.convert;

import com.wellaria.zenverex.search.SuggestionQuery;
import com.wellaria.zenverex.search.SuggestionSearch;

public interface SuggestionRequest {
    void setQuery(SuggestionQuery suggestionQuery);

    void setResultListener(SuggestionSearch.SuggestionResultListener listener);

    SuggestionQuery getQuery();
}
