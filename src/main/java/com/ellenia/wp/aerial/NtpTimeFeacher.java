/*
 * Syncs the clock against a list of SNTP hosts in the background and exposes the result through a
 * shared RemoteTime. startGetNtpTime uses the syncing flag so only one caller starts a chain, then
 * hands off to requestSync. requestSync builds an Observable that sleeps for the current retry
 * delay and asks SntpClient to query the hosts against the configured thresholds. A failure
 * re-enters requestSync with the next delay until the delay table runs out. A success stores the
 * server time and device uptime, writes the client to the disk cache and notifies the listener on
 * the main thread. The listener, forceSync and the threshold limits are static, so each
 * constructor call overwrites them for every instance.
 */
package com.ellenia.wp.aerial;

import android.os.Handler;
import android.os.Looper;

import com.ellenia.wp.aerial.impl.ITimeTypeListener;
import com.ellenia.wp.aerial.model.RemoteTime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class NtpTimeFeacher {

    /**
     * Static, so the most recently constructed instance's listener receives callbacks from every
     * instance; callbacks are skipped while it is null.
     */
    public static ITimeTypeListener timeListener;

    public final static DiskCacheClient diskCacheClient = new DiskCacheClient();

    /**
     * Pairs a server time with the device uptime reading taken with it, so getNtpTime can
     * extrapolate the current time without another request.
     */
    private static volatile RemoteTime remoteTime = new RemoteTime();

    private static volatile boolean forceSync = false;

    private SntpClient sntpClient = new SntpClient();
    //ntp同步请求的重试等待时间（秒）
    private int[] retryDelays = {0, 5, 5, 10, 30};
    /**
     * Points at the retryDelays entry for the next attempt. It is incremented in onSubscribe
     * before the attempt runs, and reset to 0 on success, on giving up, or when the host list is
     * null.
     */
    private  int retryIndex = 0;
    //请求超过该时间的response不予处理
    private  long maxDelayMs = 500 ;
    //最少有多少host服务的有效返回，才认为 ntp 同步成功,
    private  int minSynSuccessCount = 2; // default 2 of ntpHost
    /**
     * These defaults apply unless the constructor receives a maxDelayMs above 500, which rescales
     * all three limits for every instance.
     */
    private static float rootDelayMax = 200;
    private static float rootDispersionMax = 200;
    private static int serverResponseDelayMax = 400;
    //发起request 超时时间
    private static int responseTimeout = 30_000;
    private Executor executor;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * syncing stays true while a retry chain is in flight. syncSucceeded is set on the first
     * success, and this class never clears it.
     */
    public AtomicBoolean syncing = new AtomicBoolean(false);
    public AtomicBoolean syncSucceeded = new AtomicBoolean(false);


    private List<String> sntpHostList;

    public static RemoteTime getRemoteTime() {
        return remoteTime;
    }

    /**
     * A null list ends the chain at once and clears syncing, so a later startGetNtpTime can start
     * again.
     */
    private void requestSync(List<String> remoteHostList) {
        if (remoteHostList == null) {
            retryIndex = 0;
            syncing.set(false);
            return;
        }
        // Each attempt waits for the delay at the current index, so successive attempts wait 0, 5,
        // 5, 10 and then 30 seconds.
        int time = retryDelays[retryIndex];
        //Here according to the delay time time issued sntp time correction request
        Observable<Boolean> observable = createSyncObservable(remoteHostList, time);
        observable.subscribeOn(executor == null ? Schedulers.io() : Schedulers.from(executor))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (retryIndex < retryDelays.length) {
                            retryIndex++;
                        }
                    }

                    public void handleResult(Boolean locationInfo) {
                    }

                    @Override
                    public void onNext(Boolean locationInfo) {
                        handleResult(locationInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AerialLog.debug(String.format("time calibrator synchronous error !!! retry index[%s] ", retryIndex));
                        //如果次数满了就回到初始索引
                        if (retryIndex == retryDelays.length) {
                            AerialLog.debug(String.format("time calibrator synchronous error !!! retry too much time quit", retryIndex));
                            retryIndex = 0;
                            syncing.set(false);
                        } else {
                            requestSync(remoteHostList);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The NTP time and the uptime at which it was received are stored
                        // together. Saving only one of them would make getNtpTime's extrapolation
                        // meaningless.
                        long ntpTime = sntpClient.getCachedNtpTime();
                        long localTime = sntpClient.getCachedDeviceUptime();
                        saveNtpTime(ntpTime, localTime);
                        diskCacheClient.save(sntpClient);
                        //If parsed successfully reset configuration
                        retryIndex = 0;
                        syncing.set(false);
                        syncSucceeded.set(true);
                        if (timeListener != null) {
                            runOnMainThread(() -> notifyTimeSynced());
                        }
                        AerialLog.info("time calibrator synchronous success, now ntp time :" + getNtpTime());
                    }

                    private void notifyTimeSynced() {
                        timeListener.onTimeSynced();
                    }

                });
    }

    /**
     * create time request from host
     *
     * @param remoteHostList host list
     * @param seconds        interval second
     * @return synchronization time request
     */
    Observable<Boolean> createSyncObservable(List<String> remoteHostList, int seconds) {
        return Observable.create(emitter -> doSntpRequest(seconds, remoteHostList, emitter));
    }

    private void doSntpRequest(int seconds, List remoteHostList, ObservableEmitter<Boolean> emitter) throws Exception {
        AerialLog.debug(String.format("wait request time interval: [%s s]", seconds));
        try {
            // If the sleep is interrupted, the error is emitted before the request below still
            // runs.
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            emitter.onError(new Throwable());
        }
        // The result decides between onComplete and onError, and onError is what drives the retry
        // chain in requestSync.
        boolean validSntpResp =
                sntpClient.requestTime(remoteHostList, rootDelayMax, rootDispersionMax,
                        serverResponseDelayMax, responseTimeout, maxDelayMs, minSynSuccessCount);
        if (validSntpResp) {
            emitter.onComplete();
        } else {
            emitter.onError(new Throwable());
        }
    }

    private synchronized void saveNtpTime(long responseTime, long deviceTime) {
        this.remoteTime.setServerTime(responseTime);
        this.remoteTime.setLocalTime(deviceTime);
        this.remoteTime.setAutoSync(true);
        if (timeListener != null) {
            runOnMainThread(() -> notifyListener());
        }
        AerialLog.info("TIME USE : " + "[NTP]");
    }

    private static void notifyListener() {
        timeListener.onTimeTypeChanged(true);
    }


    /**
     * Adds the uptime elapsed since the response to the server time. For example, server 1,000,000
     * ms saved at uptime 5,000 and read at uptime 8,000 gives 1,003,000.
     */
    private static synchronized long getNtpTime() {
        long responseTime = remoteTime.getServerTime();
        long responseTicks = remoteTime.getLocalTime();
        long requestTicks = android.os.SystemClock.elapsedRealtime();
        long responseDuration = requestTicks - responseTicks;
        return responseTime + responseDuration;
    }


    public NtpTimeFeacher(List<String> sntpHostList, long maxDelayMs, int minSynResponseCount,
                          boolean forceSync, Executor executor,
                          ITimeTypeListener timeTypeListener) {
            this.maxDelayMs = maxDelayMs;
            // The scaling uses long integer division, so the results are truncated. For example,
            // 750 gives rootDelayMax 750/200*100 = 300 and serverResponseDelayMax (7 - 1) * 100 =
            // 600.
            if (maxDelayMs > 500) {
                // 按比例增加 rootDelayMax、rootDispersionMax、serverResponseDelayMax
                rootDelayMax = maxDelayMs / 200 * 100;
                rootDispersionMax = maxDelayMs / 200 * 100;
                serverResponseDelayMax = (int) ((maxDelayMs / 100 - 1) * 100);
            }
            AerialLog.debug("rootDelayMax = " + rootDelayMax + ", rootDispersionMax = " + rootDispersionMax + ", serverResponseDelayMax = " + serverResponseDelayMax);
            this.forceSync = forceSync;
            this.sntpHostList = sntpHostList;
            this.executor = executor;
            // The required success count is capped at the number of hosts, so one host with a
            // requested count of 2 needs only 1 success.
            if (sntpHostList.size() < minSynResponseCount) {
                this.minSynSuccessCount = sntpHostList.size();
                AerialLog.debug("minSynSuccessCount large than sntpHostList.size()");
            } else {
                this.minSynSuccessCount = minSynResponseCount;
            }
            timeListener = timeTypeListener;
    }


    public void startGetNtpTime() {
        AerialLog.info("startGetNtpTime isGetNtpDoing = " + syncing.get() + ", isGetNtpSuccess = " + syncSucceeded.get());
        // Only the caller that flips syncing from false to true starts a chain. If a sync has
        // already succeeded, no request is made unless forceSync is set.
        if (syncing.compareAndSet(false, true)) {
            if (forceSync || !syncSucceeded.get()) {
                requestSync(sntpHostList);
            }
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Runs the callback inline when already on the main thread; otherwise it posts to the main
     * looper, so listener callbacks always run on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (isMainThread()) {
                runnable.run();
            } else {
                //post to main thread
                mainHandler.post(runnable);
            }
        }
    }

}
