/*
 * Exercises the SDK database that ElvavoDatabaseHelper opens, mostly through the DatabaseFactory
 * DAOs and through RecordManager, which collects created or changed records and writes them in
 * saveAll. Schema tests damage the database and reopen it to force an upgrade. Record tests
 * compare an in-memory record with a read from a fresh RecordManager to tell pending values from
 * saved ones. The last test runs the logout wipe and then opens the backup file directly.
 */
package com.elvavo.database;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elvavo.chat.ElvavoChatMember;
import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.management.messages.dto.RateTable;
import com.elvavo.type.UserProfile;
import com.google.common.base.Strings;
import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.ReadOnlyProvider;
import com.torvazo.feiyulvxing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's local database: its schema and upgrades, the records' change tracking, the DAOs the
 * SDK's jobs rest on, and the wipe on logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ElvavoDatabaseTest {

    /**
     * The Robolectric application, used to reopen the database and to reach preferences,
     * permissions and database paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void createsEveryTableAndViewAndUpgradesAnOlderVersion() {
        SQLiteDatabase db = ElvavoDatabaseHelper.getWritable();
        // Dropping a view and a table and lowering the version make reopen run the upgrade, which
        // must recreate both.
        db.execSQL("DROP VIEW ElvavoUserView");
        db.execSQL("DROP TABLE SmsMessage");
        db.setVersion(100);
        ElvavoDatabaseHelper.reopen(app);

        // 133 is the version the helper is expected to reach after any upgrade.
        assertEquals(133, ElvavoDatabaseHelper.getWritable().getVersion());
        for (ElvavoTable table : ElvavoTable.values()) {
            // Querying every table and closing each cursor shows that each one exists after the
            // upgrade.
            QueryHelper.query(table, null, null).close();
        }
        // The flag is expected to be 0 after upgrading from version 100; -1 is only the default
        // returned for an unset key.
        assertEquals(0, ElvavoDatabase.Store.MY_APPLYING_SYNCED.getInt(-1));

        RecordManager recordManager = new RecordManager();
        DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("room1", true, recordManager).setType(ElvavoChatType.GROUP);
        assertTrue(recordManager.saveAll());
        // Upgrading from version 99 is expected to leave no room1.
        ElvavoDatabaseHelper.getWritable().setVersion(99);
        ElvavoDatabaseHelper.reopen(app);

        assertEquals(133, ElvavoDatabaseHelper.getWritable().getVersion());
        assertNull(DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("room1", false, new RecordManager()));
    }

    @Test
    public void recordTracksItsChangesAndListenersGetTheCommittedValues() {
        List<DbRecord> heard = new CopyOnWriteArrayList<>();
        RecordManager.RecordListener listener = heard::add;
        RecordManager.addListener(ElvavoTable.ChatRoom, listener);
        try {
            RecordManager recordManager = new RecordManager();
            ChatRoomRecord room = DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("room1", true, recordManager);
            room.setType(ElvavoChatType.GROUP);
            // A record made by findOrCreate with create set to true stays new until saveAll
            // inserts it.
            assertTrue(room.isNew());
            assertTrue(recordManager.saveAll());
            long id = room.getId();

            // Setting the value the record already has leaves no pending change.
            room.setType(ElvavoChatType.GROUP);
            assertEquals(0, room.getPendingCount());
            room.setType(ElvavoChatType.NATIVE);
            assertEquals(ElvavoChatType.NATIVE, room.getType());
            // A fresh RecordManager reads the database, which still holds GROUP until the next
            // saveAll.
            assertEquals(ElvavoChatType.GROUP, new RecordManager().<ChatRoomRecord>findById(ElvavoTable.ChatRoom, id).getType());
            assertTrue(recordManager.saveAll());
            // The second save updates the same row, so the id does not change.
            assertEquals(id, room.getId());
            assertEquals(ElvavoChatType.NATIVE, new RecordManager().<ChatRoomRecord>findById(ElvavoTable.ChatRoom, id).getType());

            // The listener may be called off the test thread, hence the copy-on-write list and the
            // wait for both saves.
            Await.until(() -> heard.size() == 2);
            ChatRoomRecord committed = (ChatRoomRecord) heard.get(1);
            // The committed record marks the changed type column as pending, but not roomId, which
            // it still returns.
            assertTrue(committed.hasPendingValue("type"));
            assertFalse(committed.hasPendingValue("roomId"));
            assertEquals("room1", committed.getRoomId());
            try {
                // A broadcast record refuses setters with UnsupportedOperationException.
                committed.setRoomId("other");
                fail("a broadcast record is read-only");
            } catch (UnsupportedOperationException expected) {
            }

            // A value cleared and set back, and an edit made while a commit that then fails was
            // in flight, are what the next save writes.
            room.setRoomId(null);
            room.setRoomId("room1");
            room.setType(ElvavoChatType.GROUP);
            // takeChangedValues acts as the start of a commit and onCommitFailure as its failure.
            room.takeChangedValues();
            room.setType(ElvavoChatType.NATIVE);
            room.onCommitFailure();
            // After the failure, saveAll writes the roomId that was set back and the NATIVE type
            // edited mid-commit, not the GROUP that was taken.
            assertTrue(recordManager.saveAll());
            ChatRoomRecord saved = new RecordManager().findById(ElvavoTable.ChatRoom, id);
            assertEquals("room1", saved.getRoomId());
            assertEquals(ElvavoChatType.NATIVE, saved.getType());
        } finally {
            RecordManager.removeListener(listener);
        }
    }

    @Test
    public void chatRoomsTheirParticipantsAndTheBlockList() {
        RecordManager recordManager = new RecordManager();
        DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("group1", true, recordManager).setType(ElvavoChatType.GROUP);
        DatabaseFactory.ChatParticipantDao.findOrCreateParticipantWithRole("a@x", ElvavoChatType.GROUP, ElvavoChatMember.Role.Admin, "group1", true, recordManager);
        // A null role is accepted for a participant.
        DatabaseFactory.ChatParticipantDao.findOrCreateParticipantWithRole("b@x", ElvavoChatType.GROUP, null, "group1", true, recordManager);
        // c@x belongs to group2, so listing group1 must leave it out.
        DatabaseFactory.ChatParticipantDao.findOrCreateParticipantWithRole("c@x", ElvavoChatType.GROUP, null, "group2", true, recordManager);
        // Records made with create are saved with the rest in the same saveAll.
        BlockedUserRecord blocked = recordManager.create(ElvavoTable.BlockedUser);
        blocked.setJid("spam@x");
        assertTrue(recordManager.saveAll());

        List<String> jids = new ArrayList<>();
        for (ChatParticipantRecord participant : DatabaseFactory.ChatParticipantDao.listParticipants("group1", new RecordManager())) {
            jids.add(participant.getJid());
        }
        // Sorted so that the assertion does not depend on the DAO's listing order.
        Collections.sort(jids);
        assertEquals("[a@x, b@x]", jids.toString());
        assertEquals(ElvavoChatType.GROUP, DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("group1", false, new RecordManager()).getType());

        // getChatRoom is expected to return the very instance held in roomCache.
        assertTrue(ElvavoChatRoom.getChatRoom("group1") == ElvavoChatRoom.roomCache.get("group1"));
        // Deletion matches the type as well as the id: NATIVE removes 0 rows, while GROUP removes
        // 1 and evicts the cache entry.
        assertEquals(0, DatabaseFactory.ChatRoomDao.deleteChatRoom("group1", ElvavoChatType.NATIVE));
        assertEquals(1, DatabaseFactory.ChatRoomDao.deleteChatRoom("group1", ElvavoChatType.GROUP));
        assertFalse(ElvavoChatRoom.roomCache.containsKey("group1"));
        assertNull(DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("group1", false, new RecordManager()));

        assertTrue(DatabaseFactory.BlockedUserDao.isUserBlocked("spam@x"));
        // unblockUser returns the number of rows it removed.
        assertEquals(1, DatabaseFactory.BlockedUserDao.unblockUser("spam@x"));
        assertFalse(DatabaseFactory.BlockedUserDao.isUserBlocked("spam@x"));
    }

    @Test
    public void countriesComeFromTheAssetsAndRatesPriceSmsBySegments() throws Exception {
        DatabaseFactory.CountryDao.loadDefaultCountries();
        // Loading a second time is expected to keep the list version at 1 and not duplicate the
        // five countries.
        DatabaseFactory.CountryDao.loadDefaultCountries();
        assertEquals(1, ElvavoDatabase.SystemSettings.defaultCountryListVersion.getValue(0));
        assertEquals(5, DatabaseFactory.CountryDao.findCountriesByLanguage("en").size());
        assertEquals("China", DatabaseFactory.CountryDao.findCountriesByLanguage("en").get(0).getName());
        // Each language has its own names and order, and the zh_cn map is keyed by country code.
        assertEquals("Amerika Serikat", DatabaseFactory.CountryDao.findCountriesByLanguage("in").get(0).getName());
        assertEquals("中国", DatabaseFactory.CountryDao.mapCountriesByLanguage("zh_cn").get("CN").getName());

        DatabaseFactory.RateTableDao.saveRateTable(JsonMapperProvider.getObjectMapper().readValue(
                "{\"version\":\"7\",\"rates\":{\"cn\":{\"smsRate\":0.2},\"us\":{\"smsRate\":0.1},\"zz\":{}}}", RateTable.class));
        // The version 8 table replaces version 7 as a whole: cn now costs 0.5, and us, absent from
        // it, has no rate, so smsCost answers -1.
        DatabaseFactory.RateTableDao.saveRateTable(JsonMapperProvider.getObjectMapper().readValue(
                "{\"version\":\"8\",\"rates\":{\"cn\":{\"smsRate\":0.5}}}", RateTable.class));
        assertEquals("8", ElvavoDatabase.UserSettings.rateTableVersion.getValue());
        assertEquals(-1, DatabaseFactory.RateTableDao.smsCost("US", "hi"), 0);

        // 160 Latin letters fit in one segment and 161 need two, while 71 Chinese characters
        // already need two.
        assertEquals(1, DatabaseFactory.RateTableDao.countSmsSegments("US", Strings.repeat("a", 160)));
        assertEquals(2, DatabaseFactory.RateTableDao.countSmsSegments("US", Strings.repeat("a", 161)));
        assertEquals(2, DatabaseFactory.RateTableDao.countSmsSegments("US", Strings.repeat("你", 71)));
        // For CN, 135 letters count as 3 segments, and at the version 8 rate 3 × 0.5 gives a cost
        // of 1.5.
        assertEquals(3, DatabaseFactory.RateTableDao.countSmsSegments("CN", Strings.repeat("a", 135)));
        assertEquals(1.5, DatabaseFactory.RateTableDao.smsCost("CN", Strings.repeat("a", 135)), 1e-9);
    }

    @Test
    public void nativeContactIsFoundByPhoneNumberWithContactsPermission() {
        // A fake contacts provider that returns contact id 42 only when the lookup URI's last path
        // segment is +14155550123.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ReadOnlyProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if ("+14155550123".equals(uri.getLastPathSegment())) {
                    cursor.addRow(new Object[]{42L});
                }
                return cursor;
            }

        });
        RecordManager recordManager = new RecordManager();
        // A local row for native contact 42 has to exist for the lookup to return a record.
        DatabaseFactory.NativeContactDao.findOrCreateNativeContact(42, true, recordManager);
        assertTrue(recordManager.saveAll());

        // Without READ_CONTACTS the lookup returns null; with it, (415) 555-0123 has to reach the
        // provider as +14155550123 to match.
        assertNull(DatabaseFactory.NativeContactDao.findNativeContactByPhone("(415) 555-0123"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(42, DatabaseFactory.NativeContactDao.findNativeContactByPhone("(415) 555-0123").getContactId());
        // A number the provider does not know finds nothing.
        assertNull(DatabaseFactory.NativeContactDao.findNativeContactByPhone("(415) 555-0199"));
    }

    @Test
    public void userProfileIsSavedUnderTheBareJidAndAppliedWithoutItsStatus() {
        UserProfile profile = new UserProfile();
        profile.setAttribute("name", "Alice");
        profile.setAttribute("gender", "female");
        profile.setAttribute("status", "hello");
        // Saved under a full jid with a resource and capitals, then read back under the lower-case
        // bare jid.
        DatabaseFactory.UserProfileDao.saveUserProfile("Alice@X/phone", profile);

        UserProfileRecord saved = DatabaseFactory.UserProfileDao.loadUserProfile("alice@x");
        assertEquals("Alice", saved.getName());
        // A gender of female is stored as 1.
        assertEquals(Integer.valueOf(1), saved.getGender());

        profile.setAttribute("name", "Alice B");
        profile.setAttribute("status", "bye");
        RecordManager recordManager = new RecordManager();
        // applyUserProfile updates the name but keeps the stored status, so hello survives the new
        // bye.
        DatabaseFactory.UserProfileDao.applyUserProfile("alice@x", profile, recordManager, null, false);
        assertTrue(recordManager.saveAll());
        assertEquals("Alice B", DatabaseFactory.UserProfileDao.loadUserProfile("alice@x").getName());
        assertEquals("hello", DatabaseFactory.UserProfileDao.getUserStatus("alice@x"));

        // Nicknames use the same lower-case bare-jid key.
        DatabaseFactory.NicknameDao.saveNickname("Alice@X/phone", "Ali");
        assertEquals("Ali", DatabaseFactory.NicknameDao.getNickname("alice@x"));
    }

    @Test
    public void transactionsWithoutABeneficiaryAreListedApart() {
        RecordManager recordManager = new RecordManager();
        DatabaseFactory.StoreTransactionDao.findTransaction("own", recordManager, true);
        // Only gift gets a beneficiarId, so listing with a null beneficiary and true returns own
        // alone.
        DatabaseFactory.StoreTransactionDao.findTransaction("gift", recordManager, true).setValue("beneficiarId", "bob@x");
        assertTrue(recordManager.saveAll());

        List<DBStoreTransaction> own = DatabaseFactory.StoreTransactionDao.listTransactions(null, true, new RecordManager());
        assertEquals(1, own.size());
        assertEquals("own", own.get(0).getTransactionId());
    }

    @Test
    public void logoutWipesTheUsersRowsAndKeepsABackup() {
        ElvavoDatabase.User.CURRENT_JID.setString("me@x");
        RecordManager recordManager = new RecordManager();
        DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("group1", true, recordManager).setType(ElvavoChatType.GROUP);
        assertTrue(recordManager.saveAll());

        // With null passed, clear is expected to copy the current jid to a separate preferences
        // file, unset the setting, wipe the rows and leave a backup database.
        UserDataCleaner.clear(null);

        // The saved jid is read from that separate preferences file under this key.
        assertEquals("me@x", app.getSharedPreferences("M800ImportantConfig", Context.MODE_PRIVATE)
                .getString("com.elvavo.user.current.user", null));
        assertNull(ElvavoDatabase.User.CURRENT_JID.getString());
        assertNull(DatabaseFactory.ChatRoomDao.findOrCreateChatRoom("group1", false, new RecordManager()));
        SQLiteDatabase backup = SQLiteDatabase.openDatabase(app.getDatabasePath("app.db.bak").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The backup still holds the chat room, with readonly set to 1.
        Cursor rooms = backup.rawQuery("SELECT readonly FROM ChatRoom", null);
        assertTrue(rooms.moveToFirst());
        assertEquals(1, rooms.getInt(0));
        rooms.close();
        backup.close();
    }
}
