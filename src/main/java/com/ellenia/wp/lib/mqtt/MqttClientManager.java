/*
 * Runs one MQTT session per process for a configured user: it checks the config, gets host, port
 * and token from a cached or freshly loaded token config, builds a Paho Android client, connects,
 * subscribes the per-client im and push topics plus every custom topic, and routes incoming JSON
 * messages to per-topic callbacks. All paths share the volatile mqttConnectStatus, which acts as a
 * state machine: startConnect, then loadTokenConfig or connect, then connectComplete, then
 * subscribeAllTopicsInner, then MQTT_RUNED. Failures at each stage go to a retry helper whose
 * callback re-enters startConnect, and a timer trigger and a connectivity receiver start new
 * attempts while disconnected. close() tears all of this down and moves the state to MQTT_CLOSE,
 * which every later callback checks before acting.
 */
package com.ellenia.wp.lib.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ellenia.wp.lib.mqtt.bean.CustomSubscribeTopic;
import com.ellenia.wp.lib.mqtt.bean.CustomUnSubscribeTopic;
import com.ellenia.wp.lib.mqtt.bean.Qos;
import com.ellenia.wp.lib.mqtt.check.MessageChecker;
import com.ellenia.wp.lib.mqtt.log.LogLevel;
import com.ellenia.wp.lib.mqtt.retry.MqttConnectRetry;
import com.ellenia.wp.lib.mqtt.retry.MqttConnectRetryCallback;
import com.ellenia.wp.lib.mqtt.retry.SubscribeRetry;
import com.ellenia.wp.lib.mqtt.retry.SubscribeRetryCallback;
import com.ellenia.wp.lib.mqtt.retry.TokenConfigRetry;
import com.ellenia.wp.lib.mqtt.retry.TokenRetryCallback;
import com.ellenia.wp.lib.mqtt.thread.ExecutorManager;
import com.ellenia.wp.lib.mqtt.token.TokenConfigManager;
import com.ellenia.wp.lib.mqtt.token.TokenConfigResult;
import com.ellenia.wp.lib.mqtt.token.TokenListener;
import com.ellenia.wp.lib.mqtt.trigger.PublishMsgTrigger;
import com.ellenia.wp.lib.mqtt.trigger.TimeTrigger;
import com.ellenia.wp.lib.mqtt.utils.MaxSizeLinkedList;
import com.ellenia.wp.lib.mqtt.utils.MqttTrackUtil;
import com.ellenia.wp.lib.mqtt.utils.NetworkUtil;
import com.ellenia.wp.lib.mqtt.utils.NtpUtil;
import com.ellenia.wp.lib.mqtt.utils.UniqueIdUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttNotificationManager;
import org.eclipse.paho.android.service.MqttSdkLogger;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.android.service.MqttServiceCallback;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttSendMessage;
import org.json.JSONObject;

/**
 * @des: client manager
 */
class MqttClientManager implements MqttConnectRetryCallback, SubscribeRetryCallback, TokenRetryCallback {
    /**
     * Set at most once, from the first valid config's context, and not replaced by later configs;
     * the receiver, the trackers and the token manager all use it.
     */
    private Context mApplicationContext;
    private NetworkConnectionReceiver networkConnectionReceiver;
    /**
     * Synchronized list of lifecycle listeners that are told when subscription succeeds, when
     * close finishes and when the access token is rejected. add and remove check contains first,
     * so a listener is held at most once.
     */
    private List<IMqttListener> mqttRunOrClosedListeners = Collections.synchronizedList(new ArrayList<IMqttListener>());

    /**
     * Current Paho client: connect() creates or reuses it, and closeMqtt() sets it back to null,
     * so readers must null-check it each time.
     */
    private volatile MqttAndroidClient mMqttAndroidClient;
    /**
     * Token of the latest connect call. Its action callback is cleared before a reconnect or a
     * close, so a late onSuccess or onFailure from an older attempt cannot change the state.
     */
    private volatile IMqttToken mMqttAndroidClientConnectToken;
    private MqttConfigOption configOption;
    /**
     * Created lazily by the first createAndroidClient call and then handed to every later client,
     * so the buffer settings stay the same across reconnects.
     */
    private volatile DisconnectedBufferOptions disconnectedBufferOptions;
    /**
     * Derived in startConnect from the app context, userId and appType; getCurrentClientId falls
     * back to it when no client exists.
     */
    private String clientId;
    /**
     * Server topic for im traffic: the fixed prefix followed directly by clientId with no
     * separator. For clientId "abc" it is "/rtc/global/imabc".
     */
    private String imTopic;
    /**
     * Push counterpart of imTopic, for example "/rtc/global/pushabc" for clientId "abc".
     */
    private String pushTopic;

    /**
     * Guards the callback lists held in subscribeMap. Readers take the read lock while they look
     * up or dispatch, and add and remove of a callback take the write lock.
     */
    private volatile ReentrantReadWriteLock subscribeCallBackLock = new ReentrantReadWriteLock();
    /**
     * Maps a topic key to its callbacks. For server im or push topics the key is the rewritten
     * per-bizTag form built in messageArrived; custom topics use their own name.
     */
    private volatile ConcurrentHashMap<String, List<MqttMsgCallback>> subscribeMap = new ConcurrentHashMap<>();
    /**
     * Messages that arrived for a topic key with no callback yet, held in bounded lists until
     * add2SubscribeMap replays them to the first callback registered for that key.
     */
    private volatile ConcurrentHashMap<String, List<MqttMsg>> tempMsgsBeforeSubscribe = new ConcurrentHashMap<>();

    //token
    private TokenConfigRetry tokenConfigRetry = new TokenConfigRetry(new Handler(Looper.getMainLooper()), this);

    //mqtt connect
    private MqttConnectRetry mqttConnectRetry = new MqttConnectRetry(new Handler(Looper.getMainLooper()), this);
    /**
     * Each retry helper gets its own main-looper handler and this manager as its callback, and
     * reaches back through onMqttConnectRetry, onSubscribeTopicRetry or onTokenConfigRetry.
     */
    private SubscribeRetry subscribeRetry = new SubscribeRetry(new Handler(Looper.getMainLooper()), this);
    /**
     * Built with a 60 000 ms value. publishMessage asks it whether a trigger time is valid before
     * forcing a reconnect, and records the time when it goes ahead.
     */
    private PublishMsgTrigger publishMsgTrigger = new PublishMsgTrigger(60 * 1000);
    /**
     * Built with 10 000 and 300 000 ms values. startTimerTrigger runs its task repeatedly while
     * the client is disconnected and not closed.
     */
    private TimeTrigger timeTrigger = new TimeTrigger(10 * 1000, 5 * 60 * 1000);
    /**
     * Runs the connect and subscribe watchdogs, main-thread dispatch and the delayed network work;
     * close() removes everything queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * last time to start connect
     */
    private long lastStartConnectTime;
    /**
     * Wall-clock start of the current token load, set in configStart and subtracted in
     * configSuccess and configFailed to get the duration that is tracked.
     */
    private long configStartTime;

    /**
     * aerial time when mqtt connect completes
     */
    private long connectSuccessAerialTime;

    /**
     * timeout for subscribing
     */
    private Runnable subscribeTimeoutCallBackInProcessing = new Runnable() {
        @Override
        public void run() {

            // Acts only if the subscribe is still pending after the 30 s delay. If onSuccess or
            // onFailure already ran, the state has moved on and the runnable just removes itself.
            if (mqttConnectStatus == MqttConnectStatus.SUBSCRIBEING_TOPIC) {
                Exception exception = new Exception("SubscribeTopic Timeout");
                MqttLogger.d(LogLevel.high, "subscribeTopic() exception when subscribing Timeout: \nimTopic=" + imTopic + "\npushTopic=" + pushTopic + "\nerror=" + exception);
                MqttTrackUtil.subscribeFailed(mApplicationContext, exception.getMessage(), getCurrentClientId());
                mqttConnectStatus = MqttConnectStatus.SUBSCRIBE_TOPIC_FAILED;

                // The retry later calls onSubscribeTopicRetry, which subscribes again or restarts
                // the connect.
                subscribeRetry.retry();
            }
            MqttLogger.d(LogLevel.high, "subscribeTimeoutCallBackInProcessing runed and removed...");
            // Removes any other pending copy of this runnable as well, so one watchdog fires per
            // subscribe attempt at most.
            mainHandler.removeCallbacks(this);
        }
    };

    /**
     * timeout for connecting
     */
    private Runnable connectTimeoutCallBack = new Runnable() {
        @Override
        public void run() {
            // Fires 30 s after connect() is called. It marks a failure only if neither
            // connectComplete nor onFailure has moved the state off CONNECTING_MQTT.
            if (mqttConnectStatus == MqttConnectStatus.CONNECTING_MQTT) {
                mqttConnectStatus = MqttConnectStatus.CONNECT_MQTT_FAILED;
                MqttTrackUtil.connectFailure(mApplicationContext, -1, "connect timeout by handler call", getCurrentClientId());

                // The subscribe retry count is reset so that the next successful connect starts
                // subscribing from zero retries, and then a fresh connect attempt is scheduled.
                subscribeRetry.reset();
                mqttConnectRetry.retry();

            }
            MqttLogger.d(LogLevel.high, "connectTimeoutCallBack runed and removed...");
            mainHandler.removeCallbacks(this);
        }
    };

    /**
     * mqttConnectStatus should be synchronized in thread,use volatile key word
     */
    private volatile MqttConnectStatus mqttConnectStatus = MqttConnectStatus.DEFAULT;
    /**
     * close() enters this monitor and checks the status again inside it, so two queued close tasks
     * run the teardown only once.
     */
    private Object closeMqttLock = new Object();


    /**
     * Holder idiom: the instance is built when Inner is first loaded, which happens on the first
     * getInstance call, and class initialization runs only once.
     */
    static class Inner {
        private static MqttClientManager instance = new MqttClientManager();
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private MqttClientManager() {
    }

    static MqttClientManager getInstance() {
        return Inner.instance;
    }

    /**
     * Uses the application context if one has been captured, otherwise the config's context. It
     * registers only while networkConnectionReceiver is null, so repeated startConnect calls do
     * not stack receivers.
     */
    private void registerNetworkBroadcastReceivers() {
        Context context = mApplicationContext != null ? mApplicationContext : ((configOption != null && configOption.getContext() != null) ? configOption.getContext() : null);

        if (networkConnectionReceiver == null && context != null) {
            networkConnectionReceiver = new NetworkConnectionReceiver();
            try {
                context.registerReceiver(networkConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Throwable e) {
                MqttLogger.e(LogLevel.high, "registerNetworkBroadcastReceivers() error: " + e.getMessage());
            }
        }
    }

    /**
     * The field is cleared after the unregister attempt, even if that attempt threw, so a later
     * registerNetworkBroadcastReceivers creates and registers a new receiver.
     */
    private void unregisterNetworkBroadcastReceivers() {
        Context context = mApplicationContext != null ? mApplicationContext : ((configOption != null && configOption.getContext() != null) ? configOption.getContext() : null);

        if (networkConnectionReceiver != null && context != null) {
            try {
                context.unregisterReceiver(networkConnectionReceiver);
            } catch (Throwable e) {
                MqttLogger.e(LogLevel.high, "unregisterNetworkBroadcastReceivers() error: " + e.getMessage());
            }
            networkConnectionReceiver = null;
        }
    }

    /**
     * Reacts to connectivity broadcasts. It acts only when the network goes from unavailable to
     * available, and then starts a reconnect if the client is not connected.
     */
    private class NetworkConnectionReceiver extends BroadcastReceiver {
        /**
         * Starts false, so the first broadcast that reports a usable network counts as a
         * transition.
         */
        boolean isLastNetworkAvailable;
        /**
         * Last network type seen. connectionLost compares it with the type at loss time to tell a
         * broker-side close from a network change.
         */
        NetworkTypeEnum currentNetworkType;


        @Override
        public void onReceive(Context context, Intent intent) {

            // Hook from an analytics library for broadcast auto-tracking; the rest of the method
            // does not depend on it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Broadcasts are ignored before the first startConnect (DEFAULT) and after close
            // (MQTT_CLOSE), so the receiver cannot revive a closed session.
            if (mApplicationContext != null && configOption != null && mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE && mqttConnectStatus != MqttConnectStatus.DEFAULT) {
                String userId = configOption.getUserId();
                NetworkInfo activeNetworkInfo = NetworkUtil.getActiveNetworkInfo(mApplicationContext);
                currentNetworkType = NetworkUtil.getNetworkType(activeNetworkInfo);
                boolean isNetworkAvailableWithInfo = NetworkUtil.isNetworkAvailableWithInfo(activeNetworkInfo);
                if (!isNetworkAvailableWithInfo) {
                    MqttLogger.d(LogLevel.high, "NetworkReceiver onReceive():return isNetworkAvailable=" + isNetworkAvailableWithInfo);
                    isLastNetworkAvailable = false;
                } else {

                    boolean isConnected = isConnected(userId);

                    MqttLogger.d(LogLevel.high, "NetworkReceiver onReceive():isLastNetworkAvailable = " + isLastNetworkAvailable + ",isNetworkAvailable=" + isNetworkAvailableWithInfo + ",currentNetworkType=" + currentNetworkType + ",isConnected=" + isConnected);

                    // Repeated "available" broadcasts while already available do nothing; only the
                    // edge from offline to online triggers work.
                    if (isLastNetworkAvailable) {
                        return;
                    } else {
                        isLastNetworkAvailable = true;
                        // The timer is stopped so it does not race this attempt. After a 1 s delay
                        // the check is repeated on the executor, because the client may reconnect
                        // in the meantime.
                        if (!isConnected) {
                            stopTimerTrigger();
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Second connection check after the delay. It also
                                            // re-checks for close, because close() can run while
                                            // this task waits.
                                            if (!isConnected(userId)) {
                                                if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE) {
                                                    startConnect(configOption);
                                                }
                                                // The ping result is only logged and does not affect
                                                // the reconnect decision.
                                                boolean isPingOtherHostOk = NetworkUtil.isAvailableByPing();
                                                MqttLogger.d(LogLevel.high, "NetworkReceiver onReceive():isPingOtherHostOk = " + isPingOtherHostOk);
                                            }
                                        }
                                    });
                                }
                            }, 1000);

                        }
                    }
                }
            }
        }
    }

    /**
     * connect mqtt
     *
     * @param mqttConfigOption
     */
    void startConnect(final MqttConfigOption mqttConfigOption) {


        // An attempt already in progress blocks a new one unless the last start was more than 60 s
        // ago. For example, FETCHING_TOKEN started 30 s ago is rejected, but after 70 s a new
        // attempt replaces it.
        boolean allowConnect = !isConnecting();
        boolean isLastConnectOverMaxDuration = (SystemClock.elapsedRealtime() - lastStartConnectTime) > (1 * 60 * 1000);

        MqttLogger.d(LogLevel.high, "startConnect() allowConnect=" + allowConnect + ",mqttConnectStatus=" + mqttConnectStatus.name() + ",isLastConnectOverMaxDuration=" + isLastConnectOverMaxDuration);

        if (allowConnect || isLastConnectOverMaxDuration) {

            // The start time is stamped before validation, so even a call that is then rejected
            // for bad params restarts the 60 s window.
            lastStartConnectTime = SystemClock.elapsedRealtime();

            // PREPARING makes isConnecting() true at once, so concurrent callers are turned away
            // while this call works.
            mqttConnectStatus = MqttConnectStatus.PREPARING;

            //0
            initListeners(mqttConfigOption);

            // Required fields are checked here. PREPARE_FAILED is not an in-progress state, so a
            // corrected config can call again right away; no listener is told of this failure.
            if (mqttConfigOption == null
                    || mqttConfigOption.getContext() == null
                    || TextUtils.isEmpty(mqttConfigOption.getUserId())
                    || TextUtils.isEmpty(mqttConfigOption.getAppType())
                    || mqttConfigOption.getChannel() == null) {
                mqttConnectStatus = MqttConnectStatus.PREPARE_FAILED;
                MqttLogger.d(LogLevel.high, "mqttConfigOption is null or invalid params");
                return;
            }

            try {
                MqttLogger.d(LogLevel.high, "config option info: " + mqttConfigOption.toString());

                //1
                IMqttStatusListener statusListener = mqttConfigOption.getStatusListener();
                //already connected
                if (configOption != null) {
                    // Short-circuits only when the existing client is connected with a clientId
                    // containing the same userId and the new config isSame the old one. The
                    // listener then gets connectSuccess with 0 retries.
                    if (isConnected(configOption.getUserId())) {
                        if (configOption.isSame(mqttConfigOption)) {
                            mqttConnectStatus = MqttConnectStatus.MQTT_RUNED;
                            if (statusListener != null) {
                                statusListener.connectSuccess(0);
                            }
                            MqttLogger.d(LogLevel.high, "same configOption and connected,return");
                            return;
                        }
                    }
                }

                // The new config replaces the field before any async work starts, and later
                // callbacks such as the retry handlers read this field rather than the parameter.
                this.configOption = mqttConfigOption;
                //2
                if (mApplicationContext == null) {
                    // Captured only once; configs that arrive later with a different context keep
                    // the first application context.
                    mApplicationContext = mqttConfigOption.getContext().getApplicationContext();
                }
                //3
                registerNetworkBroadcastReceivers();
                //4 - network is available?
                boolean netWorkAvailable = NetworkUtil.isNetworkAvailable(mApplicationContext);
                // When offline, the state is MQTT_LOST and the timer trigger keeps calling
                // startConnect until the network returns or close() runs.
                if (!netWorkAvailable) {
                    mqttConnectStatus = MqttConnectStatus.MQTT_LOST;
                    if (statusListener != null) {
                        statusListener.connectFailed("0", new Exception("Network unAvailable,exit to connect"));
                    }
                    MqttLogger.d(LogLevel.high, "Network unAvailable,exit to connect");
                    startTimerTrigger();
                    return;
                }

                //5 close mqtt if already connected
                if (isConnected()) {
                    // A connected client here has a different config or user, so it is torn down.
                    // closeMqtt sleeps 50 ms on the calling thread.
                    closeMqtt(50);
                }
                //6
                clientId = UniqueIdUtil.getClientId(mApplicationContext, configOption.getUserId(), configOption.getAppType());
                // Topics are rebuilt from the fresh clientId on every attempt, so a change of user
                // also changes the server topics that get subscribed.
                imTopic = "/rtc/global/im" + clientId;
                pushTopic = "/rtc/global/push" + clientId;


                //step two : obtain host and port
                mqttConnectStatus = MqttConnectStatus.FETCHING_TOKEN;

                // The token key is built from host, clientId, channel and access token. A cached
                // result skips the network load and connects straight away, while a cache miss
                // loads asynchronously and connects from configSuccess.
                String tokenKey = TokenConfigManager.getInstance().getTokenKey(mApplicationContext, configOption.getServerHostReal(configOption.getChannel()), clientId,
                        configOption.getChannel(), configOption.getAccessToken());
                TokenConfigResult lastTokenConfig = TokenConfigManager.getInstance().getLastTokenConfigResult(mApplicationContext, tokenKey);
                if (lastTokenConfig == null) {
                    //load token config
                    loadTokenConfig(mApplicationContext, configOption.getServerHostReal(configOption.getChannel()),
                            configOption.getChannel(), clientId, configOption.getAppChannel(), configOption.getAccessToken(), statusListener);
                } else {
                    //connect mqtt
                    if (statusListener != null) {
                        statusListener.configSuccess(lastTokenConfig);
                    }
                    connect(configOption, lastTokenConfig, clientId);
                }
            } catch (Throwable e) {
                // Any unexpected error moves the state to MQTT_LOST and starts the timer, unless
                // close() already ran, in which case the closed state is kept.
                MqttLogger.d(LogLevel.high, "connectStatus : " + mqttConnectStatus.name() + " error : " + e.getMessage());
                if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE) {
                    mqttConnectStatus = MqttConnectStatus.MQTT_LOST;
                    startTimerTrigger();
                }
            }
        } else {
            // A rejected call is reported to the caller's status listener as configFailed, even
            // though no config load was tried.
            if (mqttConfigOption != null && mqttConfigOption.getStatusListener() != null) {
                mqttConfigOption.getStatusListener().configFailed(new Exception("Mqtt connection is establishing!!"));
            }
            MqttLogger.d(LogLevel.high, "Mqtt connection is establishing!!");
        }
    }

    /**
     * The four states of an attempt still underway. Failed, lost, running, closed and default
     * states all allow a new startConnect.
     */
    private boolean isConnecting() {
        return mqttConnectStatus == MqttConnectStatus.PREPARING
                || mqttConnectStatus == MqttConnectStatus.FETCHING_TOKEN
                || mqttConnectStatus == MqttConnectStatus.CONNECTING_MQTT
                || mqttConnectStatus == MqttConnectStatus.SUBSCRIBEING_TOPIC;
    }

    /**
     * 0.init listeners
     */
    private void initListeners(final MqttConfigOption mqttConfigOption) {
        // The global logger, tracker and notification hooks are replaced on every call, and a null
        // value clears the previous one. The executor and HTTP client are swapped only when the
        // config provides them.
        if (mqttConfigOption != null) {

            //init log level
            MqttLogger.setDebug(mqttConfigOption.getDebugLogEnable());

            //init log callback
            if (mqttConfigOption.getLogCallback() != null) {
                MqttLogger.setLogCallback(mqttConfigOption.getLogCallback());
            } else {
                MqttLogger.setLogCallback(null);
            }

            //init track callback
            if (mqttConfigOption.getTrackCallback() != null) {
                MqttTrackUtil.setTrackCallback(mqttConfigOption.getTrackCallback());
            } else {
                MqttTrackUtil.setTrackCallback(null);
            }
            //init notification
            if (mqttConfigOption.getNotification() != null) {
                MqttNotificationManager.getInstance().setNotification(mqttConfigOption.getNotification());
            } else {
                MqttNotificationManager.getInstance().setNotification(null);
            }

            //init sdk log callback
            MqttSdkLogger.setSdkLogCallback(new MqttSdkLogger.MqttSdkLogCallback() {
                @Override
                public void log(String log) {
                    MqttLogger.d(LogLevel.high, log);
                }
            });


            //init threadPool
            if (mqttConfigOption.getExecutorService() != null) {
                ExecutorManager.getInstance().setExecutorService(mqttConfigOption.getExecutorService());
            }

            //init okhttp client
            if (mqttConfigOption.getOkHttpClient() != null) {
                TokenConfigManager.getInstance().setOkHttpClient(mqttConfigOption.getOkHttpClient());
            }

        }
    }

    /**
     * 1.load token config
     *
     * @param context
     * @param host
     * @param channelTypeEnum
     * @param clientId
     * @param appChannel
     * @param accessToken
     * @param statusListener
     */
    private void loadTokenConfig(final Context context, String host, ChannelTypeEnum channelTypeEnum, final String clientId, String appChannel, String accessToken, final IMqttStatusListener statusListener) {
        // Loads the token config over the network. The listener either connects, schedules a token
        // retry, or reports an invalid access token to the lifecycle listeners.
        TokenConfigManager.getInstance().loadTokenConfig(context, host, channelTypeEnum, clientId, appChannel, accessToken, new TokenListener() {
            @Override
            public void configStart() {
                // Start time for the duration values that configSuccess and configFailed track.
                configStartTime = System.currentTimeMillis();
            }

            @Override
            public void configSuccess(TokenConfigResult tokenConfig) {

                MqttLogger.d(LogLevel.high, "configSuccess result: " + tokenConfig);

                // The retry count is read before reset so the success event records how many
                // retries it took.
                int retryCount = tokenConfigRetry.getCurrentRetryTime();
                tokenConfigRetry.reset();

                //config success ---> inner token listener -----> real user's token listener
                if (statusListener != null) {
                    statusListener.configSuccess(tokenConfig);
                }
                MqttTrackUtil.configSuccess(mApplicationContext, (System.currentTimeMillis() - configStartTime), retryCount, getCurrentClientId());

                //connect mqtt
                connect(configOption, tokenConfig, clientId);
            }

            @Override
            public void configFailed(Exception e) {
                MqttLogger.d(LogLevel.high, "configFailed error: " + ((e != null) ? e.getMessage() : "unknown"));
                // On failure the connect and subscribe retry counts are reset, so each new token
                // attempt starts their budgets fresh. tokenConfigRetry then calls
                // onTokenConfigRetry, which calls startConnect again.
                mqttConnectStatus = MqttConnectStatus.FETCH_TOKEN_FAILED;
                //config failed ---> inner token listener -----> real user's token listener

                if (statusListener != null) {
                    statusListener.configFailed(e);
                }
                MqttTrackUtil.configFailed(mApplicationContext, (System.currentTimeMillis() - configStartTime), e.getMessage(), getCurrentClientId());

                //retry when config failed
                mqttConnectRetry.reset();
                subscribeRetry.reset();

                tokenConfigRetry.retry();
            }

            @Override
            public void accessTokenInvalid(int code, String accessToken) {
                // Unlike configFailed, no token retry is scheduled here. Recovery depends on the
                // IMqttListener.onAccessTokenInvalid receivers or on a later startConnect or timer
                // tick.
                String errorMsg = "accessTokenInvalid,accessToken=" + accessToken + ",errorCode=" + code;
                MqttLogger.d(LogLevel.high, "accessTokenInvalid,errorCode=" + code);
                mqttConnectStatus = MqttConnectStatus.FETCH_TOKEN_FAILED;
                //access token invalid ---> inner token listener -----> real user's token listener

                if (statusListener != null) {
                    statusListener.configFailed(new Exception(errorMsg));
                }

                // These locals shadow the outer clientId and are captured before notifying, so the
                // listeners get the ids current at this moment.
                String clientId = getCurrentClientId();
                String userId = getCurrentUserId();
                MqttTrackUtil.configFailed(mApplicationContext, (System.currentTimeMillis() - configStartTime), "accessTokenInvalid", clientId);

                //retry when config failed
                mqttConnectRetry.reset();
                subscribeRetry.reset();

                //notity token access invalid
                notityAccessTokenInvalid(accessToken, clientId, userId);

            }
        });

    }


    /**
     * 2.run mqtt client and connect mqtt
     */
    private MqttConnectOptions createConnectOptions(MqttConfigOption mqttConfigOption, TokenConfigResult tokenConfig, String clientId) {
        // The keep-alive comes from the token config when it is non-zero, otherwise from the app
        // config: token 0 with config 60 gives 60. Automatic reconnect is off because the retries,
        // the timer and the receiver handle reconnects.
        MqttConnectOptions options = new MqttConnectOptions();
        options.setConnectionTimeout(mqttConfigOption.getConnectionTimeout());
        options.setKeepAliveInterval(tokenConfig.keepAliveInterval != 0 ? tokenConfig.keepAliveInterval : mqttConfigOption.getKeepAliveInterval());
        options.setAutomaticReconnect(false);
        // With clean session off, per MQTT 3.1.1 the broker keeps this clientId's session across
        // reconnects, so reusing the same clientId matters.
        options.setCleanSession(false);
        // The user id is the MQTT username and the fetched token is the password, so an expired
        // token shows up as an authentication failure on connect.
        options.setUserName(mqttConfigOption.getUserId());
        options.setPassword(tokenConfig.token.toCharArray());
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        options.setMaxInflight(100);
        return options;
    }

    private String buildServerUri(String host, String port) {
        StringBuilder sb = new StringBuilder();
        sb.append("tcp://").append(host).append(":").append(port);
        return sb.toString();
    }


    /**
     * Builds a client for one host, port and clientId and sets up the handlers that drive the rest
     * of the lifecycle: service disconnect, connect complete, connection lost and message arrival.
     */
    private MqttAndroidClient createAndroidClient(final Context context, final MqttConfigOption mqttConfigOption, String host, String port, final String clientId) {
        //create MqttAndroidClient
        final MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(context, buildServerUri(host, port), clientId);

        mqttAndroidClient.setOpenNetworkConnectionMonitor(false);

        mqttAndroidClient.setDebug(true);

        if (mqttConfigOption != null) {
            // This writes a static field on the service, so the value set by the most recently
            // created client applies to all of them.
            MqttService.serviceStartResult = mqttConfigOption.getServiceStartResult();
            mqttAndroidClient.setHideNotification(mqttConfigOption.isHideNotification());
            mqttAndroidClient.setDisableKeepAlive(mqttConfigOption.isDisableKeepAlive());
        }

        //set buffer
        if (disconnectedBufferOptions == null) {
            disconnectedBufferOptions = new DisconnectedBufferOptions();
            disconnectedBufferOptions.setBufferEnabled(true);
            disconnectedBufferOptions.setPersistBuffer(true);
            disconnectedBufferOptions.setDeleteOldestMessages(true);
        }
        mqttAndroidClient.setBufferOptsNew(disconnectedBufferOptions);


        // When the bound service goes away, the client is closed and the timer takes over
        // reconnecting.
        mqttAndroidClient.setMqttServiceCallback(new MqttServiceCallback() {
            @Override
            public void onMqttServiceDisconnected() {
                closeMqtt(50);
                startTimerTrigger();
            }
        });

        mqttAndroidClient.setCallback(new MqttCallbackExtended() {

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {

                MqttLogger.d(LogLevel.high, "connectComplete() serverURI:" + serverURI);

                //listener
                mqttConnectRetry.reset();
                stopTimerTrigger();
                if (mqttConfigOption != null && mqttConfigOption.getConnectListener() != null) {
                    mqttConfigOption.getConnectListener().connectComplete(reconnect, serverURI);
                }
                connectSuccessAerialTime = NtpUtil.aerialNow();
                //subscribe topic
                subscribeAllTopicsInner();
            }

            @Override
            public void connectionLost(Throwable cause) {
                // Only MqttException causes give a reason code and message. The loop walks the
                // cause chain and keeps the deepest non-empty message: outer "lost" with cause
                // "reset" gives "reset".
                int reasonCode = 0;
                String errorMsg = "null";
                if (cause != null && cause instanceof MqttException) {
                    MqttException exception = (MqttException) cause;
                    reasonCode = exception.getReasonCode();
                    Throwable tCause = cause;
                    while (tCause != null) {
                        if (!TextUtils.isEmpty(tCause.getMessage())) {
                            errorMsg = tCause.getMessage();
                        }
                        tCause = tCause.getCause();
                    }
                }

                MqttLogger.d(LogLevel.high, "connectionLost() reasonCodes=" + reasonCode + ",errorMsg=" + errorMsg
                        + ",cause: " + ((cause == null) ? "null!" : cause.getClass().getName())
                );

                // An authentication failure drops the cached token config, so the next
                // startConnect fetches a fresh token instead of reusing the rejected one.
                if (MqttException.REASON_CODE_FAILED_AUTHENTICATION == reasonCode) {
                    String oldTokenKey = TokenConfigManager.getInstance().getTokenKey(mApplicationContext, mqttConfigOption.getServerHostReal(mqttConfigOption.getChannel()), clientId,
                            mqttConfigOption.getChannel(), mqttConfigOption.getAccessToken());
                    TokenConfigManager.getInstance().clearTokenConfig(mApplicationContext, oldTokenKey);
                }

                mqttConnectStatus = MqttConnectStatus.MQTT_LOST;
                //listener
                if (mqttConfigOption != null && mqttConfigOption.getConnectListener() != null) {
                    mqttConfigOption.getConnectListener().connectionLost(cause);
                }
                if (mqttConfigOption != null && mqttConfigOption.getStatusListener() != null) {
                    mqttConfigOption.getStatusListener().connectClosed(String.valueOf(reasonCode), cause);
                }

                //track event
                final int finalReasonCodes = reasonCode;
                final String finalErrorMsg = errorMsg;

                // Classification waits 250 ms and runs on the executor because the ping blocks. It
                // only affects the tracked lostType and not the recovery, which startTimerTrigger
                // starts right below.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
                            @Override
                            public void run() {
                                boolean isAvailableByPing = NetworkUtil.isAvailableByPing();
                                String lostType = "other";
                                NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(mApplicationContext);
                                NetworkTypeEnum networkTypeLostConnect = NetworkUtil.getNetworkType(networkInfo);

                                // Only reason code 32109 is classified; every other code is
                                // tracked as "other".
                                if (finalReasonCodes == 32109) {
                                    if (isAvailableByPing) {
                                        boolean isNetworkAvailableWithInfo = NetworkUtil.isNetworkAvailableWithInfo(networkInfo);
                                        // A ping that works, a known and available network, and
                                        // the same type the receiver last saw together count as a
                                        // broker-side close; anything else counts as a network
                                        // close.
                                        if (networkTypeLostConnect != NetworkTypeEnum.NETWORK_NO
                                                && networkTypeLostConnect != NetworkTypeEnum.NETWORK_UNKNOWN
                                                && isNetworkAvailableWithInfo
                                                && networkConnectionReceiver != null
                                                && networkConnectionReceiver.currentNetworkType == networkTypeLostConnect
                                        ) {
                                            lostType = "ClosedByBroker";
                                        } else {
                                            lostType = "ClosedByNetwork";
                                        }
                                    } else {
                                        lostType = "ClosedByNetwork";
                                    }
                                }
                                MqttLogger.d(LogLevel.high, "connectionLost() "
                                        + "isAvailableByPing =" + isAvailableByPing
                                        + ",NetworkType=" + networkTypeLostConnect.name()
                                        + ",lostType=" + lostType);


                                MqttTrackUtil.connectionLost(mApplicationContext, finalReasonCodes, finalErrorMsg, lostType, getCurrentClientId());
                            }
                        });
                    }
                }, 250);


                //start timer and connect
                startTimerTrigger();

            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) throws Exception {
                //1. if msg or topic is empty,then return directly

                if (!(TextUtils.isEmpty(topic) || message == null || message.getPayload() == null || message.getPayload().length <= 0)) {
                    // Both receive times are taken before hand-off, so the tracked latency does
                    // not include time spent waiting in the executor queue.
                    final long sysTime = NtpUtil.aerialNow();
                    //2.
                    final long deviceTime = System.currentTimeMillis();

                    ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
                        @Override
                        public void run() {
                            //convert byte[] to string
                            String msg = new String(message.getPayload());
                            // The payload was decoded with the platform default charset. The JSON
                            // must contain a "bizContent" object; without it getJSONObject throws,
                            // and the message is logged and dropped.
                            if (!(TextUtils.isEmpty(topic) || TextUtils.isEmpty(msg))) {
                                try {
                                    JSONObject jsonObject = new JSONObject(msg);
                                    String bizMessageId = jsonObject.optString("bizMessageId");
                                    String msgId = jsonObject.optString("rtcMsgId");
                                    int resendType = jsonObject.optInt("resendType", 0);
                                    long serverReceiveTime = jsonObject.optLong("serverReceiveTime", 0);
                                    long serverSendTime = jsonObject.optLong("serverSendTime", 0);

                                    JSONObject bizContentJson = jsonObject.getJSONObject("bizContent");
                                    String bizTag = bizContentJson.optString("bizTag");
                                    long sendTime = bizContentJson.optLong("sendTime");
                                    String bizContent = bizContentJson.optString("bizContent");

                                    String topicTemp = topic;
                                    // Messages on the server im or push topic are re-keyed by
                                    // bizTag, so subscribers register for
                                    // "/rtc/global/im/bizTag:chat" rather than the clientId topic.
                                    // Custom topics keep their own name.
                                    if (topic.equals(imTopic)) {
                                        topicTemp = "/rtc/global/im/bizTag:" + bizTag;
                                    } else if (topic.equals(pushTopic)) {
                                        topicTemp = "/rtc/global/push/bizTag:" + bizTag;
                                    }

                                    String uniqueId = getCurrentUserId();

                                    // Duplicate checking is on unless the config turns it off,
                                    // including after close has set configOption to null.
                                    boolean needCheckMsgDuplicate = mqttConfigOption == null || mqttConfigOption.isCheckMsgDuplicate();

                                    // Duplicates are keyed by userId, rewritten topic and
                                    // rtcMsgId, so the same id on two bizTags counts as two
                                    // different messages.
                                    boolean isDuplicateMessage = needCheckMsgDuplicate && MessageChecker.getInstance().isDuplicateMessageById(mApplicationContext, uniqueId, topicTemp, msgId);

                                    MqttLogger.d(LogLevel.high, "messageArrived() "
                                            + "topic =" + topic
                                            + ",msg=" + msg
                                            + ",bizMessageId=" + bizMessageId
                                            + ",bizTag=" + bizTag
                                            + ",needCheckMsgDuplicate=" + needCheckMsgDuplicate
                                            + ",isDuplicateMessage=" + isDuplicateMessage
                                            + ",senderSendTime=" + sendTime
                                            + ",status=" + mqttConnectStatus.name());

                                    // Duplicates are neither delivered nor tracked. After close, a
                                    // new message is not delivered but is still tracked.
                                    if (!isDuplicateMessage) {
                                        if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE) {
                                            MqttMsg mqttMsg = new MqttMsg();
                                            mqttMsg.bizTag = bizTag;
                                            mqttMsg.bizMessageId = bizMessageId;
                                            mqttMsg.sendTime = sendTime;
                                            mqttMsg.bizContent = bizContent;
                                            mqttMsg.resendType = resendType;
                                            mqttMsg.topic = topicTemp;

                                            // The notification worker may consume the message;
                                            // otherwise it goes to the callbacks or to the
                                            // pre-subscribe cache. The id is recorded after that,
                                            // so a failure in between allows redelivery.
                                            if (!NotificationMsgWorker.interceptNotificationMsg(mApplicationContext, mqttMsg, mqttConfigOption)) {
                                                dealNewMessageArrived(mqttMsg);
                                            }

                                            if (needCheckMsgDuplicate) {
                                                MessageChecker.getInstance().putMessageId(uniqueId, topicTemp, msgId);
                                            }
                                        }
                                        trackMessageArrived(resendType, bizTag, bizMessageId, msgId, sendTime, serverReceiveTime, serverSendTime, sysTime, deviceTime);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MqttLogger.e(LogLevel.high, "messageArrived() error,topic =" + topic + ",msg=" + msg + "error=" + e.getMessage());
                                }
                            } else {
                                MqttLogger.d(LogLevel.high, "messageArrived() topic or msg or subscribeMap is empty,give up，topic=" + topic + "，msg=" + msg + ",subscribeMap'size=" + subscribeMap.size());
                            }
                        }
                    });

                } else {
                    MqttLogger.d(LogLevel.high, "messageArrived() topic or msg is empty,give up，topic=" + topic + "，message.getPayload()=" + ((message != null) ? message.getPayload() : "null") + ",subscribeMap'size=" + subscribeMap.size());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });

        return mqttAndroidClient;
    }

    /**
     * The read lock is taken before the lookup and released exactly once on each branch: in
     * finally when caching, or before dispatch when callbacks exist, so callbacks never run while
     * this method holds it.
     */
    public void dealNewMessageArrived(final MqttMsg mqttMsg) {
        subscribeCallBackLock.readLock().lock();
        List<MqttMsgCallback> currentCallbacks = subscribeMap.get(mqttMsg.topic);
        if (subscribeMap.isEmpty() || currentCallbacks == null || currentCallbacks.isEmpty()) {
            //add msg to tempMsgs when no subscribing this type
            try {

                List<MqttMsg> tempMsgs = tempMsgsBeforeSubscribe.get(mqttMsg.topic);
                if (tempMsgs == null) {
                    // Bounded cache per topic key: 10 messages for keys starting with the im
                    // prefix, otherwise 5. An eleventh im message goes into a MaxSizeLinkedList
                    // built with capacity 10.
                    int cacheMsgCount = 5;
                    if (mqttMsg.topic.startsWith("/rtc/global/im")) {
                        cacheMsgCount = 10;
                    }
                    tempMsgs = Collections.synchronizedList(new MaxSizeLinkedList(cacheMsgCount));
                    tempMsgsBeforeSubscribe.put(mqttMsg.topic, tempMsgs);
                }

                tempMsgs.add(mqttMsg);
                MqttLogger.d(LogLevel.high, "dealNewMessageArrived() dispatch msg to tempMsgs cache key=" + mqttMsg.topic);
            } catch (Throwable e) {
                MqttLogger.e(LogLevel.high, "dealNewMessageArrived() dispatch msg to tempMsgs cache key=" + mqttMsg.topic + ",error=" + e.getMessage());
            } finally {
                subscribeCallBackLock.readLock().unlock();
            }

        } else {
            subscribeCallBackLock.readLock().unlock();
            //dispatch msg to MqttMsgCallback
            boolean dispatchMsgOnMainThread = configOption != null ? configOption.isDispatchMsgOnMainThread() : false;

            if (dispatchMsgOnMainThread) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchMsgToCallbacks(true, mqttMsg.topic, mqttMsg);
                    }
                });

            } else {
                dispatchMsgToCallbacks(false, mqttMsg.topic, mqttMsg);
            }
        }
    }

    /**
     * Looks up the callback list again under the read lock at dispatch time, so a callback removed
     * before a main-thread post runs does not get the message. An exception from one callback
     * skips the rest of that list.
     */
    private void dispatchMsgToCallbacks(boolean isMainThread, String topic, MqttMsg msg) {
        if (!(TextUtils.isEmpty(topic))) {

            if (msg != null) {
                MqttLogger.d(LogLevel.high, "dispatchMsgToCallbacks() isMainThread=" + isMainThread + " dispatch msg to callbacks topicTemp=" + topic);
                subscribeCallBackLock.readLock().lock();
                try {
                    List<MqttMsgCallback> msgCallbackList = subscribeMap.get(topic);
                    if (msgCallbackList != null && !msgCallbackList.isEmpty()) {
                        for (MqttMsgCallback callback : msgCallbackList) {
                            if (callback != null) {
                                callback.onReceive(msg);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    MqttLogger.e(LogLevel.high, "dispatchMsgToCallbacks() dispatch msg to callback error: " + throwable.getMessage());
                } finally {
                    subscribeCallBackLock.readLock().unlock();
                }
            }
        }
    }

    /**
     * Computes latency values from the sender, server and client clocks. With send 1000, server
     * receive 1050, server send 1100 and client 1180, they are 180, 50 and 80 ms; they go into the
     * "mqtt_receive_success" event.
     */
    private void trackMessageArrived(int resendType, String bizTag, String bizMessageId, String msgId, long sendTime, long serverReceiveTime, long serverSendTime, long sysTime, long deviceTime) {
        try {
            JSONObject object = new JSONObject();
            boolean isAerialTrusted = NtpUtil.isAerialTrusted();

            long timesSender2App = sysTime - sendTime;
            long timesSender2Server = serverReceiveTime - sendTime;
            long timesServer2App = sysTime - serverSendTime;
            long deviceTimeInterval = (deviceTime - sendTime);

            // Can be negative when the server sent the message before this connect finished, for
            // example a message held in the persistent session.
            long send2Connected = serverSendTime - connectSuccessAerialTime;


            MqttLogger.d(LogLevel.normal, "trackMessageArrived() "
                    + "bizTag=" + bizTag
                    + " msg: "
                    + "resendType=" + resendType
                    + ",aerialTime=" + sysTime
                    + ",deviceTime=" + deviceTime
                    + ",senderSendTime=" + sendTime
                    + ",serverSendTime=" + serverSendTime
                    + ",serverReceiveTime=" + serverReceiveTime
                    + ",timesSender2App=" + timesSender2App
                    + ",timesSender2Server=" + timesSender2Server
                    + ",timesServer2App=" + timesServer2App
                    + ",(deviceTime-sendTime)=" + deviceTimeInterval
                    + ",(sendTime-connectSuccessTime)=" + send2Connected
            );


            object.put("mqtt_clientid", getCurrentClientId());
            object.put("bizMessageId", bizMessageId);
            object.put("rtcMsgId", msgId);
            object.put("bizTag", bizTag);

            String userId = getCurrentUserId();
            object.put("serverReceiveTime", serverReceiveTime);
            object.put("serverSendTime", serverSendTime);
            object.put("senderSendTime", sendTime);
            object.put("clientReceiveTime", sysTime);
            object.put("userId", userId);
            object.put("channel", "mqtt");
            object.put("traceKey", bizMessageId + "|" + userId);

            object.put("timesSender2App", timesSender2App);
            object.put("timesSender2Server", timesSender2Server);
            object.put("timesServer2App", timesServer2App);
            object.put("timeInterval", deviceTimeInterval);
            object.put("resendType", resendType);
            object.put("isAerialTrusted", isAerialTrusted ? 1 : 0);
            object.put("send2Connected", send2Connected);
            object.put("nTPTimeInterval", timesServer2App);
            MqttTrackUtil.uploadTrack(mApplicationContext, "mqtt_receive_success", object);
        } catch (Throwable e) {
            MqttLogger.d(LogLevel.normal, "trackMessageArrived() error =" + e.getMessage());
        }
    }

    /**
     * Subscribes the im and push topics plus every key currently in subscribeMap at Qos.OnlyOne,
     * so custom subscriptions come back after each reconnect. topicInfo is a log string such as
     * "a;b;".
     */
    private void subscribeAllTopicsInner() {

        //1. add topics
        List<String> topics = new ArrayList<>();
        topics.add(imTopic);
        topics.add(pushTopic);

        if (!subscribeMap.isEmpty()) {
            Set<String> keySet = subscribeMap.keySet();
            topics.addAll(keySet);
        }
        //2.qos
        int[] qos = new int[topics.size()];

        //3. change format
        final String[] topicArray = topics.toArray(new String[topics.size()]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < qos.length; i++) {
            qos[i] = Qos.OnlyOne.getQos();
            sb.append(topicArray[i]).append(";");
        }

        final String topicInfo = sb.toString();

        //4. set status
        mqttConnectStatus = MqttConnectStatus.SUBSCRIBEING_TOPIC;

        //5. real subscribe
        subscribeTopicsReal(topicArray, qos, new IMqttActionExtendListener() {
            @Override
            public void onBegin(IMqttToken iMqttToken, Object topicInfo) {
                //post delay for waiting
                mainHandler.removeCallbacks(subscribeTimeoutCallBackInProcessing);
                // Any earlier watchdog is removed before a new 30 s one is posted, so each
                // subscribe has one timeout. onBegin is not called when subscribeTopicsReal fails
                // right away, so no watchdog is armed then.
                MqttLogger.d(LogLevel.high, "subscribeTopicsReal() subscribing topicsInfo=" + topicInfo + " and subscribeTimeoutCallBack is going to run after 30000");
                mainHandler.postDelayed(subscribeTimeoutCallBackInProcessing, 30 * 1000);
            }

            @Override
            public void onSuccess(IMqttToken asyncActionToken) {

                MqttLogger.d(LogLevel.high, "subscribeAllTopicsInner() onSuccess,remove subscribeTimeoutCallBackInProcessing,topicInfo=" + topicInfo);
                int retryCount = subscribeRetry.getCurrentRetryTime();
                String clientId = getCurrentClientId();
                MqttTrackUtil.subscribeSuccess(mApplicationContext, retryCount, clientId);


                // MQTT_RUNED is reached here after a full connect and subscribe. The retry reset
                // and watchdog removal come before the listeners are told the session runs.
                mqttConnectStatus = MqttConnectStatus.MQTT_RUNED;
                subscribeRetry.reset();
                mainHandler.removeCallbacks(subscribeTimeoutCallBackInProcessing);

                //notity connect success
                notityMqttRunned(clientId, getCurrentUserId());
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                MqttLogger.d(LogLevel.high, "subscribeAllTopicsInner() onFailure,remove subscribeTimeoutCallBackInProcessing,topicInfo=" + topicInfo + ",error=" + ((exception != null) ? exception.getMessage() : "unknow"));
                MqttTrackUtil.subscribeFailed(mApplicationContext, (exception != null ? exception.getMessage() : "unkown exception"), getCurrentClientId());
                mqttConnectStatus = MqttConnectStatus.SUBSCRIBE_TOPIC_FAILED;

                // The retry leads to onSubscribeTopicRetry, which subscribes again on a live
                // client or restarts the connect.
                subscribeRetry.retry();
                mainHandler.removeCallbacks(subscribeTimeoutCallBackInProcessing);
            }
        }, topicInfo);

    }

    //-------------------------------------- subscribe and unsubscribe topics  ---------------------------------------


    /**
     * subscribe custom topic
     *
     * @param topics
     */
    public void subscribeCustomTopics(final List<CustomSubscribeTopic> topics) {
        // Every valid callback is registered, but a server subscribe is sent only for topics that
        // had no callbacks yet. Adding A then B on topic "t" subscribes once; a failed server
        // subscribe is only logged, and A stays registered.
        if (topics != null && !topics.isEmpty()) {

            final List<CustomSubscribeTopic> realSubscribeTopicList = new ArrayList<>();

            for (int i = 0; i < topics.size(); i++) {
                CustomSubscribeTopic subscribeTopic = topics.get(i);
                if (subscribeTopic != null && !TextUtils.isEmpty(subscribeTopic.topic)) {
                    boolean needAdd2SubscribeList = false;
                    subscribeCallBackLock.readLock().lock();
                    try {
                        boolean containsTopic = subscribeMap.containsKey(subscribeTopic.topic);
                        List<MqttMsgCallback> msgCallbackList = null;
                        if (containsTopic) {
                            msgCallbackList = subscribeMap.get(subscribeTopic.topic);
                        }
                        needAdd2SubscribeList = !containsTopic || msgCallbackList == null || msgCallbackList.isEmpty();
                    } finally {
                        subscribeCallBackLock.readLock().unlock();
                    }

                    //subscribe on the server only when no callback is registered yet
                    if (needAdd2SubscribeList) {
                        realSubscribeTopicList.add(subscribeTopic);
                    }

                    //add callback to subscribeMap
                    add2SubscribeMap(subscribeTopic.topic, subscribeTopic.callback);
                }
            }

            if (!realSubscribeTopicList.isEmpty()) {

                // Every entry in realSubscribeTopicList has already passed the null and empty
                // checks, so each array slot gets filled.
                final String[] topicArray = new String[realSubscribeTopicList.size()];
                int[] qos = new int[realSubscribeTopicList.size()];

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < realSubscribeTopicList.size(); i++) {
                    CustomSubscribeTopic subscribeTopic = realSubscribeTopicList.get(i);
                    if (subscribeTopic != null && !TextUtils.isEmpty(subscribeTopic.topic)) {
                        String topic = subscribeTopic.topic;
                        topicArray[i] = topic;
                        qos[i] = subscribeTopic.qos;
                        sb.append(topicArray[i]).append(";");
                    }
                }

                final String topicInfo = sb.toString();

                //4. real subscribe
                subscribeTopicsReal(topicArray, qos, new IMqttActionExtendListener() {
                    @Override
                    public void onBegin(IMqttToken iMqttToken, Object topicInfo) {
                        MqttLogger.d(LogLevel.high, "subscribeCustomTopics() onBegin,topicInfo=" + topicInfo);
                    }

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        MqttLogger.d(LogLevel.high, "subscribeCustomTopics() onSuccess,topicInfo=" + topicInfo);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        MqttLogger.d(LogLevel.high, "subscribeCustomTopics() onFailure,topicInfo=" + topicInfo);
                    }
                }, topicInfo);
            } else {
                MqttLogger.d(LogLevel.high, "subscribeCustomTopics() realSubscribeTopicList is empty！");
            }
        }
    }

    /**
     * real subscribe
     *
     * @param topicArray
     * @param qos
     * @param listener
     */
    private void subscribeTopicsReal(final String[] topicArray, final int[] qos, IMqttActionExtendListener listener, final String topicInfo) {
        // Needs a connected client. onBegin gets the returned token after the subscribe call is
        // accepted, while a refusal or exception reports onFailure synchronously with a null
        // token.
        if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
            try {
                IMqttToken token = mMqttAndroidClient.subscribe(topicArray, qos, null, listener);
                if (listener != null) {
                    listener.onBegin(token, topicInfo);
                } else {
                    MqttLogger.d(LogLevel.high, "subscribeTopicsReal() subscribing topicsInfo=" + topicInfo);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                MqttLogger.e(LogLevel.high, "subscribeTopicsReal() exception when subscribing: topicsInfo=" + topicInfo + ",e=" + e.getMessage());
                if (listener != null) {
                    listener.onFailure(null, e);
                }
            }
        } else {
            MqttLogger.d(LogLevel.high, "subscribeTopicsReal() MqttAndroidClient is null or is not connected");
            if (listener != null) {
                listener.onFailure(null, new Throwable("subscribeTopicsReal() MqttAndroidClient is null or is not connected"));
            }
        }
    }


    /**
     * unSubscribe custom topic
     *
     * @param topics
     */
    public void unSubscribeCustomTopics(final List<CustomUnSubscribeTopic> topics) {
        // With clearAllMsgCallbacks the whole topic entry is dropped. Otherwise one callback is
        // removed, and the entry only if none remain. A server unsubscribe is sent only when
        // unSubFromServer is set and no callbacks are left.
        if (topics != null && !topics.isEmpty()) {

            final List<CustomUnSubscribeTopic> realunSubscribeTopicList = new ArrayList<>();

            for (int i = 0; i < topics.size(); i++) {
                CustomUnSubscribeTopic subscribeTopic = topics.get(i);
                if (subscribeTopic != null && !TextUtils.isEmpty(subscribeTopic.topic)) {

                    //clear all msg callbacks directly
                    if (subscribeTopic.clearAllMsgCallbacks) {
                        subscribeMap.remove(subscribeTopic.topic);
                        if (subscribeTopic.unSubFromServer) {
                            realunSubscribeTopicList.add(subscribeTopic);
                        }
                        MqttLogger.d(LogLevel.high, "unSubscribeCustomTopics() clearAllMsgCallbacks for topic=" + subscribeTopic.topic + ",unSubFromServer=" + subscribeTopic.unSubFromServer);
                    } else {
                        //remove target callback from subscribeMap
                        removeFromSubscribeMap(subscribeTopic.topic, subscribeTopic.callback);

                        //then check left callbacks for this topic and unsubscribe or not
                        boolean needUnSubscribeTopic2Server = false;
                        List<MqttMsgCallback> msgCallbackList = null;
                        subscribeCallBackLock.readLock().lock();
                        try {
                            boolean containsTopic = subscribeMap.containsKey(subscribeTopic.topic);
                            if (containsTopic) {
                                msgCallbackList = subscribeMap.get(subscribeTopic.topic);
                            }

                            // Example: topic "t" with callbacks A and B; removing A leaves B, so
                            // there is no server unsubscribe. Removing B next empties the list,
                            // removes the key and unsubscribes.
                            needUnSubscribeTopic2Server = !containsTopic || msgCallbackList == null || msgCallbackList.isEmpty();

                            if (needUnSubscribeTopic2Server && containsTopic) {
                                subscribeMap.remove(subscribeTopic.topic);
                            }
                        } finally {
                            MqttLogger.d(LogLevel.high, "unSubscribeCustomTopics() left msgCallbackList'size=" + (msgCallbackList != null ? msgCallbackList.size() : "0") + " for topic=" + subscribeTopic.topic + ",unSubFromServer=" + subscribeTopic.unSubFromServer);
                            subscribeCallBackLock.readLock().unlock();
                        }

                        //unsubscribe on the server only when no callback is left
                        if (needUnSubscribeTopic2Server && subscribeTopic.unSubFromServer) {
                            realunSubscribeTopicList.add(subscribeTopic);
                        }
                    }
                }
            }

            if (!realunSubscribeTopicList.isEmpty()) {

                // Entries were filtered before being added to the list, so every slot of
                // topicArray gets filled.
                final String[] topicArray = new String[realunSubscribeTopicList.size()];

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < realunSubscribeTopicList.size(); i++) {
                    CustomUnSubscribeTopic subscribeTopic = realunSubscribeTopicList.get(i);
                    if (subscribeTopic != null && !TextUtils.isEmpty(subscribeTopic.topic)) {
                        String topic = subscribeTopic.topic;
                        topicArray[i] = topic;
                        sb.append(topicArray[i]).append(";");
                    }
                }

                final String topicInfo = sb.toString();

                //4. real unsubscribe
                unSubscribeTopicsReal(topicArray, new IMqttActionExtendListener() {
                    @Override
                    public void onBegin(IMqttToken iMqttToken, Object topicInfo) {
                        MqttLogger.d(LogLevel.high, "unSubscribeTopicsReal() unSubscribing topicInfo=" + topicInfo);
                    }

                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        MqttLogger.d(LogLevel.high, "unSubscribeCustomTopics() onSuccess,topicInfo=" + topicInfo);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        MqttLogger.d(LogLevel.high, "unSubscribeCustomTopics() onFailure,topicInfo=" + topicInfo);
                    }
                }, topicInfo);
            } else {
                MqttLogger.d(LogLevel.high, "unSubscribeCustomTopics() realunSubscribeTopicList is empty！");
            }
        }
    }

    /**
     * Unsubscribes only the clientId im and push topics; custom topics stay subscribed on the
     * broker. closeMqtt calls it before disconnecting.
     */
    private void unSubscribeAllTopicsInner() {
        //1.
        List<String> topics = new ArrayList<>();
        topics.add(imTopic);
        topics.add(pushTopic);

        final String[] topicArray = topics.toArray(new String[topics.size()]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < topicArray.length; i++) {
            sb.append(topicArray[i]).append(";");
        }
        final String topicInfo = sb.toString();

        unSubscribeTopicsReal(topicArray, new IMqttActionExtendListener() {
            @Override
            public void onBegin(IMqttToken iMqttToken, Object topicInfo) {
                MqttLogger.d(LogLevel.high, "unSubscribeAllTopicsInner() onBegin,topicInfo=" + topicInfo);

            }

            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                MqttLogger.d(LogLevel.high, "unSubscribeAllTopicsInner() onSuccess,topicInfo=" + topicInfo);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                MqttLogger.d(LogLevel.high, "unSubscribeAllTopicsInner() onFailure,topicInfo=" + topicInfo + ",error=" + ((exception != null) ? exception.getMessage() : "unknow"));

            }
        }, topicInfo);

    }

    /**
     * real unSubscribe
     *
     * @param topicArray
     * @param listener
     */
    private void unSubscribeTopicsReal(final String[] topicArray, IMqttActionExtendListener listener, final String topicInfo) {
        // Same contract as subscribeTopicsReal: onBegin after the call is accepted, or a
        // synchronous onFailure with a null token when the client is missing, not connected, or
        // throws.
        if (mMqttAndroidClient != null && mMqttAndroidClient.isConnected()) {
            try {
                IMqttToken token = mMqttAndroidClient.unsubscribe(topicArray, null, listener);
                if (listener != null) {
                    listener.onBegin(token, topicInfo);
                } else {
                    MqttLogger.d(LogLevel.high, "unSubscribeTopicsReal() unSubscribing topicInfo=" + topicInfo);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                MqttLogger.e(LogLevel.high, "unSubscribeTopicsReal() exception when unSubscribing topicInfo=" + topicInfo + ",e=" + e.getMessage());
                if (listener != null) {
                    listener.onFailure(null, e);
                }
            }
        } else {
            MqttLogger.d(LogLevel.high, "unSubscribeTopicsReal() MqttAndroidClient is null or is not connected");

            if (listener != null) {
                listener.onFailure(null, new Throwable("unSubscribeTopicsReal() MqttAndroidClient is null or is not connected"));
            }
        }
    }


    /**
     * Matches by reference and removes every occurrence of that callback. The list stays in the
     * map even when it becomes empty; unSubscribeCustomTopics removes the key.
     */
    private void removeFromSubscribeMap(String topicTemp, MqttMsgCallback callback) {
        if (TextUtils.isEmpty(topicTemp)) {
            return;
        }

        if (callback == null) {
            return;
        }

        //remove from subscribeMap under write lock
        subscribeCallBackLock.writeLock().lock();

        try {
            List<MqttMsgCallback> msgCallbackList = subscribeMap.get(topicTemp);
            if (msgCallbackList != null && !msgCallbackList.isEmpty()) {
                Iterator<MqttMsgCallback> iterator = msgCallbackList.iterator();
                while (iterator.hasNext()) {
                    MqttMsgCallback next = iterator.next();
                    if (next == callback) {
                        iterator.remove();
                        MqttLogger.d(LogLevel.high, "removeFromSubscribeMap() remove key=" + topicTemp + ",callback=" + callback);
                    }
                }
            }
        } catch (Throwable throwable) {
            MqttLogger.e(LogLevel.high, "removeFromSubscribeMap() remove callback error: " + throwable.getMessage());
        } finally {
            subscribeCallBackLock.writeLock().unlock();
        }
    }

    /**
     * add msg callback
     *
     * @param topicTemp
     * @param callback
     */
    private void add2SubscribeMap(final String topicTemp, final MqttMsgCallback callback) {

        // putIfAbsent makes concurrent first registrations share one list. The duplicate check is
        // by reference, so the same callback object is added only once per topic.
        if (!TextUtils.isEmpty(topicTemp) && callback != null) {
            boolean hasExistTemp = false;

            subscribeCallBackLock.readLock().lock();
            List<MqttMsgCallback> msgCallbackList = subscribeMap.get(topicTemp);
            try {
                if (msgCallbackList == null) {
                    msgCallbackList = new ArrayList<>();
                    List<MqttMsgCallback> existingList = subscribeMap.putIfAbsent(topicTemp, msgCallbackList);
                    if (existingList != null) {
                        msgCallbackList = existingList;
                    }
                }

                //if current callback has exist in msgCallbackList or not
                if (!msgCallbackList.isEmpty()) {
                    Iterator<MqttMsgCallback> iterator = msgCallbackList.iterator();
                    while (iterator.hasNext()) {
                        MqttMsgCallback current = iterator.next();
                        if (current == callback) {
                            hasExistTemp = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                MqttLogger.e(LogLevel.high, "add2SubscribeMap() find callback error: " + e.getMessage());
            } finally {
                subscribeCallBackLock.readLock().unlock();
            }

            //add msgCallback to msgCallbackList
            if (!hasExistTemp) {

                //add callback under write lock
                subscribeCallBackLock.writeLock().lock();
                try {
                    // Cached messages go only to the callback being added, and the cache is
                    // cleared after the replay. A second callback for the same topic gets none of
                    // the messages that arrived before it.
                    msgCallbackList.add(callback);

                    //dispatch temp msg for this topicTemp for callback
                    if (!tempMsgsBeforeSubscribe.isEmpty()) {
                        final List<MqttMsg> tempMsgs = tempMsgsBeforeSubscribe.get(topicTemp);
                        if (tempMsgs != null && !tempMsgs.isEmpty()) {
                            boolean dispatchMsgOnMainThread = configOption != null ? configOption.isDispatchMsgOnMainThread() : false;
                            if (dispatchMsgOnMainThread) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchMsgToCallback(true, topicTemp, tempMsgs, callback);
                                    }
                                });
                            } else {
                                dispatchMsgToCallback(false, topicTemp, tempMsgs, callback);
                            }

                        }
                    }
                } catch (Throwable throwable) {
                    MqttLogger.e(LogLevel.high, "add2SubscribeMap() add callback error: " + throwable.getMessage());
                } finally {
                    subscribeCallBackLock.writeLock().unlock();
                }
            }

            MqttLogger.d(LogLevel.high, "add2SubscribeMap() hasExist = " + hasExistTemp + ",key=" + topicTemp + ",callback=" + callback + "，callbackList'size=" + ((msgCallbackList != null) ? msgCallbackList.size() : "0"));
        } else {
            MqttLogger.d(LogLevel.high, "add2SubscribeMap() key=" + topicTemp + ",callback=" + callback);
        }
    }

    /**
     * Delivers the cached messages in arrival order and then clears the list. If a callback
     * throws, the clear is skipped and the undelivered messages stay cached.
     */
    private void dispatchMsgToCallback(boolean isMainThread, String topic, List<MqttMsg> msgs, MqttMsgCallback callback) {
        if (msgs != null && !msgs.isEmpty()) {
            try {
                ListIterator<MqttMsg> iterator = msgs.listIterator();
                while (iterator.hasNext()) {
                    MqttMsg next = iterator.next();
                    if (next != null) {
                        callback.onReceive(next);
                    }
                }
                msgs.clear();
                MqttLogger.d(LogLevel.high, "dispatchMsgToCallback() isMainThread=" + isMainThread + " dispatch cache temp msg to callback and clear,key=" + topic + ",msg'size=" + msgs.size());
            } catch (Throwable e) {
                MqttLogger.e(LogLevel.high, "dispatchMsgToCallback() dispatch msg to callback error: " + e.getMessage());
            }
        }
    }

    // ------------------------------------  publish   --------------------------------------------------

    /**
     * @param tryWhenUnConnected
     * @param id                   --------unique key
     * @param bizTag
     * @param topic                ---------msg topic
     * @param qos
     * @param retained
     * @param bizContent
     * @param mqttDeliveryCallback
     */
    void publishMessage(final boolean tryWhenUnConnected, final String id, String bizTag, final String topic, final int qos, final boolean retained, final String bizContent, final MqttDeliveryCallback mqttDeliveryCallback) {

        // A missing bizTag is recorded as "default". The send time is taken before the task is
        // queued, so executor delay counts as part of the delivery time.
        final String bizTagTemp = TextUtils.isEmpty(bizTag) ? "default" : bizTag;
        final long sendTime = NtpUtil.aerialNow();

        ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // Publishes while connected, or when the caller asks to try anyway. If the client
                // is null at that point, the exception is caught below and reported as a delivery
                // failure.
                if (isConnected() || tryWhenUnConnected) {
                    try {
                        //1.
                        MqttSendMessage msg = new MqttSendMessage();
                        msg.setRetained(retained);
                        msg.setQos(qos);
                        String userId = getCurrentUserId();
                        String clientId = getCurrentClientId();
                        msg.userId = userId;
                        msg.clientId = clientId;
                        msg.callSendTime = sendTime;
                        msg.bizId = id;
                        msg.bizTag = bizTagTemp;
                        msg.bizContent = bizContent;

                        msg.resetPayloadContentWhenSend(false);
                        //2.
                        mMqttAndroidClient.publish(topic, msg, null, new IMqttActionListener() {
                            // Ensures the delivery callback and the success or failure tracking
                            // happen at most once per publish, whichever callback comes first.
                            private boolean hasGetCallback;

                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {

                                if (!hasGetCallback) {
                                    hasGetCallback = true;
                                    MqttLogger.d(LogLevel.high, "publishMessage success(topic:" + topic + ",bizId=" + id + ",bizTag=" + bizTagTemp + ",qos=" + qos + ",isRetain=" + retained);

                                    if (mqttDeliveryCallback != null) {
                                        mqttDeliveryCallback.deliverySuccess();
                                    }
                                    MqttTrackUtil.sendMessageSuccess(mApplicationContext, bizTagTemp, id, getCurrentClientId());
                                }
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                if (!hasGetCallback) {
                                    hasGetCallback = true;
                                    MqttLogger.d(LogLevel.high, "publishMessage onFailure(topic:" + topic + ",bizId=" + id + ",bizTag=" + bizTagTemp + ",qos=" + qos + ",isRetain=" + retained + "),e=" + ((exception != null) ? exception.getMessage() : "unknow"));

                                    if (mqttDeliveryCallback != null) {
                                        mqttDeliveryCallback.deliveryFailed(exception);
                                    }
                                    MqttTrackUtil.sendMessageFailed(mApplicationContext, bizTagTemp, id, (exception != null ? exception.getMessage() : "unkown exception"), getCurrentClientId());
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        MqttLogger.e(LogLevel.high, "publishMessage error,bizId=" + id + ",bizTag=" + bizTagTemp + ",error=" + e.getMessage());
                        if (mqttDeliveryCallback != null) {
                            mqttDeliveryCallback.deliveryFailed(e);
                        }
                        MqttTrackUtil.sendMessageFailed(mApplicationContext, bizTagTemp, id, e.getMessage(), getCurrentClientId());
                    }
                } else {
                    String errorMsg = "mqtt is not connected";
                    Throwable e = new Throwable(errorMsg);
                    MqttLogger.e(LogLevel.high, "publishMessage error,bizId=" + id + ",bizTag=" + bizTagTemp + ",error=" + e.getMessage());
                    if (mqttDeliveryCallback != null) {
                        mqttDeliveryCallback.deliveryFailed(e);
                    }
                    MqttTrackUtil.sendMessageFailed(mApplicationContext, bizTagTemp, id, errorMsg, getCurrentClientId());

                }
                //start timer and connect
                if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE && mqttConnectStatus != MqttConnectStatus.DEFAULT && configOption != null) {
                    if (mMqttAndroidClient == null || !isConnected(configOption.getUserId())) {
                        long triggerTime = SystemClock.elapsedRealtime();
                        if (publishMsgTrigger.isThisTriggeValid(triggerTime)) {
                            MqttLogger.i(LogLevel.high, "publishMessage publishMsgTrigger startConnect");
                            publishMsgTrigger.setLastTriggeTime(triggerTime);

                            mqttConnectRetry.reset();
                            subscribeRetry.reset();

                            tokenConfigRetry.setRetryImmediately(true);
                            tokenConfigRetry.retry();
                        }
                    }
                }
            }
        });

    }

    /**
     * real connect mqtt
     *
     * @param mqttConfigOption
     * @param tokenConfigResult
     */
    private synchronized void connect(final MqttConfigOption mqttConfigOption, final TokenConfigResult tokenConfigResult, final String clientId) {

        // Synchronized so connect attempts run one at a time. The client is reused only if both
        // the URI built from the token's host and port and the clientId match; otherwise the old
        // client is closed.
        final IMqttStatusListener statusListener = mqttConfigOption.getStatusListener();

        try {
            if (mMqttAndroidClient != null
                    && !(TextUtils.equals(buildServerUri(tokenConfigResult.host, "" + tokenConfigResult.port), mMqttAndroidClient.getServerURI())
                    && TextUtils.equals(clientId, mMqttAndroidClient.getClientId()))) {
                closeMqtt(50);
            }
            if (mMqttAndroidClient == null) {
                //step three : create client
                mMqttAndroidClient = createAndroidClient(mApplicationContext, mqttConfigOption, tokenConfigResult.host, "" + tokenConfigResult.port, clientId);
            } else {
                if (mMqttAndroidClientConnectToken != null) {
                    // Clearing the previous connect token's callback stops a stale result from
                    // marking this new attempt failed or successful.
                    mMqttAndroidClientConnectToken.setActionCallback(null);
                }
            }

            //step four : connect mqtt
            MqttConnectOptions options = createConnectOptions(mqttConfigOption, tokenConfigResult, clientId);
            mqttConnectStatus = MqttConnectStatus.CONNECTING_MQTT;
            // Removed before connecting, then posted again after the call, so exactly one 30 s
            // watchdog covers this attempt.
            mainHandler.removeCallbacks(connectTimeoutCallBack);

            mMqttAndroidClientConnectToken = mMqttAndroidClient.connect(options, this, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // onSuccess only cancels the watchdog and reports; the state moves on when
                    // connectComplete starts subscribing.
                    MqttLogger.d(LogLevel.high, "connect onSuccess and remove connectTimeoutCallBack");
                    mainHandler.removeCallbacks(connectTimeoutCallBack);
                    int retryCount = mqttConnectRetry.getCurrentRetryTime();
                    if (statusListener != null) {
                        statusListener.connectSuccess(retryCount);
                    }

                    MqttTrackUtil.connectSuccess(mApplicationContext, retryCount, getCurrentClientId());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    int reasonCodes = 0;
                    String errorMsg = "null";
                    if (exception != null && exception instanceof MqttException) {
                        MqttException mqttException = (MqttException) exception;

                        reasonCodes = mqttException.getReasonCode();

                        Throwable tCause = exception;
                        while (tCause != null) {
                            if (!TextUtils.isEmpty(tCause.getMessage())) {
                                errorMsg = tCause.getMessage();
                            }
                            tCause = tCause.getCause();
                        }
                    }
                    MqttLogger.e(LogLevel.high, "connect() onFailure and remove connectTimeoutCallBack reasonCodes: " + reasonCodes + " exception=" + (exception == null ? "unknown" : exception.getMessage()));
                    // Reason codes 32110 and 32100 return without changing state or retrying, and
                    // the watchdog stays posted. If the state is still CONNECTING_MQTT 30 s later,
                    // the watchdog schedules the retry.
                    if (32110 == reasonCodes || 32100 == reasonCodes) {
                        return;
                    }

                    // As in connectionLost, a rejected token is removed from the cache so the
                    // retry loads a new one.
                    if (MqttException.REASON_CODE_FAILED_AUTHENTICATION == reasonCodes) {
                        String oldTokenKey = TokenConfigManager.getInstance().getTokenKey(mApplicationContext, mqttConfigOption.getServerHostReal(mqttConfigOption.getChannel()), clientId,
                                mqttConfigOption.getChannel(), mqttConfigOption.getAccessToken());
                        TokenConfigManager.getInstance().clearTokenConfig(mApplicationContext, oldTokenKey);
                    }


                    mainHandler.removeCallbacks(connectTimeoutCallBack);

                    mqttConnectStatus = MqttConnectStatus.CONNECT_MQTT_FAILED;
                    if (statusListener != null) {
                        statusListener.connectFailed(String.valueOf(reasonCodes), exception);
                    }
                    MqttTrackUtil.connectFailure(mApplicationContext, reasonCodes, errorMsg, getCurrentClientId());

                    subscribeRetry.reset();
                    mqttConnectRetry.retry();
                }
            });
            MqttLogger.d(LogLevel.high, "connect() connecting and connectTimeoutCallBack is going to run after " + 30 * 1000L);
            mainHandler.postDelayed(connectTimeoutCallBack, 30 * 1000);
        } catch (Throwable e) {
            MqttLogger.e(LogLevel.high, "connect() exception  and remove connectTimeoutCallBack,error: " + e.getMessage());
            mainHandler.removeCallbacks(connectTimeoutCallBack);
            mqttConnectStatus = MqttConnectStatus.CONNECT_MQTT_FAILED;
            if (statusListener != null) {
                statusListener.connectFailed("0", e);
            }
            MqttTrackUtil.connectFailure(mApplicationContext, -1, e.getMessage(), getCurrentClientId());
            subscribeRetry.reset();
            mqttConnectRetry.retry();
        }
    }

    /**
     * if already run
     *
     * @param userId
     * @return
     */
    boolean isConnected(String userId) {
        // True only if the client is connected and its clientId contains userId as a substring.
        // For example, clientId "app_u42_x" with userId "u42" is true; an empty userId or any
        // exception gives false.
        boolean isMqttRuned = false;

        if (mMqttAndroidClient != null) {

            if (!(TextUtils.isEmpty(userId))) {
                try {
                    boolean isConnected = mMqttAndroidClient.isConnected();
                    String clientId = mMqttAndroidClient.getClientId();
                    if (isConnected && !TextUtils.isEmpty(clientId)) {
                        isMqttRuned = clientId.contains(userId);
                    }
                } catch (Throwable e) {

                }

            }
        }
        return isMqttRuned;
    }

    /**
     * if is connected
     *
     * @return
     */
    boolean isConnected() {
        // Transport-level check that ignores the user; any exception from the client counts as not
        // connected.
        if (mMqttAndroidClient != null) {
            try {
                return mMqttAndroidClient.isConnected();
            } catch (Throwable t) {
                return false;
            }
        }

        return false;
    }

    /**
     * close mqtt
     */
    synchronized void close() {
        // The teardown runs on the executor and rechecks MQTT_CLOSE three times, so repeated calls
        // close once. Order matters: retries and the timer stop before the client closes, and the
        // state becomes MQTT_CLOSE before the receiver and listeners are released.
        if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE) {
            ExecutorManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE) {
                        synchronized (closeMqttLock) {
                            if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE) {
                                String clientId = getCurrentClientId();
                                String userId = getCurrentUserId();
                                MqttLogger.d(LogLevel.high, "close() client is going to close,clientId=" + clientId + ",userId=" + userId
                                        + ",delayTime=" + 1000
                                );

                                tempMsgsBeforeSubscribe.clear();

                                tokenConfigRetry.reset();

                                mqttConnectRetry.reset();

                                subscribeRetry.reset();

                                stopTimerTrigger();
                                MqttTrackUtil.customClose(mApplicationContext, clientId);

                                // The client closes with a 1000 ms pause to let the unsubscribe go
                                // out. Then every main-handler task, including watchdogs and
                                // delayed reconnects, is dropped.
                                closeMqtt(1000);
                                mainHandler.removeCallbacksAndMessages(null);

                                // Message tasks and the receiver check this value, so from here on
                                // arrivals are not delivered and reconnect triggers are ignored.
                                mqttConnectStatus = MqttConnectStatus.MQTT_CLOSE;

                                unregisterNetworkBroadcastReceivers();

                                if (configOption != null && configOption.getStatusListener() != null) {
                                    configOption.getStatusListener().customClosed();
                                }
                                //release
                                releaseListeners();

                                // After this, getCurrentUserId returns null, which is why clientId
                                // and userId were captured at the start of the teardown.
                                configOption = null;

                                MessageChecker.getInstance().close();
                                //shutdown executor
                                ExecutorManager.getInstance().shutdown();

                                notityMqttClosed(clientId,userId);
                            }
                        }
                    }
                }
            });
        } else {
            MqttLogger.d(LogLevel.high, "close() client has closed");
        }
    }

    /**
     * Clears only the global hooks that initListeners set up; the executor and HTTP client set
     * there are not reset here.
     */
    private void releaseListeners() {
        MqttTrackUtil.setTrackCallback(null);
        MqttLogger.setLogCallback(null);
        MqttNotificationManager.getInstance().setNotification(null);
        MqttSdkLogger.setSdkLogCallback(null);
    }

    /**
     * close mqtt client
     */
    private void closeMqtt(int delayCloseTime) {

        // Detaches every callback first, so the disconnect below does not fire connectionLost or
        // connect results. It then unsubscribes im and push, sleeps delayCloseTime ms on the
        // caller's thread, and unregisters, disconnects and closes, ignoring each failure.
        if (mMqttAndroidClientConnectToken != null) {
            mMqttAndroidClientConnectToken.setActionCallback(null);
            mMqttAndroidClientConnectToken = null;
        }

        if (mMqttAndroidClient != null) {

            mMqttAndroidClient.setCallback(null);

            unSubscribeAllTopicsInner();

            //sleep
            if (delayCloseTime > 0) {
                try {
                    Thread.sleep(delayCloseTime);
                } catch (InterruptedException e) {
                    //give up
                }
            }

            try {
                mMqttAndroidClient.unregisterResources();
            } catch (Throwable throwable) {
                //give up
            }
            try {

                mMqttAndroidClient.disconnect();
            } catch (Throwable throwable) {
                //give up
            }

            try {
                mMqttAndroidClient.close();
            } catch (Throwable throwable) {
                //give up
            }
            mMqttAndroidClient = null;
            MqttLogger.d(LogLevel.high, "closeMqtt() delayTime = " + delayCloseTime);
        }
    }

    // ------------------- implements of MqttConnectRetryCallback、SubscribeRetryCallback、TokenRetryCallback  ------------------------------

    @Override
    public void onMqttConnectRetry(boolean isReachMaxTime, int currentRetryTime) {
        // Called back by MqttConnectRetry. At the retry limit the timer takes over; otherwise
        // startConnect runs again on the executor with the current config.
        MqttLogger.d(LogLevel.high, "onMqttConnectRetry() isReachMaxTime = " + isReachMaxTime + ",currentRetryTime=" + currentRetryTime);

        if (isReachMaxTime) {
            startTimerTrigger();
        } else {
            ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    startConnect(configOption);
                }
            });
        }

    }

    @Override
    public void onTokenConfigRetry(boolean isReachMaxTime, int currentRetryTime) {
        // Same handling for token-load retries: the timer at the limit, otherwise a full
        // startConnect, which loads the config again on a cache miss.
        MqttLogger.d(LogLevel.high, "onTokenConfigRetry() isReachMaxTime = " + isReachMaxTime + ",currentRetryTime=" + currentRetryTime);
        if (isReachMaxTime) {
            startTimerTrigger();
        } else {
            ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    startConnect(configOption);
                }
            });
        }
    }

    @Override
    public void onSubscribeTopicRetry(boolean isReachMaxTime, int currentRetryTime) {
        // At the limit the client is closed and the timer reconnects from scratch. Otherwise a
        // live client for this user is subscribed again, and anything else gets a full
        // startConnect.
        MqttLogger.d(LogLevel.high, "onSubscribeTopicRetry() isReachMaxTime = " + isReachMaxTime + ",currentRetryTime=" + currentRetryTime);
        if (isReachMaxTime) {
            closeMqtt(50);
            startTimerTrigger();
        } else {
            if (configOption != null && isConnected(configOption.getUserId())) {
                subscribeAllTopicsInner();
            } else {
                ExecutorManager.getInstance().getExecutorService().submit(new Runnable() {
                    @Override
                    public void run() {
                        startConnect(configOption);
                    }
                });
            }
        }
    }

    // -------------------  timer trigger ------------------------------

    private void startTimerTrigger() {
        // Any earlier task is cancelled first so only one timer runs. Each tick either stops the
        // timer, when connected, closed or not yet started, or calls startConnect, whose 60 s
        // guard limits overlap with an attempt in progress.
        MqttLogger.d(LogLevel.high, "startTimerTrigger() start");
        timeTrigger.cancel();
        timeTrigger.start(new TimerTask() {
            @Override
            public void run() {

                if (mqttConnectStatus != MqttConnectStatus.MQTT_CLOSE && mqttConnectStatus != MqttConnectStatus.DEFAULT && configOption != null) {
                    if (mMqttAndroidClient != null && isConnected(configOption.getUserId())) {
                        if (timeTrigger != null) {
                            timeTrigger.cancel();
                        }
                    } else {
                        boolean isPingOtherHostOk = NetworkUtil.isAvailableByPing();
                        long currentPeriod = timeTrigger != null ? timeTrigger.getCurrentPeriod() : -1;
                        long maxPeriod = timeTrigger != null ? timeTrigger.getMaxPeriod() : -1;
                        MqttLogger.d(LogLevel.high, "startTimerTrigger() currentPeriod=" + currentPeriod + ",maxPeriod=" + maxPeriod + ",isPingOtherHostOk=" + isPingOtherHostOk);

                        startConnect(configOption);
                    }
                } else {
                    if (timeTrigger != null) {
                        timeTrigger.cancel();
                    }
                }
            }
        });
    }

    /**
     * Uses cancelAndReset, unlike the plain cancel calls inside the timer task; called on connect
     * success, close, and before a network-triggered reconnect.
     */
    private void stopTimerTrigger() {
        MqttLogger.d(LogLevel.low, "stopTimerTrigger()");
        timeTrigger.cancelAndReset();
    }


    //----------------------------------------------getter-------------------------------------------------------

    /**
     * @return clientId
     */
    String getCurrentClientId() {
        // Prefers the live client's id and falls back to the last computed clientId, which is null
        // before the first startConnect.
        if (mMqttAndroidClient != null) {
            return mMqttAndroidClient.getClientId();
        }
        return clientId;
    }

    /**
     * @return userId
     */
    String getCurrentUserId() {
        // Null before the first valid startConnect and after close() clears configOption.
        if (configOption != null) {
            return configOption.getUserId();
        }
        return null;
    }

    /**
     * invokes the service-disconnected callback of the current client after 30s
     */
    private void monitorMqttServiceKilled() {
        // After 30 s, calls the current client's service-disconnected callback, which closes the
        // client and starts the timer.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MqttLogger.d(LogLevel.low, "monitorMqttServiceDisconnected begin...");
                if (mMqttAndroidClient != null) {
                    MqttServiceCallback mqttServiceCallback = mMqttAndroidClient.getMqttServiceCallback();
                    if (mqttServiceCallback != null) {
                        mqttServiceCallback.onMqttServiceDisconnected();
                    }
                }
            }
        }, 30000);
    }

    /**
     * Duplicate listeners are ignored; null is rejected.
     */
    void addMqttListener(IMqttListener listener) {
        if (listener != null && !mqttRunOrClosedListeners.contains(listener)) {
            mqttRunOrClosedListeners.add(listener);
        }
    }

    void removeMqttListener(IMqttListener listener) {
        if (listener != null && mqttRunOrClosedListeners.contains(listener)) {
            mqttRunOrClosedListeners.remove(listener);
        }
    }

    /**
     * A listener that throws stops notification of the listeners after it in the list, because the
     * catch sits outside the loop.
     */
    private void notityMqttClosed(String clientId, String userId) {
        try {
            ListIterator<IMqttListener> iterator = mqttRunOrClosedListeners.listIterator();
            while (iterator.hasNext()) {
                IMqttListener next = iterator.next();
                if (next != null) {
                    next.onClosed(clientId, userId);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Called only from a successful subscribeAllTopicsInner, after the state is set to MQTT_RUNED.
     */
    private void notityMqttRunned(String clientId, String userId) {
        try {
            ListIterator<IMqttListener> iterator = mqttRunOrClosedListeners.listIterator();
            while (iterator.hasNext()) {
                IMqttListener next = iterator.next();
                if (next != null) {
                    next.onRunned(clientId, userId);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Called from accessTokenInvalid; the listeners receive the rejected token along with the ids
     * captured when it was reported.
     */
    private void notityAccessTokenInvalid(String accessToken, String clientId, String userId) {
        try {
            ListIterator<IMqttListener> iterator = mqttRunOrClosedListeners.listIterator();
            while (iterator.hasNext()) {
                IMqttListener next = iterator.next();
                if (next != null) {
                    next.onAccessTokenInvalid(accessToken,clientId, userId);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
