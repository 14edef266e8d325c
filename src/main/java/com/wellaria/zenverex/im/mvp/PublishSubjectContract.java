/*
 * Declares the presenter surface for a chat screen as two kinds of channel: RxJava PublishSubjects
 * for one-off permission, switch and mode signals, and AndroidX MutableLiveData for screen state
 * such as the title, button states and account info. A PublishSubject hands each item only to
 * observers already subscribed when it is emitted and replays nothing, so a view must subscribe
 * before the presenter emits or the signal is lost. MutableLiveData keeps its latest value and
 * gives it to each new active observer. The outer class holds no state of its own.
 */
package com.wellaria.zenverex.im.mvp;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.bean.remotebean.response.OrderDetail;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

import io.reactivex.subjects.PublishSubject;

public class PublishSubjectContract {
    /**
     * Several facts come in more than one form, such as getChatEnableSubject, getChatEnable and
     * isChatEnable. The subject carries each change as it happens, while the LiveData and boolean
     * forms can still be read after the change.
     */
    public interface IPresenter {
        /**
         * 拨打电话
         */
        PublishSubject<Integer> getRiskCallPhoneStatePublish();

        /**
         * 打开地图
         */
        PublishSubject<Integer> getRiskLocationPublish();

        /**
         * 订单轨迹服务
         */
        PublishSubject<Boolean> getProcessOrderSubject();

        /**
         * 是否展示订单信息
         */
        PublishSubject<Boolean> getShowOrderInfoSubject();

        /**
         * 风控接口是否可以创建群
         */
        PublishSubject<Integer> getRiskCanCreateGroupPublishSubject();

        /**
         * 风控接口是否可以发送图片
         */
        PublishSubject<Integer> getRiskCanSendPhotoPublishSubject();

        /**
         * 风控接口是否可以记录视频
         */
        PublishSubject<Integer> getRiskCanRecordVideoPublishSubject();

        /**
         * 风控接口是否可以记录语音
         */
        PublishSubject<Integer> getRiskCanRecordVoicePublishSubject();

        /**
         * 风控接口是否可以开群聊
         */
        PublishSubject<Integer> getRiskCanStartGroupChatPublishSubject();

        /**
         * 开关接口是否可以打开群聊
         */
        PublishSubject<Integer> getSwitchCanStartGroupChatPublishSubject();

        /**
         * 风控接口 订单轨迹权限
         */
        PublishSubject<Integer> getRiskOrderPathPublishSubject();


        /**
         * 是否开启群聊的总开关
         */
        PublishSubject<Boolean> getGroupChatSwitchPublishSubject();

        /**
         * 订单记录权限开关
         */
        PublishSubject<Integer> getSwitchOrderRecordPublishSubject();

        /**
         * 是否是车队
         */
        PublishSubject<Boolean> getIsFleetSubject();


        /**
         * 标题
         */
        MutableLiveData<String> getChatTitleLiveData();


        /**
         * 判断是否可以聊天
         */
        PublishSubject<Boolean> getChatEnableSubject();

        /**
         * Plain getters answer at once without needing a subscription, unlike the matching
         * subjects above.
         */
        boolean isProcessOrder();

        boolean isShowOrderInfo();

        boolean isChatEnable();

        MutableLiveData<Boolean> getChatEnable();

        /**
         * 更新订单详情
         */
        void updateOrderDetail(OrderDetail orderDetail);

        /**
         * 订单结束时的提示
         */
        MutableLiveData<String> getOrderOverHintLiveData();

        void init();


        /**
         * setValue on this LiveData must run on the main thread. postValue from a worker thread
         * may merge several quick messages, so observers see only the last one.
         */
        MutableLiveData<MessageInfo> getReceiveMessageLiveData();

        /**
         * 修改输入框提示
         */
        void changeEtHint();

        PublishSubject<Boolean> getCollectDriverSubject();


        /**
         * These Integer states are set by the implementing presenter, and this interface does not
         * define what their values mean.
         */
        MutableLiveData<Integer> getCreateGroupChatState();


        MutableLiveData<Integer> getCallPhoneButtonState();

        MutableLiveData<Integer> getLocationButtonState();

        MutableLiveData<Integer> getPhotoState();

        MutableLiveData<Integer> getVideoState();

        MutableLiveData<Integer> getRecordVoiceState();

        MutableLiveData<Integer> getOrderPathButtonState();

        MutableLiveData<Integer> getOrderRecordState();

        /**
         * Two separate holders keep the local and the other account's data apart, so each view can
         * bind to its own.
         */
        MutableLiveData<AccountInfo> getMyLiveAccountInfo();

        MutableLiveData<AccountInfo> getOtherLiveAccountInfo();
    }

}
