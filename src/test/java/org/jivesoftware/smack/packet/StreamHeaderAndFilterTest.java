/*
 * Checks two things: the opening XML that the SSO stream header writes from its setters, and how
 * the header maps result words to SSOResult values. It also checks which packets a
 * PacketClassFilter accepts for plain and Elvavo classes.
 */
package org.jivesoftware.smack.packet;

import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.channel.packet.ElvavoPresence;
import com.elvavo.channel.packet.filter.PacketClassFilter;
import com.elvavo.chat.ElvavoMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The SSO stream header carries what it is given and maps the server's result word; a class
 * filter passes its class, and for an Elvavo class also the plain packet of that kind.
 */
public class StreamHeaderAndFilterTest {

    @Test
    public void ssoHeaderWritesItsAttributesAndMapsEachResult() {
        ElvavoSSOPacket header = new ElvavoSSOPacket();
        header.setTo("im.example");
        header.setStreamId("s1");
        header.setAppKey("key");
        header.setToken("tok");
        header.g("caps");
        header.h("99");
        header.i("capsig");
        header.j("n1");
        header.k("sig");
        // The expected string fixes both the namespace declarations and the order in which the
        // attributes are written.
        assertEquals("<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" "
                + "xmlns:elvavo=\"urn:elvavo\" xmlns:sso=\"urn:elvavo:sso\" xmlns:verify=\"urn:elvavo:verify\" "
                + "id=\"s1\" to=\"im.example\" elvavo:appkey=\"key\" version=\"1.0.SSO\" sso:token=\"tok\" "
                + "verify:capabilities=\"caps\" verify:expires=\"99\" verify:capsig=\"capsig\" verify:nonce=\"n1\" "
                + "verify:sig=\"sig\">", header.toXML().toString());

        // The words pair with the results below by index. Only an exact lower-case match counts,
        // so "Success" and null both map to unknown.
        String[] words = {"success", "auth-required", "error", "Success", null};
        ElvavoSSOPacket.SSOResult[] results = {ElvavoSSOPacket.SSOResult.success,
                ElvavoSSOPacket.SSOResult.auth_required, ElvavoSSOPacket.SSOResult.error,
                ElvavoSSOPacket.SSOResult.unknown, ElvavoSSOPacket.SSOResult.unknown};
        for (int i = 0; i < words.length; i++) {
            header.setResult(words[i]);
            assertEquals(results[i], header.getSSOResult());
        }
    }

    @Test
    public void classFilterPassesThePlainFormOfAnElvavoClassOnly() {
        PacketClassFilter presences = new PacketClassFilter(ElvavoPresence.class);
        assertTrue(presences.accept(new ElvavoPresence()));
        // A filter for ElvavoPresence also accepts a plain Presence, but not a Message.
        assertTrue(presences.accept(new Presence()));
        assertFalse(presences.accept(new Message()));

        PacketClassFilter messages = new PacketClassFilter(ElvavoMessage.class);
        // A filter for ElvavoMessage accepts a plain Message but rejects an ElvavoIq.
        assertTrue(messages.accept(new Message()));
        assertFalse(messages.accept(new ElvavoIq()));

        assertTrue(new PacketClassFilter(ElvavoIq.class).accept(new IQ()));
        // The widening works in one direction only: a filter for plain Presence rejects an Elvavo
        // packet of another kind.
        assertFalse(new PacketClassFilter(Presence.class).accept(new ElvavoMessage()));
        // A filter built with no class is expected to accept a plain Message.
        assertTrue(new PacketClassFilter().accept(new Message()));
    }
}
