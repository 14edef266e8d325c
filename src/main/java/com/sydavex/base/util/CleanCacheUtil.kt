/*
 * File and storage helpers: recursive deletion, recursive size totals, formatting of sizes as M/G
 * text, and free space on the data partition.
 */
package com.sydavex.base.util

import android.os.Environment
import android.os.StatFs
import java.io.File
import java.io.FileInputStream

object CleanCacheUtil {

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir
     */
    fun deleteDir(dir: File) {
        // Children are deleted first because File.delete() fails on a non-empty directory.
        // Individual delete failures are ignored.
        if (dir.isDirectory && dir.exists()) {
            val children = dir.listFiles()
            if (children != null) {
                for (i in children.indices) {
                    val child = children[i] ?: continue
                    if (child.isDirectory) {
                        deleteDir(child)
                    } else {
                        deleteFile(child)
                    }
                }
            }
            dir.delete()
        }
    }

    /**
     * 将该文件删除
     *
     * @param file
     */
    fun deleteFile(file: File) {
        if (file.isFile && file.exists()) {
            file.delete()
        }
    }


    /**
     * 获取文件大小，文件不存在时创建该文件
     *
     * @param file
     */
    @Throws(Exception::class)
    fun getFileSize(file: File): Long {
        return if (file.exists()) {
            // For a file stream, available() gives the remaining byte count, which is the file's
            // size when nothing has been read yet.
            FileInputStream(file).use { it.available().toLong() }
        } else {
            // A missing file is created empty as a side effect and counted as 0.
            file.createNewFile()
            0
        }
    }

    /**
     * 递归获取文件夹大小
     *
     * @param f
     */
    @Throws(Exception::class)
    fun getFileSizes(f: File): Long {
        var size: Long = 0
        // listFiles() returns null for a plain file or an unreadable directory, so those add 0.
        val flist = f.listFiles()
        if (flist != null) {
            for (i in flist.indices) {
                size += if (flist[i].isDirectory) {
                    getFileSizes(flist[i])
                } else {
                    getFileSize(flist[i])
                }
            }
        }
        return size
    }


    /** 格式化单位，将size转换成标准单位(M/G)，返回一个string类型的数据  */
    fun formatFileSize(fileS: Long): String {
        if (fileS == 0L) {
            return "0M"
        }
        // Anything below 1 GiB is shown in M, so 524288 bytes gives "0.50M" and 1572864 gives
        // "1.50M". The decimal separator follows the default locale.
        val fileSizeString = if (fileS < 1024 * 1024 * 1024) {
            String.format("%.2f", fileS / (1024.0 * 1024.0)) + "M"
        } else {
            String.format("%.2f", fileS / (1024.0 * 1024.0 * 1024.0)) + "G"
        }
        return fileSizeString
    }


    /**
     * 获取data分区的可用存储空间
     *
     * @return
     */
    fun getAvailableRom(): Long {
        return try {
            val path = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // This is the free bytes available to the app, from the block size times the available
            // blocks. Any failure yields 0.
            blockSize * availableBlocks
        } catch (e: Exception) {
            0
        }
    }
}
