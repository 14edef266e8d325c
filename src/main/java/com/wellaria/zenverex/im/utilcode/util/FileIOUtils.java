package com.wellaria.zenverex.im.utilcode.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileIOUtils {

    public static boolean writeFileFromString(String path, String content, boolean append) {
        if (path == null || content == null) return false;
        File f = new File(path);
        if (!FileUtils.createOrExistsFile(f)) return false;
        try (FileOutputStream out = new FileOutputStream(f, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
