/*
 * Backs a message-center screen. It fetches inbox data into inboxNew and requests a clear through
 * MsgCenterRepository. It also loads, marks read and deletes IM conversations through XLImManager.
 * Conversation paging uses _page, which updateConversationWrap moves forward and a refresh resets.
 * The load's Disposable is released in onCleared.
 */
package com.sydavex.mine.msgCenter

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.im.bean.ConversationsWrap
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo
import com.sydavex.base.im.XLImManager
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.InboxNewMsgModel
import io.reactivex.disposables.Disposable

class MsgCenterVm : BaseVm() {
    private val repo by lazy {
        MsgCenterRepository(coroutine, loading)
    }
    private val _inboxNew = MutableLiveData<InboxNewMsgModel>()
    val inboxNew: MutableLiveData<InboxNewMsgModel>
        get() = _inboxNew


    fun fetchInboxNew() {
        repo.fetchInboxNew(0, _inboxNew)
    }

    val cleanMessage = MutableLiveData<Any>()

    val conversationWrap = MutableLiveData<MutableList<Pair<ConversationInfo, AccountInfo?>>?>()
    /**
     * Page cursor for loadConversation. A refresh sets it to zero; otherwise it holds the last
     * wrap's nextSeq, so a nextSeq of 20 makes the next non-refresh load start at 20.
     */
    private var _page = 0

    var conversationsWrapLiveData: MutableLiveData<ConversationsWrap?>? = null

    fun updateConversationWrap(wrap: ConversationsWrap) {
        DevLog.log(TAG, "updateConversationWrap")
        conversationWrap.value = wrap.createWrap()
        _page = wrap.nextSeq.toInt()

    }

    private var disposable: Disposable? = null
    /**
     * The LiveData from the first non-null callback is stored and success fires only then. Later
     * callbacks are ignored once one is stored. Errors set conversationWrap to null.
     */
    fun loadConversation(refresh: Boolean = true, success: (() -> Unit)? = null, finish: (() -> Unit)? = null) {
        if (refresh) {
            _page = 0
        }
        disposable = XLImManager.loadConversation(_page, this, {
            if (it != null && conversationsWrapLiveData == null) {
                conversationsWrapLiveData = it
                success?.invoke()

            }
        }, { p0, p1, p2 ->
            DevLog.log(TAG, "loadConversation error,p0 = $p0,p1 = $p1,p2 = $p2")
            conversationWrap.value = null

        }) {
            finish?.invoke()
        }
    }

    private val _toMarkList = mutableListOf<ConversationInfo>()
    /**
     * After a mark succeeds, the conversation is removed from _toMarkList. An empty list triggers
     * a reload from page zero; otherwise the next queued item is marked with the same error
     * handler. Errors pass on only the code and message.
     */
    fun markMessageAsRead(conversationInfo: ConversationInfo, error: ((Int, String) -> Unit)? = null) {
        XLImManager.markC2CMessageAsRead(conversationInfo.id, {
            _toMarkList.remove(conversationInfo)
            if (_toMarkList.isEmpty()) {
                loadConversation()
            } else {
                markMessageAsRead(_toMarkList.firstOrNull() ?: return@markC2CMessageAsRead, error)
            }
        }, { p0, p1, p2 ->
            error?.invoke(p1, p2 ?: "")
        })
    }

    fun markAllMessageAsRead(error: ((String, Int, String) -> Unit)?) {
        XLImManager.markAllMessageAsRead({

        }) { p0, p1, p2 ->
            error?.invoke(p0 ?: "", p1, p2 ?: "")
        }
    }

    fun deleteConversation(
        conversationInfo: ConversationInfo,
        error: ((String, Int, String) -> Unit)? = null,
        success: () -> Unit
    ) {
        XLImManager.deleteConversation(conversationInfo, {
            success.invoke()
        }, { p0, p1, p2 ->
            error?.invoke(p0 ?: "", p1, p2 ?: "")
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Only the handle from the most recent loadConversation call is held here.
        disposable?.dispose()
    }

    fun cleanMessage() {
        repo.clearMessage(cleanMessage)
    }

    companion object {
        const val TAG = "MsgCenterVm"
    }

}
