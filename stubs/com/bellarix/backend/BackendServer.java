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
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, int[]> limits = new HashMap<>();
    private final Map<String, Deque<Long>> calls = new HashMap<>();
    private final Map<String, Long> delays = new HashMap<>();
    private final Map<String, Integer> received = new HashMap<>();
    private boolean printSms;

    static class User {
        long userId;
        String phone, userFid;
        int giftAmount, rechargeAmount;
        final Map<String, Integer> coupons = new LinkedHashMap<>();
        /** call-for-others passengers: id -> name, phone */
        final Map<Long, String[]> passengers = new LinkedHashMap<>();
        boolean isNew = true;
    }

    static class Order {
        String orderId, orderUuid, createTime, completeTime = "", payTime = "";
        int status = MATCHING, payStatus, orderFrom, carType, fee, distance, couponValue, inviteCount;
        String couponId = "";
        User user;
        JsonArray addrInfo;
        String[] driver;
    }

    private static final String[][] DRIVERS = {{"8001", "13900000001", "粤B12345", "白色"},
            {"8002", "13900000002", "粤B23456", "黑色"}};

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

    /** Starts the MQTT broker (moquette) on 127.0.0.1; returns its port. */
    public synchronized int startMqtt(int port) throws IOException {
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("persistence_enabled", "false");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("websocket_port", "disabled");
        mqtt = new Server();
        mqtt.startServer(new MemoryConfig(props));
        return mqtt.getPort();
    }

    public synchronized void stop() {
        http.stop(0);
        dispatcher.shutdownNow();
        if (mqtt != null) mqtt.stopServer();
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

    /** How many requests for this operation reached the server. */
    public synchronized int received(String name) {
        return received.getOrDefault(name, 0);
    }

    public synchronized void topUp(String phone, int rechargeFen, int giftFen) {
        User user = user(phone);
        user.rechargeAmount += rechargeFen;
        user.giftAmount += giftFen;
    }

    /** Gives the user a cash coupon; returns its id. */
    public synchronized String grantCoupon(String phone, int valueFen) {
        String id = "C" + ids.incrementAndGet();
        user(phone).coupons.put(id, valueFen);
        return id;
    }

    /** Moves an order on one step (dispatch stand-in); returns the new state. */
    public synchronized int advance(String orderUuidOrId) {
        Order order = findOrder(orderUuidOrId);
        if (order == null) throw new IllegalArgumentException("no order " + orderUuidOrId);
        switch (order.status) {
            case MATCHING:
                order.driver = DRIVERS[(int) (Long.parseLong(order.orderId) % DRIVERS.length)];
                order.status = ACCEPTED;
                break;
            case ACCEPTED: order.status = ARRIVING; break;
            case ARRIVING: order.status = IN_TRIP; break;
            case IN_TRIP: finish(order); break;
            default: break;
        }
        return order.status;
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
        // the wallet pays: gift money first, then the recharged money
        if (user.giftAmount + user.rechargeAmount >= order.fee) {
            int fromGift = Math.min(user.giftAmount, order.fee);
            user.giftAmount -= fromGift;
            user.rechargeAmount -= order.fee - fromGift;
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
            if (!"POST".equals(exchange.getRequestMethod()) || !(path.equals("/api") || path.equals("/api/"))) {
                send(exchange, 404, error(RET_NO_SUCH_API, "no such path " + path), headers);
                return;
            }
            JsonObject envelope = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
            name = exchange.getRequestHeaders().getFirst("path");
            if (name == null || name.isEmpty()) name = str(envelope, "name");
            if (name.isEmpty()) name = query(exchange.getRequestURI().getRawQuery(), "name");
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
        long wait = Math.max(1, times.peekFirst() + limit[1] - now);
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
            case "business.open.city.config": return ok(rideShareCityConfig());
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

            case "user.order.detail": return orderDetail(user, data);
            case "user.order.base.info": return orderBaseInfo(user, data);
            case "user.order.prepaying": return prepaying(user, obj(data, "bizParam"));
            case "user.order.cancel": return orderCancel(user, data);
            case "user.order.list": return orderList(user, data);
            case "user.index.checkHasUnFinishOrder": return checkUnfinished(user);
            case "substitute.call.passenger.list": return passengerList(user);
            case "substitute.call.passenger.delete":
                return user.passengers.remove((long) num(data, "id")) == null ? error(RET_NOT_FOUND, "乘车人不存在") : ok(null);
            case "user.order.invite": return orderInvite(user, data);
            case "user.order.invitation.detail": return invitationDetail(user, data);
            case "pay.userWallet.detail.query": {
                JsonObject wallet = new JsonObject();
                wallet.addProperty("giftAmount", user.giftAmount);
                wallet.addProperty("rechargeAmount", user.rechargeAmount);
                wallet.addProperty("totalAmount", user.giftAmount + user.rechargeAmount);
                return ok(wallet);
            }
            default: return error(RET_NO_SUCH_API, "no such api: " + name);
        }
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
        model.addProperty("isHitMapFence", false);
        return ok(model);
    }

    private JsonObject priceCalculationV2(JsonObject data, User user) {
        JsonObject calc = obj(data, "priceCalculation");
        List<double[]> points = new ArrayList<>();
        for (JsonElement e : arr(calc, "addressList")) points.add(point(e.getAsJsonObject()));
        String couponId = "";
        for (JsonElement e : arr(data, "couponList")) couponId = str(e.getAsJsonObject(), "couponId");
        JsonObject quote = quote(str(calc, "cityId"), num(calc, "useCarType"), points, couponId, user);
        if (quote == null) return error(RET_BAD_PARAM, "当前城市或车型未开通");
        int fee = quote.get("fee").getAsInt(), discount = quote.get("discount").getAsInt();
        JsonObject distanceInfo = new JsonObject();
        distanceInfo.addProperty("totalDistance", quote.get("distance").getAsInt());
        distanceInfo.addProperty("totalTimeLen", quote.get("time").getAsInt());
        distanceInfo.addProperty("isContainTollRoad", false);
        distanceInfo.addProperty("toll", 0);
        JsonObject price = new JsonObject();
        price.addProperty("orderFrom", String.valueOf(num(calc, "orderFrom")));
        price.addProperty("orderSubType", String.valueOf(quote.get("carType").getAsInt()));
        price.addProperty("sort", 1);
        price.addProperty("totalFeeNoCoupon", fee);
        price.addProperty("totalFeeNoCouponWithServiceFee", fee);
        price.addProperty("realPayFee", fee - discount);
        price.addProperty("onePriceFee", fee - discount);
        price.addProperty("isNeedCategoryFeeDetail", false);
        price.addProperty("isCanSelectCategory", true);
        if (num(calc, "orderFrom") == ORDER_FROM_RIDE_SHARE) {
            // a ride-share estimate is one shared-seat row
            price.addProperty("orderSubType", "STANDARD_EXPRESS");
            price.addProperty("isIndependent", 2);
        }
        if (discount > 0) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", quote.get("couponId").getAsString());
            coupon.addProperty("discountAmountFen", discount);
            price.add("couponInfo", coupon);
        }
        JsonArray prices = new JsonArray();
        prices.add(price);
        JsonObject model = new JsonObject();
        model.addProperty("cityId", Integer.parseInt(quote.get("cityId").getAsString()));
        model.addProperty("priceCalcId", quote.get("priceCalcId").getAsString());
        model.add("distanceInfo", distanceInfo);
        model.add("priceInfoList", prices);
        model.addProperty("isHitMapFence", false);
        return ok(model);
    }

    /** Estimates are open wherever the stand-in serves the start city. */
    private JsonObject authCheck(JsonObject data) {
        JsonObject check = new JsonObject();
        check.addProperty("canPriceCalculation", isOpenCity(String.valueOf(num(data, "cityId"))));
        check.add("detailList", new JsonArray());
        return ok(check);
    }

    /** Ride-share city config: leave as soon as possible, no time or toll-fee prompt. */
    private static JsonObject rideShareCityConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("isSupportTollFee", false);
        config.addProperty("isPopupTimeComponet", 0);
        config.addProperty("timeComponetMode", 1);
        config.addProperty("isPopupTollComponet", 0);
        return config;
    }

    private JsonObject orderCreate(User user, JsonObject data) {
        JsonObject req = data.has("data") ? obj(data, "data") : data;
        JsonObject quote = quotes.get(str(req, "priceCalcId"));
        if (quote == null) return error(RET_BAD_PARAM, "价格已失效，请重新估价");
        for (Order o : orders.values()) {
            if (o.user == user && isUnfinished(o.status)) return error(RET_UNFINISHED_ORDER, "您有未完成的订单");
        }
        Order order = new Order();
        order.orderId = String.valueOf(ids.incrementAndGet());
        order.orderUuid = UUID.randomUUID().toString().replace("-", "");
        order.createTime = now();
        order.user = user;
        order.orderFrom = req.has("orderFrom") ? num(req, "orderFrom") : 100;
        order.carType = quote.get("carType").getAsInt();
        order.distance = quote.get("distance").getAsInt();
        order.couponId = quote.get("couponId").getAsString();
        order.fee = quote.get("fee").getAsInt() - quote.get("discount").getAsInt();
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
            addr.add("poiInfo", poi);
            order.addrInfo.add(addr);
        }
        Integer couponValue = user.coupons.remove(order.couponId);
        order.couponValue = couponValue == null ? 0 : couponValue;
        quotes.remove(str(req, "priceCalcId"));
        orders.put(order.orderUuid, order);
        String passengerPhone = str(req, "passengerPhoneNo");
        if (!passengerPhone.isEmpty() && !passengerPhone.equals(user.phone)) {
            user.passengers.values().removeIf(p -> p[1].equals(passengerPhone));
            user.passengers.put(ids.incrementAndGet(), new String[]{str(req, "passengerName"), passengerPhone});
        }
        JsonObject model = new JsonObject();
        model.addProperty("orderId", order.orderId);
        model.addProperty("orderUuid", order.orderUuid);
        model.addProperty("code", 0);
        model.addProperty("createStatus", 1);
        model.addProperty("ruleH5Url", "");
        return ok(model);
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

    /** Ride share: ask nearby drivers to look at a matching order. */
    private JsonObject orderInvite(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        if (order.status != MATCHING) return error(RET_BAD_PARAM, "订单已应答，无需邀请");
        order.inviteCount++;
        return ok(null);
    }

    private JsonObject invitationDetail(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("inviteStatus", order.inviteCount > 0 ? 1 : 0);
        m.addProperty("inviteCount", order.inviteCount);
        m.addProperty("queryDelaySecond", order.status == MATCHING ? 5 : 0);
        return ok(m);
    }

    private Order findOrder(String key) {
        Order order = orders.get(key);
        if (order != null) return order;
        for (Order o : orders.values()) if (o.orderId.equals(key)) return o;
        return null;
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
        m.addProperty("completeTime", order.completeTime);
        m.addProperty("createTime", order.createTime);
        m.addProperty("driverAppRevision", "");
        m.addProperty("driverId", order.driver == null ? "" : order.driver[0]);
        m.addProperty("driverPhoneNo", order.driver == null ? "" : order.driver[1]);
        m.addProperty("loadingTime", "");
        m.addProperty("orderId", order.orderId);
        m.addProperty("orderStatus", order.status);
        m.addProperty("orderStatusFinishTime", order.completeTime);
        m.addProperty("orderUuid", order.orderUuid);
        m.addProperty("payStatus", order.payStatus);
        m.addProperty("payTime", order.payTime);
        m.addProperty("rejectReasonText", "");
        m.addProperty("rejectType", "");
        m.addProperty("vehicleId", order.driver == null ? "" : order.driver[2]);
        m.addProperty("showDriverPhone", order.driver == null ? 0 : 1);
        m.addProperty("editOrderStatus", 0);
        m.addProperty("editOrderStatusTime", "");
        m.addProperty("lastDispatchType", 0);
        m.addProperty("orderType", 0);
        m.addProperty("passengerName", "");
        m.addProperty("passengerPhoneNo", "");
        m.addProperty("priorityContact", 0);
        m.addProperty("remarks", "");
        m.addProperty("isOpenCancelFee", 0);
        m.addProperty("orderFrom", order.orderFrom);
        m.addProperty("isNewCompleteOrderUser", false);
        m.addProperty("useCarType", String.valueOf(order.carType));
        m.addProperty("isNeedCategoryFeeDetail", false);
        return ok(m);
    }

    private JsonObject orderBaseInfo(User user, JsonObject data) {
        Order order = ownOrder(user, data);
        if (order == null) return error(RET_NOT_FOUND, "订单不存在");
        JsonObject m = new JsonObject();
        m.addProperty("orderUuid", order.orderUuid);
        m.addProperty("orderStatus", order.status);
        m.addProperty("orderFrom", order.orderFrom);
        m.addProperty("userId", user.userId);
        m.addProperty("isMultiCategory", false);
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
        for (Order o : orders.values()) if (o.user == user) own.add(0, o);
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
            item.addProperty("orderFrom", o.orderFrom);
            item.add("addressDetails", o.addrInfo);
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

    /** Start command: BackendServer [port] [--mqtt port] [--dispatch-every seconds]; prints sent SMS codes. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : 0);
        server.printSms = true;
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("--mqtt")) System.out.println("mqtt tcp://127.0.0.1:" + server.startMqtt(Integer.parseInt(args[i + 1])));
            if (args[i].equals("--dispatch-every")) server.dispatchEvery(Long.parseLong(args[i + 1]));
        }
        System.out.println("backend " + server.url());
    }
}
