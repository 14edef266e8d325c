/*
 * Chooses the custom map style file path by business type. Type 5 copies a bundled asset into the
 * files directory once. Types 1 and 10 use the path DynamicStyleLoader downloads to. Every other
 * type, or a missing application, gets an empty string. Both routes resolve to the same
 * custom_map_config.sty in the files directory, so whichever wrote it first is what later calls
 * get.
 */
package com.wellaria.zenverex.mb.utils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapStyleProvider {
    public static final String MAP_ANDROID_CUSTOM_STYLE_ID = "map_android_custom_style_id";
    private static final String EAPP_STYLE_FILE_NAME = "custom_map_config.sty";

    public static String getMapCustomStyleFilePath() {
        if (Utils.getApplication() == null) {
            return "";
        }
        switch (BaseDelegateManager.getInstance().getBusinessType()) {
            case 5:
                // 从assets拷贝样式文件到私有目录
                String dir = Utils.getApplication().getFilesDir().getAbsolutePath();
                File path = new File(dir);
                if (!path.exists()) {
                    path.mkdirs();
                }
                String filePath = dir + "/" + EAPP_STYLE_FILE_NAME;
                File file = new File(filePath);
                // Once the copy exists it is reused without comparing it to the asset, so a
                // changed asset is not picked up.
                if (file.exists()) {
                    return filePath;
                }
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = Utils.getApplication().getAssets().open(EAPP_STYLE_FILE_NAME);
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deleting the partial file on failure keeps the existence check above from
                    // returning it on the next call.
                    file.delete();
                    return "";
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The path is returned only when the copy did not fail; a failed copy returns "".
                return filePath;

            case 1: // 动态加载的样式文件
            case 10:
                // There is no existence check here, so the path may not yet hold a file if the
                // background download has not finished or did not succeed.
                return DynamicStyleLoader.getStylePath(Utils.getApplication());
            default:
                return "";
        }
    }
}
