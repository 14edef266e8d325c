package com.ellenia.wp.argus.android.logger

import glog.android.Message

/**
 * 把日志记录编码成写文件的格式（glog Message 或字节），以及读回。
 */
interface Formatter<T> {
    fun encodeToMessage(record: LogRecord): Message

    fun decodeFromMessage(message: Message): T

    fun encodeToBytes(record: LogRecord): ByteArray?

    fun decodeFromBytes(buffer: ByteArray): T
}
