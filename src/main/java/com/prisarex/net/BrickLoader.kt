@file:JvmName("BrickLoader")

package com.prisarex.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import com.prisarex.BrickManager
import com.prisarex.data.vo.BrickVo
import com.prisarex.utils.BrickLogUtil
import java.util.concurrent.Executors

private val loadExecutor = Executors.newSingleThreadExecutor()

/**
 * Loads the brick page of a scene from the app's assets file localFileName: the file holds either
 * one page or an object of pages keyed by sceneCode. Reading runs off the main thread and the
 * result (null when the file is missing or unreadable) is delivered on the main thread.
 * The remote page service (host "brick") is not part of this tree, so only the local page loads.
 */
fun loadBrickVo(
    context: Context,
    sceneCode: String?,
    dataCode: String?,
    localFileName: String?,
    appRevision: Long,
    preview: Boolean,
    extraDataParams: Map<String, Any?>?,
    isLocaleOnly: Boolean,
    callback: (BrickVo?) -> Unit
) {
    val appContext = context.applicationContext ?: context
    val mainHandler = Handler(Looper.getMainLooper())
    loadExecutor.execute {
        val brickVo = runCatching {
            if (localFileName.isNullOrEmpty()) return@runCatching null
            val text = appContext.assets.open(localFileName).bufferedReader().use { it.readText() }
            val root = JsonParser.parseString(text).asJsonObject
            val page = if (sceneCode != null && root.get(sceneCode)?.isJsonObject == true) {
                root.getAsJsonObject(sceneCode)
            } else {
                root
            }
            BrickManager.gson.fromJson(page, BrickVo::class.java)
        }.onFailure {
            BrickLogUtil.e("loadBrickVo", "$sceneCode: ${it.message}")
        }.getOrNull()
        mainHandler.post { callback(brickVo) }
    }
}

fun loadBrickVo(
    context: Context,
    sceneCode: String?,
    localFileName: String?,
    appRevision: Long,
    preview: Boolean,
    extraDataParams: Map<String, Any?>?,
    isLocaleOnly: Boolean,
    callback: (BrickVo?) -> Unit
) {
    loadBrickVo(
        context, sceneCode, null, localFileName, appRevision, preview, extraDataParams,
        isLocaleOnly, callback
    )
}
