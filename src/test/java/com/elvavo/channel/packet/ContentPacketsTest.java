/*
 * Checks the XML produced by the file-sharing allocation packets, the profile packet and the
 * user-sourcing RPC. Some checks compare exact strings; others parse the output back with a
 * namespace-aware pull parser, so that escaped text and element structure are compared as values.
 * The profile is written and then parsed into a new UserProfile to confirm the round trip.
 */
package com.elvavo.channel.packet;

import android.util.Xml;

import com.elvavo.channel.packet.filetransfer.FileAllocateResult;
import com.elvavo.channel.packet.filetransfer.FileServerType;
import com.elvavo.channel.packet.filetransfer.SharingAllocateRequest;
import com.elvavo.channel.packet.profile.UserProfilePacket;
import com.elvavo.channel.packet.sourcing.UserSourcingRequest;
import com.elvavo.chat.MessageElementFactory;
import com.elvavo.type.UserProfile;
import com.m800.sdk.IM800Message.MessageContentType;
import com.torvazo.feiyulvxing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * File sharing allocations, the profile extension and the user-sourcing call write what they
 * are given; a written profile reads back the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ContentPacketsTest {

    /**
     * Start of the allocate element, left without its '>' so that a test can append attributes
     * such as transcode.
     */
    private static final String ALLOCATE = "<allocate type=\"mfs\" xmlns=\"urn:elvavo:filesharing\"";

    /**
     * End of an allocate element: the features block holding the number its content type maps to,
     * then the closing tag.
     */
    private static String feature(int value) {
        return "<features xmlns=\"urn:elvavo:feature\"><feature>" + value + "</feature></features></allocate>";
    }

    @Test
    public void allocationRequestAsksForTheFeatureOfItsItem() {
        SharingAllocateRequest image = new SharingAllocateRequest(MessageContentType.image, false);
        image.addAddress(MessageElementFactory.MessageAddresses.Type.to, "bob@im");
        // Addresses are written in the extended-addressing namespace; an image asks for feature 1,
        // audio for 2 and video for 3.
        assertEquals(ALLOCATE + "><addresses xmlns=\"http://jabber.org/protocol/address\"><address type=\"to\" "
                + "jid=\"bob@im\"/></addresses>" + feature(1), image.getChildElementXML());
        assertTrue(image.toXML().toString().startsWith("<iq id=\"" + image.getPacketID() + "\" type=\"get\">"));

        SharingAllocateRequest audio = new SharingAllocateRequest(MessageContentType.audio, true);
        audio.setGroupId("g1");
        // A true second argument adds transcode="1", and a group id writes a group element in
        // place of addresses.
        assertEquals(ALLOCATE + " transcode=\"1\"><group id=\"g1\" xmlns=\"urn:elvavo:group\" />" + feature(2),
                audio.getChildElementXML());

        assertTrue(new SharingAllocateRequest(MessageContentType.video, false).getChildElementXML().endsWith(feature(3)));
    }

    @Test
    public void allocationResultWritesEveryValueUnderItsServerType() throws Exception {
        FileAllocateResult result = new FileAllocateResult();
        result.setServerTypeName("mfs");
        // ftp is set after mfs, yet the written type is still expected to be mfs.
        result.setServerTypeName("ftp");
        // The ampersand in the URL must be escaped in the XML; the parser unescapes it, so the
        // text compares equal to getUrl().
        result.setUrl("http://127.0.0.1/up?a=1&b=2");
        result.setToken("t1");
        result.setAwsBucketName("bucket");

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(result.toXML().toString()));
        // The first tag is the iq with type result; the next is the allocation element in the
        // file-sharing namespace.
        parser.nextTag();
        assertEquals("result", parser.getAttributeValue("", "type"));
        parser.nextTag();
        assertEquals("urn:elvavo:filesharing", parser.getNamespace());
        assertEquals(FileServerType.mfs.name(), parser.getAttributeValue("", "type"));
        int values = 0;
        // Each child must hold the value of its own setter, and there must be exactly three
        // children: url, token and bucket.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            assertEquals(name, name.equals("url") ? result.getUrl() : name.equals("token") ? "t1" : "bucket",
                    parser.nextText());
            values++;
        }
        assertEquals(3, values);
    }

    @Test
    public void profileReadsBackAsWrittenAndSourcingCarriesItsJson() throws Exception {
        UserProfile profile = new UserProfile();
        profile.setAttribute("name", "Ann <A&B>");
        profile.setAttribute("status", "away");
        // A null attribute is expected to be left out of the written profile.
        profile.setAttribute("email", null);

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(new UserProfilePacket(profile).buildXml()));
        parser.nextTag();
        UserProfile read = UserProfilePacket.parse(parser).getProfile();
        // Only the two attributes that were set come back, in the order they were set, and the
        // angle brackets and ampersand survive escaping.
        assertEquals("[name, status]", String.valueOf(read.getAttributeNames()));
        assertEquals("Ann <A&B>", read.getName());
        assertEquals("away", read.getStatusMessage());

        UserSourcingRequest<Object> sourcing = new UserSourcingRequest<>();
        sourcing.setBody(Collections.singletonMap("phones", Collections.singletonList("+8613800000000")));
        // The JSON body goes raw into a CDATA section of a query addressed to the user.sourcing
        // node, with type set.
        assertEquals("<iq id=\"" + sourcing.getPacketID() + "\" to=\"user.sourcing\" type=\"set\"><query "
                + "xmlns=\"urn:elvavo:rpc\" node=\"user.sourcing\"><![CDATA[{\"phones\":[\"+8613800000000\"]}]]>"
                + "</query></iq>", sourcing.toXML().toString());

        // This value contains ]]>, which would close a CDATA section; the parsed text must still
        // be the whole JSON, so the terminator must not end the section early.
        sourcing.setBody(Collections.singletonMap("phones", Collections.singletonList("[[+86]]>138")));
        parser.setInput(new StringReader(sourcing.getChildElementXML()));
        parser.nextTag();
        assertEquals("{\"phones\":[\"[[+86]]>138\"]}", parser.nextText());
    }
}
