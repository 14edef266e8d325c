/*
 * Contract for looking up and recording a task's file path and status for one external file type.
 */
package com.ellenia.wp.argus.common

interface ExternalFileProvider {
    /**
     * 返回指定任务中某一外部文件类型对应的文件路径
     */
    fun getFilePath(taskId: Long, externalFileType: String, index: Int): String?

    /**
     * 更新指定任务中某一外部文件类型的文件状态与路径
     */
    fun updateFile(taskId: Long, externalFileType: String, status: Boolean, path: String)
}
