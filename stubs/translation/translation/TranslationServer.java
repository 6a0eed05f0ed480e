/*
 * Stand-in for the machine translation service, which cannot be had: a small in-process HTTP
 * server on 127.0.0.1 answering TranslationApi's GET /translate?q=&from=&to= from its own
 * Chinese-English phrase table (language codes of the app's language table: zh, en). It puts the
 * longest known phrase first and leaves what it does not know unchanged; any other language pair
 * gets the service's error body {"code","error","error_description"} with status 400. The tests
 * and the app's start command start it with TranslationServer.start(0); main() runs it alone.
 */
package translation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TranslationServer {

    /** Chinese and English phrases that mean the same; the first row of a phrase wins. */
    private static final String[][] PHRASES = {
            {"你好", "hello"}, {"世界", "world"}, {"你好吗", "how are you"}, {"谢谢", "thank you"},
            {"谢谢你", "thank you"}, {"早上好", "good morning"}, {"晚上好", "good evening"}, {"再见", "goodbye"},
            {"请问", "excuse me"}, {"多少钱", "how much is it"}, {"这个", "this"}, {"我", "I"}, {"你", "you"},
            {"我想去", "I want to go to"}, {"在哪里", "where is"}, {"机场", "the airport"},
            {"火车站", "the railway station"}, {"酒店", "the hotel"}, {"洗手间", "the toilet"},
            {"医院", "the hospital"}, {"救命", "help"}, {"水", "water"}, {"是", "yes"}, {"不", "no"},
            {"，", ","}, {"。", "."}, {"？", "?"}, {"！", "!"},
    };

    /** "from>to" to the phrase map of that direction, longest source phrase first. */
    private static final Map<String, Map<String, String>> TABLES = new HashMap<>();

    static {
        TABLES.put("zh>en", table(0, 1));
        TABLES.put("en>zh", table(1, 0));
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private TranslationServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1:port, any free one for 0. */
    public static TranslationServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            TranslationServer server = new TranslationServer(http);
            http.createContext("/translate", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server for the app on the port given, else on a free one. */
    public static void main(String[] args) {
        System.out.println("Translation stand-in listening at "
                + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String q = params.getOrDefault("q", ""), from = params.get("from"), to = params.get("to");
            Map<String, String> table = TABLES.get(from + ">" + to);
            if (table == null) {
                send(ex, 400, body("code", "30001", "error", "unsupported_language",
                        "error_description", "不支持的翻译方向: " + from + " → " + to));
            } else {
                Map<String, Object> answer = body("from", from, "to", to);
                answer.put("trans_result", Collections.singletonList(
                        body("src", q, "dst", translate(q, table, !"zh".equals(to)))));
                send(ex, 200, answer);
            }
        } finally {
            ex.close();
        }
    }

    /**
     * Takes the longest known phrase at each place, else the word or character there unchanged.
     * Words of a spaced target language get one space between them, except before punctuation;
     * between two unknown pieces the source's own spacing stays.
     */
    private static String translate(String q, Map<String, String> table, boolean spaced) {
        StringBuilder out = new StringBuilder();
        boolean gap = false, lastKnown = false;
        int i = 0;
        while (i < q.length()) {
            if (Character.isWhitespace(q.charAt(i))) {
                gap = true;
                i++;
                continue;
            }
            String key = phraseAt(q, i, table);
            boolean known = key != null;
            int end = known ? i + key.length() : wordEnd(q, i);
            String piece = known ? table.get(key) : q.substring(i, end);
            if (out.length() > 0 && (known || lastKnown
                    ? spaced && Character.isLetterOrDigit(piece.charAt(0)) : gap)) {
                out.append(' ');
            }
            out.append(piece);
            lastKnown = known;
            gap = false;
            i = end;
        }
        return out.toString();
    }

    private static String phraseAt(String q, int i, Map<String, String> table) {
        for (String key : table.keySet()) {
            int end = i + key.length();
            if (q.regionMatches(true, i, key, 0, key.length())
                    && (!latin(key.charAt(key.length() - 1)) || end == q.length() || !latin(q.charAt(end)))) {
                return key;
            }
        }
        return null;
    }

    /** End of the Latin word at i, or i + 1 for any other character. */
    private static int wordEnd(String q, int i) {
        int end = i + 1;
        while (latin(q.charAt(i)) && end < q.length() && latin(q.charAt(end))) {
            end++;
        }
        return end;
    }

    private static boolean latin(char c) {
        return c < 0x2E80 && Character.isLetterOrDigit(c);
    }

    private static Map<String, String> table(int source, int target) {
        Map<String, String> first = new HashMap<>();
        for (String[] row : PHRASES) {
            first.putIfAbsent(row[source].toLowerCase(), row[target]);
        }
        List<String> keys = new ArrayList<>(first.keySet());
        keys.sort((a, b) -> b.length() - a.length());
        Map<String, String> table = new LinkedHashMap<>();
        for (String key : keys) {
            table.put(key, first.get(key));
        }
        return table;
    }

    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
