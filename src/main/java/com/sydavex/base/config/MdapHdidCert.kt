package com.sydavex.base.config

import com.ellenia.wp.hdid.Hdid
import com.sydavex.third.config.mdap.HllConfigUtil
import com.sydavex.util.GsonUtil
import com.bellarix.llandroidutilcode.util.Utils

private const val WP_HDID_CERT = "wp_hdid_cert"

/**
 * Remote "wp_hdid_cert" config: where the device-id SDK's certificate is downloaded from, its MD5
 * and the bundled certificate it replaces.
 */
data class MdapHdidCert(
    val url: String? = null,
    val md5: String? = null,
    val assetFileName: String? = null,
)

/**
 * Reads "wp_hdid_cert" again and hands it to the device-id SDK, which downloads the certificate
 * unless the file it holds already matches the MD5. An absent or partial config does nothing.
 */
fun updateHdidCert() {
    val cert = GsonUtil.fromJson(HllConfigUtil.getValue(WP_HDID_CERT, String::class.java, ""), MdapHdidCert::class.java) ?: return
    if (cert.url.isNullOrEmpty() || cert.md5.isNullOrEmpty() || cert.assetFileName.isNullOrEmpty()) return
    Hdid.downloadCertFile(Utils.getApp(), cert.url, cert.md5, cert.assetFileName, null)
}
