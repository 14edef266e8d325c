/*
 * Gives view models image upload: subclasses supply the repository, and uploadImage forwards to
 * it, defaulting to the "upload.token" API with loading shown.
 */
package com.sydavex.foundation.upload

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper

abstract class ImageUploadVM<T : ImageUploadRepo> : BaseVm() {

    val liveImage: MutableLiveData<DataWrapper> = MutableLiveData()

    abstract val repo: T

    fun uploadImage(
        path: String?,
        api: String = "upload.token",
        showLoading: Boolean = true
    ) {
        repo.uploadFile(path, api, showLoading, liveImage)
    }
}
