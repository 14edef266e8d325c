package com.wp.apmThread.data;

/**
 * One thread of this process as /proc/self/task/&lt;tid&gt;/status gives it: name, id and state.
 */
public class ThreadInfo {
    private String name;
    private String id;
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
