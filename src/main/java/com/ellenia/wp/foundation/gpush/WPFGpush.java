/*
 * Implements IGpush as a process-wide singleton that forwards every send and subscribe call to a
 * delegate IGpush once one is installed with setGpush. Until then, sends are queued in three
 * per-kind lists and subscriptions in three per-kind maps. flushCache later replays them on a
 * compute-pool thread: all subscriptions first, then all sends. Every subscribe and unsubscribe
 * also updates subscribeMap, whether or not a delegate exists. Callers should call setGpush before
 * flushCache, because flushCache returns without doing anything while the delegate is null.
 */
package com.ellenia.wp.foundation.gpush;

import android.text.TextUtils;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.gpush.bean.SendMsgTemp;
import com.ellenia.wp.foundation.gpush.callback.IReceiveMsgCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * getInstance is typed as IGpush, so callers must cast to WPFGpush to reach setGpush, getGpush,
 * flushCache and getSubscribeMap.
 */
public class WPFGpush implements IGpush {
    private static final String TAG = "WPFGpush";

    /**
     * The delegate that receives real traffic; while it is null, every public send and subscribe
     * method queues its call instead of forwarding it.
     */
    private IGpush gpush;

    /**
     * Sends queued before a delegate exists, one list per kind; each is created lazily on the
     * first queued send, so it may still be null.
     */
    private volatile List<SendMsgTemp> imSendMsgListTemp;
    private volatile List<SendMsgTemp> pushSendMsgListTemp;
    private volatile List<SendMsgTemp> customTopicSendMsgListTemp;
    /**
     * Subscriptions queued before a delegate exists, keyed by order id, access key or topic id,
     * each holding a list of callbacks compared by identity.
     */
    private volatile ConcurrentHashMap<String, List<IReceiveMsgCallback>> imSubscribeMapTemp;
    private volatile ConcurrentHashMap<String, List<IReceiveMsgCallback>> pushSubscribeMapTemp;
    private volatile ConcurrentHashMap<String, List<IReceiveMsgCallback>> customTopicSubscribeMapTemp;
    /**
     * Every current subscription of all three kinds in a single map keyed only by the id string,
     * so an IM and a custom subscription under the same id share one callback list.
     */
    private volatile ConcurrentHashMap<String, List<IReceiveMsgCallback>> subscribeMap;

    private WPFGpush() {
    }

    /**
     * The holder class is initialized on the first call, so the instance is created then and only
     * once.
     */
    public static IGpush getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Setting the delegate does not replay queued calls by itself; flushCache must be called
     * afterwards for that.
     */
    public void setGpush(IGpush iGpush) {
        this.gpush = iGpush;
    }

    public IGpush getGpush() {
        return gpush;
    }

    /**
     * Returns the live map rather than a copy, and returns null until the first subscribe call has
     * created it.
     */
    public ConcurrentHashMap<String, List<IReceiveMsgCallback>> getSubscribeMap() {
        return subscribeMap;
    }

    /**
     * Runs asynchronously, so queued work may still be pending when this returns, and new calls
     * forward straight to the delegate meanwhile.
     */
    public void flushCache() {
        Foundation.getWPFThreadPool().compute()
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads the delegate on the pool thread; if it is still null, nothing
                            // is replayed and every queue is kept for a later flush.
                            IGpush iGpush = getGpush();
                            if (iGpush == null) {
                                return;
                            }
                            //先把缓存消息进行订阅
                            if (imSubscribeMapTemp != null && !imSubscribeMapTemp.isEmpty()) {
                                // Subscriptions are replayed before sends, presumably so that
                                // replies to the queued sends reach callbacks that were registered
                                // while no delegate existed.
                                Set<String> bizTags = imSubscribeMapTemp.keySet();
                                Iterator<String> tagIterator = bizTags.iterator();
                                while (tagIterator != null && tagIterator.hasNext()) {
                                    String bizTag = tagIterator.next();
                                    // Entries with an empty key are skipped here and then
                                    // discarded by the clear() below without ever being
                                    // subscribed.
                                    if (TextUtils.isEmpty(bizTag)) {
                                        continue;
                                    }
                                    List<IReceiveMsgCallback> callbacks = imSubscribeMapTemp.get(bizTag);
                                    if (callbacks == null || callbacks.isEmpty()) {
                                        continue;
                                    }
                                    // Each callback is removed right after it is handed to the
                                    // delegate, so if an exception stops the loop, only the
                                    // entries not yet reached stay queued.
                                    Iterator<IReceiveMsgCallback> callbackIterator = callbacks.iterator();
                                    while (callbackIterator != null && callbackIterator.hasNext()) {
                                        IReceiveMsgCallback callback = callbackIterator.next();
                                        if (callback != null) {
                                            iGpush.subscribeIm(bizTag, callback);
                                        }
                                        callbackIterator.remove();
                                    }
                                }
                                // clear() drops what the loop skipped: empty keys and null or
                                // empty callback lists.
                                imSubscribeMapTemp.clear();
                            }
                            if (pushSubscribeMapTemp != null && !pushSubscribeMapTemp.isEmpty()) {
                                Set<String> bizTags = pushSubscribeMapTemp.keySet();
                                Iterator<String> tagIterator = bizTags.iterator();
                                while (tagIterator != null && tagIterator.hasNext()) {
                                    String bizTag = tagIterator.next();
                                    if (TextUtils.isEmpty(bizTag)) {
                                        continue;
                                    }
                                    List<IReceiveMsgCallback> callbacks = pushSubscribeMapTemp.get(bizTag);
                                    if (callbacks == null || callbacks.isEmpty()) {
                                        continue;
                                    }
                                    Iterator<IReceiveMsgCallback> callbackIterator = callbacks.iterator();
                                    while (callbackIterator != null && callbackIterator.hasNext()) {
                                        IReceiveMsgCallback callback = callbackIterator.next();
                                        if (callback != null) {
                                            iGpush.subscribePush(bizTag, callback);
                                        }
                                        callbackIterator.remove();
                                    }
                                }
                                pushSubscribeMapTemp.clear();
                            }
                            if (customTopicSubscribeMapTemp != null && !customTopicSubscribeMapTemp.isEmpty()) {
                                Set<String> bizTags = customTopicSubscribeMapTemp.keySet();
                                Iterator<String> tagIterator = bizTags.iterator();
                                while (tagIterator != null && tagIterator.hasNext()) {
                                    String bizTag = tagIterator.next();
                                    if (TextUtils.isEmpty(bizTag)) {
                                        continue;
                                    }
                                    List<IReceiveMsgCallback> callbacks = customTopicSubscribeMapTemp.get(bizTag);
                                    if (callbacks == null || callbacks.isEmpty()) {
                                        continue;
                                    }
                                    Iterator<IReceiveMsgCallback> callbackIterator = callbacks.iterator();
                                    while (callbackIterator != null && callbackIterator.hasNext()) {
                                        IReceiveMsgCallback callback = callbackIterator.next();
                                        if (callback != null) {
                                            iGpush.subscribeCustom(bizTag, callback);
                                        }
                                        callbackIterator.remove();
                                    }
                                }
                                customTopicSubscribeMapTemp.clear();
                            }
                            //再发消息
                            if (imSendMsgListTemp != null && !imSendMsgListTemp.isEmpty()) {
                                // Queued sends are removed one by one as they are replayed; unlike
                                // the subscription maps, the list is not cleared afterwards.
                                Iterator<SendMsgTemp> iterator = imSendMsgListTemp.iterator();
                                while (iterator != null && iterator.hasNext()) {
                                    SendMsgTemp msgTemp = iterator.next();
                                    // Null entries are dropped without a send, and the stored
                                    // SendMsgTemp fields are passed back to the same kind of send
                                    // that queued them.
                                    if (msgTemp != null) {
                                        iGpush.sendIm(msgTemp.other, msgTemp.bizId, msgTemp.bizTag, msgTemp.bizContent);
                                    }
                                    iterator.remove();
                                }
                            }
                            if (pushSendMsgListTemp != null && !pushSendMsgListTemp.isEmpty()) {
                                Iterator<SendMsgTemp> iterator = pushSendMsgListTemp.iterator();
                                while (iterator != null && iterator.hasNext()) {
                                    SendMsgTemp msgTemp = iterator.next();
                                    if (msgTemp != null) {
                                        // Monitor messages are queued with a null first field, so
                                        // only the remaining three fields are replayed.
                                        iGpush.sendMonitor(msgTemp.bizId, msgTemp.bizTag, msgTemp.bizContent);
                                    }
                                    iterator.remove();
                                }
                            }
                            if (customTopicSendMsgListTemp != null && !customTopicSendMsgListTemp.isEmpty()) {
                                Iterator<SendMsgTemp> iterator = customTopicSendMsgListTemp.iterator();
                                while (iterator != null && iterator.hasNext()) {
                                    SendMsgTemp msgTemp = iterator.next();
                                    if (msgTemp != null) {
                                        iGpush.sendCustom(msgTemp.other, msgTemp.bizId, msgTemp.bizTag, msgTemp.bizContent);
                                    }
                                    iterator.remove();
                                }
                            }
                        } catch (Throwable t) {
                            // Any failure in the replay ends up here and is only logged; whatever
                            // was not yet replayed stays in its queue.
                            Foundation.getLog().offlineI(TAG, "reSubscribe after setGpush(),error: " + t.getMessage());
                        }
                    }
                });

    }

    @Override
    public void sendCustom(String userId, String blendBizTag, String businessCategory, String content) {
        // With a delegate present, the call is forwarded and nothing is recorded locally.
        if (gpush != null) {
            gpush.sendCustom(userId, blendBizTag, businessCategory, content);
            return;
        }
        // The queue is created on the first send that happens without a delegate and reused until
        // flushCache empties it.
        if (customTopicSendMsgListTemp == null) {
            //线程安全集合
            customTopicSendMsgListTemp = Collections.synchronizedList(new ArrayList<SendMsgTemp>());
        }
        customTopicSendMsgListTemp.add(new SendMsgTemp(userId, blendBizTag, businessCategory, content));
    }

    @Override
    public void sendIm(String userId, String blendBizTag, String businessCategory, String content) {
        if (gpush != null) {
            gpush.sendIm(userId, blendBizTag, businessCategory, content);
            return;
        }
        if (imSendMsgListTemp == null) {
            //线程安全集合
            imSendMsgListTemp = Collections.synchronizedList(new ArrayList<SendMsgTemp>());
        }
        imSendMsgListTemp.add(new SendMsgTemp(userId, blendBizTag, businessCategory, content));
    }

    @Override
    public void sendMonitor(String accessKeyId, String accessSecret, String content) {
        if (gpush != null) {
            gpush.sendMonitor(accessKeyId, accessSecret, content);
            return;
        }
        if (pushSendMsgListTemp == null) {
            //线程安全集合
            pushSendMsgListTemp = Collections.synchronizedList(new ArrayList<SendMsgTemp>());
        }
        // sendMonitor has no order or topic id, so null fills the first SendMsgTemp slot to keep
        // the other fields in the same positions as the IM and custom queues.
        pushSendMsgListTemp.add(new SendMsgTemp(null, accessKeyId, accessSecret, content));
    }

    @Override
    public void subscribeIm(String messageId, IReceiveMsgCallback callback) {
        // The subscription goes either to the delegate or to the temp map, never both;
        // subscribeMap below is updated in both cases.
        if (gpush != null) {
            gpush.subscribeIm(messageId, callback);
        } else {
            //订阅缓存
            if (imSubscribeMapTemp == null) {
                imSubscribeMapTemp = new ConcurrentHashMap<>();
            }
            subscribe2Map(messageId, callback, imSubscribeMapTemp);
        }

        // subscribeMap is created lazily here, so getSubscribeMap returns null until the first
        // subscribe call of any kind.
        if (subscribeMap == null) {
            subscribeMap = new ConcurrentHashMap<>();
        }

        subscribe2Map(messageId, callback, subscribeMap);
    }


    @Override
    public void unSubscribeIm(String accessKeyId, IReceiveMsgCallback callback) {
        if (gpush != null) {
            gpush.unSubscribeIm(accessKeyId, callback);
        } else {
            // Removing the callback from the temp map keeps flushCache from later subscribing a
            // callback that was unsubscribed while no delegate existed.
            unSubscribeFromMap(accessKeyId, callback, imSubscribeMapTemp);
        }

        // The callback is removed from the shared map whatever the delegate state, mirroring the
        // unconditional add in subscribeIm.
        unSubscribeFromMap(accessKeyId, callback, subscribeMap);
    }

    @Override
    public void subscribePush(String accessKeyId, IReceiveMsgCallback callback) {
        if (gpush != null) {
            gpush.subscribePush(accessKeyId, callback);
        } else {
            //订阅缓存
            if (pushSubscribeMapTemp == null) {
                pushSubscribeMapTemp = new ConcurrentHashMap<>();
            }
            // Same caching rule as subscribeIm, but in the monitor-specific temp map, so
            // flushCache replays it through subscribePush.
            subscribe2Map(accessKeyId, callback, pushSubscribeMapTemp);
        }
        if (subscribeMap == null) {
            subscribeMap = new ConcurrentHashMap<>();
        }
        subscribe2Map(accessKeyId, callback, subscribeMap);
    }

    @Override
    public void unSubscribePush(String accessKeyId, IReceiveMsgCallback callback) {
        if (gpush != null) {
            gpush.unSubscribePush(accessKeyId, callback);
        } else {
            // A null temp map, for example when nothing was ever cached, is accepted and makes
            // this a no-op.
            unSubscribeFromMap(accessKeyId, callback, pushSubscribeMapTemp);
        }
        unSubscribeFromMap(accessKeyId, callback, subscribeMap);
    }

    @Override
    public void subscribeCustom(String businessTag, IReceiveMsgCallback callback) {
        if (gpush != null) {
            gpush.subscribeCustom(businessTag, callback);
        } else {
            //订阅缓存
            if (customTopicSubscribeMapTemp == null) {
                customTopicSubscribeMapTemp = new ConcurrentHashMap<>();
            }
            // Cached in the custom-topic temp map, which flushCache replays through
            // subscribeCustom.
            subscribe2Map(businessTag, callback, customTopicSubscribeMapTemp);
        }
        if (subscribeMap == null) {
            subscribeMap = new ConcurrentHashMap<>();
        }
        subscribe2Map(businessTag, callback, subscribeMap);
    }

    @Override
    public void unSubscribeCustom(String accessKeyId, IReceiveMsgCallback callback) {
        if (gpush != null) {
            gpush.unSubscribeCustom(accessKeyId, callback);
        } else {
            // Only the custom-topic cache is touched here, even though subscribeMap below may hold
            // the same id for another kind.
            unSubscribeFromMap(accessKeyId, callback, customTopicSubscribeMapTemp);
        }
        unSubscribeFromMap(accessKeyId, callback, subscribeMap);
    }

    /**
     * Adds the callback under id at most once, using reference identity rather than equals; a null
     * map is ignored.
     */
    private void subscribe2Map(final String id, final IReceiveMsgCallback callback
            , ConcurrentHashMap<String, List<IReceiveMsgCallback>> map) {
        if (map == null) {
            return;
        }
        try {

            List<IReceiveMsgCallback> callbacks = null;
            // An id that is absent or maps to null gives null here, which the next check treats
            // the same as an empty list.
            boolean b = map.containsKey(id);
            if (b) {
                callbacks = map.get(id);
            }
            // An empty list left behind by unSubscribeFromMap is replaced with a fresh
            // synchronized list rather than reused.
            if (callbacks == null || callbacks.isEmpty()) {
                //线程安全集合
                callbacks = Collections.synchronizedList(new ArrayList<IReceiveMsgCallback>());
                map.put(id, callbacks);
            }
            // Duplicate check: subscribing the same callback object twice under the same id leaves
            // one entry, while two different objects that are equal are both kept.
            boolean isSubscribed = false;
            if (!callbacks.isEmpty()) {
                Iterator<IReceiveMsgCallback> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    IReceiveMsgCallback cb = iterator.next();
                    if (callback == cb) {
                        isSubscribed = true;
                        break;
                    }
                }
            }
            if (!isSubscribed) {
                callbacks.add(callback);
            }
        } catch (Throwable t) {
            // Failures are logged with the id and swallowed, so a subscribe call never throws from
            // here.
            Foundation.getLog().offlineI(TAG, "subscribe2Map() error: " + t.getMessage() + ",bizTag=" + id);
        }
    }

    /**
     * Removes every identical occurrence of the callback under id; a null or empty map, or an
     * unknown id, leaves everything unchanged.
     */
    private void unSubscribeFromMap(final String id, final IReceiveMsgCallback callback
            , ConcurrentHashMap<String, List<IReceiveMsgCallback>> map) {
        try {
            if (map != null && !map.isEmpty()) {
                List<IReceiveMsgCallback> callbacks = map.get(id);
                if (callbacks != null && !callbacks.isEmpty()) {
                    Iterator<IReceiveMsgCallback> iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        IReceiveMsgCallback cb = iterator.next();
                        // The key is not removed even when its list becomes empty, so the map
                        // keeps empty lists until subscribe2Map replaces them.
                        if (callback == cb) {
                            iterator.remove();
                        }
                    }
                }

            }
        } catch (Throwable t) {
            Foundation.getLog().offlineI(TAG, "unSubscribeFromMap() error: " + t.getMessage() + ",bizTag=" + id);
        }

    }


    /**
     * Holder idiom: the JVM initializes this class only on its first use and only once, which
     * makes creating the instance lazy and free of races.
     */
    private static class SingletonHolder {
        //静态单例
        private static final WPFGpush instance = new WPFGpush();
    }
}
