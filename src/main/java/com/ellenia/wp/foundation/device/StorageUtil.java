/*
 * Reports free space in bytes on the internal data partition and on external storage, and whether
 * external storage is mounted.
 */
package com.ellenia.wp.foundation.device;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储工具类
 */
class StorageUtil {

    /**
     * 获取内部存储可用大小
     *
     * @return byte
     */
    public static long getAvailableInternalStorageSize() {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free bytes are block size times available blocks: for example, 4096-byte blocks with
        // 1,000,000 free give 4,096,000,000. Both factors are long, so the product is computed as
        // a long.
        return blockSize * availableBlocks;
    }

    /**
     * SDCard是否可用
     *
     * @return true 可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取外部存储卡可用大小
     *
     * @return byte，SDCard 不可用时返回 -1
     */
    public static long getAvailableExternalStorageSize() {

        // Only the MEDIA_MOUNTED state counts as usable; any other state, including a read-only
        // mount, yields -1 before StatFs is created.
        if (!isSDCardEnable()) {
            return -1;
        }
        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

}
