/*
 * Keeps the paging state and the LiveData for the service notice screen, and forwards requests to
 * ServiceNoticeRepository. getInboxList starts again from page 1 on refresh, or asks for the
 * current page when loading more. It adds each returned page to one list that it shares with
 * observers, and posts that page alone to listTrackData. _pageNo is moved forward only inside the
 * callback, so it changes only after a page has arrived.
 */
package com.sydavex.mine.serviceNotice

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.bellarix.lib_common_base.model.InboxInfoModel

class ServiceNoticeVm : BaseVm() {

    /**
     * Built lazily from BaseVm's coroutine and loading, so the first use happens after the base
     * class is set up.
     */
    private val repo by lazy {
        ServiceNoticeRepository(coroutine, loading)
    }

    private var _pageNo = 1
    private val _inboxList = MutableLiveData<List<InboxInfoModel>>()
    val inboxList: MutableLiveData<List<InboxInfoModel>>
        get() = _inboxList

    private val _inboxInfo = MutableLiveData<List<InboxInfoModel>>()
    val inboxInfo: MutableLiveData<List<InboxInfoModel>>
        get() = _inboxInfo

    private val _listTrackData = MutableLiveData<List<InboxInfoModel>>()
    val listTrackData: MutableLiveData<List<InboxInfoModel>>
        get() = _listTrackData

    private val _networkStatus = MutableLiveData<Boolean>()
    val networkStatus: MutableLiveData<Boolean>
        get() = _networkStatus

    /**
     * Sent with every list request; changing it does not reset _pageNo.
     */
    var category: Int = 0;

    fun getInboxList(refresh: Boolean = true) {
        if(refresh) {
            _pageNo = 1
        } else {
            // keeps the current page; it advances once a non-empty page has loaded
            _pageNo = _pageNo++
        }
        // If the repository drops this call because a list request is already in flight, this
        // callback never runs and _pageNo stays the same.
        repo.getInboxList(category, _pageNo) { result, inboxList ->
            _networkStatus.postValue(result)
            // Example: a refresh gets 10 items, so _pageNo goes to 2; if page 2 then comes back
            // empty, the next load-more asks for page 2 again.
            if(!inboxList.isNullOrEmpty()) {
                _pageNo++
            }
            if(refresh) {
                (_inboxList.value as MutableList<InboxInfoModel>?)?.clear()
            }
            inboxList?.let {
                // The first page is posted as a mutable copy, which lets the clear and addAll
                // casts work on later calls.
                if(_inboxList.value == null) {
                    _inboxList.postValue(it.toMutableList())
                } else {
                    (_inboxList.value as MutableList<InboxInfoModel>?)?.addAll(it)
                    // The same list object is posted again after being changed in place, so
                    // observers are told of the change.
                    _inboxList.postValue(_inboxList.value)
                }
                // Carries only the page that just arrived, not the whole list.
                _listTrackData.postValue(it.toMutableList())
            }
        }
    }

    fun getInboxInfo(inboxId: String) {
        // Passes _inboxInfo itself, so the repository posts the details or null into it directly.
        repo.getInboxInfo(inboxId, _inboxInfo)
    }
}
