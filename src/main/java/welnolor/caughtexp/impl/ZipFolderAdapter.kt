/*
 * Implements CrashFileUploader by zipping fileFolder into the archive at zipFileString through
 * LogZipper.zipFolder; zipAlgorithm is ignored and nothing is uploaded here.
 */
package welnolor.caughtexp.impl

import welnolor.caughtexp.LogZipper
import welnolor.caughtexp.interfaces.CrashFileUploader
import java.io.IOException

/**
 * 用作将文件夹压缩为zip文件的适配类
 */
class ZipFolderAdapter : CrashFileUploader {

    @Throws(IOException::class)
    override fun uploadFile(
        fileFolder: String,
        zipFileString: String,
        zipAlgorithm: String,
        bufferSize: Int
    ) {
        // 压缩到zipFileString
        LogZipper.zipFolder(fileFolder, zipFileString, bufferSize)

    }

}
