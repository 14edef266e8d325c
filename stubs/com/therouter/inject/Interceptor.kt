// Stand-in for TheRouter (router library): a service provider; the generated a/ServiceProvider__* classes implement it.
package com.therouter.inject

interface Interceptor {
    fun <T> interception(clazz: Class<T>, vararg params: Any?): T?
}
