/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack) that the SDK
 * is built on and that no registry serves in this shape:
 * the client end of a connection. It opens a TCP socket, writes the stream header it is given,
 * reads the server's header, then hands every stanza the server sends to its listener on its own
 * reader thread and writes the packets it is given.
 */
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.ElvavoSSOPacket;
import org.jivesoftware.smack.packet.Packet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class XMPPConnection {

    private static final int CONNECT_TIMEOUT = 10000;

    public interface Listener {

        /**
         * A stanza from the server, on the reader thread.
         */
        void processPacket(XMPPConnection connection, Packet packet);

        /**
         * The stream ended: error is null when it was closed in order, else the stream error's
         * condition or the I/O failure. Not called after disconnect().
         */
        void connectionClosed(XMPPConnection connection, String error);
    }

    private final String host;
    private final int port;
    private final Listener listener;
    private Socket socket;
    private Writer writer;
    private volatile boolean connected;

    public XMPPConnection(String host, int port, Listener listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
    }

    /**
     * Opens the stream with this header and answers the server's header; the reader thread
     * starts unless the server refused the stream (its result is error).
     */
    public ElvavoSSOPacket connect(ElvavoSSOPacket header) throws IOException {
        final PacketReader reader;
        ElvavoSSOPacket answer;
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            socket.setSoTimeout(CONNECT_TIMEOUT);
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            reader = new PacketReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            write(header.toXML());
            answer = reader.readHeader();
            socket.setSoTimeout(0);
        } catch (IOException e) {
            close();
            throw e;
        }
        if (answer.getSSOResult() == ElvavoSSOPacket.SSOResult.error) {
            close();
            return answer;
        }
        connected = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                read(reader);
            }
        }, "XMPP reader " + host + ":" + port);
        thread.setDaemon(true);
        thread.start();
        return answer;
    }

    private void read(PacketReader reader) {
        String error = null;
        try {
            Packet packet;
            while ((packet = reader.readPacket()) != null) {
                listener.processPacket(this, packet);
            }
        } catch (PacketReader.StreamError e) {
            error = e.condition;
        } catch (IOException e) {
            error = String.valueOf(e.getMessage());
        }
        if (connected) {
            close();
            listener.connectionClosed(this, error);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * False when the packet could not be written.
     */
    public boolean sendPacket(Packet packet) {
        try {
            write(packet.toXML());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void write(CharSequence xml) throws IOException {
        synchronized (this) {
            if (writer == null) {
                throw new IOException("not connected");
            }
            writer.write(xml.toString());
            writer.flush();
        }
    }

    /**
     * Closes the stream in order; the listener hears nothing more.
     */
    public void disconnect() {
        if (connected) {
            connected = false;
            try {
                write("</stream:stream>");
            } catch (IOException e) {
                // closing anyway
            }
        }
        close();
    }

    private synchronized void close() {
        connected = false;
        writer = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
