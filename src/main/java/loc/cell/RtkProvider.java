/*
 * Runs an RTK positioning session driven by handler messages. startup posts 6010, which registers
 * the optional GPOS listener and starts the native RTK engine. Once started, an event-bus listener
 * turns engine requests into asynchronous NTRIP-correction or navigation-data downloads, and the
 * results are handed back to the engine. Raw GNSS measurements (6001) and fixes (6002) are
 * formatted as text lines and fed to the engine while rtkRunning is set. A self-rescheduling 6003
 * check reports whether measurements are still arriving. Static fields hold configuration shared
 * with startRtk and NtripRequestTask.
 */
package loc.cell;

import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.tencentmap.lbssdk.officialservice.RegTxGposListener;
import com.tencent.tencentmap.lbssdk.officialservice.TencentRtkJni;
import com.tencent.tencentmap.lbssdk.officialservice.TxGposListener;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

public class RtkProvider extends BaseProvider {

    private static final String TAG = "TxRtkProvider";

    public TxGposListener gposListener;
    /**
     * Default values sent in NTRIP headers until startRtk replaces them with the user-derived id
     * and the reported device type.
     */
    public String deviceId = "LocationSDKDefId";
    public String deviceType = "LocationSDKDefType";
    public long startTime;
    /**
     * Zero-length array used only as a monitor, so startRtk and stopRtk do not interleave.
     */
    public final byte[] lock;
    public EventListener2 eventListener;

    /**
     * Last reported measurement state; the 6003 check posts StatusEvent 12005 only when this
     * changes, and resetFlags clears it.
     */
    public volatile boolean gnssReady;
    public Cipher2 cipher;
    /**
     * When false, requestNtrip returns before building any request.
     */
    public static boolean ntripAllowed = true;
    /**
     * Shared by all instances; updateFixState flips it when the fixed-satellite count crosses 4,
     * and resetFlags clears it.
     */
    public static volatile boolean satFixed;

    /**
     * Configuration passed to the native startRtk on each start; corsUrl and rtcmVersion also form
     * the NTRIP request URL.
     */
    public static String authKey = "LocationSDKDefKey";
    public static String authPass = "LocationSDKDefPass";
    public static int rtkRate = 10;
    public static String corsUrl = "https://cors.example";
    public static int coordType = 8002;
    public static String rtcmVersion = "RTCM32";
    public static int rtkFlag;
    /**
     * Only 21 makes startup start RTK; setLocMode stores either 20 or 21.
     */
    public static int locMode = 21;
    /**
     * True from a successful native start until stopRtk; it gates forwarding of measurements and
     * fixes to the engine.
     */
    public static boolean rtkRunning;

    public RtkProvider() {
        lock = new byte[0];
        startTime = 0L;
        gnssReady = false;
        // Reacts only to events of type 10007: code 1002 triggers an NTRIP request and code 1003 a
        // navigation-data request, and all other events are ignored. It is registered only after a
        // successful native start.
        eventListener = new EventListener2() {
            @Override
            public void onEvent(Event event) {
                if (event.getType() == 10007 && ((RtkEvent) event).getCode() == 1002) {
                    requestNtrip(((RtkEvent) event).getAuth(), ((RtkEvent) event).getGga());
                } else if (event.getType() == 10007 && ((RtkEvent) event).getCode() == 1003) {
                    requestNav(((RtkEvent) event).getAuth(), ((RtkEvent) event).getGga());
                }
            }
        };
        lastMeasureTime = 0;
        measureLogTime = 0;
        measureBytes = 0;

        // Fetched here; requestNtrip looks it up again if it is still null.
        cipher = CipherManager.getInstance().getCipher(CipherChannel.ChannelName.CORSSDK);
    }

    @Override
    public String getName() {
        return TAG;
    }


    /**
     * Maps 21 and 22 to 21 and any other value to 20. For example, setLocMode(22) leaves locMode
     * at 21, and setLocMode(5) gives 20. The branch that stores 20 does not log.
     */
    public static void setLocMode(int mode) {

        if (mode == 21) {
            locMode = 21;
            if (Logger3.isDebug()) LogPrinter.print("RTK", "setLocMode:" + mode + "," + locMode);
            return;
        }
        if (mode == 22) {
            locMode = 21;
            if (Logger3.isDebug()) LogPrinter.print("RTK", "setLocMode:" + mode + "," + locMode);
            return;
        }

        locMode = 20;
    }

    public static String getCorsUrl() {
        return corsUrl;
    }

    public static String getRtcmVersion() {
        return rtcmVersion;
    }

    /**
     * Builds the NTRIP request on the caller's thread and runs the HTTP call through TaskRunner.
     * The auth value is Base64-decoded, passed with a fresh 16-byte key to cipher.encrypt, and the
     * result is Base64-encoded into the Basic Authorization header. A null or empty input, or any
     * failed stage, returns without sending.
     */
    public void requestNtrip(String auth, String gga) {
        if(!ntripAllowed){
            if (Logger3.isInfo())
                Logger3.info(TAG, "not allow ntrip");
            return;
        }
        if (Logger3.isInfo())
            Logger3.info(TAG, "requestNtripAsync " + (auth == null ? null : "***") + " " + gga);
        if (auth == null || gga == null || auth.isEmpty() || gga.isEmpty()) {
            if (Logger3.isDebug())
                LogPrinter.print("RTK", "param not valid, auth:" + (auth == null ? null : "***") + ", gga:" + gga);
            return;
        }
        byte[] authSrc = Base64Codec.decode(auth);
        if (authSrc == null) {
            if (Logger3.isDebug()) LogPrinter.print("RTK", "base64 decode fail");
            return;
        }

        if (cipher == null) {
            cipher = CipherManager.getInstance().getCipher(CipherChannel.ChannelName.CORSSDK);
        }

        // A new key for each request; NtripRequestTask carries it so the reply to this request is
        // decrypted with the same key.
        byte[] aesKey = RandomBytes.generate(16);
        byte[] authData = cipher.encrypt(authSrc, aesKey);
        if (authData == null || authData.length == 0) {
            if (Logger3.isDebug()) LogPrinter.print("RTK", "rsa enc fail");
            return;
        }
        String authEnc = Base64Codec.encode(authData);
        HashMap headers = new HashMap();
        headers.put("Authorization", "Basic " + authEnc);
        // encryptType is 4 here and 3 in requestNav, where the auth string is sent unchanged.
        headers.put("encryptType", "4");
        headers.put("coordType", String.valueOf(coordType));
        headers.put("deviceId", deviceId);
        headers.put("deviceType", deviceType);
        if (Logger3.isDebug()) LogPrinter.print("RTK", "requestNtrip, gga:" + gga);
        TaskRunner.execute(new NtripRequestTask(this, gga, headers, aesKey));
    }

    /**
     * Drops every pending message, including the 6003 loop and any delayed 6010 restart, then
     * queues 6009 so stopRtk runs through handleMessage.
     */
    @Override
    public void shutdown() {
        MessageSender.removeAll(getHandler());
        sendDelayed(6009, 0L);
        if (Logger3.isInfo()) Logger3.info(TAG, "shutdown rtkProvider");
    }

    /**
     * Under lock, this clears the fix and ready flags and stops the native engine. It then
     * unregisters the listener so no more download requests arrive, and clears rtkRunning so later
     * 6001 and 6002 data is not forwarded.
     */
    public void stopRtk(){
        synchronized (lock){
            resetFlags();
            TencentRtkJni.stopRtk();
            if (Logger3.isDebug()) LogPrinter.print("RTK", "stopRTK");
            EventBus2.getInstance().unregister(eventListener);
            rtkRunning = false;
        }
    }

    public final int getLocMode() {
        return locMode;
    }

    public void resetFlags() {
        satFixed = false;
        gnssReady = false;
    }

    /**
     * Allows at most one start per 5 s. If the last start was under 5000 ms ago, it reposts 6010
     * for the remaining time plus 1 s. For example, 2000 ms after a start, it waits 3000 + 1000 =
     * 4000 ms. Because startTime begins at 0, the first call passes.
     */
    public final void startRtk() {
        synchronized (lock) {
            long timeFromStart = System.currentTimeMillis() - startTime;
            if (timeFromStart < 5000L) {
                long delay = (5000L - timeFromStart) + 1000L;
                sendDelayed(6010, delay);
                if (Logger3.isInfo())
                    Logger3.info(TAG, "timeFromStart:" + timeFromStart + ",startDelay");
                return;
            }

            // Set before the native call, so a failed start also counts toward the 5 s window.
            startTime = System.currentTimeMillis();

            // Underscores are stripped from the user id so that the ones added next act as
            // separators before the app id and the id suffix.
            String userId = UserInfoProvider.getInstance(AppContext.getContext()).getUserInfo().getUserId().replaceAll("_", "");
            if (Logger3.isInfo()) Logger3.info(TAG, "getUserId, " + userId);
            userId += "_" + UserInfoProvider.getInstance(AppContext.getContext()).getUserInfo().getAppId() + "_" + SdkInfo.idSuffix;

            String deviceType = DeviceInfo.getDeviceType();
            // An empty device type keeps the previous value.
            if (!deviceType.isEmpty()) this.deviceType = deviceType;

            this.deviceId = userId;
            if (Logger3.isInfo())
                Logger3.info(TAG, "setDeviceInfo, UniID:" + deviceId + ", DeviceType:" + this.deviceType);

            int locModeAdapt = getLocMode();
            TencentRtkJni.startLog(Logger3.isInfo());
            int rtkStart = TencentRtkJni.startRtk(authKey, authPass, this.deviceType, this.deviceId, rtkRate, locModeAdapt,
                    rtkFlag, corsUrl, coordType, rtcmVersion);

            // Only a return of 1 counts as success. On success, the listener is registered,
            // rtkRunning is set, and the first 6003 check runs 5 s later. Any other value is only
            // logged.
            if (rtkStart == 1) {
                if (Logger3.isDebug())
                    LogPrinter.print("RTK", String.format(Locale.ENGLISH, "startRtk succ,%s," +
                                    "%s,%s,%s,%d,%d,%d,%s,%s,%s",
                            "***", "***", this.deviceType, this.deviceId, rtkRate, locModeAdapt,
                            rtkFlag, corsUrl, coordType, rtcmVersion));
                EventBus2.getInstance().register(eventListener);
                rtkRunning = true;
                sendDelayed(6003, 5000L);
            } else {
                if (Logger3.isDebug()) LogPrinter.print("RTK", "startRtk fail," + rtkStart);
            }
        }
    }

    public void setGposListener(TxGposListener listener) {
        this.gposListener = listener;
    }

    /**
     * Only locMode 21 schedules 6010 immediately; in other modes nothing starts. It returns 0 in
     * both cases.
     */
    @Override
    public int startup(Looper looper) {
        if (locMode == 21) {
            sendDelayed(6010, 0L);
            if (Logger3.isInfo()) {
                Logger3.info(TAG, "startup rtkProvider");
            }
        } else {
            if (Logger3.isInfo()) {
                Logger3.info(TAG, "not rtk mode");
            }
        }
        return 0;
    }

    @Override
    public void handleMessage(Message msg) throws Exception {

        switch (msg.what) {
            // Registers the GPOS listener, if one was set, before every start attempt, including
            // the delayed retries posted by startRtk.
            case 6010:
                if (gposListener != null) {
                    RegTxGposListener.registTxGposListener(gposListener);
                }

                startRtk();
                break;
            case 6002:
                // Formatting and logging happen even while RTK is stopped; only the forwarding is
                // skipped.
                String loc = formatLocation(((Location) msg.obj));
                if (Logger3.isInfo()) Logger3.info(TAG, "setGnssLoc:" + loc);

                if (!rtkRunning) break;

                TencentRtkJni.setGlobalConfigStringValue("loc".getBytes(StandardCharsets.UTF_8),
                        loc.getBytes(StandardCharsets.UTF_8));
                break;
            case 6009:
                stopRtk();
                break;
            case 6003:

                // Removing any queued 6003 first keeps a single check scheduled.
                MessageSender.removeMessages(getHandler(), 6003);
                // Posts 12005 with 3 or 4 only when gnssReady changes. For example, if the last
                // measurement was 40 s ago and gnssReady is true, it posts 4 once. With
                // lastMeasureTime still 0, the state reads as not ready.
                long now = System.currentTimeMillis();
                // measurements seen within the last 30 s count as valid
                if (now - lastMeasureTime <= 30000L && !gnssReady) {
                    gnssReady = true;
                    EventBus2.getInstance().post(new StatusEvent(12005, 3));
                } else if (now - lastMeasureTime > 30000L && gnssReady) {
                    gnssReady = false;
                    EventBus2.getInstance().post(new StatusEvent(12005, 4));
                }

                // Reschedules itself every 10 s until shutdown clears the queue.
                sendDelayed(6003, 10000L);
                break;
            case 6001:
                // GnssMeasurementsEvent needs API 24; on older versions 6001 is ignored and
                // lastMeasureTime does not move.
                if (Build.VERSION.SDK_INT >= 24) {
                    GnssMeasurementsEvent event = (GnssMeasurementsEvent) (msg.obj);
                    String measurement = formatMeasurements(event);

                    // Counts characters since the last size log; the count is logged and reset at
                    // most once every 60 s.
                    measureBytes += measurement.length();

                    if (System.currentTimeMillis() - measureLogTime > 60000) {

                        if (Logger3.isDebug())
                            LogPrinter.print("G", "measurement:" + measureBytes);

                        measureLogTime = System.currentTimeMillis();
                        measureBytes = 0;
                    }

                    if (Logger3.isInfo())
                        Logger3.info(TAG, "setMeasureMent size:" + event.getMeasurements().size() + ",lenth:" + measurement.length());

                    if (rtkRunning) {
                        TencentRtkJni.setGlobalConfigStringValue("measurement".getBytes(StandardCharsets.UTF_8),
                                measurement.getBytes(StandardCharsets.UTF_8));
                    }
                    // Updated whether or not RTK is running, so the 6003 check reflects
                    // measurement arrival rather than engine state.
                    lastMeasureTime = System.currentTimeMillis();
                }
                break;
        }
    }


    /**
     * lastMeasureTime holds the wall-clock time of the last handled 6001 and drives the 6003
     * check. measureLogTime and measureBytes limit the measurement-size log to once per 60 s.
     */
    public long lastMeasureTime;
    public long measureLogTime;
    public long measureBytes;

    /**
     * True only when the fix's extras carry gnss_source equal to "beidou"; a null fix or missing
     * extras give false.
     */
    public static boolean isBeidou(LocationFix location) {
        return getGnssSource(location).equals("beidou");
    }

    /**
     * Posts StatusEvent 12004 with 3 when at least 4 satellites are fixed and with 4 when fewer
     * are, and only on a change. For example, counts 3, 5, 6, 2 post 3 at the 5 and 4 at the 2.
     */
    public static void updateFixState(Object status) {
        GnssStatus2 gnssStatus = GnssStatusParser.parse(status);

        if (gnssStatus.getFixedCount() >= 4 && !satFixed) {
            satFixed = true;
            EventBus2.getInstance().post(new StatusEvent(12004, 3));
        } else if (gnssStatus.getFixedCount() < 4 && satFixed) {
            satFixed = false;
            EventBus2.getInstance().post(new StatusEvent(12004, 4));
        }
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        MessageSender.sendMessage(getHandler(), what, arg1, arg2, obj);
    }

    /**
     * Unlike requestNtrip, the auth string is sent as given and ephSystem goes in a header. The
     * reply is not decrypted, only decompressed, and passed to the engine under "nav". The event
     * listener supplies the event's gga value as ephSystem. A null or empty input stops before any
     * request.
     */
    public void requestNav(String auth, String ephSystem) {
        if (auth == null || ephSystem == null || auth.isEmpty() || ephSystem.isEmpty()) {
            if (Logger3.isDebug())
                LogPrinter.print("RTK", "param not valid, auth:" + (auth == null ? null : "***") + ", ephSystem:" + ephSystem);
            return;
        }

        HashMap headers = new HashMap();
        headers.put("Authorization", "Basic " + auth);
        headers.put("encryptType", "3");
        headers.put("ephSystem", ephSystem);
        if (Logger3.isDebug()) LogPrinter.print("RTK", "requestNav, ephSystem:" + ephSystem);
        TaskRunner.execute(new Task2() {
            @Override
            public void execute() {
                // A GET with an empty body to a fixed ephemeris endpoint, independent of corsUrl.
                HttpClient.get("https://cors.example/ephdata", new byte[0], headers, new HttpCallback2() {
                    @Override
                    public void onNtripData(byte[] data) {
                        byte[] decompress = Compressor.decompress(data);
                        if (Logger3.isDebug()) LogPrinter.print("RTK", "requestNav succ, size:" + decompress.length);
                        TencentRtkJni.setGlobalConfigStringValue("nav".getBytes(StandardCharsets.UTF_8), decompress);
                    }

                    @Override
                    public void onNtripError(String desc) {
                        if (Logger3.isDebug()) LogPrinter.print("RTK", "requestNav fail, " + desc);
                    }
                });
            }
        });
    }

    /**
     * Returns the gnss_source extra, or an empty string for a null fix, missing extras or an empty
     * value, so callers can compare without null checks.
     */
    public static String getGnssSource(LocationFix location) {
        if (location == null) {
            if (Logger3.isDebug()) LogPrinter.print("RTK", "location is null");
            return "";
        }

        Bundle bundle = location.getExtra();
        if (bundle != null) {
            String gnssSource = bundle.getString("gnss_source");
            if (gnssSource != null && !gnssSource.isEmpty()) {
                return gnssSource;
            }
        }
        return "";
    }

    /**
     * Writes one comma-separated Raw line per measurement. Each line repeats the shared clock
     * fields before the satellite's own fields, and clock fields the device lacks become 0. The
     * last line gets ",TXEPOCHEND" to mark the end of the epoch. An event with no measurements
     * yields an empty string.
     */
    public String formatMeasurements(GnssMeasurementsEvent event) {

        StringBuffer sb = new StringBuffer();
        GnssClock gnssClock = event.getClock();
        Collection<GnssMeasurement> coGnssMeasuremnet = event.getMeasurements();

        // indx counts the emitted lines so the final one can be tagged when it equals the
        // collection size.
        int indx = 0;
        for (GnssMeasurement gnssMeasurement : coGnssMeasuremnet) {

            indx++;
            String measurementInfo = String.format(Locale.ENGLISH,
                    "Raw,%d,%d,%d,%f,%d,%f,%f,%f,%f,"
                            + "%d,%d,%f,%d,%d"
                            + ",%d,%f,%f,%f"
                            + ",%d,%f,%f,%f"
                            + ",%d,%f,%f"
                            + ",%d,%f,%d,%f",
                    SystemClock.elapsedRealtime(),//0
                    gnssClock.getTimeNanos(), //1
                    gnssClock.hasLeapSecond() ? gnssClock.getLeapSecond() : 0, //2
                    gnssClock.hasTimeUncertaintyNanos() ? gnssClock.getTimeUncertaintyNanos() : 0.,//3

                    gnssClock.getFullBiasNanos(), //4
                    gnssClock.hasBiasNanos() ? gnssClock.getBiasNanos() : 0., //5
                    gnssClock.hasBiasUncertaintyNanos() ? gnssClock.getBiasUncertaintyNanos() : 0., //6
                    gnssClock.hasDriftNanosPerSecond() ? gnssClock.getDriftNanosPerSecond() : 0., //7
                    gnssClock.hasDriftUncertaintyNanosPerSecond() ? gnssClock.getDriftUncertaintyNanosPerSecond() : 0.,//8
                    gnssClock.getHardwareClockDiscontinuityCount(),//9

                    gnssMeasurement.getSvid(),//10
                    gnssMeasurement.getTimeOffsetNanos(),//11
                    gnssMeasurement.getState(),//12
                    gnssMeasurement.getReceivedSvTimeNanos(),//13
                    gnssMeasurement.getReceivedSvTimeUncertaintyNanos(),//14

                    gnssMeasurement.getCn0DbHz(),//15
                    gnssMeasurement.getPseudorangeRateMetersPerSecond(), //16
                    gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond(), //17

                    gnssMeasurement.getAccumulatedDeltaRangeState(),//18
                    gnssMeasurement.getAccumulatedDeltaRangeMeters(),//19
                    gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters(),//20
                    gnssMeasurement.getCarrierFrequencyHz(),//21

                    gnssMeasurement.getCarrierCycles(),//22
                    gnssMeasurement.getCarrierPhase(),//23
                    gnssMeasurement.getCarrierPhaseUncertainty(),//24

                    gnssMeasurement.getMultipathIndicator(),//25
                    gnssMeasurement.getSnrInDb(),//26
                    gnssMeasurement.getConstellationType(),//27
                    0.//placeholder
            );

            if (indx == coGnssMeasuremnet.size()) {
                measurementInfo += "," + "TXEPOCHEND";
            }
            sb.append(measurementInfo).append("\n");
        }
        return sb.toString();
    }

    /**
     * Builds one newline-terminated Fix line with the provider label fixed to "gps": position,
     * speed, accuracy and bearing, then the current wall-clock time and the fix's own time.
     */
    public String formatLocation(Location location) {
        String sLocation = String.format(
                Locale.ENGLISH,
                "Fix,%s,%f,%f,%f,%f,%f,%f,%d,%d\n",
                "gps",
                location.getLatitude(),
                location.getLongitude(),
                location.getAltitude(),
                location.getSpeed(),
                location.getAccuracy(),
                location.getBearing(),
                System.currentTimeMillis(),
                location.getTime()
        );

        return sLocation;
    }

}
