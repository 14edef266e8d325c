package com.wellaria.zenverex.im.order.bean;

/**
 * Action handed to the host app as JSON: event name, optional JSON data and link.
 */
public class ImActionParam {
    private String event;
    private String data;
    private String link;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
