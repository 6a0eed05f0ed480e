/*
 * Stand-in for the app's HTTP backend, which cannot be had: its in-memory state (users, captchas,
 * tokens, photos, orders, call charges) and the rules each endpoint applies to it.
 * Payment is a billing service and is not rebuilt: a charge only creates an unpaid order.
 */
package backend;

import backend.BackendServer.Account;
import backend.BackendServer.Order;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every method that HTTP threads or test code call is synchronized, so they see one consistent store.
 */
final class Store {

    private static final long CAPTCHA_MILLIS = 5 * 60 * 1000L;
    private static final int TOKEN_SECONDS = 7200;

    /** A refusal: answered as a non-2xx status with code, error and error_description. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code, error;

        ApiError(String code, String error, String description) {
            super(description);
            this.code = code;
            this.error = error;
            this.status = code.equals("10007") ? 401 : code.equals("10006") ? 404 : 400;
        }
    }

    /** A captcha (value = the code) or a token (value = the mobile it was issued to). */
    private static final class Expiring {
        final String value;
        final long expires;

        Expiring(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    static final class Photo {
        final String type;
        final byte[] bytes;

        Photo(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Expiring> captchas = new HashMap<>();
    private final Map<String, Expiring> tokens = new HashMap<>();
    private final Map<String, Photo> photos = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Object>> payLogs = new HashMap<>();
    private final Set<String> hungUp = new HashSet<>();
    private String translationNumber;

    synchronized long now() {
        return System.currentTimeMillis();
    }

    synchronized void setTranslationNumber(String number) {
        translationNumber = number;
    }

    synchronized Account account(String mobile) {
        return accounts.get(mobile);
    }

    synchronized String captchaFor(String mobile) {
        Expiring c = captchas.get(mobile);
        return c == null || c.expires <= now() ? null : c.value;
    }

    // ---- users -------------------------------------------------------------------------------

    synchronized void sendCaptcha(String mobile) {
        checkMobile(mobile);
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        captchas.put(mobile, new Expiring(code, now() + CAPTCHA_MILLIS));
        // The code is printed to standard output instead of going out as a text message, so tests
        // read it back through captchaFor.
        System.out.println("SMS to " + mobile + ": " + code);
    }

    synchronized void register(String mobile, String password, String captcha) {
        checkMobile(mobile);
        if (accounts.containsKey(mobile)) {
            throw new ApiError("10003", "mobile_registered", "该手机号已注册");
        }
        checkPassword(password);
        useCaptcha(mobile, captcha);
        accounts.put(mobile, new Account(mobile, password));
    }

    synchronized void resetPassword(String mobile, String password, String captcha) {
        Account account = existing(mobile);
        checkPassword(password);
        useCaptcha(mobile, captcha);
        account.password = password;
    }

    synchronized Map<String, Object> login(String mobile, String password) {
        if (password == null) {
            throw missing("password");
        }
        if (!existing(mobile).password.equals(password)) {
            throw new ApiError("10005", "wrong_password", "密码错误");
        }
        return issueToken(mobile);
    }

    /** The account of a valid "Bearer" token, else 10007. */
    synchronized Account authorize(String header) {
        Expiring token = tokens.get(bearer(header));
        if (token == null) {
            throw new ApiError("10007", "invalid_token", "登录已失效，请重新登录");
        }
        if (token.expires <= now()) {
            throw new ApiError("10007", "expired_token", "登录已过期，请重新登录");
        }
        return accounts.get(token.value);
    }

    /** A new token; the old one stays valid until its own expiry, since calls may still use it. */
    synchronized Map<String, Object> refresh(String header) {
        Account account = authorize(header);
        return issueToken(account.mobile);
    }

    synchronized void revoke(String header) {
        authorize(header);
        tokens.remove(bearer(header));
    }

    synchronized Map<String, Object> profile(Account a) {
        return json("mobile", a.mobile, "nickname", a.nickname, "gender", a.gender, "age", a.age,
                "photo", a.photo, "certificateStatus", a.certificateStatus);
    }

    /** Absent fields stay as they are. */
    synchronized void updateProfile(Account a, String nickname, String gender, String age) {
        if (nickname != null && nickname.trim().isEmpty()) {
            throw new ApiError("10001", "invalid_nickname", "昵称不能为空");
        }
        if (gender != null && !gender.matches("[012]")) {
            throw new ApiError("10001", "invalid_gender", "性别不正确");
        }
        if (nickname != null) {
            a.nickname = nickname;
        }
        if (gender != null) {
            a.gender = gender;
        }
        if (age != null) {
            a.age = age;
        }
    }

    /** Stores the upload and answers its public URL under baseUrl. */
    synchronized String savePhoto(Account a, String fileName, byte[] bytes, String baseUrl) {
        String type = "image.jpg".equals(fileName) ? "image/jpeg" : "image.png".equals(fileName) ? "image/png" : null;
        if (type == null || bytes == null || bytes.length == 0) {
            throw new ApiError("10001", "invalid_photo", "请上传jpg或png图片");
        }
        String name = randomHex(8) + fileName.substring(fileName.lastIndexOf('.'));
        photos.put(name, new Photo(type, bytes));
        a.photo = baseUrl + "photo/" + name;
        return a.photo;
    }

    synchronized Photo photo(String name) {
        return photos.get(name);
    }

    synchronized void certify(Account a, String realName, String type, String id) {
        if (isBlank(realName) || isBlank(id) || !("1".equals(type) || "2".equals(type))) {
            throw new ApiError("10001", "invalid_certificate", "请填写完整的实名信息");
        }
        a.certificateStatus = "1";
    }

    synchronized void feedback(Account a, String description) {
        if (isBlank(description)) {
            throw new ApiError("10001", "invalid_description", "反馈内容不能为空");
        }
    }

    // ---- account -----------------------------------------------------------------------------

    synchronized String balance(Account a) {
        return BigDecimal.valueOf(a.balance).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Creates an unpaid order and answers the charge object for the payment SDK. */
    synchronized Map<String, Object> charge(Account a, String productId, String channel) {
        Tables.Product product = null;
        for (Tables.Product p : Tables.PRODUCTS) {
            if (p.id.equals(productId)) {
                product = p;
            }
        }
        if (product == null) {
            throw new ApiError("10006", "no_product", "充值产品不存在");
        }
        if (!product.enabled) {
            throw new ApiError("10008", "product_disabled", "该充值产品已下架");
        }
        if (!"alipay".equals(channel) && !"wx".equals(channel)) {
            throw new ApiError("10001", "invalid_channel", "不支持的支付渠道");
        }
        String orderNo = format(now(), "yyyyMMddHHmmss") + randomHex(4);
        Order order = new Order(orderNo, "ch_" + randomHex(12), a.mobile, product.id, product.name,
                product.payAmount, product.chargeAmount, channel, now() / 1000);
        orders.put(orderNo, order);
        return json("id", order.chargeId, "orderNo", orderNo, "productId", order.productId, "amount", order.amount,
                "channel", channel, "paid", order.paid, "created", order.created);
    }

    synchronized Map<String, Object> orderOf(Account a, String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || !order.mobile.equals(a.mobile)) {
            throw new ApiError("10006", "no_order", "订单不存在");
        }
        return json("orderNo", orderNo, "productId", order.productId, "amount", order.amount,
                "chargeAmount", order.chargeAmount, "channel", order.channel, "paid", order.paid, "created", order.created);
    }

    /** The paid orders of the account, newest first. */
    synchronized Map<String, Object> chargeLog(Account a, String pageNum, String pageSize) {
        List<Object> rows = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.paid && order.mobile.equals(a.mobile)) {
                rows.add(0, json("orderNo", order.orderNo, "productName", order.productName, "payAmount", order.amount,
                        "chargeAmount", order.chargeAmount, "channel", order.channel,
                        "time", format(order.created * 1000, "yyyy-MM-dd HH:mm:ss")));
            }
        }
        return page(rows, pageNum, pageSize);
    }

    synchronized Map<String, Object> payLog(Account a, String pageNum, String pageSize) {
        List<Object> rows = new ArrayList<>();
        if (payLogs.containsKey(a.mobile)) {
            rows.addAll(payLogs.get(a.mobile));
            Collections.reverse(rows);
        }
        return page(rows, pageNum, pageSize);
    }

    // ---- calls -------------------------------------------------------------------------------

    /** The tariff of the number and the seconds the balance pays for (TranslationRemainModel). */
    synchronized Map<String, Object> fee(Account a, String number) {
        Tables.Tariff t = tariff(required(number, "number"));
        if (t == null) {
            throw new ApiError("10006", "no_tariff", "该号码暂不支持");
        }
        return json("name", t.name, "period", t.period, "priceSecond", t.priceSecond, "priceMinutes", t.priceMinutes,
                "allowed", allowed(a, t));
    }

    synchronized String callAuth(Account a, String number) {
        return String.valueOf(allowed(a, tariff(required(number, "number"))));
    }

    /** Charges a finished call once per callId; a repeated report changes nothing. */
    synchronized void hangup(Account a, String callId, String called, String startTime, String stopTime, String callTime) {
        required(callId, "callId");
        long seconds;
        try {
            seconds = Long.parseLong(required(callTime, "callTime"));
        } catch (NumberFormatException e) {
            seconds = -1;
        }
        if (seconds < 0) {
            throw new ApiError("10001", "invalid_callTime", "通话时长不正确");
        }
        if (!hungUp.add(callId)) {
            return;
        }
        Tables.Tariff t = tariff(called);
        BigDecimal cost = t == null ? BigDecimal.ZERO : BigDecimal.valueOf(t.priceSecond).multiply(BigDecimal.valueOf(seconds));
        BigDecimal left = BigDecimal.valueOf(a.balance).subtract(cost);
        a.balance = left.signum() < 0 ? 0 : left.doubleValue();
        if (!payLogs.containsKey(a.mobile)) {
            payLogs.put(a.mobile, new ArrayList<>());
        }
        payLogs.get(a.mobile).add(json("callId", callId, "called", called, "startTime", startTime, "stopTime", stopTime,
                "callTime", seconds, "cost", cost.doubleValue(), "time", format(now(), "yyyy-MM-dd HH:mm:ss")));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A JSON object from alternating keys and values. */
    static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    static ApiError missing(String name) {
        return new ApiError("10001", "missing_" + name, "缺少参数" + name);
    }

    static String required(String value, String name) {
        if (isBlank(value)) {
            throw missing(name);
        }
        return value;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The tariff a call to the number is priced by: the translation rate for the interpreter's number. */
    private Tables.Tariff tariff(String number) {
        String digits = Tables.digits(number);
        if (digits != null && digits.equals(Tables.digits(translationNumber))) {
            Tables.Rate rate = Tables.TRANSLATION_RATE;
            return new Tables.Tariff("", "", rate.name, digits, rate.priceMinutes, rate.priceSecond, false);
        }
        return Tables.tariff(number);
    }

    private static int allowed(Account a, Tables.Tariff t) {
        if (t == null || a.balance <= 0) {
            return 0;
        }
        return BigDecimal.valueOf(a.balance).divide(BigDecimal.valueOf(t.priceSecond), 0, RoundingMode.FLOOR).intValue();
    }

    private static String bearer(String header) {
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return "";
        }
        return header.substring(7).trim();
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError("10001", "invalid_mobile", "手机号格式不正确");
        }
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiError("10001", "invalid_password", "密码长度应为6-16位");
        }
    }

    private Account existing(String mobile) {
        Account account = accounts.get(mobile);
        if (account == null) {
            throw new ApiError("10004", "no_user", "该用户不存在");
        }
        return account;
    }

    private void useCaptcha(String mobile, String code) {
        String valid = captchaFor(mobile);
        if (valid == null || !valid.equals(code)) {
            throw new ApiError("10002", "invalid_captcha", "验证码错误或已过期");
        }
        captchas.remove(mobile);
    }

    private Map<String, Object> issueToken(String mobile) {
        String access = randomHex(16);
        tokens.put(access, new Expiring(mobile, now() + TOKEN_SECONDS * 1000L));
        return json("access_token", access, "token_type", "Bearer", "expires_in", TOKEN_SECONDS,
                "refresh_token", randomHex(16));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static Map<String, Object> page(List<Object> rows, String pageNum, String pageSize) {
        int num, size;
        try {
            num = pageNum == null ? 1 : Integer.parseInt(pageNum);
            size = pageSize == null ? 20 : Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            num = 0;
            size = 0;
        }
        if (num < 1 || size < 1) {
            throw new ApiError("10001", "invalid_page", "分页参数不正确");
        }
        long from = Math.min((long) (num - 1) * size, rows.size());
        return json("total", rows.size(), "current", num,
                "list", rows.subList((int) from, (int) Math.min(from + size, rows.size())));
    }
}
