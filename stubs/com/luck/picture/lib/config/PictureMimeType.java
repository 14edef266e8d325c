// Stand-in for the picture selector library (com.luck.picture.lib): which media a page chooses and what a mime type holds.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    /** All media. */
    public static int ofAll() {
        return 0;
    }

    /** Images only. */
    public static int ofImage() {
        return 1;
    }

    /** Videos only. */
    public static int ofVideo() {
        return 2;
    }

    /** Audio only. */
    public static int ofAudio() {
        return 3;
    }

    /** True for a GIF mime type. */
    public static boolean isGif(String mimeType) {
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }

    /** True for a content:// path. */
    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    /** True for a video mime type. */
    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** True for an image mime type. */
    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}
