package com.wellaria.zenverex.im.tuikit.modules.conversation.base;

import java.io.Serializable;

/**
 * Unsent text of a conversation and when it was saved (seconds).
 */
public class DraftInfo implements Serializable {
    private String draftText;
    private long draftTime;

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }
}
