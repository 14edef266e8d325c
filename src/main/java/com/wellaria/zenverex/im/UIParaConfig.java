/*
 * A singleton caches four UI parameters copied from an IMConfig. Until init receives a non-null
 * config, the getters return field defaults (null, 0 and false). A later init call overwrites
 * every value, including one changed through setAutoShowCommentLanguage.
 */
package com.wellaria.zenverex.im;

import com.wellaria.zenverex.im.bean.IMConfig;

public class UIParaConfig {

    private static volatile UIParaConfig instance;
    private String orderOverHint;
    private int myHead;
    private int toChatHead;
    private boolean autoShowCommentLanguage;

    private UIParaConfig(){
        // 私有化
    }

    public static UIParaConfig getInstance(){
        if (instance==null){
            synchronized (UIParaConfig.class){
                if (instance==null){
                    instance = new UIParaConfig();
                }
            }
        }
        return instance;
    }

    public void init(IMConfig imConfig){
        // A null config keeps whatever values were stored before, rather than resetting them.
        if (imConfig==null){
            return;
        }
        this.orderOverHint = imConfig.getOrderOverHint();
        this.myHead = imConfig.getMyHead();
        this.toChatHead = imConfig.getToChatHead();
        this.autoShowCommentLanguage = imConfig.isAutoShowCommentLanguage();
    }

    public String getOrderOverHint() {
        return orderOverHint;
    }

    public int getMyHead() {
        return myHead;
    }

    public int getToChatHead() {
        return toChatHead;
    }


    public boolean isAutoShowCommentLanguage() {
        return autoShowCommentLanguage;
    }

    /**
     * This is the only field with a setter, so it can be changed after init; the next init call
     * replaces the change.
     */
    public void setAutoShowCommentLanguage(boolean autoShowCommentLanguage) {
        this.autoShowCommentLanguage = autoShowCommentLanguage;
    }
}
