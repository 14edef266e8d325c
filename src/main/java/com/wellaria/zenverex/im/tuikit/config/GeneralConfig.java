package com.wellaria.zenverex.im.tuikit.config;

/**
 * General chat settings: own sent messages show whether the other side has read them.
 */
public class GeneralConfig {
    private boolean showRead = true;

    public boolean isShowRead() {
        return showRead;
    }
}
