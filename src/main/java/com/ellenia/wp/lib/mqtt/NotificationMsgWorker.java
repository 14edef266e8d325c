/*
 * Shows system notifications for MQTT messages whose business tag is listed in the config and
 * whose JSON body has noticeType 1, and carries out the chosen click action when such a
 * notification is tapped. interceptNotificationMsg parses the body and builds an Intent for
 * MqttNotificationActivity. That Intent holds the title, content, id, full message and a nested
 * intent with click type and data; it is wrapped in a PendingIntent and passed to notify, which
 * builds and posts the notification. onNotificationClicked takes those values, cancels the
 * notification by id and dispatches on the click type. Both paths share one NotificationManager
 * cached behind a soft reference, and the notification channel is created once per process.
 */
package com.ellenia.wp.lib.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ellenia.wp.lib.mqtt.log.LogLevel;
import com.ellenia.wp.lib.mqtt.ui.MqttNotificationActivity;
import com.ellenia.wp.lib.mqtt.utils.IntentUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.SoftReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息通知的worker
 *
 */

public class NotificationMsgWorker {

    //点击通知后打开的Activity的intent的action
    public static final String KEY_CLICK_ACTION="mqtt.action.notification.click";
    //点击通知的行为类型
    public static final String KEY_CLICK_TYPE_startapp="startapp";//启动app的主activity
    /**
     * Handled in onNotificationClicked by writing clickData into the full message's bizContent and
     * delivering it again through MqttClientManager.
     */
    public static final String KEY_CLICK_TYPE_payload="payload";//透传消息到应用，程序员自己收到透传消息再作处理。例如：更新消息界面的相关数据。
    public static final String KEY_CLICK_TYPE_payload_custom="payload_custom";//透传消息到应用，处理方式同payload
    /**
     * clickData is turned into an Intent by IntentUtil.buildIntent and resolved only within this
     * app's package.
     */
    public static final String KEY_CLICK_TYPE_intent="intent";//跳转到本app的指定组件
    /**
     * clickData is opened as a VIEW/BROWSABLE intent; a targetpkgname query parameter, if present,
     * is removed and used as the target package.
     */
    public static final String KEY_CLICK_TYPE_url="url";//打开一个网页
    public static final String KEY_CLICK_TYPE_none="none";//什么都不做
    //携带点击类型和点击数据的intent
    public static final  String KEY_BROADCAST_INTENT="broadcast_intent";
    //用于判断是否是MQTT通知点击的动作
    public static final String KEY_ACTION = "action";

    //{"content":"here is deliveryman/order2 topic message","clickData":"core://deliveryman/order2","clickType":"intent","title":"此处的展示的是title内容","noticeType":1}
    public static final String KEY_NOTIFICATION_TITLE = "title";
    public static final String KEY_NOTIFICATION_CONTENT = "content";
    public static final String KEY_CLICK_TYPE = "clickType";
    public static final String KEY_CLICK_DATA = "clickData";
    //完整的原始的MqttMsg 对象
    public static final String KEY_NOTIFICATION_FULL_MSG = "full_msg";
    //通知id
    public static final String KEY_NOTIFICATION_ID="notificationId";
    /**
     *app程序员自己定义int 型的notifyId时的最大允许值。
     * 本类notifyId取自 系统启动以来的毫秒数+该最大值+1
     */
    public static final int MAX_ALLOWED_VALUE_OF_PROGRAMMER_DEFINED_NOTIFICATION_ID=12345;
    /**
     * Serves both as the channel's visible name and as the suffix of its id, which is the package
     * name followed by this value.
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "MqttNotificationMsg";
    /**
     * Process-wide flag, so only the first notify call's light, vibration and sound settings go
     * into the channel; later calls reuse the existing channel id.
     */
    private static boolean hasCreateChannel = false;
    /**
     * Soft reference so the cached manager may be cleared under memory pressure;
     * getNotificationManager fetches and caches it again when that happens.
     */
    private static SoftReference<NotificationManager> managerSoftReference;

    /**
     * Returns true when the message is treated as a notification (noticeType 1), whether or not
     * one was shown; returns false for any failed guard, unmatched tag, other noticeType or thrown
     * error.
     */
    public static boolean interceptNotificationMsg(Context context, MqttMsg mqttMsg, MqttConfigOption mqttConfigOption){
        boolean isIntercept = false;
        // Every guard must pass: non-null context and config, a non-empty tag list, and a message
        // with non-empty bizContent; otherwise nothing is logged and false is returned.
        if (context != null &&null!=mqttConfigOption && null!=mqttConfigOption.getNotifyBizTags() && !mqttConfigOption.getNotifyBizTags().isEmpty()
                && null!=mqttMsg && !TextUtils.isEmpty(mqttMsg.getBizContent())) {
            List<String> notifyBizTagList = mqttConfigOption.getNotifyBizTags();
            boolean isNeedIntercept = false;
            // Stops at the first non-empty tag equal to the message's bizTag; a null bizTag never
            // matches because equals(null) is false.
            for (int i = 0 ;i<notifyBizTagList.size();i++){
                String tmpBizTag = notifyBizTagList.get(i);
                if (!TextUtils.isEmpty(tmpBizTag) && tmpBizTag.equals(mqttMsg.bizTag)){
                    isNeedIntercept = true;
                    break;
                }
            }
            if(isNeedIntercept){
                String content = mqttMsg.bizContent;
                try{
                    // Body that is not a JSON object throws here and lands in the catch below, so
                    // the method returns false.
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing noticeType reads as 0, and only 1 leads to a notification.
                    int noticeType = jsonObject.optInt("noticeType",0);
                    // The null fallback makes a missing key read as null, which TextUtils.isEmpty
                    // treats like an empty string in the check below.
                    String title = jsonObject.optString("title",null);
                    String notificationContent = jsonObject.optString("content",null);
                    String clickType = jsonObject.optString("clickType",null);
                    String clickData = jsonObject.optString("clickData",null);

                    MqttLogger.d(LogLevel.high,"interceptNotificationMsg(),noticeType="+noticeType+",title="+title+",content="+notificationContent+",clickType="+clickType+",clickData="+clickData);
                    // All four fields must be non-empty for a notification to be posted, yet the
                    // message is still marked intercepted when one is missing, so nothing is shown
                    // for it.
                    if (1 == noticeType) {//提示处理
                        if(!TextUtils.isEmpty(title)
                                && !TextUtils.isEmpty(notificationContent)
                                && !TextUtils.isEmpty(clickType)
                                && !TextUtils.isEmpty(clickData)){
                            // Ids start above the largest app-defined id. For example, an
                            // elapsedRealtime of 5000 ms gives 12345 + 5000 + 1 = 17346. The
                            // millisecond count wraps so the id stays positive and above that value.
                            int notificationId = MAX_ALLOWED_VALUE_OF_PROGRAMMER_DEFINED_NOTIFICATION_ID+(int)(SystemClock.elapsedRealtime()%(Integer.MAX_VALUE-MAX_ALLOWED_VALUE_OF_PROGRAMMER_DEFINED_NOTIFICATION_ID-1))+1;
                            // Click type and data travel as a nested intent under
                            // KEY_BROADCAST_INTENT, separate from the display fields put on the
                            // outer intent.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.putExtra(KEY_CLICK_TYPE,clickType);
                            broadcastIntent.putExtra(KEY_CLICK_DATA,clickData);
                            Intent notificationIntent = new Intent(context.getApplicationContext(), MqttNotificationActivity.class);
                            // Needed because the activity is started from the application context
                            // rather than from an activity.
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            notificationIntent.putExtra(KEY_ACTION,KEY_CLICK_ACTION);
                            notificationIntent.putExtra(KEY_NOTIFICATION_TITLE,title);
                            // The whole MqttMsg is stored as an extra so a payload click can
                            // deliver it again with clickData as its new content.
                            notificationIntent.putExtra(KEY_NOTIFICATION_FULL_MSG,mqttMsg);
                            notificationIntent.putExtra(KEY_NOTIFICATION_ID,notificationId);
                            notificationIntent.putExtra(KEY_NOTIFICATION_CONTENT,notificationContent);
                            notificationIntent.putExtra(KEY_BROADCAST_INTENT,broadcastIntent);

                            Context appContext = context.getApplicationContext();
                            // The requestCode is the notification id. Extras do not count when
                            // PendingIntents are matched, so two notifications with the same
                            // code would share one PendingIntent, and FLAG_UPDATE_CURRENT would give
                            // it the newer extras.
                            int requestCode = notificationId;
                            // The analytics helper receives the same context, request code, intent
                            // and flags before and after PendingIntent.getActivity, with the
                            // created PendingIntent passed in the second call.
                            PushAutoTrackHelper.hookIntentGetActivity(appContext,requestCode,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                            PendingIntent pendingIntent = PendingIntent.getActivity(appContext,requestCode,notificationIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent,appContext,requestCode,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                            // Lights and auto-cancel are always on; icon, sound and vibration come
                            // from the config.
                            notify(context,mqttConfigOption.getNotificationIconRes(),title,notificationContent,notificationId,mqttConfigOption.getNotificationSoundUri(),true,mqttConfigOption.isNotificationVibrate(),true,pendingIntent);
                        }
                        // Set only after notify returns, so an exception while building or posting
                        // the notification leaves the result false.
                        isIntercept = true;
                    }
                }catch (Throwable throwable){
                    // Catching Throwable covers JSON errors as well as failures inside notify; the
                    // raw tag and content are logged for diagnosis.
                    MqttLogger.e(LogLevel.high,"interceptNotificationMsg() error,mqttMsg.bizTag ="+mqttMsg.bizTag+",mqttMsg.bizContent="+mqttMsg.bizContent+"error="+throwable.getMessage());
                }
            }
            MqttLogger.d(LogLevel.high,"interceptNotificationMsg(),isIntercept="+isIntercept);
        }
        return isIntercept;
    }

    /**
     * Builds one notification and posts it under notificationId; posting again with the same id
     * replaces the earlier one. Nothing happens if no NotificationManager can be obtained.
     */
    private static void notify(Context context, int iconResId, String title, String content, int notificationId, Uri uri, boolean bLEDlight, boolean bVibrate, boolean isCanCanel,PendingIntent pendingIntent){
        NotificationManager manager = getNotificationManager(context);
        if (manager != null) {
            // Zero or negative resource ids fall back to the library's own drawable.
            int notifyIconResId = iconResId <= 0? R.drawable.ic_launcher_background:iconResId;
            // A missing title falls back to a string resource, and missing content becomes an
            // empty string.
            String contentTitle = TextUtils.isEmpty(title)? context.getString(R.string.receive_one_msg):title;
            String contentText = TextUtils.isEmpty(content)?"":content;
            String channelId = context.getPackageName() + NOTIFICATION_CHANNEL_NAME;
            Notification.Builder builder ;
            // On Android O and later a channel is required, so the builder is given the channel
            // id; earlier releases use the channel-less constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!hasCreateChannel) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME, importance);
                    notificationChannel.enableLights(bLEDlight);
                    notificationChannel.enableVibration(bVibrate);
                    if(null != uri){
                        // The custom sound goes on the channel only when a uri is given; otherwise
                        // the channel keeps the system default.
                        AudioAttributes audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                        notificationChannel.setSound(uri, audioAttributes);
                    }
                    manager.createNotificationChannel(notificationChannel);
                    hasCreateChannel = true;
                }
                builder = new Notification.Builder(context.getApplicationContext(), channelId);
            } else {
                builder = new Notification.Builder(context.getApplicationContext());
            }
            builder.setSmallIcon(notifyIconResId)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                // BigTextStyle lets long content expand instead of being cut to one line.
                builder.setStyle(new Notification.BigTextStyle().bigText(contentText));
            }

            // getNotification is the pre-Jelly Bean way to build; both produce the same
            // Notification object.
            Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN?builder.build():builder.getNotification();
            // This assignment replaces all flags set by build(); every call in this file passes
            // true, so tapping dismisses the notification.
            notification.flags = isCanCanel ? Notification.FLAG_AUTO_CANCEL : ~Notification.FLAG_AUTO_CANCEL;
            // These sound, light and vibration fields matter on releases before O; from O on, the
            // channel's settings decide.
            if(null != uri){
                notification.sound = uri;
            }else{
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            if (bLEDlight) {
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            if (bVibrate) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            manager.notify(notificationId, notification);
            // Lets the analytics helper record the posted notification with its id.
            PushAutoTrackHelper.onNotify(manager, notificationId, notification);
        }
    }

    private static NotificationManager getNotificationManager(Context context) {
        // get() is read twice; if the referent is cleared between the reads, manager is null and
        // is simply fetched again below.
        NotificationManager manager = managerSoftReference != null && managerSoftReference.get() != null?managerSoftReference.get():null;
        if (manager == null) {
            // Uses the application context so the cached manager does not hold an activity.
            manager = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            managerSoftReference = new SoftReference<>(manager);
        }
        return manager;
    }


    /**
     * 点击通知时对应的处理方法,notifyId=-1说明不需要取消通知
     * @param context
     * @param notifyTitle
     * @param notifyContent
     * @param notifyId
     * @param clickType
     * @param clickData
     */
    public static void onNotificationClicked(Context context,String notifyTitle,String notifyContent,int notifyId,String clickType,String clickData,MqttMsg fullMsg){

        MqttLogger.d(LogLevel.high,"onNotificationClicked(),notifyId="+notifyId+",title="+notifyTitle+",content="+notifyContent+",clickType="+clickType+",clickData="+clickData);
        // Cancelling happens before the context null check further down.
        if(-1!=notifyId){
            NotificationManager manager = getNotificationManager(context);
            if (manager != null) {
                manager.cancel(notifyId);
            }
        }//end of if(-1!=notifyId)
        if (!TextUtils.isEmpty(clickType) && null!=context){
            Context appContext = context.getApplicationContext();
            // Click types are compared exactly and case-sensitively; any value not listed falls to
            // the final branch and is only logged.
            if(KEY_CLICK_TYPE_none.equals(clickType)){
                //do noting,end
            }else  if(KEY_CLICK_TYPE_intent.equals(clickType)){
                if(!TextUtils.isEmpty(clickData)){
                    try{
                        Intent intent = IntentUtil.buildIntent(clickData);
                        // Limits resolution to components of this app, whatever package the built
                        // intent named.
                        intent.setPackage(appContext.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The activity is started only if IntentUtil.isIntentExist reports a
                        // match; otherwise the click just logs.
                        boolean isExist = IntentUtil.isIntentExist(intent,appContext);
                        MqttLogger.d(LogLevel.high,"onNotificationClicked(),isIntentExist="+isExist+",intent="+intent.toUri(Intent.URI_INTENT_SCHEME));
                        if(isExist){
                            appContext.startActivity(intent);
                        }
                    }catch (Throwable throwable){
                        MqttLogger.e(LogLevel.high,"onNotificationClicked() jump activtiy error ="+throwable.getMessage());
                    }
                }
            }else if(KEY_CLICK_TYPE_url.equals(clickType)){
                if(!TextUtils.isEmpty(clickData)){
                    try{
                        /*网址内容中带的参数格式"url?ad=2&targetpkgname=包名"
                         *将targetpkgname从 ‘url’中剔除，作为跳转的目标包名
                         */
                        String realUrl = clickData;
                        String targetPkgName = null;
                        // Example with no '&': "u?targetpkgname=com.x" gives realUrl "u" (the '?'
                        // is dropped with index - 1) and package "com.x".
                        if (realUrl.contains("targetpkgname")){
                            int index = realUrl.indexOf("targetpkgname");
                            int index1 = realUrl.indexOf("&");
                            if(index1 == -1){
                                realUrl = realUrl.substring(0, index - 1);

                                String tg = clickData.substring(index);
                                if (tg.contains("=")){
                                    int index2 = tg.indexOf("=");
                                    targetPkgName = tg.substring(index2 + 1);
                                }
                            }else{
                                // Example with '?' before the name: "u?targetpkgname=com.x&ad=2"
                                // gives realUrl "u?ad=2" and package "com.x"; index1 is the first
                                // '&' in the whole URL.
                                if (realUrl.charAt(index -1) == '?'){ // '?'拼接
                                    realUrl = realUrl.substring(0, index) + realUrl.substring(index1+1);
                                    // targetpkgname=包名
                                    String tg = clickData.substring(index,index1);
                                    if (tg.contains("=")){
                                        int index2 = tg.indexOf("=");
                                        targetPkgName = tg.substring(index2 + 1);
                                    }
                                }else if (realUrl.charAt(index -1) == '&'){
                                    // '&'拼接
                                    realUrl = realUrl.substring(0, index - 1);
                                    String tg = clickData.substring(index);
                                    String afterTargetpkgname = "";
                                    int andIndex3 = tg.indexOf("&");
                                    if (andIndex3 != -1){
                                        afterTargetpkgname = tg.substring(andIndex3);
                                        String target = tg.substring(0, andIndex3);
                                        int index2 = target.indexOf("=");
                                        targetPkgName = target.substring(index2 + 1);

                                    }else{
                                        int index2 = tg.indexOf("=");
                                        targetPkgName = tg.substring(index2 + 1);
                                    }
                                    realUrl = realUrl + afterTargetpkgname;

                                }

                            }
                        }
                        Intent intent = new Intent().setAction("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without a target package the system chooses the handler for the URL.
                        if (!TextUtils.isEmpty(targetPkgName)){
                            intent.setPackage(targetPkgName);
                        }
                        Uri uri = Uri.parse(realUrl);
                        intent.setData(uri);
                        // Started without a resolution check; if nothing can handle it, the thrown
                        // exception is caught and logged below.
                        appContext.startActivity(intent);
                    }catch (Throwable throwable){
                        MqttLogger.e(LogLevel.high,"onNotificationClicked() jump web error ="+throwable.getMessage());
                    }
                }
            }else if(KEY_CLICK_TYPE_payload.equals(clickType)|| KEY_CLICK_TYPE_payload_custom.equals(clickType)){//透传
                if(!TextUtils.isEmpty(clickData) && null!=fullMsg){
                    // This overwrites bizContent on the caller's message object before passing it
                    // back into normal message handling.
                    fullMsg.bizContent = clickData;
                    MqttClientManager.getInstance().dealNewMessageArrived(fullMsg);
                }else{
                    MqttLogger.e(LogLevel.high,"onNotificationClicked() transmit msg clickData ="+clickData+",fullMsg="+fullMsg);
                }
            }else if(KEY_CLICK_TYPE_startapp.equals(clickType)){
                try{
                    // Errors from starting the main activity are caught and logged.
                    IntentUtil.launchMainActivity(appContext);
                }catch (Throwable throwable){
                    MqttLogger.e(LogLevel.high,"onNotificationClicked() jump mainActivity error ="+throwable.getMessage());
                }

            }else{
                MqttLogger.e(LogLevel.high,"onNotificationClicked() unsupported msg");
            }
        }//end of if (!TextUtils.isEmpty(clickType))
    }
}
