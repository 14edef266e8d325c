/*
 * A Gson-mapped pair of start and end positions that marks a highlighted span. The setters return
 * this, so both bounds can be set in one chain.
 */
package com.wellaria.zenverex.xlmap.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用于标记模型高亮部分 同时也作为下标借用 high light with start & end position of name
 */
public class IndexHighLight implements Serializable {
    @SerializedName("start")
    private int mStart;

    @SerializedName("end")
    private int mEnd;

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
