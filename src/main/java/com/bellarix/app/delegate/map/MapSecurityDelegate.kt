/*
 * Serves the map library's security hooks. onHttpRequest builds request headers, and the encrypt
 * and decrypt hooks run AES-CBC with keys from AesCryptoHelper. The signature, security-param and
 * unique-id hooks return empty results or the request unchanged. The key and IV live in the
 * companion object; they are read at class load and read again on each crypto call while still
 * empty. Crypto failures are tracked as ENCRYPT_DATA_FROM_MAP_SDK events and return an empty
 * string.
 */
package com.bellarix.app.delegate.map

import android.content.Context
import android.os.Build
import com.zenverex.oblavex.OblaVexManager
import com.wellaria.zenverex.map.common.security.ISecurityDelegate
import com.sydavex.base.util.AesCryptoHelper
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.DevicesUtils
import com.sydavex.util.MD5
import com.sydavex.util.encrypt.AesCbcCrypto
import com.bellarix.account.user.XLAccountManager
import com.bellarix.account.user.model.UserInfo
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.sensors.core.XLSensors
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

class MapSecurityDelegate : ISecurityDelegate {

    companion object {
        /**
         * Index 0 is the key and index 1 the IV; a short list leaves them empty, and a later
         * crypto call tries to load them again.
         */
        private var KEY: String = AesCryptoHelper.getAesKeys().getOrNull(0) ?: ""
        private var IV: String = AesCryptoHelper.getAesKeys().getOrNull(1) ?: ""
    }

    override fun genSignature2(
        context: Context,
        appId: String,
        appSecret: String,
        params: HashMap<String, String>,
        timestamp: String,
        isDebug: Boolean
    ): HashMap<String, String> {
        return HashMap<String, String>()
    }

    override fun toSecurityParams(params: HashMap<String, String>): String {
        return ""
    }

    override fun getSecurityUniqueId(request: Request): Request {
        return request
    }

    override fun onHttpRequest(
        url: String, params: HashMap<String, String>, header: HashMap<String, String>
    ): HashMap<String, String> {

        // Starts from the map OblaVexManager returns for this request, then adds or overwrites the
        // x-hll headers below.
        val map: HashMap<String, String> = OblaVexManager.onHttpEvent(url, params, header)
        map["x-hll-version"] = AppUtils.getAppVersionName()
        map["x-hll-revision"] = AppUtils.getAppVersionCode().toString()
        map["x-hll-device-id"] = DevicesUtils.getDeviceId(Utils.getApp())
        // Brand and model are URL-encoded so that spaces or non-ASCII characters fit in a header
        // value.
        map["x-hll-brand"] = URLEncoder.encode(Build.BRAND, "UTF-8")
        map["x-hll-device-type"] = URLEncoder.encode(Build.MODEL, "UTF-8")
        map["x-hll-os-version"] = Build.VERSION.SDK_INT.toString()
        val user: UserInfo? = XLAccountManager.getInstance().loadUserInfo()

        // The user id header carries userFid and is empty when no user info is loaded.
        map["x-hll-user-id"] = user?.userFid ?: ""

        map["x-hll-city-id"] = getCityId()
        // The phone is sent only as an MD5 of its UTF-8 bytes, and the header is empty when no
        // last-used phone is known.
        map["x-hll-phone-md5"] = XLAccountManager.getInstance().getLastUsedPhone()?.let { MD5.md5(it.toByteArray(Charsets.UTF_8)) } ?: ""
        map["x-hll-appid"] = AppUtils.getAppPackageName()

        return map
    }

    private fun getCityId(): String {
        return LocalCommonRepository.getSelectedCity()?.cityId?.toString() ?: ""
    }

    override fun getEncryptValue(value: String?): String {
        return handleEncryptAndDecrypt(value, EncryptMethod.ENCRYPT)
    }

    override fun getDecryptValue(value: String?): String {
        return handleEncryptAndDecrypt(value, EncryptMethod.DECRYPT)
    }

    private fun handleEncryptAndDecrypt(
        value: String?,
        encryptMethod: EncryptMethod
    ): String {
        if (value == null) {
            XLSensors.collector().track(
                "ENCRYPT_DATA_FROM_MAP_SDK", JSONObject().apply {
                    put("err_msg", "传来的数据为null")
                }
            )
            return ""
        }
        // Each call retries loading while a value is still empty, so keys that become available
        // after class load are picked up.
        if (KEY == "") KEY = AesCryptoHelper.getAesKeys().getOrNull(0) ?: ""
        if (IV == "") IV = AesCryptoHelper.getAesKeys().getOrNull(1) ?: ""
        if (KEY == "" || IV == "") {
            // only the lengths are reported, never the key material itself
            XLSensors.collector().track(
                "ENCRYPT_DATA_FROM_MAP_SDK", JSONObject().apply {
                    put("err_msg", "加解密key:${KEY.length} | IV:${IV.length}")
                }
            )
            return ""
        }
        // Both directions use the same key and IV, so a value encrypted here decrypts here.
        return when (encryptMethod) {
            EncryptMethod.ENCRYPT -> AesCbcCrypto.encrypt(value, KEY, IV)
            EncryptMethod.DECRYPT -> AesCbcCrypto.decrypt(value, KEY, IV)
        }
    }

    enum class EncryptMethod {
        ENCRYPT, DECRYPT
    }


}
