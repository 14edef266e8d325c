/*
 * Fetches and caches account profiles for the IM layer, both the logged-in user's and chat
 * partners', by phone plus biz type or by IM id. Single-profile lookups go through
 * getAccountInfoByRequest. It reads a cache object built on the shared preferences and keyed by
 * biz type plus phone, then asks the server, and on failure falls back to the database helper by
 * phone; results are written back to the cache and the database. Batch IM-id lookups read the
 * database first, ask the server only for the misses, and merge both. The current user's profile
 * is held in myAccountInfo and is dropped, along with the preferences, on force-offline or
 * expired-signature events.
 */
package com.wellaria.zenverex.im.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellaria.zenverex.im.OnGetAccountInfoListener;
import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.bean.remotebean.BaseObjectResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.AccountInfoRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.BatchQueryAccountRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.PopPeopleListRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.QueryChatModeRequest;
import com.wellaria.zenverex.im.bean.remotebean.request.SwitchChatButtonRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.PopPeopleListResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.QueryChatModeResponse;
import com.wellaria.zenverex.im.bean.remotebean.response.SwitchChatButtonResponse;
import com.wellaria.zenverex.im.db.AccountInfoDaoHelper;
import com.wellaria.zenverex.im.encrypt.AESUtils;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.order.ChatModeSingleGlobal;
import com.wellaria.zenverex.im.tuikit.base.IMEventListener;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;
import com.wellaria.zenverex.im.utils.AccountInfoStoreCache;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends IMEventListener so that force-offline and expired-signature events both reset the
 * current account through clearCurrentAccountInfo.
 */
public class AccountInfoStore extends IMEventListener {

    /**
     * Sentinel that getMyAccountInfo returns when no profile is found, so that method never
     * returns null. It is an ordinary empty AccountInfo, so callers must compare it by identity
     * (==), as getAccountInfosByImids does.
     */
    public static final AccountInfo MY_ACCOUNTINFO_NULL = new AccountInfo();
    /**
     * Volatile so that threads reading it without the lock in getInstance see a fully constructed
     * instance.
     */
    private static volatile AccountInfoStore instance;
    /**
     * Notified from the zip in getTwoSideAccountInfoObservable and from each server or fallback
     * result in getAccountInfoByRequest; when null, no one is told.
     */
    OnGetAccountInfoListener onGetAccountInfoListener;
    // 登录成功后当前账号信息
    private AccountInfo myAccountInfo;
    /**
     * Backs the account cache and is cleared as a whole file, never key by key.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Built lazily from sharedPreferences by whichever method needs it first; a later
     * setSharedPreferences call does not rebuild it. Its keys come from getkey.
     */
    private AccountInfoStoreCache accountInfoStoreCache;

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public Observable<List<AccountInfo>> getTwoSideAccountInfoObservable(String userPhone, String bizType, String toChat, String toChatBizType) {
        HllChatLogUtil.printLog("AccountInfoStore getTwoSideAccountInfoObservable,  myPhone = " + userPhone + ", myBizType = " + bizType + ", toChatPhone = " + toChat + ", toBizType = " + toChatBizType);
        // zip pairs the first emission of each source, so the list is always [mine, theirs] in
        // that order. If either source errors, the combined stream errors and the listener is not
        // called.
        return Observable.zip(getMyAccountInfoObservable(userPhone, bizType), getOtherAccountInfoObservable(toChat, toChatBizType), new BiFunction<AccountInfo, AccountInfo, List<AccountInfo>>() {
            @Override
            public List<AccountInfo> apply(AccountInfo myAccountInfo, AccountInfo toChatAccinfo) throws Exception {
                List<AccountInfo> accountInfos = new ArrayList<>(2);
                accountInfos.add(myAccountInfo);
                accountInfos.add(toChatAccinfo);
                if (onGetAccountInfoListener != null) {
                    onGetAccountInfoListener.onGetMyAccountInfo(myAccountInfo);
                    onGetAccountInfoListener.onGetToChatAccountInfo(toChatAccinfo);
                }
                return accountInfos;
            }
        });
    }

    @Override
    public void onForceOffline() {
        clearCurrentAccountInfo();
    }

    @Override
    public void onUserSigExpired() {
        clearCurrentAccountInfo();
    }

    /**
     * Drops the current user's profile from the field, wipes the whole shared preferences file,
     * and deletes that user's database row. The row is deleted only if the cache still returns an
     * entry for the key built from UserInfoManager's phone and biz type.
     */
    private void clearCurrentAccountInfo() {
        myAccountInfo = null;
        if (accountInfoStoreCache == null) {
            accountInfoStoreCache = new AccountInfoStoreCache(sharedPreferences);
        }
        AccountInfoRequest accountInfoRequest = getAccountInfoRequest(UserInfoManager.getPhone(), UserInfoManager.getBizType(), true);
        // Requires setSharedPreferences to have been called, since edit() is invoked on the field
        // directly.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.apply();
        if (accountInfoRequest != null) {
            AccountInfo accountInfo = accountInfoStoreCache.get(getkey(accountInfoRequest));
            if (accountInfo != null) {
                AccountInfoDaoHelper.getInstance().delete(accountInfo);
            }
        }
    }


    //根据imids拉取账号信息
    public Observable<List<AccountInfo>> getAccountInfosByImids(final List<String> imIds) {
        // Wrapping the body in just(true).flatMap defers the database queries until subscription,
        // and with subscribeOn(io) runs them off the caller's thread.
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<List<AccountInfo>>>() {
                    @Override
                    public ObservableSource<List<AccountInfo>> apply(Boolean aBoolean) throws Exception {
                        // A null or empty id list completes without emitting anything, so a
                        // subscriber waiting for onNext receives nothing.
                        if (ObjectUtils.isEmpty(imIds)) {
                            return Observable.empty();
                        }
                        // Splits ids into database hits and misses. For example, ids [a,b,c] with
                        // only a stored give local [a] and remote [b,c]. Each occurrence of a
                        // duplicated id is looked up separately.
                        List<AccountInfo> localAccInfos = new ArrayList<>();
                        List<String> fromRemoteImIds = new ArrayList<>();
                        for (String imId : imIds) {
                            AccountInfo accountInfo = AccountInfoDaoHelper.getInstance().queryByImId2Model(imId);
                            if (accountInfo == null) {
                                fromRemoteImIds.add(imId);
                                continue;
                            }
                            localAccInfos.add(accountInfo);
                        }
                        // When every id is found locally, no server call is made.
                        if (fromRemoteImIds.size() == 0) {
                            return Observable.just(localAccInfos);
                        }
                        BatchQueryAccountRequest queryAccountRequest = new BatchQueryAccountRequest();
                        AccountInfo myAccountInfo = getMyAccountInfo();
                        // Identity check against the sentinel. The batch query needs the current
                        // user's account id and biz type, so without a known own profile the
                        // stream errors.
                        if (myAccountInfo == MY_ACCOUNTINFO_NULL) {
                            throw ImException.getImIllegalException("账号不存在");
                        }
                        queryAccountRequest.setUserId(myAccountInfo.getAccountId());
                        queryAccountRequest.setBizType(myAccountInfo.getBizType());
                        queryAccountRequest.setChatMode(ChatModeSingleGlobal.getInstance().getChatMode());
                        List<String> encryImIdList = new ArrayList(fromRemoteImIds.size());
                        // For the two "la" biz types the ids go out as plain text; for any other
                        // current biz type each id is RSA-encrypted through Utils.
                        boolean isLaApp = isLaApp();
                        for (String imId : fromRemoteImIds) {
                            if (isLaApp) {
                                encryImIdList.add(imId);
                            } else {
                                encryImIdList.add(getRsaEncryptImId(imId));
                            }
                        }
                        queryAccountRequest.setImIdList(encryImIdList);
                        // The merge step later removes entries from localAccInfos, so the list
                        // passed here is consumed.
                        return getAccountInfoFromServerAndLocal(queryAccountRequest, localAccInfos, imIds);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs a server batch lookup followed by three stages: decrypt phones, validate and persist,
     * then merge with the local hits.
     */
    private Observable<List<AccountInfo>> getAccountInfoFromServerAndLocal(BatchQueryAccountRequest queryAccountRequest, final List<AccountInfo> localAccountInfoList, final List<String> imIds) {
        return RetrofitUtils.getInstance().getCommonChatService().getAccountInfoByImIds(queryAccountRequest)
                .map(new Function<BaseObjectResponse<List<AccountInfo>>, BaseObjectResponse<List<AccountInfo>>>() {
                    @Override
                    public BaseObjectResponse<List<AccountInfo>> apply(BaseObjectResponse<List<AccountInfo>> listBaseObjectResponse) throws Exception {
                        // Phones arrive AES-encrypted. They are decrypted in place, only on a
                        // success response and only when non-empty, before anything is saved, so
                        // cache keys and database rows hold the decrypted phone.
                        if (listBaseObjectResponse.isSuccess()) {
                            List<AccountInfo> data = listBaseObjectResponse.getData();
                            if (data != null) {
                                for (AccountInfo dat : data) {
                                    String phone = dat.getPhone();
                                    if (!TextUtils.isEmpty(phone)) {
                                        String decrypt = AESUtils.decrypt(phone);
                                        dat.setPhone(decrypt);
                                    }
                                }
                            }
                        }
                        return listBaseObjectResponse;
                    }
                })
                .doOnNext(new Consumer<BaseObjectResponse<List<AccountInfo>>>() {
                    @Override
                    public void accept(BaseObjectResponse<List<AccountInfo>> listBaseObjectResponse) throws Exception {
                        // If check throws, the stream errors here and patchSave is skipped.
                        listBaseObjectResponse.check(listBaseObjectResponse, false);
                        List<AccountInfo> accountInfos = listBaseObjectResponse.getData();
                        patchSave(accountInfos);
                    }
                })
                .map(new Function<BaseObjectResponse<List<AccountInfo>>, List<AccountInfo>>() {
                    @Override
                    public List<AccountInfo> apply(BaseObjectResponse<List<AccountInfo>> listBaseObjectResponse) throws Exception {
                        List<AccountInfo> responseList = listBaseObjectResponse.getData();
                        // With no local hits the server list is returned as is, in the server's
                        // order; ids the server did not return are simply absent.
                        if (ObjectUtils.isEmpty(localAccountInfoList)) {
                            return responseList;
                        }
                        // Otherwise the results are rebuilt in the order of imIds, preferring the
                        // local copy. For example, imIds [a,b,c] with local [a] and server [c,b]
                        // yield [a,b,c]. An id found in neither list is skipped, so the result can
                        // be shorter than imIds.
                        final int size = imIds.size();
                        List<AccountInfo> accountInfos = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            String imId = imIds.get(i);
                            // Both helpers remove the matched entry from their source list, so a
                            // duplicated id consumes a second, separate entry instead of reusing
                            // the first.
                            boolean isFind = cacheToMergedAccountInfos(accountInfos, imId, localAccountInfoList);
                            if (!isFind) {
                                remoteToMergedAccountInfos(accountInfos, imId, responseList);
                            }
                        }
                        return accountInfos;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private String getRsaEncryptImId(String imId) {
        return Utils.rsaEncrypt(imId);
    }

    /**
     * Linear search of the server list by IM id. It moves the first match into accountInfos,
     * removes it from responseList and reports whether one was found. Each id costs one pass, so
     * the merge grows quadratically with list size. It calls getImId().equals, so an entry whose
     * IM id is null throws.
     */
    private boolean remoteToMergedAccountInfos(List<AccountInfo> accountInfos, String imId, List<AccountInfo> responseList) {
        Iterator<AccountInfo> iterator = responseList.iterator();
        boolean isFind = false;
        while (iterator.hasNext()) {
            AccountInfo next = iterator.next();
            if (next.getImId().equals(imId)) {
                accountInfos.add(next);
                iterator.remove();
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Same move-first-match logic as remoteToMergedAccountInfos, applied to the list of local
     * hits.
     */
    private boolean cacheToMergedAccountInfos(List<AccountInfo> accountInfos, String imId, List<AccountInfo> localAccountInfoList) {
        Iterator<AccountInfo> iterator = localAccountInfoList.iterator();
        boolean isFind = false;
        while (iterator.hasNext()) {
            AccountInfo next = iterator.next();
            if (next.getImId().equals(imId)) {
                accountInfos.add(next);
                iterator.remove();
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Caches each server entry under its biz type plus its already decrypted phone, then inserts
     * clones into the database in one batch. The cached objects and the objects passed to the
     * database are therefore separate instances.
     */
    private void patchSave(List<AccountInfo> accountInfos) {
        List<AccountInfo> copyAccountInfos = new ArrayList<>(accountInfos.size());
        for (AccountInfo accountInfo : accountInfos) {
            AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
            final String bizType = accountInfo.getBizType();
            accountInfoRequest.setBizType(bizType);
            accountInfoRequest.setPhone(accountInfo.getPhone());
            saveAccoutInfoToMemory(accountInfo, accountInfoRequest);
            copyAccountInfos.add(accountInfo.clone());
        }
        AccountInfoDaoHelper.getInstance().insertAccountInfos(copyAccountInfos);
    }

    /**
     * Reads the current user's biz type from UserInfoManager on every call; returns true only for
     * the two exact strings checked.
     */
    public boolean isLaApp() {
        String bizType = UserInfoManager.getBizType();
        boolean isLaApp = false;
        if ("la_u".equals(bizType) || "la_d".equals(bizType)) {
            isLaApp = true;
        }
        return isLaApp;
    }

    /**
     * Double-checked lazy creation, so the lock is taken only while the instance is unset; the
     * lock object is the AccountInfo class, not this class.
     */
    public static AccountInfoStore getInstance() {
        if (instance == null) {
            synchronized (AccountInfo.class) {
                if (instance == null) {
                    instance = new AccountInfoStore();
                }
            }
        }
        return instance;
    }

    /**
     * Fire-and-forget: clears the account table on the io scheduler and only logs the outcome. The
     * cache, the preferences and myAccountInfo are left as they are.
     */
    public void clearAccountInfos() {
        Observable.just(true).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                AccountInfoDaoHelper.getInstance().clearAllAccoutInfo();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                HllChatLogUtil.printLog("clearAccountInfos success");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                HllChatLogUtil.printLog("clearAccountInfos failed " + throwable.getMessage());
            }
        });
    }

    /**
     * 拉取当前登录人的账号信息
     */
    public Observable<AccountInfo> getMyAccountInfoObservable(String phone, String bizType) {
        // Passes isPush false, so a cached profile may be returned without a server call.
        return getMyAccountInfoObservable(phone, bizType, false);
    }


    /**
     * 获取当前登录人信息
     */
    public AccountInfo getMyAccountInfo() {
        // Checks the field set by getAccountInfoByRequest first. It runs synchronously on the
        // caller's thread, including the database query. Cache or database hits are not stored
        // back into myAccountInfo, so after a clear every call repeats the lookups.
        if (myAccountInfo != null) {
            return myAccountInfo;
        }
        // 先从缓存中取，取不到再查数据库
        AccountInfoRequest accountInfoRequest = getAccountInfoRequest(UserInfoManager.getPhone(), UserInfoManager.getBizType(), true);
        if (accountInfoStoreCache == null) {
            accountInfoStoreCache = new AccountInfoStoreCache(sharedPreferences);
        }
        AccountInfo accountInfo = accountInfoStoreCache.get(getkey(accountInfoRequest));
        if (accountInfo == null){
            accountInfo = getLocalAccoutInfo(accountInfoRequest);
        }
        return accountInfo != null ? accountInfo : MY_ACCOUNTINFO_NULL;
    }

    /**
     * The chat mode is read from ChatModeSingleGlobal when the request is built, so a getChatMode
     * call that completes later does not change requests already built. isSelf decides whether a
     * cached hit must carry a sign.
     */
    private AccountInfoRequest getAccountInfoRequest(String userPhone, String bizType, boolean isSelf) {
        AccountInfoRequest accountInfoRequest = new AccountInfoRequest();
        accountInfoRequest.setChatMode(ChatModeSingleGlobal.getInstance().getChatMode());
        accountInfoRequest.setPhone(userPhone);
        accountInfoRequest.setBizType(bizType);
        accountInfoRequest.setSelf(isSelf);
        return accountInfoRequest;
    }

    /**
     * 获取当前登录人信息
     */
    public Observable<AccountInfo> getMyAccountInfoObservable(String userPhone, String bizType, boolean isPush) {
        // isPush true skips the cache check in getAccountInfoByRequest and always asks the server.
        AccountInfoRequest accountInfoRequest = getAccountInfoRequest(userPhone, bizType, true);
        return getAccountInfoByRequest(accountInfoRequest, isPush);
    }

    /**
     * 根据手机号拉取对方头像昵称
     */
    public Observable<AccountInfo> getOtherAccountInfoObservable(String toChatPhone, String toChatBizType) {
        // Other-side requests accept any cached hit, signed or not.
        AccountInfoRequest accountInfoRequest = getAccountInfoRequest(toChatPhone, toChatBizType, false);
        return getAccountInfoByRequest(accountInfoRequest, false);
    }

    /**
     * Resolves one profile in this order: cache (unless isPush), then server, then database
     * fallback; self results are finally recorded in myAccountInfo. Only the server branch gets
     * subscribeOn(io), so a cache hit, including the preferences read, is served on the
     * subscribing thread.
     */
    public Observable<AccountInfo> getAccountInfoByRequest(final AccountInfoRequest accountInfoRequest, boolean isPush) {
        return Observable.just(isPush)
                .flatMap(new Function<Boolean, ObservableSource<AccountInfo>>() {
                    @Override
                    public ObservableSource<AccountInfo> apply(Boolean aBoolean) throws Exception {
                        // aBoolean is isPush; when it is true the cache is neither read nor
                        // cleared.
                        if (!aBoolean) {
                            if (accountInfoStoreCache == null) {
                                accountInfoStoreCache = new AccountInfoStoreCache(sharedPreferences);
                            }
                            AccountInfo accountInfo = accountInfoStoreCache.get(getkey(accountInfoRequest));
                            if (accountInfo != null) {
                                // 对方
                                if (!accountInfoRequest.isSelf()) {
                                    return Observable.just(accountInfo);
                                }
                                // 自己
                                if (!TextUtils.isEmpty(accountInfo.getSign())) {
                                    return Observable.just(accountInfo);
                                }
                            } else {
                                // On a cache miss the whole preferences file is wiped, not just
                                // this key, so every other profile stored there goes too.
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.clear();
                                edit.apply();
                            }
                        }

                        return RetrofitUtils.getInstance().getCommonChatService().getAccountInfo(accountInfoRequest.getReomoteRequest())
                                .doOnNext(new Consumer<BaseObjectResponse<AccountInfo>>() {
                                    @Override
                                    public void accept(BaseObjectResponse<AccountInfo> accountInfoBaseObjectResponse) throws Exception {
                                        // If either this check or data.check(isSelf) throws,
                                        // onErrorReturn below takes over and falls back to the
                                        // database.
                                        accountInfoBaseObjectResponse.check(accountInfoBaseObjectResponse);
                                        AccountInfo data = accountInfoBaseObjectResponse.getData();
                                        data.check(accountInfoRequest.isSelf());
                                        // The phone is taken from the request and overrides what
                                        // the server sent, so the database row and the cache key
                                        // use the same phone.
                                        data.setPhone(accountInfoRequest.getPhone());
                                        printAccountInfoLog(data, "success");
                                        // A clone is saved, so the emitted object and the one
                                        // handed to the database are separate instances.
                                        saveAccoutInfoToLocal(data.clone(), accountInfoRequest);
                                    }
                                }).onErrorReturn(new Function<Throwable, BaseObjectResponse<AccountInfo>>() {
                                    @Override
                                    public BaseObjectResponse<AccountInfo> apply(Throwable throwable) throws Exception {
                                        // Any error above, whether from the network, a failed
                                        // check or validation, lands here. The database is
                                        // searched by phone only, ignoring biz type. A hit becomes
                                        // a successful response, so downstream stages treat it
                                        // like fresh server data.
                                        AccountInfo localAccoutInfo = getLocalAccoutInfo(accountInfoRequest);
                                        BaseObjectResponse<AccountInfo> accountInfoBaseObjectResponse = new BaseObjectResponse<>();
                                        accountInfoBaseObjectResponse.setData(localAccoutInfo);
                                        printAccountInfoLog(localAccoutInfo, "error");
                                        // With no local copy, the error is turned into a failure
                                        // response whose ret comes from the ImException or
                                        // ApiException code, or "-103" for any other throwable.
                                        if (localAccoutInfo == null) {
                                            if (throwable instanceof ImException) {
                                                ImException imException = (ImException)throwable;
                                                accountInfoBaseObjectResponse.setRet(imException.getErrorCode());
                                                accountInfoBaseObjectResponse.setMsg(imException.getMessage());
                                            } else if (throwable instanceof ApiException) {
                                                ApiException apiException = (ApiException) throwable;
                                                accountInfoBaseObjectResponse.setRet(apiException.getErrorCode());
                                                accountInfoBaseObjectResponse.setMsg(apiException.getMessage());
                                            } else {
                                                accountInfoBaseObjectResponse.setRet("-103");
                                                accountInfoBaseObjectResponse.setMsg(throwable.getMessage());
                                            }
                                        } else {
                                            accountInfoBaseObjectResponse.setSuccess();
                                        }
                                        return accountInfoBaseObjectResponse;
                                    }
                                })
                                .doOnNext(new Consumer<BaseObjectResponse<AccountInfo>>() {
                                    @Override
                                    public void accept(BaseObjectResponse<AccountInfo> accountInfoBaseObjectResponse) throws Exception {
                                        // Checks the response again so that a failure response
                                        // built in onErrorReturn can surface as an error; fallback
                                        // hits were marked as successful.
                                        accountInfoBaseObjectResponse.check(accountInfoBaseObjectResponse);
                                    }
                                })
                                .map(new Function<BaseObjectResponse<AccountInfo>, AccountInfo>() {
                                    @Override
                                    public AccountInfo apply(BaseObjectResponse<AccountInfo> accountInfoBaseObjectResponse) throws Exception {
                                        // Runs for both self and other-side requests:
                                        // onGetMyAccountInfo is called either way. The result is
                                        // cached under the request's key, so a database fallback
                                        // also enters the cache.
                                        AccountInfo accountInfo = accountInfoBaseObjectResponse.getData();
                                        accountInfo.setPhone(accountInfoRequest.getPhone());
                                        if (onGetAccountInfoListener != null) {
                                            onGetAccountInfoListener.onGetMyAccountInfo(accountInfo);
                                        }
                                        saveAccoutInfoToMemory(accountInfo, accountInfoRequest);
                                        return accountInfo;
                                    }
                                })
                                .subscribeOn(Schedulers.io());
                    }
                }).doOnNext(new Consumer<AccountInfo>() {
                    @Override
                    public void accept(AccountInfo accountInfo) throws Exception {
                        // Applies to cache hits and server results alike. Only self requests
                        // update myAccountInfo, which getMyAccountInfo then returns first.
                        if (accountInfoRequest.isSelf()) {
                            myAccountInfo = accountInfo;
                        }
                    }
                });
    }

    /**
     * A null profile logs a fixed message; otherwise one line is written to both loggers.
     */
    private void printAccountInfoLog(AccountInfo accountInfo, String status) {
        if (accountInfo == null) {
            LogUtils.i("getAccountInfoByRequest " + status + " account is null");
            HllChatLogUtil.printLog("getAccountInfoByRequest " + status + " account is null");
            return;
        }
        // 签名是登录凭证，只输出是否存在
        StringBuilder builder = new StringBuilder();
        builder.append("getAccountInfoByRequest ").append(status).append(" ")
                .append("accountId=").append(accountInfo.getAccountId()).append(" , ")
                .append("imId=").append(accountInfo.getImId()).append(" , ")
                .append("bizType=").append(accountInfo.getBizType()).append(" , ")
                .append("phone=").append(accountInfo.getPhone()).append(" , ")
                .append("sign=").append(TextUtils.isEmpty(accountInfo.getSign()) ? "empty" : "***").append(" , ")
                .append("name=").append(accountInfo.getName()).append(" , ")
                .append("accountUrl=").append(accountInfo.getAccountUrl());
        LogUtils.i(builder.toString());
        HllChatLogUtil.printLog(builder.toString());
    }

    /**
     * Does nothing when either argument is null; otherwise it replaces any cache entry under the
     * same biz type plus phone key.
     */
    private void saveAccoutInfoToMemory(AccountInfo accountInfo, AccountInfoRequest accountInfoRequest) {
        if (accountInfo != null && accountInfoRequest != null) {
            if (accountInfoStoreCache == null) {
                accountInfoStoreCache = new AccountInfoStoreCache(sharedPreferences);
            }
            accountInfoStoreCache.put(getkey(accountInfoRequest), accountInfo);
        }
    }

    /**
     * accountInfoRequest is only null-checked; the database write does not use it.
     */
    private void saveAccoutInfoToLocal(AccountInfo accountInfo, AccountInfoRequest accountInfoRequest) {
        if (accountInfo != null && accountInfoRequest != null) {
            saveToDb(accountInfo);
        }
    }

    private void saveToDb(AccountInfo accountInfo) {
        AccountInfoDaoHelper.getInstance().insertAccountInfo(accountInfo);
    }


    /**
     * Plain concatenation with no separator: biz type "B" and phone "P" give "BP". A null part
     * becomes the text "null", as in "nullP".
     */
    private String getkey(AccountInfoRequest accountInfoRequest) {
        return accountInfoRequest.getBizType() + accountInfoRequest.getPhone();
    }


    /**
     * Queries by phone only; the request's biz type and self flag are not used.
     */
    private AccountInfo getLocalAccoutInfo(AccountInfoRequest accountInfoRequest) {
        if (accountInfoRequest == null) {
            return null;
        }
        AccountInfo accountInfo = AccountInfoDaoHelper.getInstance().queryByPhone(accountInfoRequest.getPhone());
        return accountInfo;
    }

    public void setOnGetAccountInfoListener(OnGetAccountInfoListener onGetAccountInfoListener) {
        this.onGetAccountInfoListener = onGetAccountInfoListener;
    }

    /**
     * 获取聊天按钮配置
     */
    public Observable<SwitchChatButtonResponse> getSwitchChatButton(SwitchChatButtonRequest switchChatButtonRequest) {
        // The map step unwraps only responses that get past check(…, false). The same
        // validate-then-unwrap pattern is used for the pop list and the chat mode.
        return RetrofitUtils.getInstance().getCommonChatService().getAchatAuthConfig(switchChatButtonRequest)
                .doOnNext(new Consumer<BaseObjectResponse<SwitchChatButtonResponse>>() {
                    @Override
                    public void accept(BaseObjectResponse<SwitchChatButtonResponse> switchChatButtonResponseBaseObjectResponse) throws Exception {
                        switchChatButtonResponseBaseObjectResponse.check(switchChatButtonResponseBaseObjectResponse, false);
                    }
                })
                .map(new Function<BaseObjectResponse<SwitchChatButtonResponse>, SwitchChatButtonResponse>() {
                    @Override
                    public SwitchChatButtonResponse apply(BaseObjectResponse<SwitchChatButtonResponse> switchChatButtonResponseBaseObjectResponse) throws Exception {
                        return switchChatButtonResponseBaseObjectResponse.getData();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取弹窗数据
     */
    public Observable<PopPeopleListResponse> getPopPeopleList(PopPeopleListRequest popPeopleListRequest){
        return RetrofitUtils.getInstance().getCommonChatService().getPopPeopleList(popPeopleListRequest)
                .doOnNext(new Consumer<BaseObjectResponse<PopPeopleListResponse>>() {
                    @Override
                    public void accept(BaseObjectResponse<PopPeopleListResponse> popPeopleListResponseBaseObjectResponse) throws Exception {
                        popPeopleListResponseBaseObjectResponse.check(popPeopleListResponseBaseObjectResponse, false);
                    }
                })
                .map(new Function<BaseObjectResponse<PopPeopleListResponse>, PopPeopleListResponse>() {
                    @Override
                    public PopPeopleListResponse apply(BaseObjectResponse<PopPeopleListResponse> popPeopleListResponseBaseObjectResponse) throws Exception {
                        return popPeopleListResponseBaseObjectResponse.getData();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public void upDateMyAccountInfo(String imPhone, String imBizType) {
    }

    public Observable<QueryChatModeResponse> getChatMode(QueryChatModeRequest queryChatModeRequest){
        return RetrofitUtils.getInstance().getCommonChatService().getChatMode(queryChatModeRequest)
                .doOnNext(new Consumer<BaseObjectResponse<QueryChatModeResponse>>() {
                    @Override
                    public void accept(BaseObjectResponse<QueryChatModeResponse> baseObjectResponse) throws Exception {
                        baseObjectResponse.check(baseObjectResponse, false);
                    }
                })
                .map(new Function<BaseObjectResponse<QueryChatModeResponse>, QueryChatModeResponse>() {
                    @Override
                    public QueryChatModeResponse apply(BaseObjectResponse<QueryChatModeResponse>  baseObjectResponse) throws Exception {
                        // Side effect: updates the global chat mode and target biz type, which
                        // getAccountInfoRequest and the batch IM-id query read when building later
                        // requests. getData() is used without a null check, so a null payload ends
                        // the stream with an error.
                        ChatModeSingleGlobal.getInstance().setChatMode(baseObjectResponse.getData().getChatMode());
                        ChatModeSingleGlobal.getInstance().setTargetBizType(baseObjectResponse.getData().getTargetBizType());
                        return baseObjectResponse.getData();
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
