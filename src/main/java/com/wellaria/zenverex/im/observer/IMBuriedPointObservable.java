/*
 * Collects chat tracking events and publishes each one to java.util.Observable observers as an
 * event name paired with a JSON object of parameters. Each buried* method forwards its pairs to
 * setData with a fixed event name. setData copies the pairs and lets an optional
 * BuriedPointParamProvider append common parameters, except for two events. It then adds a sender
 * label from the app config and order fields from the shared ImOrderManagerImpl singleton.
 * Observers are notified synchronously and read the result through getPair, so they must read it
 * during notification, before the next event replaces it.
 */
package com.wellaria.zenverex.im.observer;

import android.text.TextUtils;
import android.util.Pair;

import com.wellaria.zenverex.im.HllChatHelper;
import com.wellaria.zenverex.im.order.ImOrderManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMBuriedPointObservable extends Observable {
    public static final String TAG = "IMBuriedPointObservable";

    private static IMBuriedPointObservable sInstance;

    /**
     * Holds only the latest published event and is replaced on every successful setData call.
     */
    private Pair<String, JSONObject> mPair;
    private BuriedPointParamProvider buriedPointParamProvider;
    /**
     * Defaults to true; when false, setData returns before doing any work, so events are dropped
     * silently.
     */
    private boolean enable = true;

    private IMBuriedPointObservable() {
    }

    public void enable(boolean enable){
        this.enable = enable;
    }

    public void setBuriedPointParamProvider(BuriedPointParamProvider buriedPointParamProvider){
        this.buriedPointParamProvider = buriedPointParamProvider;
    }

    /**
     * Double-checked lazy creation, so the first caller builds the instance and later callers
     * share it.
     */
    public static IMBuriedPointObservable getInstance() {
        if (sInstance == null) {
            synchronized (IMBuriedPointObservable.class) {
                if (sInstance == null) {
                    sInstance = new IMBuriedPointObservable();
                }
            }
        }
        return sInstance;
    }

    public void setData(String eventName, Pair<String, String>... data) {
        // A null array ends here, but an empty varargs call passes, and its event survives only if
        // the provider appends something.
        if(!enable || data == null) return;
        // Copied into an ArrayList because Arrays.asList is fixed-size, so the provider receives a
        // list it can grow.
        List<Pair<String,String>> pairList = new ArrayList<>(Arrays.asList(data));
        //统一添加公共参数＆过滤参数
        if(buriedPointParamProvider != null && !filterEventCustomPairParam(eventName)){
            buriedPointParamProvider.appendBuriedPointPara(eventName,pairList);
        }
        // An event left with no parameters at all is dropped, so sender and order fields are never
        // published on their own.
        if(pairList.size() == 0) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // Put first so that a caller-supplied "sender" pair overwrites it; among duplicate
            // keys in the pairs, the last one wins.
            jsonObject.put("sender",getAppName());//默认埋点参数
            for (Pair<String, String> pair : pairList) {
                jsonObject.put(pair.first, pair.second);
            }
            //未传入时才补充订单参数，不覆盖已传的数据
            if(!jsonObject.has("order_uuid")){
                // A null or empty order id becomes "", because org.json's put with a null value
                // removes the key instead of storing it.
                jsonObject.put("order_uuid",TextUtils.isEmpty(ImOrderManagerImpl.getInstance().getOrderId()) ? "" : ImOrderManagerImpl.getInstance().getOrderId());
            }
            if(!jsonObject.has("order_status")){
                // Order status and type come from the order manager, which returns -1 when no
                // order state has been set.
                jsonObject.put("order_status",ImOrderManagerImpl.getInstance().getOrderStatus());
            }
            if(!jsonObject.has("order_type")){
                jsonObject.put("order_type",ImOrderManagerImpl.getInstance().getOrderType());
            }
            // Stored before notifying so that observers calling getPair see this event.
            mPair = new Pair<>(eventName, jsonObject);
            // Without setChanged, notifyObservers does nothing.
            setChanged();
            notifyObservers();
        } catch (JSONException e) {
            // On a JSONException the event is abandoned and observers are not notified.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for the two events that skip the provider's common parameters.
     */
    private boolean filterEventCustomPairParam(String eventName) {
        //这几个事件不加统一参数
        if("IM_message_receive".equals(eventName) || "all_ends_message_read".equals(eventName)){
            return true;
        }
        return false;
    }

    //群详情点击
    public void buriedGroupDetailClick(Pair<String, String>... data) {
        setData("group_chat_detail_click", data);
    }

    //群详情页面曝光
    public void buriedGroupExpo(Pair<String, String>... data) {
        setData("group_chat_expo", data);
    }

    //消息按钮点击
    public void buriedClick(Pair<String, String>... data) {
        setData("all_ends_message_button_click", data);
    }

    //常用语发送点击
    public void buriedSendCommonClick(Pair<String, String>... data) {
        setData("sent_common_click", data);
    }

    //发送消息
    public void buriedSendMessage(Pair<String, String>... data) {
        setData("IM_message_send", data);
    }

    //曝光
    public void buriedShowPage(Pair<String, String>... data) {
        setData("IM_expo", data);
    }

    //消息已读
    public void buriedRead(Pair<String, String>... data) {
        setData("all_ends_message_read", data);
    }

    //消息点击
    public void buriedChatCardClick(Pair<String, String>... data) {
        setData("IM_message_click", data);
    }

    //订单点击
    public void buriedImOrderClick(Pair<String, String>... data) {
        setData("IM_order_click", data);
    }

    public void buriedImCallbackClick(Pair<String, String>... data) {
        setData("IM_callback_click", data);
    }

    //收到消息
    public void buriedMsgReceive(Pair<String, String>... data) {
        setData("IM_message_receive", data);
    }

    //消息总量
    public void buriedTotal(Pair<String, String>... data) {
        setData("all_ends_total_message", data);
    }

    public void buriedLogin(Pair<String, String>... data) {
        setData("im_sdk_login", data);
    }

    //发送位置点击
    public void buriedClickLocation(Pair<String, String>... data) {
        setData("sendLocation_click", data);
    }

    //通话点击
    public void buriedCallClick(Pair<String, String>... data) {
        setData("im_call_click", data);
    }

    //通话曝光
    public void buriedCallExpo(Pair<String, String>... data) {
        setData("im_call_expo", data);
    }

    //已复制toast曝光
    public void buriedCallCopyToastExpo(Pair<String, String>... data) {
        setData("copy_toast_expo", data);
    }

    public Pair<String, JSONObject> getPair() {
        return mPair;
    }

    /**
     * Maps the config appType code to a Chinese label; an empty or unknown code yields "".
     */
    private String getAppName(){
        String appType = HllChatHelper.get().getConfig().appType;
        String appName = "";
        if(!TextUtils.isEmpty(appType)){
            switch (appType){
                case "d":
                    appName = "司机";
                    break;
                case "u":
                    appName = "用户";
                    break;
                case "b":
                    appName = "搬家";
                    break;
                case "la_u":
                    appName = "小拉用户";
                    break;
                case "la_d":
                    appName = "小拉司机";
                    break;
                case "e":
                    appName = "企业";
                    break;
            }
        }
        return appName;
    }
}
