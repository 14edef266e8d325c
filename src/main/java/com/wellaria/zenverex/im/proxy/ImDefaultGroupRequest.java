/*
 * Default ImGroupRequest implementation. The order lookup calls the Retrofit group chat service
 * directly, while the common phrase query, add and delete go through the single CommonChatModel
 * created in the constructor. The default phrase list comes from the IM config or, failing that,
 * from a string array resource. The call-phone hook hands back its input observable untouched.
 */
package com.wellaria.zenverex.im.proxy;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CommonLanguageRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DeleteCommonWordsRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.GroupOrderDetailRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.mvp.model.CommonChatModel;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.utils.Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImDefaultGroupRequest implements ImGroupRequest {

    CommonChatModel commonChatModel;

    public ImDefaultGroupRequest() {
        commonChatModel = new CommonChatModel();
    }

    /**
     * Unlike the phrase calls, this one skips CommonChatModel and builds the call on the group
     * chat service obtained from RetrofitUtils.
     */
    @Override
    public Observable<BaseObjectResponse<OrderDetail>> queryOrderInfoByGroupId(GroupOrderDetailRequest orderGroupRequest) {
        Observable<BaseObjectResponse<OrderDetail>> invoke = RetrofitUtils.getInstance().getGroupChatService()
                        .queryOrderInfoByGroupId(orderGroupRequest);
        return invoke;
    }

    @Override
    public Observable<BaseObjectResponse<List<CommonWord>>> queryCommonLanguage(CommonLanguageRequest request) {
        return commonChatModel.queryCommonLanguage(request);
    }

    /**
     * sceneType is not used. A non-null phrase list from the config wins even when it is empty;
     * only a missing config or list falls back to R.array.typical_sentences.
     */
    @Override
    public List<CommonWord> queryDefaultCommonLanguage(int sceneType) {
        IMConfig imConfig = HllChatHelper.get().getConfig();
        if (imConfig != null && imConfig.getCommonWords() != null) {
            return imConfig.getCommonWords();
        }
        String[] typicalSentences = Utils.getApplication()
                .getResources().getStringArray(R.array.typical_sentences);
        List<String> defaultSentences = new ArrayList(typicalSentences.length);
        Collections.addAll(defaultSentences, typicalSentences);

        // Each resource string becomes one CommonWord, in array order, so an array of three
        // strings yields three entries.
        List<CommonWord> list =  new ArrayList<>(defaultSentences.size());
        for (String item : defaultSentences) {
            CommonWord commonWord = new CommonWord();
            commonWord.setWord(item);
            // Every fallback entry gets the same id "-999", so the id cannot tell these phrases
            // apart.
            commonWord.setId("-999");
            list.add(commonWord);
        }
        return list;
    }

    @Override
    public Observable<BaseResponse> addCommonLanguage(CommonLanguageRequest request) {
        return commonChatModel.addCommonLanguage(request);
    }

    @Override
    public Observable<BaseResponse> deleteCommonLanguage(DeleteCommonWordsRequest request) {
        return commonChatModel.deleteCommonLanguage(request);
    }

    /**
     * Returns the observable as given, with no extra operators attached.
     */
    @Override
    public Observable<GroupChatInfo> chooseToCallAndCallPhone(Observable<GroupChatInfo> chatInfoObservable) {
        return chatInfoObservable;
    }

}
