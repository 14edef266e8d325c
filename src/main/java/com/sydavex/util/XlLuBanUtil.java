/*
 * Compresses one image with Luban and always hands back a File: the compressed one when Luban
 * produced an existing regular file, otherwise a File for the original path. Luban's get() runs
 * synchronously on the calling thread.
 */
package com.sydavex.util;

import android.content.Context;

import com.bellarix.llandroidutilcode.util.ObjectUtils;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

public class XlLuBanUtil {

  /*
   * return中返回不为null 的值*/

    public static File compress(Context context, String filePath) {
        return compress(context, filePath, null);
    }

    public static File compress(Context context, String filePath, OnRenameListener onRenameListener) {

        try {
            // ignoreBy(100) makes Luban leave images under 100 KB uncompressed.
            List<File> result = Luban.with(context)
                    .load(filePath)
                    .setRenameListener(onRenameListener)
                    .ignoreBy(100)
                    .get();

            if (ObjectUtils.isEmpty(result)) {
                return new File(filePath);
            }

            File file = result.get(0);
            if (file == null || !file.exists() || file.isDirectory()) {
                return new File(filePath);
            }
            return file;
        } catch (Exception e) {
            return new File(filePath);
        }

    }

}
