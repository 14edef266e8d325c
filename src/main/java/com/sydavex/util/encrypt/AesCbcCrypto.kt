/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV that
 * are the UTF-8 bytes of caller strings. encrypt turns plaintext into UTF-8 bytes, ciphers them
 * and emits unpadded URL-safe Base64. decrypt reverses this and also accepts padded or
 * standard-alphabet Base64. Both build a fresh Cipher through getCipher on each call. Both catch
 * any Exception from the cipher work, send a tracking event through XLSensors and return an empty
 * string instead.
 */
package com.sydavex.util.encrypt

import android.util.Base64
import com.bellarix.sensors.core.XLSensors
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCbcCrypto {
    private const val ALGORITHM = "AES"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * 加密
     * @param plainText 明文
     * @param key 密钥（UTF-8 字符串）
     * @param iv 初始向量（UTF-8 字符串）
     * @return URL Safe Base64 编码的密文，失败时返回空字符串
     */
    fun encrypt(plainText: String, key: String, iv: String): String {
        // Any failure in getCipher, doFinal or encoding lands in the catch, for example a key
        // whose UTF-8 form is not 16, 24 or 32 bytes long.
        return try {
            val cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv)
            val encryptedBytes = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
            urlSafeBase64Encode(encryptedBytes)
        } catch (e: Exception) {
            // Only error details and a length are logged, never the input itself; input_length
            // counts the UTF-16 chars of the plaintext, not its bytes.
            XLSensors.collector().track("aes_encrypt_fail", JSONObject().apply {
                put("err_msg", e.message ?: "unknown")
                put("exception_type", e.javaClass.simpleName)
                put("input_length", plainText.length)
            })
            ""
        }
    }

    /**
     * 解密
     * @param encryptedBase64 Base64 编码的密文
     * @param key 密钥（UTF-8 字符串）
     * @param iv 初始向量（UTF-8 字符串）
     * @return 解密后的明文，失败时返回空字符串
     */
    @Throws(JSONException::class)
    fun decrypt(encryptedBase64: String, key: String, iv: String): String {
        return try {
            val cipher = getCipher(Cipher.DECRYPT_MODE, key, iv)
            val decryptedBytes = cipher.doFinal(urlSafeBase64Decode(encryptedBase64))
            String(decryptedBytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            // The put calls sit outside the try, so a JSONException from them would propagate,
            // which is what the @Throws declares to Java callers.
            XLSensors.collector().track("aes_decrypt_fail", JSONObject().apply {
                put("err_msg", e.message ?: "unknown")
                put("exception_type", e.javaClass.simpleName)
                put("input_length", encryptedBase64.length)
            })
            ""
        }
    }

    /**
     * The JCE sets the length rules: the key bytes must number 16, 24 or 32 and the IV bytes 16,
     * otherwise init throws, and the callers catch it. A multi-byte UTF-8 character counts as
     * several bytes.
     */
    private fun getCipher(mode: Int, key: String, iv: String): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val secretKey = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), ALGORITHM)
        val ivSpec = IvParameterSpec(iv.toByteArray(StandardCharsets.UTF_8))
        cipher.init(mode, secretKey, ivSpec)
        return cipher
    }

    private fun urlSafeBase64Encode(data: ByteArray): String {
        // Drops '=' padding and line breaks and uses '-' and '_' in place of '+' and '/'; one
        // 16-byte cipher block becomes 22 characters.
        return Base64.encodeToString(data, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    }

    private fun urlSafeBase64Decode(data: String): ByteArray {
        return try {
            // 1. URL Safe 解码
            // 先去掉首尾空格
            val cleanData = data.trim()

            // 2. 补齐 padding "="
            val paddingLen = cleanData.length % 4
            // Restores the padding stripped by urlSafeBase64Encode. A 22-character input gives 22
            // % 4 = 2, so two '=' are added to reach 24. A remainder of 1 can never be valid
            // Base64, so decode throws and the fallback runs.
            val paddedData = if (paddingLen > 0) {
                cleanData + "=".repeat(4 - paddingLen)
            } else {
                cleanData
            }

            // 3. 选 flag
            //    URL_SAFE(=8) | NO_WRAP(=2) = 10
            Base64.decode(paddedData, Base64.URL_SAFE or Base64.NO_WRAP)

        } catch (e: Exception) {
            // 4. fallback，当作普通 Base64
            try {
                // Retries with the standard alphabet, which covers input containing '+' or '/'.
                // Those characters make the URL-safe decode throw.
                Base64.decode(data.trim(), Base64.NO_WRAP)
            } catch (ex: Exception) {
                // Returns an empty array rather than throwing, so decrypt hands no bytes to
                // doFinal.
                ByteArray(0)
            }
        }
    }

}
