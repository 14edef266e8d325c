package com.wellaria.zenverex.search.enums;

/**
 * Kind of place a suggestion query is limited to. No query in this app sets one.
 */
public enum TypeFilter {
}
