package com.wellaria.zenverex.im.bean.remotebean.response;

/**
 * One common word (quick reply); default words come from the app (id DEFAULT_ID), not the server.
 */
public class CommonWord {
    public static final String DEFAULT_ID = "-999";

    private String id;
    private String word;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Default words carry the id DEFAULT_ID given by ImDefaultGroupRequest.
     */
    public boolean isDefaultCommonWord() {
        return DEFAULT_ID.equals(id);
    }
}
