package com.bellelor.map.kmp.common.core.utils

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * JSON 解析工具，解析失败记日志并返回 null
 */
object KMPJsonUtils {
    const val TAG = "KMPJsonUtils"

    val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
        explicitNulls = false
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> serializerOf(type: KClass<T>): KSerializer<T> =
        json.serializersModule.serializer(type.java) as KSerializer<T>

    fun <T : Any> decodeFromString(data: String, type: KClass<T>): T? {
        return try {
            json.decodeFromString(serializerOf(type), data)
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(TAG, "decodeFromString Parsing exceptions" + e.message)
            null
        }
    }

    fun <T : Any> parseElement(element: JsonElement, type: KClass<T>): T? {
        return try {
            json.decodeFromJsonElement(serializerOf(type), element)
        } catch (e: Exception) {
            KMPLogUtils.offlineLog(TAG, "parseElement Parsing exceptions" + e.message)
            null
        }
    }
}
