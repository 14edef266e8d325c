package com.ellenia.wp.foundation.gpush;

import com.ellenia.wp.foundation.gpush.callback.IReceiveMsgCallback;

/**
 * Contract for sending and subscribing on three channels: IM keyed by order id, monitor keyed by
 * access key, and custom topics keyed by topic id. Each unsubscribe method takes the same key and
 * callback that were passed to its matching subscribe. Every method returns void, so delivery
 * failures are never reported to callers.
 */
public interface IGpush {

    /**
     * im消息发送,透传发送收发
     *
     * @param orderId          订单id
     * @param blendBizTag      业务标签拼接,后台会根据/分割解析
     * @param businessCategory 用户的业务角色，参考商业协议图
     * @param content          消息体具体内容
     */
    void sendIm(String orderId, String blendBizTag, String businessCategory, String content);

    /**
     * 监控消息发送
     *
     * @param accessKeyId  云监控accessKey
     * @param accessSecret 云监控accessSecret
     * @param content      消息体具体内容
     */
    void sendMonitor(String accessKeyId, String accessSecret, String content);

    /**
     * 自定义主题消息发送
     *
     * @param topicId          自定义topicId
     * @param blendBizTag      业务标签拼接,后台会根据/分割解析
     * @param businessCategory 用户的业务角色，参考商业协议图
     * @param content          消息体具体内容
     */
    void sendCustom(String topicId, String blendBizTag, String businessCategory, String content);

    /**
     * 订阅IM消息接收
     *
     * @param orderId  订单id
     * @param callback 回调通道
     */
    void subscribeIm(String orderId, IReceiveMsgCallback callback);

    /**
     * 取消订阅IM消息接收
     *
     * @param orderId  订单id
     * @param callback 回调通道
     */
    void unSubscribeIm(String orderId, IReceiveMsgCallback callback);

    /**
     * 订阅监控消息接收
     *
     * @param accessKeyId 云监控accessKey
     * @param callback    回调通道
     */
    void subscribePush(String accessKeyId, IReceiveMsgCallback callback);

    /**
     * 取消订阅监控消息接收
     *
     * @param accessKeyId 云监控accessKey
     * @param callback    回调通道
     */
    void unSubscribePush(String accessKeyId, IReceiveMsgCallback callback);

    /**
     * 订阅自定义主题消息接收
     *
     * @param topicId  自定义topicId
     * @param callback 回调通道
     */
    void subscribeCustom(String topicId, IReceiveMsgCallback callback);

    /**
     * 取消订阅自定义主题消息接收
     *
     * @param topicId  自定义topicId
     * @param callback 回调通道
     */
    void unSubscribeCustom(String topicId, IReceiveMsgCallback callback);
}
