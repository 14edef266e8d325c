package com.sydavex.http

/**
 * What the HTTP layer needs from the app: user, city and error handling. Provided through TheRouter.
 */
interface IHttpProvider {
    fun locatedCityId(): Int?

    fun selectedCityId(): Int?

    fun locatedCityIdOrZero(): Int

    fun userPhone(): String?

    fun userToken(): String?

    /**
     * True when the app handled the error code itself.
     */
    fun handleErrorCode(code: Int, message: String?): Boolean

    fun isOkhttpExecutorOn(): Boolean

    fun timeOffset(): Long

    fun osName(): String
}
