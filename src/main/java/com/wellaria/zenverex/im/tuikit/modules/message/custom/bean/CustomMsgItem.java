/*
 * Gson model of one custom card message item and its nested styling types. An item carries the IM
 * ids it is meant for, a title with a style extension, a theme code, text lines with style
 * extensions, a profiles string, images and actions. Each style holds an optional action plus a
 * pattern, a colour and integer bold, italics and underline flags. The extras in this package read
 * imIds and profiles to pick the text shown to the logged-in user.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomMsgItem {

    /**
     * The chat card, notice tip and privacy dial extras skip any item whose list is null or lacks
     * the logged-in IM user.
     */
    @SerializedName("imIds")
    private List<String> imIds;

    /**
     * title
     */
    @SerializedName("title")
    private String title;

    /**
     * title_extend
     */
    @SerializedName("title_extend")
    private CustomMsgTitleExtend titleExtend;

    /**
     * theme
     */
    @SerializedName("theme")
    private int theme;

    /**
     * text
     */
    @SerializedName("text")
    private List<String> text;

    /**
     * text_extend
     */
    @SerializedName("text_extend")
    private List<CustomMsgTextExtend> textExtend;

    /**
     * profiles
     */
    @SerializedName("profiles")
    private String profiles;

    /**
     * images
     */
    @SerializedName("images")
    private List<String> images;

    /**
     * action
     */
    @SerializedName("action")
    private List<CustomMsgAction> actions;

    public List<String> getImIds() {
        return imIds;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A missing "theme" key leaves 0, which equals NoticeThemeType.SYSTEM_NOTICE.
     */
    public int getTheme() {
        return theme;
    }

    /**
     * The extras return this as the display string when imIds matches and the value is non-empty;
     * otherwise they move on to the next item.
     */
    public String getProfiles() {
        return profiles;
    }

    /**
     * Null when the "text" key is absent, as with every list field here, so callers must check
     * before iterating.
     */
    public List<String> getText() {
        return text;
    }

    public List<CustomMsgTextExtend> getTextExtend() {
        return textExtend;
    }

    public CustomMsgTitleExtend getTitleExtend() {
        return titleExtend;
    }

    public List<String> getImages() {
        return images;
    }

    public List<CustomMsgAction> getActions() {
        return actions;
    }

    /**
     * Declared as a non-static inner class, so each instance holds an enclosing CustomMsgItem.
     * Code outside Gson must create it as item.new CustomMsgTitleExtend(), and the same holds for
     * the other nested classes.
     */
    public class CustomMsgTitleExtend {
        /**
         * mod
         */
        @SerializedName("mod")
        private int mod;

        /**
         * text
         */
        @SerializedName("text")
        private String text;

        /**
         * style
         */
        @SerializedName("style")
        private List<CustomMsgStyle> style;

        public int getMod() {
            return mod;
        }

        public void setMod(int mod) {
            this.mod = mod;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<CustomMsgStyle> getStyle() {
            return style;
        }

        public void setStyle(List<CustomMsgStyle> style) {
            this.style = style;
        }
    }

    /**
     * Carries only a style list, and its setter lets styles be replaced after parsing.
     */
    public class CustomMsgTextExtend {

        /**
         * style
         */
        @SerializedName("style")
        private List<CustomMsgStyle> style;

        public List<CustomMsgStyle> getStyle() {
            return style;
        }

        public void setStyle(List<CustomMsgStyle> style) {
            this.style = style;
        }
    }

    /**
     * Bold, italics and underline are ints rather than booleans, so the JSON sends numbers and an
     * absent key reads as 0.
     */
    public class CustomMsgStyle {
        /**
         * action
         */
        @SerializedName("action")
        private CustomMsgStyleAction action;

        /**
         * pattern
         */
        @SerializedName("pattern")
        private String pattern;

        /**
         * color
         */
        @SerializedName("color")
        private String color;

        /**
         * bold
         */
        @SerializedName("bold")
        private int bold;

        /**
         * italics
         */
        @SerializedName("italics")
        private int italics;

        /**
         * underline
         */
        @SerializedName("underline")
        private int underline;

        public CustomMsgStyleAction getAction() {
            return action;
        }

        public void setAction(CustomMsgStyleAction action) {
            this.action = action;
        }

        public int getBold() {
            return bold;
        }

        public void setBold(int bold) {
            this.bold = bold;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getItalics() {
            return italics;
        }

        public void setItalics(int italics) {
            this.italics = italics;
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public int getUnderline() {
            return underline;
        }

        public void setUnderline(int underline) {
            this.underline = underline;
        }

    }

    /**
     * Action attached to a style: data, event and link are kept as plain strings and are not
     * parsed here.
     */
    public class CustomMsgStyleAction {
        /**
         * data
         */
        @SerializedName("data")
        private String data;

        /**
         * event
         */
        @SerializedName("event")
        private String event;

        /**
         * link
         */
        @SerializedName("link")
        private String link;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * 提示主题
     */
    public interface NoticeThemeType {
        /**
         * Same codes as the top-level NoticeThemeType interface: 0 for a system notice, 1 for a
         * system tip.
         */
        int SYSTEM_NOTICE = 0;
        int SYSTEM_TIP = 1;
    }

    /**
     * 0:未正常通话，1：正常通话
     */
    public interface PrivacyNumberDialStatus {
        int DIAL_NOT_CONNECTED = 0;
        int DIAL_CONNECTED = 1;
    }
}
