/*
 * Saves a bitmap as JPEG, lowering the quality step by step until it fits in about 100 KB, then
 * reports the path.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil {

    public static void saveBitmap(Bitmap bitmap, String path, OnImageSaveStatusListener listener) {
        try {
            File file = new File(path);
            // Any old file is removed first, and writeBytesToFile creates it again.
            if (file.exists()) {
                file.delete();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Integer division keeps the loop going while the data is 101 KB (103424 bytes) or
                // more. Quality goes 100, 90, and so on, and the loop stops at 0 even if the image
                // is still too large.
                while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                    baos.reset();//重置baos即清空baos
                    quality -= 10;//每次都减少10
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//这里压缩quality%，把压缩后的数据存放到baos中
                    if (quality == 0) {
                        break;
                    }
                }
            }
            // A null bitmap leaves baos empty, so an empty file is written and onSuccess still
            // runs.
            FileUtils.writeBytesToFile(baos.toByteArray(), file.getPath());
            baos.flush();
            baos.close();
            // onSuccess is called even when writeBytesToFile failed inside, because that method
            // only prints its errors.
            if (listener != null) {
                listener.onSuccess(file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnImageSaveStatusListener {
        /**
         * @param imagePath 保存路径
         */
        void onSuccess(String imagePath);

    }
}
