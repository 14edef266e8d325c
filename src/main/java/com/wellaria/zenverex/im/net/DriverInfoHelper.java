/*
 * Returns driver info for a list of group ids, answering from an in-memory cache where it can and
 * fetching the rest in one batch request. batchQueryDriverInfoById splits the ids into cached and
 * uncached ones and returns at once if every id is cached. Otherwise it loads the current account
 * through AccountInfoStore and sends only the uncached ids. It then checks the reply count, stores
 * the reply through patchSaveDriverInfoBean2Local and rebuilds the full list in request order
 * through mergerLocalAndRemoteData. The LRU cache is the only state and is shared by every caller
 * of the singleton.
 */
package com.wellaria.zenverex.im.net;

import android.util.LruCache;

import com.wellaria.zenverex.im.UserInfoManager;
import com.wellaria.zenverex.im.bean.remotebean.BaseArrayResponse;
import com.wellaria.zenverex.im.bean.remotebean.request.BatchQueryDriverInfosRequest;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.DriverInfoBean;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息助手
 * 提供根据群id获取司机信息相关功能
 */
public class DriverInfoHelper {

    public static final String TAG = "DriverInfoHelper";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile DriverInfoHelper sInstance;

    /**
     * Maps a group id to the driver info last fetched for it. It is filled only from successful
     * batch replies.
     */
    private LruCache<String, DriverInfoBean> driverInfoBeanLruCache;

    private DriverInfoHelper() {
        // LruCache counts each entry as size 1 unless sizeOf is overridden, so at most 100 group
        // ids are kept and the least recently used one is evicted first.
        driverInfoBeanLruCache = new LruCache<>(100);
    }
    /**
     * The first null check skips the lock once the instance exists. The second one, inside the
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static DriverInfoHelper getInstance() {
        if (sInstance == null) {
            synchronized (DriverInfoHelper.class) {
                if (sInstance == null) {
                    sInstance = new DriverInfoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 批量使用群聊的id获取，司机的用户信息
     * @param groupIds 群id列表
     * @return 需要在主线程处理
     */
    public Observable<List<DriverInfoBean>> batchQueryDriverInfoById(List<String> groupIds) {
        // The work sits inside flatMap on a one-item source, so the cache is read when the
        // Observable is subscribed, not when this method is called, and those lookups run on the
        // subscribing thread.
        return Observable.just(true).flatMap(new Function<Boolean, ObservableSource<List<DriverInfoBean>>>() {
            @Override
            public ObservableSource<List<DriverInfoBean>> apply(Boolean integer) throws Exception {
                // A null or empty list ends the stream with an ImException carrying code -104
                // instead of making a request.
                if (ObjectUtils.isEmpty(groupIds)) {
                    return Observable.error(ImException.getImNPE("群id数组为空"));
                }
                List<String> notCacheGroupIds = new ArrayList<>();
                List<DriverInfoBean> cacheDriverInfoBeans = new ArrayList<>();
                List<String> cacheGroupIds = new ArrayList<>();
                // The three lists keep the order of groupIds, and index i of cacheGroupIds belongs
                // to index i of cacheDriverInfoBeans; mergerLocalAndRemoteData relies on this
                // pairing.
                for (String groupId : groupIds) {
                    DriverInfoBean cacheData = driverInfoBeanLruCache.get(groupId);
                    if (cacheData != null) {
                        cacheGroupIds.add(groupId);
                        cacheDriverInfoBeans.add(cacheData);
                    } else {
                        notCacheGroupIds.add(groupId);
                    }
                }
                //说明都有缓存
                if (cacheDriverInfoBeans.size() == groupIds.size()){
                    // In this case no account lookup or network request is made; the cached beans
                    // are emitted in the same order as groupIds.
                    LogUtils.i(TAG, "全部从缓存中获取");
                    return Observable.just(cacheDriverInfoBeans);
                }

                // The account is fetched first because the request needs its biz type and account
                // id. The account lookup and the batch call are subscribed on the io scheduler and
                // their result is observed on the main thread.
                return AccountInfoStore.getInstance().getMyAccountInfoObservable(UserInfoManager.getPhone()
                        , UserInfoManager.getBizType())
                        .flatMap(new Function<AccountInfo, ObservableSource<List<DriverInfoBean>>>() {
                            @Override
                            public ObservableSource<List<DriverInfoBean>> apply(AccountInfo accountInfo) throws Exception {
                                BatchQueryDriverInfosRequest batchQueryDriverInfosRequest = new BatchQueryDriverInfosRequest();
                                batchQueryDriverInfosRequest.setBizType(accountInfo.getBizType());
                                batchQueryDriverInfosRequest.setUserId(accountInfo.getAccountId());
                                // Only uncached ids are sent. The reply is treated as positional,
                                // so element i of the reply belongs to notCacheGroupIds element i.
                                batchQueryDriverInfosRequest.setGroupIdList(notCacheGroupIds);

                                return RetrofitUtils.getInstance().getGroupChatService()
                                        .batchQueryDriverInfoById(batchQueryDriverInfosRequest)
                                        .map(new Function<BaseArrayResponse<DriverInfoBean>,
                                                List<DriverInfoBean>>() {
                                            @Override
                                            public List<DriverInfoBean> apply(BaseArrayResponse<DriverInfoBean> response) throws Exception {
                                                response.check(response, false);
                                                List<DriverInfoBean> remoteDriverAccount = response.getData();
                                                // A reply whose length differs from the number of
                                                // ids sent fails the stream with code -105, and
                                                // nothing from it is cached or merged.
                                                if (remoteDriverAccount.size() != notCacheGroupIds.size()) {
                                                    throw ImException.getImIllegalException("driverInfos count is not match");
                                                }
                                                // The cache is filled before merging, so a later
                                                // call for the same ids can be answered from memory
                                                // even if this subscriber stops listening.
                                                patchSaveDriverInfoBean2Local(notCacheGroupIds, remoteDriverAccount);
                                                return mergerLocalAndRemoteData(groupIds, notCacheGroupIds
                                                        , cacheGroupIds, cacheDriverInfoBeans, remoteDriverAccount);
                                            }
                                        });
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rebuilds the answer in the order of groupIds, taking each id from the remote pair lists
     * first and the cached pair lists second. Example: groupIds [A,B,C] with B cached and remote
     * ids [A,C] gives [remoteA, cachedB, remoteC].
     */
    private List<DriverInfoBean> mergerLocalAndRemoteData(List<String> groupIds
            , List<String> remoteGroupIds
            , List<String> localGroupIds
            , List<DriverInfoBean> localDriverInfoBeans
            , List<DriverInfoBean> remoteDriverInfoBeans) {
        int groupIdsSize = groupIds.size();
        LogUtils.i(TAG, "allGroupIds "+ groupIdsSize);
        int localSize = localDriverInfoBeans.size();
        LogUtils.i(TAG, "cachedSize "+ localSize);
        int remoteSize = remoteDriverInfoBeans.size();
        LogUtils.i(TAG, "remoteSize "+ remoteSize);
        if (groupIdsSize == localSize) {
            return localDriverInfoBeans;
        }
        // When no id was cached, the remote list already follows groupIds order, because the
        // uncached ids were collected in that order, so it is returned unchanged.
        if (groupIdsSize == remoteSize) {
            LogUtils.i(TAG, "全部从云端中获取");
            return remoteDriverInfoBeans;
        }
        List<DriverInfoBean> allDriverInfoBeans = new ArrayList<>(groupIdsSize);

        // Each id is scanned against both lists and the first match wins. A duplicated id
        // therefore gets the bean of its first match every time. An id found in neither list adds
        // nothing, so the result can be shorter than groupIds.
        for (int i = 0; i < groupIdsSize; i++) {
            String groupId = groupIds.get(i);
            boolean hasAdd = false;
            for (int k = 0; k < remoteSize; k++) {
                if (groupId.equals(remoteGroupIds.get(k))) {
                    allDriverInfoBeans.add(remoteDriverInfoBeans.get(k));
                    hasAdd = true;
                    break;
                }
            }
            if (!hasAdd) {
                for (int j = 0; j< localSize ; j++) {
                    if (groupId.equals(localGroupIds.get(j))) {
                        allDriverInfoBeans.add(localDriverInfoBeans.get(j));
                        break;
                    }
                }
            }

        }
        return allDriverInfoBeans;
    }


    /**
     * Stores each bean under the group id at the same index, replacing any earlier entry for that
     * id. Empty input on either side stores nothing.
     */
    private void patchSaveDriverInfoBean2Local(List<String> groupIds, List<DriverInfoBean> driverInfoBeans) {
        if (ObjectUtils.isEmpty(groupIds)) {
            return;
        }
        if (ObjectUtils.isEmpty(driverInfoBeans)) {
            return;
        }
        int size = groupIds.size();
        //下列这种情况 不加缓存 遇到了在出来
        if (size != driverInfoBeans.size()) {
            return;
        }
        for (int i = 0; i < size; i++) {
            String groupId = groupIds.get(i);
            DriverInfoBean driverInfoBean = driverInfoBeans.get(i);
            driverInfoBeanLruCache.put(groupId, driverInfoBean);
        }
    }

}
