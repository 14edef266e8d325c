/*
 * Carries one page of conversation data: the conversations, the account records that go with them,
 * the sequence to continue loading from, and whether loading has finished. Plain getters and
 * setters fill it, and createWrap joins the two lists by position into pairs.
 */
package com.wellaria.zenverex.im.bean;

import android.util.Pair;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationsWrap {
    /**
     * isFinished starts false and nextSeq starts at 0 until a setter changes them.
     */
    boolean isFinished = false;
    long nextSeq;
    List<ConversationInfo> conversationInfos;
    List<AccountInfo> accountInfos;

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }

    public List<ConversationInfo> getConversationInfos() {
        return conversationInfos;
    }

    public void setConversationInfos(List<ConversationInfo> conversationInfos) {
        this.conversationInfos = conversationInfos;
    }

    public List<AccountInfo> getAccountInfos() {
        return accountInfos;
    }

    public void setAccountInfos(List<AccountInfo> accountInfos) {
        this.accountInfos = accountInfos;
    }

    /**
     * Pairs conversation i with account i. A null or empty conversation list gives an immutable
     * empty list. A null or empty account list gives pairs with a null account, so three
     * conversations become three pairs that each hold null. Otherwise the account list must be at
     * least as long as the conversation list, or get throws IndexOutOfBoundsException; any extra
     * accounts are ignored.
     */
    public List<Pair<ConversationInfo,AccountInfo>> createWrap(){
        if (conversationInfos == null || conversationInfos.size() == 0) {
            return Collections.emptyList();
        }
        int size = conversationInfos.size();
        List<Pair<ConversationInfo,AccountInfo>> wrapList=new ArrayList<>(size);
        for (int i = 0; i < size; i++){
            AccountInfo accountInfo = null;
            if (accountInfos == null || accountInfos.size() == 0){
                accountInfo = null;
            }else {
                accountInfo = accountInfos.get(i);
            }
            Pair<ConversationInfo, AccountInfo> wrap = new Pair<>(conversationInfos.get(i), accountInfo);
            wrapList.add(wrap);
        }
        return wrapList;
    }
}
