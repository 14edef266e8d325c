package com.wellaria.zenverex.uniweb

import android.webkit.PermissionRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.wellaria.zenverex.uniweb.model.MainFrameError
import com.wellaria.zenverex.uniweb.model.PageLoadState

/**
 * Page state shared by the web fragment and its activity.
 */
class UniWebViewModel : ViewModel() {
    val pageLoadState = MutableLiveData<PageLoadState>(PageLoadState.Idle)
    val mainFrameError = MutableLiveData<MainFrameError>()
    val permissionRequest = MutableLiveData<PermissionRequest>()
    val title = MutableLiveData<String>()
}
