package welnolor.upload

import welnolor.CrashFiles
import welnolor.HadesCrash
import welnolor.TombstoneParser
import welnolor.executor.CrashThreadPool
import welnolor.upload.net.CrashNetworkClient
import com.ellenia.wp.foundation.Foundation
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends the crash logs left on disk: each becomes a report bean posted as JSON to
 * api/crash/upload on the crash server; a log is deleted once the server took it.
 */
class UploadManager {
    companion object {
        private const val UPLOAD_PATH = "api/crash/upload"
        private val JSON = MediaType.parse("application/json; charset=utf-8")

        fun uploadCrashFile() {
            CrashThreadPool.getInstance().executor.execute { uploadAll() }
        }

        private fun uploadAll() {
            val files = CrashFiles.listCrashFiles() ?: return
            val url = CrashNetworkClient.baseUrl(HadesCrash.getEnv()) + UPLOAD_PATH
            for (file in files) {
                val bean = UploadDataUtil.convertMapToJsonBean(file.absolutePath,
                    HashMap(TombstoneParser.parse(file))) ?: continue
                val body = RequestBody.create(JSON, Foundation.getWPFGson().toJson(bean))
                try {
                    CrashNetworkClient.getInstance().okHttpClientWithoutGzip
                        .newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                            if (response.isSuccessful) {
                                CrashFiles.deleteLogFile(file.absolutePath)
                            } else {
                                HadesCrash.logger.e(true, "HadesCrash", "upload crash file failed: ${response.code()}")
                            }
                        }
                } catch (e: Exception) {
                    HadesCrash.logger.e("HadesCrash", "upload crash file failed", e)
                    return
                }
            }
        }
    }
}
