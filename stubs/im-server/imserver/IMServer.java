/*
 * Stand-in for the call SDK's IM service, which cannot be had: an XMPP-like server on 127.0.0.1
 * that the SDK reaches through the network end of the XMPP library stand-in (stubs/smack). A
 * stream opens with the SDK's SSO header; then stanzas are exchanged as their XML. It keeps its
 * own state: the application it serves, accounts signed up by source network id, sessions with
 * their presence, the table of instance allocations, the rate table and the pushes
 * waiting for an offline user; its chat part ({@link Chat}: messages, contacts, presence, group
 * rooms) and file store ({@link FileStore}) keep theirs. The tests and the app's start command start it in-process with
 * IMServer.start(...); it reads stanzas with Android's XML parser, so it runs inside the host.
 */
package imserver;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.packet.XmlElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes each stanza: packet handlers first (in the order added), then a stanza addressed to a
 * user goes to that user's session, and one to the service (no "to", its domain or another
 * address without a user) goes to the IQ handler of its child's namespace: the management service (urn:elvavo:mums, {@link Mums}),
 * the file store ({@link FileStore}) and the chat part ({@link Chat}), which is also the one packet handler.
 */
public final class IMServer {

    public static final String PUSH = "urn:elvavo:push";
    static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    /**
     * Answers an IQ get or set sent to the service: the child element of the result (null for an
     * empty result), or a StanzaError.
     */
    public interface IqHandler {
        XmlElement handle(Session session, PacketReader.ReceivedIQ iq, XmlElement child) throws StanzaError;
    }

    /**
     * Sees every stanza before it is routed; true when it has dealt with it.
     */
    public interface PacketHandler {
        boolean handle(Session from, Packet packet);
    }

    /**
     * An error answer: its XMPP condition, the legacy code and a text.
     */
    public static final class StanzaError extends Exception {
        final String condition;
        final int code;

        public StanzaError(String condition, int code, String text) {
            super(text);
            this.condition = condition;
            this.code = code;
        }
    }

    /**
     * A signed-up user. The credit fields are what the service tells the SDK; tests may set them.
     */
    public static final class Account {
        public final String sourceNetworkId, username, password, token;
        public volatile String displayName, pushToken, pushType;
        public volatile double balance;
        public volatile int currencyCode = 156;
        public volatile long creditExpiry;
        public volatile String accountStatus = "ACTIVE";
        public volatile boolean creditActive = true;
        /** Verified numbers the user is also found by, "+" country code and number. */
        public final List<String> identities = new CopyOnWriteArrayList<>();
        final List<XmlElement> pendingPushes = new CopyOnWriteArrayList<>();

        Account(String sourceNetworkId, String username) {
            this.sourceNetworkId = sourceNetworkId;
            this.username = username;
            this.password = UUID.randomUUID().toString().substring(0, 12);
            this.token = UUID.randomUUID().toString();
        }
    }

    private final ServerSocket serverSocket;
    private final String domain;
    private volatile String applicationKey, applicationIdentifier;
    private final Map<String, Account> accountsBySource = new LinkedHashMap<>();
    private final Map<String, Account> accountsByUsername = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, IqHandler> iqHandlers = new ConcurrentHashMap<>();
    private final List<PacketHandler> packetHandlers = new CopyOnWriteArrayList<>();
    /** "type/priority" to {protocol, host, port}. */
    final Map<String, String[]> allocations = new LinkedHashMap<>();
    /** Country code to {mobile, land, SMS} rates. */
    final Map<String, double[]> rates = new LinkedHashMap<>();
    volatile String rateTableVersion = "1";
    private final Chat chat = new Chat(this);
    private final FileStore fileStore = new FileStore();

    private IMServer(ServerSocket serverSocket, String applicationKey, String applicationIdentifier, String domain) {
        this.serverSocket = serverSocket;
        this.applicationKey = applicationKey;
        this.applicationIdentifier = applicationIdentifier;
        this.domain = domain;
        allocations.put("SBC/MAIN", new String[]{"udp", "127.0.0.1", "5060"});
        allocations.put("SBC/FALLBACK", new String[]{"udp", "127.0.0.1", "5062"});
        allocations.put("SBC_PUSH/MAIN", new String[]{"tcp", "127.0.0.1", "5064"});
        allocations.put("FS/MAIN", new String[]{"http", "127.0.0.1", String.valueOf(fileStore.port())});
        rates.put("CN", new double[]{0.12, 0.10, 0.05});
        rates.put("HK", new double[]{0.08, 0.06, 0.05});
        rates.put("JP", new double[]{0.15, 0.10, 0.09});
        rates.put("GB", new double[]{0.10, 0.05, 0.08});
        rates.put("US", new double[]{0.02, 0.02, 0.08});
        iqHandlers.put(Mums.NAMESPACE, new Mums(this));
        iqHandlers.put(FileStore.NAMESPACE, fileStore);
        for (String namespace : new String[]{Chat.ROSTER, Chat.RPC, Chat.GROUP}) {
            iqHandlers.put(namespace, chat);
        }
        packetHandlers.add(chat);
    }

    /**
     * Serves on 127.0.0.1 (port 0 takes a free one) the application with this key and identifier
     * only; accounts get the domain given.
     */
    public static IMServer start(int port, String applicationKey, String applicationIdentifier, String domain) {
        try {
            ServerSocket socket = new ServerSocket();
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            final IMServer server = new IMServer(socket, applicationKey, applicationIdentifier, domain);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.accept();
                }
            }, "IM server");
            thread.setDaemon(true);
            thread.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Session(this, socket), "IM session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed or a failed accept; the loop ends once closed
            }
        }
    }

    /**
     * Host and port, "127.0.0.1:port".
     */
    public String address() {
        return "127.0.0.1:" + serverSocket.getLocalPort();
    }

    public String getDomain() {
        return domain;
    }

    /**
     * From now on only this application key and identifier may open a stream.
     */
    public void setApplication(String applicationKey, String applicationIdentifier) {
        this.applicationKey = applicationKey;
        this.applicationIdentifier = applicationIdentifier;
    }

    boolean accepts(String key, String identifier) {
        return applicationKey.equals(key) && applicationIdentifier.equals(identifier);
    }

    /**
     * Signs up the user known by sourceNetworkId; a second sign-up of the same id gives the same
     * account, with the name given last.
     */
    public synchronized Account signup(String sourceNetworkId, String displayName) {
        Account account = accountsBySource.get(sourceNetworkId);
        if (account == null) {
            account = new Account(sourceNetworkId, "m" + (10001 + accountsBySource.size()));
            accountsBySource.put(sourceNetworkId, account);
            accountsByUsername.put(account.username, account);
        }
        if (displayName != null) {
            account.displayName = displayName;
        }
        return account;
    }

    /**
     * The account of a username or JID, or null.
     */
    public synchronized Account account(String user) {
        return user == null ? null : accountsByUsername.get(bare(user).split("@")[0]);
    }

    /**
     * The account that has this number among its identities, or null.
     */
    synchronized Account owner(String number) {
        for (Account account : accountsBySource.values()) {
            if (account.identities.contains(number)) {
                return account;
            }
        }
        return null;
    }

    synchronized List<Account> accounts() {
        return new ArrayList<>(accountsBySource.values());
    }

    synchronized void remove(Account account) {
        accountsBySource.remove(account.sourceNetworkId);
        accountsByUsername.remove(account.username);
    }

    public String jid(Account account) {
        return account.username + "@" + domain;
    }

    /**
     * The signed-in session of the user, or null.
     */
    Session session(String jid) {
        return sessions.get(bare(jid));
    }

    /**
     * Whether the user has a session and is available.
     */
    public boolean isOnline(String jid) {
        Session session = sessions.get(bare(jid));
        return session != null && session.isAvailable();
    }

    /**
     * The account a stream header signs in, null for an anonymous stream (no token).
     *
     * @throws IOException when the stream is refused: another application or a wrong token
     */
    Account authenticate(String key, String identifier, String jid, String token) throws IOException {
        if (!accepts(key, identifier)) {
            throw new IOException("application not accepted");
        }
        if (token == null) {
            return null;
        }
        Account account = account(jid);
        if (account == null || !token.equals(account.token) || !domain.equals(domainOf(jid))) {
            throw new IOException("bad credentials");
        }
        return account;
    }

    /**
     * A signed-in session: an older session of the same user is closed with a conflict.
     */
    void opened(Session session) {
        Session old = sessions.put(bare(session.getJid()), session);
        if (old != null) {
            old.close("conflict");
        }
    }

    void closed(Session session) {
        if (session.getJid() != null && sessions.remove(bare(session.getJid()), session)) {
            chat.closed(session);
        }
    }

    /**
     * The session became available: pushes that waited for it go out.
     */
    void available(Session session) {
        Account account = session.getAccount();
        for (XmlElement push : account.pendingPushes) {
            account.pendingPushes.remove(push);
            session.send(push.setAttribute("to", session.getJid()).toXML());
        }
    }

    void route(Session from, Packet packet) {
        for (PacketHandler handler : packetHandlers) {
            if (handler.handle(from, packet)) {
                return;
            }
        }
        String to = packet.getTo();
        if (to == null || !to.contains("@")) {
            serve(from, packet);
        } else if (from.getJid() != null) {
            packet.setFrom(from.getJid());
            Session target = sessions.get(bare(to));
            if (target != null) {
                target.send(packet.toXML());
            } else if (isRequest(packet)) {
                from.send(error(packet, new StanzaError("service-unavailable", 503, to + " is not connected")));
            }
        } else if (isRequest(packet)) {
            from.send(error(packet, new StanzaError("not-authorized", 401, "sign in first")));
        }
    }

    private void serve(Session from, Packet packet) {
        if (packet instanceof PacketReader.ReceivedPresence) {
            if (from.getAccount() != null) {
                XmlElement presence = ((PacketReader.ReceivedPresence) packet).getElement();
                from.setPresence(!"unavailable".equals(presence.getAttribute("type")));
            }
        } else if (isRequest(packet)) {
            PacketReader.ReceivedIQ iq = (PacketReader.ReceivedIQ) packet;
            List<XmlElement> children = iq.getElement().getChildren();
            XmlElement child = children.isEmpty() ? null : children.get(0);
            IqHandler handler = child != null ? iqHandlers.get(child.getNamespace()) : null;
            try {
                if (handler == null) {
                    throw new StanzaError("feature-not-implemented", 501, "no service for this request");
                }
                XmlElement answer = handler.handle(from, iq, child);
                XmlElement result = stanza("iq", from.getJid()).setAttribute("id", iq.getPacketID())
                        .setAttribute("type", "result").setAttribute("from", domain);
                from.send(answer != null ? result.addChild(answer).toXML() : result.toXML());
            } catch (StanzaError e) {
                from.send(error(packet, e));
            }
        }
    }

    private static boolean isRequest(Packet packet) {
        return packet instanceof IQ && (((IQ) packet).getType() == IQ.Type.GET || ((IQ) packet).getType() == IQ.Type.SET);
    }

    CharSequence error(Packet request, StanzaError e) {
        String type = e.code == 401 ? "auth" : e.code == 400 ? "modify" : "cancel";
        XmlElement error = new XmlElement("error", "jabber:client").setAttribute("type", type)
                .setAttribute("code", String.valueOf(e.code))
                .addChild(new XmlElement(e.condition, STANZAS).setAttribute("xmlns", STANZAS))
                .addChild(new XmlElement("text", STANZAS).setAttribute("xmlns", STANZAS).setText(e.getMessage()));
        return stanza("iq", request.getFrom()).setAttribute("id", request.getPacketID())
                .setAttribute("type", "error").setAttribute("from", request.getTo() != null ? request.getTo() : domain)
                .addChild(error).toXML();
    }

    static XmlElement stanza(String name, String to) {
        return new XmlElement(name, "jabber:client").setAttribute("to", to);
    }

    /**
     * Sends the user a push with these data: now when the user is online, else at the next
     * sign-in.
     */
    public void push(Account account, Map<String, String> data) {
        XmlElement push = new XmlElement("push", PUSH).setAttribute("xmlns", PUSH);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            push.addChild(new XmlElement("data", PUSH).setAttribute("key", entry.getKey()).setAttribute("value", entry.getValue()));
        }
        XmlElement message = stanza("message", jid(account)).setAttribute("from", domain)
                .setAttribute("type", "headline").addChild(push);
        Session session = sessions.get(bare(jid(account)));
        if (session != null && session.isAvailable()) {
            session.send(message.toXML());
        } else {
            account.pendingPushes.add(message);
        }
    }

    /**
     * A call to the user of calleeJid from caller (a user's JID or a phone number): the callee
     * gets an incoming-call push when online, else a missed-call push at the next sign-in.
     * Answers the call id.
     */
    public String placeCall(String caller, String calleeJid) {
        Account callee = account(calleeJid);
        if (callee == null) {
            throw new IllegalArgumentException("no such user " + calleeJid);
        }
        String callId = UUID.randomUUID().toString();
        push(callee, callPush(isOnline(calleeJid) ? "IncomingCall" : "MissedCall", callId, caller));
        return callId;
    }

    private Map<String, String> callPush(String type, String callId, String caller) {
        Account account = caller.contains("@") ? account(caller) : null;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("callId", callId);
        data.put("caller", account != null ? account.sourceNetworkId : caller);
        data.put("com.elvavo.notification.delay", iso.format(new Date()));
        return data;
    }

    static String bare(String jid) {
        int resource = jid.indexOf('/');
        return (resource >= 0 ? jid.substring(0, resource) : jid).toLowerCase(Locale.US);
    }

    private static String domainOf(String jid) {
        String bare = bare(jid);
        return bare.contains("@") ? bare.substring(bare.indexOf('@') + 1) : null;
    }
}
