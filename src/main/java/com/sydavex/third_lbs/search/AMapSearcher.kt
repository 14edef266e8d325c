/*
 * Declares an empty searcher class that implements ISearcher.
 */
package com.sydavex.third_lbs.search

class AMapSearcher: ISearcher {
}
