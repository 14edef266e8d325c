/*
 * Holds a lazily parsed customer-service deployment config taken from the remote config key, plus
 * an environment suffix; getCustomerService fills the shared cache once and updateCustomerService
 * replaces it.
 */
package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.EnvUtil
import com.sydavex.util.GsonUtil

const val CUSTOMER_SERVICE_DEPLOY = "customer-service-deploy"

@Volatile
private var customerService: MDCustomerService? = null

/**
 * Returns the cached value if present; otherwise parses the remote JSON (default null) and caches
 * it, so a failed parse leaves null and the next call tries again.
 */
@Synchronized
fun getCustomerService(): MDCustomerService? {
    if (customerService != null) {
        return customerService
    }
    customerService = GsonUtil.fromJson(
        HllConfigUtil.getValue(CUSTOMER_SERVICE_DEPLOY, String::class.java, null),
        MDCustomerService::class.java
    )
    return customerService
}

/**
 * Re-reads the remote value and overwrites the cache, null included.
 */
fun updateCustomerService() {
    customerService = GsonUtil.fromJson(
        HllConfigUtil.getValue(CUSTOMER_SERVICE_DEPLOY, String::class.java, null),
        MDCustomerService::class.java
    )
}

/**
 * Production gives "", pre-release "-pre", and anything else "-stg".
 */
fun getEnvironment(): String {
    return when {
        EnvUtil.isPrd2() -> ""
        EnvUtil.isPre2() -> "-pre"
        else -> "-stg"
    }
}
