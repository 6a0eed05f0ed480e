/*
 * Stand-in for the call SDK's IM service: its file-sharing service (urn:elvavo:filesharing) and
 * the file server behind it. An allocation request gets a new URL on this server and a token;
 * a PUT of the file to that URL with the token in X-Token stores it, and a GET of the URL serves
 * it back. Files live in memory, on 127.0.0.1.
 */
package imserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.packet.XmlElement;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class FileStore implements IMServer.IqHandler, HttpHandler {

    static final String NAMESPACE = "urn:elvavo:filesharing";

    private final HttpServer http;
    /** Path to the token an upload there must carry. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    FileStore() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    @Override
    public XmlElement handle(Session session, PacketReader.ReceivedIQ iq, XmlElement child) throws IMServer.StanzaError {
        if (session.getJid() == null) {
            throw new IMServer.StanzaError("not-authorized", 401, "sign in first");
        }
        String path = "/files/" + UUID.randomUUID();
        String token = UUID.randomUUID().toString();
        tokens.put(path, token);
        return new XmlElement("allocate", NAMESPACE).setAttribute("xmlns", NAMESPACE).setAttribute("type", child.getAttribute("type"))
                .addChild(new XmlElement("url", NAMESPACE).setText("http://127.0.0.1:" + port() + path))
                .addChild(new XmlElement("token", NAMESPACE).setText(token));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        int status;
        if ("PUT".equals(exchange.getRequestMethod())) {
            String token = tokens.get(path);
            if (token == null || !token.equals(exchange.getRequestHeaders().getFirst("X-Token"))) {
                status = 403;
            } else {
                files.put(path, exchange.getRequestBody().readAllBytes());
                status = 201;
            }
        } else {
            body = files.get(path);
            status = body != null ? 200 : 404;
        }
        exchange.sendResponseHeaders(status, body != null ? body.length : -1);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
