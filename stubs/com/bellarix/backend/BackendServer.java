// Stand-in for the app's backend server: POST /api by operation name, state kept in memory, plain JDK HTTP server on 127.0.0.1.
package com.bellarix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers {"ret":0,"msg":"","data":...}; data is shaped after the app's model classes. Orders move
 * on only through {@link #advance(String)} or the --dispatch-every start argument.
 */
public class BackendServer {

    // order states as in com.sydavex.base.constant.enums.OrderStatus
    public static final int MATCHING = 0, ACCEPTED = 1, ARRIVING = 15, IN_TRIP = 7, COMPLETED = 2,
            TO_BE_PAID = 13, USER_CANCELLED = 3;
    private static final int ORDER_FROM_RIDE_SHARE = 103;
    public static final int RET_NOT_LOGGED_IN = 30005, RET_RATE_LIMIT = 10015, RET_BAD_PARAM = 10001,
            RET_WRONG_CODE = 10010, RET_UNFINISHED_ORDER = 10020, RET_NOT_FOUND = 10404, RET_NO_SUCH_API = 404;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final double ROAD_FACTOR = 1.3;
    private static final double AVG_SPEED_M_PER_S = 30000 / 3600.0;
    /** car type -> start fee, fee per km, fee per minute (fen) */
    private static final Map<Integer, int[]> TARIFFS = new HashMap<>();
    /** city id, name, English name, lat, lon */
    private static final Object[][] CITIES = {
            {1001, "深圳", "Shenzhen", 22.543, 114.057}, {1002, "广州", "Guangzhou", 23.129, 113.264},
            {1003, "东莞", "Dongguan", 23.021, 113.752}};
    private static final long CITY_VERSION = 1;

    static {
        TARIFFS.put(1, new int[]{1000, 200, 40});
        TARIFFS.put(2, new int[]{1500, 300, 60});
        TARIFFS.put(3, new int[]{2000, 400, 80});
    }

    private final HttpServer http;
    private Server mqtt;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000000);
    private final ScheduledExecutorService dispatcher = Executors.newSingleThreadScheduledExecutor(BackendServer::daemon);

    private final Map<String, String> smsInbox = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, JsonObject> quotes = new HashMap<>();
    /** driving paths of the estimates: pathId -> the points estimated */
    private final Map<String, List<double[]>> paths = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, int[]> limits = new HashMap<>();
    private final Map<String, Deque<Long>> calls = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();
    private final Map<String, Integer> received = new HashMap<>();
    private final List<String> pushReceipts = new ArrayList<>();
    /** APM monitor config handed to HadesApm's init request; empty means every monitor switch closed. */
    private final JsonObject apmMonitorConfig = new JsonObject();
    /** upgrade host: the app version the operator published (version, appBuildNo, upgradeType, md5, file name), null = none */
    private String[] appVersion;
    /** upgrade host: file settings (patches etc.) by fileType: fileId, fileVersion, md5, file name; the acks received */
    private final Map<String, String[]> fileSettings = new LinkedHashMap<>();
    private final List<JsonObject> fileAcks = new ArrayList<>();
    /** files served for download under /files/<name> */
    private final Map<String, byte[]> files = new HashMap<>();
    /** the APM launch reports (/api/hades/apm/launch), as posted */
    private final List<JsonObject> apmLaunches = new ArrayList<>();
    /** crash host: caught-exception settings (api/crash/config; empty = the SDK's defaults), signatures seen by api/crash/check, files announced by api/crash/files */
    private final JsonObject crashConfig = new JsonObject();
    private final Set<String> crashSignatures = new HashSet<>();
    private final List<String> crashFiles = new ArrayList<>();
    /** objects stored by signed uploads (PUT /oss/<key>): key -> bytes */
    private final Map<String, byte[]> ossObjects = new LinkedHashMap<>();
    /** logger: performance metric config (/getMonitorConfig; empty = none), pull tasks waiting per user id (logType:logTime), results reported */
    private final JsonObject performanceConfig = new JsonObject();
    private final Map<String, List<String[]>> logTasks = new HashMap<>();
    private final List<JsonObject> logResults = new ArrayList<>();
    private long nextLogTaskId = 1;
    /** IM order groups: groupId -> orderId, name, owner's phone */
    private final Map<String, String[]> groups = new LinkedHashMap<>();
    private final JsonArray behaviorRules = new JsonArray();
    /** in-trip map: navigation path ids by their stops ("lat,lon;..."); the stops are kept in paths */
    private final Map<String, String> navPathIds = new HashMap<>();
    private boolean printSms;
    /** A/B experiments (user.abtest.common): abTestName -> the group every asker is put in; unset = not hit */
    private final Map<String, String> abGroups = new HashMap<>();
    /** short links the operator issued (SMS, ads): short URL -> the original link; none by default */
    private final Map<String, String> shortLinks = new HashMap<>();

    static class User {
        long userId;
        String phone, userFid;
        int giftAmount, rechargeAmount;
        final Map<String, Integer> coupons = new LinkedHashMap<>();
        /** coupon id -> name, startTime, endTime ("" = no end), as granted */
        final Map<String, String[]> couponInfo = new HashMap<>();
        /** call-for-others passengers: id -> name, phone */
        final Map<Long, String[]> passengers = new LinkedHashMap<>();
        boolean isNew = true;
        /** settings: personalised ads switch */
        boolean adsPersonalized = true;
        /** behaviour data collection: uploaded events as eventId:eventName */
        final List<String> behaviorRecords = new ArrayList<>();
        /** safety: emergency contacts' phones, trip recording allowed */
        final List<String> emergencyContacts = new ArrayList<>();
        /** blocked driver id -> reasons given */
        final Map<String, String> blockedDrivers = new LinkedHashMap<>();
        boolean recordingAuthorized;
        /** wallet statement: bizType, bizTypeName, changeAmountFen, time; oldest first */
        final List<Object[]> walletFlows = new ArrayList<>();
        /** follows the app's WeChat official account */
        boolean wxFan;
        /** home: the push client id reported; unread in-app push tasks: id -> content, linkUrl */
        String pushCid = "";
        /** MQTT: the client id the app asked a connect token for; its pushes go to /rtc/global/push + id */
        String mqttClientId;
        final Map<String, String[]> unreadPushTasks = new LinkedHashMap<>();
        /** inbox (service notices, offers): id -> category, title, content, createTime, read ("1") */
        final Map<String, String[]> inbox = new LinkedHashMap<>();
        /** common addresses (CommonAddressInfo as sent): id -> address */
        final Map<Long, JsonObject> addresses = new LinkedHashMap<>();
        /** call for someone: numbers that may not call for this user (id -> name, phone); 1 = nobody may */
        final Map<Long, String[]> substituteBlacklist = new LinkedHashMap<>();
        int substituteSelfStatus;
        /** companies the user belongs to: epId -> epName */
        final Map<String, String> companies = new LinkedHashMap<>();
        /** agreements the user has signed (agreement ids) */
        final java.util.Set<Integer> signedAgreements = new java.util.HashSet<>();
        /** operators' tasks the user took (user.task.take): taskId -> userTaskId */
        final Map<Integer, Long> takenTasks = new HashMap<>();
    }

    static class Order {
        String orderId, orderUuid, createTime, completeTime = "", payTime = "";
        int status = MATCHING, payStatus, orderFrom, carType, fee, distance, couponValue, inviteCount;
        String couponId = "";
        User user;
        JsonArray addrInfo;
        String[] driver;
        /** ride share: who pays the tolls (RideShareTollPayType 16 all, 17 none, 18 shared), null when no toll road */
        Integer tollUndertakeWay;
        /** ride-share counter-offers of drivers: consultId -> driver index, markup fen, distance m, start ms, end ms */
        final Map<String, long[]> consults = new LinkedHashMap<>();
        /** tip asked for (fen, waiting for the cashier) and tip paid; the number the virtual line calls from */
        int donatePendingFen, donatedFen;
        /** the rider's stars (0 = not rated) and tags */
        int rating;
        String ratingComments = "";
        String callPhone;
        /** thank (dispatch) fee asked for while matching (fen, waiting for the cashier) and paid */
        int thankFeePendingFen, thankFeeFen;
        /** categories offered to add while matching: the last price calculation (car type -> extra fen), applied ones */
        String addCategoryCalcId = "";
        final Map<Integer, Integer> addCategoryQuote = new LinkedHashMap<>();
        final List<Integer> addCategoryPending = new ArrayList<>();
        /** add-category applications (apply.add.category): applyEditNo -> the car types it added */
        final Map<String, List<Integer>> addCategoryApplies = new LinkedHashMap<>();
        /** destination change in a trip: the last quote (priceCalcId, new fare) and how many changes were made */
        String changeDestCalcId = "";
        int changeDestFee, changeDestCount;
        /** the new destination asked for (an addrInfo entry) until the driver answers; the change's state: "" none, "1" waiting, "2" agreed, "3" refused */
        JsonObject pendingDest;
        String changeDestStatus = "";
        /** the in-trip questionnaire's answers: questionnaireId -> the option chosen */
        final Map<Long, String> questionnaireAnswers = new LinkedHashMap<>();
        /** car types called at once (categoryOrderList of the create), the estimated one first */
        final List<Integer> categories = new ArrayList<>();
        /** in-trip map: where the driver is (lat, lon), as the driver's app last reported; null before a report */
        double[] driverAt;
        /** the driver's reports: lat, lon, order state then, time (ms); the recorded path */
        final List<double[]> driverTrail = new ArrayList<>();
        /** "real_time" when the fare is counted along the trip (order.realtime.price), else null */
        String calcPriceType;
        /** ride share: the departure window (epoch ms as sent, null = none) and its kind (RideShareReverseType, as sent) */
        String reserveTime, reserveStartTime, reserveType;
        /** when the car is wanted, as the create sent it (UseCarType: CAR_ON_DEMAND, CAR_RESERVATION) */
        String useCarType = "CAR_ON_DEMAND";
        /** deleted from the user's trips list */
        boolean deleted;
        /** ride share: a quick-delivery goods order the driver carries along (query.carpool.convey); null = none */
        JsonObject goods;
        /** ride share: seats asked for (passengerNum of the create), null when not sent */
        String passengerNum;
        /** ride share: when a driver last accepted (ms), from which the rider has a while to pay the seat */
        long acceptedAt;
        /** ride share: the owners the rider's invitations reached (driver ids) */
        final java.util.Set<String> invitedDrivers = new java.util.LinkedHashSet<>();
        /** times the rider urged the driver on his way (user.urge) */
        int urgeCount;
        /** lost & found: privacy-number calls the rider made to the driver after the trip; whether a number is bound now */
        int lostFoundCalls;
        boolean lostFoundBound;
        /** call for others: the passenger the confirm page named (name, phone, priorityContact, remarks), null = the rider rides */
        String[] passenger;
        /** the request of an order placed in the aggregation experiment (user.batch.order.create), null for a plain create */
        String requestBasicNo;
    }

    /** drivers: id, phone, plate, car colour, surname, car brand, car model */
    private static final String[][] DRIVERS = {{"8001", "13900000001", "粤B12345", "白色", "王", "比亚迪", "秦"},
            {"8002", "13900000002", "粤B23456", "黑色", "李", "丰田", "卡罗拉"}};

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
    }

    private static Thread daemon(Runnable r) {
        Thread thread = new Thread(r, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private int mqttPort;
    private com.sun.net.httpserver.HttpsServer https;

    /** Also answers over TLS on 127.0.0.1:port with this context (the hosts the code fixes to https and 443). */
    public synchronized void listenTls(int port, javax.net.ssl.SSLContext tls) throws IOException {
        https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
        https.start();
    }

    /** Starts the MQTT broker (moquette) on 127.0.0.1; returns its port. */
    public synchronized int startMqtt(int port) throws IOException {
        if (port == 0) {
            // a free port picked here: the broker's own getPort() races with its binding thread
            try (java.net.ServerSocket probe = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                port = probe.getLocalPort();
            }
        }
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("websocket_port", "disabled");
        mqtt = new Server();
        mqtt.startServer(new MemoryConfig(props));
        mqttPort = port;
        return port;
    }

    private SntpServer sntp;

    /** Starts the SNTP stand-in (SntpServer) on 127.0.0.1; returns its port. */
    public synchronized int startSntp(int port) throws IOException {
        sntp = SntpServer.start(port);
        return sntp.port();
    }

    public synchronized void stop() {
        http.stop(0);
        if (https != null) https.stop(0);
        dispatcher.shutdownNow();
        if (mqtt != null) mqtt.stopServer();
        if (sntp != null) sntp.stop();
    }

    /** The SMS inbox: the last code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsInbox.get(phone);
    }

    /** At most maxCalls of this operation per window; more answer ret 10015. */
    public synchronized void limit(String name, int maxCalls, long windowMillis) {
        limits.put(name, new int[]{maxCalls, (int) windowMillis});
    }

    /** Holds each answer to this operation back for the given time. */
    public synchronized void delay(String name, long millis) {
        delays.put(name, millis);
    }

    /**
     * Operator: publishes an app version to the upgrade host with its APK; md5 null = the file's own
     * (another value publishes a wrong one). upgradeType: "force" or "normal".
     */
    public synchronized void publishAppVersion(String version, String appBuildNo, String upgradeType, byte[] apk, String md5) {
        String name = "app-" + appBuildNo + ".apk";
        files.put(name, apk);
        appVersion = new String[]{version, appBuildNo, upgradeType, md5 == null ? md5(apk) : md5, name};
    }

    /** Operator: a file the app fetches by its type (e.g. "tinker" patches); md5 null = the file's own. */
    public synchronized void putFileSetting(String fileType, String fileId, int fileVersion, byte[] file, String md5) {
        // served as a .zip: a patch is a zip archive, and TinkerPatchTask installs only a .zip or .apk download
        String name = fileType + "-" + fileId + "-" + fileVersion + ".zip";
        files.put(name, file);
        fileSettings.put(fileType, new String[]{fileId, String.valueOf(fileVersion), md5 == null ? md5(file) : md5, name});
    }

    /** offline web packages by business name: each file's path in the package and its bytes; the version moves with each file put */
    private final Map<String, Map<String, byte[]>> offlinePackages = new LinkedHashMap<>();
    private final Map<String, Integer> offlineVersions = new HashMap<>();

    /**
     * Operator: puts one file of a business's offline web package, under the path of its page's url
     * (e.g. "index/agreement/index"); the package is served zipped as its next version.
     */
    public synchronized void putOfflineFile(String bisName, String path, String content) {
        offlinePackages.computeIfAbsent(bisName, k -> new LinkedHashMap<>()).put(path.replaceFirst("^/+", ""),
                content.getBytes(StandardCharsets.UTF_8));
        int version = offlineVersions.merge(bisName, 1, Integer::sum);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped)) {
            for (Map.Entry<String, byte[]> f : offlinePackages.get(bisName).entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put("offweb-" + bisName + "-" + version + ".zip", zipped.toByteArray());
    }

    /** offweb/version of a business: its package's latest version and zip url; no data when none is held. */
    private JsonObject offlineVersion(String bisName) {
        Integer version = offlineVersions.get(bisName);
        if (version == null) return ok(null);
        JsonObject data = new JsonObject();
        data.addProperty("version", String.valueOf(version));
        data.addProperty("url", url() + "/files/offweb-" + bisName + "-" + version + ".zip");
        return ok(data);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject upgradeHost(String path, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "ok");
        if (path.startsWith("/file/setting/upgrade")) {
            answer.addProperty("code", 0);
            if (path.endsWith("/ack")) {
                fileAcks.add(body);
                return answer;
            }
            // each asked type whose kept version is newer than the app's
            Map<String, Integer> asked = new HashMap<>();
            if (body.has("fileConfigs")) {
                for (JsonElement c : body.getAsJsonArray("fileConfigs")) {
                    String version = str(c.getAsJsonObject(), "fileVersion");
                    asked.put(str(c.getAsJsonObject(), "fileType"), version.isEmpty() ? 0 : Integer.parseInt(version));
                }
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, String[]> e : fileSettings.entrySet()) {
                Integer has = asked.get(e.getKey());
                if (has == null || has >= Integer.parseInt(e.getValue()[1])) continue;
                JsonObject f = new JsonObject();
                f.addProperty("fileType", e.getKey());
                f.addProperty("fileId", e.getValue()[0]);
                f.addProperty("fileVersion", Integer.parseInt(e.getValue()[1]));
                f.addProperty("md5", e.getValue()[2]);
                f.addProperty("url", url() + "/files/" + e.getValue()[3]);
                f.addProperty("size", files.get(e.getValue()[3]).length);
                f.addProperty("encryptStatus", 0);
                data.add(f);
            }
            answer.add("data", data);
            return answer;
        }
        // app versions: the published one, unless the asking app already has it
        answer.addProperty("code", 200);
        if (appVersion != null && !appVersion[0].equals(str(body, "appVersion"))) {
            JsonObject v = new JsonObject();
            v.addProperty("version", appVersion[0]);
            v.addProperty("appBuildNo", appVersion[1]);
            v.addProperty("upgradeType", appVersion[2]);
            v.addProperty("md5", appVersion[3]);
            v.addProperty("downloadUrl", url() + "/files/" + appVersion[4]);
            v.addProperty("size", String.valueOf(files.get(appVersion[4]).length));
            // the release notes put for that version (addReleaseNote), as the upgrade dialog shows them
            if (releases.containsKey(appVersion[0])) v.add("releaseNotes", GSON.toJsonTree(releases.get(appVersion[0])));
            answer.add("data", v);
        }
        return answer;
    }

    /** Operator: switches every APM monitor (CPU, thread, memory) and the APM itself on or off, sampled and reported every second. */
    public synchronized void setApmMonitors(boolean on) {
        int v = on ? 1 : 0;
        apmMonitorConfig.addProperty("apmSwitch", v);
        apmMonitorConfig.addProperty("initDelay", 1);
        apmMonitorConfig.addProperty("reportTimerThreshold", 1000);
        apmMonitorConfig.addProperty("reportCountThreshold", 1);
        for (String[] m : new String[][]{{"cpu", "cpuSwitch", "cpuTraceInterval"}, {"thread", "threadSwitch", "threadInterval"},
                {"memory", "memorySwitch", "memoryTraceMinInterval"}}) {
            JsonObject monitor = new JsonObject();
            monitor.addProperty(m[1], v);
            monitor.addProperty(m[2], 1000);
            apmMonitorConfig.add(m[0], monitor);
        }
    }

    /** The APM launch reports received, as posted. */
    public synchronized List<JsonObject> apmLaunches() {
        return new ArrayList<>(apmLaunches);
    }

    /** Operator: the caught-exception settings the crash host hands out (api/crash/config). */
    public synchronized void putCrashConfig(String key, double value) {
        crashConfig.addProperty(key, value);
    }

    /** The crash files announced (api/crash/files), each as its stored object key; the bytes are in ossObject. */
    public synchronized List<String> crashFiles() {
        return new ArrayList<>(crashFiles);
    }

    /** Bytes of an uploaded object, null if none. */
    public synchronized byte[] ossObject(String key) {
        return ossObjects.get(key);
    }

    /** Operator: asks the user's app for its log of this type and day (a pull task, /log/pollingTasks). */
    public synchronized void addLogTask(String userId, String logType, long logTime) {
        logTasks.computeIfAbsent(userId, k -> new ArrayList<>()).add(new String[]{logType, String.valueOf(logTime)});
    }

    /** The logger's task results (/log/reportResult), as posted. */
    public synchronized List<JsonObject> logResults() {
        return new ArrayList<>(logResults);
    }

    /** Operator: a performance metric setting the logger fetches (/getMonitorConfig). */
    public synchronized void putPerformanceConfig(String key, String json) {
        performanceConfig.add(key, JsonParser.parseString(json));
    }

    private JsonObject crashHost(String op, JsonObject body) {
        switch (op) {
            case "api/crash/config":
                return ok(crashConfig.deepCopy());
            case "api/crash/check": {
                // a signature seen before is not asked for again; new ones are wanted
                JsonArray wanted = new JsonArray();
                JsonArray items = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    if (!crashSignatures.add(str(item, "signature"))) continue;
                    JsonObject w = new JsonObject();
                    for (String key : new String[]{"clientCrashId", "crashType", "subCrashType", "signature"}) {
                        if (item.has(key)) w.add(key, item.get(key));
                    }
                    w.addProperty("checkResult", true);
                    w.addProperty("checkStatus", 1);
                    wanted.add(w);
                }
                return ok(wanted);
            }
            case "api/hades/common/oss/signature":
            case "api/hades/common/oss/sdk/signature": {
                String key = "hades/" + (str(body, "content").isEmpty() ? UUID.randomUUID() + ".zip" : str(body, "content"));
                JsonObject sign = new JsonObject();
                sign.addProperty("requestUrl", url() + "/oss/" + key);
                sign.addProperty("objectKey", key);
                return ok(sign);
            }
            case "api/crash/files":
                crashFiles.add(str(body, "fileUrl"));
                return ok(new JsonObject());
            default: // api/crash/upload: a native crash report, kept with the files
                crashFiles.add("upload:" + GSON.toJson(body));
                return ok(new JsonObject());
        }
    }

    private JsonObject logger(String op, JsonObject body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "");
        switch (op) {
            case "getMonitorConfig":
                answer.add("data", performanceConfig.deepCopy());
                break;
            case "createTasks": // the user's own "upload logs": today's log of the app's own type (FileReaderWrapper.LogType.GLOG)
                addLogTask(str(body, "userId"), "App", System.currentTimeMillis());
                break;
            case "pollingTasks": {
                List<String[]> tasks = logTasks.remove(str(body, "userId"));
                JsonObject data = new JsonObject();
                data.addProperty("endPoint", url() + "/oss");
                data.addProperty("bucket", "logs");
                data.addProperty("supportOfflineDays", 7);
                JsonArray infos = new JsonArray();
                for (String[] t : tasks == null ? new ArrayList<String[]>() : tasks) {
                    JsonObject info = new JsonObject();
                    info.addProperty("taskId", nextLogTaskId++);
                    info.addProperty("logTime", Long.parseLong(t[1]));
                    info.addProperty("logType", t[0]);
                    infos.add(info);
                }
                data.add("logInfoDtos", infos);
                answer.add("data", data);
                break;
            }
            default: // reportResult
                logResults.add(body);
        }
        return answer;
    }

    /** How many requests for this operation reached the server. */
    public synchronized int received(String name) {
        return received.getOrDefault(name, 0);
    }

    /** Push receipts received, as traceId:actionId, in order. */
    public synchronized List<String> pushReceipts() {
        return new ArrayList<>(pushReceipts);
    }

    /** Adds a behaviour collection rule: upload eventId/eventName when the app tracks sensorsEvent with these properties. */
    public synchronized void addBehaviorRule(long eventId, String eventName, String sensorsEvent, Map<String, String> properties) {
        JsonObject rule = new JsonObject();
        rule.addProperty("eventId", eventId);
        rule.addProperty("eventName", eventName);
        rule.addProperty("sensorsEventName", sensorsEvent);
        rule.add("sensorsEventParamMap", GSON.toJsonTree(properties));
        rule.addProperty("eventFreezeTime", 0);
        behaviorRules.add(rule);
    }

    /** The behaviour events this user's app uploaded, as eventId:eventName. */
    public synchronized List<String> behaviorRecords(String phone) {
        return new ArrayList<>(user(phone).behaviorRecords);
    }

    public synchronized void topUp(String phone, int rechargeFen, int giftFen) {
        User user = user(phone);
        user.rechargeAmount += rechargeFen;
        user.giftAmount += giftFen;
        user.walletFlows.add(new Object[]{1, "充值", rechargeFen + giftFen, now()});
    }

    /** Gives the user a cash coupon; returns its id. */
    public synchronized String grantCoupon(String phone, int valueFen) {
        return grantCoupon(phone, valueFen, "", 0);
    }

    /** Gives the user a named cash coupon (no threshold) valid from now for validDays (0 = no end); returns its id. */
    public synchronized String grantCoupon(String phone, int valueFen, String name, int validDays) {
        String id = "C" + ids.incrementAndGet();
        User user = user(phone);
        user.coupons.put(id, valueFen);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long now = System.currentTimeMillis();
        user.couponInfo.put(id, new String[]{name, format.format(new Date(now)),
                validDays > 0 ? format.format(new Date(now + validDays * 86400000L)) : ""});
        return id;
    }

    /** Moves an order on one step (dispatch stand-in); returns the new state. */
    public synchronized int advance(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        if (order == null) throw new IllegalArgumentException("no order " + orderUuidOrId);
        switch (order.status) {
            case MATCHING:
                order.driver = DRIVERS[(int) (Long.parseLong(order.orderId) % DRIVERS.length)];
                driverImLogin(order.driver);
                order.status = ACCEPTED;
                order.acceptedAt = System.currentTimeMillis();
                break;
            case ACCEPTED: order.status = ARRIVING; break;
            case ARRIVING: order.status = IN_TRIP; break;
            case IN_TRIP: finish(order); break;
            default: break;
        }
        pushOrderStatus(order);
        return order.status;
    }

    /** Tells the order's rider its new state over MQTT, as the dispatcher does (monitor.user.all.order.status.change.push). */
    private void pushOrderStatus(Order order) {
        JsonObject content = new JsonObject();
        content.addProperty("orderId", order.orderUuid);
        content.addProperty("orderStatus", order.status);
        push(order.user, "monitor.user.all.order.status.change.push", content);
    }

    /** Publishes a push (MqttClientManager's envelope) to the user's push topic; nothing while no broker runs or the app never connected. */
    private void push(User user, String bizTag, JsonObject content) {
        if (mqtt == null || user.mqttClientId == null) return;
        String id = "M" + ids.incrementAndGet();
        JsonObject biz = new JsonObject();
        biz.addProperty("bizTag", bizTag);
        biz.addProperty("sendTime", System.currentTimeMillis());
        biz.addProperty("bizContent", content.toString());
        JsonObject envelope = new JsonObject();
        envelope.addProperty("rtcMsgId", id);
        envelope.addProperty("bizMessageId", id);
        envelope.add("bizContent", biz);
        mqtt.internalPublish(MqttMessageBuilders.publish().topicName("/rtc/global/push" + user.mqttClientId)
                .qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(envelope.toString().getBytes(StandardCharsets.UTF_8))).build(), "backend");
    }

    /** The order's driver reports where the car is (the driver's app stand-in); the map track answers from it. */
    public synchronized void setDriverPosition(String orderUuidOrId, double lat, double lng) {
        Order order = findOrder(orderUuidOrId);
        if (order == null || order.driver == null) throw new IllegalArgumentException("no driver on " + orderUuidOrId);
        order.driverAt = new double[]{lat, lng};
        order.driverTrail.add(new double[]{lat, lng, order.status, System.currentTimeMillis()});
    }

    /** The order's fare is counted along the trip (calcPriceType real_time) instead of fixed at the estimate. */
    public synchronized void priceInRealTime(String orderUuidOrId) {
        findOrder(orderUuidOrId).calcPriceType = "real_time";
    }

    /** The order's driver takes a quick-delivery goods order along (ConveyInfo); goodsStatus as the goods order's state. */
    public synchronized void carryGoods(String orderUuidOrId, String goodsOrderId, int goodsStatus, double[] from, double[] to) {
        Order order = findOrder(orderUuidOrId);
        if (order == null || order.driver == null) throw new IllegalArgumentException("no driver on " + orderUuidOrId);
        JsonObject c = new JsonObject();
        c.addProperty("orderId", goodsOrderId);
        c.addProperty("orderStatus", goodsStatus);
        c.addProperty("isHllQuickDeliveryOrder", true);
        c.addProperty("curMidAddressNo", 0);
        c.add("midAddressAry", new JsonArray());
        c.add("start", GSON.toJsonTree(Map.of("lat", from[0], "lng", from[1])));
        c.add("end", GSON.toJsonTree(Map.of("lat", to[0], "lng", to[1])));
        order.goods = c;
    }

    /** Advances every order still moving once each period. */
    public void dispatchEvery(long seconds) {
        dispatcher.scheduleAtFixedRate(() -> {
            synchronized (this) {
                for (Order order : orders.values()) {
                    if (isUnfinished(order.status) && order.status != TO_BE_PAID) advance(order.orderUuid);
                }
            }
        }, seconds, seconds, TimeUnit.SECONDS);
    }

    /** The uuid of the order created last, or null. */
    public synchronized String lastOrderUuid() {
        String last = null;
        for (String uuid : orders.keySet()) last = uuid;
        return last;
    }

    public synchronized int orderStatus(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        return order == null ? -1 : order.status;
    }

    private void finish(Order order) {
        User user = order.user;
        order.completeTime = now();
        // a fare paid before the trip (prepay, the company) is not charged again
        if (order.payStatus == 1) {
            order.status = COMPLETED;
            return;
        }
        // the wallet pays: gift money first, then the recharged money
        if (user.giftAmount + user.rechargeAmount >= order.fee) {
            int fromGift = Math.min(user.giftAmount, order.fee);
            user.giftAmount -= fromGift;
            user.rechargeAmount -= order.fee - fromGift;
            user.walletFlows.add(new Object[]{2, "行程支付", -order.fee, now()});
            order.payStatus = 1;
            order.payTime = now();
            order.status = COMPLETED;
        } else {
            order.status = TO_BE_PAID;
        }
    }

    private static boolean isUnfinished(int status) {
        return status == MATCHING || status == ACCEPTED || status == ARRIVING || status == IN_TRIP
                || status == 10 || status == TO_BE_PAID;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        Map<String, String> headers = new HashMap<>();
        String name = "";
        try {
            // MQTT token service (TokenConfigManager, host "mqtt"): form POST, HTTP 401 for a dead session
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/mqtt/token")) {
                String form = readBody(exchange.getRequestBody());
                String accessToken = query(form, "accessToken");
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = sessions.containsKey(accessToken) ? mqttToken() : null;
                    if (answer != null) sessions.get(accessToken).mqttClientId = query(form, "clientId");
                }
                send(exchange, answer == null ? 401 : 200,
                        answer == null ? error(RET_NOT_LOGGED_IN, "登录失效，请重新登录") : answer, headers);
                return;
            }
            // push receipts (PushReceiptHelper, host "push"): JSON body named app_receipt, kept as traceId:actionId
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/")) {
                JsonObject receipt = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
                synchronized (this) {
                    received.merge(str(receipt, "name"), 1, Integer::sum);
                    pushReceipts.add(str(receipt, "traceId") + ":" + str(receipt, "actionId"));
                }
                send(exchange, 200, ok(null), headers);
                return;
            }
            // common addresses (map API on the uapi host, CommonAddressHttpApi): session token in the query
            if (path.startsWith("/user-addr-api/api/user/addr/")) {
                String rawQuery = exchange.getRequestURI().getRawQuery();
                String body = readBody(exchange.getRequestBody());
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    User user = sessions.get(query(rawQuery, "token"));
                    answer = user == null ? error(RET_NOT_LOGGED_IN, "登录失效，请重新登录")
                            : commonAddress(user, path.substring(path.lastIndexOf('/') + 1), rawQuery, body);
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // cashier (pay host, DataServer): form POST /pay/render, /pay/applyPay, /pay/queryPay
            if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("/pay/")) {
                String form = readBody(exchange.getRequestBody());
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = cashier(path, query(form, "pay_token"), form);
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // route traffic segments (ConfirmOrderMapView, map API on the uapi host): GET with the estimate's path_id
            if ("GET".equals(exchange.getRequestMethod())
                    && (path.endsWith("/lbs-driving/path/tmc") || path.endsWith("/lbs-driving/path/tmc/unload"))) {
                String pathId = query(exchange.getRequestURI().getRawQuery(), "path_id");
                synchronized (this) {
                    received.merge("lbs-driving/path/tmc", 1, Integer::sum);
                    answer = pathTmc(pathId);
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // upgrade host (ReleaseNote): GET /latestreleasewithversion with appVersion, the release notes of that version
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/latestreleasewithversion")) {
                String version = query(exchange.getRequestURI().getRawQuery(), "appVersion");
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = releaseNotes(version);
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // map facade reverse geocoding (RGeoMapService GET, RGeoCompoundService POST; map API host): location=lng,lat and radius in the query
            if (("GET".equals(exchange.getRequestMethod()) || "POST".equals(exchange.getRequestMethod())) && path.endsWith("/xl-map-facade/revgeo")) {
                String raw = exchange.getRequestURI().getRawQuery();
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                }
                send(exchange, 200, revgeo(query(raw, "location"), query(raw, "radius")), headers);
                return;
            }
            // pickup points and station fences (HLLRecommendService, map API host): GET with location=lng,lat;
            // a sub-fence's outline and boarding points by fence_id
            if ("GET".equals(exchange.getRequestMethod()) && path.matches(".*/xl-lalamap/parking/(search|fence)/v2")) {
                String raw = exchange.getRequestURI().getRawQuery();
                synchronized (this) {
                    received.merge(path.substring(path.indexOf("xl-lalamap/")), 1, Integer::sum);
                }
                send(exchange, 200, path.endsWith("/search/v2") ? parkingSearch(query(raw, "location"), query(raw, "trigger"))
                        : parkingFence(query(raw, "fence_id"), query(raw, "location")), headers);
                return;
            }
            // map place search (PoiMapService sug, map API host): POST, keyword, city, cityLimit, location=lng,lat and size in the query
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/xl-lbs-map-svc/map/place/v1")) {
                String raw = exchange.getRequestURI().getRawQuery();
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                }
                send(exchange, 200, placeSearch(query(raw, "keyword"), query(raw, "city"), query(raw, "location"),
                        query(raw, "size"), "false".equals(query(raw, "cityLimit"))), headers);
                return;
            }
            // search history (PoiMapService, map API host): POST poiRec/xl/map/poi/rec/v1 with addrType (1 start, 2 end),
            // lat, lon and pageSize; its delete user-addr-api/v1/deleteHistoryAddress with addr_type and poi_id; session token in the query
            if ("POST".equals(exchange.getRequestMethod())
                    && (path.endsWith("/poiRec/xl/map/poi/rec/v1") || path.endsWith("/user-addr-api/v1/deleteHistoryAddress"))) {
                String raw = exchange.getRequestURI().getRawQuery();
                readBody(exchange.getRequestBody());
                boolean rec = path.endsWith("/rec/v1");
                synchronized (this) {
                    received.merge(rec ? "poiRec/xl/map/poi/rec/v1" : "user-addr-api/v1/deleteHistoryAddress", 1, Integer::sum);
                    User user = sessions.get(query(raw, "token"));
                    answer = user == null ? error(RET_NOT_LOGGED_IN, "登录失效，请重新登录")
                            : rec ? placeHistory(user, query(raw, "addrType"), query(raw, "lat"), query(raw, "lon"), query(raw, "pageSize"))
                            : deletePlaceHistory(user, query(raw, "addr_type"), query(raw, "poi_id"));
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // in-trip map track (KMP track managers, host "map_api"): JSON POST, session in access_token
            if ("POST".equals(exchange.getRequestMethod()) && path.contains("/xl-map-route-sync-api/map/")) {
                String rawQuery = exchange.getRequestURI().getRawQuery();
                String body = readBody(exchange.getRequestBody());
                String op = path.substring(path.indexOf("/xl-map-route-sync-api/map/") + "/xl-map-route-sync-api/".length());
                synchronized (this) {
                    received.merge("xl-map-route-sync-api/" + op, 1, Integer::sum);
                    User user = sessions.get(query(rawQuery, "access_token"));
                    answer = user == null ? error(RET_NOT_LOGGED_IN, "登录失效，请重新登录")
                            : mapTrack(user, op, body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // APM monitor config (MonitorConfigRequest, host "apm_server_host"): POST /api/hades/apm/init
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/hades/apm/init")) {
                readBody(exchange.getRequestBody());
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = ok(apmMonitorConfig.deepCopy());
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // upgrade host (UpgradeManager, FileConfig; host "update"): the published version, file settings, acks
            if ("POST".equals(exchange.getRequestMethod()) && path.matches("/(v2/upgrade|upgrade|lateststable|patch/upgrade|file/setting/upgrade|file/setting/upgrade/ack)")) {
                String text = readBody(exchange.getRequestBody());
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = upgradeHost(path, text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject());
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // downloads (APKs, patches), with byte ranges
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file;
                synchronized (this) {
                    received.merge("/files", 1, Integer::sum);
                    file = files.get(path.substring("/files/".length()));
                }
                if (file == null) {
                    send(exchange, 404, error(RET_NO_SUCH_API, "no such file " + path), headers);
                    return;
                }
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                if (range != null) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
                exchange.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file, from, file.length - from);
                }
                return;
            }
            // offline web packages (OfflineWebViewManager, host "offweb"): GET offweb/version?bis_name=, zips under /files/
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("/offweb/version")) {
                String raw = exchange.getRequestURI().getRawQuery();
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = offlineVersion(query(raw, "bis_name"));
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // APM launch report (ApmLaunchModule, host "apm_launch_host"): kept as posted
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/hades/apm/launch")) {
                JsonObject report = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    apmLaunches.add(report);
                }
                send(exchange, 200, ok(new JsonObject()), headers);
                return;
            }
            // crash host (HadesCrash, host "hades"): settings, signature check, upload signing, uploaded files
            if ("POST".equals(exchange.getRequestMethod()) && path.matches(".*/api/(crash/(config|check|files|upload)|hades/common/oss/(sdk/)?signature)")) {
                String op = path.substring(path.lastIndexOf("/api/") + 1);
                JsonObject body = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
                synchronized (this) {
                    received.merge(op, 1, Integer::sum);
                    answer = crashHost(op, body);
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // signed uploads (crash zips, offline logs): the object's bytes are kept under its key
            if ("PUT".equals(exchange.getRequestMethod()) && path.startsWith("/oss/")) {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                synchronized (this) {
                    received.merge("/oss", 1, Integer::sum);
                    ossObjects.put(path.substring("/oss/".length()), bytes);
                }
                send(exchange, 200, ok(new JsonObject()), headers);
                return;
            }
            // logger (Argus, hosts "argus_performance", "argus_log"): metric config, pull tasks, results
            if (path.endsWith("/getMonitorConfig") || path.matches(".*/log/(createTasks|pollingTasks|reportResult)")) {
                String op = path.substring(path.lastIndexOf('/') + 1);
                String text = "POST".equals(exchange.getRequestMethod()) ? readBody(exchange.getRequestBody()) : "";
                synchronized (this) {
                    received.merge(op, 1, Integer::sum);
                    answer = logger(op, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // remote config (MarsConfig NetManager, host "mdap_app_config"): GET getLastestConfig, body gzipped then base64
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/getLastestConfig")) {
                String raw = exchange.getRequestURI().getRawQuery();
                byte[] body;
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    body = marsConfig(query(raw, "appId"), query(raw, "env"));
                }
                exchange.getResponseHeaders().add("Sdk-Loop-Time", "120");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            // device id (HdidManager, host "hdid"): POST /device/id/query with the collected ids, the id kept for that device
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/device/id/query")) {
                JsonObject ids = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = deviceId(ids);
                }
                send(exchange, 200, answer, headers);
                return;
            }
            // map SDK A/B experiments (AbTestFetcher, map API host): GET /api/map/sdk with businessType=a,b
            if ("GET".equals(exchange.getRequestMethod()) && path.equals("/api/map/sdk")) {
                String raw = exchange.getRequestURI().getRawQuery();
                synchronized (this) {
                    received.merge(path, 1, Integer::sum);
                    answer = mapSdkAb(query(raw, "businessType"));
                }
                send(exchange, 200, answer, headers);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || !(path.equals("/api") || path.equals("/api/"))) {
                send(exchange, 404, error(RET_NO_SUCH_API, "no such path " + path), headers);
                return;
            }
            JsonObject envelope = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
            name = exchange.getRequestHeaders().getFirst("path");
            if (name == null || name.isEmpty()) name = str(envelope, "name");
            if (name.isEmpty()) name = query(exchange.getRequestURI().getRawQuery(), "name");
            // IM calls (OkHeaderIntercepter) carry the session in the user-token header, not in the body
            String imToken = exchange.getRequestHeaders().getFirst("user-token");
            if (!envelope.has("token") && imToken != null) envelope.addProperty("token", imToken);
            JsonObject data = parseData(envelope.get("data"));
            synchronized (this) {
                received.merge(name, 1, Integer::sum);
                answer = limited(name, headers);
                if (answer == null) answer = operate(name, str(envelope, "token"), data);
            }
        } catch (RuntimeException e) {
            answer = error(RET_BAD_PARAM, "bad request: " + e.getMessage());
        }
        Long delay;
        synchronized (this) {
            delay = delays.get(name);
        }
        if (delay != null) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }
        send(exchange, 200, answer, headers);
    }

    private JsonObject limited(String name, Map<String, String> headers) {
        int[] limit = limits.get(name);
        if (limit == null) return null;
        long now = System.currentTimeMillis();
        Deque<Long> times = calls.computeIfAbsent(name, k -> new ArrayDeque<>());
        while (!times.isEmpty() && times.peekFirst() <= now - limit[1]) times.pollFirst();
        if (times.size() < limit[0]) {
            times.addLast(now);
            return null;
        }
        // no call allowed at all (maxCalls 0): the whole window is to wait
        long wait = Math.max(1, (times.isEmpty() ? now : times.peekFirst()) + limit[1] - now);
        headers.put("ll-ratelimitversion", "2.0.0");
        headers.put("ll-ratelimitduration", String.valueOf(wait));
        headers.put("Retry-After", String.valueOf((wait + 999) / 1000));
        return error(RET_RATE_LIMIT, "系统繁忙，请在" + ((wait + 999) / 1000) + "秒后重试");
    }

    private JsonObject operate(String name, String token, JsonObject data) {
        switch (name) {
            case "user.login.getSmsCode": return getSmsCode(data);
            case "user.login.smsCodeLogin": return smsCodeLogin(data);
            case "city.open.list.all.v3": return ok(cityList());
            case "user.order.price.calculation": return priceCalculation(data, sessions.get(token));
            case "user.order.price.calculation.v2": return priceCalculationV2(data, sessions.get(token));
            case "user.order.auth.check.v2": return authCheck(data);
            // the older check answers only whether estimates are open (a Boolean)
            case "user.order.auth.check": return ok(authCheck(data).getAsJsonObject("data").get("canPriceCalculation"));
            case "business.open.city.config": return ok(rideShareCityConfig(tollFeeCities.contains(str(data, "fromCityId"))));
            // ads are served signed out too (the splash ad at start, positions 10/100 "before sign-in")
            case "ads.list": return adsList(obj(data, "bizParam"));
            // A/B groups: asked at every home start, signed out too (login_page_ads keyed by the device)
            case "user.abtest.common": return abTestCommon(arr(data, "abList"));
            // home: the start city's business tabs and bottom tabs, signed out too
            case "default.business.tab.show": return ok(defaultBusinessTabs(str(data, "cityId")));
            case "index.self.tab.config.v2": return ok(bottomTabConfig(str(obj(data, "configParams"), "cityId")));
            // home: the start city's price adjustment and the general config, signed out too
            case "city.adjust.discounts": return cityAdjustDiscounts(data);
            case "general.config": return ok(generalConfig.deepCopy());
            default: break;
        }
        User user = sessions.get(token);
        if (user == null) return error(RET_NOT_LOGGED_IN, "登录失效，请重新登录");
        switch (name) {
            case "user.login.logout":
                sessions.remove(token);
                return ok(null);
            case "user.info.brief": {
                JsonObject brief = new JsonObject();
                brief.addProperty("userId", String.valueOf(user.userId));
                brief.addProperty("phoneNoEncrypt", "");
                return ok(brief);
            }
            case "driver.info": return ok(userInfo(user, token));
            case "user.order.create":
            case "user.order.create.v2":
            case "user.category.order.create": return orderCreate(user, data);
            // the aggregation experiment's create and prepay (the estimate said isHitAggregationABTest)
            case "user.batch.order.create": return batchOrderCreate(user, data);
            case "user.payment.apply": return paymentApply(user, data);

            case "user.order.detail":
            case "user.order.detail.multi": return orderDetail(user, data);
            case "user.order.base.info": return orderBaseInfo(user, data);
            case "user.order.prepaying": return prepaying(user, obj(data, "bizParam"));
            case "user.order.cancel": return orderCancel(user, data);
            case "user.order.list": return orderList(user, data);
            // my trips: delete finished trips from the list
            case "user.order.travel.delete.batch": return travelDeleteBatch(user, data);
            // in trip: the fare counted so far; ride share waiting: change the departure time
            case "order.realtime.price": return realtimePrice(user, data);
            case "user.order.change.reserve.time": return changeReserveTime(user, data);
            // in-trip map (carpool): the goods order the driver carries along
            case "query.carpool.convey": {
                Order order = ownOrder(user, data);
                if (order == null) return error(RET_NOT_FOUND, "订单不存在");
                JsonObject m = new JsonObject();
                m.add("conveyInfo", order.goods == null ? null : order.goods.deepCopy());
                return ok(m);
            }
            // an outside short link opened in the app: its original link
            case "user.order.shortUrl.queryOriginLink": {
                String origin = shortLinks.get(str(data, "shortUrl"));
                if (origin == null) return error(RET_NOT_FOUND, "链接不存在");
                JsonObject m = new JsonObject();
                m.addProperty("originLink", origin);
                return ok(m);
            }
            case "user.index.checkHasUnFinishOrder": return checkUnfinished(user);
            case "substitute.call.passenger.list": return passengerList(user);
            case "substitute.call.passenger.delete":
                return user.passengers.remove((long) num(data, "id")) == null ? error(RET_NOT_FOUND, "乘车人不存在") : ok(null);
            case "user.order.invite": return orderInvite(user, data);
            // matching: how many drivers the order went out to (the waiting pages' title)
            case "user.order.push.num": return pushNum(user, data);
            // matching: the riders waiting near the order's start; on the way: the rider urges the driver
            case "order.realtime.pickup.total": return realtimePickUpTotal(user, data);
            case "user.urge": return userUrge(user, data);
            case "user.order.invitation.detail": return invitationDetail(user, data);
            case "pay.userWallet.detail.query": {
                JsonObject wallet = new JsonObject();
                wallet.addProperty("giftAmount", user.giftAmount);
                wallet.addProperty("rechargeAmount", user.rechargeAmount);
                wallet.addProperty("totalAmount", user.giftAmount + user.rechargeAmount);
                return ok(wallet);
            }
            // settings: personalised ads
            case "ads.personalized.switch.update":
                user.adsPersonalized = data.get("personalizedSwitch").getAsBoolean();
                // falls through: answers the switch as now held
            case "ads.personalized.switch.detail": {
                JsonObject ads = new JsonObject();
                ads.addProperty("personalizedSwitch", user.adsPersonalized);
                return ok(ads);
            }
            // order detail extras: driver profile, tip, virtual number, trip sharing
            case "user.order.driver.medal.info": return driverMedalInfo(user, data);
            // order detail: the driver's car, the pickup ETA adjustment, the pickup point's guide, rating tags
            case "user.order.driver.car.info.v2": return carInfo(user, data);
            case "eta.pickup.time.optimize": return ok(etaAdjustRules.size() == 0 ? null : etaOptimize());
            case "poi.guide.config": return poiGuide(user, data);
            case "user.order.rating.tags.new":
                return ratingTags == null ? error(RET_NOT_FOUND, "暂无评价标签") : ok(ratingTags.deepCopy());
            case "user.donate.amount.config": return ok(donateConfig());
            case "pay.donate.query.detail": return donateDetail(user, data);
            case "pay.donate.apply.payToken": return donateApply(user, data);
            // after a tip or a good rating: the city's invite-friends campaign at that position
            case "expand.push.user": return inviteCampaign(str(data, "cityId"), str(data, "activityPosition"));
            case "virtual.call.get": return virtualCall(user, data, null);
            case "virtual.phone.update": return virtualCall(user, data, str(data, "callPhone"));
            // lost & found after the trip: the trip and the calls left, a privacy number to the driver, unbinding it
            case "driver.phone.order.info": return lostFoundInfo(user, data);
            case "call.driver.phone": return lostFoundCall(user, data);
            case "cancel.driver.phone": {
                Order order = ownOrder(user, data);
                if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
                if (!order.lostFoundBound) return error(RET_BAD_PARAM, "未绑定虚拟号");
                order.lostFoundBound = false;
                return ok(null);
            }
            case "user.order.travel.sharing.message": return sharingMessage(user, data);
            case "order.calculation.discounts.amount": return discountsAmount(user, data);
            case "safety.home.page": return safetyHomePage(user);
            case "safety.carousel.remind": return safetyReminders(user, data);
            // order detail: the safety hint once a driver has the order; the rider's reason for an abnormal stay
            case "safety.order.loading.msg.v2": return safetyLoadingMsg(user, data);
            case "abnormal.stay.report.reason": {
                Order order = ownOrder(user, data);
                if (order == null) return error(RET_NOT_FOUND, "订单不存在");
                return ok(null);
            }
            case "user.order.rating": return orderRating(user, data);
            // finished card: what became of the rating; whether this is the user's first finished trip (app score prompt)
            case "user.order.rating.feedback": return ratingFeedback(user, data);
            case "user.order.first.complete.query": {
                Order order = ownOrder(user, data);
                if (order == null) return error(RET_NOT_FOUND, "订单不存在");
                boolean first = order.status == COMPLETED;
                for (Order o : orders.values()) {
                    if (o == order) break;
                    if (o.user == user && o.status == COMPLETED) first = false;
                }
                return ok(GSON.toJsonTree(first));
            }
            case "user.blacklist.driver.check": return blacklistCheck(user, data);
            case "user.blacklist.driver.reason": return ok(blacklistReasons(num(data, "orderStatus")));
            case "blacklist.add": return blacklistAdd(user, data);
            // wallet: statement
            case "pay.userWallet.flow.query": return walletFlows(user, data);
            // wallet: the largest coupon a recharge in the city brings (the mine page's wallet tag)
            case "ops.user.recharge.query.max_coupon": return rechargeMaxCoupon(str(data, "cityId"));
            // wallet: the city's recharge packages, and a cashier token for the one picked
            case "ops.user.recharge.query.strategy": return rechargeStrategy(str(data, "cityId"));
            case "ops.recharge.apply.pay.token": return rechargeApply(user, data);
            // home: push client id, in-app push tasks
            case "push.report.cid":
                user.pushCid = str(obj(data, "param"), "gtCid");
                return ok(null);
            case "push.user.unread.task": return unreadPushTasks(user);
            case "push.user.update.task.status":
                return user.unreadPushTasks.remove(str(data, "taskId")) == null ? error(RET_NOT_FOUND, "任务不存在") : ok(null);
            // behaviour data collection: event push rules, recorded events
            case "user.app.behavior.config.get": return behaviorConfig();
            case "user.app.behavior.record.upload":
                user.behaviorRecords.add(num(data, "eventId") + ":" + str(data, "eventName"));
                return ok(null);
            // reports whose answers the callers ignore: data collection events, device info at each sign-in,
            // the order detail's map display, the order confirm's bid texts (no texts configured), the order
            // detail's canned IM message to the driver, the 110 call's alarm ticket
            case "customer.save.ticket":
            case "realtime.event.push":
            case "user.app.start":
            case "order.dual.display":
            case "user.bid.text.config":
            case "user.send.im.msg":
                return ok(null);
            // order in progress: thank fee while matching, pay for the trip
            case "order.serviceFee.amount.list": return serviceFeeAmountList(user, data);
            case "user.order.serviceFee.payment": return serviceFeePayment(user, data);
            case "user.order.post.payment": return prepaying(user, obj(data, "bizParam"));
            case "add.category.price.calculation": return addCategoryPriceCalc(user, data);
            case "apply.edit.order.category": return applyEditOrderCategory(user, data);
            // ride share waiting: drivers' counter-offers (bargain)
            case "driver.consult.list": return consultList(user, data);
            case "user.complete.consult": return completeConsult(user, data);
            // ride share waiting: follow the official account
            // ride share waiting: who pays the tolls
            // ride share: the user turns down the driver who accepted the unpaid order; it is matched again
            case "user.order.change.driver": {
                Order order = ownOrder(user, data);
                if (order == null) return error(RET_NOT_FOUND, "订单不存在");
                if (order.status != ACCEPTED || order.payStatus == 1) return error(RET_BAD_PARAM, "当前订单状态不可更换车主");
                order.driver = null;
                order.status = MATCHING;
                return ok(null);
            }
            case "change.toll.fee.undertake": {
                Order order = ownOrder(user, data);
                if (order == null || order.tollUndertakeWay == null) return error(RET_NOT_FOUND, "订单不存在");
                if (order.status != MATCHING) return error(RET_BAD_PARAM, "当前订单状态不可修改");
                order.tollUndertakeWay = num(data, "tollUndertakeWay");
                return ok(null);
            }
            case "user.info.wx.platform.userinfo": {
                JsonObject wx = new JsonObject();
                wx.addProperty("isFan", user.wxFan ? 1 : 0);
                wx.addProperty("lureMsg", user.wxFan ? "" : "关注公众号，及时获取行程通知");
                wx.addProperty("lureUrl", user.wxFan ? "" : wxLureUrl);
                wx.addProperty("username", "出行服务号");
                return ok(wx);
            }
            // message centre: inbox summary, notice list and detail, mark all read
            case "user.inbox.new": return inboxNew(user);
            case "user.inbox.list": return inboxList(user, data);
            case "user.inbox.info": return inboxInfo(user, str(data, "inboxId"));
            case "user.inbox.clear.message":
                user.inbox.values().forEach(n -> n[4] = "1");
                return ok(null);
            // call for someone: who may not call a car for this user
            case "substitute.call.black.list": return substituteBlacklist(user);
            case "substitute.call.black.insert": return substituteBlacklistInsert(user, data);
            case "substitute.call.black.delete":
                return user.substituteBlacklist.remove((long) num(data, "id")) == null ? error(RET_NOT_FOUND, "号码不存在") : ok(null);
            case "substitute.call.black.save.self":
                // deleteFlag 0 forbids everyone, 1 lifts it
                user.substituteSelfStatus = num(data, "deleteFlag") == 0 ? 1 : 0;
                return ok(null);
            // company: the companies the user belongs to
            case "user.ep.info": return userEpInfo(user);
            // company home: the company's notice and car-use rules; company confirm: the company pays
            case "ep.index.msg": return epIndexMsg(user, str(data, "epId"));
            case "ep.user.rule.list": return epRuleList(user, str(data, "epId"));
            case "ep.order.confirm.pay": return epOrderPay(user, data);
            // order in progress: change the destination during the trip
            case "addr.query.change.time": return changeDestTime(user, data);
            case "addr.change.priceCalculation": return changeDestPrice(user, data);
            case "addr.destination.change":
            case "addr.destination.change.v2": return changeDest(user, data);
            case "addr.change.destination.status.query": return changeDestStatus(user, data);
            // IM (path header): the user's IM account, order group info and rename
            case "account.queryAccountInfo": return imAccount(user, data);
            case "account.batchQueryAccountInfo.v2": return imAccounts(data);
            case "group.queryGroupInfo.v2": return groupInfo(user, str(data, "groupId"));
            case "group.editGroupName": return editGroupName(user, data);
            // home: the mine page's entries (ads by position: above, signed out too)
            case "mine.entry.info": return mineEntryInfo(user);
            // home: the business-line strip of the start city's business
            case "city.business.line": return ok(businessLines.getOrDefault(str(data, "cityId") + ":" + num(data, "orderType"), new JsonArray()).deepCopy());
            // home: the end point's discount label (the user's coupons), the task card by position
            case "user.discount.label": return discountLabel(user, data);
            case "user.show.task": return showTask(user, str(data, "position"));
            case "user.task.take": return takeTask(user, num(data, "taskId"));
            // ride share waiting: switch to express (add express car types to the matching carpool order)
            case "add.category.price.calculation.v3": return addCategoryPriceCalcV3(user, data);
            case "apply.add.category": return applyAddCategory(user, data);
            case "cancel.add.category": return cancelAddCategory(user, data);
            // order detail: overtime compensation promised while an order waits for a driver
            case "coupon.overtime.compensation.query.isHit": return overtimeCompensation(user, data);
            // home: the new-user coupon package
            case "coupon.detail.new.user": return newUserCoupons(user);
            // order detail: the in-trip questionnaire and its answers, kept per order
            case "questionnaire.detail": return questionnaireDetail(user, data);
            case "questionnaire.save": return questionnaireSave(user, data);
            // agreements: the ride-share agreement a city asks for, signing it
            case "user.agreement.sign.query.v2": return agreementSignQuery(user, data);
            case "user.agreement.sign": return agreementSign(user, data);
            // IM group chat (path header): the group's order card, the chat features the account may use
            case "im.queryChatInfoGroup": return groupChatOrder(user, str(data, "groupId"));
            case "im.queryChatInfoC2C": return c2cChatOrder(user, str(data, "targetId"), str(data, "orderId"));
            case "risk.queryRiskInfo": return chatRisk(user, str(data, "imId"));
            // order detail: station pickup QR code; ride-share waiting (downgraded): express car types to add
            case "order.station.detail": return stationDetail(user, data);
            case "add.category.price.calculation.v2": return addCategoryPriceCalcV2(user, data);
            // home: the user agreed to trip recording with the privacy policy (the safety page reads it)
            case "safety.travel.recording.auth": user.recordingAuthorized = true; return ok(new JsonObject());
            // the confirm pages ask whether the user agreed to trip recording before placing an order
            case "safety.travel.recording.query": return ok(new com.google.gson.JsonPrimitive(user.recordingAuthorized));
            default: return error(RET_NO_SUCH_API, "no such api: " + name);
        }
    }

    /** Issues a short link that opens originLink. */
    public synchronized void addShortLink(String shortUrl, String originLink) {
        shortLinks.put(shortUrl, originLink);
    }

    /** Puts every asker of the experiment in this group (e.g. "test"); null takes the experiment back to not hit. */
    public synchronized void setAbGroup(String abTestName, String group) {
        if (group == null) abGroups.remove(abTestName);
        else abGroups.put(abTestName, group);
    }

    /**
     * The map SDK's AbTestInfo per experiment asked (comma separated): hit (groupId 1) when setAbGroup
     * put the experiment in a group, whose name is then the value of its field (groupFields.<name>).
     */
    private JsonObject mapSdkAb(String businessTypes) {
        JsonObject result = new JsonObject();
        for (String name : businessTypes.split(",")) {
            if (name.isEmpty()) continue;
            String group = abGroups.get(name);
            JsonObject ab = new JsonObject();
            ab.addProperty("hit", group != null);
            ab.addProperty("groupId", group == null ? 0 : 1);
            JsonObject fields = new JsonObject();
            if (group != null) fields.addProperty(name, group);
            ab.add("groupFields", fields);
            result.add(name, ab);
        }
        return ok(result);
    }

    /**
     * AbTestCommonModel: one entry per experiment asked (abList[].abTestName) with _hit, group, _group and
     * shuntKey from the group set; ads_trace_layer is always there (non-null in the model).
     */
    private JsonObject abTestCommon(JsonArray abList) {
        JsonObject result = new JsonObject();
        List<String> names = new ArrayList<>();
        names.add("ads_trace_layer");
        for (JsonElement e : abList) {
            if (e.isJsonObject() && !str(e.getAsJsonObject(), "abTestName").isEmpty()) names.add(str(e.getAsJsonObject(), "abTestName"));
        }
        for (String name : names) {
            String group = abGroups.get(name);
            JsonObject ab = new JsonObject();
            ab.addProperty("_hit", group == null ? "0" : "1");
            ab.addProperty("group", group == null ? "" : group);
            ab.addProperty("_group", group == null ? "" : group);
            ab.addProperty("shuntKey", group == null ? "" : group);
            result.add(name, ab);
        }
        return ok(result);
    }

    /** operator's price adjustment by city (CityAdjustDiscountModel.adjustDiscounts, in 折, e.g. "8.5"); unset = none */
    private final Map<String, String> cityDiscounts = new HashMap<>();

    public synchronized void setCityDiscount(String cityId, String adjustDiscounts) {
        cityDiscounts.put(cityId, adjustDiscounts);
    }

    /** CityAdjustDiscountModel of the asked city; no own messages, so the app builds its texts from the discount */
    private JsonObject cityAdjustDiscounts(JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("adjustDiscounts", cityDiscounts.getOrDefault(str(data, "cityId"), ""));
        m.addProperty("newUserAddrLabelMsg", "");
        m.addProperty("newUserDiscountMsg", "");
        return ok(m);
    }

    /** general.config (GeneralConfigModel by its JSON names, e.g. unlogin_price_calculation_destination_input); none set = the app's defaults */
    private final JsonObject generalConfig = new JsonObject();

    public synchronized void putGeneralConfig(String key, Object value) {
        generalConfig.add(key, GSON.toJsonTree(value));
    }

    /** DisCountLabelModel: the best coupon the user holds (usable in open cities); a new order user has no finished trip */
    private JsonObject discountLabel(User user, JsonObject data) {
        int best = 0;
        if (isOpenCity(str(data, "cityId"))) {
            for (int value : user.coupons.values()) best = Math.max(best, value);
        }
        boolean newOrderUser = true;
        for (Order o : orders.values()) {
            if (o.user == user && (o.status == COMPLETED || o.status == TO_BE_PAID)) newOrderUser = false;
        }
        JsonObject m = new JsonObject();
        m.addProperty("disCountLabelText", best > 0 ? "券最高抵" + yuan(best) + "元" : "");
        m.addProperty("isNewOrderUser", newOrderUser);
        m.addProperty("newOrderUserDiscountPopUpText", best > 0 ? user.coupons.size() + "张券待使用，最高抵" + yuan(best) + "元" : "");
        m.addProperty("isHaveUserCoupon", best > 0);
        return ok(m);
    }

    /** tasks operators put up (UserTask fields) by position (OrderTaskLayout.TaskPosition name) */
    private final Map<JsonObject, String> tasks = new LinkedHashMap<>();

    /** A task shown at position for days from now; stage n pays its award (fen) at the n-th order. Returns the task id. */
    public synchronized int addTask(String position, String title, String taskDetailDesc, int days, int... stageAwardFen) {
        int taskId = (int) ids.incrementAndGet();
        JsonArray stages = new JsonArray();
        for (int i = 0; i < stageAwardFen.length; i++) {
            JsonObject award = new JsonObject();
            award.addProperty("subType", "1");
            award.addProperty("value", String.valueOf(stageAwardFen[i]));
            JsonArray awards = new JsonArray();
            awards.add(award);
            JsonObject stage = new JsonObject();
            stage.addProperty("seq", i + 1);
            stage.addProperty("value", String.valueOf(i + 1));
            stage.addProperty("stageStatus", "-1");
            stage.add("awardInfoList", awards);
            stages.add(stage);
        }
        JsonObject progress = new JsonObject();
        progress.addProperty("curSeq", 0);
        progress.addProperty("progressValue", "0");
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
        JsonObject task = new JsonObject();
        task.addProperty("taskId", taskId);
        task.addProperty("userTaskId", 0);
        task.addProperty("title", title);
        task.addProperty("subTitle", "");
        task.addProperty("taskDetailDesc", taskDetailDesc);
        task.addProperty("effectTime", now());
        task.addProperty("endTime", end);
        task.addProperty("expireTime", end);
        // to be taken until a user takes it (user.task.take)
        task.addProperty("taskStatus", "TO_TAKE");
        task.add("progressInfo", progress);
        task.add("stageInfoList", stages);
        tasks.put(task, position);
        return taskId;
    }

    /** TaskModel: the tasks put up at this position, those the user took under way for them */
    private JsonObject showTask(User user, String position) {
        JsonArray list = new JsonArray();
        tasks.forEach((task, at) -> {
            if (!at.equals(position)) return;
            Long userTaskId = user.takenTasks.get(num(task, "taskId"));
            if (userTaskId == null) {
                list.add(task);
                return;
            }
            JsonObject taken = task.deepCopy();
            taken.addProperty("taskStatus", "DOING");
            taken.addProperty("userTaskId", userTaskId);
            list.add(taken);
        });
        JsonObject m = new JsonObject();
        m.addProperty("taskSuccess", true);
        m.addProperty("total", list.size());
        m.add("userTaskList", list);
        return ok(m);
    }

    /** TakeTaskModel: the user takes a task put up (once; taking it again answers the same userTaskId). */
    private JsonObject takeTask(User user, int taskId) {
        boolean putUp = false;
        for (JsonObject task : tasks.keySet()) {
            if (num(task, "taskId") == taskId) putUp = true;
        }
        if (!putUp) return error(RET_NOT_FOUND, "任务不存在");
        long userTaskId = user.takenTasks.computeIfAbsent(taskId, k -> ids.incrementAndGet());
        JsonObject m = new JsonObject();
        m.addProperty("taskTakeSuccess", true);
        m.addProperty("userTaskId", userTaskId);
        return ok(m);
    }

    /** The in-trip map track API (xl-map-route-sync-api/map/...): the order's driver, the path driven and its traffic. */
    private JsonObject mapTrack(User user, String op, JsonObject body) {
        switch (op) {
            case "map/order/path/findOne": return trackFindOne(user, body);
            case "map/trackflow/driver": return driverLocation(user, obj(body, "data"));
            case "map/navpath/query": return navPaths(str(body, "pathId"), num(body, "roadCondit") == 1);
            case "map/order/track": return recordedPath(user, str(body, "orderId"), num(body, "trackType"));
            case "map/roadcondit/query": {
                List<Integer> legStarts = new ArrayList<>();
                if (!paths.containsKey(str(body, "pathId"))) return error(RET_BAD_PARAM, "路线不存在");
                gridRoute(paths.get(str(body, "pathId")), legStarts);
                JsonObject result = new JsonObject();
                result.add("roadcondit", roadCondit(legStarts));
                result.addProperty("pathId", str(body, "pathId"));
                return ok(result);
            }
            default: return error(RET_NO_SUCH_API, "no such path " + op);
        }
    }

    private Order trackedOrder(User user, String orderId, String driverId) {
        Order order = findOrder(orderId);
        return order != null && order.user == user && order.driver != null && order.driver[0].equals(driverId) ? order : null;
    }

    /**
     * KMPFindOneData: the driver's car as reported now (none before the driver reports), matched at
     * the start (mmIdx 0) of a navigation path from there along the grid through transitPoint to
     * nextPoint ("lng,lat;..."), with that path's length and driving time.
     */
    private JsonObject trackFindOne(User user, JsonObject body) {
        Order order = trackedOrder(user, str(body, "orderId"), str(body, "driverId"));
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonArray points = new JsonArray();
        if (order.driverAt != null) {
            List<double[]> stops = new ArrayList<>();
            stops.add(order.driverAt);
            for (String p : (str(body, "transitPoint") + ";" + str(body, "nextPoint")).split(";")) {
                if (!p.isEmpty()) stops.add(new double[]{Double.parseDouble(p.split(",")[1]), Double.parseDouble(p.split(",")[0])});
            }
            JsonObject point = new JsonObject();
            point.addProperty("lat", order.driverAt[0]);
            point.addProperty("lon", order.driverAt[1]);
            point.addProperty("orderId", order.orderId);
            long reported = (long) order.driverTrail.get(order.driverTrail.size() - 1)[3];
            point.addProperty("locTime", reported);
            point.addProperty("gtime", reported);
            point.addProperty("orderState", order.status == IN_TRIP ? 2 : 1);
            if (stops.size() > 1) {
                StringBuilder key = new StringBuilder();
                for (double[] s : stops) key.append(s[0]).append(',').append(s[1]).append(';');
                String pathId = navPathIds.computeIfAbsent(key.toString(), k -> "nav-" + ids.incrementAndGet());
                paths.put(pathId, stops);
                double meters = length(gridRoute(stops, null));
                point.addProperty("pathId", pathId);
                point.addProperty("mmIdx", 0);
                point.addProperty("distance", Math.round(meters));
                point.addProperty("duration", Math.round(meters / AVG_SPEED_M_PER_S));
            }
            points.add(point);
        }
        JsonObject data = new JsonObject();
        data.addProperty("freq", 6);
        data.addProperty("timestamp", System.currentTimeMillis());
        data.addProperty("riskScene", 0);
        data.add("orderPathList", points);
        data.addProperty("roadConditFreq", 60);
        return ok(data);
    }

    /**
     * KMPRecordPathQueryResponse: the order's driver reports as points "lng,lat;..." with the first
     * and last report times; trackType 1 those on the way to the rider, 2 those with the rider on
     * board, 3 all.
     */
    private JsonObject recordedPath(User user, String orderId, int trackType) {
        Order order = findOrder(orderId);
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        StringBuilder points = new StringBuilder();
        JsonObject path = new JsonObject();
        for (double[] report : order.driverTrail) {
            boolean onBoard = report[2] == IN_TRIP;
            if (trackType != 3 && onBoard != (trackType == 2)) continue;
            if (points.length() == 0) path.addProperty("startTime", (long) report[3]);
            points.append(points.length() == 0 ? "" : ";").append(report[1]).append(',').append(report[0]);
            path.addProperty("endTime", (long) report[3]);
        }
        path.addProperty("points", points.toString());
        return ok(path);
    }

    /** KMPLocateDriver: where the order's driver is, with the time as "yyyy-MM-dd HH:mm:ss"; empty before the driver reports. */
    private JsonObject driverLocation(User user, JsonObject data) {
        Order order = trackedOrder(user, str(data, "orderId"), str(data, "driverId"));
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject located = new JsonObject();
        if (order.driverAt != null) {
            located.addProperty("lat", order.driverAt[0]);
            located.addProperty("lon", order.driverAt[1]);
            located.addProperty("loc_ts", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                    .format(new Date((long) order.driverTrail.get(order.driverTrail.size() - 1)[3])));
        }
        return ok(located);
    }

    /**
     * KMPNavMultiPathResult for comma-separated path ids: each kept path's grid route as one step
     * whose link has the coords "lng,lat;...", and, when asked, its traffic.
     */
    private JsonObject navPaths(String pathIds, boolean withTraffic) {
        JsonArray infos = new JsonArray();
        for (String id : pathIds.split(",")) {
            List<double[]> stops = paths.get(id);
            if (stops == null) continue;
            List<Integer> legStarts = new ArrayList<>();
            List<double[]> line = gridRoute(stops, legStarts);
            double meters = length(line);
            StringBuilder coords = new StringBuilder();
            for (double[] p : line) coords.append(coords.length() == 0 ? "" : ";").append(p[1]).append(',').append(p[0]);
            JsonObject link = new JsonObject();
            link.addProperty("coords", coords.toString());
            JsonArray links = new JsonArray();
            links.add(link);
            JsonObject step = new JsonObject();
            step.addProperty("duration", Math.round(meters / AVG_SPEED_M_PER_S));
            step.add("naviLink", links);
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject path = new JsonObject();
            path.addProperty("distance", Math.round(meters));
            path.addProperty("pathId", id);
            path.addProperty("duration", Math.round(meters / AVG_SPEED_M_PER_S));
            path.add("steps", steps);
            JsonArray alternatives = new JsonArray();
            alternatives.add(path);
            JsonObject eventLine = new JsonObject();
            eventLine.addProperty("origin", stops.get(0)[1] + "," + stops.get(0)[0]);
            eventLine.addProperty("destination", stops.get(stops.size() - 1)[1] + "," + stops.get(stops.size() - 1)[0]);
            eventLine.add("paths", alternatives);
            JsonObject info = new JsonObject();
            info.addProperty("pathId", id);
            info.add("data", eventLine);
            info.addProperty("hasRoadcondit", withTraffic ? 1 : 0);
            if (withTraffic) info.add("roadcondit", roadCondit(legStarts));
            infos.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("navInfos", infos);
        return ok(result);
    }

    /** KMPTrafficInfo per leg of a grid route (from the leg's first point on): smooth (1), as pathTmc. */
    private static JsonArray roadCondit(List<Integer> legStarts) {
        JsonArray roadcondit = new JsonArray();
        for (int start : legStarts) {
            JsonObject info = new JsonObject();
            info.addProperty("startPointIndex", start);
            info.addProperty("status", 1);
            roadcondit.add(info);
        }
        return roadcondit;
    }

    /**
     * The points driven through the stops along the grid (north/south first, then east/west, as
     * pathTmc), a point repeating the one before left out; legStarts (when given) gets each leg's
     * first index.
     */
    private static List<double[]> gridRoute(List<double[]> stops, List<Integer> legStarts) {
        List<double[]> line = new ArrayList<>();
        line.add(stops.get(0));
        for (int i = 1; i < stops.size(); i++) {
            double[] a = stops.get(i - 1), b = stops.get(i);
            int start = line.size() - 1;
            for (double[] p : new double[][]{{b[0], a[1]}, b}) {
                if (!java.util.Arrays.equals(p, line.get(line.size() - 1))) line.add(p);
            }
            if (legStarts != null && line.size() - 1 > start) legStarts.add(start);
        }
        return line;
    }

    private static double length(List<double[]> line) {
        double meters = 0;
        for (int i = 1; i < line.size(); i++) meters += distance(line.get(i - 1), line.get(i));
        return meters;
    }

    /** Keeps the estimate's points as a driving path; the path id the traffic query asks for. */
    private synchronized String drivingPath(JsonObject quote, List<double[]> points) {
        String pathId = "path-" + quote.get("priceCalcId").getAsString();
        paths.put(pathId, new ArrayList<>(points));
        return pathId;
    }

    /**
     * HllNewRouteTrafficInfo for a kept path: each leg driven along the grid (north/south first, then
     * east/west), one smooth segment per leg with its length in meters; points as "lng,lat;lng,lat".
     */
    private JsonObject pathTmc(String pathId) {
        List<double[]> points = paths.get(pathId);
        if (points == null) return error(RET_BAD_PARAM, "路线不存在");
        JsonArray tmcs = new JsonArray();
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1), b = points.get(i), corner = {b[0], a[1]};
            JsonObject tmc = new JsonObject();
            tmc.addProperty("distance", String.valueOf(Math.round(distance(a, corner) + distance(corner, b))));
            tmc.addProperty("status", 1);
            tmc.addProperty("polyline", a[1] + "," + a[0] + ";" + corner[1] + "," + corner[0] + ";" + b[1] + "," + b[0]);
            tmcs.add(tmc);
        }
        JsonObject info = new JsonObject();
        info.addProperty("pathId", pathId);
        info.add("tmcs", tmcs);
        return ok(info);
    }

    /** remote config: key -> value as published on the config console; the version moves with each publish */
    private final Map<String, String> marsConfigs = new LinkedHashMap<>();
    private int marsConfigVersion;

    /** Publishes a remote config value; the app's next config fetch carries it. */
    public synchronized void putConfig(String key, String value) {
        marsConfigs.put(key, value);
        marsConfigVersion++;
    }

    /** The config fetch's body: {"uuid","env","mars":{"appCode","configs":{"appId:key":value}}}, gzipped, base64. */
    private byte[] marsConfig(String appId, String env) throws IOException {
        JsonObject configs = new JsonObject();
        marsConfigs.forEach((key, value) -> configs.addProperty(appId + ":" + key, value));
        JsonObject mars = new JsonObject();
        mars.addProperty("appCode", appId);
        mars.add("configs", configs);
        JsonObject root = new JsonObject();
        root.addProperty("uuid", "config-" + marsConfigVersion);
        root.addProperty("env", env);
        root.add("mars", mars);
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(zipped)) {
            gzip.write(root.toString().getBytes(StandardCharsets.UTF_8));
        }
        return java.util.Base64.getEncoder().encode(zipped.toByteArray());
    }

    /**
     * PoiSearchEntity for a keyword: the places whose name or address holds it, in the given city (a
     * city name, place city code or open-city id; any city when empty; with anyCity (cityLimit=false) the
     * other cities' too, marked crossCity), nearest to location "lng,lat" first when one is given, at most
     * size of them.
     */
    private static JsonObject placeSearch(String keyword, String city, String location, String size, boolean anyCity) {
        String[] lngLat = location.split(",");
        boolean located = lngLat.length == 2;
        double lng = located ? Double.parseDouble(lngLat[0]) : 0, lat = located ? Double.parseDouble(lngLat[1]) : 0;
        List<com.amap.api.services.PlaceData.Place> found = new ArrayList<>();
        java.util.Set<com.amap.api.services.PlaceData.Place> crossCity = new java.util.HashSet<>();
        for (com.amap.api.services.PlaceData.Place p : com.amap.api.services.PlaceData.all()) {
            if (!p.name.contains(keyword) && !p.address.contains(keyword)) continue;
            String cityId = "";
            for (Object[] c : CITIES) {
                if (p.city.startsWith((String) c[1])) cityId = String.valueOf(c[0]);
            }
            if (city.isEmpty() || p.city.startsWith(city) || city.equals(p.cityCode) || city.equals(cityId)) found.add(p);
            else if (anyCity && crossCity.add(p)) found.add(p);
        }
        if (located) {
            found.sort((a, b) -> Double.compare(com.amap.api.services.PlaceData.distance(lat, lng, a.lat, a.lng),
                    com.amap.api.services.PlaceData.distance(lat, lng, b.lat, b.lng)));
        }
        int max = size.isEmpty() ? found.size() : Math.min(found.size(), Integer.parseInt(size));
        JsonArray pois = new JsonArray();
        for (com.amap.api.services.PlaceData.Place p : found.subList(0, max)) {
            JsonObject poi = new JsonObject();
            poi.addProperty("id", p.id);
            poi.addProperty("name", p.name);
            poi.addProperty("address", p.address);
            poi.addProperty("location", p.lng + "," + p.lat);
            poi.addProperty("province", p.province);
            poi.addProperty("city", p.city);
            poi.addProperty("cityCode", p.cityCode);
            poi.addProperty("district", p.district);
            poi.addProperty("adcode", p.adCode);
            poi.addProperty("type", p.type);
            poi.addProperty("crossCity", crossCity.contains(p));
            for (Object[] c : CITIES) {
                // the open-city id as cityCode too, as revgeo's: the app takes cityCode as the stop's cityId (StopFactory.getStopByPoi)
                if (p.city.startsWith((String) c[1])) poi.addProperty("cityCode", String.valueOf(c[0]));
                if (p.city.startsWith((String) c[1])) poi.addProperty("cityId", String.valueOf(c[0]));
            }
            if (located) {
                poi.addProperty("distance", String.valueOf(Math.round(com.amap.api.services.PlaceData.distance(lat, lng, p.lat, p.lng))));
            }
            pois.add(poi);
        }
        JsonObject m = new JsonObject();
        m.addProperty("count", found.size());
        m.add("pois", pois);
        return ok(m);
    }

    /** the places each user picked for the orders they placed: phone -> addr type ("1" start, "2" end) -> poi id -> place, oldest first */
    private final Map<String, Map<String, LinkedHashMap<String, JsonObject>>> pickedPlaces = new HashMap<>();

    /** Keeps an order's stops as the user picked them (the create's addrInfo): the first as a start, the last as an end. */
    private void rememberPlaces(User user, JsonArray addrInfo) {
        for (int i = 0; i < addrInfo.size(); i++) {
            if (i > 0 && i < addrInfo.size() - 1) continue;
            JsonObject in = addrInfo.get(i).getAsJsonObject();
            String id = str(in, "poiId").isEmpty() ? str(in, "name") : str(in, "poiId");
            JsonObject poi = new JsonObject();
            poi.addProperty("id", id);
            poi.addProperty("name", str(in, "name"));
            poi.addProperty("address", str(in, "addr"));
            poi.addProperty("location", dbl(in, "poiLongitude") + "," + dbl(in, "poiLatitude"));
            poi.addProperty("province", str(in, "province"));
            poi.addProperty("city", str(in, "city"));
            poi.addProperty("district", str(in, "district"));
            poi.addProperty("cityId", str(in, "cityId"));
            poi.addProperty("cityCode", str(in, "cityId"));
            poi.addProperty("recSource", "hisOrder");
            poi.addProperty("canDelete", true);
            LinkedHashMap<String, JsonObject> kept = pickedPlaces.computeIfAbsent(user.phone, k -> new HashMap<>())
                    .computeIfAbsent(i == 0 ? "1" : "2", k -> new LinkedHashMap<>());
            kept.remove(id);
            kept.put(id, poi);
        }
    }

    /** The user's history for a search page, newest first, with each place's distance from lat, lon. */
    private JsonObject placeHistory(User user, String addrType, String lat, String lon, String pageSize) {
        List<JsonObject> kept = new ArrayList<>(pickedPlaces.getOrDefault(user.phone, new HashMap<>())
                .getOrDefault(addrType, new LinkedHashMap<>()).values());
        java.util.Collections.reverse(kept);
        int max = pageSize.isEmpty() ? kept.size() : Math.min(kept.size(), Integer.parseInt(pageSize));
        JsonArray pois = new JsonArray();
        for (JsonObject place : kept.subList(0, max)) {
            JsonObject poi = place.deepCopy();
            String[] lngLat = str(place, "location").split(",");
            if (!lat.isEmpty() && !"0".equals(lat)) {
                poi.addProperty("distance", String.valueOf(Math.round(com.amap.api.services.PlaceData.distance(
                        Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])))));
            }
            pois.add(poi);
        }
        JsonObject m = new JsonObject();
        m.addProperty("count", pois.size());
        m.add("pois", pois);
        return ok(m);
    }

    private JsonObject deletePlaceHistory(User user, String addrType, String poiId) {
        LinkedHashMap<String, JsonObject> kept = pickedPlaces.getOrDefault(user.phone, new HashMap<>()).get(addrType);
        return kept == null || kept.remove(poiId) == null ? error(RET_NOT_FOUND, "地址不存在") : ok(null);
    }

    /** cities where the ride-share waiting page guides riders to switch to express (operator's setting) */
    private final java.util.Set<String> expressGuideCities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public void offerExpressGuide(String cityId) {
        expressGuideCities.add(cityId);
    }

    /** the page a non-follower is led to for following the official account (operator's setting), "" = none */
    private volatile String wxLureUrl = "";

    public void setWxLureUrl(String url) {
        wxLureUrl = url;
    }

    /** The station a stop was picked at (AddrInfo.poiInfo stationId, stationName), "" when none. */
    private static String stationOf(Order order, String key) {
        return order.addrInfo.size() == 0 ? "" : str(obj(order.addrInfo.get(0).getAsJsonObject(), "poiInfo"), key);
    }

    /**
     * The detail's multi-category, station and express-entrance fields: multiCategoryInfo when more than one
     * car type was called at once; isNeedStationMsg for a station pickup while the driver comes; the express
     * entrance for a ride-share order still matching.
     */
    private void orderDetailExtras(Order order, JsonObject m) {
        if (order.categories.size() > 1) {
            JsonArray list = new JsonArray();
            for (int carType : order.categories) {
                JsonObject c = new JsonObject();
                c.addProperty("orderUuid", carType == order.carType ? order.orderUuid : order.orderUuid + "-" + carType);
                c.addProperty("orderFrom", order.orderFrom);
                c.addProperty("orderSubType", String.valueOf(carType));
                c.addProperty("orderStatus", order.status);
                c.addProperty("categoryOrderType", carType == order.carType ? "MAIN" : "SUB");
                list.add(c);
            }
            JsonObject info = new JsonObject();
            info.add("categoryOrderList", list);
            info.addProperty("multiCatRefundPriceFen", 0);
            info.addProperty("maxDiscount", order.couponValue);
            m.add("multiCategoryInfo", info);
        }
        m.addProperty("isNeedStationMsg", !stationOf(order, "stationId").isEmpty()
                && (order.status == ACCEPTED || order.status == ARRIVING));
        if (order.orderFrom == ORDER_FROM_RIDE_SHARE && order.addrInfo.size() > 0
                && expressGuideCities.contains(str(order.addrInfo.get(0).getAsJsonObject(), "cityId"))) {
            m.addProperty("isNeedExpressTrainGuideEntrance", order.status == MATCHING);
        }
    }

    /** StationDetailModel: the code the station's staff scan to seat the rider in the order's car. */
    private JsonObject stationDetail(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        String stationId = stationOf(order, "stationId"), stationName = stationOf(order, "stationName");
        if (stationId.isEmpty() || order.driver == null) return error(RET_BAD_PARAM, "非站点订单");
        JsonObject m = new JsonObject();
        m.addProperty("qrCode", "station:" + stationId + ":" + order.orderId + ":" + order.driver[0]);
        m.addProperty("qrCodeTitle", "到达" + stationName + "后出示二维码");
        m.addProperty("qrCodeTitleHighlight", stationName);
        m.addProperty("subTitle", "车辆 " + order.driver[2] + " " + order.driver[3]);
        m.addProperty("subTitleHighlight", order.driver[2]);
        m.addProperty("title", "请在" + stationName + "上车");
        return ok(m);
    }

    /**
     * AddCategoryPriceCalcModelV2 for a carpool order (orderId): the express car types to add, each with what it
     * costs over the carpool fare; offered while the order matches and the express entrance is asked for.
     */
    private JsonObject addCategoryPriceCalcV2(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : order.addrInfo) points.add(point(obj(e.getAsJsonObject(), "poiInfo")));
        String cityId = order.addrInfo.size() == 0 ? "" : str(order.addrInfo.get(0).getAsJsonObject(), "cityId");
        order.addCategoryQuote.clear();
        // the route and fares don't change while the order matches: an earlier calculation stays valid
        if (order.addCategoryCalcId.isEmpty()) order.addCategoryCalcId = "AC" + ids.incrementAndGet();
        JsonArray list = new JsonArray();
        for (int carType : new java.util.TreeSet<>(TARIFFS.keySet())) {
            if (order.status != MATCHING || !"true".equals(str(data, "isNeedExpressTrain"))
                    || order.addCategoryPending.contains(carType)) continue;
            JsonObject quote = quote(cityId, carType, points, "", null);
            if (quote == null) continue;
            int fee = quote.get("fee").getAsInt(), extra = Math.max(0, fee - order.fee);
            order.addCategoryQuote.put(carType, extra);
            JsonObject info = new JsonObject();
            info.addProperty("orderFrom", "100");
            info.addProperty("orderSubType", String.valueOf(carType));
            info.addProperty("sort", carType);
            info.addProperty("title", CATEGORY_NAMES[carType]);
            info.addProperty("totalFeeNoCoupon", fee);
            info.addProperty("realPayFee", fee);
            info.addProperty("userExtraFee", extra);
            info.addProperty("isIndependent", 0);
            info.addProperty("actionType", "addCategory");
            info.addProperty("addCategoryPriceCalcId", order.addCategoryCalcId);
            list.add(info);
        }
        JsonObject m = new JsonObject();
        m.addProperty("showAddCategory", list.size() > 0);
        m.add("priceInfoList", list);
        return ok(m);
    }

    /** cities whose general estimate also offers the shared-seat ride-share row */
    private final java.util.Set<String> rideShareCities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Offers ride-share beside the general categories in the city's estimate (the confirm page's rows). */
    public void offerRideShare(String cityId) {
        rideShareCities.add(cityId);
    }

    /** the complete-order coupon (CompleteOrderCoupon) promised for the city's orders, by city (operator's setting) */
    private final Map<String, JsonObject> completeOrderCoupons = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The city's estimate and orders promise a coupon for completing the order: discountType 1 is discountAmountFen off,
     * 2 a discountRate (85 = 8.5折) taking at most discountAmountFen off.
     */
    public void offerCompleteOrderCoupon(String cityId, int discountType, int discountRate, int discountAmountFen) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", completeOrderCoupons.size() + 1);
        coupon.addProperty("discountType", discountType);
        coupon.addProperty("discountRate", discountRate);
        coupon.addProperty("discountAmountFen", discountAmountFen);
        coupon.addProperty("reachFen", 0);
        coupon.addProperty("delayTime", 0);
        coupon.addProperty("delayTimeMinute", 0);
        completeOrderCoupons.put(cityId, coupon);
    }

    /** cities whose general estimate also offers the user-bid row (the rider names the price) */
    private final java.util.Set<String> userBidCities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Offers the user-bid row beside the car types in the city's estimate. */
    public void offerUserBid(String cityId) {
        userBidCities.add(cityId);
    }

    /** cities whose estimate hits the aggregation experiment and offers the car types above the first as one aggregated row */
    private final java.util.Set<String> aggregationCities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The city's estimate offers its dearer car types as sub-prices of one aggregated row (display type 1). */
    public void offerAggregation(String cityId) {
        aggregationCities.add(cityId);
    }

    /** cities whose trips are paid at their end: their estimate hits the aggregation experiment, whose create says needPay false */
    private final java.util.Set<String> payAfterTripCities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Trips placed in the city need no prepay; the fare is paid once the trip is finished. */
    public void payAfterTrip(String cityId) {
        payAfterTripCities.add(cityId);
    }

    /** The car types as the confirm page's rows name them (MCPriceInfo.orderSubType, OrderSubType by name). */
    private static final String[] SUB_TYPES = {"", "GENERAL_ORDER", "SPEEDINESS_ORDER", "BUDGET_EXPRESS"};

    /** OrderDetail of an order's IM group for its placer: the order, its members, and whether chatting is still open. */
    private JsonObject groupChatOrder(User user, String groupId) {
        String[] group = groups.get(groupId);
        if (group == null || !group[2].equals(user.phone)) return error(RET_NOT_FOUND, "群不存在");
        Order order = findOrder(group[0]);
        // the app reads ret 11002 as "no order"
        if (order == null) return error(11002, "订单不存在");
        return ok(chatOrder(order));
    }

    /** OrderDetail of a chat with a driver: the given order, else the rider's latest order with that driver (ret 11055: none). */
    private JsonObject c2cChatOrder(User user, String targetImId, String orderId) {
        Order order = null;
        for (Order o : orders.values()) {
            if (o.user != user || o.driver == null || !("d" + o.driver[0]).equals(targetImId)) continue;
            if (o.orderUuid.equals(orderId) || o.orderId.equals(orderId)) return ok(chatOrder(o));
            order = o;
        }
        return order == null ? error(11055, "无订单") : ok(chatOrder(order));
    }

    private JsonObject chatOrder(Order order) {
        boolean open = isUnfinished(order.status);
        JsonArray members = new JsonArray();
        members.add(chatMember("a" + order.user.userId, 1, "乘客"));
        if (order.driver != null) members.add(chatMember("d" + order.driver[0], 2, "司机"));
        JsonArray stops = new JsonArray();
        for (JsonElement e : order.addrInfo) {
            JsonObject stop = new JsonObject();
            stop.addProperty("name", str(e.getAsJsonObject(), "name"));
            stop.addProperty("addr", str(e.getAsJsonObject(), "address"));
            stops.add(stop);
        }
        JsonObject info = new JsonObject();
        info.addProperty("orderUuid", order.orderUuid);
        info.addProperty("orderDisplayId", order.orderId);
        info.addProperty("orderStatus", order.status);
        info.add("memberList", members);
        info.add("addrInfoRespList", stops);
        JsonObject mode = new JsonObject();
        mode.addProperty("processOrder", open ? 1 : 0);
        JsonObject detail = new JsonObject();
        detail.addProperty("sendMsgEnable", open ? 1 : 0);
        detail.add("orderInfo", info);
        detail.add("chatModeInfo", mode);
        return detail;
    }

    private static JsonObject chatMember(String userId, int role, String roleDesc) {
        JsonObject member = new JsonObject();
        member.addProperty("userId", userId);
        JsonArray roles = new JsonArray();
        roles.add(role);
        member.add("userRole", roles);
        member.addProperty("userRoleDesc", roleDesc);
        return member;
    }

    /** RiskManagementConfig for the user's own IM account: chat features shown (1) while an order is open, greyed (2) after. */
    private JsonObject chatRisk(User user, String imId) {
        if (!("u" + user.userId).equals(imId)) return error(RET_BAD_PARAM, "账号不匹配");
        boolean open = false;
        for (Order o : orders.values()) open |= o.user == user && isUnfinished(o.status);
        JsonObject states = new JsonObject();
        for (String feature : new String[]{"picture", "voice", "video", "route", "address", "telephone", "group"}) {
            states.addProperty(feature, open ? 1 : 2);
        }
        return ok(states);
    }

    /** The served city whose centre lies nearest the point. */
    private static int nearestCity(double[] point) {
        Object[] nearest = CITIES[0];
        for (Object[] c : CITIES) {
            if (distance(point, new double[]{(Double) c[3], (Double) c[4]})
                    < distance(point, new double[]{(Double) nearest[3], (Double) nearest[4]})) nearest = c;
        }
        return (Integer) nearest[0];
    }

    /** The ride-share agreement (RideShareManager.XL_RIDE_SHARE_AGREEMENT) every ride-share city asks for. */
    private static final int RIDE_SHARE_AGREEMENT = 1;

    /** AgreementListModel: the agreements of the city the user has not signed yet (none outside served cities). */
    private JsonObject agreementSignQuery(User user, JsonObject data) {
        JsonArray pending = new JsonArray();
        if (isOpenCity(str(data, "cityId")) && !user.signedAgreements.contains(RIDE_SHARE_AGREEMENT)) {
            JsonObject agreement = new JsonObject();
            agreement.addProperty("agreementId", RIDE_SHARE_AGREEMENT);
            agreement.addProperty("agreementName", "《拼车服务协议》");
            agreement.addProperty("agreementLink", "/agreement/" + RIDE_SHARE_AGREEMENT);
            pending.add(agreement);
        }
        JsonObject model = new JsonObject();
        model.addProperty("title", "拼车服务协议");
        model.addProperty("modifyContent", pending.size() == 0 ? "" : "使用拼车前请阅读并同意《拼车服务协议》");
        model.add("agreementList", pending);
        return ok(model);
    }

    /** Signs the agreements sent (agreementList of {agreementId}). */
    private JsonObject agreementSign(User user, JsonObject data) {
        JsonArray list = arr(data, "agreementList");
        if (list.size() == 0) return error(RET_BAD_PARAM, "agreementList is empty");
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has("agreementId")) user.signedAgreements.add(num(e.getAsJsonObject(), "agreementId"));
        }
        return ok(new JsonObject());
    }

    /** The in-trip questionnaire (id 1): asked once (show type 2, a bottom dialog) of an order in its trip. */
    private static final long TRIP_QUESTIONNAIRE_ID = 1;

    /** QuestionDetailListVo: the trip questionnaire while the order is in its trip and not yet answered. */
    private JsonObject questionnaireDetail(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        JsonArray list = new JsonArray();
        if (order != null && order.status == IN_TRIP && num(data, "questionnaireShowType") == 2
                && "order_order_loaded".equals(str(data, "triggerEvent"))
                && !order.questionnaireAnswers.containsKey(TRIP_QUESTIONNAIRE_ID)) {
            JsonArray options = new JsonArray();
            for (String title : new String[]{"不满意", "满意"}) {
                JsonObject option = new JsonObject();
                option.addProperty("optionTitle", title);
                option.addProperty("optionFeedback", "感谢您的反馈");
                options.add(option);
            }
            JsonObject q = new JsonObject();
            q.addProperty("questionnaireId", TRIP_QUESTIONNAIRE_ID);
            q.addProperty("questionnaireName", "司机的驾驶是否平稳？");
            q.addProperty("triggerEvent", str(data, "triggerEvent"));
            q.addProperty("questionnaireShowType", 2);
            q.addProperty("questionnaireDetail", options.toString());
            list.add(q);
        }
        JsonObject m = new JsonObject();
        m.add("detailList", list);
        return ok(m);
    }

    private JsonObject questionnaireSave(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        order.questionnaireAnswers.put((long) num(data, "questionnaireId"), str(data, "selected"));
        return ok(null);
    }

    /** The answer saved to a questionnaire of this order, null when none. */
    public synchronized String questionnaireAnswer(String orderUuid, long questionnaireId) {
        Order order = findOrder(orderUuid);
        return order == null ? null : order.questionnaireAnswers.get(questionnaireId);
    }

    /**
     * The new-user package (CouponModel list): the coupons held by a user with no finished trip, as
     * cash coupons (discountType 1) without threshold; empty once a trip is finished.
     */
    private JsonObject newUserCoupons(User user) {
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            if (o.user == user && (o.status == COMPLETED || o.status == TO_BE_PAID)) return ok(list);
        }
        for (Map.Entry<String, Integer> e : user.coupons.entrySet()) {
            String[] info = user.couponInfo.get(e.getKey());
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", e.getKey());
            coupon.addProperty("packetName", info[0]);
            coupon.addProperty("discountType", 1);
            coupon.addProperty("discountAmount", String.valueOf(e.getValue()));
            coupon.addProperty("reachFen", "0");
            coupon.addProperty("startTime", info[1]);
            coupon.addProperty("endTime", info[2]);
            list.add(coupon);
        }
        return ok(list);
    }

    /** Minutes within which a placed order is promised a driver; past them a coupon is paid out. */
    private static final int COMPENSATION_PROMISE_MINUTES = 5;

    /**
     * OvertimeCompensationModel: an order still waiting for a driver is hit; the promise ends
     * COMPENSATION_PROMISE_MINUTES after it was placed, the coupon is a tenth of its fare (at least 1 yuan).
     */
    private JsonObject overtimeCompensation(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        String endTime;
        try {
            endTime = format.format(new Date(format.parse(order.createTime).getTime() + COMPENSATION_PROMISE_MINUTES * 60_000L));
        } catch (java.text.ParseException e) {
            return error(RET_NOT_FOUND, "订单时间有误");
        }
        JsonObject m = new JsonObject();
        m.addProperty("isHit", order.status == MATCHING);
        m.addProperty("orderCreateTime", order.createTime);
        m.addProperty("orderId", order.orderUuid);
        m.addProperty("endTime", endTime);
        m.addProperty("rewardType", 1);
        m.addProperty("discountAmount", String.valueOf(Math.max(1, order.fee / 1000)));
        m.addProperty("orderPayTime", order.createTime);
        return ok(m);
    }

    /**
     * AddCategoryPriceCalcModelV3 for a carpool or aggregated request (requestBasicNo: the stand-in's order id): each car
     * type as an express order over the order's stops; userExtraFee is what it costs over the carpool fare.
     */
    private JsonObject addCategoryPriceCalcV3(User user, JsonObject data) {
        Order order = findOrder(str(data, "requestBasicNo"));
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : order.addrInfo) points.add(point(obj(e.getAsJsonObject(), "poiInfo")));
        String cityId = order.addrInfo.size() == 0 ? "" : str(order.addrInfo.get(0).getAsJsonObject(), "cityId");
        order.addCategoryQuote.clear();
        JsonArray list = new JsonArray();
        for (int carType : new java.util.TreeSet<>(TARIFFS.keySet())) {
            if (order.status != MATCHING || order.addCategoryPending.contains(carType)) continue;
            // a car order (the aggregation experiment's) is offered the types it does not call yet
            if (order.orderFrom != ORDER_FROM_RIDE_SHARE && order.categories.contains(carType)) continue;
            JsonObject quote = quote(cityId, carType, points, "", null);
            if (quote == null) continue;
            int fee = quote.get("fee").getAsInt(), extra = Math.max(0, fee - order.fee);
            order.addCategoryQuote.put(carType, extra);
            JsonObject info = new JsonObject();
            info.addProperty("orderFrom", "100");
            info.addProperty("orderSubType", "GENERAL_ORDER");
            info.addProperty("vehicleType", String.valueOf(carType));
            info.addProperty("sort", carType);
            info.addProperty("title", CATEGORY_NAMES[carType]);
            info.addProperty("totalFeeNoCoupon", fee);
            info.addProperty("realPayFee", fee);
            info.addProperty("userExtraFee", extra);
            info.addProperty("isIndependent", 0);
            info.addProperty("displayType", 0);
            info.addProperty("isNeedSignProtocol", false);
            info.addProperty("isNeedCategoryFeeDetail", false);
            list.add(info);
        }
        order.addCategoryCalcId = "AC" + ids.incrementAndGet();
        JsonObject m = new JsonObject();
        m.addProperty("cityId", cityId.isEmpty() ? 0 : Integer.parseInt(cityId));
        m.addProperty("priceCalcId", order.addCategoryCalcId);
        m.add("priceInfoList", list);
        m.addProperty("isHitMapFence", false);
        m.addProperty("isHitAggregationABTest", true);
        return ok(m);
    }

    /** Adds the chosen express car types (by vehicleType) to the request: a pay token ("AC<orderId>-<fen>") for their extra fare. */
    private JsonObject applyAddCategory(User user, JsonObject data) {
        Order order = findOrder(str(data, "requestBasicNo"));
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING) return error(30219, "已有司机接单，无法追加车型");
        if (!order.addCategoryCalcId.equals(str(data, "priceCalcId"))) return error(30222, "价格已变化，请重新选择");
        int fen = 0;
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement e : arr(data, "orderCategoryList")) {
            Integer extra = order.addCategoryQuote.get(num(e.getAsJsonObject(), "vehicleType"));
            if (extra == null) return error(30215, "车型不可追加");
            chosen.add(num(e.getAsJsonObject(), "vehicleType"));
            fen += extra;
        }
        if (chosen.isEmpty()) return error(RET_BAD_PARAM, "请选择车型");
        order.addCategoryPending.addAll(chosen);
        String applyEditNo = "AE" + ids.incrementAndGet();
        order.addCategoryApplies.put(applyEditNo, chosen);
        JsonObject m = new JsonObject();
        m.addProperty("payToken", "AC" + order.orderId + "-" + fen);
        m.addProperty("needPay", fen > 0);
        m.addProperty("showCashier", "1");
        m.addProperty("applyEditNo", applyEditNo);
        return ok(m);
    }

    /** The rider gave up paying for an application (applyEditNo): its car types are no longer pending and may be offered again. */
    private JsonObject cancelAddCategory(User user, JsonObject data) {
        Order order = findOrder(str(data, "requestBasicNo"));
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        List<Integer> chosen = order.addCategoryApplies.remove(str(data, "applyEditNo"));
        if (chosen == null) return error(RET_BAD_PARAM, "追加申请不存在");
        order.addCategoryPending.removeAll(chosen);
        return ok(new JsonObject());
    }

    /** ads by position (Ads fields), as an operator puts them up: content is the image, actionLink where a tap goes */
    private final List<JsonObject> ads = new ArrayList<>();

    public synchronized int addAd(int position, String name, String content, String actionLink) {
        JsonObject ad = new JsonObject();
        int adId = (int) ids.incrementAndGet();
        ad.addProperty("adId", adId);
        ad.addProperty("name", name);
        ad.addProperty("content", content);
        ad.addProperty("actionLink", actionLink);
        ad.addProperty("actionType", actionLink.isEmpty() ? 0 : 1);
        ad.addProperty("wxLinkId", "");
        ad.addProperty("position", position);
        ads.add(ad);
        return adId;
    }

    /** the delivery window an operator gives an ad (Ads.adsDeliveryStartdate/-Enddate, "yyyy-MM-dd HH:mm:ss") */
    public synchronized void deliverAd(int adId, String start, String end) {
        for (JsonObject ad : ads) {
            if (ad.get("adId").getAsInt() != adId) continue;
            ad.addProperty("adsDeliveryStartdate", start);
            ad.addProperty("adsDeliveryEnddate", end);
        }
    }

    /** AdsListModel per asked position (positionList: one number or an array) */
    private JsonObject adsList(JsonObject biz) {
        JsonElement asked = biz.get("positionList");
        JsonArray positions = asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray();
        if (asked != null && asked.isJsonPrimitive()) positions.add(asked);
        JsonArray list = new JsonArray();
        for (JsonElement p : positions) {
            int position = p.getAsInt();
            JsonArray adsAt = new JsonArray();
            for (JsonObject ad : ads) {
                if (ad.get("position").getAsInt() == position) adsAt.add(ad);
            }
            JsonObject model = new JsonObject();
            model.add("adsList", adsAt);
            model.addProperty("adsPosition", String.valueOf(position));
            model.addProperty("uApiPosition", position);
            list.add(model);
        }
        return ok(list);
    }

    /** MineEntryInfoModel: the ride gold entry shows the user's gift balance (fen) */
    private static JsonObject mineEntryInfo(User user) {
        JsonObject gold = new JsonObject();
        gold.addProperty("entryType", 1);
        gold.addProperty("amount", user.giftAmount);
        gold.addProperty("title", "打车金");
        JsonArray entries = new JsonArray();
        entries.add(gold);
        JsonObject m = new JsonObject();
        m.add("entryList", entries);
        return ok(m);
    }

    /**
     * RGeoEntity for location "lng,lat": the places within the radius as POIs, nearest first (the
     * nearest known place within 50 km when none is that close: the place table is small), their
     * city's open-city id as cityCode.
     */
    private static JsonObject revgeo(String location, String radius) {
        String[] lngLat = location.split(",");
        if (lngLat.length != 2) return error(RET_BAD_PARAM, "location");
        double lng = Double.parseDouble(lngLat[0]), lat = Double.parseDouble(lngLat[1]);
        double within = radius.isEmpty() ? 1000 : Double.parseDouble(radius);
        List<com.amap.api.services.PlaceData.Place> near = new ArrayList<>();
        com.amap.api.services.PlaceData.Place nearest = null;
        for (com.amap.api.services.PlaceData.Place p : com.amap.api.services.PlaceData.all()) {
            double d = com.amap.api.services.PlaceData.distance(lat, lng, p.lat, p.lng);
            if (d <= within) near.add(p);
            if (d <= 50_000 && (nearest == null
                    || d < com.amap.api.services.PlaceData.distance(lat, lng, nearest.lat, nearest.lng))) nearest = p;
        }
        if (nearest == null) return error(RET_NOT_FOUND, "no address here");
        if (near.isEmpty()) near.add(nearest);
        near.sort((a, b) -> Double.compare(com.amap.api.services.PlaceData.distance(lat, lng, a.lat, a.lng),
                com.amap.api.services.PlaceData.distance(lat, lng, b.lat, b.lng)));
        JsonArray pois = new JsonArray();
        for (com.amap.api.services.PlaceData.Place p : near) {
            JsonObject poi = new JsonObject();
            poi.addProperty("id", p.id);
            poi.addProperty("name", p.name);
            poi.addProperty("address", p.address);
            poi.addProperty("location", p.lng + "," + p.lat);
            poi.addProperty("distance", (int) Math.round(com.amap.api.services.PlaceData.distance(lat, lng, p.lat, p.lng)));
            poi.addProperty("type", p.type);
            pois.add(poi);
        }
        String cityId = "";
        for (Object[] c : CITIES) {
            if (nearest.city.startsWith((String) c[1])) cityId = String.valueOf(c[0]);
        }
        JsonObject component = new JsonObject();
        component.addProperty("province", nearest.province);
        component.addProperty("city", nearest.city);
        component.addProperty("district", nearest.district);
        component.addProperty("adcode", nearest.adCode);
        component.addProperty("cityCode", cityId);
        component.add("pois", pois);
        JsonObject m = new JsonObject();
        m.addProperty("formatted_address", nearest.province + nearest.city + nearest.district + nearest.address);
        m.add("address_component", component);
        return ok(m);
    }

    /** A railway station or airport of the place table within this many metres puts a point in its fences. */
    private static final double HUB_RADIUS = 500;
    /** A hub's sub-fences: id suffix, name suffix, east offset of its centre (degrees of longitude). */
    private static final Object[][] HUB_SIDES = {{"E", "东广场", 0.0015}, {"W", "西广场", -0.0015}};

    /**
     * HllRecommendEntity for location "lng,lat": at a hub (nearest railway station or airport within
     * HUB_RADIUS) its fence with the sub-fences (hit_hub_of_traffic 1; source Tencent, so the app asks
     * parking/fence/v2 for a sub-fence's outline); elsewhere the places within 200 m as pickup points.
     */
    private static JsonObject parkingSearch(String location, String trigger) {
        String[] lngLat = location.split(",");
        if (lngLat.length != 2) return error(RET_BAD_PARAM, "location");
        double lng = Double.parseDouble(lngLat[0]), lat = Double.parseDouble(lngLat[1]);
        com.amap.api.services.PlaceData.Place hub = null;
        JsonArray stops = new JsonArray();
        for (com.amap.api.services.PlaceData.Place p : com.amap.api.services.PlaceData.all()) {
            double d = com.amap.api.services.PlaceData.distance(lat, lng, p.lat, p.lng);
            if ((p.type.equals("火车站") || p.type.equals("机场")) && d <= HUB_RADIUS
                    && (hub == null || d < com.amap.api.services.PlaceData.distance(lat, lng, hub.lat, hub.lng))) hub = p;
            if (d > 200) continue;
            JsonObject stop = new JsonObject();
            stop.addProperty("name", p.name);
            stop.addProperty("location", p.lng + "," + p.lat);
            stop.addProperty("distance", (int) Math.round(d));
            stops.add(stop);
        }
        JsonObject m = new JsonObject();
        m.addProperty("location", location);
        m.addProperty("trigger", trigger);
        if (hub != null) {
            JsonArray subs = new JsonArray();
            for (Object[] side : HUB_SIDES) {
                JsonObject sub = new JsonObject();
                sub.addProperty("id", hub.id + "-" + side[0]);
                sub.addProperty("name", hub.name + side[1]);
                subs.add(sub);
            }
            JsonObject fence = new JsonObject();
            fence.addProperty("name", hub.name);
            fence.add("sub_fence", subs);
            JsonObject detail = new JsonObject();
            detail.addProperty("hit_hub_of_traffic", 1);
            detail.add("data", fence);
            JsonObject fences = new JsonObject();
            fences.addProperty("source", "Tencent");
            fences.add("detail", detail);
            m.add("fences_data", fences);
        } else {
            m.add("recommendstops", stops);
        }
        return ok(m);
    }

    /**
     * TencentFenceData of a hub's sub-fence "placeId-side": a square of about 180 m around a centre east
     * or west of the hub ("lng,lat;..." outline) and its boarding point, with its distance from location.
     */
    private static JsonObject parkingFence(String fenceId, String location) {
        int dash = fenceId.lastIndexOf('-');
        for (com.amap.api.services.PlaceData.Place p : com.amap.api.services.PlaceData.all()) {
            for (Object[] side : HUB_SIDES) {
                if (dash < 0 || !p.id.equals(fenceId.substring(0, dash)) || !side[0].equals(fenceId.substring(dash + 1))) continue;
                double lng = Math.round((p.lng + (double) side[2]) * 1e6) / 1e6, lat = p.lat, half = 0.0008;
                StringBuilder polygon = new StringBuilder();
                for (double[] c : new double[][]{{-1, -1}, {1, -1}, {1, 1}, {-1, 1}}) {
                    polygon.append(polygon.length() == 0 ? "" : ";").append(String.format(Locale.ROOT, "%.6f,%.6f", lng + c[0] * half, lat + c[1] * half));
                }
                String[] from = location.split(",");
                JsonObject point = new JsonObject();
                point.addProperty("lat", lat);
                point.addProperty("lng", lng);
                JsonObject spot = new JsonObject();
                spot.addProperty("title", p.name + side[1] + "上车点");
                spot.addProperty("distance", from.length != 2 ? 0 : (int) Math.round(com.amap.api.services.PlaceData.distance(
                        Double.parseDouble(from[1]), Double.parseDouble(from[0]), lat, lng)));
                spot.add("location", point);
                JsonArray spots = new JsonArray();
                spots.add(spot);
                JsonObject detail = new JsonObject();
                detail.addProperty("name", p.name + side[1]);
                detail.addProperty("polygon", polygon.toString());
                detail.add("data", spots);
                JsonObject fences = new JsonObject();
                fences.add("detail", detail);
                JsonObject m = new JsonObject();
                m.addProperty("id", fenceId);
                m.add("fences_data", fences);
                return ok(m);
            }
        }
        return error(RET_NOT_FOUND, "no such fence");
    }

    private static final int MAX_DEST_CHANGES = 3;

    /** The fare last quoted for a new destination of this order (fen), -1 for none. */
    public synchronized int changeDestFee(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        return order == null || order.changeDestCalcId.isEmpty() ? -1 : order.changeDestFee;
    }

    /** ChangeTimeModel: a destination may change while the rider is on board, a few times per order. */
    private JsonObject changeDestTime(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        boolean allowed = order.status == IN_TRIP && order.changeDestCount < MAX_DEST_CHANGES;
        JsonObject m = new JsonObject();
        m.addProperty("isAllowChangeDestination", allowed);
        m.addProperty("orderApplyChangeTime", order.changeDestCount);
        m.addProperty("orderRealChangeTime", order.changeDestCount);
        m.addProperty("title", allowed ? "" : "暂不支持修改终点");
        m.addProperty("msg", allowed ? "" : order.status == IN_TRIP ? "本单修改终点次数已达上限" : "乘客上车后才可修改终点");
        return ok(m);
    }

    /** ChangeDestPriceCalculationModel: the fare from the start to the new destination and the change against the current fare. */
    private JsonObject changeDestPrice(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject dest = obj(data, "destination");
        List<double[]> points = new ArrayList<>();
        points.add(point(obj(order.addrInfo.get(0).getAsJsonObject(), "poiInfo")));
        points.add(new double[]{dbl(obj(dest, "latLon"), "lat"), dbl(obj(dest, "latLon"), "lon")});
        JsonObject quote = quote(str(dest, "cityId"), order.carType, points, "", null);
        if (quote == null) return error(30044, "新终点所在城市暂未开通");
        int fee = quote.get("fee").getAsInt();
        order.changeDestCalcId = quote.get("priceCalcId").getAsString();
        order.changeDestFee = fee;
        JsonObject m = new JsonObject();
        m.add("feeItemList", new JsonArray());
        m.addProperty("isNeedPrepaying", "0");
        m.addProperty("priceCalcId", order.changeDestCalcId);
        m.addProperty("priceChaneFen", String.valueOf(fee - order.fee));
        m.addProperty("currentPriceChaneFen", fee - order.fee);
        m.addProperty("realPayFee", String.valueOf(fee));
        m.addProperty("totalFeeNoCoupon", String.valueOf(fee));
        m.addProperty("totalDistance", String.valueOf(quote.get("distance").getAsInt()));
        m.addProperty("totalTime", String.valueOf(quote.get("time").getAsInt()));
        return ok(m);
    }

    /** ChangeDestChangeResult: asks the driver to take the new destination at the last quote (no prepaying: the fare is settled at the end). */
    private JsonObject changeDest(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != IN_TRIP || order.changeDestCount >= MAX_DEST_CHANGES) return error(RET_BAD_PARAM, "当前订单不可修改终点");
        if (order.pendingDest != null) return error(RET_BAD_PARAM, "修改申请等待司机确认中");
        if (order.changeDestCalcId.isEmpty() || !order.changeDestCalcId.equals(str(data, "priceCalcId"))) return error(RET_BAD_PARAM, "计价已失效，请重新计价");
        JsonObject dest = obj(data, "destination");
        double lat = dbl(obj(dest, "latLon"), "lat"), lon = dbl(obj(dest, "latLon"), "lon");
        JsonObject addr = new JsonObject();
        addr.addProperty("address", str(dest, "addr"));
        addr.addProperty("cityId", str(dest, "cityId"));
        addr.add("latLon", latlon(lat, lon));
        addr.addProperty("name", str(dest, "name"));
        JsonObject poi = new JsonObject();
        poi.addProperty("poiName", str(dest, "name"));
        poi.addProperty("poiAddress", str(dest, "addr"));
        poi.addProperty("poiLatitude", String.valueOf(lat));
        poi.addProperty("poiLongitude", String.valueOf(lon));
        addr.add("poiInfo", poi);
        order.pendingDest = addr;
        order.changeDestStatus = "1";
        order.changeDestCount++;
        JsonObject m = new JsonObject();
        m.addProperty("isNeedPrepaying", "0");
        m.addProperty("payToken", "");
        m.addProperty("riskMsg", "");
        m.addProperty("ruleH5Url", "");
        return ok(m);
    }

    /** The order's driver answers the destination change (the driver's app stand-in); agreed, the trip goes to it at the quoted fare. */
    public synchronized void answerDestChange(String orderUuidOrId, boolean agree) {
        Order order = findOrder(orderUuidOrId);
        if (order == null || order.pendingDest == null) throw new IllegalArgumentException("no destination change on " + orderUuidOrId);
        if (agree) {
            order.addrInfo.set(order.addrInfo.size() - 1, order.pendingDest);
            order.fee = order.changeDestFee;
        }
        order.pendingDest = null;
        order.changeDestStatus = agree ? "2" : "3";
    }

    /** ChangeDestStatusQueryResult of the order's last destination change; nothing was prepaid, so nothing is refunded. */
    private JsonObject changeDestStatus(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("changeStatus", order.changeDestStatus);
        m.addProperty("totalRefundFee", "0");
        m.addProperty("orderId", order.orderId);
        m.addProperty("userFid", user.userFid);
        m.addProperty("requestBasicNo", "");
        m.addProperty("title", "");
        m.addProperty("subTitle", "");
        m.addProperty("highLight", "");
        return ok(m);
    }

    private JsonObject substituteBlacklist(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, String[]> b : user.substituteBlacklist.entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("id", b.getKey());
            vo.addProperty("fromPhoneNo", user.phone);
            vo.addProperty("userName", b.getValue()[0]);
            vo.addProperty("toPhoneNo", b.getValue()[1]);
            list.add(vo);
        }
        JsonObject m = new JsonObject();
        m.add("substituteCallBlacks", list);
        m.addProperty("selfStatus", user.substituteSelfStatus);
        return ok(m);
    }

    private JsonObject substituteBlacklistInsert(User user, JsonObject data) {
        String phone = str(data, "toPhoneNo");
        if (!phone.matches("1[3-9][0-9]{9}")) return error(RET_BAD_PARAM, "手机号格式错误");
        if (phone.equals(user.phone)) return error(RET_BAD_PARAM, "不能添加自己的号码");
        for (String[] b : user.substituteBlacklist.values()) {
            if (b[1].equals(phone)) return error(RET_BAD_PARAM, "该号码已在黑名单中");
        }
        user.substituteBlacklist.put(ids.incrementAndGet(), new String[]{str(data, "userName"), phone});
        return ok(null);
    }

    /** Makes the user (by phone) a member of a company. */
    public synchronized void joinCompany(String phone, String epId, String epName) {
        user(phone).companies.put(epId, epName);
    }

    private JsonObject userEpInfo(User user) {
        JsonArray list = new JsonArray();
        user.companies.forEach((id, name) -> {
            JsonObject ep = new JsonObject();
            ep.addProperty("epId", id);
            ep.addProperty("epName", name);
            list.add(ep);
        });
        JsonObject m = new JsonObject();
        m.add("epInfoList", list);
        m.addProperty("isEpUser", !user.companies.isEmpty());
        return ok(m);
    }

    /** what a company's administrator set up: notice (title, desc), car-use rules, quota left (fen); none by default */
    private final Map<String, String[]> companyNotices = new HashMap<>();
    private final Map<String, JsonArray> companyRules = new HashMap<>();
    private final Map<String, Integer> companyQuotas = new HashMap<>();

    public synchronized void setCompanyNotice(String epId, String title, String desc) {
        companyNotices.put(epId, new String[]{title, desc});
    }

    /** A car-use rule of the company (EpRuleListModelItem); useCarTimes below 0 is unlimited, 0 none left. Returns its ruleId. */
    public synchronized int addCompanyRule(String epId, String ruleName, String sceneName, int useCarTimes, boolean needRemark) {
        JsonObject rule = new JsonObject();
        int ruleId = (int) ids.incrementAndGet();
        rule.addProperty("approvalId", "");
        rule.addProperty("h5Url", "");
        rule.addProperty("isAllowUseCar", useCarTimes != 0);
        rule.addProperty("ruleId", ruleId);
        rule.addProperty("ruleNameApp", ruleName);
        rule.addProperty("sceneName", sceneName);
        rule.addProperty("sceneRuleType", 1);
        rule.addProperty("useCarTimes", useCarTimes);
        rule.addProperty("userFrequencyType", 3);
        rule.addProperty("needRemark", needRemark);
        rule.addProperty("introductoryWord", "");
        companyRules.computeIfAbsent(epId, k -> new JsonArray()).add(rule);
        return ruleId;
    }

    public synchronized void setCompanyQuota(String epId, int fen) {
        companyQuotas.put(epId, fen);
    }

    public synchronized int companyQuota(String epId) {
        return companyQuotas.getOrDefault(epId, 0);
    }

    /** EpIndexMsgModel: the notice of a company the user belongs to */
    private JsonObject epIndexMsg(User user, String epId) {
        if (!user.companies.containsKey(epId)) return error(RET_NOT_FOUND, "您不是该企业的员工");
        String[] notice = companyNotices.getOrDefault(epId, new String[]{"", ""});
        JsonObject m = new JsonObject();
        m.addProperty("title", notice[0]);
        m.addProperty("desc", notice[1]);
        return ok(m);
    }

    /** EpRuleListModel: the car-use rules of a company the user belongs to */
    private JsonObject epRuleList(User user, String epId) {
        if (!user.companies.containsKey(epId)) return error(RET_NOT_FOUND, "您不是该企业的员工");
        JsonObject m = new JsonObject();
        m.add("ruleList", companyRules.getOrDefault(epId, new JsonArray()).deepCopy());
        m.addProperty("emptyRuleH5Url", "");
        return ok(m);
    }

    /** EpOrderPayModel: the company pays the order's fare from its quota (code 0), or its quota is short (code 4). */
    private JsonObject epOrderPay(User user, JsonObject data) {
        JsonObject biz = obj(data, "bizParam");
        String epId = str(data, "epId");
        Order order = findOrder(str(biz, "orderUuid"));
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        if (!user.companies.containsKey(epId)) return error(RET_NOT_FOUND, "您不是该企业的员工");
        if (order.payStatus == 1) return error(RET_BAD_PARAM, "订单已支付");
        if (num(biz, "amountFen") != order.fee) return error(RET_BAD_PARAM, "支付金额有误");
        int quota = companyQuotas.getOrDefault(epId, 0);
        JsonObject m = new JsonObject();
        m.addProperty("code", quota < order.fee ? 4 : 0);
        if (quota >= order.fee) {
            companyQuotas.put(epId, quota - order.fee);
            order.payStatus = 1;
            order.payTime = now();
        }
        return ok(m);
    }

    /** Puts a notice in the user's inbox (category 1 offers, 2 service notices); returns its inboxId. */
    public synchronized String sendInbox(String phone, int category, String title, String content) {
        String id = String.valueOf(ids.incrementAndGet());
        users.get(phone).inbox.put(id, new String[]{String.valueOf(category), title, content, now(), "0"});
        return id;
    }

    private JsonObject inboxNew(User user) {
        // per category (InboxNewMsgModelInfo): the newest notice and the unread count
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        user.inbox.values().forEach(n -> {
            JsonObject info = new JsonObject();
            info.addProperty("category", Integer.parseInt(n[0]));
            info.addProperty("title", n[1]);
            info.addProperty("createTime", n[3]);
            latest.put(n[0], info);
            unread.merge(n[0], "0".equals(n[4]) ? 1 : 0, Integer::sum);
        });
        JsonArray infos = new JsonArray();
        latest.forEach((category, info) -> {
            info.addProperty("total", String.valueOf(unread.get(category)));
            infos.add(info);
        });
        JsonObject model = new JsonObject();
        model.add("info", infos);
        model.addProperty("isCache", 0);
        return ok(model);
    }

    private JsonObject inboxList(User user, JsonObject data) {
        List<String> ofCategory = new ArrayList<>();
        user.inbox.forEach((id, n) -> {
            if (n[0].equals(str(data, "category"))) ofCategory.add(0, id);
        });
        int size = Math.max(1, num(data, "pageSize")), from = (Math.max(1, num(data, "pageNo")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, ofCategory.size()); i++) page.add(inboxModel(ofCategory.get(i), user.inbox.get(ofCategory.get(i))));
        return ok(page);
    }

    private JsonObject inboxInfo(User user, String inboxId) {
        String[] n = user.inbox.get(inboxId);
        if (n == null) return error(RET_NOT_FOUND, "消息不存在");
        n[4] = "1";
        JsonArray one = new JsonArray();
        one.add(inboxModel(inboxId, n));
        return ok(one);
    }

    /** InboxInfoModel; contentType "1" = text notice opened in the app's detail page */
    private static JsonObject inboxModel(String id, String[] n) {
        JsonObject m = new JsonObject();
        m.addProperty("inboxId", id);
        m.addProperty("category", Integer.parseInt(n[0]));
        m.addProperty("title", n[1]);
        m.addProperty("summary", n[2].length() > 20 ? n[2].substring(0, 20) : n[2]);
        m.addProperty("content", n[2]);
        m.addProperty("contentType", "1");
        m.addProperty("clickUrl", "");
        m.addProperty("createTime", n[3]);
        m.addProperty("msgType", n[0].equals("1") ? "offer" : "notice");
        return m;
    }

    /** Opens the IM group of an order with its placer (phone) as owner and the order's driver, if any, in it; returns the groupId. */
    public synchronized String createGroup(String phone, String orderId, String name) {
        String id = "G" + ids.incrementAndGet();
        groups.put(id, new String[]{orderId, name, phone});
        // the chat server puts the members into the IM group
        List<String> members = new ArrayList<>();
        members.add("u" + users.get(phone).userId);
        Order order = findOrder(orderId);
        if (order != null && order.driver != null) members.add("d" + order.driver[0]);
        com.tencent.imsdk.v2.V2TIMManager.getInstance().getGroupManager().joinGroup(id, members);
        return id;
    }

    public synchronized String groupName(String groupId) {
        return groups.get(groupId)[1];
    }

    /** Saves a common address for the user (tagId 1 home, 2 company); returns its id. */
    public synchronized long saveAddress(String phone, int tagId, String tagName, String name, double lat, double lon) {
        JsonObject info = new JsonObject();
        info.addProperty("tagId", tagId);
        info.addProperty("tagName", tagName);
        info.addProperty("name", name);
        info.addProperty("address", name);
        info.addProperty("location", lon + "," + lat);
        info.addProperty("cityCode", nearestCity(new double[]{lat, lon}));
        long id = ids.incrementAndGet();
        info.addProperty("id", id);
        users.get(phone).addresses.put(id, info);
        return id;
    }

    public synchronized List<String> addressNames(String phone) {
        List<String> names = new ArrayList<>();
        users.get(phone).addresses.values().forEach(a -> names.add(str(a, "name")));
        return names;
    }

    /** list (GET), add / update (POST JSON CommonAddressInfo), delete (GET ?id=); names are unique per user */
    private JsonObject commonAddress(User user, String action, String rawQuery, String body) {
        switch (action) {
            case "list": {
                JsonArray pois = new JsonArray();
                user.addresses.values().forEach(pois::add);
                JsonObject list = new JsonObject();
                list.add("pois", pois);
                list.addProperty("userId", String.valueOf(user.userId));
                return ok(list);
            }
            case "add":
            case "update": {
                JsonObject info = JsonParser.parseString(body).getAsJsonObject();
                long id = "add".equals(action) ? ids.incrementAndGet() : info.get("id").getAsLong();
                if (!"add".equals(action) && !user.addresses.containsKey(id)) return error(RET_NOT_FOUND, "地址不存在");
                for (JsonObject other : user.addresses.values()) {
                    if (other.get("id").getAsLong() != id && str(other, "name").equals(str(info, "name"))) return error(RET_BAD_PARAM, "地址已存在");
                }
                info.addProperty("id", id);
                user.addresses.put(id, info);
                return ok(null);
            }
            case "delete":
                return user.addresses.remove(Long.parseLong(query(rawQuery, "id"))) == null ? error(RET_NOT_FOUND, "地址不存在") : ok(null);
            default: return error(RET_NO_SUCH_API, "no such path " + action);
        }
    }

    /** AccountInfo: the signed-in user's own IM account (self), else another user's by plain phone. */
    private JsonObject imAccount(User user, JsonObject data) {
        boolean self = "true".equals(str(data, "self"));
        User who = self ? user : users.get(str(data, "phone"));
        if (who == null && !self) {
            // the app sends the other party's phone RSA-encrypted (it holds only the public key):
            // a rider chats with the driver of the latest order that has one
            String[] driver = null;
            for (Order o : orders.values()) if (o.user == user && o.driver != null) driver = o.driver;
            if (driver != null) return ok(driverAccount(driver));
        }
        if (who == null) return error(RET_NOT_FOUND, "账号不存在");
        JsonObject account = new JsonObject();
        account.addProperty("id", who.userId);
        account.addProperty("accountId", "a" + who.userId);
        account.addProperty("imId", "u" + who.userId);
        account.addProperty("name", who.phone.substring(who.phone.length() - 4));
        account.addProperty("phone", who.phone);
        account.addProperty("bizType", str(data, "bizType"));
        if (self) account.addProperty("sign", who.userFid);
        return ok(account);
    }

    /** Operator: the order's driver writes to the rider from the driver app, named in IM by its account (driverAccount) as the app names itself at IM login. */
    public void driverSays(String orderUuidOrId, String text) {
        String[] driver;
        synchronized (this) {
            driver = findOrder(orderUuidOrId).driver;
        }
        driverImLogin(driver);
        com.tencent.imsdk.v2.V2TIMMessageManager messages = com.tencent.imsdk.v2.V2TIMManager.getMessageManager();
        messages.receive("d" + driver[0], null, messages.createTextMessage(text));
    }

    /** Operator: the order's driver invites the rider into an order group (createGroup): the enter-group card (msg_type 4), its summary under Ext.msgs. */
    public void driverInvitesToGroup(String orderUuidOrId, String groupId) {
        String[] driver;
        String text;
        synchronized (this) {
            driver = findOrder(orderUuidOrId).driver;
            text = "司机邀请你加入群聊「" + groups.get(groupId)[1] + "」";
        }
        driverImLogin(driver);
        JsonObject item = new JsonObject();
        item.addProperty("title", "群聊邀请");
        JsonArray lines = new JsonArray();
        lines.add(text);
        item.add("text", lines);
        JsonArray msgs = new JsonArray();
        msgs.add(item);
        JsonObject ext = new JsonObject();
        ext.addProperty("groupId", groupId);
        ext.addProperty("msg4Self", "你已邀请乘客加入群聊");
        ext.addProperty("msg4Other", text);
        ext.addProperty("beExecutedImId", "d" + driver[0]);
        ext.add("msgs", msgs);
        JsonObject card = new JsonObject();
        card.addProperty("msg_type", 4);
        card.add("Ext", ext);
        com.tencent.imsdk.v2.V2TIMMessageManager messages = com.tencent.imsdk.v2.V2TIMManager.getMessageManager();
        messages.receive("d" + driver[0], null, messages.createCustomMessage(card.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The driver's app logs in to IM as this app does (ImChatUtil): its name and the chat SDK version it runs in its profile. */
    private static void driverImLogin(String[] driver) {
        com.tencent.imsdk.v2.V2TIMManager.getInstance().setNickname("d" + driver[0], str(driverAccount(driver), "name"));
        com.tencent.imsdk.v2.V2TIMManager.getInstance().setCustomInfo("d" + driver[0], "version", "18".getBytes(StandardCharsets.UTF_8));
    }

    /** AccountInfo of a driver: IM id "d<driverId>", named by surname. */
    private static JsonObject driverAccount(String[] driver) {
        JsonObject account = new JsonObject();
        account.addProperty("id", Long.parseLong(driver[0]));
        account.addProperty("accountId", "d" + driver[0]);
        account.addProperty("imId", "d" + driver[0]);
        account.addProperty("name", driver[4] + "师傅");
        account.addProperty("phone", driver[1]);
        account.addProperty("bizType", "la_d");
        return account;
    }

    /** AccountInfo list of the IM ids asked for (this app sends them plain): users "u<userId>", drivers "d<driverId>"; unknown ids are left out. */
    private JsonObject imAccounts(JsonObject data) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("imIdList")) {
            String imId = e.getAsString();
            for (String[] driver : DRIVERS) if (imId.equals("d" + driver[0])) list.add(driverAccount(driver));
            for (User who : users.values()) {
                if (!imId.equals("u" + who.userId)) continue;
                JsonObject account = new JsonObject();
                account.addProperty("id", who.userId);
                account.addProperty("accountId", "a" + who.userId);
                account.addProperty("imId", imId);
                account.addProperty("name", who.phone.substring(who.phone.length() - 4));
                account.addProperty("phone", who.phone);
                account.addProperty("bizType", str(data, "bizType"));
                list.add(account);
            }
        }
        return ok(list);
    }

    /** GroupChatInfo: the group's name and members (the placer as owner, the driver once accepted) */
    private JsonObject groupInfo(User user, String groupId) {
        String[] group = groups.get(groupId);
        if (group == null) return error(RET_NOT_FOUND, "群不存在");
        JsonArray members = new JsonArray();
        User owner = users.get(group[2]);
        JsonObject placer = new JsonObject();
        placer.addProperty("userId", "a" + owner.userId);
        placer.addProperty("imId", "u" + owner.userId);
        placer.addProperty("userName", owner.phone.substring(owner.phone.length() - 4));
        placer.addProperty("nameCard", owner.phone.substring(owner.phone.length() - 4));
        placer.addProperty("memberRole", 0);
        members.add(placer);
        Order order = findOrder(group[0]);
        if (order != null && order.driver != null) {
            JsonObject driver = new JsonObject();
            driver.addProperty("userId", "d" + order.driver[0]);
            driver.addProperty("imId", "d" + order.driver[0]);
            driver.addProperty("userName", order.driver[2]);
            driver.addProperty("nameCard", order.driver[2]);
            driver.addProperty("memberRole", 2);
            members.add(driver);
        }
        JsonObject info = new JsonObject();
        info.addProperty("groupId", groupId);
        info.addProperty("groupName", group[1]);
        // 0: an order's group (1 is a move-house group)
        info.addProperty("groupBizType", 0);
        info.add("memberList", members);
        return ok(info);
    }

    private JsonObject editGroupName(User user, JsonObject data) {
        String[] group = groups.get(str(data, "groupId"));
        if (group == null) return error(RET_NOT_FOUND, "群不存在");
        if (!group[2].equals(user.phone)) return error(RET_BAD_PARAM, "只有群主可以修改群名");
        String name = str(data, "newName").trim();
        if (name.isEmpty() || name.length() > 10) return error(RET_BAD_PARAM, "群名需为1-10个字");
        group[1] = name;
        com.tencent.imsdk.v2.V2TIMManager.getInstance().getGroupManager().renameGroup(str(data, "groupId"), name);
        JsonObject result = new JsonObject();
        result.addProperty("ret", "0");
        result.addProperty("msg", "");
        return ok(result);
    }

    /** A driver offers to take a matching order for markupFen more, from distanceM away, for seconds; returns the consult id. */
    public synchronized String driverCounterOffer(String orderUuidOrId, int markupFen, int distanceM, int seconds) {
        Order order = findOrder(orderUuidOrId);
        if (order == null || order.status != MATCHING) throw new IllegalStateException("no matching order " + orderUuidOrId);
        String id = "CS" + ids.incrementAndGet();
        long now = System.currentTimeMillis();
        order.consults.put(id, new long[]{order.consults.size() % DRIVERS.length, markupFen, distanceM, now, now + seconds * 1000L});
        JsonObject content = new JsonObject();
        content.addProperty("orderId", order.orderUuid);
        push(order.user, "monitor.driver.consult.status.event", content);
        return id;
    }

    /** The live counter-offers on the order (BargainDriverModel). */
    private JsonObject consultList(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, long[]> e : order.consults.entrySet()) {
            long[] c = e.getValue();
            if (order.status != MATCHING || c[4] <= System.currentTimeMillis()) continue;
            JsonObject vo = new JsonObject();
            vo.addProperty("orderId", Long.parseLong(order.orderId));
            vo.addProperty("orderUuid", order.orderUuid);
            vo.addProperty("driverId", Long.parseLong(DRIVERS[(int) c[0]][0]));
            vo.addProperty("consultId", e.getKey());
            vo.addProperty("showType", 1);
            vo.addProperty("bargainUserNeedPayFen", order.fee + (int) c[1]);
            vo.addProperty("nameXing", "王");
            vo.addProperty("markupFen", (int) c[1]);
            vo.addProperty("distance", String.format(Locale.ROOT, "%.1fkm", c[2] / 1000.0));
            vo.addProperty("eda", (int) Math.round(c[2] / AVG_SPEED_M_PER_S / 60));
            vo.addProperty("bargainStartAt", String.valueOf(c[3]));
            vo.addProperty("bargainInvalidAt", String.valueOf(c[4]));
            list.add(vo);
        }
        JsonObject m = new JsonObject();
        m.add("driverConsultVOList", list);
        return ok(m);
    }

    /** The user agrees to a live counter-offer: that driver takes the order at the higher fare. */
    private JsonObject completeConsult(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        long[] c = order.consults.get(str(data, "consultId"));
        if (c == null || order.status != MATCHING || c[4] <= System.currentTimeMillis()) return error(RET_BAD_PARAM, "车主报价已失效");
        order.fee += (int) c[1];
        order.driver = DRIVERS[(int) c[0]];
        driverImLogin(order.driver);
        order.status = ACCEPTED;
        order.acceptedAt = System.currentTimeMillis();
        order.consults.clear();
        pushOrderStatus(order);
        return ok(null);
    }

    private static final String[] CATEGORY_NAMES = {"", "经济型", "舒适型", "商务型"};

    /** AddCategoryPriceCalcModel: the other car types over the order's route, each with its extra fare. */
    private JsonObject addCategoryPriceCalc(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : order.addrInfo) points.add(point(obj(e.getAsJsonObject(), "poiInfo")));
        String cityId = order.addrInfo.size() == 0 ? "" : str(order.addrInfo.get(0).getAsJsonObject(), "cityId");
        order.addCategoryQuote.clear();
        JsonArray list = new JsonArray();
        for (int carType : TARIFFS.keySet()) {
            if (carType == order.carType || order.addCategoryPending.contains(carType)) continue;
            JsonObject quote = quote(cityId, carType, points, "", null);
            if (quote == null) continue;
            int fee = quote.get("fee").getAsInt();
            order.addCategoryQuote.put(carType, Math.max(0, fee - order.fee));
            JsonObject info = new JsonObject();
            info.addProperty("orderFrom", String.valueOf(order.orderFrom));
            info.addProperty("orderSubType", String.valueOf(carType));
            info.addProperty("sort", carType);
            info.addProperty("title", CATEGORY_NAMES[carType]);
            info.addProperty("totalFeeNoCoupon", fee);
            info.addProperty("realPayFee", Math.max(0, fee - order.fee));
            info.addProperty("isIndependent", 0);
            list.add(info);
        }
        order.addCategoryCalcId = "AC" + ids.incrementAndGet();
        JsonObject m = new JsonObject();
        m.addProperty("showAddCategory", order.status == MATCHING && list.size() > 0);
        m.addProperty("priceCalcId", order.addCategoryCalcId);
        m.add("priceInfoList", list);
        m.addProperty("priceChangedFlag", 0);
        return ok(m);
    }

    /** Adds the chosen car types to a matching order: a pay token ("AC<orderId>-<fen>") for their extra fare. */
    private JsonObject applyEditOrderCategory(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING) return error(30219, "已有司机接单，无法追加车型");
        if (!order.addCategoryCalcId.equals(str(data, "priceCalcId"))) return error(30222, "价格已变化，请重新选择");
        int fen = 0;
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement e : arr(data, "orderCategoryList")) {
            int carType = num(e.getAsJsonObject(), "orderSubType");
            Integer extra = order.addCategoryQuote.get(carType);
            if (extra == null) return error(RET_BAD_PARAM, "车型不可追加");
            chosen.add(carType);
            fen += extra;
        }
        if (chosen.isEmpty()) return error(RET_BAD_PARAM, "请选择车型");
        order.addCategoryPending.addAll(chosen);
        // the fare paid already covers the types: they are added at once, with nothing for the cashier
        if (fen == 0) return ok(null);
        JsonObject m = new JsonObject();
        m.addProperty("payToken", "AC" + order.orderId + "-" + fen);
        m.addProperty("needPay", true);
        m.addProperty("showCashier", "1");
        return ok(m);
    }

    /** Thank-fee choices (fen) and the most one order may add. */
    private static final int[] SERVICE_FEES = {200, 500, 800, 1000};
    private static final int SERVICE_FEE_MAX = 10000;

    /** OrderServiceFeeAmountBean: the choices, offered only while the order is matching. */
    private JsonObject serviceFeeAmountList(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonArray amounts = new JsonArray();
        for (int fen : SERVICE_FEES) amounts.add(String.valueOf(fen));
        JsonObject m = new JsonObject();
        m.add("serviceFeeAmountList", amounts);
        m.addProperty("serviceFeeMaximum", SERVICE_FEE_MAX);
        m.addProperty("opeSwitch", order.status == MATCHING);
        m.addProperty("waitTimeShowAmount", 0);
        m.addProperty("waitTimeShowMsg", 60);
        m.add("remindList", new JsonArray());
        m.addProperty("overServiceFeeMaxToast", "调度费已超上限，最高可添加" + yuan(SERVICE_FEE_MAX) + "元");
        m.add("serviceFeeMsgList", new JsonArray());
        m.addProperty("orderPriceRange", "");
        return ok(m);
    }

    /** A thank fee for a matching order: a pay token ("ST<orderId>-<fen>") for the cashier. */
    private JsonObject serviceFeePayment(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING) return error(RET_BAD_PARAM, "已有司机接单，调度费添加失败");
        int fen = num(data, "amountFen");
        if (fen <= 0 || order.thankFeeFen + fen > SERVICE_FEE_MAX) return error(RET_BAD_PARAM, "调度费金额有误");
        order.thankFeePendingFen = fen;
        JsonObject m = new JsonObject();
        m.addProperty("payToken", "ST" + order.orderId + "-" + fen);
        m.addProperty("showCashier", "1");
        m.addProperty("needPay", true);
        return ok(m);
    }

    /** BillDetail of an order: the fare, the coupon taken off, the thank fee, what is paid and unpaid. */
    private static JsonObject billDetail(Order order) {
        boolean paid = order.payStatus == 1;
        String total = String.valueOf(order.fee + order.couponValue + order.thankFeeFen);
        String paidFen = String.valueOf(paid ? order.fee + order.thankFeeFen : order.thankFeeFen);
        JsonObject b = new JsonObject();
        b.addProperty("totalDiscountPriceFen", String.valueOf(order.couponValue));
        b.addProperty("totalPaidPriceFen", paidFen);
        b.addProperty("totalPaidedPriceFen", paidFen);
        b.addProperty("totalRealPaidedPriceFen", paidFen);
        b.addProperty("totalPrePaidFen", String.valueOf(order.thankFeeFen));
        b.addProperty("totalPrePriceFen", String.valueOf(order.thankFeeFen));
        b.addProperty("totalPriceFen", total);
        b.addProperty("totalRearPriceFen", String.valueOf(order.fee));
        b.addProperty("totalRefundedPriceFen", "0");
        b.addProperty("totalRefundingPriceFen", "0");
        b.addProperty("totalUnpaidPriceFen", String.valueOf(order.status == TO_BE_PAID && !paid ? order.fee : 0));
        b.addProperty("totalPriceFenWithoutRefund", total);
        b.addProperty("totalPriceFenWithoutRefundAddDynamic", total);
        JsonArray pre = new JsonArray();
        if (order.thankFeeFen > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("billType", "5");
            item.addProperty("billName", "调度费");
            item.addProperty("priceFen", String.valueOf(order.thankFeeFen));
            item.addProperty("paidPriceFen", String.valueOf(order.thankFeeFen));
            item.addProperty("orderId", order.orderId);
            pre.add(item);
        }
        b.add("userPreBillItems", pre);
        b.add("userRearBillItems", new JsonArray());
        // the coupon taken off, as the matching page's discount banner reads it
        JsonArray coupons = new JsonArray();
        if (order.couponValue > 0) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", order.couponId);
            coupon.addProperty("discountAmountFen", String.valueOf(order.couponValue));
            coupon.addProperty("orderId", order.orderId);
            coupons.add(coupon);
        }
        JsonObject discounts = new JsonObject();
        discounts.add("order_coupon_items", coupons);
        discounts.add("order_discount_items", new JsonArray());
        b.add("user_discount_detail", discounts);
        return b;
    }

    /** The user's unread in-app push tasks (PushTaskModel list), oldest first. */
    private JsonObject unreadPushTasks(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String[]> t : user.unreadPushTasks.entrySet()) {
            JsonObject pushData = new JsonObject();
            pushData.addProperty("taskId", t.getKey());
            pushData.addProperty("linkUrl", t.getValue()[1]);
            JsonObject task = new JsonObject();
            task.addProperty("id", t.getKey());
            task.addProperty("content", t.getValue()[0]);
            task.add("data", pushData);
            list.add(task);
        }
        return ok(list);
    }

    /** home: queues an in-app push task for the user; returns its id. */
    public synchronized String addPushTask(String phone, String content, String linkUrl) {
        String id = String.valueOf(ids.incrementAndGet());
        user(phone).unreadPushTasks.put(id, new String[]{content, linkUrl});
        return id;
    }

    public synchronized int unreadPushTasks(String phone) {
        return user(phone).unreadPushTasks.size();
    }

    public synchronized String pushCid(String phone) {
        return user(phone).pushCid;
    }

    /** One page (WalletFlowsModel) of the user's wallet statement, newest first. */
    private JsonObject walletFlows(User user, JsonObject data) {
        int pageNum = Math.max(1, num(data, "pageNum"));
        int pageSize = Math.max(1, num(data, "pageSize"));
        int total = user.walletFlows.size();
        JsonArray list = new JsonArray();
        for (int i = total - 1 - (pageNum - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
            Object[] f = user.walletFlows.get(i);
            JsonObject flow = new JsonObject();
            flow.addProperty("bizType", (Integer) f[0]);
            flow.addProperty("bizTypeName", (String) f[1]);
            flow.addProperty("changeAmountFen", (Integer) f[2]);
            flow.addProperty("operateType", (Integer) f[2] >= 0 ? 1 : 2);
            flow.addProperty("time", (String) f[3]);
            list.add(flow);
        }
        int pages = (total + pageSize - 1) / pageSize;
        JsonObject m = new JsonObject();
        m.add("list", list);
        m.addProperty("pageNum", pageNum);
        m.addProperty("pageSize", pageSize);
        m.addProperty("pages", pages);
        m.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        m.addProperty("prePage", pageNum - 1);
        m.addProperty("total", total);
        return ok(m);
    }

    /** recharge packages operators put up by city: cityId -> {amountFen, couponFen} */
    private final Map<String, List<int[]>> rechargePackages = new HashMap<>();

    /** A recharge package in the city: recharging amountFen brings a coupon of couponFen. */
    public synchronized void addRechargePackage(String cityId, int amountFen, int couponFen) {
        rechargePackages.computeIfAbsent(cityId, k -> new ArrayList<>()).add(new int[]{amountFen, couponFen});
    }

    /** RechargeMaxCouponModelVo: the largest coupon of the city's packages, 0 when none is put up (or no city is sent). */
    private JsonObject rechargeMaxCoupon(String cityId) {
        int max = 0;
        for (int[] p : rechargePackages.getOrDefault(cityId, new ArrayList<>())) max = Math.max(max, p[1]);
        JsonObject m = new JsonObject();
        m.addProperty("isDegradationOldVersion", false);
        m.addProperty("maxRechargeCouponValue", max);
        return ok(m);
    }

    /** Days a recharge package's coupon stays valid once granted. */
    private static final int RECHARGE_COUPON_DAYS = 30;

    /** RechargeStrategyModelVo: the city's packages (packageId cityId-index), each with its coupon as one packet. */
    private JsonObject rechargeStrategy(String cityId) {
        List<int[]> packages = rechargePackages.getOrDefault(cityId, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (int i = 0; i < packages.size(); i++) {
            int[] p = packages.get(i);
            JsonObject packet = new JsonObject();
            packet.addProperty("packetId", i + 1);
            packet.addProperty("packetName", "充值赠券");
            packet.addProperty("count", 1);
            packet.addProperty("discountType", 1);
            packet.addProperty("discountAmountFen", String.valueOf(p[1]));
            packet.addProperty("reachFen", "0");
            packet.addProperty("effectiveDay", String.valueOf(RECHARGE_COUPON_DAYS));
            JsonArray packets = new JsonArray();
            packets.add(packet);
            JsonObject pkg = new JsonObject();
            pkg.addProperty("packageId", cityId + "-" + i);
            pkg.addProperty("amountFen", String.valueOf(p[0]));
            pkg.addProperty("totalCouponValue", String.valueOf(p[1]));
            pkg.addProperty("reductionAmountFen", "0");
            pkg.addProperty("packageRechargeTag", "");
            pkg.add("couponPacketInfoList", packets);
            list.add(pkg);
        }
        JsonObject m = new JsonObject();
        m.addProperty("strategyId", "RS" + cityId);
        m.addProperty("allowAccess", true);
        m.add("packageList", list);
        return ok(m);
    }

    /** Recharge tokens applied for ("RC<n>-<amountFen>"): token -> the user and the package {amountFen, couponFen}. */
    private final Map<String, Object[]> rechargeTokens = new HashMap<>();

    /** RechargeApplyPayTokenModelVo: a token for the picked package, paid in the half-screen cashier (showCashier 3). */
    private JsonObject rechargeApply(User user, JsonObject data) {
        String[] id = str(data, "packageId").split("-");
        List<int[]> packages = rechargePackages.getOrDefault(id[0], new ArrayList<>());
        int index = id.length == 2 && id[1].matches("\\d+") ? Integer.parseInt(id[1]) : -1;
        if (index < 0 || index >= packages.size() || packages.get(index)[0] != num(data, "amountFen")) {
            return error(RET_BAD_PARAM, "充值套餐已失效");
        }
        String token = "RC" + ids.incrementAndGet() + "-" + packages.get(index)[0];
        rechargeTokens.put(token, new Object[]{user, packages.get(index)});
        JsonObject m = new JsonObject();
        m.addProperty("payToken", token);
        m.addProperty("orderId", token);
        m.addProperty("showCashier", "3");
        m.addProperty("needSubmitCheck", false);
        return ok(m);
    }

    /** Cashier pay tokens applied for: token -> channel; paidTokens: those the channel confirmed (channelPaid). */
    private final Map<String, Integer> appliedTokens = new HashMap<>();
    private final List<String> paidTokens = new ArrayList<>();

    /** The pay channel's server confirms the payment of an applied token (as WeChat/Alipay notify the pay host). */
    public synchronized void channelPaid(String payToken) {
        if (!appliedTokens.containsKey(payToken)) throw new IllegalStateException("not applied: " + payToken);
        paidTokens.add(payToken);
        Object[] recharge = rechargeTokens.get(payToken);
        if (recharge != null) {
            User user = (User) recharge[0];
            int[] p = (int[]) recharge[1];
            user.rechargeAmount += p[0];
            user.walletFlows.add(new Object[]{1, "充值", p[0], now()});
            if (p[1] > 0) grantCoupon(user.phone, p[1], "充值赠券", RECHARGE_COUPON_DAYS);
        }
        Order order = payTokenOrder(payToken);
        if (order != null && payToken.startsWith("T")) {
            order.payStatus = 1;
            order.payTime = now();
            // a finished trip paid afterwards is done
            if (order.status == TO_BE_PAID) order.status = COMPLETED;
        } else if (order != null && payToken.startsWith("DT")) {
            order.donatedFen = tokenFen(payToken);
        } else if (order != null && payToken.startsWith("ST")) {
            order.thankFeeFen += tokenFen(payToken);
            order.thankFeePendingFen = 0;
        }
    }

    /** The amount (fen) a tip, thank-fee or added-category token carries after its last '-'. */
    private static int tokenFen(String token) {
        return Integer.parseInt(token.substring(token.lastIndexOf('-') + 1));
    }

    /** The order of an order prepay token ("T<orderId>-n") or a tip, thank-fee or added-category token ("DT|ST|AC<orderId>-<fen>"). */
    private Order payTokenOrder(String token) {
        int dash = token.lastIndexOf('-');
        int start = token.matches("(DT|ST|AC).*") ? 2 : token.startsWith("T") ? 1 : -1;
        return start < 0 || dash <= start ? null : findOrder(token.substring(start, dash));
    }

    private JsonObject cashier(String path, String token, String form) {
        Order order = payTokenOrder(token);
        if (order == null && !rechargeTokens.containsKey(token)) return error(1300, "支付信息已失效");
        int amount = token.matches("(DT|ST|AC|RC).*") ? tokenFen(token) : order.fee;
        boolean paid = paidTokens.contains(token);
        JsonObject m = new JsonObject();
        switch (path) {
            case "/pay/render": {
                if (paid) return error(101, "订单已支付");
                JsonArray channels = new JsonArray();
                for (Object[] c : new Object[][]{{203, "微信"}, {113, "支付宝"}, {603, "招商银行"}, {421, "云闪付"}}) {
                    // WeChat is offered only on a phone that has it
                    if ((Integer) c[0] == 203 && "0".equals(query(form, "wx_installed"))) continue;
                    JsonObject channel = new JsonObject();
                    channel.addProperty("pay_channel_id", (Integer) c[0]);
                    channel.addProperty("pay_name", (String) c[1]);
                    channel.addProperty("pay_text", "");
                    channel.addProperty("status", 1);
                    channels.add(channel);
                }
                JsonObject orderInfo = new JsonObject();
                orderInfo.addProperty("amount_fen", String.valueOf(amount));
                orderInfo.addProperty("app_key", "");
                JsonObject texts = new JsonObject();
                texts.addProperty("title", "收银台");
                m.addProperty("allow_combine_pay", 0);
                m.addProperty("able_default_option", 0);
                m.addProperty("balance", 0);
                m.add("order_info", orderInfo);
                m.add("text_display", texts);
                // the half-screen cashier's title and amount label; its pay button reads as the app words it
                JsonObject skin = new JsonObject();
                skin.addProperty("pay_title", "收银台");
                skin.addProperty("price_type", token.startsWith("RC") ? "充值金额" : "支付金额");
                m.add("skin_config", skin);
                m.add("pay_cashier", channels);
                return ok(m);
            }
            case "/pay/applyPay": {
                if (paid) return error(101, "订单已支付");
                int channel = formChannel(form, "third_channel_id");
                if (channel == -1) channel = formChannel(form, "pay_channel_id");
                JsonObject param = new JsonObject();
                if (channel == 203) {
                    param.addProperty("app_id", "wx-stand-in");
                    param.addProperty("partner_id", "mch-stand-in");
                    param.addProperty("prepay_id", "wx" + token);
                    param.addProperty("package", "Sign=WXPay");
                    param.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                    param.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
                    param.addProperty("sign", Integer.toHexString((token + amount).hashCode()));
                } else if (channel == 113) {
                    param.addProperty("out_trade_no", token);
                    param.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", amount / 100.0));
                } else if (channel == 603) {
                    // the bank app (or its H5 page when the app is missing) takes the request
                    param.addProperty("app_id", "cmb-stand-in");
                    param.addProperty("request_data", "pay_token=" + token + "&amount_fen=" + amount);
                    param.addProperty("method", "pay");
                    param.addProperty("cmb_jump_url", "cmbmobilebank://pay?pay_token=" + token);
                    param.addProperty("h5_url", "https://bank.example/pay?pay_token=" + token);
                } else if (channel != 421) {
                    // 421 (UnionPay quick pass) has no app hand-off here: the cashier polls /pay/queryPay
                    return error(RET_BAD_PARAM, "不支持的支付方式");
                }
                appliedTokens.put(token, channel);
                JsonObject policy = new JsonObject();
                policy.addProperty("interval", 500);
                policy.addProperty("times", 2);
                m.addProperty("paying_channel_id", channel);
                m.addProperty("pay_param", param.toString());
                m.add("evoke_policy", policy);
                return ok(m);
            }
            case "/pay/queryPay":
                m.addProperty("pay_status", paid ? 2 : 1);
                return ok(m);
            default: return error(RET_NO_SUCH_API, "no such path " + path);
        }
    }

    /** A time kept as now() gives, as epoch milliseconds; "" stays "". */
    private static String millis(String time) {
        if (time.isEmpty()) return "";
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime());
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    /** A ride-share fare is paid ahead: BillPayStatus 101 pending / 102 paid, and the bill (bill_detail) to prepay. */
    private void rideSharePrepayBill(Order order, JsonObject m) {
        boolean paid = order.payStatus == 1;
        // a cancel costs nothing here (isOpenCancelFee 0): an unpaid cancelled order's bill is cancelled (103), nothing owed
        boolean cancelled = order.status == USER_CANCELLED;
        m.addProperty("billPayStatus", paid ? 102 : cancelled ? 103 : 101);
        // the toll payer is offered for change only while the tolls are not all the rider's (the waiting page shows the row when it is sent)
        if (order.tollUndertakeWay != null && order.tollUndertakeWay != 16) m.addProperty("tollUndertakeWay", order.tollUndertakeWay);
        // a seat a driver accepted unpaid is paid within seatPayWindowMillis of the acceptance (the unpaid card counts down to it)
        if (order.status == ACCEPTED && !paid) m.addProperty("advanceFulfillmentPayTimeout", String.valueOf(order.acceptedAt + seatPayWindowMillis));
        JsonObject b = new JsonObject();
        for (String key : new String[]{"totalPriceFen", "totalPrePriceFen", "totalPriceFenWithoutRefund"}) {
            b.addProperty(key, String.valueOf(order.fee));
        }
        // the fare the rider pays (the waiting page and the prepay prompt show it before it is paid)
        b.addProperty("totalPaidPriceFen", String.valueOf(order.fee));
        for (String key : new String[]{"totalPaidedPriceFen", "totalRealPaidedPriceFen", "totalPrePaidFen"}) {
            b.addProperty(key, String.valueOf(paid ? order.fee : 0));
        }
        b.addProperty("totalUnpaidPriceFen", String.valueOf(paid || cancelled ? 0 : order.fee));
        b.addProperty("totalDiscountPriceFen", String.valueOf(order.couponValue));
        b.addProperty("totalRearPriceFen", "0");
        b.addProperty("totalRefundedPriceFen", "0");
        b.addProperty("totalRefundingPriceFen", "0");
        m.add("bill_detail", b);
    }

    /** How long the rider has to pay a ride-share seat once a driver accepted it unpaid (5 min unless the operator sets it). */
    private volatile long seatPayWindowMillis = 5 * 60_000L;

    public void seatPayWindow(long millis) {
        seatPayWindowMillis = millis;
    }

    /** The fare of an order (fen), -1 for none. */
    public synchronized int orderFee(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        return order == null ? -1 : order.fee;
    }

    private static int formChannel(String form, String key) {
        String value = query(form, key);
        return value.isEmpty() ? -1 : Integer.parseInt(value);
    }

    /** upgrade data: version name -> its release notes, in the order published */
    private final Map<String, List<String>> releases = new HashMap<>();

    /** Publishes one line of a version's release notes (as the upgrade console does). */
    public synchronized void addReleaseNote(String version, String note) {
        releases.computeIfAbsent(version, k -> new ArrayList<>()).add(note);
    }

    /** The upgrade server's envelope {code, message, data}: code 200 with releaseNotes, 404 for a version with none. */
    private JsonObject releaseNotes(String version) {
        JsonObject m = new JsonObject();
        List<String> notes = releases.get(version);
        if (notes == null) {
            m.addProperty("code", 404);
            m.addProperty("message", "no release notes for " + version);
            return m;
        }
        JsonObject data = new JsonObject();
        data.add("releaseNotes", GSON.toJsonTree(notes));
        m.addProperty("code", 200);
        m.addProperty("message", "");
        m.add("data", data);
        return m;
    }

    /** device ids handed out: the device's android id (else its backup id) -> its id */
    private final Map<String, String> deviceIds = new HashMap<>();

    /** The device-id server's answer {status, msg, data:{hudid}}: the same id again for a device it has seen. */
    private JsonObject deviceId(JsonObject ids) {
        String device = str(ids, "androidId").isEmpty() ? str(ids, "backupAndroidId") : str(ids, "androidId");
        JsonObject m = new JsonObject();
        if (device.isEmpty()) {
            m.addProperty("status", 400);
            m.addProperty("msg", "no android id");
            return m;
        }
        JsonObject data = new JsonObject();
        data.addProperty("hudid", deviceIds.computeIfAbsent(device, k -> "HD" + UUID.randomUUID().toString().replace("-", "")));
        m.addProperty("status", 200);
        m.addProperty("msg", "");
        m.add("data", data);
        return m;
    }

    /** The broker this server runs (startMqtt) and a fresh connect token; fails while no broker runs. */
    private JsonObject mqttToken() {
        if (mqtt == null) return error(RET_NOT_FOUND, "mqtt broker not started");
        JsonObject config = new JsonObject();
        config.addProperty("host", "127.0.0.1");
        config.addProperty("port", String.valueOf(mqttPort));
        config.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        config.addProperty("keepAliveInterval", 30);
        return ok(config);
    }

    /** EventPushRuleDetailsVO: collecting is on while any rule is set. */
    private JsonObject behaviorConfig() {
        JsonObject details = new JsonObject();
        details.addProperty("collectFlag", behaviorRules.size() > 0 ? 1 : 0);
        details.add("collectEventList", behaviorRules.deepCopy());
        return ok(details);
    }

    /** CarInfoModel of the order's driver: the fields the detail and lock screens show (fields under "param"). */
    private JsonObject carInfo(User user, JsonObject body) {
        Order order = ownOrder(user, body.has("param") ? obj(body, "param") : body);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "暂无车辆信息");
        JsonObject m = new JsonObject();
        m.addProperty("driverFid", order.driver[0]);
        m.addProperty("phoneNo", order.driver[1]);
        m.addProperty("licensePlate", order.driver[2]);
        m.addProperty("vehicleColor", order.driver[3]);
        m.addProperty("nameXing", order.driver[4]);
        m.addProperty("vehicleSubtype", order.driver[5]);
        m.addProperty("physicsVehicleName", order.driver[6]);
        m.addProperty("carShowUrl", "");
        // every driver here has a profile (user.order.driver.medal.info): the card leads to it
        m.addProperty("hitMedalShow", true);
        m.addProperty("driverPropURL", "");
        m.addProperty("driverIconMedalText", "");
        return ok(m);
    }

    /** Operator's pickup-ETA experiment: rules (Rule) adding minutes to the ETA shown; none = no experiment. */
    private final JsonArray etaAdjustRules = new JsonArray();

    /** Puts every rider in the ETA experiment group with this rule (minutes; distances in metres). */
    public synchronized void addEtaAdjustRule(int adjustMinute, int miniThresholdMinute, int pickupDistanceMin,
                                              int pickupDistanceMax, int realEtaTimeMin, int realEtaTimeMax) {
        JsonObject rule = new JsonObject();
        rule.addProperty("adjustMinute", adjustMinute);
        rule.addProperty("miniThresholdMinute", miniThresholdMinute);
        rule.addProperty("pickupDistanceMin", pickupDistanceMin);
        rule.addProperty("pickupDistanceMax", pickupDistanceMax);
        rule.addProperty("realEtaTimeMin", realEtaTimeMin);
        rule.addProperty("realEtaTimeMax", realEtaTimeMax);
        etaAdjustRules.add(rule);
    }

    /** EtaOptimizeModel: the experiment group (2) with the rules set. */
    private JsonObject etaOptimize() {
        JsonObject m = new JsonObject();
        m.addProperty("hitAbTestType", 2);
        m.addProperty("isHitAbTest", true);
        m.add("rules", etaAdjustRules.deepCopy());
        return m;
    }

    /** Operator's guide pages for pickup points: pickup name -> guide url. */
    private final Map<String, String> poiGuides = new HashMap<>();

    public synchronized void setPoiGuide(String pickupName, String guideUrl) {
        poiGuides.put(pickupName, guideUrl);
    }

    /** PoiGuideModel for the order's pickup point; null data when no guide is set for it. */
    private JsonObject poiGuide(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        String pickup = order.addrInfo.size() == 0 ? "" : str(order.addrInfo.get(0).getAsJsonObject(), "name");
        if (!poiGuides.containsKey(pickup)) return ok(null);
        JsonObject m = new JsonObject();
        m.addProperty("boardPointName", pickup);
        m.addProperty("guideUrl", poiGuides.get(pickup));
        return ok(m);
    }

    /** Operator's rating tags (RatingTagsModel); null = none set. */
    private JsonObject ratingTags;

    /** Star texts and tags per star (1 to 5); stars up to levelLine count as low. */
    public synchronized void setRatingTags(int levelLine, List<String> starTexts, List<List<String>> tagsByStar) {
        JsonArray byStar = new JsonArray();
        for (List<String> tags : tagsByStar) {
            JsonArray list = new JsonArray();
            for (String tag : tags) {
                JsonObject t = new JsonObject();
                t.addProperty("name", tag);
                t.addProperty("feedback", "");
                list.add(t);
            }
            byStar.add(list);
        }
        ratingTags = new JsonObject();
        ratingTags.addProperty("levelLine", levelLine);
        ratingTags.add("ratingTags", GSON.toJsonTree(starTexts));
        ratingTags.add("tagByStar", byStar);
        ratingTags.addProperty("commentsInfo", "");
        ratingTags.addProperty("feedback", "");
    }

    /** Driver profile (DriverDetailModel) of the order's driver, counted from the orders held here. */
    private JsonObject driverMedalInfo(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "暂无司机信息");
        int completed = 0, rated = 0, starSum = 0;
        for (Order o : orders.values()) {
            if (o.driver == order.driver && (o.status == COMPLETED || o.status == TO_BE_PAID)) completed++;
            if (o.driver == order.driver && o.rating > 0) { rated++; starSum += o.rating; }
        }
        JsonObject m = new JsonObject();
        m.addProperty("driverId", Long.parseLong(order.driver[0]));
        m.addProperty("registeredTime", "1");
        m.addProperty("orderCompleted", String.valueOf(completed));
        // the average of the riders' ratings; a driver nobody has rated yet starts at 5
        m.addProperty("stars", String.format(Locale.ROOT, "%.1f", rated == 0 ? 5.0 : (double) starSum / rated));
        m.addProperty("propImgURL", "");
        m.addProperty("driverStory", "");
        m.add("medalInfoRespList", new JsonArray());
        m.add("driverPersonCertMsg", null);
        m.addProperty("driverPersonCertNo", "");
        return ok(m);
    }

    /** Tip limits and the three offered amounts (DonateConfigModel), in fen. */
    private static JsonObject donateConfig() {
        JsonObject m = new JsonObject();
        m.addProperty("minAmount", 100);
        m.addProperty("maxAmount", 10000);
        JsonArray fixed = new JsonArray();
        for (int fen : new int[]{300, 500, 1000}) fixed.add(fen);
        m.add("fixedAmount", fixed);
        return m;
    }

    private JsonObject donateDetail(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("isDonated", order.donatedFen > 0);
        m.addProperty("orderId", order.orderId);
        m.addProperty("donateAmountFen", order.donatedFen);
        m.addProperty("userId", user.userId);
        m.addProperty("driverId", order.driver == null ? 0 : Long.parseLong(order.driver[0]));
        m.addProperty("driverBillEntryTime", "");
        m.addProperty("tradeNo", "");
        m.addProperty("donateIconIndex", 0);
        return ok(m);
    }

    /** invite-friends campaigns operators put up: "cityId:position" (ExpandUserActivityPosition name, lower case) -> ExpandPushUserModel */
    private final Map<String, JsonObject> inviteCampaigns = new HashMap<>();

    /** Puts up the city's invite-friends campaign at this position; the share card carries the title and subtitle. */
    public synchronized void putInviteCampaign(String cityId, String position, String title, String subTitle,
            String buttonTitle, String linkUrl) {
        JsonObject c = new JsonObject();
        c.addProperty("status", 1);
        c.addProperty("title", title);
        c.addProperty("subTitle", subTitle);
        c.addProperty("buttonTitle", buttonTitle);
        c.addProperty("linkUrl", linkUrl);
        c.addProperty("shareTitle", title);
        c.addProperty("shareDescription", subTitle);
        inviteCampaigns.put(cityId + ":" + position, c);
    }

    /** ExpandPushUserModel: the campaign put up there (status 1), status 0 when none is. */
    private JsonObject inviteCampaign(String cityId, String position) {
        JsonObject c = inviteCampaigns.get(cityId + ":" + position);
        if (c != null) return ok(c.deepCopy());
        JsonObject none = new JsonObject();
        none.addProperty("status", 0);
        return ok(none);
    }

    /** A tip waits for the cashier (OrderPrePayResultModel with a pay token); the driver must be known. */
    private JsonObject donateApply(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        int fen = Integer.parseInt(str(data, "amountFen"));
        JsonObject limits = donateConfig();
        if (fen < num(limits, "minAmount") || fen > num(limits, "maxAmount")) return error(RET_BAD_PARAM, "打赏金额有误");
        if (order.donatedFen > 0) return error(RET_BAD_PARAM, "已打赏");
        order.donatePendingFen = fen;
        JsonObject m = new JsonObject();
        m.addProperty("h5Url", "");
        m.addProperty("payToken", "DT" + order.orderId + "-" + fen);
        m.addProperty("cashierSkinCode", "");
        m.addProperty("showCashier", "");
        m.addProperty("needPay", true);
        return ok(m);
    }

    /** Rates a finished trip once, 1 to 5 stars (the fields come under "param"). */
    private JsonObject orderRating(User user, JsonObject body) {
        JsonObject data = body.has("param") ? obj(body, "param") : body;
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        int stars = num(data, "rating");
        if (order.status != COMPLETED && order.status != TO_BE_PAID) return error(RET_BAD_PARAM, "行程未结束");
        if (stars < 1 || stars > 5) return error(RET_BAD_PARAM, "评分有误");
        if (order.rating > 0) return error(RET_BAD_PARAM, "已评价");
        order.rating = stars;
        order.ratingComments = str(data, "comments");
        return ok(null);
    }

    /** RatingFeedbackModel of a rated trip: the stars and comments given; low ratings are followed up. */
    private JsonObject ratingFeedback(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.rating == 0) return error(RET_NOT_FOUND, "未评价");
        JsonObject m = new JsonObject();
        m.addProperty("rating", order.rating);
        m.addProperty("comments", order.ratingComments);
        m.addProperty("feedback", "");
        m.addProperty("userInputInfo", "");
        m.addProperty("feedbackStatus", 0);
        // the follow-up's stages under its progress bar: 已提交 (the layout's), then these two
        m.addProperty("feedbackProcessText", "处理中");
        m.addProperty("feedbackCompletedText", "已完成");
        m.addProperty("statusText", order.rating <= 3 ? "已收到您的" + order.rating + "星评价，我们会跟进处理" : "感谢您的" + order.rating + "星好评");
        return ok(m);
    }

    /** Whether the order's driver may be blocked (CommonDataModel: ret 0 yes, else why not). */
    private JsonObject blacklistCheck(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        boolean blocked = user.blockedDrivers.containsKey(order.driver[0]);
        JsonObject m = new JsonObject();
        m.addProperty("code", blocked ? "BLOCKED" : "");
        m.add("data", null);
        m.addProperty("msg", blocked ? "该司机已在黑名单中" : "");
        m.addProperty("ret", blocked ? 1 : 0);
        return ok(m);
    }

    /** Reasons offered for blocking (BlockReasonDataModel): after a finished trip or after a driver's cancel. */
    private static JsonObject blacklistReasons(int orderStatus) {
        String[] reasons = orderStatus == COMPLETED || orderStatus == TO_BE_PAID
                ? new String[]{"服务态度差", "驾驶不平稳", "绕路", "车内异味"}
                : new String[]{"司机要求取消", "接驾迟到", "联系不上司机"};
        JsonArray list = new JsonArray();
        for (String r : reasons) {
            JsonObject o = new JsonObject();
            o.addProperty("reasonText", r);
            list.add(o);
        }
        JsonObject m = new JsonObject();
        m.add("blacklistReason", list);
        return m;
    }

    private JsonObject blacklistAdd(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        if (user.blockedDrivers.containsKey(order.driver[0])) return error(RET_BAD_PARAM, "该司机已在黑名单中");
        JsonElement reasons = data.get("blacklistReason");
        user.blockedDrivers.put(order.driver[0], reasons == null || reasons.isJsonNull() ? "" : reasons.isJsonArray()
                ? String.join(",", GSON.fromJson(reasons, String[].class)) : reasons.getAsString());
        return ok(null);
    }

    /** The reasons the user gave for blocking this driver, or null if not blocked. */
    public synchronized String blockReasons(String phone, String driverId) {
        return user(phone).blockedDrivers.get(driverId);
    }

    /** The stars the rider gave this order, 0 if not rated. */
    public synchronized int rating(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        return order == null ? 0 : order.rating;
    }

    /** The tip asked for last on this order (fen), 0 if none. */
    public synchronized int pendingTip(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        return order == null ? 0 : order.donatePendingFen;
    }

    /** Privacy number between the rider's calling phone and the driver (VirtualCallModels); newPhone changes the calling phone. */
    private JsonObject virtualCall(User user, JsonObject data, String newPhone) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        boolean inService = order.status == ACCEPTED || order.status == ARRIVING || order.status == IN_TRIP;
        if (!inService) return error(RET_BAD_PARAM, "订单状态已变更");
        if (newPhone != null) {
            if (!newPhone.matches("1[3-9][0-9]{9}")) return error(RET_BAD_PARAM, "手机号格式错误");
            order.callPhone = newPhone;
        }
        String from = order.callPhone == null ? user.phone : order.callPhone;
        JsonObject m = new JsonObject();
        m.addProperty("userPhone", from);
        m.addProperty("virtualPhone", privacyNumber(from, order));
        m.addProperty("message", "");
        m.addProperty("canUpdate", 1);
        return ok(m);
    }

    /** The privacy number bound between this calling phone and the order's driver. */
    private static String privacyNumber(String from, Order order) {
        return "170" + String.format(Locale.ROOT, "%08d", Math.abs((from + order.driver[1]).hashCode()) % 100000000);
    }

    /** Privacy-number calls a rider may make to the driver of a finished trip (lost & found). */
    private static final int LOST_FOUND_CALLS = 3;

    /** DriverPhoneOrderInfo: the trip's stops, time and kind, and the calls left to its driver. */
    private JsonObject lostFoundInfo(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        boolean rideShare = order.orderFrom == ORDER_FROM_RIDE_SHARE;
        JsonObject m = new JsonObject();
        m.addProperty("virtualPhoneBindCount", Math.max(0, LOST_FOUND_CALLS - order.lostFoundCalls));
        m.addProperty("isHasVirtualPhone", order.lostFoundBound);
        m.add("addressDetails", order.addrInfo.deepCopy());
        JsonArray passing = new JsonArray();
        for (int i = 1; i < order.addrInfo.size() - 1; i++) passing.add(order.addrInfo.get(i).deepCopy());
        m.addProperty("passingPositionOrder", passing.size() > 0);
        m.add("passingAddrInfo", passing);
        m.addProperty("lineOfBusinessName", rideShare ? "顺风车" : "快车");
        m.addProperty("productTypeName", rideShare ? "拼座" : order.carType > 0 && order.carType < CATEGORY_NAMES.length ? CATEGORY_NAMES[order.carType] : "");
        m.addProperty("orderTimeText", order.createTime.length() >= 16 ? order.createTime.substring(5, 16) : order.createTime);
        m.addProperty("callCscUrl", "");
        return ok(m);
    }

    /** CallDriverPhone: a privacy number to the driver while calls are left (each call counts), else none. */
    private JsonObject lostFoundCall(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        if (order.lostFoundCalls >= LOST_FOUND_CALLS) return ok(m);
        order.lostFoundCalls++;
        order.lostFoundBound = true;
        m.addProperty("driverPhoneNo", "170" + String.format(Locale.ROOT, "%08d", Math.abs((user.phone + order.driver[1]).hashCode()) % 100000000));
        return ok(m);
    }

    /** The trip-share cover picture (the WeChat card's thumbnail), a small PNG served under /files/. */
    private String shareCover() {
        if (!files.containsKey("share-cover.png")) {
            java.awt.image.BufferedImage cover = new java.awt.image.BufferedImage(100, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 80; y++) for (int x = 0; x < 100; x++) cover.setRGB(x, y, y < 56 ? 0x00CAE1 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(cover, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put("share-cover.png", png.toByteArray());
        }
        return url() + "/files/share-cover.png";
    }

    /** Trip-share text (ShareContentModel) naming the car and the destination. */
    private JsonObject sharingMessage(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null || order.driver == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject dest = order.addrInfo.get(order.addrInfo.size() - 1).getAsJsonObject();
        String url = "https://user-h5.rides.example/share?orderUuid=" + order.orderUuid;
        JsonObject m = new JsonObject();
        m.addProperty("title", "行程分享");
        m.addProperty("h5Url", url);
        m.addProperty("imgUrl", shareCover());
        m.addProperty("messageTemplate", "我正在乘坐" + order.driver[3] + order.driver[2] + "前往" + str(dest, "name") + "，查看行程：" + url);
        return ok(m);
    }

    /** What the coupon saved on this trip and on all the user's finished trips (CalculationDiscountsAmountModel, fen). */
    private JsonObject discountsAmount(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        int total = 0;
        for (Order o : orders.values()) if (o.user == user && o.status == COMPLETED) total += o.couponValue;
        JsonObject m = new JsonObject();
        m.addProperty("orderDiscountsAmount", order.status == COMPLETED && order.couponValue > 0 ? String.valueOf(order.couponValue) : "");
        m.addProperty("orderTotalDiscountsAmount", String.valueOf(total));
        m.addProperty("discountsTitle", "本单为你节省");
        m.addProperty("shareLinkUrl", "https://user-h5.rides.example/saving?orderUuid=" + order.orderUuid);
        m.addProperty("shareTitle", "我用优惠券省了" + yuan(order.couponValue) + "元");
        m.addProperty("imgUrl", "");
        m.addProperty("orderShareTitle", "我用优惠券省了" + yuan(order.couponValue) + "元");
        return ok(m);
    }

    private static String yuan(int fen) {
        return new java.math.BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** Safety checks of the user (SecurityPageModel): 0 = not set up, 1 = on. */
    /** Carousel reminders (list of SecurityCenterTextModel): one per safety check not set up, and location if off. */
    private static JsonObject safetyReminders(User user, JsonObject data) {
        JsonArray list = new JsonArray();
        List<String> docs = new ArrayList<>();
        if (user.emergencyContacts.isEmpty()) docs.add("添加紧急联系人，行程更安心");
        if (!user.recordingAuthorized) docs.add("开启行程录音，出行有保障");
        if (data.has("locationOpen") && !data.get("locationOpen").getAsBoolean()) docs.add("开启定位，司机更快找到你");
        for (String doc : docs) {
            JsonObject r = new JsonObject();
            r.addProperty("remindDoc", doc);
            r.addProperty("link", "");
            r.addProperty("linkType", 0);
            r.add("color", null);
            r.add("placeHolder", new JsonArray());
            r.add("questionnaireInfo", null);
            list.add(r);
        }
        return ok(list);
    }

    /** SafetyDialogModel once a driver has the order: the car to check, the safety checks not set up; night from 22 to 6. */
    private JsonObject safetyLoadingMsg(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.driver == null) return ok(null);
        JsonArray content = new JsonArray();
        content.add("上车前请核对车牌" + order.driver[2] + "（" + order.driver[3] + order.driver[5] + order.driver[6] + "）");
        if (user.emergencyContacts.isEmpty()) content.add("添加紧急联系人，行程更安心");
        if (!user.recordingAuthorized) content.add("开启行程录音，出行有保障");
        int hour = java.time.LocalTime.now().getHour();
        JsonObject m = new JsonObject();
        m.addProperty("headline", "安全提醒");
        m.add("contentList", content);
        m.addProperty("timeType", hour >= 22 || hour < 6 ? 1 : 0);
        m.addProperty("topImgUrl", "");
        return ok(m);
    }

    private static JsonObject safetyHomePage(User user) {
        JsonArray list = new JsonArray();
        String[][] checks = {{"紧急联系人", user.emergencyContacts.isEmpty() ? "0" : "1"},
                {"行程录音", user.recordingAuthorized ? "1" : "0"}};
        for (String[] check : checks) {
            JsonObject f = new JsonObject();
            f.addProperty("title", check[0]);
            f.addProperty("explainDoc", "1".equals(check[1]) ? "已开启" : "未设置");
            f.addProperty("handleStatus", Integer.parseInt(check[1]));
            f.addProperty("handleDocType", 0);
            f.addProperty("icon", "");
            f.addProperty("checkIcon", "");
            f.addProperty("link", "");
            list.add(f);
        }
        JsonObject m = new JsonObject();
        m.add("safetyHomePageVOList", list);
        m.add("abnormalStayVO", null);
        m.add("reasonCodeDictList", new JsonArray());
        return ok(m);
    }

    private JsonObject getSmsCode(JsonObject data) {
        String phone = str(data, "phoneNo");
        if (!phone.matches("1[3-9][0-9]{9}")) return error(RET_BAD_PARAM, "手机号格式错误");
        smsInbox.put(phone, String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
        if (printSms) System.out.println("sms to " + phone + ": " + smsInbox.get(phone));
        JsonObject token = new JsonObject();
        token.addProperty("regStatus", 0);
        token.addProperty("driverIdEncrypt", "");
        token.addProperty("token", "");
        return ok(token);
    }

    private JsonObject smsCodeLogin(JsonObject data) {
        String phone = str(data, "phoneNo");
        String code = smsInbox.get(phone);
        if (code == null || !code.equals(str(data, "smsCode"))) return error(RET_WRONG_CODE, "验证码错误");
        smsInbox.remove(phone);
        User user = user(phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject info = userInfo(user, token);
        user.isNew = false;
        return ok(info);
    }

    private User user(String phone) {
        User user = users.get(phone);
        if (user == null) {
            user = new User();
            user.phone = phone;
            user.userId = ids.incrementAndGet();
            user.userFid = UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            users.put(phone, user);
        }
        return user;
    }

    private static JsonObject userInfo(User user, String token) {
        JsonObject info = new JsonObject();
        info.addProperty("phone", user.phone);
        info.addProperty("isNew", user.isNew ? 1 : 0);
        info.addProperty("isWhiteUser", false);
        info.addProperty("userId", user.userId);
        info.addProperty("token", token);
        info.addProperty("userFid", user.userFid);
        info.addProperty("phoneNoEncrypt", "");
        return info;
    }

    private JsonObject cityList() {
        JsonArray versions = new JsonArray();
        for (int orderFrom : new int[]{100, 103}) {
            JsonObject version = new JsonObject();
            version.addProperty("orderFrom", orderFrom);
            version.addProperty("cityVersion", CITY_VERSION);
            versions.add(version);
        }
        JsonArray cities = new JsonArray();
        for (Object[] c : CITIES) {
            JsonObject city = new JsonObject();
            city.addProperty("cityId", (Integer) c[0]);
            city.add("latlon", latlon((Double) c[3], (Double) c[4]));
            city.addProperty("name", (String) c[1]);
            city.addProperty("nameEn", (String) c[2]);
            JsonArray business = new JsonArray();
            for (int orderFrom : new int[]{100, 103}) {
                JsonObject b = new JsonObject();
                b.addProperty("enableOrder", true);
                b.addProperty("isOpenCity", true);
                b.addProperty("isSupportTollFee", false);
                b.addProperty("appraiseMode", 0);
                b.addProperty("orderFrom", orderFrom);
                business.add(b);
            }
            city.add("businessCityList", business);
            cities.add(city);
        }
        JsonObject model = new JsonObject();
        model.add("versionList", versions);
        model.add("businessOpenCityInfoVOList", cities);
        return model;
    }

    /** home business tabs (operator's setting): cityId -> the business (orderFrom) selected first; unset = the city's first */
    private final Map<String, Integer> defaultBusiness = new HashMap<>();
    /** home business-line strip (operator's setting): cityId:orderFrom -> CityBusinessLineModelItem entries, in order */
    private final Map<String, JsonArray> businessLines = new HashMap<>();
    /** home bottom bar (operator's setting): cityId -> MainIndexTabConfigModelItem tabs; each change raises the version */
    private final Map<String, JsonArray> bottomTabs = new HashMap<>();
    private int tabbarVersion;

    /** Has the home of this city select this business (100 express, 103 ride share) first. */
    public synchronized void setDefaultBusiness(String cityId, int orderFrom) {
        defaultBusiness.put(cityId, orderFrom);
    }

    /** Adds an entry to the home's business-line strip while this business is chosen in the city; pageUrl opens it. */
    public synchronized void addBusinessLine(String cityId, int orderFrom, String businessCode, String businessName, String pageUrl) {
        JsonArray lines = businessLines.computeIfAbsent(cityId + ":" + orderFrom, k -> new JsonArray());
        JsonObject line = new JsonObject();
        line.addProperty("appletId", "");
        line.addProperty("businessCode", businessCode);
        line.addProperty("businessName", businessName);
        line.addProperty("cornerMarkUrl", "");
        line.addProperty("displaySort", String.valueOf(lines.size() + 1));
        line.addProperty("displayType", "");
        line.addProperty("iconUrl", "");
        line.addProperty("isPopover", 0);
        line.addProperty("pageUrl", pageUrl);
        line.addProperty("popoverContent", "");
        line.addProperty("popoverTitle", "");
        line.addProperty("commonExpandUrl", "");
        lines.add(line);
    }

    /** Adds a tab (tabKey index, give or me) to the home's bottom bar in the city; the app takes a bar of 2 or 3. */
    public synchronized void addBottomTab(String cityId, String tabKey, String text, String pagePath, String iconPath, String selectedIconPath) {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabKey", tabKey);
        tab.addProperty("text", text);
        tab.addProperty("pagePath", pagePath);
        tab.addProperty("iconPath", iconPath);
        tab.addProperty("selectedIconPath", selectedIconPath);
        bottomTabs.computeIfAbsent(cityId, k -> new JsonArray()).add(tab);
        tabbarVersion++;
    }

    /** DefaultBusinessTabModel: a tab per business open in the city (cityList()), the operator's default selected first. */
    private JsonObject defaultBusinessTabs(String cityId) {
        JsonArray tabs = new JsonArray();
        for (JsonElement c : cityList().getAsJsonArray("businessOpenCityInfoVOList")) {
            if (!str(c.getAsJsonObject(), "cityId").equals(cityId)) continue;
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("businessCityList")) {
                if (!b.getAsJsonObject().get("isOpenCity").getAsBoolean()) continue;
                int orderFrom = num(b.getAsJsonObject(), "orderFrom");
                JsonObject tab = new JsonObject();
                tab.addProperty("businessCode", orderFrom);
                tab.addProperty("tab", "");
                tab.addProperty("tabName", orderFrom == ORDER_FROM_RIDE_SHARE ? "顺风车" : "打车");
                tabs.add(tab);
            }
        }
        Integer first = defaultBusiness.get(cityId);
        if (first == null && tabs.size() > 0) first = tabs.get(0).getAsJsonObject().get("businessCode").getAsInt();
        JsonObject m = new JsonObject();
        m.addProperty("defaultBusinessShow", first);
        m.add("tabList", tabs);
        return m;
    }

    /** MainIndexTabConfigModel: the city's bottom tabs as the operator set them (none: the app keeps its bar). */
    private JsonObject bottomTabConfig(String cityId) {
        JsonObject m = new JsonObject();
        m.add("tabList", bottomTabs.getOrDefault(cityId, new JsonArray()).deepCopy());
        m.addProperty("tabbarVersion", tabbarVersion);
        return m;
    }

    private static boolean isOpenCity(String cityId) {
        for (Object[] c : CITIES) if (String.valueOf(c[0]).equals(cityId)) return true;
        return false;
    }

    /** Quotes a ride over the given points; null answer text when the input is refused. */
    private JsonObject quote(String cityId, int carType, List<double[]> points, String couponId, User user) {
        int[] tariff = TARIFFS.get(carType);
        if (tariff == null || !isOpenCity(cityId) || points.size() < 2) return null;
        double meters = 0;
        for (int i = 1; i < points.size(); i++) meters += distance(points.get(i - 1), points.get(i));
        int distance = (int) Math.round(meters * ROAD_FACTOR);
        int time = (int) Math.round(distance / AVG_SPEED_M_PER_S);
        int fee = tariff[0] + (int) Math.round(distance / 1000.0 * tariff[1]) + (int) Math.round(time / 60.0 * tariff[2]);
        int discount = 0;
        if (user != null && !couponId.isEmpty() && user.coupons.containsKey(couponId)) {
            discount = Math.min(fee, user.coupons.get(couponId));
        } else if (user != null && couponId.isEmpty() && !user.coupons.isEmpty()) {
            // no coupon chosen: the best one the user holds
            for (Map.Entry<String, Integer> e : user.coupons.entrySet()) {
                if (Math.min(fee, e.getValue()) > discount) {
                    discount = Math.min(fee, e.getValue());
                    couponId = e.getKey();
                }
            }
        } else {
            couponId = "";
        }
        JsonObject quote = new JsonObject();
        quote.addProperty("priceCalcId", "P" + ids.incrementAndGet());
        quote.addProperty("cityId", cityId);
        quote.addProperty("carType", carType);
        quote.addProperty("distance", distance);
        quote.addProperty("time", time);
        quote.addProperty("fee", fee);
        quote.addProperty("discount", discount);
        quote.addProperty("couponId", discount > 0 ? couponId : "");
        quotes.put(quote.get("priceCalcId").getAsString(), quote);
        return quote;
    }

    private JsonObject priceCalculation(JsonObject data, User user) {
        JsonObject calc = obj(data, "priceCalculation");
        List<double[]> points = new ArrayList<>();
        points.add(point(obj(calc, "from")));
        points.add(point(obj(calc, "destination")));
        JsonObject quote = quote(str(calc, "cityId"), num(calc, "useCarType"), points, str(obj(data, "couponParam"), "couponId"), user);
        if (quote == null) return error(RET_BAD_PARAM, "当前城市或车型未开通");
        int fee = quote.get("fee").getAsInt(), discount = quote.get("discount").getAsInt();
        JsonArray items = new JsonArray();
        items.add(feeItem(1001, "起步价", TARIFFS.get(quote.get("carType").getAsInt())[0], ""));
        items.add(feeItem(1002, "里程及时长费", fee - TARIFFS.get(quote.get("carType").getAsInt())[0], ""));
        if (discount > 0) items.add(feeItem(1005, "优惠券", -discount, quote.get("couponId").getAsString()));
        JsonObject model = new JsonObject();
        model.add("feeItemList", items);
        model.addProperty("feeResultType", 0);
        model.addProperty("priceCalcId", quote.get("priceCalcId").getAsString());
        model.addProperty("realPayFee", fee - discount);
        model.addProperty("totalDistance", quote.get("distance").getAsInt());
        model.addProperty("totalFeeNoCoupon", fee);
        model.addProperty("totalFeeNoCouponWithServiceFee", fee);
        model.addProperty("onePriceFee", fee - discount);
        model.addProperty("onePriceFeeNoCoupon", fee);
        model.addProperty("totalTime", quote.get("time").getAsInt());
        // the route and, for a trip ending nearer another served city, the expressway (MapInfo)
        JsonObject mapInfo = new JsonObject();
        mapInfo.addProperty("pathId", drivingPath(quote, points));
        mapInfo.addProperty("isContainTollRoad", nearestCity(points.get(1)) != nearestCity(points.get(0)));
        model.add("mapInfo", mapInfo);
        model.addProperty("isHitMapFence", false);
        return ok(model);
    }

    private JsonObject priceCalculationV2(JsonObject data, User user) {
        JsonObject calc = obj(data, "priceCalculation");
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : arr(calc, "addressList")) points.add(point(e.getAsJsonObject()));
        boolean rideShare = num(calc, "orderFrom") == ORDER_FROM_RIDE_SHARE;
        int useCarType = num(calc, "useCarType");
        String cityId = str(calc, "cityId");
        JsonObject quote = quote(cityId, useCarType, points,
                couponOf(data, rideShare || useCarType >= SUB_TYPES.length ? "STANDARD_EXPRESS" : SUB_TYPES[useCarType]), user);
        if (quote == null) return error(RET_BAD_PARAM, "当前城市或车型未开通");
        int fee = quote.get("fee").getAsInt(), discount = quote.get("discount").getAsInt();
        JsonObject distanceInfo = new JsonObject();
        distanceInfo.addProperty("totalDistance", quote.get("distance").getAsInt());
        // the confirm map reads the trip time in minutes
        distanceInfo.addProperty("totalTimeLen", (int) Math.ceil(quote.get("time").getAsInt() / 60.0));
        // a trip ending nearer another served city than the start runs over the expressway
        distanceInfo.addProperty("isContainTollRoad", nearestCity(points.get(points.size() - 1)) != nearestCity(points.get(0)));
        distanceInfo.addProperty("toll", 0);
        distanceInfo.addProperty("pathId", drivingPath(quote, points));
        JsonArray prices = new JsonArray();
        // each row's orderSubType -> the priceCalcId of its quote, read back by the create
        JsonObject rows = new JsonObject();
        if (rideShare) {
            // a ride-share estimate is one shared-seat row
            JsonObject shared = priceRow(quote, ORDER_FROM_RIDE_SHARE, "STANDARD_EXPRESS", "顺风车拼座", 1);
            shared.addProperty("isIndependent", 2);
            prices.add(shared);
            rows.addProperty("STANDARD_EXPRESS", quote.get("priceCalcId").getAsString());
        } else {
            // one row for each car type the city offers, over the same points, each with the coupon chosen for it
            int orderFrom = num(calc, "orderFrom");
            JsonArray subPrices = new JsonArray();
            for (int carType : new java.util.TreeSet<>(TARIFFS.keySet())) {
                JsonObject q = carType == quote.get("carType").getAsInt() ? quote
                        : quote(cityId, carType, points, couponOf(data, SUB_TYPES[carType]), user);
                JsonObject row = priceRow(q, orderFrom, SUB_TYPES[carType], CATEGORY_NAMES[carType], prices.size() + 1);
                if (aggregationCities.contains(cityId) && carType != quote.get("carType").getAsInt()) {
                    // a sub-price of the aggregated row, ordered by its own quote
                    row.addProperty("subPriceCalcId", q.get("priceCalcId").getAsString());
                    rows.addProperty(q.get("priceCalcId").getAsString(), q.get("priceCalcId").getAsString());
                    subPrices.add(row);
                    continue;
                }
                prices.add(row);
                rows.addProperty(SUB_TYPES[carType], q.get("priceCalcId").getAsString());
            }
            if (subPrices.size() > 0) prices.add(aggregatedRow(subPrices, orderFrom, prices.size() + 1));
            if (userBidCities.contains(cityId)) {
                // the rider names the price, from four fifths to one and a half of the first car type's fare
                JsonObject bid = priceRow(quote, orderFrom, "USER_BID_ORDER", "自主出价", prices.size() + 1);
                JsonObject bargain = new JsonObject();
                bargain.addProperty("minPrice", fee * 4 / 5);
                bargain.addProperty("maxPrice", fee * 3 / 2);
                bargain.addProperty("recommendPrice", fee - discount);
                JsonArray bargains = new JsonArray();
                bargains.add(bargain);
                JsonObject ext = new JsonObject();
                ext.add("bargainPriceExtList", bargains);
                bid.add("priceExtensionInfo", ext);
                prices.add(bid);
                rows.addProperty("USER_BID_ORDER", quote.get("priceCalcId").getAsString());
            }
            if (rideShareCities.contains(cityId)) {
                // a city offering ride-share beside the car types: the shared-seat row at the first car type's quote
                JsonObject shared = priceRow(quote, ORDER_FROM_RIDE_SHARE, "STANDARD_EXPRESS", "顺风车拼座", prices.size() + 1);
                shared.addProperty("isIndependent", 2);
                shared.addProperty("isNeedGuideButton", false);
                prices.add(shared);
                rows.addProperty("STANDARD_EXPRESS", quote.get("priceCalcId").getAsString());
            }
        }
        quote.add("rows", rows);
        JsonObject model = new JsonObject();
        if (!rideShare && (aggregationCities.contains(cityId) || payAfterTripCities.contains(cityId))) {
            // the aggregation experiment: each row says how it is shown (0 a plain row, 1 the aggregated one)
            model.addProperty("isHitAggregationABTest", true);
            for (JsonElement e : prices) if (!e.getAsJsonObject().has("displayType")) e.getAsJsonObject().addProperty("displayType", 0);
        }
        model.addProperty("cityId", Integer.parseInt(quote.get("cityId").getAsString()));
        model.addProperty("priceCalcId", quote.get("priceCalcId").getAsString());
        model.add("distanceInfo", distanceInfo);
        model.add("priceInfoList", prices);
        if (!rideShare) {
            // with no coupon on any row, the pricing text (the confirm page's floating title, its leave-confirm popup)
            boolean coupon = false;
            for (JsonElement e : prices) coupon |= e.getAsJsonObject().has("couponInfo");
            if (!coupon) model.addProperty("perceivedTextOfPricing", "本单预估" + yuan(fee) + "元，无动态加价");
        }
        if (completeOrderCoupons.containsKey(cityId)) model.add("completeOrderCoupon", completeOrderCoupons.get(cityId));
        // the rows can be ticked together
        model.addProperty("isSupportMultipleCategory", true);
        model.addProperty("isHitMapFence", false);
        return ok(model);
    }

    /** One row of the estimate (MCPriceInfo) from a quote. */
    private static JsonObject priceRow(JsonObject quote, int orderFrom, String subType, String title, int sort) {
        int fee = quote.get("fee").getAsInt(), discount = quote.get("discount").getAsInt();
        JsonObject price = new JsonObject();
        price.addProperty("orderFrom", String.valueOf(orderFrom));
        price.addProperty("orderSubType", subType);
        price.addProperty("title", title);
        price.addProperty("sort", sort);
        price.addProperty("isIndependent", 0);
        price.addProperty("totalFeeNoCoupon", fee);
        price.addProperty("totalFeeNoCouponWithServiceFee", fee);
        // the fare before the coupon, with no service fee or dynamic adjustment (the retention popup's 原价)
        price.addProperty("totalFeeNoCouponWithServiceFeeAddDynamic", fee);
        price.addProperty("realPayFee", fee - discount);
        price.addProperty("onePriceFee", fee - discount);
        price.addProperty("isNeedCategoryFeeDetail", false);
        price.addProperty("isCanSelectCategory", true);
        if (discount > 0) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", quote.get("couponId").getAsString());
            coupon.addProperty("discountAmountFen", discount);
            price.add("couponInfo", coupon);
            // the coupon's fee item (type 1005, the amount taken off) the page reads for a discount
            JsonArray items = new JsonArray();
            items.add(feeItem(1005, "优惠券", discount, quote.get("couponId").getAsString()));
            price.add("feeItemList", items);
        }
        return price;
    }

    /** The aggregated row (display type 1) of the sub-prices ticked in its dialog, at the highest of their fares. */
    private static JsonObject aggregatedRow(JsonArray subPrices, int orderFrom, int sort) {
        int high = 0;
        for (JsonElement e : subPrices) high = Math.max(high, e.getAsJsonObject().get("realPayFee").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("orderFrom", String.valueOf(orderFrom));
        row.addProperty("orderSubType", str(subPrices.get(0).getAsJsonObject(), "orderSubType"));
        row.addProperty("title", "优选车型");
        row.addProperty("sort", sort);
        row.addProperty("isIndependent", 0);
        row.addProperty("displayType", 1);
        row.addProperty("aggregateCode", "AGG" + sort);
        row.addProperty("totalFeeNoCoupon", high);
        row.addProperty("realPayFee", high);
        row.addProperty("isNeedCategoryFeeDetail", false);
        row.addProperty("isCanSelectCategory", true);
        row.add("subPriceList", subPrices);
        return row;
    }

    /** The coupon the page chose for a row (couponList by orderSubType); an entry naming no row applies to every row. */
    private static String couponOf(JsonObject data, String subType) {
        String couponId = "";
        for (JsonElement e : arr(data, "couponList")) {
            String rowType = str(e.getAsJsonObject(), "orderSubType");
            if (rowType.isEmpty() || rowType.equals(subType)) couponId = str(e.getAsJsonObject(), "couponId");
        }
        return couponId;
    }

    /** Estimates are open wherever the stand-in serves the start city. */
    private JsonObject authCheck(JsonObject data) {
        JsonObject check = new JsonObject();
        check.addProperty("canPriceCalculation", isOpenCity(String.valueOf(num(data, "cityId"))));
        check.add("detailList", new JsonArray());
        return ok(check);
    }

    /** cities where ride share asks who pays the tolls of a trip over a toll road (operator's setting) */
    private final java.util.Set<String> tollFeeCities = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The ride-share confirm page of the city asks who pays the tolls when the trip runs over a toll road. */
    public void offerTollFee(String cityId) {
        tollFeeCities.add(cityId);
    }

    /** Ride-share city config: the confirm page asks seats and departure time first (as the app's default config, "尽快出发" among the times); the toll-fee prompt where the operator set it. */
    private static JsonObject rideShareCityConfig(boolean tollFee) {
        JsonObject config = new JsonObject();
        config.addProperty("isSupportTollFee", tollFee);
        config.addProperty("isPopupTimeComponet", 1);
        config.addProperty("timeComponetMode", 0);
        config.addProperty("isShowTimeModeNow", 1);
        config.addProperty("isPopupTollComponet", tollFee ? 1 : 0);
        // who pays the tolls, offered on the waiting page (RideShareTollPayType)
        JsonArray tollOptions = new JsonArray();
        for (Object[] o : new Object[][]{{16, "我承担全部高速费"}, {18, "与车主协商分摊费用"}}) {
            JsonObject option = new JsonObject();
            option.addProperty("mode", String.valueOf(o[0]));
            option.addProperty("title", (String) o[1]);
            option.addProperty("subTitle", "");
            tollOptions.add(option);
        }
        config.add("tollFeeOptionContent", tollOptions);
        return config;
    }

    private JsonObject orderCreate(User user, JsonObject data) {
        JsonObject req = data.has("data") ? obj(data, "data") : data;
        JsonObject quote = quotes.get(str(req, "priceCalcId"));
        if (quote == null) return error(RET_BAD_PARAM, "价格已失效，请重新估价");
        for (Order o : orders.values()) {
            if (o.user == user && isUnfinished(o.status)) {
                // refused: the confirm pages read the order in progress from userIndexOrderCheck of a plain answer
                JsonObject refused = new JsonObject();
                refused.add("userIndexOrderCheck", checkUnfinished(user).get("data"));
                return ok(refused);
            }
        }
        Order order = new Order();
        order.orderId = String.valueOf(ids.incrementAndGet());
        order.orderUuid = UUID.randomUUID().toString().replace("-", "");
        order.createTime = now();
        order.user = user;
        order.orderFrom = req.has("orderFrom") ? num(req, "orderFrom") : 100;
        // ride share: the toll-fee payer chosen on the confirm page travels as an order tag (RideShareTollPayType)
        for (JsonElement tag : arr(req, "orderTag")) if (tag.getAsInt() >= 16 && tag.getAsInt() <= 18) order.tollUndertakeWay = tag.getAsInt();
        order.carType = quote.get("carType").getAsInt();
        order.distance = quote.get("distance").getAsInt();
        order.couponId = quote.get("couponId").getAsString();
        order.fee = quote.get("fee").getAsInt() - quote.get("discount").getAsInt();
        // the rows ticked on the confirm page (categoryOrderList by orderSubType), each as its row of the estimate
        // priced it: the first is the order's car type and coupon, the highest fare (or bid) is what is prepaid
        JsonObject rows = quote.has("rows") ? quote.getAsJsonObject("rows") : new JsonObject();
        int highest = -1;
        boolean rideShareOnly = true;
        for (JsonElement e : arr(req, "categoryOrderList")) {
            JsonObject c = e.getAsJsonObject();
            String subType = str(c, "orderSubType");
            // a sub-price of the aggregated row by its own quote
            String rowKey = str(c, "subPriceCalcId").isEmpty() ? subType : str(c, "subPriceCalcId");
            JsonObject row = rows.has(rowKey) ? quotes.get(rows.get(rowKey).getAsString()) : null;
            if (row == null) continue;
            int rowFee = row.get("fee").getAsInt() - row.get("discount").getAsInt();
            if (c.has("userBidAmount")) {
                int bid = num(c, "userBidAmount"), fare = row.get("fee").getAsInt();
                if (bid < fare * 4 / 5 || bid > fare * 3 / 2) return error(RET_BAD_PARAM, "出价不在可选范围内");
                rowFee = bid;
            }
            if (order.categories.isEmpty()) {
                order.carType = row.get("carType").getAsInt();
                order.couponId = row.get("couponId").getAsString();
            }
            if (!order.categories.contains(row.get("carType").getAsInt())) order.categories.add(row.get("carType").getAsInt());
            highest = Math.max(highest, rowFee);
            rideShareOnly &= "STANDARD_EXPRESS".equals(subType);
        }
        if (highest >= 0) order.fee = highest;
        // only the shared-seat row ticked: a ride-share order
        if (highest >= 0 && rideShareOnly && !req.has("orderFrom")) order.orderFrom = ORDER_FROM_RIDE_SHARE;
        if (order.categories.isEmpty()) order.categories.add(order.carType);
        // ride share: the departure as the create sent it (top level, or in the first category row)
        JsonObject departure = arr(req, "categoryOrderList").size() > 0 ? arr(req, "categoryOrderList").get(0).getAsJsonObject() : req;
        if (order.orderFrom == ORDER_FROM_RIDE_SHARE && !str(departure, "reserveType").isEmpty()) {
            order.reserveType = str(departure, "reserveType");
            order.reserveTime = str(departure, "reserveTime");
            order.reserveStartTime = str(departure, "reserveStartTime");
        }
        if (order.orderFrom == ORDER_FROM_RIDE_SHARE && !str(departure, "passengerNum").isEmpty()) order.passengerNum = str(departure, "passengerNum");
        if (!str(req, "useCarType").isEmpty()) order.useCarType = str(req, "useCarType");
        // a ride-share row says whether it is reserved (CAR_RESERVATION: a departure time was picked)
        if (order.orderFrom == ORDER_FROM_RIDE_SHARE && !str(departure, "useCarType").isEmpty()) order.useCarType = str(departure, "useCarType");
        order.addrInfo = new JsonArray();
        for (JsonElement e : arr(req, "addrInfo")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject addr = new JsonObject();
            addr.addProperty("address", str(in, "addr"));
            addr.addProperty("cityId", str(in, "cityId"));
            addr.add("latLon", latlon(dbl(in, "poiLatitude"), dbl(in, "poiLongitude")));
            addr.addProperty("name", str(in, "name"));
            // the stop as the app reads it back (AddrInfo.toStop)
            JsonObject poi = new JsonObject();
            poi.addProperty("poiName", str(in, "name"));
            poi.addProperty("poiAddress", str(in, "addr"));
            poi.addProperty("poiLatitude", String.valueOf(dbl(in, "poiLatitude")));
            poi.addProperty("poiLongitude", String.valueOf(dbl(in, "poiLongitude")));
            // a stop picked at a station fence (pickup stations)
            poi.addProperty("stationId", str(in, "stationId"));
            poi.addProperty("stationName", str(in, "stationName"));
            addr.add("poiInfo", poi);
            order.addrInfo.add(addr);
        }
        rememberPlaces(user, arr(req, "addrInfo"));
        Integer couponValue = user.coupons.remove(order.couponId);
        order.couponValue = couponValue == null ? 0 : couponValue;
        quotes.remove(str(req, "priceCalcId"));
        orders.put(order.orderUuid, order);
        String passengerPhone = str(req, "passengerPhoneNo");
        if (!passengerPhone.isEmpty() && !passengerPhone.equals(user.phone)) {
            user.passengers.values().removeIf(p -> p[1].equals(passengerPhone));
            user.passengers.put(ids.incrementAndGet(), new String[]{str(req, "passengerName"), passengerPhone});
            order.passenger = new String[]{str(req, "passengerName"), passengerPhone, str(req, "priorityContact"), str(req, "remarks")};
        }
        JsonObject model = new JsonObject();
        model.addProperty("orderId", order.orderId);
        model.addProperty("orderUuid", order.orderUuid);
        model.addProperty("code", 0);
        model.addProperty("createStatus", 1);
        model.addProperty("ruleH5Url", "");
        return ok(model);
    }

    /**
     * BatchOrderCreateResultModel: the order as orderCreate places it, the request being the order (requestBasicNo its id);
     * needPay false where the operator lets trips be paid at their end.
     */
    private JsonObject batchOrderCreate(User user, JsonObject data) {
        JsonObject answer = orderCreate(user, data);
        if (!(answer.get("data") instanceof JsonObject) || !answer.getAsJsonObject("data").has("orderUuid")) return answer;
        JsonObject m = answer.getAsJsonObject("data");
        Order order = findOrder(m.get("orderUuid").getAsString());
        JsonObject category = new JsonObject();
        category.addProperty("orderUuid", order.orderUuid);
        category.addProperty("orderFrom", order.orderFrom);
        category.addProperty("categoryOrderType", 1);
        category.addProperty("lineOfBusiness", "RIDE_HAILING");
        JsonArray categories = new JsonArray();
        categories.add(category);
        order.requestBasicNo = order.orderId;
        m.addProperty("requestBasicNo", order.requestBasicNo);
        m.add("categoryOrderList", categories);
        m.addProperty("needPay", !payAfterTripCities.contains(str(order.addrInfo.get(0).getAsJsonObject(), "cityId")));
        return answer;
    }

    /** UserPaymentApplyModel: the prepay of the request (requestBasicNo), a pay token for the cashier as user.order.prepaying gives. */
    private JsonObject paymentApply(User user, JsonObject data) {
        Order order = findOrder(str(data, "requestBasicNo"));
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        if (order.payStatus == 1) return error(RET_BAD_PARAM, "订单已支付");
        if (num(data, "amountFen") != order.fee) return error(RET_BAD_PARAM, "支付金额有误");
        JsonObject m = new JsonObject();
        m.addProperty("payToken", "T" + order.orderId + "-" + ids.incrementAndGet());
        m.addProperty("showCashier", "1");
        return ok(m);
    }

    private JsonObject passengerList(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, String[]> p : user.passengers.entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("id", p.getKey());
            vo.addProperty("userId", String.valueOf(user.userId));
            vo.addProperty("passengerName", p.getValue()[0]);
            vo.addProperty("phoneNo", p.getValue()[1]);
            list.add(vo);
        }
        return ok(list);
    }

    /** Drivers a matching order goes out to only within this distance of its start (by their last reported place). */
    private static final int PUSH_RADIUS_M = 5000;

    /**
     * The drivers a matching order was pushed to: those on no unfinished order, not blocked by the rider, and
     * whose last reported place (any order's) lies near the start, or who never reported one. The count is a
     * real one (hitDriverNum): the page climbs to it and asks again every pollingNum s (5 when left out).
     */
    private JsonObject pushNum(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("driverNum", driversNear(user, order).size());
        m.addProperty("hitDriverNum", true);
        return ok(m);
    }

    /** The ids of the drivers a matching order goes out to (see pushNum). */
    private List<String> driversNear(User user, Order order) {
        JsonObject start = obj(order.addrInfo.get(0).getAsJsonObject(), "latLon");
        List<String> near = new ArrayList<>();
        for (String[] d : DRIVERS) {
            boolean free = !user.blockedDrivers.containsKey(d[0]);
            double[] at = null;
            for (Order o : orders.values()) {
                if (o.driver == null || !o.driver[0].equals(d[0])) continue;
                free &= !isUnfinished(o.status);
                if (o.driverAt != null) at = o.driverAt;
            }
            if (free && (at == null || distance(at, new double[]{dbl(start, "lat"), dbl(start, "lon")}) <= PUSH_RADIUS_M)) near.add(d[0]);
        }
        return near;
    }

    /**
     * RealtimePickUpModel: the riders waiting for a car within PUSH_RADIUS_M of a matching order's start, this one
     * included (userTotal); more of them than free drivers there is a peak (loopRequestType 1, or 4 when no driver
     * is free: asking again tells nothing new), else 0; 5 once the order is no longer matching. The page asks again
     * every loopTime s at any time of day (no allowDateTimes).
     */
    private JsonObject realtimePickUpTotal(User user, JsonObject data) {
        String key = str(data, "orderUuid");
        Order order = findOrder(key.isEmpty() ? str(data, "requestBasicNo") : key);
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject start = obj(order.addrInfo.get(0).getAsJsonObject(), "latLon");
        int waiting = 0;
        for (Order o : orders.values()) {
            if (o.status != MATCHING || o.addrInfo.size() == 0) continue;
            JsonObject at = obj(o.addrInfo.get(0).getAsJsonObject(), "latLon");
            if (distance(new double[]{dbl(at, "lat"), dbl(at, "lon")}, new double[]{dbl(start, "lat"), dbl(start, "lon")}) <= PUSH_RADIUS_M) waiting++;
        }
        JsonObject asked = new JsonObject();
        asked.addProperty("orderUuid", order.orderUuid);
        int free = pushNum(user, asked).getAsJsonObject("data").get("driverNum").getAsInt();
        JsonObject config = new JsonObject();
        config.add("allowDateTimes", new JsonArray());
        config.addProperty("loopTime", 5);
        JsonObject m = new JsonObject();
        m.addProperty("orderUuid", order.orderUuid);
        m.addProperty("loopRequestType", order.status != MATCHING ? 5 : waiting <= free ? 0 : free == 0 ? 4 : 1);
        m.addProperty("userTotal", waiting);
        m.add("config", config);
        return ok(m);
    }

    /**
     * UserUrgeModel: how often the rider urged the driver of the order (num; urge 1 adds one while the driver is
     * on his way) and, with needText, the urges the page offers, each more pressing, naming the driver and the start.
     */
    private JsonObject userUrge(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (num(data, "urge") == 1) {
            if (order.status != ACCEPTED) return error(RET_BAD_PARAM, "司机未在赶来途中");
            order.urgeCount++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("num", order.urgeCount);
        if (num(data, "needText") == 1 && order.driver != null) {
            String driver = order.driver[4] + "师傅", start = str(order.addrInfo.get(0).getAsJsonObject(), "name");
            JsonArray text = new JsonArray();
            text.add(driver + "，我在" + start + "等您");
            text.add(driver + "，请尽快到" + start);
            text.add(driver + "，还要多久到" + start + "？");
            text.add(driver + "，我赶时间，麻烦快一点");
            m.add("text", text);
        }
        return ok(m);
    }

    /** Ride share: ask nearby drivers to look at a matching order. */
    private JsonObject orderInvite(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING) return error(RET_BAD_PARAM, "订单已应答，无需邀请");
        order.inviteCount++;
        // the invitation reaches the drivers the order goes out to
        order.invitedDrivers.addAll(driversNear(user, order));
        return ok(null);
    }

    private JsonObject invitationDetail(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("inviteStatus", order.inviteCount > 0 ? 1 : 0);
        // the owners invited, each counted once however often the rider invited
        m.addProperty("inviteCount", order.invitedDrivers.size());
        m.addProperty("queryDelaySecond", order.status == MATCHING ? 5 : 0);
        return ok(m);
    }

    private Order findOrder(String key) {
        Order order = orders.get(key);
        if (order == null) for (Order o : orders.values()) if (o.orderId.equals(key)) order = o;
        // a ride-share seat left unpaid past its deadline is declined: the driver is let go and the order matched again
        if (order != null && order.orderFrom == ORDER_FROM_RIDE_SHARE && order.status == ACCEPTED && order.payStatus != 1
                && System.currentTimeMillis() >= order.acceptedAt + seatPayWindowMillis) {
            order.driver = null;
            order.status = MATCHING;
            pushOrderStatus(order);
        }
        return order;
    }

    private Order ownOrder(User user, JsonObject data) {
        String key = str(data, "orderUuid");
        Order order = findOrder(key.isEmpty() ? str(data, "orderId") : key);
        return order != null && order.user == user ? order : null;
    }

    private JsonObject orderDetail(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.add("addrInfo", order.addrInfo);
        // OrderInfoModel's times are epoch milliseconds (the waiting pages count from them, the rating from completeTime)
        m.addProperty("completeTime", millis(order.completeTime));
        m.addProperty("createTime", millis(order.createTime));
        m.addProperty("driverAppRevision", "");
        m.addProperty("driverId", order.driver == null ? "" : order.driver[0]);
        // the protected number the rider's phone dials (号码保护中): bound between the calling phone and the driver
        m.addProperty("driverPhoneNo", order.driver == null ? "" : privacyNumber(order.callPhone == null ? user.phone : order.callPhone, order));
        m.addProperty("loadingTime", "");
        m.addProperty("orderId", order.orderId);
        m.addProperty("orderStatus", order.status);
        m.addProperty("orderStatusFinishTime", order.completeTime);
        m.addProperty("orderUuid", order.orderUuid);
        m.addProperty("payStatus", order.payStatus);
        m.addProperty("payTime", millis(order.payTime));
        m.addProperty("ticketDisplayStatus", ticketDisplayStatus(order));
        m.addProperty("rejectReasonText", "");
        m.addProperty("rejectType", "");
        m.addProperty("vehicleId", order.driver == null ? "" : order.driver[2]);
        m.addProperty("showDriverPhone", order.driver == null ? 0 : 1);
        // the privacy line ends with the trip: a finished trip reaches its driver through lost & found
        m.addProperty("callPhoneType", order.driver != null && order.status == COMPLETED ? 1 : 0);
        m.addProperty("editOrderStatus", order.pendingDest == null ? 0 : 1);
        m.addProperty("editOrderStatusTime", "");
        m.addProperty("lastDispatchType", 0);
        // orderType 1: called for another passenger, who is answered back as the create named him
        m.addProperty("orderType", order.passenger == null ? 0 : 1);
        m.addProperty("passengerName", order.passenger == null ? "" : order.passenger[0]);
        m.addProperty("passengerPhoneNo", order.passenger == null ? "" : order.passenger[1]);
        m.addProperty("priorityContact", order.passenger == null || order.passenger[2].isEmpty() ? 0 : Integer.parseInt(order.passenger[2]));
        m.addProperty("remarks", order.passenger == null ? "" : order.passenger[3]);
        m.addProperty("isOpenCancelFee", 0);
        m.addProperty("orderFrom", order.orderFrom);
        m.addProperty("isNewCompleteOrderUser", false);
        String cityId = order.addrInfo.size() == 0 ? "" : str(order.addrInfo.get(0).getAsJsonObject(), "cityId");
        if (completeOrderCoupons.containsKey(cityId)) m.add("completeOrderCoupon", completeOrderCoupons.get(cityId));
        m.addProperty("useCarType", order.useCarType);
        m.addProperty("isNeedCategoryFeeDetail", false);
        m.add("bill_detail", billDetail(order));
        m.addProperty("calcPriceType", order.calcPriceType);
        m.addProperty("reserveTime", order.reserveTime);
        m.addProperty("reserveStartTime", order.reserveStartTime);
        m.addProperty("reserveType", order.reserveType);
        m.addProperty("passengerNum", order.passengerNum);
        // a rated trip is closed to rating and carries its stars; below 3 stars the driver may be blocked
        m.addProperty("canRate", order.rating > 0 ? 0 : 1);
        if (order.rating > 0) {
            JsonObject comment = new JsonObject();
            comment.addProperty("comment", order.ratingComments);
            comment.addProperty("rating", order.rating);
            comment.addProperty("isBlacklist", 0);
            comment.addProperty("blacklistPoint", 3);
            comment.addProperty("commentsInfo", order.ratingComments);
            comment.addProperty("feedback", "");
            m.add("ratingComment", comment);
        }
        if (order.orderFrom == ORDER_FROM_RIDE_SHARE) {
            rideSharePrepayBill(order, m);
            // the one ride-share row offered is a shared seat (拼座)
            m.addProperty("lineOfBusiness", "RIDE_SHARING");
            m.addProperty("productType", "CARPOOL_EXPRESS");
        }
        if (order.requestBasicNo != null) aggregationFields(order, m);
        // multi-category, station pickup and express-entrance fields
        orderDetailExtras(order, m);
        return ok(m);
    }

    /**
     * An order of the aggregation experiment: its request, served by the own fleet (fulfillmentPlatform XL), and
     * what is still to pay (payAmountInfo; the finished card's headline, feeDetail.title).
     */
    private static void aggregationFields(Order order, JsonObject m) {
        int due = order.payStatus == 1 ? 0 : order.fee;
        m.addProperty("isHitAggregationABTest", true);
        m.addProperty("requestBasicNo", order.requestBasicNo);
        m.addProperty("fulfillmentPlatform", "XL");
        JsonObject pay = new JsonObject();
        pay.addProperty("currNeedPayAmountFen", due);
        pay.addProperty("showPriceFen", order.fee);
        // the thank (dispatch) fee added while matching
        pay.addProperty("totalTipAmountFen", order.thankFeeFen);
        m.add("payAmountInfo", pay);
        JsonObject title = new JsonObject();
        title.addProperty("realPaidAmountFen", due > 0 ? due : order.fee);
        title.addProperty("realPaidAmountTxt", due > 0 ? "待支付" : "实付款");
        title.addProperty("unit", "元");
        JsonObject fee = new JsonObject();
        fee.add("title", title);
        fee.add("list", new JsonArray());
        m.add("feeDetail", fee);
    }

    /** 1: the invoice (a ride share's trip voucher) of a finished trip the rider paid may be asked for; else 0 (none is issued here: never 2). */
    private static int ticketDisplayStatus(Order order) {
        return order.status == COMPLETED && order.payStatus == 1 && order.fee > 0 ? 1 : 0;
    }

    private JsonObject orderBaseInfo(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("orderUuid", order.orderUuid);
        m.addProperty("orderStatus", order.status);
        m.addProperty("orderFrom", order.orderFrom);
        m.addProperty("userId", user.userId);
        m.addProperty("isMultiCategory", order.categories.size() > 1);
        m.addProperty("epId", "");
        return ok(m);
    }

    /** Prepay of the user's unpaid order: a pay token for the cashier, which decides the outcome. */
    private JsonObject prepaying(User user, JsonObject biz) {
        Order order = findOrder(str(biz, "orderId"));
        if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
        if (order.payStatus == 1) return error(RET_BAD_PARAM, "订单已支付");
        if (num(biz, "amountFen") != order.fee) return error(RET_BAD_PARAM, "支付金额有误");
        JsonObject m = new JsonObject();
        m.addProperty("payToken", "T" + order.orderId + "-" + ids.incrementAndGet());
        m.addProperty("showCashier", "1");
        m.addProperty("needPay", true);
        return ok(m);
    }

    private JsonObject orderCancel(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING && order.status != ACCEPTED && order.status != ARRIVING) {
            return error(RET_BAD_PARAM, "当前订单状态不可取消");
        }
        order.status = USER_CANCELLED;
        // the coupon the order used goes back to the user
        if (!order.couponId.isEmpty()) user.coupons.put(order.couponId, order.couponValue);
        return ok(null);
    }

    private JsonObject orderList(User user, JsonObject data) {
        List<Order> own = new ArrayList<>();
        for (Order o : orders.values()) if (o.user == user && !o.deleted) own.add(0, o);
        int pageSize = data.has("pageSize") ? Math.max(1, num(data, "pageSize")) : 10;
        int pageNum = data.has("pageNum") ? Math.max(1, num(data, "pageNum")) : 1;
        int pages = (own.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(own.size(), pageNum * pageSize); i++) {
            Order o = own.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("orderId", o.orderId);
            item.addProperty("orderUuid", o.orderUuid);
            item.addProperty("orderDateTime", o.createTime);
            item.addProperty("orderCreateTime", o.createTime);
            item.addProperty("orderStatus", o.status);
            item.addProperty("payStatus", String.valueOf(o.payStatus));
            item.addProperty("ticketDisplayStatus", ticketDisplayStatus(o));
            item.addProperty("orderFrom", o.orderFrom);
            item.add("addressDetails", o.addrInfo);
            // the row's words as the trips list shows them: its state, when it was called, business line | car types
            item.addProperty("orderDisplayStatus", displayStatus(o.status));
            item.addProperty("orderTimeText", timeText(o.createTime));
            boolean rideShare = o.orderFrom == ORDER_FROM_RIDE_SHARE;
            List<String> names = new ArrayList<>();
            for (int carType : o.categories) names.add(CATEGORY_NAMES[carType]);
            item.addProperty("lineOfBusinessName", rideShare ? "顺风车" : "网约车");
            item.addProperty("productTypeName", rideShare ? "拼车" : String.join("、", names));
            list.add(item);
        }
        JsonObject model = new JsonObject();
        model.add("list", list);
        model.addProperty("pageNum", pageNum);
        model.addProperty("pageSize", pageSize);
        model.addProperty("total", own.size());
        model.addProperty("pages", pages);
        model.addProperty("nextPage", pageNum < pages ? pageNum + 1 : 0);
        model.addProperty("prePage", pageNum > 1 ? pageNum - 1 : 0);
        return ok(model);
    }

    /** A trip's state in words, as the app reads orderDisplayStatus (OrderItemVO.getStatusText). */
    private static String displayStatus(int status) {
        switch (status) {
            case COMPLETED: return "已完成";
            case TO_BE_PAID: return "待支付";
            case USER_CANCELLED: case 4: case 5: return "已取消";
            case MATCHING: case ACCEPTED: case ARRIVING: case IN_TRIP: case 10: case 20: return "进行中";
            default: return "";
        }
    }

    /** "12月16日 09:30" of a "yyyy-MM-dd HH:mm:ss" time. */
    private static String timeText(String time) {
        try {
            return new SimpleDateFormat("MM月dd日 HH:mm", Locale.ROOT)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time));
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    /** Deletes the listed trips (orderUuidList) from the user's trips list; trips under way stay. */
    private JsonObject travelDeleteBatch(User user, JsonObject data) {
        List<Order> chosen = new ArrayList<>();
        for (JsonElement e : arr(data, "orderUuidList")) {
            Order order = findOrder(e.getAsString());
            if (order == null || order.user != user) return error(RET_NOT_FOUND, "订单不存在");
            if (isUnfinished(order.status)) return error(RET_BAD_PARAM, "进行中的行程不可删除");
            chosen.add(order);
        }
        for (Order order : chosen) order.deleted = true;
        return ok(null);
    }

    /** QueryRealTimePriceModel: start fee plus the distance and minutes of the driver's reports in the trip. */
    private JsonObject realtimePrice(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        int[] tariff = TARIFFS.get(order.carType);
        double meters = 0;
        double[] first = null, last = null;
        for (double[] p : order.driverTrail) {
            if (p[2] != IN_TRIP) continue;
            if (last == null) first = p;
            else meters += distance(last, p);
            last = p;
        }
        long minutes = first == null ? 0 : (long) (last[3] - first[3]) / 60000;
        int price = tariff[0] + (int) Math.round(meters / 1000 * tariff[1]) + (int) minutes * tariff[2];
        JsonObject m = new JsonObject();
        m.addProperty("price", price);
        return ok(m);
    }

    /** Ride share waiting: a new departure window for an order not yet taken. */
    private JsonObject changeReserveTime(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING) return error(RET_BAD_PARAM, "订单已应答，不可修改出发时间");
        order.reserveTime = String.valueOf((long) dbl(data, "reserveTime"));
        order.reserveStartTime = String.valueOf((long) dbl(data, "reserveStartTime"));
        order.reserveType = str(data, "reserveType");
        return ok(null);
    }

    private JsonObject checkUnfinished(User user) {
        Order unfinished = null;
        for (Order o : orders.values()) if (o.user == user && isUnfinished(o.status)) unfinished = o;
        JsonObject m = new JsonObject();
        m.addProperty("hasUnFinishOrder", unfinished != null);
        m.addProperty("orderStatus", unfinished == null ? "0" : String.valueOf(unfinished.status));
        m.addProperty("orderId", unfinished == null ? "" : unfinished.orderId);
        m.addProperty("orderUuid", unfinished == null ? "" : unfinished.orderUuid);
        m.addProperty("phoneNo", user.phone);
        m.addProperty("payTime", unfinished == null ? "" : unfinished.payTime);
        m.addProperty("orderFrom", unfinished == null ? 0 : unfinished.orderFrom);
        m.addProperty("driverFid", unfinished == null || unfinished.driver == null ? "" : unfinished.driver[0]);
        m.addProperty("licensePlate", unfinished == null || unfinished.driver == null ? "" : unfinished.driver[2]);
        m.addProperty("vehicleColor", unfinished == null || unfinished.driver == null ? "" : unfinished.driver[3]);
        m.addProperty("payStatus", unfinished == null ? 0 : unfinished.payStatus);
        m.addProperty("isAllowCreateOrder", unfinished == null);
        // the home's order card: how many of the user's orders are under way
        m.addProperty("inProcessOrderTotal", orders.values().stream().filter(o -> o.user == user && isUnfinished(o.status)).count());
        return ok(m);
    }

    private static JsonObject feeItem(int type, String name, int fee, String couponId) {
        JsonObject item = new JsonObject();
        item.addProperty("couponId", couponId);
        item.addProperty("fee", fee);
        item.addProperty("type", type);
        item.addProperty("name", name);
        return item;
    }

    private static JsonObject latlon(double lat, double lon) {
        JsonObject latlon = new JsonObject();
        latlon.addProperty("lat", lat);
        latlon.addProperty("lon", lon);
        return latlon;
    }

    /** A PriceCalcPoiModel ({"latlon":{lat,lon}}) or an address map (poiLatitude/poiLongitude). */
    private static double[] point(JsonObject poi) {
        if (poi.has("latlon")) {
            JsonObject ll = obj(poi, "latlon");
            return new double[]{dbl(ll, "lat"), dbl(ll, "lon")};
        }
        return new double[]{dbl(poi, "poiLatitude"), dbl(poi, "poiLongitude")};
    }

    /** Great-circle distance in meters. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
        answer.addProperty("msg", "");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int ret, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** data comes URL-encoded (repository delegate) or as a plain JSON string (BaseRepository.toBody). */
    private static JsonObject parseData(JsonElement data) {
        if (data == null || data.isJsonNull()) return new JsonObject();
        if (data.isJsonObject()) return data.getAsJsonObject();
        String text = data.getAsString().trim();
        if (text.isEmpty()) return new JsonObject();
        if (!text.startsWith("{")) text = URLDecoder.decode(text, StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String query(String rawQuery, String key) {
        if (rawQuery == null) return "";
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    private static double dbl(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer, Map<String, String> headers) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        for (Map.Entry<String, String> h : headers.entrySet()) exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Start command: BackendServer [port] [--mqtt port] [--sntp port] [--dispatch-every seconds]; prints sent SMS codes. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : 0);
        server.printSms = true;
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--mqtt")) System.out.println("mqtt tcp://127.0.0.1:" + server.startMqtt(Integer.parseInt(args[i + 1])));
            if (args[i].equals("--sntp")) System.out.println("sntp: run the app with -Dxl.ntp=127.0.0.1:" + server.startSntp(Integer.parseInt(args[i + 1])));
            if (args[i].equals("--dispatch-every")) server.dispatchEvery(Long.parseLong(args[i + 1]));
        }
        System.out.println("backend " + server.url());
    }
}
