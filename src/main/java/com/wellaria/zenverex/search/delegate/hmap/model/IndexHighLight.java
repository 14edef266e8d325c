/*
 * Holds one highlight span, a start and end index pair read by Gson from the start and end keys;
 * the fluent setters return this so calls can be chained.
 */
package com.wellaria.zenverex.search.delegate.hmap.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndexHighLight implements Serializable {

    @SerializedName("end")
    private int mEnd;
    @SerializedName("start")
    private int mStart;

    public int getEnd() {
        return mEnd;
    }

    public int getStart() {
        return mStart;
    }

    public IndexHighLight setEnd(int end) {
        mEnd = end;
        return this;
    }

    public IndexHighLight setStart(int start) {
        mStart = start;
        return this;
    }
}
