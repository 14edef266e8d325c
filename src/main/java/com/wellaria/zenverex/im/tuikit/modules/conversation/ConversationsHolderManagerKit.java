/*
 * Keeps an in-memory, sorted list of conversations and publishes it through one LiveData that
 * always holds the same shared ConversationsWrap. Pages come from the IM SDK conversation manager
 * and are merged into the list by id and group flag: matching entries are replaced and unseen ones
 * appended, then ConversationManagerKit sorts the result. Merges, full refreshes and deletes all
 * end in onConversationInfosChanged. That method can look up account info for one-to-one
 * conversations, then writes both lists into the wrap and posts it. A revoked message triggers a
 * reload of the first page.
 */
package com.wellaria.zenverex.im.tuikit.modules.conversation;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.bean.ConversationsWrap;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.tuikit.base.IMEventListener;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.ILoadConversationPageCallback;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageRevokedManager;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utilcode.util.ThreadUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ConversationsHolderManagerKit extends IMEventListener implements
        ConversationsLoader, MessageRevokedManager.MessageRevokeHandler {

    private static final String TAG = "ConversationsHolderManagerKit";
    public static final String ERROR_TAG = "tx_im";
    /**
     * Number of conversations asked for per SDK call; a returned page shorter than this is also
     * treated as the last page.
     */
    private int mPage = 10;

    /**
     * Merged working list; each merge swaps in the sorted list, and observers only ever receive
     * copies of it.
     */
    private List<ConversationInfo> mConversationInfos = new ArrayList<>();

    private static final String SP_IMAGE = "_conversation_group_face";

    /**
     * When true, account info is fetched for the ids of non-group conversations before each post;
     * when false, the posted account list is empty.
     */
    private boolean needAccountInfo;
    private MutableLiveData<ConversationsWrap> mMutableConversationsWrap;
    /**
     * Single wrap instance held by the LiveData and mutated in place, so every post publishes this
     * same object with updated fields.
     */
    private ConversationsWrap conversationsWrap = new ConversationsWrap();


    /**
     * Seeds empty lists, finished false and seq 0 so observers get a non-null value before the
     * first load completes.
     */
    protected ConversationsHolderManagerKit() {
        conversationsWrap.setConversationInfos(Collections.emptyList());
        conversationsWrap.setAccountInfos(Collections.emptyList());
        conversationsWrap.setFinished(false);
        conversationsWrap.setNextSeq(0);
        mMutableConversationsWrap = new MutableLiveData<>(conversationsWrap);
        init();
    }

    public void setPage(int page) {
        mPage = page;
    }

    public void setNeedAccountInfo(boolean needAccountInfo) {
        this.needAccountInfo = needAccountInfo;
    }

    /**
     * Reloads from seq 0 without a callback; the page is merged, so entries missing from that
     * first page stay in the list.
     */
    public void refreshConversation() {
        loadConversations(0, null);
    }

    private void init() {

        TUIKitLog.i(TAG, "init");

    }

    /**
     * Resets both the working list and the shared wrap, then posts the emptied wrap so observers
     * drop their old rows.
     */
    protected void clear() {
        mConversationInfos.clear();
        conversationsWrap.setFinished(false);
        conversationsWrap.setNextSeq(0);
        conversationsWrap.setConversationInfos(Collections.emptyList());
        conversationsWrap.setAccountInfos(Collections.emptyList());
        mMutableConversationsWrap.postValue(conversationsWrap);
    }


    /**
     * 加载会话
     *
     * @param callBack 回调
     */
    @Override
    public void loadConversations(long nextSeq, final ILoadConversationPageCallback callBack) {
        TUIKitLog.i(TAG, "loadConversation callBack:" + callBack);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getConversationManager().getConversationList(nextSeq, mPage, new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.v(TAG, "loadConversation getConversationList error, code = " + code + ", desc = " + desc);
                        if (callBack != null) {
                            callBack.onError(ERROR_TAG, code, desc);
                        }
                    }

                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        List<V2TIMConversation> v2TIMConversationList = result.getConversationList();
                        boolean finished = result.isFinished();
                        // For example, with mPage 10 and 7 conversations returned, finished
                        // becomes true even if the SDK flag says false.
                        if (v2TIMConversationList.size() < mPage) {
                            finished = true;
                        }
                        long lastSeq = result.getNextSeq();
                        if (callBack != null) {
                            // The callback receives the LiveData before the page is merged below,
                            // so the new rows only reach observers through the later post.
                            callBack.onSuccess(mMutableConversationsWrap, finished, lastSeq);
                        }

                        TUIKitLog.v(TAG, "loadConversation getConversationList isfinish," + finished + "size = " + v2TIMConversationList.size() + "nextSeq = " + lastSeq);
                        // Paging state goes onto the shared wrap before the merge posts it, so
                        // observers see it together with the page.
                        conversationsWrap.setFinished(finished);
                        conversationsWrap.setNextSeq(lastSeq);
                        onRefreshConversation(v2TIMConversationList);
                        ConversationManagerKit.getInstance().refreshUnreadTotal();
                    }
                });
            }
        });
    }

    /**
     * 刷新会话
     *
     * @param conversations 最近刷新的列表
     */
    @Override
    public void onRefreshConversation(List<V2TIMConversation> conversations) {
        TUIKitLog.v(TAG, "onRefreshConversation conversations:" + conversations);
        ArrayList<ConversationInfo> conversationInfoList = ConversationManagerKit.getInstance().getConversationInfosByV2TIMConversationList(conversations);

        int changedSize = conversationInfoList.size();
        // An empty conversion means nothing changed, so no post is made.
        if (changedSize == 0) {
            return;
        }
        List<ConversationInfo> oldDataSource = mConversationInfos;
        List<ConversationInfo> list = new ArrayList<>();
        boolean sameItem;
        // Matches on id plus group flag and replaces old entries in place, collecting matches in
        // list; e.g. old [A,B] and new [B',C] give old [A,B'] and list [B'].
        for (int i = 0; i < changedSize; i++) {
            ConversationInfo newInfo = conversationInfoList.get(i);
            int oldSize = oldDataSource.size();
            for (int j = 0; j < oldSize; j++) {
                ConversationInfo oldInfo = oldDataSource.get(j);
                sameItem = oldInfo.getId().equals(newInfo.getId()) && (oldInfo.isGroup() == newInfo.isGroup());
                if (sameItem) {
                    oldDataSource.set(j, newInfo);
                    list.add(newInfo);
                    break;
                }
            }
        }

        // Drops the already-merged objects so only unseen conversations are left to append; in the
        // example [C] is appended, giving [A,B',C] before sorting.
        conversationInfoList.removeAll(list);
        if (changedSize > 0) {
            oldDataSource.addAll(conversationInfoList);
        }
        // The sorted list replaces the field, and a copy is published so later in-place edits
        // don't change what observers hold.
        mConversationInfos = ConversationManagerKit.getInstance().sortConversations(mConversationInfos);
        onConversationInfosChanged(new ArrayList<>(mConversationInfos));

    }

    private void onConversationInfosChanged(List<ConversationInfo> conversationInfos) {
        Observable<List<AccountInfo>> mAccountInfos;
        // Skips the lookup when account info is off or the list is empty; group conversations
        // contribute no ids.
        if (needAccountInfo && !ObjectUtils.isEmpty(conversationInfos)) {

            List<String> imUserIDs = new ArrayList<>(conversationInfos.size());

            for (ConversationInfo conversationInfo : conversationInfos) {
                if (conversationInfo.isGroup()) {
                    continue;
                }
                imUserIDs.add(conversationInfo.getId());
            }

            mAccountInfos = AccountInfoStore.getInstance().getAccountInfosByImids(imUserIDs)
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // A ready empty list lets the zip emit at once and overwrites any previous account
            // list on the wrap.
            mAccountInfos = Observable.just(Collections.<AccountInfo>emptyList());
        }
        // zip emits once, after the account lookup returns. It then writes both lists into the
        // shared wrap. If the lookup fails, the error is printed and the new conversation list is
        // still posted with the previous account list.
        mAccountInfos.zipWith(
                Observable.create((ObservableOnSubscribe<MutableLiveData<ConversationsWrap>>) emitter -> {
                    emitter.onNext(mMutableConversationsWrap);
                    emitter.onComplete();
                }), (BiFunction<List<AccountInfo>, MutableLiveData<ConversationsWrap>, MutableLiveData<ConversationsWrap>>) (accountInfos, mutableLiveData) -> {
                    mutableLiveData.getValue().setAccountInfos(accountInfos);
                    mutableLiveData.getValue().setConversationInfos(conversationInfos);
                    return mutableLiveData;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mutableLiveData -> mutableLiveData.postValue(mutableLiveData.getValue()), throwable -> {
                    throwable.printStackTrace();
                    mMutableConversationsWrap.getValue().setConversationInfos(conversationInfos);
                    mMutableConversationsWrap.postValue(mMutableConversationsWrap.getValue());
                });

    }

    /**
     * Unlike onRefreshConversation, this only replaces entries already in the list; conversations
     * not present are ignored. Null or empty input returns without posting.
     */
    protected void refreshConversationByAll(List<ConversationInfo> conversationInfoList) {
        TUIKitLog.v(TAG, "onRefreshConversation conversations:" + conversationInfoList);
        if (ObjectUtils.isEmpty(conversationInfoList)) {
            return;
        }
        List<ConversationInfo> oldDataSource = mConversationInfos;
        int newSize = conversationInfoList.size();
        boolean sameItem;
        for (int i = 0; i < newSize; i++) {
            ConversationInfo newInfo = conversationInfoList.get(i);
            int oldSize = oldDataSource.size();
            for (int j = 0; j < oldSize; j++) {
                ConversationInfo oldInfo = oldDataSource.get(j);
                sameItem = oldInfo.getId().equals(newInfo.getId()) && (oldInfo.isGroup() == newInfo.isGroup());
                if (sameItem) {
                    oldDataSource.set(j, newInfo);
                    break;
                }
            }
        }
        mConversationInfos = ConversationManagerKit.getInstance().sortConversations(mConversationInfos);
        onConversationInfosChanged(new ArrayList<>(mConversationInfos));

    }

    /**
     * 会话置顶回调
     */
    public void setConversationTop(String id, final boolean isTop, final IUIKitCallBack callBack) {
        // Looks up by id only, not by group flag, and takes the first match; if none is found it
        // returns without calling the callback.
        TUIKitLog.i(TAG, "setConversationTop id:" + id + "|isTop:" + isTop);
        List<ConversationInfo> conversationInfos = mConversationInfos;
        ConversationInfo conversationInfo = null;
        for (int i = 0; i < conversationInfos.size(); i++) {
            ConversationInfo info = conversationInfos.get(i);
            if (info.getId().equals(id)) {
                conversationInfo = info;
                break;
            }
        }
        if (conversationInfo == null) {
            return;
        }
        // Kept so the success handler can find the entry again by conversation id, because the
        // list may have been re-sorted and replaced meanwhile.
        String conversationID = conversationInfo.getConversationId();
        V2TIMManager.getConversationManager().pinConversation(conversationInfo.getConversationId(), isTop, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Only the local top flag changes here; the list is neither re-sorted nor posted.
                List<ConversationInfo> conversationInfos = mConversationInfos;
                for (int i = 0; i < conversationInfos.size(); i++) {
                    ConversationInfo conversationInfo = conversationInfos.get(i);
                    if (Objects.equals(conversationInfo.getConversationId(), conversationID)) {
                        conversationInfo.setTop(isTop);
                        break;
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "setConversationTop code:" + code + "|desc:" + desc);
                if (callBack != null) {
                    callBack.onError("tx_im", code, desc);
                }
            }
        });
    }

    /**
     * Removes the first entry with the same conversation id and breaks right after, so the loop
     * never continues over the changed list.
     */
    protected void onDeleteConversationInfo(ConversationInfo conversationInfo) {
        if (mConversationInfos != null) {
            for (ConversationInfo info : mConversationInfos) {
                if (Objects.equals(info.getConversationId(), conversationInfo.getConversationId())) {
                    mConversationInfos.remove(info);
                    onConversationInfosChanged(new ArrayList<>(mConversationInfos));
                    break;
                }
            }
        }
    }


    protected void onDeleteConversationInfo(String conversationId) {
        // Null or empty ids are ignored; otherwise it behaves like the overload above.
        if (mConversationInfos != null&&!TextUtils.isEmpty(conversationId)) {
            for (ConversationInfo info : mConversationInfos) {
                if (Objects.equals(info.getConversationId(), conversationId)) {
                    mConversationInfos.remove(info);
                    onConversationInfosChanged(new ArrayList<>(mConversationInfos));
                    break;
                }
            }
        }
    }

    /*
     *
     * 添加会话
     * @param conversation 会话
    */
    public boolean addConversation(ConversationInfo conversation) {
        List<ConversationInfo> conversations = new ArrayList<>();
        conversations.add(conversation);
        return false;
    }

    @Override
    public void handleRevoke(String msgID) {
        TUIKitLog.i(TAG, "handleInvoke msgID:" + msgID);
        //revoke
        loadConversations(0, null);
    }



    public void destroyConversation() {
        TUIKitLog.i(TAG, "destroyConversation");
    }
}
