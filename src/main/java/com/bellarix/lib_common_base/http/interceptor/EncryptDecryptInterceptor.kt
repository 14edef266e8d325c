/*
 * Encrypts outgoing JSON request bodies and decrypts incoming response data when
 * isEnableCryptSwitch() is on, using a key and iv read from AesCryptoHelper in init. intercept
 * runs encode, proceeds down the chain, then runs decode; with the switch off the request passes
 * through untouched. encode reads the body's name field and looks up a per-name entry in
 * AesCryptoHelper.map. That entry's direct value and headers list decide which marker headers to
 * add, whether to wrap the body as an encrypted args field, and whether to replace x-hll-loc with
 * an encrypted location. decode acts only on responses marked with x-respj9k0l1m2 and swaps the
 * encrypted data string for the parsed plaintext, and nearly every failure is logged and answered
 * with the unmodified request or a rebuilt copy of the response rather than thrown.
 */
package com.bellarix.lib_common_base.http.interceptor

import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.base.util.AesCryptoHelper
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.util.DevLog
import com.sydavex.util.encrypt.AesCbcCrypto
import com.bellarix.llandroidutilcode.util.Utils
import gnet.android.Interceptor
import gnet.android.RawRequest
import gnet.android.RawResponse
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import gnet.android.http.ResponseBody
import welnolor.HadesCrash
import java.io.IOException
import org.json.JSONObject
import org.json.JSONTokener

class EncryptDecryptInterceptor : Interceptor {

    companion object {
        /**
         * key and iv live in the companion, so all instances share them and each new instance
         * overwrites them in init; an empty value makes both encode and decode skip their work.
         */
        private var key: String = ""
        private var iv: String = ""
    }

    init {
        // Get encryption configuration from AesCryptoHelper
        AesCryptoHelper.initCryptoConfig(Utils.getApp())
        // A missing map entry becomes an empty string, which is the value encode and decode check
        // for before doing any crypto.
        key = AesCryptoHelper.keyAndIv["key"] ?: ""
        iv = AesCryptoHelper.keyAndIv["iv"] ?: ""
        DevLog.logD(
            "EncryptDecryptInterceptor",
            "<- init crypto config..."
        )
    }

    /**
     * The switch is read on every call, so changing it affects the next request without recreating
     * the interceptor.
     */
    override fun intercept(chain: Interceptor.Chain): RawResponse {
        var originalRequest = chain.request()

        // Check if encryption is enabled
        if (isEnableCryptSwitch()) {
            // Encrypt request
            originalRequest = encode(originalRequest)

            // Proceed with request
            val response = chain.proceed(originalRequest)

            // Decrypt response
            return decode(response)
        } else {
            // If encryption is disabled, directly proceed with original request
            return chain.proceed(originalRequest)
        }
    }

    /**
     * Returns a rebuilt request whose headers and body depend on the per-name crypto entry; any
     * exception, including a body that is not a JSON object, falls back to the request exactly as
     * it arrived.
     */
    private fun encode(request: RawRequest): RawRequest {
        try {
            // Get original request body
            val originalBody = request.body()?.string() ?: ""

            // If body is empty, return original request directly
            if (originalBody.isEmpty()) {
                DevLog.logE("EncryptDecryptInterceptor", "Request body is empty, skipping encryption")
                return request
            }

            if (key.isEmpty() || iv.isEmpty()) {
                DevLog.logE("EncryptDecryptInterceptor", "key or iv is empty skipping encryption")
                return request
            }

            val requestBuilder = request.newBuilder()
            var encryptedBody: String? = null
            val jsonObject = JSONObject(originalBody)
            val path = jsonObject.optString("name")
            val version = jsonObject.optString("version")
            DevLog.logD("EncryptDecryptInterceptor", "name:$path | version:$version")
            // These two headers survive the empty-name and missing-config returns, which build
            // from requestBuilder, but not the failed-encryption return or an exception, which
            // hand back request itself.
            requestBuilder.addHeader("x-hll-version-extracted", version)
            requestBuilder.addHeader("x-hll-name-extracted", path)

            if (path.isEmpty()) {
                DevLog.logE("EncryptDecryptInterceptor", "Path is empty in request body, skipping encryption")
                return requestBuilder.build()
            }

            // Get crypto info for current API path
            val cryptoInfo = AesCryptoHelper.map?.get(path)
            if (cryptoInfo == null) {
                DevLog.logE("EncryptDecryptInterceptor", "No crypto config found for path: $path")
                return requestBuilder.build()
            }

            // Get direct type, default to empty string if null
            val direct = cryptoInfo.direct?.trim()?.lowercase() ?: ""

            // Get headers list, default to empty list if null
            val headers = cryptoInfo.headers ?: emptyList()

            DevLog.logD("EncryptDecryptInterceptor", "Processing encryption for path: $path, direct: $direct, headers: $headers")

            // Track encryption status
            var shouldEncryptBody = false
            var shouldEncryptHeader = false

            // Process body encryption based on direct type
            when (direct) {
                "inparam" -> {
                    // Input parameter encryption, add f2a3b4 header
                    requestBuilder.addHeader("x-reqe1f2a3b4", "true")
                    shouldEncryptBody = true
                    DevLog.logI("EncryptDecryptInterceptor", "Added input param encrypt header for path: $path")
                }
                "outparam" -> {
                    // Output parameter encryption, add h7i8 header
                    requestBuilder.addHeader("x-accrespf5g6h7i8", "true")
                    shouldEncryptBody = false  // Output param doesn't encrypt request body
                    DevLog.logI("EncryptDecryptInterceptor", "Added output param encrypt header for path: $path")
                }
                "all" -> {
                    // Both input and output parameters encrypted
                    requestBuilder.addHeader("x-reqe1f2a3b4", "true")
                    requestBuilder.addHeader("x-accrespf5g6h7i8", "true")
                    shouldEncryptBody = true
                    DevLog.logI("EncryptDecryptInterceptor", "Added all encrypt headers for path: $path")
                }
                else -> {
                    DevLog.logE("EncryptDecryptInterceptor", "Unknown direct type: $direct for path: $path")
                }
            }

            // Check if header encryption is needed
            if (headers.isNotEmpty()) {
                requestBuilder.addHeader("x-reqheadg1h2j3k4", "true")
                shouldEncryptHeader = true
                DevLog.logI("EncryptDecryptInterceptor", "Added header encrypt header for path: $path")
            } else {
                requestBuilder.removeHeader("x-hll-loc")
            }

            // Encrypt body
            var finalBody = originalBody
            if (shouldEncryptBody) {
                encryptedBody = AesCbcCrypto.encrypt(originalBody, key, iv)
                if (encryptedBody.isNotEmpty()) {
                    // Example: with inparam, a body {"name":"a.b","x":1} is sent as
                    // {"args":"<ciphertext>"}, so after this the name is only visible in the
                    // x-hll-name-extracted header.
                    finalBody = "{\"args\":\"$encryptedBody\"}"
                    DevLog.logI("EncryptDecryptInterceptor", "Successfully encrypted body for path: $path")
                } else {
                    DevLog.logE("EncryptDecryptInterceptor", "Failed to encrypt body for path: $path")
                    // This return also drops every marker and extracted header added above, so the
                    // request goes out as it arrived.
                    return request  // If encryption fails, return original request
                }
            }

            // Encrypt header
            if (shouldEncryptHeader) {
                // With no known last location this is an empty string, and the header is still
                // replaced whenever encrypting it yields a non-empty result.
                val currentLatLng84 = getCurrentLatLng84()
                val currentLatLng84En = AesCbcCrypto.encrypt(
                    currentLatLng84,
                    key,
                    iv
                )
                if (currentLatLng84En.isNotEmpty()) {
                    // Removing before adding leaves exactly one x-hll-loc value instead of
                    // appending a second; if encryption yields nothing, the existing header stays
                    // as it was.
                    requestBuilder.removeHeader("x-hll-loc")
                    requestBuilder.addHeader("x-hll-loc", currentLatLng84En)
                    DevLog.logI("EncryptDecryptInterceptor", "Successfully encrypted x-hll-loc header for path: $path")
                } else {
                    DevLog.logE("EncryptDecryptInterceptor", "Failed to encrypt x-hll-loc location data for path: $path")
                }
            }

            // Set the modified request body
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val requestBody = RequestBody.create(mediaType, finalBody)
            requestBuilder.method(request.method(), requestBody)

            return requestBuilder.build()
        } catch (e: Exception) {
            DevLog.logE("EncryptDecryptInterceptor", "Error in encode method: ${e.message}")
            return request
        }
    }

    /**
     * Acts only when the first x-respj9k0l1m2 header equals exactly "true" and key and iv are set;
     * otherwise the response is returned as received, body untouched.
     */
    private fun decode(response: RawResponse): RawResponse {
        // Check if response contains decryption header x-respj9k0l1m2
        val decryptHeader = try {
            response.immutableHeaders().firstOrNull { it.name() == "x-respj9k0l1m2" }?.value()
        } catch (e: Exception) {
            DevLog.logE("EncryptDecryptInterceptor", "Failed to read decrypt header, returning original response: ${e.message}")
            return response
        }

        // If header doesn't exist or doesn't equal "true", don't decrypt, return original response
        if (decryptHeader != "true") {
            DevLog.logE("EncryptDecryptInterceptor", "No decrypt header found, returning original response")
            return response
        }

        if (key.isEmpty() || iv.isEmpty()) {
            DevLog.logE("EncryptDecryptInterceptor", "key or iv is empty skip decrypt")
            return response
        }

        DevLog.logD("EncryptDecryptInterceptor", "Processing response decryption")

        val responseBody = response.body()
        if (responseBody == null) {
            DevLog.logE("EncryptDecryptInterceptor", "Response body is null, returning original response")
            return response
        }

        val mediaType = responseBody.contentType()
        // A read failure is reported to HadesCrash and rethrown as an IOException, the one case
        // where decode throws, since no body text exists to rebuild from.
        val bodyString = try {
            responseBody.string()
        } catch (e: Exception) {
            DevLog.logE("EncryptDecryptInterceptor", "Failed to read response body: ${e.message}")
            HadesCrash.postCaughtException(e)
            throw if (e is IOException) {
                e
            } else {
                IOException("Failed to read response body", e)
            }
        }

        // From here on every fallback goes through rebuildResponse with bodyString, because the
        // body's text has already been taken out of responseBody.
        try {
            // If body is empty or cannot be parsed, return rebuilt original response
            if (bodyString.isEmpty()) {
                DevLog.logE("EncryptDecryptInterceptor", "Response body is empty, returning rebuilt original response")
                return rebuildResponse(response, mediaType, bodyString)
            }

            val jsonObject = JSONObject(bodyString)

            // Check if there is data field
            val dataString = jsonObject.optString("data")
            // optString gives an empty string both for a missing data key and for an empty value,
            // so either skips decryption.
            if (dataString.isEmpty()) {
                DevLog.logE("EncryptDecryptInterceptor", "No 'data' field in response body, returning rebuilt original response")
                return rebuildResponse(response, mediaType, bodyString)
            }

            // Decrypt data content
            val decryptedData = AesCbcCrypto.decrypt(dataString, key, iv)
            if (decryptedData.isEmpty()) {
                DevLog.logE("EncryptDecryptInterceptor", "Failed to decrypt response body, returning rebuilt original response")
                return rebuildResponse(response, mediaType, bodyString)
            }

            // Try to parse decrypted content as JSON
            val decryptedJson = runCatching {
                JSONTokener(decryptedData).nextValue()
            }.getOrElse { error ->
                DevLog.logE("EncryptDecryptInterceptor", "Failed to parse decrypted data as JSON, returning rebuilt original response: ${error.message}")
                return rebuildResponse(response, mediaType, bodyString)
            }

            // Replace data field with decrypted JSON object
            jsonObject.put("data", decryptedJson)

            // Rebuild response body
            val resultBody = jsonObject.toString()
            val newResponseBody = ResponseBody.create(mediaType, resultBody)

            // Rebuild response, remove x-respj9k0l1m2 header
            val newResponse = response.newBuilder()
                .body(newResponseBody)
                .removeHeader("x-respj9k0l1m2")
                .build()

            DevLog.logI("EncryptDecryptInterceptor", "Successfully decrypted response body and rebuilt JSON structure")
            return newResponse
        } catch (e: Exception) {
            DevLog.logE("EncryptDecryptInterceptor", "Error in decode method, returning rebuilt original response: ${e.message}")
            return rebuildResponse(response, mediaType, bodyString)
        }
    }

    /**
     * Rebuild response instance, maintain original body content and media type
     */
    private fun rebuildResponse(
        originalResponse: RawResponse,
        mediaType: MediaType?,
        bodyString: String
    ): RawResponse {
        // Keeps status and headers from originalResponse, including x-respj9k0l1m2, and only
        // replaces the body with a new one made from the given text and media type.
        return originalResponse.newBuilder()
            .body(ResponseBody.create(mediaType, bodyString))
            .build()
    }

    /**
     * Puts the pair's second component before its first, e.g. a pair (a, b) gives "b,a" as Double
     * strings; returns an empty string when the locator has no last location.
     */
    private fun getCurrentLatLng84(): String {
        val lastWGS84Location = LbsManager.locator.getLastWGS84Location()
        return if (lastWGS84Location != null) {
            "${lastWGS84Location.second.toDouble()},${lastWGS84Location.first.toDouble()}"
        } else {
            ""
        }
    }

}
