/*
 * Drives the chat screen's server calls for feature switches, risk-control settings, order-end
 * checks and the user's saved phrases (CommonWord lists). Results go to a CommonChatContract.IView
 * or to the subjects of a PublishSubjectContract presenter. Requests go through CommonChatModel or
 * the ImGroupRequestProxy singleton, are moved between threads by applySchedulers or
 * Schedulers.io, and most subscribers are built with mCompositeDispose so onDestroy can dispose
 * them. mCommonWords caches the last phrase list: each load writes that list to local storage
 * under "common_words_history", adds check new words against it, and a failed load falls back to
 * it, then to the stored JSON, then to role defaults. Each callback fetches the view again with
 * getActualView and skips it when absent.
 */
package com.wellaria.zenverex.im.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.base.mvp.BasePresenter;
import com.wellaria.zenverex.im.base.mvp.OnChatResponseSubscriber;
import com.wellaria.zenverex.im.base.mvp.OnChatSubscriber;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.BaseResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.CheckIsOrderEndRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.CommonLanguageRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.DeleteCommonWordsRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.RiskManagementRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchStatusByTypeRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.bean.remotebean.response.RiskManagementConfig;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchResponse;
import com.wellaria.zenverex.im.mvp.CommonChatContract;
import com.wellaria.zenverex.im.mvp.PublishSubjectContract;
import com.wellaria.zenverex.im.mvp.model.CommonChatModel;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.net.LibSwitchStore;
import com.wellaria.zenverex.im.proxy.ImGroupRequestProxy;
import com.wellaria.zenverex.im.tuikit.utils.SpManager;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utilcode.util.Utils;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommonChatPresenter extends BasePresenter<CommonChatContract.IView> implements CommonChatContract.IPresenter {

    /**
     * Shared empty sentinel. mCommonWords starts as this exact instance, and the error fallback in
     * getCommonLanguageObservable compares by reference to tell whether any list has been loaded
     * yet.
     */
    private static final List<CommonWord> defaultCommonWords = new ArrayList<>(0);

    /**
     * Last known phrase list. It is replaced on every fetched or fallback load and trimmed after a
     * successful delete, and addCommonLanguage tests new words against it for duplicates.
     */
    private List<CommonWord> mCommonWords = defaultCommonWords;

    private CommonChatModel commonChatModel;

    /**
     * May be null, which the no-argument constructor passes; getRiskManagementConfig then logs the
     * config but publishes nothing.
     */
    private PublishSubjectContract.IPresenter publishSubjectPresenter;

    /**
     * Builds its own CommonChatModel and hands the view to BasePresenter, where getActualView
     * reads it later.
     */
    public CommonChatPresenter(CommonChatContract.IView iView,
                               PublishSubjectContract.IPresenter publishSubjectPresenter) {
        super(iView);
        commonChatModel = new CommonChatModel();
        this.publishSubjectPresenter = publishSubjectPresenter;
    }

    /**
     * Passes null for both view and subject presenter, so the methods that return early on a null
     * getActualView do nothing and risk states are only logged.
     */
    public CommonChatPresenter() {
        this(null, null);
    }

    /**
     * Fire-and-forget call whose only effect is the global LibSwitchStore.canSelectPhone flag:
     * status 1 sets it true, any other status sets it false.
     */
    @Override
    public void getPhoneNumberHighLightSwitchConfig() {
        SwitchStatusByTypeRequest request = new SwitchStatusByTypeRequest();
        request.setSwitchType(9);//开关状态(1：开启、0：关闭
        commonChatModel.getSwitchConfig(request)
                .compose(applySchedulers())
                .subscribe(new OnChatResponseSubscriber<SwitchResponse>(mCompositeDispose) {
                    @Override
                    public void onSuccess(SwitchResponse t) {
                        //9-开启手机号高亮
                        LibSwitchStore.getInstance().canSelectPhone = (t.getStatus() == 1);
                    }

                    // Left empty, so a failed request keeps canSelectPhone at its prior value and
                    // nothing reaches the view.
                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }

    /**
     * Returns a cold Observable, so nothing is requested until the caller subscribes. It loads the
     * current account for the stored phone and biz type on the io scheduler, turns it into a
     * RiskManagementRequest, fetches the config through the model, and on each emitted config logs
     * the states and feeds each one into its own subject before passing the config on to the
     * subscriber.
     */
    @Override
    public Observable<RiskManagementConfig> getRiskManagementConfig() {
        return AccountInfoStore.getInstance()
                .getMyAccountInfoObservable(UserInfoManager.getPhone(), UserInfoManager.getBizType())
                .subscribeOn(Schedulers.io())
                .map(new Function<AccountInfo, RiskManagementRequest>() {
                    @Override
                    public RiskManagementRequest apply(AccountInfo accountInfo) throws Exception {
                        return RiskManagementRequest.create(accountInfo);
                    }
                })
                .flatMap(new Function<RiskManagementRequest, ObservableSource<RiskManagementConfig>>() {
                    @Override
                    public ObservableSource<RiskManagementConfig> apply(RiskManagementRequest request) throws Exception {
                        return commonChatModel.getRiskManagerConfig(request);
                    }
                }).doOnNext(new Consumer<RiskManagementConfig>() {
                    @Override
                    public void accept(RiskManagementConfig riskManagementConfig) throws Exception {
                        // Read once per emission so every logged and published state uses the same
                        // biz type.
                        String bizType = UserInfoManager.getBizType();
                        HllChatLogUtil.printLog("video -> " + riskManagementConfig.videoState(bizType)
                                + " voice -> " + riskManagementConfig.voiceState(bizType)
                                + " sendPhoto -> " + riskManagementConfig.pictureState(bizType)
                                + " orderPath -> " + riskManagementConfig.orderPathState(bizType)
                                + " location -> " + riskManagementConfig.locationState(bizType)
                                + " phoneState -> " + riskManagementConfig.phoneState(bizType));
                        LogUtils.i("getRiskManagementConfig video -> " + riskManagementConfig.videoState(bizType)
                                + " voice -> " + riskManagementConfig.voiceState(bizType)
                                + " sendPhoto -> " + riskManagementConfig.pictureState(bizType)
                                + " orderPath -> " + riskManagementConfig.orderPathState(bizType)
                                + " location -> " + riskManagementConfig.locationState(bizType)
                                + " phoneState -> " + riskManagementConfig.phoneState(bizType));
                        // Returning here still lets the config flow on to the caller's subscriber;
                        // only publishing is skipped.
                        if (publishSubjectPresenter == null) return;
                        // Seven subjects are fed in order; all but the last, the group-chat one,
                        // take the state for the current biz type, while the group-chat state is
                        // read without it.
                        publishSubjectPresenter.getRiskCanRecordVideoPublishSubject()
                                .onNext(riskManagementConfig.videoState(bizType));
                        publishSubjectPresenter.getRiskCanRecordVoicePublishSubject()
                                .onNext(riskManagementConfig.voiceState(bizType));
                        publishSubjectPresenter.getRiskCanSendPhotoPublishSubject()
                                .onNext(riskManagementConfig.pictureState(bizType));
                        publishSubjectPresenter.getRiskOrderPathPublishSubject()
                                .onNext(riskManagementConfig.orderPathState(bizType));

                        publishSubjectPresenter.getRiskLocationPublish()
                                .onNext(riskManagementConfig.locationState(bizType));

                        publishSubjectPresenter.getRiskCallPhoneStatePublish()
                                .onNext(riskManagementConfig.phoneState(bizType));
                        // 是否开启群聊：1-开启，0-不开启
                        publishSubjectPresenter.getRiskCanStartGroupChatPublishSubject()
                                .onNext(riskManagementConfig.crateGroupChatState());
                    }
                });
    }

    /**
     * Emits false only when the server says the order is still open. An empty id, a response that
     * check rejects, or an "end" value that is true or missing all arrive as an error, so callers
     * treat the error path as the order being over. The request runs on the io scheduler; the
     * observing thread is left to the caller.
     */
    @Override
    public Observable<Boolean> checkIsOrderEnd(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            // An empty or null id is treated as an ended order without calling the server.
            return Observable.error(ImException.getImIllegalException("订单已结束"));
        }

        CheckIsOrderEndRequest request = new CheckIsOrderEndRequest();
        request.setOrderId(orderId);

        request.setUserId(UserInfoManager.getAccountId());
        request.setBizType(UserInfoManager.getBizType());

        return commonChatModel
                .checkIsOrderEnd(request)
                .map(new Function<BaseObjectResponse<Map<String, Boolean>>, Boolean>() {
                    @Override
                    public Boolean apply(BaseObjectResponse<Map<String, Boolean>> response) throws Exception {
                        response.check(response);//只棱镜通信问题
                        //之后再检查业务层面的问题

                        Map<String, Boolean> end = response.getData();
                        // Example: data {"end": false} yields false, while {"end": true} or a map
                        // without the "end" key throws the same exception as an ended order.
                        Boolean isEnd = end.get("end");
                        if (isEnd == null || isEnd) {
                            //订单已结束
                            throw ImException.getImIllegalException("订单已结束");
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Validates before any request and reports only the first rule that fails, each with code 405.
     * Words are deep-copied, then rejected when the copy is empty, when any word is longer than
     * 100 characters, or when any word matches one already in mCommonWords. Nothing happens at all
     * when there is no view.
     */
    @Override
    public void addCommonLanguage(final int role, List<CommonWord> words, final boolean isFleet) {
        CommonChatContract.IView view = getActualView();
        if (view == null) {
            return;
        }

        List<CommonWord> copiedWords = copy(words);
        if (ObjectUtils.isEmpty(copiedWords)) {
            view.onAddCommonLanguageFail(405, "常用语不能为空");
            return;
        }

        for (CommonWord commonWord : copiedWords) {
            // A word of exactly 100 characters passes; one of 101 fails.
            if (commonWord.getWord().length() > 100) {
                view.onAddCommonLanguageFail(405, "常用语字数不能超过100");
                return;
            }
        }

        // Compares text with String.equals against the cached list, so "Hi" and "hi" count as
        // different phrases.
        if (copiedWords.size() > 0) {
            for (CommonWord word : mCommonWords) {
                for (CommonWord word1 : copiedWords) {
                    if (word.getWord().equals(word1.getWord())) {
                        view.onAddCommonLanguageFail(405, "不能添加重复的常用语");
                        return;
                    }
                }
            }
        }

        // The caller's list, not the copy, is what gets sent.
        addCommonLanguageObservable(role, words, isFleet);
    }

    /**
     * Sends only the text of each word with the user's id and biz type. After response.check on
     * the add result, it reloads the whole list through getCommonLanguageObservable, which also
     * refreshes mCommonWords and local storage, and hands the view a Gson deep copy so later edits
     * in the view leave the cache untouched.
     */
    private void addCommonLanguageObservable(final int role, final List<CommonWord> words, final boolean isFleet) {

        CommonLanguageRequest request = new CommonLanguageRequest();

        List<String> commons = new ArrayList<>(words.size());
        for (CommonWord commonWord : words) {
            commons.add(commonWord.getWord());
        }
        request.setWords(commons);

        request.setBizType(UserInfoManager.getBizType());
        request.setUserId(UserInfoManager.getAccountId());

        ImGroupRequestProxy.getInstance().addCommonLanguage(request)
                .flatMap(new Function<BaseResponse, ObservableSource<List<CommonWord>>>() {
                    @Override
                    public ObservableSource<List<CommonWord>> apply(BaseResponse response) throws Exception {
                        response.check(response);
                        // isFleet picks the chatMode of the reload; role matters only if the
                        // reload fails on a first load and defaults are used.
                        return getCommonLanguageObservable(role, isFleet);
                    }
                })
                .map(new Function<List<CommonWord>, List<CommonWord>>() {

                    @Override
                    public List<CommonWord> apply(List<CommonWord> commonWords) throws Exception {
                        return copy(commonWords);
                    }
                })
                .compose(this.<List<CommonWord>>applySchedulers())
                .subscribe(new OnChatSubscriber<List<CommonWord>>(mCompositeDispose) {

                    // Because getCommonLanguageObservable turns request failures into fallback
                    // lists, a failed reload still ends here with the cached, stored or default
                    // list rather than in onError.
                    @Override
                    public void onSuccess(List<CommonWord> commonWords) {
                        CommonChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onAddCommonLanguageSuccess(commonWords);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        CommonChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onAddCommonLanguageFail(code, errorMsg);
                        }
                    }
                });
    }

    //深拷贝
    private List<CommonWord> copy(List<CommonWord> commonWords) {
        // Round-trips through Gson JSON to build new CommonWord objects. Null or empty input, or a
        // null parse result, gives Collections.emptyList, so callers never get null, but they may
        // get an immutable list.
        if (commonWords == null || commonWords.size() == 0) return Collections.emptyList();
        List<CommonWord> copy = GsonUtils.fromJson(GsonUtils.toJson(commonWords), new TypeToken<List<CommonWord>>() {
        }.getType());
        return copy == null ? Collections.<CommonWord>emptyList() : copy;
    }

    /**
     * Deep-copies the selection and rejects an empty one with 405 before sending; returns silently
     * when there is no view.
     */
    @Override
    public void deleteCommonLanguage(List<CommonWord> commonLanguage) {
        CommonChatContract.IView view = getActualView();
        if (view == null) {
            return;
        }

        final List<CommonWord> commonWords = copy(commonLanguage);
        if (ObjectUtils.isEmpty(commonWords)) {
            view.onDeleteCommonLanguageFail(405, "常用语不能为空");
            return;
        }

        deleteCommonLanguageObservable(commonWords);
    }

    /**
     * Sends the ids of the chosen words. On a successful response it removes them from
     * mCommonWords, saves what remains and hands the view a copy of it.
     */
    private void deleteCommonLanguageObservable(final List<CommonWord> commonLanguage) {
        List<String> ids = new ArrayList<>(commonLanguage.size());
        for (CommonWord commonWord : commonLanguage) {
            ids.add(commonWord.getId());
        }

        DeleteCommonWordsRequest request = new DeleteCommonWordsRequest();
        request.setBizType(UserInfoManager.getBizType());
        request.setUserId(UserInfoManager.getAccountId());
        request.setIds(ids);

        ImGroupRequestProxy.getInstance().deleteCommonLanguage(request)
                .map(new Function<BaseResponse, List<CommonWord>>() {
                    @Override
                    public List<CommonWord> apply(BaseResponse baseResponse) throws Exception {

                        // A failed delete is raised by check, so the view hears
                        // onDeleteCommonLanguageFail and the cache stays unchanged.
                        if (baseResponse.isSuccess()) {
                            // The list holds Gson copies rather than the cached objects, so which
                            // entries removeAll drops depends on CommonWord.equals.
                            mCommonWords.removeAll(commonLanguage);
                            saveToLocal(mCommonWords);
                            return copy(mCommonWords);
                        } else {
                            baseResponse.check(baseResponse);
                            return Collections.emptyList();
                        }
                    }
                })
                .compose(this.<List<CommonWord>>applySchedulers())
                .subscribe(new OnChatSubscriber<List<CommonWord>>(mCompositeDispose) {
                    @Override
                    public void onSuccess(List<CommonWord> commonWords) {
                        CommonChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onDeleteCommonLanguageSuccess(commonWords);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        CommonChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onDeleteCommonLanguageFail(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * Fetches the list for chatMode 1 when isFleet is true, otherwise 0. An error from the request
     * or from check in doOnNext does not reach the subscriber, because onErrorReturn swaps in a
     * fallback list. Every emitted list, fetched or fallback, becomes mCommonWords and is written
     * to local storage by the last step.
     */
    private Observable<List<CommonWord>> getCommonLanguageObservable(final int role, boolean isFleet) {
        CommonLanguageRequest request = new CommonLanguageRequest();
        request.setBizType(UserInfoManager.getBizType());
        request.setUserId(UserInfoManager.getAccountId());
        request.setChatMode(isFleet ? 1 : 0);
        return ImGroupRequestProxy.getInstance().queryCommonLanguage(request)
                .doOnNext(new Consumer<BaseObjectResponse<List<CommonWord>>>() {
                    @Override
                    public void accept(BaseObjectResponse<List<CommonWord>> listBaseObjectResponse) throws Exception {
                        listBaseObjectResponse.check(listBaseObjectResponse, true);
                    }
                })
                .map(new Function<BaseObjectResponse<List<CommonWord>>, List<CommonWord>>() {
                    @Override
                    public List<CommonWord> apply(BaseObjectResponse<List<CommonWord>> listWrapper) throws Exception {
                        List<CommonWord> result = listWrapper.getData();
                        // A successful response with null data becomes an empty list, which then
                        // also replaces the cache and is saved.
                        if (result == null) {
                            return Collections.emptyList();
                        }
                        return result;
                    }
                })
                .onErrorReturn(new Function<Throwable, List<CommonWord>>() {
                    @Override
                    public List<CommonWord> apply(Throwable throwable) throws Exception {
                        // Reference test against the sentinel. On the first failure before any
                        // list is loaded, it reads the stored JSON, uses the proxy's defaults for
                        // this role when nothing is stored, and maps a null result to an empty
                        // list. Later failures reuse the list already held in memory.
                        if (mCommonWords == defaultCommonWords) {
                            Application application = Utils.getApp();
                            // Same key saveToLocal writes, so the last saved list survives when
                            // the network fails.
                            String content = (String) SpManager.getInstance().get(application, "common_words_history", "");
                            if (TextUtils.isEmpty(content)) {
                                mCommonWords = ImGroupRequestProxy.getInstance().queryDefaultCommonLanguage(role);
                            } else {
                                mCommonWords = GsonUtils.fromJson(content, new TypeToken<List<CommonWord>>() {
                                }.getType());
                            }
                            if (mCommonWords == null) {
                                mCommonWords = Collections.emptyList();
                            }
                            return mCommonWords;
                        } else {
                            return mCommonWords;
                        }
                    }
                })
                .doOnNext(new Consumer<List<CommonWord>>() {
                    @Override
                    public void accept(List<CommonWord> commonWords) throws Exception {
                        // Also runs after the fallback, so a fallback list is written back to
                        // storage, either the same stored content or the defaults.
                        mCommonWords = commonWords;
                        saveToLocal(commonWords);
                    }
                });
    }

    /**
     * A null list is saved as an empty string, which the first-failure fallback reads as nothing
     * stored and replaces with role defaults.
     */
    private void saveToLocal(List<CommonWord> commonWords) {
        Application application = Utils.getApp();
        if (commonWords == null) {
            SpManager.getInstance().put(application, "common_words_history", "");
        } else {
            String json = GsonUtils.toJson(commonWords);
            SpManager.getInstance().put(application, "common_words_history", json);
        }
    }

    /**
     * Loads the list and reports it to the view. Request failures already became fallback lists
     * upstream, so onError here is reached only by errors raised inside the fallback or in later
     * steps.
     */
    @Override
    public void getCommonLanguage(final int role, boolean isFleet) {
        getCommonLanguageObservable(role, isFleet)
                .compose(this.<List<CommonWord>>applySchedulers())
                .subscribe(new OnChatSubscriber<List<CommonWord>>(mCompositeDispose) {
                    @Override
                    public void onSuccess(List<CommonWord> commonWords) {
                        CommonChatContract.IView view = getActualView();
                        if (view != null) {
                            view.onGetCommonLanguageSuccess(commonWords);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        CommonChatContract.IView view = getActualView();
                        if (view != null) {
                            // The first argument is always the fixed "unknown_error" tag; the code
                            // and message come from the subscriber.
                            view.onGetCommonLanguageFail("unknown_error", code, errorMsg);
                        }
                    }
                });
    }

    /**
     * Calls the base dispose; subscribers built with mCompositeDispose depend on it to stop their
     * callbacks after the screen goes away.
     */
    @Override
    public void onDestroy() {
        dispose();
    }

    @Override
    public Observable<OrderDetail> getOrderDetailObservable(String orderUuid, String scene, String source) {
        return null;
    }

    @Override
    public void callPhone(String phone, String scene) {

    }
}
