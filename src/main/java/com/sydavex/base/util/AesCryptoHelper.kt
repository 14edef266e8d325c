/*
 * Holds the path-keyed crypto rules and the AES key and iv obtained from a native library. Loading
 * the object loads that library and fills keyAndIv, and a missing library is reported while
 * keyAndIv stays empty. initCryptoConfig builds the rule map from the remote or cached list,
 * falling back to a bundled raw resource, and updateCryptoConfig and updateCryptoConfigWithDefault
 * replace it later. Each rebuild fills a new ConcurrentHashMap before swapping the reference, so
 * readers see either the old map or the complete new one. map stays null until one of these runs.
 */
package com.sydavex.base.util

import android.content.Context

import com.sydavex.base.R
import com.sydavex.base.config.CryptoInfo
import com.sydavex.base.config.MdapPrivacyCryptoConfig
import com.sydavex.base.config.getCryptoList
import com.sydavex.base.config.isEnableCryptSwitch
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.bellarix.sensors.core.XLSensors

import welnolor.HadesCrash

import okio.Okio

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

object AesCryptoHelper {

    /**
     * 存储加密配置的映射表，key是加密的path
     */
    var map: ConcurrentMap<String, CryptoInfo>? = null

    /**
     * 本地aes加密的key和iv
     */
    val keyAndIv = ConcurrentHashMap<String, String>()

    /**
     * Runs once, on first access to the object.
     */
    init {
        try {
            System.loadLibrary("aeskeys")
            // getAesKeys is called up to three times here, each going into native code. With
            // exactly two elements, first and last are index 0 and 1. With more, the middle ones
            // are ignored.
            if (getAesKeys().size >= 2) {
                keyAndIv["key"] = getAesKeys().first()
                keyAndIv["iv"] = getAesKeys().last()

                DevLog.logE("TAGG","keyAndIv[key] and keyAndIv[iv] set")
            }
        } catch (e: UnsatisfiedLinkError) {
            DevLog.logE("AesCryptoHelper", "Failed to load native library: ${e.message}")
            HadesCrash.postCaughtException(e)
        }
    }

    /**
     * With the switch off, map is left untouched: still null if never set, otherwise the previous
     * rules.
     */
    fun initCryptoConfig(context: Context) {
        if (!isEnableCryptSwitch()) {
            DevLog.logE("AesCryptoHelper", "Crypto switch disabled, skip init")
            XLSensors.logger().configLog().i("MdapPrivacyCryptoConfig", "Crypto switch disabled, skip init")
            return
        }
        try {
            // 1) 远端/缓存
            val cryptoPathList = getCryptoList()
            DevLog.logD(
                "AesCryptoHelper",
                "<- cryptoPathList from remote/cache: ${cryptoPathList?.size ?: 0}"
            )
            XLSensors.logger().configLog().i(
                "MdapPrivacyCryptoConfig",
                "<- cryptoPathList from remote/cache: ${cryptoPathList?.size ?: 0}"
            )

            // 2) 若远端/缓存无数据，回退到 raw 并打点
            val finalList = cryptoPathList ?: readDefaultCryptoList(context)

            // 3) 构建最终 map，并放到本地成员
            val newMap = ConcurrentHashMap<String, CryptoInfo>()
            // Only a null remote list triggers the raw fallback. An empty list is used as is and
            // produces an empty map that replaces any earlier rules.
            if (!finalList.isNullOrEmpty()) {
                finalList.forEach { info ->
                    val key = info.path?.trim().orEmpty()
                    // Paths are trimmed, so " /a/b " is stored under "/a/b". Null or blank paths
                    // are skipped, and a duplicate path keeps the later entry.
                    if (key.isNotEmpty()) newMap[key] = info
                }
            }
            // The reference is assigned only after the map is fully built.
            map = newMap

            DevLog.logD(
                "AesCryptoHelper",
                "initCryptoConfig loaded ${newMap.size} rules, map ref set finished"
            )
            XLSensors.logger().configLog().i(
                "MdapPrivacyCryptoConfig",
                "initCryptoConfig loaded ${newMap.size} rules, map ref set finished"
            )

        } catch (e: Exception) {
            // Any exception leaves the previous map in place.
            HadesCrash.postCaughtException(e)
        }
    }


    /**
     * Returns false and keeps the current rules when the raw resource cannot be read, is blank or
     * yields no list.
     */
    fun updateCryptoConfigWithDefault(context: Context): Boolean {
        return try {
            val cryptoPathList = readDefaultCryptoList(context)
            if (cryptoPathList != null) {
                updateCryptoConfig(cryptoPathList)
                true
            } else {
                DevLog.logE("AesCryptoHelper", "Failed to load default crypto config, keep current rules")
                XLSensors.logger().configLog().i("MdapPrivacyCryptoConfig", "Failed to load default crypto config, keep current rules")
                false
            }
        } catch (e: Exception) {
            HadesCrash.postCaughtException(e)
            DevLog.logE("AesCryptoHelper", "Failed to update default crypto config: ${e.message}")
            false
        }
    }

    /**
     * Returns null on a read error, blank text, or a parse giving null or a config without
     * cryptoPathList.
     */
    private fun readDefaultCryptoList(context: Context): List<CryptoInfo>? {
        val jsonText = try {
            // use closes the stream even when reading throws.
            context.resources.openRawResource(R.raw.crypto_path_list).use { stream ->
                Okio.buffer(Okio.source(stream)).readUtf8()
            }
        } catch (e: Exception) {
            HadesCrash.postCaughtException(e)
            return null
        }

        if (jsonText.isBlank()) {
            XLSensors.logger().configLog().i("MdapPrivacyCryptoConfig", "json is blank")
            return null
        }

        // also only logs. A null list is logged as 0, and the list itself is returned unchanged.
        return GsonUtil.fromJson(jsonText, MdapPrivacyCryptoConfig::class.java)?.cryptoPathList.also {
            DevLog.logD("AesCryptoHelper", "<- Parsed cryptoPathList from raw: ${it?.size ?: 0}")
            XLSensors.logger().configLog().i(
                "MdapPrivacyCryptoConfig",
                "<- Parsed cryptoPathList from raw: ${it?.size ?: 0}"
            )
        }
    }

    /**
     * 更新加密配置
     */
    fun updateCryptoConfig(list: List<CryptoInfo>) {
        try {
            // 重建加密配置映射表
            val newMap = ConcurrentHashMap<String, CryptoInfo>()
            // list is a non-null type, so this only tests for emptiness; key handling matches
            // initCryptoConfig.
            if (!list.isNullOrEmpty()) {
                list.forEach { info ->
                    val key = info.path?.trim().orEmpty()
                    if (key.isNotEmpty()) {
                        newMap[key] = info
                    }
                }
            }
            // Swapped only after the new map is fully built, as in initCryptoConfig.
            map = newMap

            DevLog.log("AesCryptoHelper","updateCryptoConfig enable crypto?: ${isEnableCryptSwitch()}, applied ${newMap.size} rules")
            XLSensors.logger().configLog().i("MdapPrivacyCryptoConfig","updateCryptoConfig enable crypto?: ${isEnableCryptSwitch()}, applied ${newMap.size} rules")
        } catch (e: Exception) {
            HadesCrash.postCaughtException(e)
        }

    }

    /**
     * 获取AES解密的key和iv数组。
     * 格式说明：数组包含2个元素，第一个元素为解密的key，第二个元素为解密的iv
     * @return Array<String> 返回格式为[key, iv]的字符串数组，如果出错则返回空数组
     */
    fun getAesKeys(): Array<String> {
        // Catches Throwable so that an UnsatisfiedLinkError from the native call is caught too.
        return try {
            val keys = getKeys()
            // An array shorter than two, for example one element, is replaced by an empty array,
            // so callers can test size >= 2.
            if (keys.isNotEmpty() && keys.size >= 2) {
                keys
            } else {
                DevLog.logE("AesCryptoHelper", "Invalid keys array size: ${keys.size}")
                emptyArray()
            }
        } catch (e: Throwable) {
            HadesCrash.postCaughtException(e)
            DevLog.logE("AesCryptoHelper", "Failed to get AES keys: ${e.message}")
            emptyArray()
        }
    }

    /**
     * 获取AES密钥用于加解密操作。
     *
     * 注意：此方法通过JNI调用原生代码获取密钥，在实际使用前请确保原生库已正确加载。
     *
     * @return Array<String> 包含两个元素的数组，第一个元素是AES解密的key，第二个元素是AES解密的iv。
     * @see getAesKeys
     */
    external fun getKeys(): Array<String>
}
