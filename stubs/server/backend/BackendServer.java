/*
 * Stand-in for the app's HTTP backend, which cannot be had: a small in-process HTTP server on
 * 127.0.0.1 answering every ServiceApi and ExchangeRateApi endpoint from its own in-memory state.
 * The tests and the app's start command start it with BackendServer.start(); main() runs it alone.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes requests to the {@link Store}; answers {"code":"0","data":...} or an error status with
 * {"code","error","error_description"}.
 */
public final class BackendServer {

    /** A registered user as the server stores it. Tests may set {@link #balance} to give credit. */
    public static final class Account {
        public final String mobile;
        volatile String password;
        public volatile String nickname, gender = "0", age = "", photo = "", certificateStatus = "0";
        public volatile double balance;

        Account(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
            this.nickname = "用户" + mobile.substring(mobile.length() - 4);
        }
    }

    /** A recharge order; nothing pays it here, so it stays unpaid. */
    public static final class Order {
        public final String orderNo, chargeId, mobile, productId, productName, channel;
        public final double amount, chargeAmount;
        public final long created;
        public volatile boolean paid;

        Order(String orderNo, String chargeId, String mobile, String productId, String productName,
              double amount, double chargeAmount, String channel, long created) {
            this.orderNo = orderNo;
            this.chargeId = chargeId;
            this.mobile = mobile;
            this.productId = productId;
            this.productName = productName;
            this.amount = amount;
            this.chargeAmount = chargeAmount;
            this.channel = channel;
            this.created = created;
        }
    }

    private static final String JSON = "application/json;charset=UTF-8";
    private static final String EXCHANGE = "/apistore/currencyservice/";

    private final HttpServer http;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile String apiKey = "local-dev-key";

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on a free loopback port. */
    public static BackendServer start() {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final BackendServer server = new BackendServer(http);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server for the app: optional arguments port, apikey and the interpreter's number. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            server.setApiKey(args[1]);
        }
        if (args.length > 2) {
            server.setTranslationNumber(args[2]);
        }
        System.out.println("Backend stand-in listening at " + server.url());
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The captcha last sent to the mobile by "SMS" while it is still valid, else null. */
    public String captchaFor(String mobile) {
        return store.captchaFor(mobile);
    }

    /** The stored user, or null. */
    public Account account(String mobile) {
        return store.account(mobile);
    }

    /** The "apikey" header value the exchange API expects (default "local-dev-key"). */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /** The interpreter's number (the app's translation_service_number): calls to it are priced by the translation rate. */
    public void setTranslationNumber(String number) {
        store.setTranslationNumber(number);
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith(EXCHANGE)) {
                exchangeApi(ex, path.substring(EXCHANGE.length()), params);
            } else if (!path.startsWith("/v1/")) {
                files(ex, method, path.substring(1));
            } else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                Object data = route(method, path, params, contentType, body, auth);
                sendJson(ex, 200, data == null ? Store.json("code", "0") : Store.json("code", "0", "data", data));
            }
        } catch (Store.ApiError e) {
            error(ex, e.status, e.code, e.error, e.getMessage());
        } catch (RuntimeException e) {
            error(ex, 500, "10008", "server_error", e.toString());
        } finally {
            ex.close();
        }
    }

    /** Answers a /v1/ request with the envelope's data, or null for none. */
    private Object route(String method, String path, Map<String, String> params, String contentType, byte[] body,
                         String auth) {
        String route = method + " " + path.substring(3);
        switch (route) {
            case "POST /sms/captcha":
                store.sendCaptcha(params.get("mobile"));
                return null;
            case "POST /user":
                store.register(params.get("mobile"), params.get("password"), params.get("captcha"));
                return null;
            case "PUT /user/password":
                store.resetPassword(params.get("mobile"), params.get("password"), params.get("captcha"));
                return null;
            case "POST /auth/token":
                return store.login(Store.required(params.get("username"), "username"), params.get("password"));
            case "GET /auth/refresh":
                return store.refresh(auth);
            case "DELETE /auth/token":
                store.revoke(auth);
                return null;
            case "GET /country/list":
                return Tables.countries(params.get("q"));
            case "GET /activity/banner":
                List<Object> banners = new ArrayList<>();
                for (int i = 1; i <= Tables.BANNERS.length; i++) {
                    banners.add(Store.json("imageUrl", url() + "banner/" + i + ".png", "target", url() + "activity/" + i));
                }
                return banners;
            case "GET /currency/rate/all":
                return Tables.CURRENCIES;
            default:
        }
        if (route.startsWith("GET /country/call/")) {
            List<Object> numbers = new ArrayList<>();
            for (String[] e : Tables.EMERGENCIES) {
                if (e[0].equals(route.substring("GET /country/call/".length()))) {
                    numbers.add(Store.json("name", e[1], "phone", e[2], "showPhone", e[2],
                            "iconUrl", url() + "icon/" + e[3] + ".png"));
                }
            }
            return numbers;
        }
        Account account = store.authorize(auth);
        switch (route) {
            case "GET /user":
                return store.profile(account);
            case "PUT /user":
                store.updateProfile(account, params.get("nickname"), params.get("gender"), params.get("age"));
                return null;
            case "POST /user/photo":
                String[] part = photoPart(contentType, body);
                byte[] bytes = part == null ? null : part[1].getBytes(StandardCharsets.ISO_8859_1);
                return Store.json("path", store.savePhoto(account, part == null ? null : part[0], bytes, url()));
            case "POST /user/certify":
                store.certify(account, params.get("realName"), params.get("certificateType"), params.get("certificateId"));
                return null;
            case "POST /feedback":
                store.feedback(account, params.get("description"));
                return null;
            case "GET /account/balance":
                return store.balance(account);
            case "GET /account/charge/product":
                return Tables.PRODUCTS;
            case "POST /account/charge":
                return store.charge(account, params.get("productId"), params.get("channel"));
            case "GET /account/chargeLog":
                return store.chargeLog(account, params.get("pageNum"), params.get("pageSize"));
            case "GET /voip/payLog":
                return store.payLog(account, params.get("pageNum"), params.get("pageSize"));
            case "GET /voip/fee/region":
                return Tables.tariffs(params.get("q"));
            case "GET /voip/fee":
                return store.fee(account, params.get("number"));
            case "GET /voip/fee/translate":
                return Tables.TRANSLATION_RATE;
            case "POST /voip/call/callAuth":
                return Store.json("allowed", store.callAuth(account, params.get("number")));
            case "POST /voip/call/hangup":
                store.hangup(account, params.get("callId"), params.get("called"), params.get("startTime"),
                        params.get("stopTime"), params.get("callTime"));
                return null;
            default:
        }
        String arg = route.substring(route.lastIndexOf('/') + 1);
        if (route.startsWith("GET /account/charge/order/")) {
            return store.orderOf(account, arg);
        } else if (route.startsWith("GET /weather/")) {
            Tables.City city = Tables.city(arg);
            if (city == null) {
                throw new Store.ApiError("10006", "no_city", "暂无该城市的天气");
            }
            return Store.json("code", city.weatherCode, "tmp", city.tmp);
        } else if (route.startsWith("GET /geocode/")) {
            String[] lonLat = arg.split(",");
            Tables.City city;
            try {
                city = Tables.nearestCity(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
            } catch (RuntimeException e) {
                throw new Store.ApiError("10001", "invalid_location", "经纬度不正确");
            }
            return Store.json("city", city.name, "country", city.country);
        }
        throw new Store.ApiError("10006", "not_found", "接口不存在: " + method + " " + path);
    }

    /** Photos, banner and icon images and the pages banners link to. */
    private void files(HttpExchange ex, String method, String path) throws IOException {
        if (!method.equals("GET")) {
            throw new Store.ApiError("10006", "not_found", "接口不存在: " + method + " /" + path);
        }
        Store.Photo photo = path.startsWith("photo/") ? store.photo(path.substring(6)) : null;
        byte[] image = Tables.image(path);
        if (photo != null) {
            send(ex, 200, photo.type, photo.bytes);
        } else if (image != null) {
            send(ex, 200, "image/png", image);
        } else if (path.matches("activity/[1-9]") && Integer.parseInt(path.substring(9)) <= Tables.BANNERS.length) {
            int n = Integer.parseInt(path.substring(9));
            String title = Tables.BANNERS[n - 1];
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h1>" + title + "</h1><img src=\"/banner/" + n + ".png\"></body></html>";
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            throw new Store.ApiError("10006", "not_found", "文件不存在: /" + path);
        }
    }

    /** ExchangeRateApi: no envelope; errNum 0 on success. */
    private void exchangeApi(HttpExchange ex, String name, Map<String, String> params) throws IOException {
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("apikey"))) {
            sendJson(ex, 401, Store.json("errNum", 300202, "errMsg", "Missing apikey"));
            return;
        }
        Object answer;
        if (name.equals("type")) {
            List<String> marks = new ArrayList<>();
            for (Tables.Currency c : Tables.CURRENCIES) {
                marks.add(c.mark);
            }
            answer = Store.json("errNum", 0, "errMsg", "success", "retData", marks);
        } else if (name.equals("currency")) {
            Tables.Currency from = Tables.currency(params.get("fromCurrency"));
            Tables.Currency to = Tables.currency(params.get("toCurrency"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(params.get("amount"));
            } catch (RuntimeException e) {
                amount = null;
            }
            long now = store.now();
            if (from == null || to == null) {
                answer = Store.json("errNum", 300302, "errMsg", "Unknown currency");
            } else if (amount == null) {
                answer = Store.json("errNum", 300301, "errMsg", "Invalid amount");
            } else {
                answer = Store.json("errNum", 0, "errMsg", "success", "retData", Store.json(
                        "fromCurrency", from.mark, "toCurrency", to.mark, "amount", amount.doubleValue(),
                        "convertedamount", amount.multiply(BigDecimal.valueOf(from.rate))
                                .divide(BigDecimal.valueOf(to.rate), 4, RoundingMode.HALF_UP).doubleValue(),
                        "date", Store.format(now, "yyyy-MM-dd"), "time", Store.format(now, "HH:mm:ss")));
            }
        } else {
            throw new Store.ApiError("10006", "not_found", "接口不存在: " + name);
        }
        sendJson(ex, 200, answer);
    }

    private void error(HttpExchange ex, int status, String code, String error, String description) throws IOException {
        sendJson(ex, status, Store.json("code", code, "error", error, "error_description", description));
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, JSON, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new Store.ApiError("10001", "bad_encoding", "参数编码不正确");
        }
        return values;
    }

    /** {filename, bytes as ISO-8859-1 text} of the multipart part named "photo", or null. */
    private static String[] photoPart(String contentType, byte[] body) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundary.find()) {
            return null;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            String head = headEnd < 0 ? "" : part.substring(0, headEnd);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (head.contains("name=\"photo\"") && fileName.find()) {
                String content = part.substring(headEnd + 4);
                return new String[]{fileName.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content};
            }
        }
        return null;
    }
}
