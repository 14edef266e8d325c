// Stand-in for TheRouter (router library): interceptors of a navigation and the parser that fills @Autowired fields.
package com.therouter.router.interceptor

import android.app.Activity
import android.os.Bundle
import com.therouter.router.AutowiredItem
import com.therouter.router.RouteItem

abstract class RouterReplaceInterceptor {
    abstract fun replace(item: RouteItem?): RouteItem?
}

abstract class NavigatorPathFixHandle {
    abstract fun fix(path: String?): String?
}

interface AutowiredParser {
    fun <T> parse(type: String?, target: Any?, item: AutowiredItem?): T?
}

/**
 * Reads the value under the item's key from the Activity's intent extras or the Fragment's
 * arguments; a string is converted to the field's number or boolean type.
 */
class DefaultAutowiredParser : AutowiredParser {
    @Suppress("UNCHECKED_CAST")
    override fun <T> parse(type: String?, target: Any?, item: AutowiredItem?): T? {
        val key = item?.key ?: return null
        val bundle = when (target) {
            is Activity -> target.intent?.extras
            null -> null
            else -> try {
                target.javaClass.getMethod("getArguments").invoke(target) as Bundle?
            } catch (e: Exception) {
                null
            }
        } ?: return null
        @Suppress("DEPRECATION")
        val value = bundle.get(key) ?: return null
        if (value !is String) return value as T
        return when (type) {
            "int", "java.lang.Integer" -> value.toIntOrNull()
            "long", "java.lang.Long" -> value.toLongOrNull()
            "boolean", "java.lang.Boolean" -> value.toBoolean()
            "float", "java.lang.Float" -> value.toFloatOrNull()
            "double", "java.lang.Double" -> value.toDoubleOrNull()
            else -> value
        } as T?
    }
}
