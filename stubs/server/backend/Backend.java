// Stands in for the app's backend: the HTTP API that NetUrl names, served in-process by the JDK's
// HttpServer on a free loopback port, with its data in memory, seeded from seed.json beside this
// file. Its static calls stand for the people and services outside the app: the SMS gateway (the
// last captcha), couriers, the certification reviewer, the operator who posts messages and the
// payment providers (a payment counts as paid only when pay() is called).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    /** Replies leave out transient (server-only) fields; the seed and request reader keeps them. */
    private static final Gson GSON = new Gson();
    private static final Gson READ = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
    private static final Random RANDOM = new Random();
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private static HttpServer server;
    private static String base;

    private static Seed seed;
    private static Map<String, User> users;
    private static Map<String, String> captchas;
    private static List<Order> orders;
    private static List<Contact> contacts;
    private static List<Coupon> coupons;
    private static List<Msg> messages;
    private static List<Record> records;
    private static List<Recharge> recharges;
    private static List<Cert> certs;
    private static List<Map<String, Object>> bills;
    private static List<String> feedbacks;
    private static Map<String, Integer> pending;
    private static Map<String, byte[]> files;
    private static int seq;

    // ---- calls for tests and the start ----

    /** Starts the server once (127.0.0.1, free port), resets it to the seed and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        reset();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Drops all data and reads the seed again. */
    private static void reset() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/server/backend/seed.json"), StandardCharsets.UTF_8)) {
            seed = READ.fromJson(in, Seed.class);
        }
        users = new LinkedHashMap<>();
        captchas = new HashMap<>();
        orders = new ArrayList<>();
        contacts = new ArrayList<>();
        coupons = new ArrayList<>();
        messages = new ArrayList<>();
        records = new ArrayList<>();
        recharges = new ArrayList<>();
        certs = new ArrayList<>();
        bills = new ArrayList<>();
        feedbacks = new ArrayList<>();
        pending = new HashMap<>();
        files = new HashMap<>();
        seq = 1000;
        for (Map.Entry<String, String> e : seed.images.entrySet()) {
            files.put(e.getKey(), png(Integer.parseInt(e.getValue(), 16)));
        }
        for (Park p : seed.parks) {
            p.image = base + "files/" + p.image;
        }
        for (Banner b : seed.banners) {
            b.image = base + "files/" + b.image;
        }
        Version v = seed.version;
        v.versionUrl = base + "files/" + v.file;
        files.put(v.file, ("PigeonPost " + v.versionName).getBytes(StandardCharsets.UTF_8));
    }

    /** The last SMS code sent to a number, or null. */
    public static synchronized String captcha(String mobile) {
        return captchas.get(mobile);
    }

    /** The id of the newest order of the user with this number, or null. */
    public static synchronized String lastOrder(String mobile) {
        User u = byMobile(mobile);
        for (int i = orders.size() - 1; i >= 0 && u != null; i--) {
            if (orders.get(i).userId.equals(u.userId)) return orders.get(i).orderId;
        }
        return null;
    }

    /** An order (by id or number) as the server keeps it, in JSON, or null. */
    public static synchronized String order(String order) {
        return GSON.toJson(first(orders, x -> x.orderId.equals(order) || x.orderNum.equals(order)));
    }

    /** A courier takes a paid order (by id or number): it is under way, with its two codes. */
    public static synchronized void accept(String order, String deliverNum) {
        Order o = courierStep(order, 2, 0);
        Courier c = courier(deliverNum);
        if (c == null) throw new IllegalStateException("no courier " + deliverNum);
        o.orderStatus = 3;
        o.detailStatus = 1;
        o.deliverNum = deliverNum;
        o.receiveCode = digits(4);
        o.sendCode = digits(4);
        o.acceptAt = System.currentTimeMillis();
        long minutes = Math.max(5, Math.round(km(c.lat, c.lon, o.rlat, o.rlon) * 1000 / park(o.parkId).velocity));
        o.countDown = time(new Date(o.acceptAt + minutes * 60000));
    }

    /** The courier has picked the goods up and is on his way to the receiver. */
    public static synchronized void pickUp(String order) {
        Order o = courierStep(order, 3, 1);
        o.detailStatus = 2;
        Courier c = courier(o.deliverNum);
        c.lat = o.rlat;
        c.lon = o.rlon;
    }

    /** The courier has delivered: the order is done (and can be evaluated). */
    public static synchronized void deliver(String order) {
        Order o = courierStep(order, 3, 2);
        o.orderStatus = 4;
        o.detailStatus = 3;
        o.deliverAt = System.currentTimeMillis();
        Courier c = courier(o.deliverNum);
        c.lat = o.slat;
        c.lon = o.slon;
        c.serviceCount++;
        User u = users.get(o.userId);
        if (u.inviter != null && all(orders, x -> x.userId.equals(u.userId) && x.deliverAt > 0).size() == 1) {
            coupon(users.get(u.inviter), 3);
        }
    }

    /** No courier took a waiting order: the user may publish it again. */
    public static synchronized void unanswered(String order) {
        courierStep(order, 2, 0).ispush = 2;
    }

    /** The reviewer decides the user's certification in review: passed, or failed with a reason. */
    public static synchronized void certify(String mobile, boolean pass, String reason) {
        User u = byMobile(mobile);
        Cert c = u == null ? null : cert(u);
        if (c == null || c.state != 3) throw new IllegalStateException("no certification in review for " + mobile);
        c.state = pass ? 1 : 2;
        c.reason = reason;
        message(mobile, pass ? "实名认证已通过" : "实名认证未通过", pass ? "您的实名认证已审核通过。" : "您的实名认证未通过：" + reason);
    }

    /** The operator posts a message to the user with this number. */
    public static synchronized void message(String mobile, String title, String content) {
        Msg m = new Msg();
        m.messageId = id("M");
        m.messageTitle = title;
        m.messageContent = content;
        m.createTime = time(new Date());
        m.userId = byMobile(mobile).userId;
        messages.add(m);
    }

    /**
     * The payment provider reports the pending Alipay or WeChat payment of this order or recharge
     * number paid: the order waits for a courier, or the wallet is recharged.
     */
    public static synchronized void pay(String ordernum) {
        Integer channel = pending.remove(ordernum);
        if (channel == null) throw new IllegalStateException("no pending payment " + ordernum);
        Order o = first(orders, x -> x.orderNum.equals(ordernum));
        if (o != null) {
            paid(o, channel);
            return;
        }
        Recharge r = first(recharges, x -> x.orderNum.equals(ordernum));
        r.paid = true;
        User u = users.get(r.userId);
        u.money = round(u.money + Double.parseDouble(r.money));
        record(u, "recharge", channel == 1 ? "微信充值" : "支付宝充值", r.money);
        record(u, "trade", "余额充值", "+" + r.money);
    }

    // ---- the API ----

    static {
        route("city/list", r -> map("list", seed.cities));
        route("area/list", r -> {
            City c = first(seed.cities, x -> x.cityId.equals(r.s("cityId")));
            return map("list", c == null ? new ArrayList<>() : c.areas);
        });
        route("park/list", r -> map("list", seed.parks));
        route("carousel/list", r -> map("list", all(seed.banners, b -> r.s("imageType") == null || r.s("imageType").equals(b.imageType))));
        route("version/appversion", r -> map("version", seed.version));
        route("order/reason", r -> map("list", seed.reasons));
        route("order/thermograph", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Courier c : seed.couriers) {
                double km = km(r.d("lat"), r.d("lon"), c.lat, c.lon);
                if (km <= 5) list.add(map("distance", round(km), "lat", c.lat, "lon", c.lon));
            }
            list.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
            return map("list", list);
        });
        route("order/price", r -> map("price", price(r, r.s("couponId"))));

        route("register/getcaptcha", r -> {
            if (byMobile(r.s("mobile")) != null) throw new Fail(1, "该手机号已注册");
            return sms(r.s("mobile"));
        });
        route("register/forgetcaptcha", r -> {
            if (byMobile(r.s("mobile")) == null) throw new Fail(1, "该手机号未注册");
            return sms(r.s("mobile"));
        });
        route("register/register", r -> {
            String mobile = r.s("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号码");
            if (byMobile(mobile) != null) throw new Fail(1, "该手机号已注册");
            if (empty(r.s("password"))) throw new Fail(1, "请输入密码");
            checkCaptcha(mobile, r.s("verification"));
            String invite = r.s("inviteCode");
            User inviter = empty(invite) ? null : first(users.values(), x -> invite.equals(x.vcode));
            if (!empty(invite) && inviter == null) throw new Fail(1, "邀请码不存在");
            User u = new User();
            u.userId = id("U");
            u.mobile = mobile;
            u.username = mobile;
            u.password = r.s("password");
            u.vcode = digits(6);
            u.inviter = inviter == null ? null : inviter.userId;
            users.put(u.userId, u);
            if (inviter != null) coupon(inviter, 2);
            return null;
        });
        route("register/updatePassword", r -> {
            User u = byMobile(r.s("mobile"));
            if (u == null) throw new Fail(1, "该手机号未注册");
            checkCaptcha(u.mobile, r.s("verification"));
            if (empty(r.s("password"))) throw new Fail(1, "请输入密码");
            u.password = r.s("password");
            return null;
        });
        route("login/login", r -> {
            User u = byMobile(r.s("mobile"));
            if (u == null || !u.password.equals(r.s("password"))) throw new Fail(1, "账号或密码错误");
            u.token = UUID.randomUUID().toString().replace("-", "");
            return map("userEntity", u, "token", u.token);
        });

        route("user/info", r -> map("userEntity", r.user()));
        route("user/center", r -> {
            User u = r.user();
            Cert c = cert(u);
            return map("userEntity", u, "cer", c == null ? 0 : c.state, "cerId", c == null ? null : c.cerId);
        });
        route("user/updateinfo", r -> {
            User u = r.user();
            JsonObject b = r.biz;
            u.avatar = b.has("avatar") ? r.s("avatar") : u.avatar;
            u.nickname = b.has("nickname") ? r.s("nickname") : u.nickname;
            u.sex = b.has("sex") ? r.s("sex") : u.sex;
            u.birthday = b.has("birthday") ? r.s("birthday") : u.birthday;
            u.address = b.has("address") ? r.s("address") : u.address;
            u.cityId = b.has("cityId") ? r.s("cityId") : u.cityId;
            u.areaId = b.has("areaId") ? r.s("areaId") : u.areaId;
            return null;
        });
        route("fedback/save", r -> {
            User u = r.user();
            if (empty(r.s("content"))) throw new Fail(1, "请输入反馈内容");
            feedbacks.add(u.mobile + ": " + r.s("content"));
            System.out.println("[backend] 意见反馈 " + u.mobile + ": " + r.s("content"));
            return null;
        });

        route("contact/save", r -> {
            User u = r.user();
            Contact c = empty(r.s("contactId")) ? null : first(contacts, x -> x.contactId.equals(r.s("contactId")) && x.userId.equals(u.userId));
            if (c == null && !empty(r.s("contactId"))) throw new Fail(1, "联系人不存在");
            if (c == null) {
                c = new Contact();
                c.contactId = id("C");
                c.userId = u.userId;
                contacts.add(c);
            }
            c.addressTitile = r.s("addressTitile");
            c.addressDetail = r.s("addressDetail");
            c.lat = r.d("lat");
            c.lon = r.d("lon");
            c.username = r.s("username");
            c.phone = r.s("phone");
            return null;
        });
        route("contact/list", r -> {
            User u = r.user();
            String name = r.s("username");
            return map("list", newest(contacts, c -> c.userId.equals(u.userId) && (empty(name) || c.username.contains(name))));
        });
        route("order/receiveAddress", r -> {
            User u = r.user();
            String type = r.s("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : newest(orders, x -> x.userId.equals(u.userId))) {
                if (!"2".equals(type)) addAddress(list, o.orderId + "r", o.raddressTitle, o.raddressDetail, o.building, o.receiveName, o.receivePhone, o.rlat, o.rlon);
                if (!"1".equals(type)) addAddress(list, o.orderId + "s", o.saddressTitle, o.saddressDetail, o.sbuilding, o.sendName, o.sendPhone, o.slat, o.slon);
            }
            return map("list", list);
        });

        route("order/receive", r -> {
            User u = r.user();
            Order o = READ.fromJson(r.biz, Order.class);
            if (empty(o.raddressTitle) || empty(o.saddressTitle)) throw new Fail(1, "请填写地址");
            double course = price(r, r.s("myCoupon"));
            o.userId = u.userId;
            o.orderId = id("");
            o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + seq;
            o.createTime = time(new Date());
            o.orderStatus = 1;
            o.parkName = park(o.parkId).parkName;
            o.courseMoney = course;
            o.money = money(course + o.trip);
            o.couponId = r.s("myCoupon");
            Coupon c = first(coupons, x -> x.couponId.equals(o.couponId));
            if (c != null) c.status = 2;
            orders.add(o);
            return map("order", map("orderId", o.orderId, "orderNum", o.orderNum, "money", o.money));
        });
        route("order/myOrders", r -> {
            User u = r.user();
            String status = r.s("orderStatus");
            return map("list", page(newest(orders, o -> o.userId.equals(u.userId) && (empty(status)
                    || status.equals("" + o.orderStatus) || "4".equals(status) && o.orderStatus == 6)), r));
        });
        route("order/detail", r -> {
            Order o = order(r, r.s("orderId"));
            return map("orderEntity", o, "deliver", o.deliverNum == null ? null : courier(o.deliverNum));
        });
        route("order/priceDetail", r -> {
            Order o = order(r, r.s("orderId"));
            return map("priceDetail", map("courseMoney", o.courseMoney, "trip", o.trip, "distance", o.distance, "orderMoney", o.money));
        });
        route("order/cancleCount", r -> {
            Order o = order(r, r.s("order_id"));
            if (o.orderStatus == 3) throw new Fail(1, "配送员已接单，取消订单需与配送员协商，确定要取消吗？");
            if (o.orderStatus != 1 && o.orderStatus != 2) throw new Fail(1, "订单当前状态不能取消");
            return null;
        });
        route("order/saveReason", r -> {
            Order o = order(r, r.s("orderId"));
            if (o.orderStatus < 1 || o.orderStatus > 3) throw new Fail(1, "订单当前状态不能取消");
            o.orderStatus = 5;
            o.cancelReason = empty(r.s("reason")) ? r.s("reasonId") : r.s("reason");
            Coupon c = first(coupons, x -> x.couponId.equals(o.couponId));
            if (c != null) c.status = 1;
            if (o.payType != 0) {
                User u = users.get(o.userId);
                record(u, "refund", o.payType == 4 ? "订单退款（退回余额）" : "订单退款（原路退回）", o.money);
                if (o.payType == 4) {
                    u.money = round(u.money + Double.parseDouble(o.money));
                    record(u, "trade", "订单退款", "+" + o.money);
                }
            }
            return null;
        });
        route("order/orderAgain", r -> {
            Order o = order(r, r.s("orderId"));
            if (o.orderStatus != 2 || o.ispush != 2) throw new Fail(1, "订单不能重新发布");
            o.ispush = 1;
            return null;
        });
        route("order/balance", r -> {
            User u = r.user();
            if (u.payPassword == null) throw new Fail(1, "请先设置支付密码");
            if (!u.payPassword.equals(r.s("payPassword"))) throw new Fail(1, "支付密码错误");
            Order o = first(orders, x -> x.orderNum.equals(r.s("ordernum")) && x.userId.equals(u.userId));
            if (o == null || o.orderStatus != 1) throw new Fail(1, "订单不存在或已支付");
            double money = Double.parseDouble(o.money);
            if (u.money < money) throw new Fail(1, "余额不足");
            u.money = round(u.money - money);
            record(u, "trade", "订单支付", "-" + o.money);
            paid(o, 4);
            return null;
        });
        route("order/zfbsign", r -> map("zfb", alipay(orderToPay(r), 2)));
        route("order/wxsign", r -> map("jsParam", wechat(orderToPay(r), 1)));
        route("wallet/zfbsign", r -> map("zfb", alipay(rechargeToPay(r), 2)));
        route("wallet/wxsign", r -> map("jsParam", wechat(rechargeToPay(r), 1)));

        route("achievement/achievement", r -> {
            Order o = order(r, r.s("orderId"));
            Map<String, Object> m = courierInfo(r.s("deliverNum"));
            m.put("distance", (int) o.distance);
            m.put("time", o.deliverAt == 0 ? 0 : (int) ((o.deliverAt - o.acceptAt) / 60000));
            return m;
        });
        route("achievement/user", r -> courierInfo(r.s("deliverNum")));
        route("achievement/insert", r -> {
            Order o = order(r, r.s("ordernum"));
            if (o.orderStatus != 4) throw new Fail(1, "该订单不能评价");
            Courier c = courier(o.deliverNum);
            c.stars.add(r.i("star"));
            for (JsonElement e : r.biz.getAsJsonArray("lis")) {
                c.tags.merge(e.getAsJsonObject().get("record").getAsString(), 1, Integer::sum);
            }
            o.orderStatus = 6;
            return null;
        });

        route("wallet/isPassword", r -> map("check", r.user().payPassword == null ? "n" : "y"));
        route("wallet/password", r -> {
            User u = r.user();
            if (empty(r.s("payPassword"))) throw new Fail(1, "请输入支付密码");
            checkCaptcha(u.mobile, r.s("verification"));
            u.payPassword = r.s("payPassword");
            return null;
        });
        route("wallet/checkPassword", r -> {
            User u = r.user();
            if (u.payPassword == null || !u.payPassword.equals(r.s("payPassword"))) throw new Fail(1, "支付密码错误");
            return null;
        });
        route("wallet/captcha", r -> {
            if (!r.user().mobile.equals(r.s("mobile"))) throw new Fail(1, "请输入本账号绑定的手机号");
            return sms(r.s("mobile"));
        });
        route("wallet/saveRecharge", r -> {
            User u = r.user();
            if (r.d("money") < 0.01) throw new Fail(1, "请输入充值金额");
            Recharge c = new Recharge();
            c.orderNum = "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + id("");
            c.money = money(r.d("money"));
            c.userId = u.userId;
            recharges.add(c);
            return c;
        });
        route("wallet/recharges", r -> records(r, "recharge"));
        route("wallet/tradeRecords", r -> records(r, "trade"));
        route("wallet/refunds", r -> records(r, "refund"));
        route("coupon/list", r -> {
            User u = r.user();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            for (Coupon c : coupons) {
                if (c.status == 1 && c.endTime.compareTo(today) < 0) c.status = 2;
            }
            return map("list", newest(coupons, c -> c.userId.equals(u.userId)));
        });
        route("bill/amount", r -> map("money", invoiceable(r.user())));
        route("bill/save", r -> {
            User u = r.user();
            double money = r.d("money");
            if (money <= 0 || money > invoiceable(u) + 0.001) throw new Fail(1, "超出可申请发票金额");
            Map<String, Object> bill = READ.fromJson(r.biz, Map.class);
            bill.put("userId", u.userId);
            bills.add(bill);
            return null;
        });

        route("message/mylist", r -> {
            User u = r.user();
            return map("list", page(newest(messages, m -> m.userId.equals(u.userId)), r));
        });
        route("message/detail", r -> {
            User u = r.user();
            Msg m = first(messages, x -> x.messageId.equals(r.s("messageId")) && x.userId.equals(u.userId));
            if (m == null) throw new Fail(1, "消息不存在");
            return map("message", m);
        });

        route("certification/save", r -> {
            User u = r.user();
            Cert c = READ.fromJson(r.biz, Cert.class);
            Cert old = empty(c.cerId) ? null : first(certs, x -> x.cerId.equals(c.cerId) && x.userId.equals(u.userId));
            if (!empty(c.cerId) && old == null) throw new Fail(1, "认证信息不存在");
            if (old != null) certs.remove(old);
            c.cerId = old == null ? id("A") : old.cerId;
            c.userId = u.userId;
            c.state = 3;
            certs.add(c);
            return null;
        });
        route("certification/detail", r -> map("certification", cert(r.user())));
        route("certification/faildetail", r -> {
            User u = r.user();
            Cert c = first(certs, x -> x.cerId.equals(r.s("cerId")) && x.userId.equals(u.userId));
            if (c == null) throw new Fail(1, "认证信息不存在");
            return map("fail", map("content", c.reason));
        });
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] out;
            String type = "application/json; charset=UTF-8";
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("files/")) {
                synchronized (Backend.class) {
                    out = files.get(path.substring(6));
                }
                String guess = URLConnection.guessContentTypeFromName(path);
                type = guess == null ? "application/octet-stream" : guess;
            } else if ("POST".equals(ex.getRequestMethod()) && (ROUTES.containsKey(api(path)) || api(path).equals("image/upload"))) {
                out = GSON.toJson(call(api(path), ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody())))
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                out = null;
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static synchronized Map<String, Object> call(String path, String contentType, byte[] body)
            throws UnsupportedEncodingException {
        try {
            if (path.equals("image/upload")) return ok(upload(contentType, body));
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String biz = form.get("biz"), timestamp = form.get("timestamp");
            if (biz == null || timestamp == null || !md5(enc(biz) + timestamp + SALT).equals(form.get("sign"))) {
                throw new Fail(1, "签名错误");
            }
            Object out = ROUTES.get(path).handle(new Req(JsonParser.parseString(biz).getAsJsonObject(), form.get("token")));
            return out instanceof Reply ? (Reply) out : ok(out);
        } catch (Fail f) {
            return map("errCode", f.code, "msg", f.getMessage());
        }
    }

    /** Stores the multipart parts named "files" and answers their URLs on this server. */
    private static Map<String, Object> upload(String contentType, byte[] body) throws Fail {
        List<String> urls = new ArrayList<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : at < 0 ? new String[0] : text.split(Pattern.quote("--" + contentType.substring(at + 9).replace("\"", "")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"files\"; filename=\"[^\"]*?(\\.\\w+)?\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find()) continue;
            String name = id("F") + (m.group(1) == null ? "" : m.group(1));
            files.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            urls.add(base + "files/" + name);
        }
        if (urls.isEmpty()) throw new Fail(1, "请选择图片");
        return map("urls", urls);
    }

    // ---- work ----

    private static Reply sms(String mobile) throws Fail {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号码");
        String code = digits(6);
        captchas.put(mobile, code);
        // Writes the code to standard output instead of sending a text message; tests read it back
        // through captcha().
        System.out.println("[backend] 短信验证码 " + mobile + ": " + code);
        return ok(null);
    }

    private static void checkCaptcha(String mobile, String code) throws Fail {
        if (code == null || !code.equals(captchas.get(mobile))) throw new Fail(1, "验证码错误");
        captchas.remove(mobile);
    }

    /** Delivery fee: the park's start price, per started km and kg beyond its start, less a coupon. */
    private static double price(Req r, String couponId) throws Fail {
        Park p = park(r.s("parkId"));
        if (p == null) throw new Fail(1, "请选择车辆类型");
        double km = r.d("distance") / 1000, kg = r.d("weight");
        double v = p.startPrice + Math.max(0, Math.ceil(km - p.startKm)) * p.kmPrice + Math.max(0, Math.ceil(kg - p.startKg)) * p.kgPrice;
        if (!empty(couponId)) {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            Coupon c = first(coupons, x -> x.couponId.equals(couponId));
            if (c == null || c.status != 1 || c.endTime.compareTo(today) < 0) throw new Fail(1, "优惠券不可用");
            v = Math.max(0, v - c.money);
        }
        return round(v);
    }

    private static void paid(Order o, int payType) {
        o.orderStatus = 2;
        o.payType = payType;
        o.ispush = 1;
    }

    private static Order orderToPay(Req r) throws Fail {
        User u = r.user();
        Order o = first(orders, x -> x.orderNum.equals(r.s("ordernum")) && x.userId.equals(u.userId));
        if (o == null || o.orderStatus != 1) throw new Fail(1, "订单不存在或已支付");
        return o;
    }

    private static Recharge rechargeToPay(Req r) throws Fail {
        User u = r.user();
        Recharge c = first(recharges, x -> x.orderNum.equals(r.s("ordernum")) && x.userId.equals(u.userId));
        if (c == null || c.paid) throw new Fail(1, "充值订单不存在或已支付");
        return c;
    }

    /** A pending Alipay payment, answered with the order string its SDK takes. */
    private static String alipay(Object o, int channel) {
        String num = o instanceof Order ? ((Order) o).orderNum : ((Recharge) o).orderNum;
        String money = o instanceof Order ? ((Order) o).money : ((Recharge) o).money;
        pending.put(num, channel);
        String content = GSON.toJson(map("out_trade_no", num, "total_amount", money, "subject", o instanceof Order ? "飞鸽快送订单" : "余额充值"));
        String s = "app_id=pigeonpost&biz_content=" + enc(content) + "&method=alipay.trade.app.pay";
        // Signs with MD5 over the query plus a fixed salt, while Alipay's own app-payment order
        // string is signed with the merchant's RSA or RSA2 key and also carries charset,
        // sign_type, timestamp and version, none of which are added here.
        return s + "&sign=" + md5(s + SALT);
    }

    /** A pending WeChat payment, answered with the request fields its SDK takes. */
    private static String wechat(Object o, int channel) {
        String num = o instanceof Order ? ((Order) o).orderNum : ((Recharge) o).orderNum;
        pending.put(num, channel);
        // A real prepayid comes from WeChat Pay's unified order call; here it is only "wx" plus
        // the order or recharge number, and no request leaves the process.
        Map<String, Object> m = map("appid", "YOUR_WECHAT_APP_ID", "noncestr", digits(16), "package", "Sign=WXPay",
                "partnerid", "pigeonpost", "prepayid", "wx" + num, "timestamp", "" + System.currentTimeMillis() / 1000);
        // WeChat Pay's APP signature hashes the parameters sorted by name as key=value pairs
        // joined by & with the merchant API key appended; this one hashes the map's toString()
        // plus the salt, in insertion order.
        m.put("paySign", md5(m.toString() + SALT).toUpperCase(Locale.US));
        return GSON.toJson(m);
    }

    private static Map<String, Object> courierInfo(String deliverNum) throws Fail {
        Courier c = courier(deliverNum);
        if (c == null) throw new Fail(1, "配送员不存在");
        double sum = 0;
        int five = 0;
        for (int s : c.stars) {
            sum += Math.min(s, 5);
            five += s >= 5 ? 1 : 0;
        }
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Tag t : seed.evaluateTypes) {
            tags.add(map("record", t.record, "name", t.name, "cou", c.tags.getOrDefault(t.record, 0), "check", false));
        }
        return map("servicecount", c.serviceCount, "mobile", c.mobile, "avgstore", c.stars.isEmpty() ? 5 : Math.round(sum / c.stars.size() * 10) / 10.0,
                "wuxingjia", five, "avatar", c.avatar, "username", c.username, "list", tags);
    }

    private static double invoiceable(User u) {
        double done = 0;
        for (Order o : all(orders, x -> x.userId.equals(u.userId) && (x.orderStatus == 4 || x.orderStatus == 6))) {
            done += Double.parseDouble(o.money);
        }
        for (Map<String, Object> b : all(bills, x -> u.userId.equals(x.get("userId")))) {
            done -= Double.parseDouble("" + b.get("money"));
        }
        return round(done);
    }

    private static Map<String, Object> records(Req r, String kind) throws Fail {
        User u = r.user();
        return map("list", newest(records, x -> x.userId.equals(u.userId) && x.kind.equals(kind)));
    }

    private static void record(User u, String kind, String title, String money) {
        Record r = new Record();
        r.title = title;
        r.money = money;
        r.createTime = time(new Date());
        r.userId = u.userId;
        r.kind = kind;
        records.add(r);
    }

    private static void coupon(User u, double money) {
        Coupon c = new Coupon();
        c.couponId = id("Q");
        c.money = money;
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        c.endTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end.getTime());
        c.status = 1;
        c.userId = u.userId;
        coupons.add(c);
    }

    private static void addAddress(List<Map<String, Object>> list, String id, String title, String detail, String building,
                                   String name, String phone, double lat, double lon) {
        for (Map<String, Object> a : list) {
            if (Arrays.asList(title, detail, building, name, phone).equals(Arrays.asList(a.get("addressTitile"),
                    a.get("addressDetail"), a.get("building"), a.get("username"), a.get("mobile")))) return;
        }
        list.add(map("addressId", id, "addressTitile", title, "addressDetail", detail, "building", building,
                "username", name, "mobile", phone, "lat", lat, "lon", lon));
    }

    private static Order order(Req r, String idOrNum) throws Fail {
        User u = r.user();
        Order o = first(orders, x -> (x.orderId.equals(idOrNum) || x.orderNum.equals(idOrNum)) && x.userId.equals(u.userId));
        if (o == null) throw new Fail(1, "订单不存在");
        return o;
    }

    private static Order courierStep(String idOrNum, int status, int detailStatus) {
        Order o = first(orders, x -> x.orderId.equals(idOrNum) || x.orderNum.equals(idOrNum));
        if (o == null || o.orderStatus != status || o.detailStatus != detailStatus) {
            throw new IllegalStateException("order " + idOrNum + " is not in state " + status + "/" + detailStatus);
        }
        return o;
    }

    private static User byMobile(String mobile) {
        return first(users.values(), u -> u.mobile.equals(mobile));
    }

    private static Cert cert(User u) {
        List<Cert> list = newest(certs, c -> c.userId.equals(u.userId));
        return list.isEmpty() ? null : list.get(0);
    }

    private static Park park(String parkId) {
        return first(seed.parks, p -> p.parkId.equals(parkId));
    }

    private static Courier courier(String deliverNum) {
        return first(seed.couriers, c -> c.deliverNum.equals(deliverNum));
    }

    // ---- helpers ----

    private static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** A NetUrl path without its service part: "order/list" of "<service>/order/list". */
    private static String api(String path) {
        return path.substring(path.indexOf('/') + 1);
    }

    private static Reply ok(Object data) {
        Reply r = new Reply();
        r.put("errCode", 0);
        r.put("msg", "成功");
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> T first(Iterable<T> items, Predicate<T> p) {
        for (T t : items) if (p.test(t)) return t;
        return null;
    }

    private static <T> List<T> all(List<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (p.test(t)) out.add(t);
        return out;
    }

    private static <T> List<T> newest(List<T> items, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) if (p.test(items.get(i))) out.add(items.get(i));
        return out;
    }

    private static <T> List<T> page(List<T> items, Req r) {
        int limit = r.i("limit") > 0 ? r.i("limit") : 10, from = Math.max(0, r.i("page") - 1) * limit;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + limit, items.size())));
    }

    private static String id(String prefix) {
        return prefix + (++seq);
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 60];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 120, 60, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- data: fields named as the reply keys; transient ones stay on the server ----

    private interface Handler {
        Object handle(Req r) throws Fail;
    }

    private static class Reply extends LinkedHashMap<String, Object> {
    }

    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Req {
        final JsonObject biz;
        final String token;

        Req(JsonObject biz, String token) {
            this.biz = biz;
            this.token = token;
        }

        String s(String key) {
            JsonElement e = biz.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        double d(String key) {
            try {
                return empty(s(key)) ? 0 : Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String key) {
            return (int) d(key);
        }

        /** The user of the token; errCode 2 when it is not valid or belongs to another user than biz's userId. */
        User user() throws Fail {
            User u = first(users.values(), x -> x.token != null && x.token.equals(token));
            if (u == null || !empty(s("userId")) && !s("userId").equals(u.userId)) throw new Fail(2, "登录已失效，请重新登录");
            return u;
        }
    }

    private static class Seed {
        List<City> cities;
        List<Park> parks;
        List<Banner> banners;
        Map<String, String> images;
        List<Map<String, String>> reasons;
        List<Tag> evaluateTypes;
        List<Courier> couriers;
        Version version;
    }

    private static class City {
        String cityId, cityName;
        transient List<Map<String, String>> areas;
    }

    private static class Park {
        String parkId, parkName, lengthHeight, load, mark, volume, image;
        double velocity;
        transient double startPrice, startKm, kmPrice, startKg, kgPrice;
    }

    private static class Banner {
        String image;
        transient String imageType;
    }

    private static class Tag {
        String record, name;
    }

    private static class Courier {
        String username, mobile, avatar;
        double lat, lon;
        int serviceCount;
        transient String deliverNum;
        transient List<Integer> stars = new ArrayList<>();
        transient Map<String, Integer> tags = new HashMap<>();
    }

    private static class Version {
        int versionCode, isUpdate;
        String versionName, createTime, versionContent, versionUrl;
        transient String file;
    }

    private static class User {
        String userId, vcode, avatar, username, nickname, sex, birthday, address, cityId, areaId, mobile;
        double money;
        transient String password, payPassword, token, inviter;
    }

    private static class Order {
        String orderId, orderNum, orderType, money, createTime, receiveCode, sendCode;
        int orderStatus, detailStatus, ispush, payType;
        double courseMoney, trip, distance, rlat, rlon, slat, slon;
        String raddressTitle, raddressDetail, building, receiveName, receivePhone;
        String saddressTitle, saddressDetail, sbuilding, sendName, sendPhone;
        String goodsDesc, goodsPrice, orderGoods, weight, partTimeType, partTime, parkId, parkName, remark, deliverNum, countDown;
        transient String userId, couponId, cancelReason;
        transient long acceptAt, deliverAt;
    }

    private static class Contact {
        String contactId, addressTitile, addressDetail, username, phone;
        double lat, lon;
        transient String userId;
    }

    private static class Coupon {
        String couponId, endTime;
        double money;
        int status;
        transient String userId;
    }

    private static class Msg {
        String messageId, messageTitle, messageContent, createTime;
        transient String userId;
    }

    private static class Record {
        String title, money, createTime;
        transient String userId, kind;
    }

    private static class Recharge {
        String orderNum, money;
        transient String userId;
        transient boolean paid;
    }

    private static class Cert {
        String cityId, areaId, address, username, cardno, frontImage, behindImage;
        transient String cerId, userId, reason;
        transient int state;
    }
}
