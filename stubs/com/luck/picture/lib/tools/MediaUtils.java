// Stand-in for the picture selector library (com.luck.picture.lib): media size rules.
package com.luck.picture.lib.tools;

public class MediaUtils {

    /**
     * A long image is more than three times as tall as it is wide.
     */
    public static boolean isLongImg(com.luck.picture.lib.entity.LocalMedia media) {
        return isLongImg(media.getWidth(), media.getHeight());
    }

    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
