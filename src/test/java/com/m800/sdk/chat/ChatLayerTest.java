package com.m800.sdk.chat;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoMessage;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.ElvavoDatabaseHelper;
import com.elvavo.type.UserProfile;
import com.m800.sdk.chat.custom.IM800CustomChatRoom;
import com.m800.sdk.chat.custom.IM800CustomChatRoomListener;
import com.m800.sdk.chat.custom.IM800CustomChatRoomManager;
import com.m800.sdk.chat.custom.IM800CustomChatRoomParticipant;
import com.m800.sdk.chat.impl.ChatMessageManagerImpl;
import com.m800.sdk.chat.impl.CustomChatRoomManager;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800NativeContact;
import com.m800.sdk.contact.IM800UserProfile;
import com.m800.sdk.contact.impl.ContactManagerImpl;
import com.m800.sdk.contact.impl.FindUserManagerImpl;
import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's chat and contact layer over its local database, before any connection: messages
 * coming in through the chat engine, the message manager's lists, counts and removals, custom
 * rooms, the address-book sync, local profiles, and sending without a connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatLayerTest {

    private final List<String> heard = new CopyOnWriteArrayList<>();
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
            heard.add("changed " + messageID + " " + data.getString("Status"));
        }
    };
    private IM800ChatMessageManager messages;

    @Before
    public void openDatabase() {
        ElvavoDatabaseHelper.reopen(RuntimeEnvironment.getApplication());
        DatabaseFactory.clearCache();
        ElvavoChatRoom.roomCache.clear();
        ElvavoMessage.cache.clear();
        ElvavoDatabase.User.CURRENT_JID.set("me@im");
        messages = ChatMessageManagerImpl.getInstance();
        messages.addChatMessageListener(listener);
    }

    @After
    public void removeListener() {
        messages.removeChatMessageListener(listener);
    }

    private static void receive(String xml) {
        ElvavoChatRoom.processIncomingMessage(ElvavoMessage.parse(xml));
    }

    private static void receiveText(String id, String text) {
        receive("<message id=\"" + id + "\" from=\"amy@im/phone\" to=\"me@im\" type=\"chat\"><body>" + text
                + "</body><request xmlns=\"urn:xmpp:receipts\"/></message>");
    }

    @Test
    public void incomingMessagesAreListedPagedCountedAndMarkedRead() {
        receiveText("m1", "one");
        receiveText("m2", "two");
        receiveText("m3", "three");
        Await.until(() -> heard.contains("in m3 from amy@im"));
        assertTrue(heard.contains("in m1 from amy@im"));

        assertEquals(3, messages.getChatMessagesCount("amy@im"));
        IM800ChatMessage last = messages.getLastChatMessage("amy@im");
        assertEquals("m3", last.getMessageID());
        assertEquals(IM800ChatMessage.Direction.Incoming, last.getDirection());
        assertEquals(IM800ChatRoom.ChatRoomType.SUC, last.getRoomType());
        assertEquals("me@im", last.getRecipientJID());
        assertEquals(IM800ChatMessage.ContentType.Text, last.getContentType());

        List<IM800ChatMessage> page = messages.getChatMessages("amy@im", 2, true);
        assertEquals("m3", page.get(0).getMessageID());
        assertEquals("m2", page.get(1).getMessageID());
        page = messages.getChatMessages("amy@im", 2, "m2", true);
        assertEquals(1, page.size());
        assertEquals("m1", page.get(0).getMessageID());

        assertEquals(3, messages.getUnreadChatMessagesCount("amy@im"));
        assertEquals(1, messages.getUnreadChatRoomsCount());
        assertEquals(0, messages.markChatMessageAsRead("amy@im", "m1"));
        assertEquals(-1, messages.markChatMessageAsRead("amy@im", "nothing"));
        assertEquals(-2, messages.markChatMessageAsRead("bob@im", "m2"));
        assertEquals(IM800ChatMessage.Status.IncomingRead, messages.getChatMessage("m1").getStatus());
        Await.until(() -> heard.contains("changed m1 INCOMING_READ"));
        assertEquals(2, messages.markAllChatMessagesAsRead("amy@im"));
        assertEquals(0, messages.getUnreadChatMessagesCount());
    }

    @Test
    public void removedMessageAndClearedRoomAreGone() {
        receiveText("m1", "one");
        receiveText("m2", "two");

        assertEquals(1, messages.removeMessage("m1"));
        assertNull(messages.getChatMessage("m1"));
        assertEquals(1, messages.getChatMessagesCount("amy@im"));

        messages.removeAllMessagesInRoom("amy@im");
        assertEquals(0, messages.getChatMessagesCount("amy@im"));
        assertNull(messages.getLastChatMessage("amy@im"));
    }

    @Test
    public void sendingWithoutConnectionKeepsTheMessageAndReceiptsOnlyMoveItForward() {
        receiveText("m1", "hello");
        assertEquals(M800ChatRoomError.INVALID_PARAMETER, messages.sendTextMessage("nobody@im", "hi", null));

        assertEquals(M800ChatRoomError.NETWORK_NOT_AVAILABLE, messages.sendTextMessage("amy@im", "hi", null));
        assertEquals(M800ChatRoomError.NETWORK_NOT_AVAILABLE,
                messages.sendChatState("amy@im", IM800ChatMessageManager.ChatState.Composing));
        IM800ChatMessage sent = messages.getLastChatMessage("amy@im");
        Await.until(() -> heard.contains("out " + sent.getMessageID()));
        assertEquals(IM800ChatMessage.Direction.Outgoing, sent.getDirection());
        assertEquals(IM800ChatMessage.Status.OutgoingDelivering, sent.getStatus());
        assertEquals("me@im", sent.getSenderJID());

        receive("<message from=\"amy@im/phone\" type=\"chat\"><displayed xmlns=\"urn:xmpp:chat-markers:0\" id=\""
                + sent.getMessageID() + "\"/></message>");
        receive("<message from=\"amy@im/phone\" type=\"chat\"><received xmlns=\"urn:xmpp:receipts\" id=\""
                + sent.getMessageID() + "\"/></message>");
        IM800ChatMessage read = messages.getChatMessage(sent.getMessageID());
        assertEquals(IM800ChatMessage.Status.OutgoingClientReceived, read.getStatus());
        assertTrue(read.isDisplayed());
    }

    @Test
    public void customRoomIsCreatedGivenAttributesListedAndDeleted() {
        IM800CustomChatRoomManager rooms = CustomChatRoomManager.getInstance();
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
            room.setCustomAttribute("topic", "coffee");
            Await.until(() -> events.contains("created club") && events.contains("topic=coffee"));

            assertEquals("coffee", rooms.getChatRoomById("club").getCustomAttribute("topic"));
            assertEquals(1, rooms.getChatRooms().size());
            assertEquals("club", rooms.getChatRooms().get(0).getRoomID());

            assertTrue(rooms.deleteChatRoom("club"));
            Await.until(() -> events.contains("removed club"));
            assertNull(rooms.getChatRoomById("club"));
            assertFalse(rooms.deleteChatRoom("club"));
        } finally {
            rooms.removeChatRoomListener(roomListener);
        }
    }

    @Test
    public void addressBookSyncMarksTheNumbersOfKnownUsersAndProfilesAreFoundByJid() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{7L, "王五", args[0], "+86 138-0000-0000"});
                cursor.addRow(new Object[]{7L, "王五", args[1], "wu@mail.cn"});
                cursor.addRow(new Object[]{8L, "Li", args[0], "555"});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        ElvavoDatabaseHelper.getWritable().execSQL("INSERT INTO ElvavoUser (jid, phoneNumber) VALUES (?, ?)",
                new Object[]{"wu@im", "+8613800000000"});
        UserProfile profile = new UserProfile();
        profile.setAttribute("name", "Wu");
        profile.setAttribute("gender", "female");
        DatabaseFactory.UserProfileDao.saveUserProfile("wu@im", profile);

        IM800ContactManager contacts = ContactManagerImpl.getInstance(app);
        contacts.startSyncNativeAddressBook(true);
        Await.until(() -> !contacts.isNativeAddressBookSyncInProgress() && contacts.getM800NativeContacts().size() == 2);
        IM800NativeContact wu = contacts.getM800NativeContacts().get(1);
        assertEquals("王五", wu.getName());
        assertEquals("wangwu", wu.getPinYinName());
        assertEquals("wu@mail.cn", wu.getEmailAddressList().get(0));
        assertTrue(wu.getPhoneNumberList().get(0).isM800User());
        assertTrue(wu.isM800User());
        assertFalse(contacts.getM800NativeContacts().get(0).isM800User());

        IM800UserProfile found = FindUserManagerImpl.getInstance().findM800UserByJIDFromLocal("wu@im");
        assertEquals("Wu", found.getName());
        assertEquals(IM800UserProfile.Gender.Female, found.getGender());
        assertEquals("wu@im", contacts.findM800ContactByPhoneNumber("+8613800000000").getUserProfile().getJID());
        assertNull(FindUserManagerImpl.getInstance().findM800UserByJIDFromLocal("nobody@im"));
    }
}
