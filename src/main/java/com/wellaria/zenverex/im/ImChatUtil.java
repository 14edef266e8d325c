/*
 * Wraps IM SDK work (login, logout, conversation lookup, pinning, deleting, clearing, read
 * marking, group membership checks, opening chat screens and several backend queries) as RxJava
 * observables. Each public or protected entry point hands its chain to doReallySubscribe, which
 * subscribes at once, delivers the result to an IMlBack on the main thread and returns a
 * Disposable. Most entry points first pass preCheck (the SDK init check) and then
 * loginImThenDoAction, which reuses an existing login, logs in automatically, or asks
 * imOnForceOffLineHander for permission before the wrapped action runs. A login fetches the
 * caller's AccountInfo, logs out of the SDK, then logs in with the account's IM id and signature.
 * init must run first, because the login fallback and the activity launchers read the two static
 * fields it fills.
 */
package com.wellaria.zenverex.im;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellaria.zenverex.im.bean.ChatConfig;
import com.wellaria.zenverex.im.bean.ConversationsWrap;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.bean.OrderConfig;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.PopPeopleListRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryChatModeRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryGroupInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchChatButtonRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.DriverInfoBean;
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.PopPeopleListResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.QueryChatModeResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchChatButtonResponse;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.ApiException;
import com.wellaria.zenverex.im.net.DriverInfoHelper;
import com.wellaria.zenverex.im.net.ImException;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.order.ChatModeSingleGlobal;
import com.wellaria.zenverex.im.order.ImOrderManagerImpl;
import com.wellaria.zenverex.im.proxy.ImDefaultGroupRequest;
import com.wellaria.zenverex.im.proxy.ImGroupRequestProxy;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;
import com.wellaria.zenverex.im.tuikit.base.IMlBackProxy;
import com.wellaria.zenverex.im.tuikit.base.IMlSimpleBack;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.ConversationManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.ILoadConversationPageCallback;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.IMarkAllConversationReadCallback;
import com.wellaria.zenverex.im.ui.activity.C2CChatActivity;
import com.wellaria.zenverex.im.ui.activity.GroupChatActivity;
import com.wellaria.zenverex.im.utilcode.util.ActivityUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utils.CheckUtil;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.UserInfo;
import com.wellaria.zenverex.im.utils.Utils;
import com.wellaria.zenverex.im.utils.VersionHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so all callers share the two fields below and the static state in the
 * helper singletons used throughout.
 */
public class ImChatUtil {

    /**
     * Set only by init. closeConversation and toC2CChatActivity read its application field, so
     * both fail with a NullPointerException if init never ran or was given null.
     */
    protected static IMConfig mIMConfig;
    /**
     * Copied from the config in init. loginImThenDoAction calls it when the SDK is not logged in
     * and ImLoginStateController does not allow auto-login, so it must be set before any such
     * operation runs.
     */
    protected static ImOnForceOffLineHander imOnForceOffLineHander;

    /**
     * A null config sets mIMConfig to null but leaves imOnForceOffLineHander with whatever value
     * an earlier call stored.
     */
    protected static void init(IMConfig imConfig) {
        mIMConfig = imConfig;
        if (mIMConfig != null) {
            imOnForceOffLineHander = mIMConfig.getImOnForceOffLineHander();
        }
    }

    /**
     * Delegates to the SdkInitHelper singleton; the tag only labels which operation asked for the
     * check.
     */
    protected static Observable<Boolean> getCheckInitObservable(String tag) {
        return SdkInitHelper.getInstance().getCheckInitObservable(tag);
    }

    /**
     * Same call as getCheckInitObservable. Every wrapper in this class uses this name and passes
     * its own operation name as the tag.
     */
    protected static Observable<Boolean> preCheck(String tag) {
       return SdkInitHelper.getInstance().getCheckInitObservable(tag);
    }
    
    /**
     * Emits a single true once the SDK returns at least one profile for idList, after passing the
     * first profile and toBizType to VersionHelper.getToChatIMSdkVersion. A null or empty profile
     * list becomes an ImException with code -999, and an SDK error becomes an ImException carrying
     * the SDK's code and message.
     */
    protected static Observable<Boolean> getUsersInfoObservable(final ArrayList<String> idList, final String toBizType) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                V2TIMManager.getInstance().getUsersInfo(idList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        HllChatLogUtil.printLog("getUsersInfo onSuccess : v2TIMUserFullInfos.size : " +  v2TIMUserFullInfos);
                        if(v2TIMUserFullInfos == null || v2TIMUserFullInfos.size() == 0) {
                            ImException imException = ImException.getImException("获取im用户信息为null","-999");
                            tEmitter.onError(imException);
                            // The emitter ignores onComplete after onError, so the stream still
                            // ends with the error; the return stops the success path from running.
                            tEmitter.onComplete();
                            return;
                        }
                        // Only index 0 is read. The one caller, toChatObservable, passes a list
                        // holding just the peer's IM id.
                        VersionHelper.getToChatIMSdkVersion(v2TIMUserFullInfos.get(0),toBizType);
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The SDK message is prefixed with the operation name so the error shows
                        // which SDK call failed.
                        ImException imException = ImException.getImException("getUsersInfo " + s,i);
                        tEmitter.onError(imException);
                        tEmitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Backs iMlogin: runs the init check, then a login that passes ignoreCache true, and records a
     * login event on success or failure before the result reaches the callback through
     * doReallySubscribe.
     */
    private static Disposable getMyAccountAndLoginIMDisposable(IMlBack<Boolean> iMlback) {
        final IMlBackProxy infoIMlBackProxy = new IMlBackProxy(iMlback);
        HllChatLogUtil.printLog("login im and ignoreCach : " + true);
        // Each login goes through preCheck first, so an init failure stops the chain before any
        // account lookup is made.
        return doReallySubscribe(preCheck("iMlogin").flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return getMyAccountAndLoginImObservable(true);
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Runs once per successful login and records login_is_success as true; the value
                // itself is not inspected.
                IMBuriedPointObservable.getInstance().buriedLogin(new Pair<String, String>("login_is_success", "true"));
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // doOnError only records the event; the same throwable still goes on to
                // ErrorHandlerImpl in doReallySubscribe.
                if (throwable instanceof ImException) {
                    ImException exception = (ImException) throwable;
                    // The int code from ImException is appended to an empty string because the
                    // event pairs hold text only.
                    IMBuriedPointObservable.getInstance().buriedLogin(new Pair<String, String>("login_is_success", "false"), new Pair<String, String>("error_code", exception.getIntErrorCode() + ""), new Pair<String, String>("error_message", throwable.getMessage()));
                } else if (throwable instanceof ApiException) {
                    ApiException apiException = (ApiException) throwable;
                    IMBuriedPointObservable.getInstance().buriedLogin(new Pair<String, String>("login_is_success", "false"), new Pair<String, String>("error_code", apiException.getErrorCode()), new Pair<String, String>("error_message", throwable.getMessage()));

                } else {
                    // Any other throwable, such as a runtime exception inside the chain, is
                    // recorded with the fixed code -100 and its own message.
                    IMBuriedPointObservable.getInstance().buriedLogin(new Pair<String, String>("login_is_success", "false"), new Pair<String, String>("error_code", "-100"), new Pair<String, String>("error_message", throwable.getMessage()));
                }
            }
        }), infoIMlBackProxy);
    }

    /**
     * IM登出
     *
     * @param iMlSimpleBack
     */
    public static Disposable logout(IMlBack<Boolean> iMlSimpleBack) {
        // ImLoginStateController.logout and ConversationManagerKit.logOut below run synchronously
        // when this method is called, before the returned stream is subscribed and whatever the
        // SDK logout later reports.
        HllChatLogUtil.printLog("login out...");
        IMlBackProxy infoIMlBackProxy = new IMlBackProxy(iMlSimpleBack);
        // The SDK logout callback is turned into a single true, or into an ImException carrying
        // the message, code and module.
        Observable observable = preCheck("logout").flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                        TUIKit.logout(new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                tEmitter.onNext(true);
                                tEmitter.onComplete();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                // Uses the three-argument factory so the module name from the kit
                                // callback is kept with the error.
                                tEmitter.onError(ImException.getImException(errMsg, errCode, module));
                                tEmitter.onComplete();
                            }
                        });
                    }
                });
            }
        });
        // Local login state is cleared even when the init check or the SDK logout fails
        // afterwards.
        ImLoginStateController.logout();
        ConversationManagerKit.getInstance().logOut();
        // Subscribes right away; the SDK logout itself starts only after preCheck emits.
        return doReallySubscribe(observable, infoIMlBackProxy);
    }


    /**
     * Adapts an observable to an IMlBack. onBefore runs on the subscribing thread as soon as the
     * subscription starts, each value goes to onSuccess on the main thread, and errors go,
     * together with the callback, to ErrorHandlerImpl.handlerError. onAfter runs once after the
     * terminal event or on disposal. A null callback is allowed: the success, before and after
     * hooks are skipped, and the error path still hands the null callback to the handler.
     */
    public static <T> Disposable doReallySubscribe(Observable<T> observable, final IMlBack<T> infoIMlBackProxy) {
        // observeOn comes first, so every downstream hook except doOnSubscribe sees main-thread
        // delivery; that includes onAfter after a normal end.
        return observable.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (infoIMlBackProxy != null) {
                            infoIMlBackProxy.onBefore();
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (infoIMlBackProxy != null) {
                            infoIMlBackProxy.onAfter();
                        }
                    }
                }).subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        if (infoIMlBackProxy != null) {
                            infoIMlBackProxy.onSuccess(t);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are never rethrown from here, so RxJava does not route them to
                        // its global error handler.
                        ErrorHandlerImpl.handlerError(throwable, infoIMlBackProxy);
                    }
                });
    }

    /**
     * 包装逻辑，用于检测注册登录，得到会话
     *
     * @param groupChat
     * @param id
     * @return
     */
    protected static Observable<V2TIMConversation> getConversationObservable(final boolean groupChat, final String id) {
        // Fetches the conversation for a raw id. The ID is built from id and groupChat, read
        // through ConversationManagerKit and emitted; a null result becomes an ImException with
        // code -102. The fetch is wrapped in loginImThenDoAction with action code 4, so it may
        // trigger a login first.
        return loginImThenDoAction(Observable.create(new ObservableOnSubscribe<V2TIMConversation>() {
            @Override
            public void subscribe(final ObservableEmitter<V2TIMConversation> tEmitter) throws Exception {
                IUIKitCallBack iuiKitCallBack = new IUIKitCallBack<V2TIMConversation>() {
                    @Override
                    public void onSuccess(V2TIMConversation v2TIMConversation) {
                        // A null conversation is turned into an error, so downstream maps such as
                        // TIMConversation2ConversationInfo never receive null.
                        if (v2TIMConversation == null) {
                            ImException imException = ImException.getImException("getConversationByimid " + id + "==null","-102");
                            tEmitter.onError(imException);
                            tEmitter.onComplete();
                            return;
                        }
                        tEmitter.onNext(v2TIMConversation);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ImException imException = ImException.getImException(errMsg, errCode, module);
                        tEmitter.onError(imException);
                        tEmitter.onComplete();
                    }
                };
                // For example id "u42" with groupChat false gives "c2c_u42", and the kit is asked
                // for that ID.
                String conversationID = getConversationID(id, groupChat);
                ConversationManagerKit.getInstance().getConversation(conversationID, iuiKitCallBack);
            }
        }), 4);
    }

    /**
     * 根据id判断是群聊还是单聊，获取conversationId
     *
     * @param id
     * @param groupChat
     * @return
     */
    public static String getConversationID(String id, boolean groupChat) {
        // Prefixes the id by chat kind: id "1001" gives "group_1001" when groupChat is true and
        // "c2c_1001" otherwise. A null id is formatted as the text null, giving "c2c_null".
        String conversationID = "";
        if (groupChat) {
            conversationID = String.format("group_%s", id);
        } else {
            conversationID = String.format("c2c_%s", id);
        }
        return conversationID;
    }

    /**
     * Shortcut that always treats imId as a single-chat peer.
     */
    protected static Observable<V2TIMConversation> getConversationObservable(final String imId) {
        return getConversationObservable(false, imId);
    }

    /**
     * Gates tObservable behind an IM login. If already logged in it passes straight through. If
     * auto-login is allowed it logs in with the default account lookup. Otherwise it asks
     * imOnForceOffLineHander.userAuthorizeLogin with ImAction, logs in on true, and fails with an
     * ImException coded -104 on false. tObservable is subscribed only after the login path emits,
     * and its items become the output.
     */
    private static <T> Observable<T> loginImThenDoAction(final Observable<T> tObservable, final int ImAction) {
        //未登录，且处在不可自登录状态，则授权登录后
        //未登录，且处在可自登录状态，则自登录
        //登录，则无操作
        return Observable.just(HllChatHelper.get().isImLogin()).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    return Observable.just(true);
                }
                if (ImLoginStateController.canAutoLogin()) {
                    // getMyAccountAndLoginImObservable checks ImLoginStateController again and
                    // emits true at once if a login finished in the meantime.
                    return getMyAccountAndLoginImObservable();
                }

                // ImAction is the small integer each caller passes (2 to 8 in this class), so the
                // handler can tell which operation needs the login.
                return imOnForceOffLineHander.userAuthorizeLogin(ImAction).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            return getMyAccountAndLoginImObservable();
                        }
                        // An exception thrown inside flatMap becomes the stream's onError, so the
                        // caller's callback gets this ImException.
                        throw ImException.getImException("用户拒绝授权自动登录IM", "-104");
                    }
                });
            }
        }).flatMap(new Function<Boolean, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(Boolean aBoolean) throws Exception {
                // The Boolean is ignored. Every login path here emits a single true, so the
                // wrapped action is subscribed once.
                return tObservable;
            }
        });
    }

    /**
     * 获取会话
     *
     * @param iMlback
     * @param relation
     * @param toBizType
     * @return
     */
    protected static Disposable getConversion(IMlBack<ConversationInfo> iMlback, final String relation, final String toBizType) {
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        // After the init check, relation and toBizType go through CheckUtil.checkPhoneAndBizType;
        // any non-empty message becomes an NPE-style ImException sent down the stream, not thrown
        // on the caller's thread.
        Observable<ConversationInfo> conversationInfoObservable = preCheck("getConversion")
                .flatMap(new Function<Boolean, ObservableSource<ConversationInfo>>() {
            @Override
            public ObservableSource<ConversationInfo> apply(Boolean aBoolean) throws Exception {
                String errorMsg = CheckUtil.checkPhoneAndBizType(relation, toBizType);
                if (!TextUtils.isEmpty(errorMsg)) {
                    return Observable.error(ImException.getImNPE("getConversion " + errorMsg));
                }

                // The current user's phone and biz type come from UserInfoManager at stream time
                // and are passed first, with the peer second.
                return AccountInfoStore.getInstance().getTwoSideAccountInfoObservable(UserInfoManager.getPhone(), UserInfoManager.getBizType(), relation, toBizType).flatMap(new Function<List<AccountInfo>, ObservableSource<ConversationInfo>>() {
                    @Override
                    public ObservableSource<ConversationInfo> apply(final List<AccountInfo> accountInfos) throws Exception {
                        // Index 1 is the peer in the two-side list; only its IM id is used to open
                        // the conversation.
                        return getConversationObservable(accountInfos.get(1).getImId()).map(new Function<V2TIMConversation, ConversationInfo>() {
                            @Override
                            public ConversationInfo apply(V2TIMConversation v2TIMConversation) throws Exception {
                                // Converts the SDK conversation into the kit's ConversationInfo
                                // before the callback sees it.
                                return ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(v2TIMConversation);
                            }
                        });
                    }
                });
            }
        });
        // The whole chain is wrapped in loginImThenDoAction, and getConversationObservable adds
        // its own gate, so the login state is checked at both levels; both use action code 4.
        return doReallySubscribe(loginImThenDoAction(conversationInfoObservable, 4).observeOn(AndroidSchedulers.mainThread()), proxy);
    }

    /**
     * conversationId is handed to getConversationObservable as the bare id, and that method adds
     * the group_ or c2c_ prefix from isGroupChat.
     */
    protected static Disposable getConversionByConversionId(IMlBack<ConversationInfo> iMlback, final String conversationId, final boolean isGroupChat) {
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        // Same double gate as getConversion: this outer loginImThenDoAction reads the login state
        // now, the inner one after preCheck emits.
        return doReallySubscribe(loginImThenDoAction(preCheck("getConversionByConversionId").flatMap(new Function<Boolean, ObservableSource<ConversationInfo>>() {
            @Override
            public ObservableSource<ConversationInfo> apply(Boolean aBoolean) throws Exception {
                return getConversationObservable(isGroupChat, conversationId)
                        .map(new Function<V2TIMConversation, ConversationInfo>() {
                            @Override
                            public ConversationInfo apply(V2TIMConversation v2TIMConversation) throws Exception {
                                return ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(v2TIMConversation);
                            }
                        });
            }
        }), 4).observeOn(AndroidSchedulers.mainThread()), proxy);
    }

    /**
     * 分页获取会话
     *
     * @param page        页码
     * @param iMlback
     * @param activity
     * @param otherSingle
     */
    protected static Disposable getConversions(IMlBack<MutableLiveData<ConversationsWrap>> iMlback, long page, boolean otherSingle, Object activity, boolean ignoreFilter) {
        // page is passed on as nextSeq. The login gate, with action code 5, is built inside the
        // flatMap, so it reads the login state only after the init check has emitted.
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        return doReallySubscribe(preCheck("getConversions")
                .flatMap(new Function<Boolean, ObservableSource<MutableLiveData<ConversationsWrap>>>() {
                    @Override
                    public ObservableSource<MutableLiveData<ConversationsWrap>> apply(Boolean aBoolean) throws Exception {
                        // loadConversations is called when preCheck emits, so activity and the two
                        // filter flags are applied to the kit at that point.
                        return loginImThenDoAction(loadConversations(page, activity, otherSingle, ignoreFilter), 5);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()), proxy);
    }


    /**
     * Configures ConversationManagerKit through preLoad with the activity and filter flags, then
     * loads one page starting at nextSeq and emits the returned LiveData holder once. The
     * callback's pageData flag and nextSeqLong are not passed on.
     */
    private static Observable<MutableLiveData<ConversationsWrap>> loadConversations(final long nextSeq, final Object activity, final boolean otherSingle, final boolean ignoreFilter) {
        return Observable.create(new ObservableOnSubscribe<MutableLiveData<ConversationsWrap>>() {
            @Override
            public void subscribe(final ObservableEmitter<MutableLiveData<ConversationsWrap>> tEmitter) throws Exception {
                ConversationManagerKit.getInstance().preLoad(activity, otherSingle, ignoreFilter).loadConversations(nextSeq, new ILoadConversationPageCallback() {
                    @Override
                    public void onSuccess(MutableLiveData<ConversationsWrap> list, boolean pageData, long nextSeqLong) {
                        tEmitter.onNext(list);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // The numeric code is turned into a string for the ImException
                        // constructor, and errMsg is passed as both the first and third argument.
                        tEmitter.onError(new ImException(errMsg, String.valueOf(errCode), errMsg));
                        tEmitter.onComplete();
                    }
                });
            }
        });
    }


    /**
     * IM登录
     *
     * @param iMlback
     * @return
     */
    protected static Disposable iMlogin(IMlBack<Boolean> iMlback) {
        // Passes ignoreCache true, while the automatic logins through loginImThenDoAction and the
        // chat entry points pass false.
        return getMyAccountAndLoginIMDisposable(iMlback);
    }

    /**
     * 设置会话置顶、取消置顶
     *
     * @param conversation
     * @param iMlback
     * @return
     */
    protected static Disposable setConversationTop(final ConversationInfo conversation, IMlBack<Boolean> iMlback) {
        // The pin action is built at call time but runs only after the init check and the login
        // gate (action code 2). The method takes no on or off flag, so the direction comes from
        // ConversationManagerKit.setConversationTop and the passed conversation.
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                IUIKitCallBack iuiKitCallBack = new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ImException imException = ImException.getImException(errMsg, errCode, module);
                        tEmitter.onError(imException);
                        tEmitter.onComplete();
                    }
                };
                // Runs once per subscription, so each call to this method triggers at most one SDK
                // request.
                ConversationManagerKit.getInstance().setConversationTop(conversation, iuiKitCallBack);
            }
        });
        return doReallySubscribe(preCheck("setConversationTop")
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        return loginImThenDoAction(booleanObservable, 2);
                    }
                }), proxy);
    }


    /**
     * 删除会话
     *
     * @param conversationInfo
     * @param iMlback
     * @return
     */
    protected static Disposable deleteConversation(final ConversationInfo conversationInfo, IMlBack<Boolean> iMlback) {
        // conversationInfo is dereferenced for logging before anything else, so a null argument
        // throws here on the caller's thread instead of reaching the callback.
        HllChatLogUtil.printLog("deleteConversation -> " + conversationInfo.getId());
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                // The SDK's V2TIMCallback reports no module, so the error carries only code and
                // description.
                V2TIMCallback v2TIMCallback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ImException imException = ImException.getImException(desc, code);
                        tEmitter.onError(imException);
                        tEmitter.onComplete();
                    }
                };
                ConversationManagerKit.getInstance().deleteConversation(conversationInfo, v2TIMCallback);
            }
        });
        return doReallySubscribe(preCheck("deleteConversation").flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // Action code 3 is what the authorization handler sees if a login is needed for
                // the delete.
                return loginImThenDoAction(booleanObservable, 3);
            }
        }), proxy);
    }


    /**
     * 清空会话消息记录
     *
     * @param conversationInfo
     * @param iMlback
     * @return
     */
    protected static Disposable clearConversationMessage(final ConversationInfo conversationInfo, IMlBack<Boolean> iMlback) {
        // As in deleteConversation, a null conversationInfo throws at this log line, before any
        // callback is involved.
        HllChatLogUtil.printLog("clearConversationMessage -> " + conversationInfo.getId());
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                IUIKitCallBack iuiKitCallBack = new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        tEmitter.onError(ImException.getImException(errMsg, errCode, module));
                        tEmitter.onComplete();
                    }
                };
                // The clear request runs only after the init check and the login gate with action
                // code 6.
                ConversationManagerKit.getInstance().clearConversationMessage(conversationInfo, iuiKitCallBack);
            }
        });
        return doReallySubscribe(preCheck("clearConversationMessage").flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return loginImThenDoAction(booleanObservable, 6);
            }
        }), proxy);
    }


    /**
     * 标记与某人的单聊消息为已读
     *
     * @param imId
     * @param msgCallback
     * @return
     */
    protected static Disposable markC2CMessageAsRead(final String imId, IMlBack<Boolean> msgCallback) {
        // The empty-id check runs inside the stream after the init check, so an empty or null imId
        // reaches the callback as an NPE-style ImException rather than throwing here.
        HllChatLogUtil.printLog("markC2CMessageAsRead imId -> " + imId);
        final IMlBackProxy proxy = new IMlBackProxy(msgCallback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                V2TIMCallback v2TIMCallback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        tEmitter.onError(ImException.getImException(desc, code));
                        tEmitter.onComplete();
                    }
                };
                // imId is the peer's IM id; the kit call marks that single chat read.
                ConversationManagerKit.getInstance().markC2CMessageAsRead(imId, v2TIMCallback);
            }
        });
        return doReallySubscribe(preCheck("markC2CMessageAsRead")
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (TextUtils.isEmpty(imId)) {
                            return Observable.error(ImException.getImNPE("markC2CMessageAsRead imid is null"));
                        }
                        // Action code 7 is shared with markGroupMessageAsRead.
                        return loginImThenDoAction(booleanObservable, 7);
                    }
                }), proxy);
    }


    /**
     * 标记某个群聊的消息为已读
     *
     * @param imId
     * @param msgCallback
     * @return
     */
    protected static Disposable markGroupMessageAsRead(final String imId, IMlBack<Boolean> msgCallback) {
        // Same flow as markC2CMessageAsRead, including the inner empty-id check and action code 7,
        // but the group read call is used.
        HllChatLogUtil.printLog("markGroupMessageAsRead imId -> " + imId);
        final IMlBackProxy proxy = new IMlBackProxy(msgCallback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                V2TIMCallback v2TIMCallback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        tEmitter.onError(ImException.getImException(desc, code));
                        tEmitter.onComplete();
                    }
                };
                // imId here is the group id handed to the kit's group read call.
                ConversationManagerKit.getInstance().markGroupMessageAsRead(imId, v2TIMCallback);
            }
        });
        return doReallySubscribe(preCheck("markGroupMessageAsRead")
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        if (TextUtils.isEmpty(imId)) {
                            return Observable.error(ImException.getImNPE("markGroupMessageAsRead imid is null"));
                        }
                        return loginImThenDoAction(booleanObservable, 7);
                    }
                }), proxy);
    }


    /**
     * 进入前台，清空接入第三方离线推送后的角标计数
     *
     * @param msgCallback
     * @return
     */
    protected static Disposable doForeground(IMlBack<Boolean> msgCallback) {
        // Skips both the init check and the login gate and calls the offline push manager's
        // doForeground on subscription, which doReallySubscribe starts at once. SDK errors are
        // logged before being wrapped.
        HllChatLogUtil.printLog("doForeground ");
        final IMlBackProxy proxy = new IMlBackProxy(msgCallback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                V2TIMCallback v2TIMCallback = new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        HllChatLogUtil.printLog("doForeground onError code=" + code + " ,desc=" + desc);
                        tEmitter.onError(ImException.getImException(desc, code));
                        tEmitter.onComplete();
                    }
                };
                // Calls V2TIMManager directly, not through ConversationManagerKit, so no kit state
                // is touched.
                V2TIMManager.getOfflinePushManager().doForeground(v2TIMCallback);
            }
        });
        return doReallySubscribe(booleanObservable, proxy);
    }


    /**
     * 标记所有单聊会话消息已读
     *
     * @param msgCallback
     * @return
     */
    protected static Disposable markAllC2CMessageAsRead(IMlBack<List<IMarkAllConversationReadCallback.ConversationSetReadResult>> msgCallback) {
        // Unlike the other read markers, emits the kit's per-conversation result list, not a plain
        // true.
        HllChatLogUtil.printLog("markAllC2CMessageAsRead ");
        final IMlBackProxy proxy = new IMlBackProxy(msgCallback);
        Observable<List<IMarkAllConversationReadCallback.ConversationSetReadResult>> booleanObservable = Observable.create(new ObservableOnSubscribe<List<IMarkAllConversationReadCallback.ConversationSetReadResult>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<IMarkAllConversationReadCallback.ConversationSetReadResult>> tEmitter) throws Exception {
                ConversationManagerKit.getInstance().markAllC2CMessageAsRead(new IMarkAllConversationReadCallback() {
                    @Override
                    public void onSuccess(List<ConversationSetReadResult> resultList) {
                        tEmitter.onNext(resultList);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        tEmitter.onError(ImException.getImException(errMsg, errCode, module));
                        tEmitter.onComplete();
                    }
                });
            }
        });
        return doReallySubscribe(preCheck("markAllC2CMessageAsRead")
                .flatMap(new Function<Boolean, ObservableSource<List<IMarkAllConversationReadCallback.ConversationSetReadResult>>>() {
                    @Override
                    public ObservableSource<List<IMarkAllConversationReadCallback.ConversationSetReadResult>> apply(Boolean aBoolean) throws Exception {
                        // Action code 8 is shared with markAllMessageAsRead.
                        return loginImThenDoAction(booleanObservable, 8);
                    }
                }), proxy);
    }


    /**
     * 标记所有会话消息为已读
     *
     * @param msgCallback
     * @return
     */
    protected static Disposable markAllMessageAsRead(IMlBack<Boolean> msgCallback) {
        // Uses the same init-check tag and action code 8 as markAllC2CMessageAsRead, then calls
        // the kit's all-conversations read call.
        HllChatLogUtil.printLog("markAllMessageAsRead ");
        final IMlBackProxy proxy = new IMlBackProxy(msgCallback);
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> tEmitter) throws Exception {
                ConversationManagerKit.getInstance().markAllMessageAsRead(new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        tEmitter.onNext(true);
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        tEmitter.onError(ImException.getImException(desc, code));
                        tEmitter.onComplete();
                    }
                });
            }
        });
        return doReallySubscribe(preCheck("markAllC2CMessageAsRead")
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        return loginImThenDoAction(booleanObservable, 8);
                    }
                }), proxy);
    }


    /**
     * Loads the current user's AccountInfo by the phone and biz type from UserInfoManager, passing
     * ignoreCache through, then runs getImLoginObserver with it. Results are moved to the main
     * thread, so downstream steps in the calling chains run there.
     */
    private static Observable<Boolean> getMyAccountAndLoginImObservable(boolean ignoreCache) {
        HllChatLogUtil.printLog("login im ...");
        return AccountInfoStore.getInstance().getMyAccountInfoObservable(UserInfoManager.getPhone(), UserInfoManager.getBizType(), ignoreCache).flatMap(new Function<AccountInfo, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(AccountInfo accountInfo) throws Exception {
                // Each account emission starts one login attempt.
                return getImLoginObserver(accountInfo);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Default used by loginImThenDoAction and the chat entry points; it passes ignoreCache false.
     */
    protected static Observable<Boolean> getMyAccountAndLoginImObservable() {
        return getMyAccountAndLoginImObservable(false);
    }

    /**
     * Emits true at once if ImLoginStateController already reports a login. Otherwise it checks
     * the account: an empty IM id (code -1001) or empty signature (code -1002) fails the stream
     * and calls AccountInfoStore.onUserSigExpired. With both present, the signature is stored in
     * UserInfo and a logout-then-login is started whose outcome arrives through a PublishSubject.
     */
    private static Observable<Boolean> getImLoginObserver(final AccountInfo accountInfo) {
        return Observable.just(accountInfo).flatMap(new Function<AccountInfo, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(AccountInfo accountInfo) throws Exception {
                if (ImLoginStateController.isImLogin()) {
                    return Observable.just(true);
                }

                final PublishSubject<Boolean> publishSubject = PublishSubject.create();
                if (TextUtils.isEmpty(accountInfo.getImId())) {
                    HllChatLogUtil.printLog("getImLoginObserver apply : imId为空  -100  tx_im");
                    // The error is pushed before flatMap subscribes. A PublishSubject replays its
                    // terminal event to late subscribers, so the caller still receives this error.
                    publishSubject.onError(ImException.getImException("imId为空", "-1001"));
                    publishSubject.onComplete();
                    // Runs after the subject has ended, so any work onUserSigExpired does has no
                    // effect on the stream already returned.
                    AccountInfoStore.getInstance().onUserSigExpired();
                    return publishSubject;
                }

                if (TextUtils.isEmpty(accountInfo.getSign())) {
                    HllChatLogUtil.printLog("getImLoginObserver apply : 签名Id为空  -100  tx_im");
                    publishSubject.onError(ImException.getImException("签名Id为空", "-1002"));
                    publishSubject.onComplete();
                    AccountInfoStore.getInstance().onUserSigExpired();
                    return publishSubject;
                }

                // The signature is stored before logout and login start, so it is in place even if
                // the login fails.
                UserInfo.getInstance().setUserSig(accountInfo.getSign());
                // The login runs asynchronously. Its result reaches the subscriber through the
                // subject, which forwards only items sent after subscription plus any terminal
                // event.
                logoutAndThenLogin(publishSubject, accountInfo);

                return publishSubject;
            }
        });
    }

    /**
     * Logs out through the public logout method, which also clears ImLoginStateController and the
     * kit's conversation state. It then logs in on either outcome, so a failed logout does not
     * stop the new login.
     */
    private static void logoutAndThenLogin(final PublishSubject<Boolean> publishSubject, final AccountInfo myAccountInfo) {
        //先退出登录，无论成功与否再登录
        logout(new IMlSimpleBack() {

            @Override
            public void onSuccess(Object data) {
                HllChatLogUtil.printLog("logout onSuccess");
                // Both branches call doImLogin with the same subject, so the login result is
                // reported through that subject in either case.
                doImLogin(publishSubject, myAccountInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                HllChatLogUtil.printLog("TUIKit.logout onError :  onError : " + module + " errCode: " + errCode + " errMsg: " + errMsg);
                doImLogin(publishSubject, myAccountInfo);
            }
        });
    }

    private static void doImLogin(final PublishSubject<Boolean> publishSubject, final AccountInfo myAccountInfo) {
        // The IM id and signature checked in getImLoginObserver are the credentials passed here.
        TUIKit.login(myAccountInfo.getImId(), myAccountInfo.getSign(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                HllChatLogUtil.printLog(" TUIKit.login onSuccess");
                // The phone is recorded before onLoginSuccess, so the controller sees the new user
                // when it switches to the logged-in state.
                ImLoginStateController.setCurrentUserPhone(myAccountInfo.getPhone());
                ImLoginStateController.onLoginSuccess();
                // Builds the profile pushed to the SDK: nickname and avatar URL from the account,
                // an empty self signature, and a custom "version" entry.
                final V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.setNickname(myAccountInfo.getName());
                info.setFaceUrl(myAccountInfo.getAccountUrl());
                info.setSelfSignature("");
                Map<String,byte[]> customInfo = new HashMap<>();
                // Fixed value written to the custom profile map; getBytes uses the platform
                // default charset.
                String version = "18";
                customInfo.put("version",version.getBytes());
                info.setCustomInfo(customInfo);
                V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        HllChatLogUtil.printLog("setSelfInfo " + info.toString() + " success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        HllChatLogUtil.printLog("setSelfInfo " + info.toString() + " error");
                    }
                });
                // Emitted right after setSelfInfo starts, so a login counts as successful whatever
                // that profile update reports; its result is only logged.
                publishSubject.onNext(true);
                publishSubject.onComplete();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The SDK code is stored as a string, and the message is prefixed so it shows it
                // came from TUIKit.login.
                ImException imException = new ImException("TUIKit.login onError :" + errMsg, String.valueOf(errCode), module);
                publishSubject.onError(imException);
                publishSubject.onComplete();
                // Called after the subject has ended, so subscribers get the error before the
                // controller records it.
                ImLoginStateController.onLoginError(module, errCode, errMsg);
            }
        });
    }

    /**
     * C2C私信
     *
     * @param toChatPhone
     * @param iMlback
     * @param chatConfig
     * @return
     */
    public static Disposable toC2CChat(final String toChatPhone, IMlBack<Boolean> iMlback, final ChatConfig chatConfig) {
        // The target biz type is read from ChatModeSingleGlobal when toC2CChat is called, not when
        // the stream runs.
        final String toBizType = ChatModeSingleGlobal.getInstance().getTargetBizType();
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        HllChatLogUtil.printLog("toC2CChat toChatPhone : " + toChatPhone + " toBizType : " + toBizType);
        return doReallySubscribe(preCheck("toChat")
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // Validation happens after the init check; a non-empty message is thrown and
                // reaches the callback as an illegal-argument ImException.
                String errorMsg = CheckUtil.checkPhoneAndBizType(toChatPhone, toBizType);
                if (!TextUtils.isEmpty(errorMsg)) {
                    throw ImException.getImIllegalException("toC2CChat" + errorMsg);
                }

                // toChatObservable is subscribed on the io scheduler, and its result comes back on
                // the main thread.
                return toChatObservable(toChatPhone, toBizType, chatConfig)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }).observeOn(AndroidSchedulers.mainThread()), proxy);
    }

    /**
     * Opens a single chat. It logs in through getMyAccountAndLoginImObservable with no
     * authorization prompt, resolves both sides' accounts, loads the peer's profile so
     * VersionHelper can record it, then fetches the C2C conversation. The final map sets the
     * default group request, puts the order manager in single-chat mode with the current chat
     * mode, launches C2CChatActivity and broadcasts a close intent.
     */
    private static Observable<Boolean> toChatObservable(final String toChatPhone, final String toBizType, final ChatConfig chatConfig) {
        return getMyAccountAndLoginImObservable().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // The current user's identity comes from UserInfoManager at stream time, paired
                // with toChatPhone and toBizType.
                return AccountInfoStore.getInstance().getTwoSideAccountInfoObservable(
                        UserInfoManager.getPhone(),
                        UserInfoManager.getBizType(),
                        toChatPhone, toBizType).flatMap(new Function<List<AccountInfo>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final List<AccountInfo> accountInfos) throws Exception {
                        //进入聊天界面前，获取对方的用户信息
                        String imId = accountInfos.get(1).getImId();
                        // A one-element list, because getUsersInfoObservable reads only the first
                        // returned profile.
                        ArrayList<String> arr = new ArrayList<>(1);
                        HllChatLogUtil.printLog("聊天对方的 imId : " + imId);
                        arr.add(imId);
                        // A failed or empty profile lookup stops the chain here, so no
                        // conversation is fetched and no screen opens.
                        return getUsersInfoObservable(arr,toBizType).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                                // getConversationObservable adds its own login gate. It is built
                                // inside this flatMap after the login, so it normally passes
                                // straight through.
                                return getConversationObservable(accountInfos.get(1).getImId()).map(new Function<V2TIMConversation, Boolean>() {
                                    @Override
                                    public Boolean apply(V2TIMConversation v2TIMConversation) throws Exception {
                                        // The group request proxy is reset to
                                        // ImDefaultGroupRequest before a single chat opens,
                                        // replacing any custom one set by an earlier toGroupChat.
                                        ImGroupRequestProxy.getInstance().init(new ImDefaultGroupRequest());
                                        // false marks the order manager as single chat; the chat
                                        // mode is read from ChatModeSingleGlobal at this point.
                                        ImOrderManagerImpl.getInstance().setImType(false, ChatModeSingleGlobal.getInstance().getChatMode());
                                        ImChatUtil.toC2CChatActivity(ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(v2TIMConversation),
                                                toChatPhone, toBizType, chatConfig, imId);
                                        // Passes false, so the group-conversation close action is
                                        // what this path sends.
                                        ImChatUtil.closeConversation(false);
                                        // The true only signals to the callback that the screen
                                        // was launched.
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 发送广播，关闭会话界面
     *
     * @param isC2C
     */
    private static void closeConversation(boolean isC2C) {
        // true sends the close_c2c_conversation action and false the close_group_conversation
        // action. They go through LocalBroadcastManager, so only receivers registered in this
        // process get them.
        HllChatLogUtil.printLog("closeCConversation... is c2cchat " + isC2C);
        // Uses the application from mIMConfig, so init must have run with a non-null config.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mIMConfig.application);
        Intent intent = new Intent();
        if (isC2C) {
            intent.setAction("com.wellaria.zenverex.lib_im.close_c2c_conversation");
        } else {
            intent.setAction("com.wellaria.zenverex.lib_im.close_group_conversation");
        }
        localBroadcastManager.sendBroadcast(intent);
    }


    /**
     * 判断自己是否在某个群聊的成员列表中
     *
     * @param groupId
     * @return
     */
    public static Observable<Boolean> checkIsGroupExit(String groupId) {
        // An empty groupId fails at once with an NPE-style ImException. Otherwise it requests the
        // group's member list once and emits true only if a member's user id equals the logged-in
        // user. A null result, an empty member list or no logged-in user emit false, and SDK
        // errors become an ImException.
        HllChatLogUtil.printLog("checkIsGroupExit groupId" + groupId);
        if(TextUtils.isEmpty(groupId)) {
            return Observable.error(ImException.getImNPE("groupId can not be null"));
        }
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) throws Exception {
                ArrayList<String> list = new ArrayList<>(1);
                list.add(groupId);
                // Only the members in this single result are scanned; no further pages are
                // requested.
                V2TIMManager.getInstance().getGroupManager().getGroupMemberList(groupId, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        // An empty result is treated as "not a member", not as an error.
                        if(ObjectUtils.isEmpty(result)) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        List<V2TIMGroupMemberFullInfo> memberInfoList = result.getMemberInfoList();
                        if(ObjectUtils.isEmpty(memberInfoList)) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        // The logged-in id is read from the SDK when the member list arrives, not
                        // when the method is called.
                        String loginUser = V2TIMManager.getInstance().getLoginUser();
                        if(TextUtils.isEmpty(loginUser)) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        for (V2TIMGroupMemberFullInfo item : memberInfoList) {
                            String userId = item.getUserID();
                            // Members without a user id are skipped, and the first match ends the
                            // scan with true.
                            if(!TextUtils.isEmpty(userId) && loginUser.equals(userId)) {
                                emitter.onNext(true);
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onNext(false);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        emitter.onError(ImException.getImException(desc, code));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 判断自己是否在群聊中
     *
     * @param groupId
     * @return
     */
    public static Observable<Boolean> checkIsInThisGroup(final String groupId) {
        // Unlike checkIsGroupExit, an empty groupId gives false instead of an error. It scans the
        // current user's joined groups for one whose ID equals groupId.
        HllChatLogUtil.printLog("checkIsInThisGroup groupId" + groupId);
        if(TextUtils.isEmpty(groupId)) {
            return Observable.just(false);
        }
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) throws Exception {
                // The full joined-group list is fetched each time; nothing is cached here.
                V2TIMManager.getInstance().getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                        if(ObjectUtils.isEmpty(v2TIMGroupInfos)) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }
                        for (V2TIMGroupInfo item : v2TIMGroupInfos) {
                            // Null entries and groups without an ID are skipped before the
                            // comparison.
                            if(item != null && !TextUtils.isEmpty(item.getGroupID()) && groupId.equals(item.getGroupID())) {
                                emitter.onNext(true);
                                emitter.onComplete();
                                return;
                            }
                        }
                        emitter.onNext(false);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On an SDK error the subscriber gets a false value followed by the error.
                        emitter.onNext(false);
                        emitter.onError(ImException.getImException(desc, code));
                        emitter.onComplete();
                    }
                });
            }
        });
    }


    /**
     * 群聊信息入口
     *
     * @param groupChatId
     * @return
     */
    public static Disposable toGroupChat(String groupChatId, IMlBack iMlBack, final ChatConfig chatConfig) {
        // Skips the init check. The chain starts from Observable.just(true) so the empty-id check
        // runs inside the stream and reaches the callback. It then logs in, asks the backend for
        // the group's biz type, fetches the group conversation, chooses the group request
        // implementation, puts the order manager in group mode with that biz type, launches
        // GroupChatActivity and broadcasts a close intent. iMlBack goes to doReallySubscribe
        // without an IMlBackProxy.
        HllChatLogUtil.printLog("im toGroupChat : " + groupChatId);
        return doReallySubscribe(Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                // An empty id is sent down the stream as an error rather than thrown, so it goes
                // through ErrorHandlerImpl with the callback.
                if (TextUtils.isEmpty(groupChatId)) {
                    return Observable.error(ImException.getImNPE("群聊id为空"));
                }
                return getMyAccountAndLoginImObservable().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                        // The backend lookup needs the cached account from AccountInfoStore, which
                        // this login step has just loaded.
                        return getGroupChatBizType(groupChatId).flatMap(new Function<Integer, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(final Integer bizType) throws Exception {
                                return getConversationObservable(true, groupChatId).map(new Function<V2TIMConversation, Boolean>() {
                                    @Override
                                    public Boolean apply(V2TIMConversation v2TIMConversation) throws Exception {
                                        // Biz type 1 uses the custom group request from the
                                        // helper's config when one is set. Any other value, or no
                                        // custom request, uses ImDefaultGroupRequest.
                                        if (bizType == 1 && HllChatHelper.get().getConfig().getImGroupRequest() != null) {
                                            ImGroupRequestProxy.getInstance().init(HllChatHelper.get().getConfig().getImGroupRequest());
                                        } else {
                                            ImGroupRequestProxy.getInstance().init(new ImDefaultGroupRequest());
                                        }
                                        // true marks group mode, and the backend biz type replaces
                                        // the chat mode used on the single-chat path.
                                        ImOrderManagerImpl.getInstance().setImType(true, bizType);
                                        ImChatUtil.toGroupChatActivity(
                                                ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(v2TIMConversation),
                                                true, chatConfig, bizType);
                                        // Passes true, so the c2c close action is what this path
                                        // sends.
                                        ImChatUtil.closeConversation(true);
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }), iMlBack);
    }

    /**
     * 获取群聊类型
     *
     * @param groupId
     * @return
     */
    protected static Observable<Integer> getGroupChatBizType(final String groupId) {
        // Maps the backend group info to its biz type. Errors from getGroupChatInfo, including the
        // missing-account case, pass through unchanged.
        return getGroupChatInfo(groupId).map(new Function<GroupChatInfo, Integer>() {
            @Override
            public Integer apply(GroupChatInfo groupChatInfo) throws Exception {
                int groupBizType = groupChatInfo.getGroupBizType();
                LogUtils.i("bin", "getGroupChatBizType groupBizType=" + groupBizType);
                return groupBizType;
            }
        });
    }

    /**
     * 获取群聊信息
     *
     * @param groupChatId
     * @return
     */
    protected static Observable<GroupChatInfo> getGroupChatInfo(String groupChatId) {
        // Reads AccountInfoStore's current account synchronously when this method is called, not
        // at subscription. groupChatId itself is not checked here.
        QueryGroupInfoRequest queryGroupInfoRequest = new QueryGroupInfoRequest();
        AccountInfo accountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
        // The account id and biz type are required because they identify the requesting user in
        // the query.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getAccountId()) && !TextUtils.isEmpty(accountInfo.getBizType())) {
            queryGroupInfoRequest.setUserId(accountInfo.getAccountId());
            queryGroupInfoRequest.setBizType(accountInfo.getBizType());
            queryGroupInfoRequest.setGroupId(groupChatId);
            return getGroupInfo(queryGroupInfoRequest);
        }

        // With no usable account, no request is sent; the stream fails at once with code 10001.
        return Observable.error(ImException.getImException("获取群聊信息，参数错误", 10001));
    }

    /**
     * 获取群聊信息
     *
     * @param queryGroupInfoRequest
     * @return
     */
    protected static Observable<GroupChatInfo> getGroupInfo(QueryGroupInfoRequest queryGroupInfoRequest) {
        // Wrapping the request in Observable.just delays the Retrofit call until subscription, and
        // subscribeOn moves that call to the io scheduler.
        return Observable.just(queryGroupInfoRequest).flatMap(new Function<QueryGroupInfoRequest, ObservableSource<GroupChatInfo>>() {
            @Override
            public ObservableSource<GroupChatInfo> apply(QueryGroupInfoRequest queryGroupInfoRequest) throws Exception {
                return RetrofitUtils.getInstance().getGroupChatService().queryGroupInfo(queryGroupInfoRequest).map(new Function<BaseObjectResponse<GroupChatInfo>, GroupChatInfo>() {
                    @Override
                    public GroupChatInfo apply(BaseObjectResponse<GroupChatInfo> groupChatInfoBaseObjectResponse) throws Exception {
                        // check runs on the response, with the response passed to itself, before
                        // the data is returned, so a rejected response ends as whatever check
                        // throws.
                        groupChatInfoBaseObjectResponse.check(groupChatInfoBaseObjectResponse);
                        return groupChatInfoBaseObjectResponse.getData();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * 根据imId发起C2C私信
     *
     * @param imId
     * @param iMlback
     * @param chatConfig
     * @return
     */
    protected static Disposable toC2CChatByImid(final String imId, IMlBack<Boolean> iMlback, final ChatConfig chatConfig) {
        // Opens a single chat from an IM id. After the init check and an empty-id check, it looks
        // up the account for that id, replaces its biz type with ChatModeSingleGlobal's target biz
        // type, and passes its phone and that biz type to toChatObservable. An empty lookup result
        // throws IndexOutOfBoundsException inside flatMap, which reaches the callback as an error.
        HllChatLogUtil.printLog("toC2CChatByImid   imId : " + imId);
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);

        return doReallySubscribe(preCheck("toC2CChatByImid")
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                if (TextUtils.isEmpty(imId)) {
                    return Observable.error(ImException.getImNPE("单聊Imid为空"));
                }
                ArrayList<String> arrayList = new ArrayList<>(1);
                arrayList.add(imId);
                // The lookup runs on the io scheduler and its result comes back on the main
                // thread, per the operators below.
                return AccountInfoStore.getInstance().getAccountInfosByImids(arrayList)
                        .flatMap(new Function<List<AccountInfo>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<AccountInfo> accountInfos) throws Exception {
                        // Only the first account is used, matching the single id in the request
                        // list.
                        AccountInfo accountInfo = accountInfos.get(0);

                        // Unlike toC2CChat, the target biz type is read when the lookup returns,
                        // not when this method is called.
                        String targetBizType = ChatModeSingleGlobal.getInstance().getTargetBizType();

                        // Overwriting the looked-up biz type means the chat always opens with the
                        // current target biz type, whatever the account record held.
                        accountInfo.setBizType(targetBizType);

                        return ImChatUtil.toChatObservable(accountInfo.getPhone(),
                                accountInfo.getBizType(), chatConfig);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }).observeOn(AndroidSchedulers.mainThread()), proxy);
    }


    /**
     * 跳转群聊界面
     *
     * @param conversationInfo
     * @param isGroupChat
     * @param chatConfig
     * @param bizType
     */
    private static void toGroupChatActivity(ConversationInfo conversationInfo, boolean isGroupChat, ChatConfig chatConfig, int bizType) {
        // Copies the conversation into a ChatInfo, attaches it with the config and order extras
        // and the group biz type, then starts GroupChatActivity. The Intent is built on the
        // application context and flagged FLAG_ACTIVITY_NEW_TASK.
        ChatInfo chatInfo = new ChatInfo();
        // Type 2 is used for a group conversation and 1 otherwise; the group type is set only for
        // groups and left empty for single chats.
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setGroupType(conversationInfo.isGroup() ? conversationInfo.getGroupType() : "");
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setDraft(conversationInfo.getDraft());
        // Built on Utils.getApplication() here, while the single-chat launcher uses
        // mIMConfig.application.
        Intent intent = new Intent(Utils.getApplication(), GroupChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        OrderConfig orderConfig = null;
        if(chatConfig != null) {
            orderConfig = chatConfig.orderConfig;

            if(chatConfig.actionListener != null) {
                intent.putExtra("chat_action_listener", chatConfig.actionListener);
            }

            //埋点参数延展
            IMBuriedPointObservable.getInstance().setBuriedPointParamProvider(chatConfig.buriedPointParamProvider);
        }
        // The biz type is always added, even when chatConfig is null.
        intent.putExtra("group_biz_type", bizType);
        if (orderConfig != null) {
            // The click listener goes into a static field on HllChatHelper, not into the Intent.
            // The last launch with a non-null orderConfig sets it, and it stays until another such
            // launch replaces it.
            HllChatHelper.orderClickListener = orderConfig.orderClickListener;
            intent.putExtra("collect_driver_order_content", orderConfig.orderContent);
            intent.putExtra("collect_driver_order_middle_bottom_content", orderConfig.middleBottomContent);
            intent.putExtra("collect_driver_color", orderConfig.driverStateColor);
            intent.putExtra("collect_driver_show_order_now", orderConfig.showOrderNow);
            intent.putExtra("collect_driver_define_right_title", orderConfig.defineRightTitle);
            intent.putExtra("collect_driver_order_right_title", orderConfig.rightTitle);
            intent.putExtra("chat_center_title_name", orderConfig.centerTitle);
            intent.putExtra("is_show_custom_center_title", orderConfig.isShowCustomCenterTitle);
        }

        // Needed because the Intent was built on the application context, not an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
        HllChatLogUtil.printLog("ready for group chat -> is group : " + conversationInfo.isGroup() + " id : " + conversationInfo.getId() + " title : " + conversationInfo.getTitle() + " draft : " + conversationInfo.getDraft());
    }

    /**
     * 跳转单聊界面
     *
     * @param conversationInfo
     * @param toChatPhone
     * @param toBizType
     * @param chatConfig
     */
    private static void toC2CChatActivity(ConversationInfo conversationInfo, final String toChatPhone, String toBizType, ChatConfig chatConfig, String imId) {
        // Same ChatInfo mapping as toGroupChatActivity, but the Intent is built on
        // mIMConfig.application and carries the peer's phone, biz type and IM id, and orderId when
        // there is an order config. It carries no group biz type.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setGroupType(conversationInfo.isGroup() ? conversationInfo.getGroupType() : "");
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        chatInfo.setDraft(conversationInfo.getDraft());

        // Fails if init never ran or got null, since mIMConfig is read directly.
        Intent intent = new Intent(mIMConfig.application, C2CChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("other_phone", toChatPhone);
        intent.putExtra("other_biz_type", toBizType);
        intent.putExtra("chat_im_id", imId);
        OrderConfig orderConfig = null;
        if(chatConfig != null) {
            orderConfig = chatConfig.orderConfig;
            if(chatConfig.actionListener != null) {
                intent.putExtra("chat_action_listener", chatConfig.actionListener);
            }
            //埋点参数延展
            IMBuriedPointObservable.getInstance().setBuriedPointParamProvider(chatConfig.buriedPointParamProvider);
        }
        if (orderConfig != null) {
            // Same static-listener rule as the group launcher: the newest chat opened with an
            // order config replaces it.
            HllChatHelper.orderClickListener = orderConfig.orderClickListener;
            intent.putExtra("collect_driver_order_content", orderConfig.orderContent);
            intent.putExtra("collect_driver_order_middle_bottom_content", orderConfig.middleBottomContent);
            intent.putExtra("collect_driver_color", orderConfig.driverStateColor);
            intent.putExtra("collect_driver_show_order_now", orderConfig.showOrderNow);
            intent.putExtra("collect_driver_define_right_title", orderConfig.defineRightTitle);
            intent.putExtra("collect_driver_order_right_title", orderConfig.rightTitle);
            // Only the single-chat screen receives orderId; the group launcher does not pass it.
            intent.putExtra("orderId", orderConfig.orderId);
            intent.putExtra("chat_center_title_name", orderConfig.centerTitle);
            intent.putExtra("is_show_custom_center_title", orderConfig.isShowCustomCenterTitle);
        }

        // FLAG_ACTIVITY_NEW_TASK matches the application-context Intent built above.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.startActivity(intent);
        HllChatLogUtil.printLog("ready for p2p chat -> is group : " + conversationInfo.isGroup() + " id : " + conversationInfo.getId() + " title : " + conversationInfo.getTitle() + " phone : " + toChatPhone + " draft : " + conversationInfo.getDraft());

    }

    /**
     * 批量查询司机信息
     *
     * @param driverGroupIdList
     * @param iMlback
     * @return
     */
    public static Disposable batchQueryDriverInfoById(final List<String> driverGroupIdList, IMlBack<List<DriverInfoBean>> iMlback) {
        // After the init check it delegates to DriverInfoHelper; no IM login gate is used, since
        // the query goes to the backend.
        HllChatLogUtil.printLog("batchQueryDriverInfoById : ");
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        return doReallySubscribe(preCheck("batchQueryDriverInfoById").flatMap(new Function<Boolean, ObservableSource<List<DriverInfoBean>>>() {
            @Override
            public ObservableSource<List<DriverInfoBean>> apply(Boolean aBoolean) throws Exception {
                // The id list is passed as given; empty or null lists are left to
                // DriverInfoHelper.
                return DriverInfoHelper.getInstance().batchQueryDriverInfoById(driverGroupIdList);
            }
        }).observeOn(AndroidSchedulers.mainThread()), proxy);
    }


    /**
     * 根据imID查询用户信息
     *
     * @param imIds
     * @param iMlback
     * @return
     */
    public static Disposable queryAccountInfosByImIds(final List<String> imIds, IMlBack<List<AccountInfo>> iMlback) {
        // Requires only the init check, not an IM login; the lookup is done by AccountInfoStore.
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);
        return doReallySubscribe(preCheck("queryAccountInfosByImIds").flatMap(new Function<Boolean, ObservableSource<List<AccountInfo>>>() {
            @Override
            public ObservableSource<List<AccountInfo>> apply(Boolean aBoolean) throws Exception {
                // imIds is passed through unchanged; no empty-list check is made here.
                return AccountInfoStore.getInstance().getAccountInfosByImids(imIds);
            }
        }), proxy);
    }


    /**
     * 查询切换聊天按钮
     *
     * @param iMlback
     * @return
     */
    protected static Disposable toSwitchChatButtonByImid(SwitchChatButtonRequest switchChatButtonRequest, IMlBack<SwitchChatButtonResponse> iMlback) {
        // No init check or login gate: the request goes straight to
        // AccountInfoStore.getSwitchChatButton, and the response comes back on the main thread.
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);

        return doReallySubscribe(Observable
                .just(switchChatButtonRequest)
                .flatMap(new Function<SwitchChatButtonRequest, ObservableSource<SwitchChatButtonResponse>>() {
                    @Override
                    public ObservableSource<SwitchChatButtonResponse> apply(SwitchChatButtonRequest switchChatButtonRequest) throws Exception {

                        if(switchChatButtonRequest == null) {
                            return Observable.error(ImException.getImNPE("请求参数不能为空"));
                        }
                        return AccountInfoStore.getInstance().getSwitchChatButton(switchChatButtonRequest);
                    }
                }).observeOn(AndroidSchedulers.mainThread()), proxy);
    }


    /**
     * 查询弹窗人员列表
     *
     * @param iMlback
     * @return
     */
    protected static Disposable toPopPeopleListByImid(PopPeopleListRequest popPeopleListRequest, IMlBack<PopPeopleListResponse> iMlback) {
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);

        // The only entry point that reads the init check's result. A false becomes a plain
        // Exception and a null request an NPE-style ImException, and both reach the callback as
        // stream errors.
        return doReallySubscribe(preCheck("toSwitchChatButtonByImid")
                .flatMap(new Function<Boolean, ObservableSource<PopPeopleListResponse>>() {
                    @Override
                    public ObservableSource<PopPeopleListResponse> apply(Boolean aBoolean) throws Exception {
                        if(!aBoolean) {
                            return Observable.error(new Exception("初始化失败"));
                        }
                        if(popPeopleListRequest == null) {
                            return Observable.error(ImException.getImNPE("请求参数不能为空"));
                        }
                        // Only reached with a successful init check and a non-null request.
                        return AccountInfoStore.getInstance().getPopPeopleList(popPeopleListRequest);
                    }
                }).observeOn(AndroidSchedulers.mainThread()), proxy);
    }

    /**
     * 查询聊天模式
     */
    protected static Disposable toChatModeByImid(QueryChatModeRequest request, IMlBack<QueryChatModeResponse> iMlback) {
        // Same shape as toSwitchChatButtonByImid: no init check or login gate, and the request
        // goes straight to AccountInfoStore.getChatMode.
        final IMlBackProxy proxy = new IMlBackProxy(iMlback);

        return doReallySubscribe(Observable
                .just(request)
                .flatMap(new Function<QueryChatModeRequest, ObservableSource<QueryChatModeResponse>>() {
                    @Override
                    public ObservableSource<QueryChatModeResponse> apply(QueryChatModeRequest request) throws Exception {

                        if(request == null) {
                            return Observable.error(ImException.getImNPE("请求参数不能为空"));
                        }
                        // The response is moved to the main thread before doReallySubscribe hands
                        // it to the callback.
                        return AccountInfoStore.getInstance().getChatMode(request);
                    }
                }).observeOn(AndroidSchedulers.mainThread()), proxy);
    }
}
