/*
 * Each test that needs a session first logs in through TestAccounts, signs up through the main
 * controller, and waits until both the app and the IM server report the user online. It then
 * drives the SDK managers while Peer objects act as other users over raw XMPP streams of their
 * own. The shared listener records what the SDK reports in heard, and each Peer records every
 * stanza it receives. Tests poll these lists with Await.until rather than blocking inside
 * callbacks. After each test, leave unregisters the listener and disconnects every peer that was
 * created.
 */
package com.m800.sdk.chat;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.elvavo.channel.packet.groupchat.CreateGroupRequest;
import com.elvavo.chat.ElvavoChatMember;
import com.m800.sdk.M800SDK;
import com.m800.sdk.chat.custom.IM800CustomChatRoom;
import com.m800.sdk.chat.custom.IM800CustomChatRoomListener;
import com.m800.sdk.chat.custom.IM800CustomChatRoomManager;
import com.m800.sdk.chat.custom.IM800CustomChatRoomParticipant;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomListener;
import com.m800.sdk.common.IM800FileTransferListener;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800NativeContact;
import com.m800.sdk.contact.M800AddContactRequest;
import com.m800.sdk.contact.impl.ContactManagerImpl;
import com.m800.sdk.contact.impl.FindUserManagerImpl;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.ReadOnlyProvider;
import com.torvazo.feiyulvxing.TestAccounts;
import com.torvazo.feiyulvxing.TestApp;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ElvavoSSOPacket;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import imserver.IMServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's chat and contact layer as the app starts it, signed in to the IM service stand-in,
 * with other users of the service on streams of their own: texts both ways with receipts,
 * typing and read marks; a group room; lists, paging, counts and removals; a message's update from a
 * bundle; an image through the file store;
 * sending while disconnected and the resend once connected; custom rooms; add-contact requests,
 * the roster, presence and last seen; the address-book sync and profiles by JID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatLayerTest {

    /**
     * Entries take the forms "out <id>", "in <id> from <jid>" and "changed <id> <Status>". A
     * copy-on-write list lets the test thread iterate it inside Await.until while SDK callbacks
     * append to it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Registered only by signedUp and removed in leave, so tests that never sign up record nothing
     * here.
     */
    private final IM800ChatMessageManager.Listener listener = new IM800ChatMessageManager.Listener() {
        @Override
        public void onNewOutgoingChatMessage(IM800ChatMessage message) {
            heard.add("out " + message.getMessageID());
        }

        @Override
        public void onNewIncomingChatMessage(IM800ChatMessage message) {
            heard.add("in " + message.getMessageID() + " from " + message.getSenderJID());
        }

        @Override
        public void onChatMessageDataChanged(String messageID, Bundle data) {
            // The bundle's "Status" value is what the tests match, for example "changed m1
            // INCOMING_READ" once a message is marked read.
            heard.add("changed " + messageID + " " + data.getString("Status"));
        }
    };
    private final IM800ChatMessageManager messages = M800SDK.getInstance().getChatMessageManager();
    /**
     * Every Peer created through peer() is kept here so that leave can close its stream even when
     * the test fails midway.
     */
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    /**
     * Set by signedUp once the connection is up, and left null in tests that do not sign up.
     */
    private String me;

    @After
    public void leave() {
        // Undoes the registration made in signedUp and closes each peer's stream, so nothing from
        // this test keeps listening or stays online.
        messages.removeChatMessageListener(listener);
        for (Peer peer : peers) {
            peer.stream.disconnect();
        }
    }

    /**
     * Logged in as the app leaves it, signed up and connected, listening to the messages.
     */
    private void signedUp(String mobile) {
        // Order matters here: the account is logged in first, then signed up with the stored user
        // info, and only then can the connection come up.
        TestAccounts.loggedIn(mobile);
        App.getInstance().getMainController().signUp(App.getInstance().getMainController().getUserinfo());
        // Waits for both sides at once, the app's own connected flag and the server seeing this
        // user's JID online. Either side alone could be true before the other.
        Await.until(() -> App.getInstance().isConnectedToM800() && TestApp.imServer().isOnline(M800SDK.getInstance().getUserJID()));
        // Read only after the wait, once the connection is up, so that me holds the JID the server
        // sees.
        me = M800SDK.getInstance().getUserJID();
        // Added last, so anything received before this point is not recorded. Tests create their
        // peers and send only after signedUp returns.
        messages.addChatMessageListener(listener);
    }

    /**
     * Another user of the service, signed in and available on a stream of its own.
     */
    private Peer peer(String source, String name) throws Exception {
        Peer peer = new Peer(source, name);
        peers.add(peer);
        return peer;
    }

    /**
     * Each peer is a separate account on the same server, with a connection of its own that stores
     * every packet it receives, in arrival order, in received.
     */
    private static class Peer implements XMPPConnection.Listener {
        final String jid;
        final List<String> received = new CopyOnWriteArrayList<>();
        final XMPPConnection stream;

        Peer(String source, String name) throws Exception {
            IMServer server = TestApp.imServer();
            IMServer.Account account = server.signup(source, name);
            jid = server.jid(account);
            stream = new XMPPConnection("127.0.0.1", Integer.parseInt(server.address().split(":")[1]), this);
            ElvavoSSOPacket header = new ElvavoSSOPacket();
            header.setTo("com.torvazo.feiyulvxing");
            header.setFrom(jid);
            header.setAppKey(M800SDK.getInstance().getApplicationKey());
            header.setToken(account.token);
            stream.connect(header);
            // An initial presence makes the peer available, which is what server.isOnline waits
            // for on the next line.
            send("<presence/>");
            Await.until(() -> server.isOnline(jid));
        }

        /**
         * Wraps the string as a Packet whose toXML returns it unchanged, so the caller must pass
         * well-formed XML. The tests write attributes in single quotes and escape nothing.
         */
        void send(final String xml) {
            stream.sendPacket(new Packet() {
                @Override
                public CharSequence toXML() {
                    return xml;
                }
            });
        }

        /**
         * Sends a text that asks for a receipt.
         */
        void say(String to, String id, String text) {
            // The id and text are concatenated in as they are. The receipts request asks the
            // recipient to answer with a received element carrying the same id, which the first
            // test then awaits.
            send("<message id='" + id + "' to='" + to + "' type='chat'><body>" + text + "</body><request xmlns='urn:xmpp:receipts'/></message>");
        }

        /**
         * The first stanza received that holds every part.
         */
        String await(String... parts) {
            // A one-element array lets the lambda hand the matched stanza back, since it cannot
            // assign a local variable.
            String[] found = new String[1];
            // Each poll rescans the whole received list from the start, so the result is the
            // earliest stanza containing every part as a plain substring. With no parts given, the
            // result is simply the first stanza.
            Await.until(() -> {
                for (String stanza : received) {
                    boolean all = true;
                    for (String part : parts) {
                        all &= stanza.contains(part);
                    }
                    if (all) {
                        found[0] = stanza;
                        return true;
                    }
                }
                return false;
            });
            return found[0];
        }

        @Override
        public void processPacket(XMPPConnection connection, Packet packet) {
            // Stores the serialized form, which is why awaited parts are written with
            // double-quoted attributes while sent stanzas use single quotes.
            received.add(packet.toXML().toString());
        }

        @Override
        public void connectionClosed(XMPPConnection connection, String error) {
        }
    }

    /**
     * getChatMessage returns null for a message that has been removed (see removeMessage below),
     * so call this only with ids that are still stored.
     */
    private IM800ChatMessage.Status status(String messageId) {
        return messages.getChatMessage(messageId).getStatus();
    }

    @Test
    public void textsGoBothWaysWithReceiptsTypingAndDisplayedMarks() throws Exception {
        signedUp("13900001301");
        Peer bob = peer("bob-1301", "Bob");
        List<String> states = new CopyOnWriteArrayList<>();
        // The chat-state listener is keyed by Bob's JID and records "<user> <state>", for example
        // "bob@... Composing".
        messages.addChatStateListener(bob.jid, (room, user, state) -> states.add(user + " " + state));
        M800SDK.getInstance().getSingleUserChatRoomManager().addChatRoomListener(new IM800SingleUserChatRoomListener() {
            @Override
            public void onChatRoomCreated(String roomID) {
                // For a single-user chat the room ID is the peer's JID, which the wait below
                // relies on when it checks for "created " + bob.jid.
                states.add("created " + roomID);
            }

            @Override
            public void onChatRoomRemoved(String roomID) {
            }

            @Override
            public void onLastUpdateTimeChanged(String roomID, Date lastUpdate) {
            }
        });

        bob.say(me, "b1", "hello");
        Await.until(() -> heard.contains("in b1 from " + bob.jid) && states.contains("created " + bob.jid));
        // Because b1 requested a receipt, the SDK answers on its own with a received element from
        // me naming b1, without the test doing anything.
        bob.await("from=\"" + me + "\"", "<received xmlns=\"urn:xmpp:receipts\" id=\"b1\"");
        // Receiving the message and sending the automatic receipt leave it unread. Only
        // sendDisplayedReceipt moves it to IncomingRead.
        assertEquals(IM800ChatMessage.Status.IncomingUnread, status("b1"));
        messages.sendDisplayedReceipt("b1");
        bob.await("<displayed xmlns=\"urn:xmpp:chat-markers:0\" id=\"b1\"");
        assertEquals(IM800ChatMessage.Status.IncomingRead, status("b1"));

        assertEquals(M800ChatRoomError.NO_ERROR, messages.sendTextMessage(bob.jid, "hi Bob", null));
        // sendTextMessage returns only an error code, so the id of the sent message is read back
        // as the room's last message.
        String sent = messages.getLastChatMessage(bob.jid).getMessageID();
        assertTrue(bob.await("<body>hi Bob</body>").contains("id=\"" + sent + "\""));
        // OutgoingServerReceived is reached from the server's acknowledgement alone, before Bob
        // sends any receipt.
        Await.until(() -> status(sent) == IM800ChatMessage.Status.OutgoingServerReceived);
        bob.send("<message to='" + me + "' type='chat'><received xmlns='urn:xmpp:receipts' id='" + sent + "'/></message>");
        // A delivery receipt from Bob is reported through onChatMessageDataChanged with the status
        // OUTGOING_DELIVERED.
        Await.until(() -> heard.contains("changed " + sent + " OUTGOING_DELIVERED"));
        bob.send("<message to='" + me + "' type='chat'><displayed xmlns='urn:xmpp:chat-markers:0' id='" + sent + "'/></message>");
        Await.until(() -> messages.getChatMessage(sent).isDisplayed());
        // After the displayed marker arrives, the status is OutgoingClientReceived and isDisplayed
        // is true.
        assertEquals(IM800ChatMessage.Status.OutgoingClientReceived, status(sent));
        // A second delivery receipt arrives after the displayed marker. Because Bob's stream
        // delivers in order, hearing b2 proves that this receipt was handled, and the status must
        // not have stepped back.
        bob.send("<message to='" + me + "' type='chat'><received xmlns='urn:xmpp:receipts' id='" + sent + "'/></message>");
        bob.say(me, "b2", "ok");
        Await.until(() -> heard.contains("in b2 from " + bob.jid));
        assertEquals(IM800ChatMessage.Status.OutgoingClientReceived, status(sent));

        // Chat states go both ways: an outgoing composing element reaches Bob, and Bob's composing
        // element reaches the chat-state listener.
        assertEquals(M800ChatRoomError.NO_ERROR, messages.sendChatState(bob.jid, IM800ChatMessageManager.ChatState.Composing));
        bob.await("<composing xmlns=\"http://jabber.org/protocol/chatstates\"");
        bob.send("<message to='" + me + "' type='chat'><composing xmlns='http://jabber.org/protocol/chatstates'/></message>");
        Await.until(() -> states.contains(bob.jid + " Composing"));
    }

    @Test
    public void groupRoomMessagesReachEveryMember() throws Exception {
        signedUp("13900001307");
        Peer bob = peer("bob-1307", "Bob");
        // Bob creates the group and names me as a member, so the app joins it without calling any
        // group API itself.
        CreateGroupRequest create = new CreateGroupRequest();
        create.setGroupName("hikers");
        create.addMember(new ElvavoChatMember(me));
        bob.stream.sendPacket(create);
        // The group's JID is taken from the id attribute of the group query that Bob receives, as
        // the first quoted value containing "@groups".
        Matcher id = Pattern.compile("id=\"([^\"]+@groups[^\"]+)\"").matcher(bob.await("<query xmlns=\"urn:elvavo:group\""));
        assertTrue(id.find());
        String group = id.group(1);

        bob.send("<message id='g1' to='" + group + "' type='groupchat'><body>who comes?</body></message>");
        // In a groupchat, heard still records the sender as Bob's JID, not as the group's JID.
        Await.until(() -> heard.contains("in g1 from " + bob.jid));
        assertEquals(IM800ChatRoom.ChatRoomType.MUC, messages.getChatMessage("g1").getRoomType());
        assertEquals(M800ChatRoomError.NO_ERROR, messages.sendTextMessage(group, "me", null));
        // The server relays the message to Bob from the occupant address, which is the group JID,
        // a slash and my JID.
        assertTrue(bob.await("<body>me</body>").contains("from=\"" + group + "/" + me + "\""));
    }

    @Test
    public void messagesAreListedPagedCountedMarkedReadRemovedAndCleared() throws Exception {
        signedUp("13900001302");
        Peer amy = peer("amy-1302", "Amy");
        amy.say(me, "m1", "one");
        amy.say(me, "m2", "two");
        amy.say(me, "m3", "three");
        // Waiting for m3 is enough, since all three messages come in order over one stream.
        Await.until(() -> heard.contains("in m3 from " + amy.jid));

        assertEquals(3, messages.getChatMessagesCount(amy.jid));
        IM800ChatMessage last = messages.getLastChatMessage(amy.jid);
        assertEquals("m3", last.getMessageID());
        assertEquals(IM800ChatMessage.Direction.Incoming, last.getDirection());
        assertEquals(IM800ChatRoom.ChatRoomType.SUC, last.getRoomType());
        assertEquals(me, last.getRecipientJID());
        assertEquals(IM800ChatMessage.ContentType.Text, last.getContentType());
        // Paging is newest first: a limit of 2 gives m3 and then m2.
        List<IM800ChatMessage> page = messages.getChatMessages(amy.jid, 2, true);
        assertEquals("m3", page.get(0).getMessageID());
        assertEquals("m2", page.get(1).getMessageID());
        // With m2 as the anchor, only older messages are returned. Just m1 is left, so the page
        // holds one entry even though the limit is 2.
        page = messages.getChatMessages(amy.jid, 2, "m2", true);
        assertEquals(1, page.size());
        assertEquals("m1", page.get(0).getMessageID());

        assertEquals(3, messages.getUnreadChatMessagesCount(amy.jid));
        // All three unread messages sit in one room, so the unread-room count is 1.
        assertEquals(1, messages.getUnreadChatRoomsCount());
        // The return codes are 0 when the message is marked, -1 for an unknown message id, and -2
        // for a room JID that is not Amy's, even though m2 exists.
        assertEquals(0, messages.markChatMessageAsRead(amy.jid, "m1"));
        assertEquals(-1, messages.markChatMessageAsRead(amy.jid, "nothing"));
        assertEquals(-2, messages.markChatMessageAsRead("bob@im", "m2"));
        assertEquals(IM800ChatMessage.Status.IncomingRead, status("m1"));
        Await.until(() -> heard.contains("changed m1 INCOMING_READ"));
        // m1 is already read, so marking all counts only m2 and m3, which gives 2.
        assertEquals(2, messages.markAllChatMessagesAsRead(amy.jid));
        // The overload without a room JID counts across all rooms, and it is 0 here.
        assertEquals(0, messages.getUnreadChatMessagesCount());

        // removeMessage returns the number removed, here 1. Afterwards getChatMessage gives null
        // and the room count drops from 3 to 2.
        assertEquals(1, messages.removeMessage("m1"));
        assertNull(messages.getChatMessage("m1"));
        assertEquals(2, messages.getChatMessagesCount(amy.jid));
        messages.removeAllMessagesInRoom(amy.jid);
        assertEquals(0, messages.getChatMessagesCount(amy.jid));
        assertNull(messages.getLastChatMessage(amy.jid));
    }

    @Test
    public void messageUpdatesSkipKeysThatNameNoValueAndApplyTheOthers() throws Exception {
        signedUp("13900001308");
        Peer bob = peer("bob-1308", "Bob");
        bob.say(me, "u1", "hello");
        Await.until(() -> heard.contains("in u1 from " + bob.jid));
        assertEquals(M800ChatRoomError.NO_ERROR,
                messages.sendEphemeral(bob.jid, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), 5, null));
        IM800ChatMessage text = messages.getChatMessage("u1");
        IM800EphemeralChatMessage ephemeral = (IM800EphemeralChatMessage) messages.getLastChatMessage(bob.jid);

        Bundle data = new Bundle();
        // "Note" matches no field, and applying the bundle must still succeed for both messages.
        data.putString("Note", "no value of that name");
        data.putString("SenderJID", "carol@im");
        // The TTL is given as a string. The ephemeral message parses it and its TTL changes from 5
        // to 9.
        data.putString("EphemeralTTL", "9");
        // The same bundle goes to a text message and to an ephemeral one, and both take the sender
        // JID from it.
        text.updateData(data);
        ephemeral.updateData(data);
        assertEquals("carol@im", text.getSenderJID());
        assertEquals("carol@im", ephemeral.getSenderJID());
        assertEquals(9, ephemeral.getTTL());
    }

    @Test
    public void imageGoesThroughTheFileStoreWithItsProgress() throws Exception {
        signedUp("13900001303");
        Peer bob = peer("bob-1303", "Bob");
        bob.say(me, "p1", "send me the photo");
        Await.until(() -> heard.contains("in p1 from " + bob.jid));
        byte[] photo = new byte[20000];
        // The fixed seed makes the 20000 bytes the same on every run. They are not real JPEG data,
        // since only bytes are compared later.
        new java.util.Random(7).nextBytes(photo);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), photo);
        List<String> transfer = new CopyOnWriteArrayList<>();
        IM800FileTransferListener progress = new IM800FileTransferListener() {
            @Override
            public void transferStarted(String localAddress, long size) {
                transfer.add("started " + size);
            }

            @Override
            public void transferred(long sent, long total) {
                transfer.add(sent + "/" + total);
            }

            @Override
            public void transferFinished(int code, String message, String response) {
                transfer.add("finished " + code);
            }

            @Override
            public void transferFailed(int code, String message) {
                transfer.add("failed " + code + " " + message);
            }
        };

        assertEquals(M800ChatRoomError.NO_ERROR, messages.sendImage(bob.jid, file, null, null, progress));
        // The transfer ends with code 201 passed to transferFinished, and the wait keys on that
        // event.
        Await.until(() -> transfer.contains("finished 201"));
        // The event order is "started <size>" first, progress reports next, and "finished <code>"
        // last. So the second-to-last entry is the final progress report, 20000/20000.
        assertEquals("started 20000", transfer.get(0));
        assertEquals("20000/20000", transfer.get(transfer.size() - 2));
        IM800ChatMessage sent = messages.getLastChatMessage(bob.jid);
        assertEquals(IM800ChatMessage.ContentType.Image, sent.getContentType());

        // The message Bob receives carries the upload's URL in a file element. Downloading from it
        // must return exactly the bytes written to the temp file.
        Matcher url = Pattern.compile("<file xmlns=\"urn:elvavo:file\" url=\"([^\"]+)\"").matcher(bob.await("<file "));
        assertTrue(url.find());
        try (InputStream in = new URL(url.group(1)).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // After the upload, the image message itself still goes through the normal server
        // acknowledgement.
        Await.until(() -> status(sent.getMessageID()) == IM800ChatMessage.Status.OutgoingServerReceived);
    }

    @Test
    public void sendingWhileDisconnectedFailsAndTheMessageGoesOnceConnectedAgain() throws Exception {
        signedUp("13900001304");
        Peer bob = peer("bob-1304", "Bob");
        bob.say(me, "d1", "hello");
        Await.until(() -> heard.contains("in d1 from " + bob.jid));
        M800SDK.getInstance().getManagement().disconnect();
        // Waits until the server sees me offline, so that the sends below really happen while
        // disconnected.
        Await.until(() -> !TestApp.imServer().isOnline(me));

        // The call reports NETWORK_NOT_AVAILABLE, but the message is still stored with the status
        // OutgoingDelivering and is sent after reconnecting.
        assertEquals(M800ChatRoomError.NETWORK_NOT_AVAILABLE, messages.sendTextMessage(bob.jid, "are you there?", null));
        // An unknown JID fails with INVALID_PARAMETER and adds nothing to Bob's room, so the
        // room's last message is still the pending one.
        assertEquals(M800ChatRoomError.INVALID_PARAMETER, messages.sendTextMessage("nobody@im", "hi", null));
        String pending = messages.getLastChatMessage(bob.jid).getMessageID();
        assertEquals(IM800ChatMessage.Status.OutgoingDelivering, status(pending));
        bob.say(me, "d2", "still here");

        assertTrue(M800SDK.getInstance().getManagement().connect());
        Await.until(() -> heard.contains("in d2 from " + bob.jid));
        // The resend keeps the id the message was stored under while offline.
        assertTrue(bob.await("<body>are you there?</body>").contains("id=\"" + pending + "\""));
        Await.until(() -> status(pending) == IM800ChatMessage.Status.OutgoingServerReceived);
    }

    @Test
    public void customRoomIsCreatedGivenAttributesListedAndDeleted() {
        IM800CustomChatRoomManager rooms = M800SDK.getInstance().getCustomChatRoomManager();
        final List<String> events = new CopyOnWriteArrayList<>();
        IM800CustomChatRoomListener roomListener = new IM800CustomChatRoomListener() {
            @Override
            public void onChatRoomCreated(String roomID) {
                events.add("created " + roomID);
            }

            @Override
            public void onChatRoomRemoved(String roomID) {
                events.add("removed " + roomID);
            }

            @Override
            public void onLastUpdateTimeChanged(String roomID, Date lastUpdate) {
            }

            @Override
            public void onMemberJoined(String roomID, IM800CustomChatRoomParticipant participant, Date joinTime) {
            }

            @Override
            public void onMemberLeft(String roomID, IM800CustomChatRoomParticipant participant) {
            }

            @Override
            public void onAttributeChanged(String roomID, String name, String value) {
                events.add(name + "=" + value);
            }
        };
        rooms.addChatRoomListener(roomListener);
        try {
            IM800CustomChatRoom room = rooms.createChatRoom("club");
            assertEquals(IM800ChatRoom.ChatRoomType.CUSTOM, room.getChatRoomType());
            room.setCustomAttribute("topic", "tea");
            // The attribute is set twice. Waiting for "topic=coffee" and reading "coffee" back
            // shows that the later value wins.
            room.setCustomAttribute("topic", "coffee");
            Await.until(() -> events.contains("created club") && events.contains("topic=coffee"));

            assertEquals("coffee", rooms.getChatRoomById("club").getCustomAttribute("topic"));
            assertEquals(1, rooms.getChatRooms().size());
            assertEquals("club", rooms.getChatRooms().get(0).getRoomID());

            assertTrue(rooms.deleteChatRoom("club"));
            Await.until(() -> events.contains("removed club"));
            assertNull(rooms.getChatRoomById("club"));
            // Deleting a room returns true once and false for a room that no longer exists.
            assertFalse(rooms.deleteChatRoom("club"));
        } finally {
            // Removed in finally, so a failed assertion does not leave this listener registered
            // with the manager.
            rooms.removeChatRoomListener(roomListener);
        }
    }

    @Test
    public void addContactRequestsAreAcceptedIntoTheRosterOrDeclined_presenceAndLastSeenFollow() throws Exception {
        signedUp("13900001305");
        IM800ContactManager contacts = ContactManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        List<String> events = new CopyOnWriteArrayList<>();
        IM800ContactManager.Listener contactListener = new IM800ContactManager.Listener() {
            @Override
            public void onQueryRosterStart() {
            }

            @Override
            public void onContactSyncError(IM800ContactManager.Error error) {
                events.add("error " + error);
            }

            @Override
            public void onContactSyncCompleted(boolean updated) {
                events.add("synced " + updated);
            }

            @Override
            public void onNewAddContactRequest(M800AddContactRequest request) {
                events.add("request from " + request.getJID() + ": " + request.getMessage());
            }

            @Override
            public void onAddContactRequestComplete(String jid, M800AddContactRequest.Direction direction, boolean accepted) {
                // Enum values are recorded by their names, so the waits below match strings like
                // "Outgoing <jid> true".
                events.add(direction + " " + jid + " " + accepted);
            }
        };
        IM800ContactManager.UserPresenceListener presenceListener = (jid, presence) -> events.add(jid + " " + presence);
        contacts.addContactChangeListener(contactListener);
        contacts.addUserPresenceListener(presenceListener);
        try {
            Peer bob = peer("bob-1305", "Bob");
            Peer carol = peer("carol-1305", "Carol");

            // A null return means the request was accepted. It then counts as an outgoing request
            // until Bob answers.
            assertNull(contacts.requestAddM800Contact(new M800AddContactRequest(bob.jid, "Alice here")));
            assertEquals(1, contacts.getAddContactRequestsCount(M800AddContactRequest.Direction.Outgoing));
            // The request reaches Bob as a subscribe presence whose status element carries the
            // request's message.
            bob.await("type=\"subscribe\"", "<status>Alice here</status>");
            bob.send("<presence to='" + me + "' type='subscribed'/>");
            // Bob's subscribed presence completes the outgoing request and triggers a roster sync
            // that reports an update. The contact's name, "Bob", is the one his account was signed
            // up with.
            Await.until(() -> events.contains("Outgoing " + bob.jid + " true") && events.contains("synced true"));
            assertEquals("Bob", contacts.findM800ContactByJID(bob.jid).getUserProfile().getName());
            assertEquals(1, contacts.getM800Contacts().size());
            assertEquals(0, contacts.getAddContactRequestsCount(M800AddContactRequest.Direction.Outgoing));

            bob.stream.disconnect();
            // Closing Bob's stream alone is enough for the presence listener to report him
            // Offline.
            Await.until(() -> events.contains(bob.jid + " Offline"));
            List<Object> seen = new CopyOnWriteArrayList<>();
            contacts.queryLastSeen(bob.jid, true, new IM800ContactManager.QueryLastSeenCallback() {
                @Override
                public void onComplete(String jid, IM800ContactManager.UserPresence presence, Date lastSeen) {
                    seen.add(presence);
                    seen.add(lastSeen);
                }

                @Override
                public void onError(String jid, com.m800.sdk.M800Error error) {
                    seen.add(error.getCode());
                }
            });
            // The success callback adds two entries and the error callback adds one, so waiting
            // for two means the test expects the success path.
            Await.until(() -> seen.size() == 2);
            assertEquals(IM800ContactManager.UserPresence.Offline, seen.get(0));
            assertTrue(!((Date) seen.get(1)).after(new Date()));

            // An incoming subscribe presence from Carol becomes an incoming add request, and its
            // status text becomes the request's message.
            carol.send("<presence to='" + me + "' type='subscribe'><status>Carol here</status></presence>");
            Await.until(() -> events.contains("request from " + carol.jid + ": Carol here"));
            assertEquals("Carol here", contacts.getAddContactRequest(carol.jid, M800AddContactRequest.Direction.Incoming).getMessage());
            // Declining returns null, sends Carol an unsubscribed presence, and reports the
            // request complete as Incoming and not accepted.
            assertNull(contacts.declineM800AddContactRequest(carol.jid));
            carol.await("type=\"unsubscribed\"");
            assertTrue(events.contains("Incoming " + carol.jid + " false"));
            assertEquals(0, contacts.getAddContactRequestsCount(M800AddContactRequest.Direction.Incoming));
            assertNull(contacts.findM800ContactByJID(carol.jid));
        } finally {
            contacts.removeContactChangeListener(contactListener);
            contacts.removeUserPresenceListener(presenceListener);
        }
    }

    @Test
    public void addressBookSyncFindsTheUsersOfTheServiceAndTheirProfilesByJid() {
        signedUp("13900001306");
        // Dan has an account on the server, signed up with the number 13900001316, but no stream.
        String dan = TestApp.imServer().jid(TestApp.imServer().signup("13900001316", "Dan"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider answers every query with the same three rows. It fills in columns in the
        // order of whatever projection the sync asks for. The third column echoes the query's own
        // selection arguments, the first on phone rows and the second on the email row, so the
        // rows match the kinds the sync asked for.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ReadOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // Contact 7 has two rows, a phone and an email, and they merge into one native
                // contact. Its phone is Dan's number in a formatted form.
                cursor.addRow(new Object[]{7L, "王五", args[0], "+86 139-0000-1316"});
                cursor.addRow(new Object[]{7L, "王五", args[1], "wu@mail.cn"});
                cursor.addRow(new Object[]{8L, "Li", args[0], "555"});
                return cursor;
            }

        });

        IM800ContactManager contacts = ContactManagerImpl.getInstance(app);
        contacts.startSyncNativeAddressBook(true);
        // Contacts 7 and 8 give two native contacts. The wait needs both the sync to have finished
        // and the list to be filled.
        Await.until(() -> !contacts.isNativeAddressBookSyncInProgress() && contacts.getM800NativeContacts().size() == 2);
        // Li comes first and 王五, with the pinyin name "wangwu", comes second, so index 1 is the
        // contact that has Dan's number.
        IM800NativeContact wu = contacts.getM800NativeContacts().get(1);
        assertEquals("王五", wu.getName());
        assertEquals("wangwu", wu.getPinYinName());
        assertEquals("wu@mail.cn", wu.getEmailAddressList().get(0));
        assertTrue(wu.getPhoneNumberList().get(0).isM800User());
        assertTrue(wu.isM800User());
        assertFalse(contacts.getM800NativeContacts().get(0).isM800User());
        // Looking up the formatted number finds Dan's profile, so number formats are matched in
        // the same way the sync matched them.
        assertEquals(dan, contacts.findM800ContactByPhoneNumber("+86 139-0000-1316").getUserProfile().getJID());

        // After the sync, Dan's profile is held locally and can be found by JID without a server
        // query, while an unknown JID gives null.
        assertEquals("Dan", FindUserManagerImpl.getInstance().findM800UserByJIDFromLocal(dan).getName());
        assertNull(FindUserManagerImpl.getInstance().findM800UserByJIDFromLocal("nobody@im"));
    }
}
