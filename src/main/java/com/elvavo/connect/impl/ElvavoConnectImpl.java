/*
 * Keeps one signed-in XMPPConnection and a wanted flag that callers flip at once, so isConnected()
 * and getChannel() change before the worker acts. request() files an Answer under the packet ID
 * and schedules a timeout on the same worker. Whichever comes first removes the entry and so
 * delivers at most once: the matching reply read by Reader, the timeout, or failAnswers() when the
 * stream is lost. Reader routes each stanza in a fixed order: pending answers, then push
 * extensions, then registered filters. Stream closes go back to the worker, which either gives up
 * or schedules a delayed new sign-in.
 */
package com.elvavo.connect.impl;

import android.os.Bundle;

import com.elvavo.ElvavoLogger;
import com.elvavo.channel.ElvavoChannel;
import com.elvavo.channel.packet.CustomResponsePacket;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.channel.packet.ElvavoPacketError;
import com.elvavo.channel.packet.ElvavoPresence;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.channel.packet.MumsIq;
import com.elvavo.channel.packet.PacketError;
import com.elvavo.channel.packet.filetransfer.FileAllocateResult;
import com.elvavo.channel.packet.filter.PacketFilter;
import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoMessage;
import com.elvavo.connect.object.ConnectionListener;
import com.elvavo.connect.object.IncomingPacketListener;
import com.elvavo.connect.object.IqResponseListener;
import com.elvavo.connect.object.PacketListener;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.management.messages.MUMSRequest;
import com.elvavo.management.messages.dto.MUMSInstanceAllocation;
import com.elvavo.notification.NotificationHandler;
import com.elvavo.notification.PushNotification;
import com.elvavo.type.ElvavoError;
import com.fasterxml.jackson.databind.JsonNode;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ElvavoSSOPacket;
import org.jivesoftware.smack.packet.XmlElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's one connection to the IM service; ConnectClient, ConnectionManager and the chat
 * layer all reach it here. It signs in with the stored account (stream header with the
 * application key, the user's JID and token), goes available, fetches the user's server
 * allocations and credit, sends again the chat messages that could not go out, matches answers
 * to the requests sent, hands pushes to the notification handler and every other incoming stanza
 * to the packet listeners whose filter accepts it.
 * Connecting and disconnecting run in order on one worker thread.
 */
public class ElvavoConnectImpl {

    private static final String TAG = "ElvavoConnect";
    /**
     * Namespaces checked on incoming stanzas: CUSTOM and FILE_SHARING pick the answer class in
     * toIqPacket, and PUSH marks a push extension in Reader.
     */
    private static final String CUSTOM = "urn:elvavo:custom";
    private static final String FILE_SHARING = "urn:elvavo:filesharing";
    private static final String PUSH = "urn:elvavo:push";
    /**
     * Milliseconds a request waits before it is failed with SDK_TIMEOUT. RECONNECT_DELAY is the
     * wait before a retried sign-in.
     */
    private static final long ANSWER_TIMEOUT = 20000;
    private static final long RECONNECT_DELAY = 5000;

    private static final ElvavoConnectImpl INSTANCE = new ElvavoConnectImpl();

    /**
     * One daemon thread runs sign-in, disconnect, anonymous sends, timeouts and close handling, so
     * those steps never run at the same time and do not keep the process alive.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ElvavoConnect");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Pending requests by packet ID. Removing an entry is what claims the right to deliver it, so
     * the reply, the timeout and failAnswers never deliver the same request twice.
     */
    private final Map<String, Answer> answers = new ConcurrentHashMap<>();
    private final List<Registration> packetListeners = new CopyOnWriteArrayList<>();
    private final Channel channel = new Channel();
    private final Reader reader = new Reader();
    private volatile ConnectConfiguration configuration;
    private volatile ConnectionListener connectionListener;
    private volatile NotificationHandler notificationHandler;
    /**
     * The signed-in stream; only the worker sets it.
     */
    private volatile XMPPConnection connection;
    /**
     * Whether the SDK wants to be connected: set by connect(), cleared by disconnect().
     */
    private volatile boolean wanted;

    public static ElvavoConnectImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The live channel, or null while there is no connection.
     */
    public ElvavoChannel getChannel() {
        // Returns the same Channel object each time. It reads connection at each call rather than
        // wanted, so once the worker has cleared the stream a held reference returns
        // NOT_CONNECTED_SERVER.
        return isConnected() ? channel : null;
    }

    public boolean isConnected() {
        XMPPConnection current = connection;
        // The field is read once, so a clear on the worker cannot null it between the check and
        // the call. wanted is checked too, so the result turns false the moment disconnect() is
        // called, before the stream is closed.
        return wanted && current != null && current.isConnected();
    }

    /**
     * From now on the listener gets each incoming stanza the filter accepts (every one for a
     * null filter), except answers to the SDK's requests and the service's pushes. It stays
     * registered across reconnects.
     */
    public void addPacketListener(IncomingPacketListener listener, PacketFilter filter) {
        // Adding the same listener twice makes two registrations, so it gets each accepted stanza
        // twice.
        packetListeners.add(new Registration(listener, filter));
    }

    public void setConfiguration(ConnectConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public void setNotificationHandler(NotificationHandler notificationHandler) {
        this.notificationHandler = notificationHandler;
    }

    /**
     * Signs in with the stored account, unless connected already.
     */
    public void connect() {
        // Set before queuing so that a later disconnect() wins: signIn checks wanted on entry and
        // again after the handshake.
        wanted = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        });
    }

    /**
     * Goes unavailable and closes the stream; isConnected() is false at once.
     */
    public void disconnect() {
        // Cleared first, so isConnected() turns false and a sign-in still queued or under way
        // drops its stream.
        wanted = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                XMPPConnection current = connection;
                if (current != null) {
                    // Cleared before closing, so the connectionClosed callback for this stream
                    // sees a mismatch and does nothing, and no reconnect follows.
                    connection = null;
                    ElvavoPresence presence = new ElvavoPresence();
                    presence.setType(ElvavoPresence.Type.unavailable);
                    current.sendPacket(presence);
                    current.disconnect();
                    // Pending requests get NOT_CONNECTED_SERVER now instead of waiting out their
                    // timeout.
                    failAnswers();
                    ConnectionListener listener = connectionListener;
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            }
        });
    }

    /**
     * Sends a request on a stream of its own that signs nobody in (a sign-up); the stream closes
     * once the answer is in. A refused stream is also told the connection listener.
     */
    public void sendAnonymous(final ElvavoIq request, final PacketListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A fresh stream separate from connection, so it never becomes the signed-in
                // stream and connectionClosed ignores its close.
                final XMPPConnection stream = new XMPPConnection(host(), port(), reader);
                try {
                    // Only an explicit error result counts as a refusal; any other result goes on
                    // to send the request.
                    if (stream.connect(header(null, null)).getSSOResult() == ElvavoSSOPacket.SSOResult.error) {
                        refused();
                        listener.onError(localError(request, ElvavoError.STREAM_NO_AUTHORIZED, "not-authorized"));
                        return;
                    }
                } catch (IOException | RuntimeException e) {
                    ElvavoLogger.warn(TAG, "IM service not reached", e);
                    listener.onError(localError(request, ElvavoError.NETWORK_NOT_AVAILABLE, "service-unavailable"));
                    return;
                }
                // The overridden deliver closes the stream before handing on the answer, whether
                // that answer is a reply, a timeout or a failure from failAnswers.
                request(stream, request, new Answer(request, listener, null) {
                    @Override
                    void deliver(IqPacket answer) {
                        stream.disconnect();
                        super.deliver(answer);
                    }
                });
            }
        });
    }

    private void signIn() {
        // Runs only on the worker. It returns without effect when no connection is wanted, a
        // stream is already signed in, or no account is stored, so repeated connect() calls sign
        // in once.
        String username = ElvavoDatabase.User.getUsername();
        if (!wanted || connection != null || username == null) {
            return;
        }
        String jid = username + "@" + ElvavoDatabase.Config.domain.getString();
        XMPPConnection stream = new XMPPConnection(host(), port(), reader);
        ElvavoSSOPacket answer;
        try {
            answer = stream.connect(header(jid, ElvavoDatabase.User.getAuthToken()));
        } catch (IOException | RuntimeException e) {
            ElvavoLogger.warn(TAG, "IM service not reached", e);
            ConnectionListener listener = connectionListener;
            if (listener != null) {
                listener.onConnectionError(ElvavoError.NETWORK_NOT_AVAILABLE, e.getMessage());
            }
            // A network failure leaves wanted set, so a retry is scheduled if reconnect is
            // enabled; a refusal below clears wanted instead.
            reconnectLater();
            return;
        }
        // Any result other than success is a refusal: wanted is cleared so no retry follows.
        if (answer.getSSOResult() != ElvavoSSOPacket.SSOResult.success) {
            stream.disconnect();
            wanted = false;
            refused();
            return;
        }
        // disconnect() may have cleared wanted during the handshake. Its queued task will then
        // find no connection, so this stream is closed here without being announced.
        if (!wanted) {
            stream.disconnect();
            return;
        }
        // Published before the presence and the requests, so channel.sendPacket below finds a
        // connection.
        connection = stream;
        stream.sendPacket(new ElvavoPresence());
        ConnectionListener listener = connectionListener;
        if (listener != null) {
            listener.onConnected();
        }
        // Both requests go through the channel like any caller's. Sync tells their answers apart
        // by the command each MUMSRequest carries.
        channel.sendPacket(new MUMSRequest("allocation", new HashMap<String, Object>()), new Sync());
        channel.sendPacket(new MUMSRequest("credit", new HashMap<String, Object>()), new Sync());
        // Runs last, once the connection is set, so the resent messages find a live channel.
        ElvavoChatRoom.resendPendingMessages();
    }

    private void refused() {
        ConnectionListener listener = connectionListener;
        if (listener != null) {
            listener.onConnectionError(ElvavoError.STREAM_NO_AUTHORIZED, "not-authorized");
        }
    }

    private void reconnectLater() {
        // wanted is checked now, when the failure happens; signIn checks it again when the delayed
        // task runs, so a disconnect in between cancels the retry.
        ConnectConfiguration current = configuration;
        if (wanted && current != null && current.isReconnectEnabled()) {
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    signIn();
                }
            }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * jid and token are null for an anonymous stream; the language is the device locale's language
     * code, such as en.
     */
    private ElvavoSSOPacket header(String jid, String token) {
        ElvavoSSOPacket header = new ElvavoSSOPacket();
        header.setTo(configuration.getApplicationIdentifier());
        header.setFrom(jid);
        header.setAppKey(configuration.getApplicationKey());
        header.setToken(token);
        header.setLanguage(Locale.getDefault().getLanguage());
        header.g(configuration.getCapabilities());
        header.h(configuration.getExpiration());
        header.i(configuration.getCapabilitiesSignature());
        return header;
    }

    private static String host() {
        return ElvavoDatabase.Config.xmppHost.getString();
    }

    private static int port() {
        return ElvavoDatabase.Config.xmppPort.getInt();
    }

    private int request(XMPPConnection stream, ElvavoIq request, final Answer answer) {
        // Checked before anything is filed, so a missing or closed stream returns
        // NOT_CONNECTED_SERVER and the listener is never called.
        if (stream == null || !stream.isConnected()) {
            return ElvavoError.NOT_CONNECTED_SERVER.code();
        }
        final String id = request.getPacketID();
        // Filed before sending, so a reply that arrives at once finds its entry.
        answers.put(id, answer);
        // Runs on the worker after 20 seconds. It delivers only if the entry is still there, so it
        // does nothing once a reply has taken the entry.
        answer.timeout = worker.schedule(new Runnable() {
            @Override
            public void run() {
                if (answers.remove(id) != null) {
                    answer.deliver(localError(answer.request, ElvavoError.SDK_TIMEOUT, "remote-server-timeout"));
                }
            }
        }, ANSWER_TIMEOUT, TimeUnit.MILLISECONDS);
        // On a failed send the entry and the timeout are withdrawn, and only the returned code
        // reports the failure; the listener is not called.
        if (!stream.sendPacket(request)) {
            answers.remove(id);
            answer.timeout.cancel(false);
            return ElvavoError.NETWORK_NOT_AVAILABLE.code();
        }
        return ElvavoError.NO_ERROR.code();
    }

    private void failAnswers() {
        // Removes keys from the concurrent map while walking it. If a reply claims an entry at the
        // same moment, remove returns null here and that entry is skipped.
        for (String id : answers.keySet()) {
            Answer answer = answers.remove(id);
            if (answer != null) {
                answer.deliver(localError(answer.request, ElvavoError.NOT_CONNECTED_SERVER, "service-unavailable"));
            }
        }
    }

    /**
     * The error answer the SDK gives itself for a request that got none: its condition is the
     * XMPP one of the error, its packet error the ElvavoError's code.
     */
    public static IqPacket localError(ElvavoIq request, ElvavoError error, String condition) {
        // The ID is copied so the answer matches its request. For example, SDK_TIMEOUT with
        // remote-server-timeout gives an ERROR iq whose packet error carries SDK_TIMEOUT's code
        // under the Connect domain.
        IqPacket packet = new IqPacket();
        packet.setPacketID(request.getPacketID());
        packet.setType(IQ.Type.ERROR);
        packet.setError(new ElvavoPacketError(condition, error.name()));
        packet.setPacketError(new PacketError(error.code(), "Connect", error.name()));
        return packet;
    }

    /**
     * The answer as the SDK's packet: MumsIq for the management service, CustomResponsePacket
     * for a custom request, FileAllocateResult for a file allocation, else an IqPacket; its
     * elements are its extensions.
     */
    private static IqPacket toIqPacket(PacketReader.ReceivedIQ iq, ElvavoIq request) {
        XmlElement child = null;
        XmlElement error = null;
        // The first child that is not an error picks the packet class. The error child is kept for
        // the error fields below, and if there are several, the last one is kept.
        for (XmlElement element : iq.getElement().getChildren()) {
            if (element.getElementName().equals("error")) {
                error = element;
            } else if (child == null) {
                child = element;
            }
        }
        IqPacket packet;
        if (child != null && MUMSRequest.NAMESPACE.equals(child.getNamespace())) {
            MumsIq mums = new MumsIq();
            mums.setJson(child.getText());
            packet = mums;
        } else if (child != null && CUSTOM.equals(child.getNamespace())) {
            CustomResponsePacket response = new CustomResponsePacket();
            Map<String, String> attributes = new LinkedHashMap<>(child.getAttributes());
            attributes.remove("xmlns");
            response.setChildElementAttributes(attributes);
            response.setPayload(child.getText());
            packet = response;
        } else if (child != null && FILE_SHARING.equals(child.getNamespace())) {
            FileAllocateResult allocation = new FileAllocateResult();
            allocation.setServerTypeName(child.getAttribute("type"));
            allocation.setUrl(child.getChild("url") != null ? child.getChild("url").getText() : null);
            allocation.setToken(child.getChild("token") != null ? child.getChild("token").getText() : null);
            packet = allocation;
        } else {
            packet = new IqPacket();
        }
        packet.setPacketID(iq.getPacketID());
        packet.setTo(iq.getTo());
        packet.setFrom(iq.getFrom());
        packet.setType(iq.getType());
        // Every child, the error included, is added as an extension, whatever class was chosen.
        for (XmlElement element : iq.getElement().getChildren()) {
            packet.addExtension(element);
        }
        if (error != null) {
            String condition = null;
            // The condition is the name of the last child that is not text. For <error
            // code="404"><item-not-found/><text>gone</text></error> the condition is
            // item-not-found and the text is gone; with no text element, the text falls back to
            // the condition.
            for (XmlElement element : error.getChildren()) {
                if (!element.getElementName().equals("text")) {
                    condition = element.getElementName();
                }
            }
            String text = error.getChild("text") != null ? error.getChild("text").getText() : condition;
            int code;
            try {
                // A missing or non-numeric code attribute throws NumberFormatException, which
                // gives UNKNOWN's code.
                code = Integer.parseInt(error.getAttribute("code"));
            } catch (NumberFormatException e) {
                code = ElvavoError.UNKNOWN.code();
            }
            packet.setError(new ElvavoPacketError(condition, text));
            // The domain follows the request that was sent, not the answer: MUMS for a
            // MUMSRequest, Connect otherwise.
            packet.setPacketError(new PacketError(code, request instanceof MUMSRequest ? "MUMS" : "Connect", text));
        }
        return packet;
    }

    /**
     * Where an answer goes: a PacketListener or an IqResponseListener.
     */
    private static class Answer {
        final ElvavoIq request;
        final PacketListener packetListener;
        final IqResponseListener iqListener;
        /**
         * Set by request() before the packet is sent; deliver cancels it, so a delivered answer
         * leaves no timer pending.
         */
        ScheduledFuture<?> timeout;

        Answer(ElvavoIq request, PacketListener packetListener, IqResponseListener iqListener) {
            this.request = request;
            this.packetListener = packetListener;
            this.iqListener = iqListener;
        }

        /**
         * Called only by whoever removed the entry from answers. A PacketListener result also gets
         * the MUMS command, such as allocation, or null for other requests; an IqResponseListener
         * result gets the packet ID.
         */
        void deliver(IqPacket answer) {
            if (timeout != null) {
                timeout.cancel(false);
            }
            boolean error = answer.getType() == IQ.Type.ERROR;
            if (packetListener != null) {
                if (error) {
                    packetListener.onError(answer);
                } else {
                    packetListener.onResult(request instanceof MUMSRequest ? ((MUMSRequest) request).getCommand() : null, answer);
                }
            } else if (error) {
                iqListener.onError(answer);
            } else {
                iqListener.onResponse(answer.getPacketID(), answer);
            }
        }
    }

    private static class Registration {
        final IncomingPacketListener listener;
        final PacketFilter filter;

        Registration(IncomingPacketListener listener, PacketFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }

    /**
     * Takes what the streams read.
     */
    private class Reader implements XMPPConnection.Listener {

        @Override
        public void processPacket(XMPPConnection stream, Packet packet) {
            // Only RESULT and ERROR iqs can answer a request. A GET or SET, or an iq whose ID has
            // no pending entry, falls through to pushes and listeners.
            if (packet instanceof PacketReader.ReceivedIQ) {
                PacketReader.ReceivedIQ iq = (PacketReader.ReceivedIQ) packet;
                if (iq.getType() == IQ.Type.RESULT || iq.getType() == IQ.Type.ERROR) {
                    Answer answer = answers.remove(String.valueOf(iq.getPacketID()));
                    if (answer != null) {
                        answer.deliver(toIqPacket(iq, answer.request));
                        return;
                    }
                }
            }
            // A push is consumed only when a handler is set; without one the stanza goes on to the
            // packet listeners.
            XmlElement push = (XmlElement) packet.getExtension("push", PUSH);
            NotificationHandler handler = notificationHandler;
            if (push != null && handler != null) {
                Bundle data = new Bundle();
                for (XmlElement item : push.getChildren()) {
                    // Each child's key and value attributes become one string entry; a repeated
                    // key keeps the last value.
                    data.putString(item.getAttribute("key"), item.getAttribute("value"));
                }
                handler.handleNotification(new PushNotification(data));
                return;
            }
            for (Registration registration : packetListeners) {
                if (registration.filter == null || registration.filter.accept(packet)) {
                    registration.listener.processPacket(packet);
                }
            }
        }

        @Override
        public void connectionClosed(final XMPPConnection stream, final String error) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    // A stream that is not the signed-in one is ignored, such as an anonymous
                    // stream or one already cleared by disconnect().
                    if (stream != connection) {
                        return;
                    }
                    connection = null;
                    failAnswers();
                    ConnectionListener listener = connectionListener;
                    // not-authorized stops for good. conflict reports the reason and clears
                    // wanted, so reconnectLater does nothing. Any other reason retries when
                    // reconnect is enabled.
                    if ("not-authorized".equals(error)) {
                        wanted = false;
                        refused();
                    } else {
                        if ("conflict".equals(error)) {
                            // signed in elsewhere: that session keeps the account
                            wanted = false;
                        }
                        if (listener != null) {
                            listener.onDisconnectedWithReason(error != null ? error : "closed by the service");
                        }
                        reconnectLater();
                    }
                }
            });
        }
    }

    /**
     * Stores what the service answers after sign-in: the user's server allocations, and the
     * credit with the rate table version it goes by.
     */
    private class Sync implements PacketListener {

        @Override
        public void onResult(String command, IqPacket packet) {
            try {
                // Both commands answer with JSON in a MumsIq; a failed cast or parse is logged,
                // not thrown.
                JsonNode answer = JsonMapperProvider.getObjectMapper().readTree(((MumsIq) packet).getJson());
                if ("allocation".equals(command)) {
                    // path returns a missing node when allocations is absent, so the loop stores
                    // nothing, yet onResourceUpdated still fires.
                    for (JsonNode allocation : answer.path("allocations")) {
                        try {
                            // Each allocation is stored under its type and priority as its whole
                            // JSON. A type or priority name the enums do not know throws
                            // IllegalArgumentException, and only that entry is skipped.
                            ElvavoDatabase.SystemSettings.setAllocation(
                                    MUMSInstanceAllocation.Type.valueOf(allocation.path("type").asText()),
                                    MUMSInstanceAllocation.Priority.valueOf(allocation.path("priority").asText()),
                                    allocation.toString());
                        } catch (IllegalArgumentException e) {
                            ElvavoLogger.warn(TAG, "Allocation of an unknown kind: " + allocation);
                        }
                    }
                    ConnectionListener listener = connectionListener;
                    if (listener != null) {
                        listener.onResourceUpdated();
                    }
                } else {
                    // Any command other than allocation is treated as credit. For
                    // {"active":true,"rateTableVersion":"7"} the whole JSON is stored, the status
                    // is set true and the version to 7; a missing active field gives false.
                    ElvavoDatabase.CreditInfo.set(answer.toString());
                    ElvavoDatabase.CreditStatus.active.set(answer.path("active").asBoolean());
                    ElvavoDatabase.RateTableConfig.version.set(answer.path("rateTableVersion").asText());
                }
            } catch (IOException | RuntimeException e) {
                ElvavoLogger.warn(TAG, "Unreadable " + command + " answer", e);
            }
        }

        @Override
        public void onError(IqPacket packet) {
            // Timeouts and lost connections arrive here too, as local errors, so nothing is stored
            // until the next sign-in.
            ElvavoLogger.warn(TAG, "No answer after sign-in: " + packet.getPacketError().getMessage());
        }
    }

    private class Channel implements ElvavoChannel {

        @Override
        public boolean isValid() {
            return isConnected();
        }

        @Override
        public boolean isConnected() {
            return ElvavoConnectImpl.this.isConnected();
        }

        @Override
        public int sendPacket(ElvavoIq packet, PacketListener listener) {
            return request(connection, packet, new Answer(packet, listener, null));
        }

        @Override
        public int sendIq(ElvavoIq packet, IqResponseListener listener) {
            return request(connection, packet, new Answer(packet, null, listener));
        }

        @Override
        public int sendMessage(ElvavoMessage message) {
            return send(message);
        }

        @Override
        public int send(Packet packet) {
            XMPPConnection current = connection;
            // Nothing is tracked here and no answer is awaited. A failed write is reported as
            // NOT_CONNECTED_SERVER, whereas request() returns NETWORK_NOT_AVAILABLE for the same
            // failure.
            return current != null && current.sendPacket(packet)
                    ? ElvavoError.NO_ERROR.code() : ElvavoError.NOT_CONNECTED_SERVER.code();
        }
    }
}
