package com.wellaria.zenverex.im.tuikit.utils;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.wellaria.zenverex.im.tuikit.TUIKit;

import java.io.File;

/**
 * Where chat images are kept on the phone.
 */
public class ImageUtil {

    /**
     * The file a downloaded image of the given uuid and size type goes to, in the app's cache.
     */
    public static String generateImagePath(String uuid, int imageType) {
        File dir = new File(TUIKit.getAppContext().getCacheDir(), "im_image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, uuid + "_" + imageType).getAbsolutePath();
    }

    /**
     * The original image still on this phone (the file the user sent), or null.
     */
    public static String getOriginImagePath(V2TIMMessage message) {
        V2TIMImageElem imageElem = message.getImageElem();
        if (imageElem == null || !message.isSelf() || imageElem.getPath() == null) {
            return null;
        }
        return new File(imageElem.getPath()).isFile() ? imageElem.getPath() : null;
    }
}
