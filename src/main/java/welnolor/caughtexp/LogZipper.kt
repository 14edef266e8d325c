/*
 * Zips a log directory into one archive and decides whether zipping is allowed. zipFolder opens
 * the output stream and hands it to addToZip. addToZip walks the tree recursively and writes each
 * file or empty folder as an entry named relative to the source's parent. hasEnoughSpace is a
 * separate gate over heap headroom, free internal storage and the combined size of
 * LogFileManager's log and dump files, each reduced to whole megabytes.
 */
package welnolor.caughtexp

import com.ellenia.wp.foundation.Foundation
import welnolor.LogFileManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object LogZipper {

    /**
     * Sums the lengths of both file arrays, skipping either one when null or empty; the integer
     * division truncates, so 52,428,799 bytes reports 49.
     */
    private fun getTotalFileSizeMb(): Long {
        var totalSize = 0L
        val allLogFiles: Array<File>? = LogFileManager.getInstance().logFiles
        if (!allLogFiles.isNullOrEmpty()) {
            for (file in allLogFiles) {
                totalSize += file.length()
            }
        }
        val dumpFiles: Array<File>? = LogFileManager.getInstance().dumpFiles
        if (!dumpFiles.isNullOrEmpty()) {
            for (file in dumpFiles) {
                totalSize += file.length()
            }
        }
        return totalSize / (1024 * 1024)
    }

    @Throws(IOException::class)
    private fun addToZip(parent: String, path: String, zip: ZipOutputStream?, bufferSize: Int) {
        zip ?: return
        // parent must already end with a separator. zipFolder passes parent + File.separator, and
        // each recursive call keeps it and appends "/" and the child name to path.
        val file = File("$parent$path")
        // Entry names keep the source folder's name as their first segment: zipping /data/logs
        // gives parent /data/ and path logs, so child a.txt becomes entry logs/a.txt.
        if (file.isFile) {
            //文件
            val entry = ZipEntry(path)
            val fi = FileInputStream(file)
            fi.use {
                zip.putNextEntry(entry)
                val buffer = ByteArray(bufferSize)
                var length: Int
                while (fi.read(buffer).also { length = it } != -1) {
                    zip.write(buffer, 0, length)
                }
                zip.closeEntry()
            }
        } else {
            //文件夹
            val fileList = file.list()
            //没有子文件和压缩 添加空文件夹
            if (fileList!!.isEmpty()) {
                // An empty directory still gets an entry, marked as a directory by its trailing
                // separator.
                val entry = ZipEntry("$path${File.separator}")
                zip.putNextEntry(entry)
                zip.closeEntry()
            }
            //如果有子文件递归添加子文件
            for (f in fileList) {
                addToZip(parent, "$path/$f", zip, bufferSize)
            }
        }
    }

    // 可用内存大小（m）
    private fun getAvailableMemoryMb(): Long {
        val maxMemory = Runtime.getRuntime().maxMemory()
        val totalMemory = Runtime.getRuntime().totalMemory()
        // Heap still obtainable is the maximum heap minus what is in use: max 256 MB, total 64 MB
        // and free 16 MB leave 256 - 48 = 208.
        val allocated = totalMemory - Runtime.getRuntime().freeMemory()
        val availMemory = maxMemory - allocated
        return availMemory / (1024 * 1024)
    }

    @Throws(IOException::class)
    fun zipFolder(srcPath: String, zipPath: String, bufferSize: Int) {
        // 提供了一个数据项压缩成一个ZIP归档输出流
        val zip = ZipOutputStream(FileOutputStream(zipPath))
        val zipFile = File(srcPath)
        try {
            //调用递归压缩方法进行目录或文件压缩
            addToZip(zipFile.parent + File.separator, zipFile.name, zip, bufferSize)
            zip.finish()
        } finally {
            // Closing the zip stream also closes the FileOutputStream opened above, including when
            // addToZip throws.
            zip.close()
        }
    }

    /**
     * 是否有足够空间zip log文件
     */
    fun hasEnoughSpace(): Boolean {
        val availMem = getAvailableMemoryMb()
        if (availMem < 16) {
            return false
        }
        val availStoreSize = Foundation.getWPFDevice().availableInternalStorageSize / (1024 * 1024)
        if (availStoreSize < 500) {
            return false
        }

        val totalFileSize = getTotalFileSizeMb()
        // The test is strictly greater than 50, so totals up to 51 MB minus one byte still pass
        // because they round down to 50.
        if (totalFileSize > 50) {
            return false
        }

        return true
    }

}
