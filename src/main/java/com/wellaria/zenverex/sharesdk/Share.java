/*
 * Plain data holder describing one share request: title, link, image as a URL or raw bytes, the
 * target type list, a content type code and the mini program fields. It has no behaviour beyond
 * getters and setters. The nested ShareChannel enum and the ShareType constants supply the two
 * separate numbering schemes that callers put into these fields.
 */
package com.wellaria.zenverex.sharesdk;

import java.util.List;

public class Share {
    private String title;
    private String link;
    private String imgUrl;
    /**
     * The setter stores the caller's array reference and the getter returns that same reference,
     * so changing the array after setting it also changes this object.
     */
    private byte[] imageByteArray;
    /**
     * The list reference is stored as given, with no copy or null check; later changes to the
     * caller's list show up here.
     */
    private List<Integer> type;
    /**
     * Plain int with no range check, so any value is accepted; it defaults to 0 when never set.
     */
    private int shareContentType;  //分享的类型

    private String miniprogram_path;//小程序页面路径
    private String miniprogram_webpage_url;//属性说明：兼容低版本的网页链接
    private String miniprogram_id;//小程序id
    /**
     * Defaults to 0 when never set, because the field is a primitive.
     */
    private int miniprogram_type;//小程序版本类型
    private String text; //微信分享 说明文字

    public byte[] getImageByteArray() {
        return imageByteArray;
    }

    public void setImageByteArray(byte[] imageByteArray) {
        this.imageByteArray = imageByteArray;
    }

    public List<Integer> getType() {
        return type;
    }

    public void setType(List<Integer> type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }

    //分享渠道
    public enum ShareChannel{
        /**
         * Each constant pairs a lowercase channel name with a number from 0 to 5. These numbers
         * differ from the ShareType codes (WECHAT is 1 here but 2 in ShareType), so the two
         * schemes must not be mixed.
         */
        DEFAULT("default",0),
        WECHAT("wechat", 1),
        QQ("qq", 2),
        SMS("sms", 3),
        DD("dd", 4),
        QIYE_WECHAT("qiye_wechat", 5);

        /**
         * Package-private and not final, so code in the same package could reassign them; the enum
         * itself only sets them in its constructor.
         */
        int channelValue;
        String channelName;

        /**
         * The arguments come in the order name then value, while the fields are declared value
         * first; the constants above follow the constructor order.
         */
        ShareChannel(String name,int value){
            this.channelValue = value;
            this.channelName = name;
        }

        public int getChannelValue() {
            return channelValue;
        }

        public String getChannelName() {
            return channelName;
        }
    }

    /**
     * Holder of int codes, not an enum, so any int can be passed where one is expected. Its codes
     * run from 0 (UNKNOWN) to 7 and separate WeChat Moments from WeChat chat, and QQ from Qzone.
     */
    public static class ShareType {
        public static final int UNKNOWN = 0;
        public static final int WECHATMONENT = 1;
        public static final int WECHAT = 2;
        public static final int QQ = 3;
        public static final int QQZONE = 4;
        public static final int SMS = 5;
        public static final int DINGDING = 6;
        public static final int QIYE_WECHAT = 7;
    }

    public String getMiniprogram_path() {
        return miniprogram_path;
    }

    public void setMiniprogram_path(String miniprogram_path) {
        this.miniprogram_path = miniprogram_path;
    }

    public String getMiniprogram_webpage_url() {
        return miniprogram_webpage_url;
    }

    public void setMiniprogram_webpage_url(String miniprogram_webpage_url) {
        this.miniprogram_webpage_url = miniprogram_webpage_url;
    }

    public String getMiniprogram_id() {
        return miniprogram_id;
    }

    public void setMiniprogram_id(String miniprogram_id) {
        this.miniprogram_id = miniprogram_id;
    }

    public int getMiniprogram_type() {
        return miniprogram_type;
    }

    public void setMiniprogram_type(int miniprogram_type) {
        this.miniprogram_type = miniprogram_type;
    }
}
