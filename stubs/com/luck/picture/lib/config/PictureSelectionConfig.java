// Stand-in for the picture selector library (com.luck.picture.lib): the running pick's settings; the static callbacks are what its pages report to.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureParameterStyle;

public final class PictureSelectionConfig {
    public static OnResultCallbackListener listener;
    public static Object customVideoPlayCallback;
    public static Object onCustomCameraInterfaceListener;

    /** The settings of the last pick started, or null. */
    public static PictureSelectionConfig current;

    public int chooseMode;
    public boolean camera;
    public int themeStyleId;
    public int maxSelectNum;
    public int requestCode;
    /** The image loader of the running pick; the picker pages load through it. */
    public static ImageEngine imageEngine;
    public PictureParameterStyle style_2;
    /** 1 picks a single item, 2 (the default) several. */
    public int selectionMode = 2;
    public int maxVideoSelectNum;
    public boolean isWithVideoImage;
    public boolean isOriginalControl;
    public boolean previewEggs;
}
