/*
 * Stand-in for the call SDK's IM service: one client connection. It reads the client's SSO stream
 * header and answers with its own: "success" for a user signed in with the token the service
 * issued, "auth-required" for an anonymous stream (which may only sign up), or "error" followed
 * by a not-authorized stream error for another application or a wrong token. It then reads
 * stanzas and hands them to the server's router.
 */
package imserver;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.packet.ElvavoSSOPacket;
import org.jivesoftware.smack.packet.Packet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Session implements Runnable {

    private final IMServer server;
    private final Socket socket;
    private Writer writer;
    private IMServer.Account account;
    private String jid;
    private volatile boolean available;

    Session(IMServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            PacketReader reader = new PacketReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            ElvavoSSOPacket header = reader.readHeader();
            ElvavoSSOPacket answer = new ElvavoSSOPacket();
            answer.setStreamId(UUID.randomUUID().toString().substring(0, 8));
            answer.setFrom(server.getDomain());
            try {
                account = server.authenticate(header.getAppKey(), header.getTo(), header.getFrom(), header.getToken());
            } catch (IOException refused) {
                answer.setResult("error");
                send(answer.toXML());
                close("not-authorized");
                return;
            }
            if (account != null) {
                jid = server.jid(account);
                answer.setTo(jid);
                answer.setResult("success");
                server.opened(this);
            } else {
                answer.setResult("auth-required");
            }
            send(answer.toXML());
            Packet packet;
            while ((packet = reader.readPacket()) != null) {
                server.route(this, packet);
            }
            close(null);
        } catch (IOException | RuntimeException e) {
            close(null);
        }
    }

    /**
     * The signed-in user's JID, null on an anonymous stream.
     */
    public String getJid() {
        return jid;
    }

    public IMServer.Account getAccount() {
        return account;
    }

    public boolean isAvailable() {
        return available;
    }

    void setPresence(boolean available) {
        boolean becameAvailable = available && !this.available;
        this.available = available;
        if (becameAvailable) {
            server.available(this);
        }
    }

    public void send(CharSequence xml) {
        synchronized (this) {
            try {
                if (writer != null) {
                    writer.write(xml.toString());
                    writer.flush();
                }
            } catch (IOException e) {
                close(null);
            }
        }
    }

    /**
     * Ends the stream, with a stream error of this condition when it is not null.
     */
    public void close(String condition) {
        server.closed(this);
        synchronized (this) {
            if (writer != null) {
                try {
                    if (condition != null) {
                        writer.write("<stream:error><" + condition + " xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error>");
                    }
                    writer.write("</stream:stream>");
                    writer.flush();
                } catch (IOException e) {
                    // closing anyway
                }
                writer = null;
            }
        }
        available = false;
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
