/*
 * Gives static find, create, list and delete helpers for the app's local record tables, with one
 * nested Dao class per table and one newXxxDao factory per record class. Most finders take or
 * create a RecordManager, query it with queryWhere and return the first match, and queue any new
 * record in that manager, which writes it on saveAll. The static RecordManager.deleteRows and
 * updateRows calls write at once and skip any manager. createRecord maps each ElvavoTable to a
 * fresh record object and loads it from a cursor when given one. Several Daos also keep in-memory
 * caches in step with the table: SettingRecord.cache, ElvavoMessage.cache and
 * ElvavoChatRoom.roomCache.
 */
package com.elvavo.database;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.m800.sdk.IM800Message;
import com.elvavo.ElvavoLogger;
import com.elvavo.channel.packet.store.dto.ServerApplying;
import com.elvavo.channel.packet.store.dto.ServerItem;
import com.elvavo.channel.packet.store.enums.SocialType;
import com.elvavo.chat.ElvavoChatMember;
import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.chat.ElvavoMessage;
import com.elvavo.connect.ElvavoRoster;
import com.elvavo.management.messages.dto.MUMSInstanceAllocation;
import com.elvavo.management.messages.dto.RateTable;
import com.elvavo.management.messages.dto.SingleCountryRate;
import com.elvavo.management.messages.enums.SocialNetworkType;
import com.elvavo.type.UserProfile;
import com.elvavo.utils.AssetUtils;
import com.elvavo.utils.ElvavoStringUtils;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only entry point for the record layer. It maps each ElvavoTable to its record class, and
 * the nested *Dao classes hold the queries for each table.
 */
public class DatabaseFactory {

    private final static String TAG = DatabaseFactory.class.getSimpleName();

    /**
     * The constructor is private because every member is static, so the class is never
     * instantiated.
     */
    private DatabaseFactory() {
    }

    // Attribute
    public static AttributeRecord newAttributeDao() {
        // Returns a bare record that is not yet registered with any RecordManager; createRecord
        // uses it for the Attribute table.
        return new AttributeRecord();
    }

    /**
     * Stores name/value strings in the Attribute table, grouped by a type and an extra1 qualifier.
     */
    public static class AttributeDao {

        /**
         * Builds a new record on each call without looking for an existing one with the same type,
         * name and extra1. Its own RecordManager commits it at once.
         */
        public static void saveAttribute(String type, String name, String extra1, String value) {
            RecordManager recordManager = new RecordManager();

            AttributeRecord record = (AttributeRecord) recordManager.create(ElvavoTable.Attribute);
            record.setType(type);
            record.setName(name);
            record.setExtra1(extra1);
            // A null value is stored as an empty string, so loadAttributeValue can tell "saved as
            // null" ("") apart from "never saved" (null).
            record.setValue(value == null ? "" : value);
            ElvavoLogger.debug("ElvavoBinder", "name:" + name + " value:" + value);

            recordManager.saveAll();
        }

        /**
         * Collects every row for the type and extra1 pair into a map keyed by name. If two rows
         * share a name, the row read later overwrites the earlier value. The map is empty when no
         * row matches.
         */
        public static Map<String, String> loadAttributes(String type, String extra1) {
            RecordManager recordManager = new RecordManager();
            Map<String, String> result = new HashMap<String, String>();

            String selection = "type=? AND extra1=?";
            String[] selectionArgs = new String[]{type, extra1};
            List<AttributeRecord> records = recordManager.queryWhere(ElvavoTable.Attribute, selection, selectionArgs);

            for (AttributeRecord record : records) {
                result.put(record.getName(), record.getValue());
            }

            return result;
        }

        /**
         * Returns the value of the first row matching all three keys, or null when none match.
         */
        public static String loadAttributeValue(String type, String name, String extra1) {
            RecordManager recordManager = new RecordManager();
            String selection = "type=? AND name=? AND extra1=?";
            String[] selectionArgs = new String[]{type, name, extra1};
            List<AttributeRecord> records = recordManager.queryWhere(ElvavoTable.Attribute, selection, selectionArgs);

            return records.isEmpty() ? null : records.get(0).getValue();
        }
    }


    // Setting
    private static synchronized SettingRecord loadSetting(String key, Cursor cur) {
        // Keeps one SettingRecord per key in SettingRecord.cache, so every lookup of a key through
        // createRecord returns the same instance. It is synchronized on DatabaseFactory, as is
        // clearCache.
        SettingRecord record;

        // A cursor row carries its own key, which takes precedence over the given one
        if (cur != null && !cur.isClosed()) {
            // The key from the cursor replaces the argument even when that column is null. In that
            // case the record is neither looked up in nor added to the cache.
            key = cur.getString(cur.getColumnIndex("key"));
            if (key != null) {
                record = SettingRecord.cache.get(key);
                if (record != null) {
                    return record;
                }
            }
        }

        // The new record goes into the cache before createRecord loads it from the cursor, so the
        // cached instance ends up holding the row's values. On a cache hit createRecord also
        // reloads the returned record from the cursor.
        record = new SettingRecord();
        if (key == null) {
            // A record with a null key is still returned, but it is not cached, so the next lookup
            // for that row builds another instance.
            ElvavoLogger.wtf("Asset DB object new with null key!!!");
        } else {
            SettingRecord.cache.put(key, record);
        }

        return record;
    }

    public static class SettingDao {

        /**
         * Checks the shared cache first and registers a hit with the caller's manager through
         * cacheRecord, so that manager's saveAll can write later changes. On a miss it queries by
         * key and creates a record when no row exists, so the result is never null.
         */
        @Nonnull
        protected static synchronized SettingRecord findSetting(String key, RecordManager recordManager) {
            SettingRecord record = SettingRecord.cache.get(key);
            if (record != null) {
                recordManager.cacheRecord(record);
            } else {
                String selection = "key=?";
                String[] selectionArgs = new String[]{key};
                List<SettingRecord> records = recordManager.queryWhere(ElvavoTable.Setting, selection, selectionArgs);
                if (records.isEmpty()) {
                    // The key is passed both as the record identity and through setKey, so a new
                    // setting already carries its key before it is saved.
                    record = (SettingRecord) recordManager.createRecord(ElvavoTable.Setting, key);
                    record.setKey(key);
                } else {
                    record = records.get(0);
                }
            }

            return record;
        }

    }


    /****************************
     *
     * Elvavo Connect stuff
     *
     ****************************/

    // ChatMessage
    public static ChatMessageRecord newChatMessageDao() {
        return new ChatMessageRecord();
    }

    // ChatParticipant
    public static ChatParticipantRecord newChatParticipantDao() {
        return new ChatParticipantRecord();
    }

    /**
     * Participant rows store the role as the ordinal of ElvavoChatMember.Role in string form. A
     * status of "1" marks active participants, and the Creator entry is read with status "0".
     */
    public static class ChatParticipantDao {

        public static ChatParticipantRecord findParticipantByJidRoom(String jid, String roomId) {
            // Matches only participants of the NATIVE chat type, and any identity id.
            return findParticipantByIdentity(jid, roomId, null, ElvavoChatType.NATIVE.name());
        }

        /**
         * Builds the selection from the non-null filters only. A null identityId or identityType
         * drops that condition instead of matching NULL. For example, jid "a", room "r" and type
         * "NATIVE" give "jid=? AND roomId=? AND identity_type=?" with args [a, r, NATIVE].
         */
        public static ChatParticipantRecord findParticipantByIdentity(String jid, String roomId, String identityId, String identityType) {
            ChatParticipantRecord result = null;

            RecordManager recordManager = new RecordManager();
            StringBuilder whereClause = new StringBuilder("jid");
            whereClause.append("=? AND ");
            whereClause.append("roomId");
            whereClause.append("=?");

            List<String> whereClauseArgs = new ArrayList<>();
            whereClauseArgs.add(jid);
            whereClauseArgs.add(roomId);

            if (identityId != null) {
                whereClause.append(" AND ");
                whereClause.append("identity_id");
                whereClause.append("=?");

                whereClauseArgs.add(identityId);
            }

            if (identityType != null) {
                whereClause.append(" AND ");
                whereClause.append("identity_type");
                whereClause.append("=?");

                whereClauseArgs.add(identityType);
            }

            // Only the first matching row is used; null means no match.
            List<ChatParticipantRecord> list = recordManager.queryWhere(ElvavoTable.ChatParticipant, whereClause.toString(), whereClauseArgs.toArray(new String[whereClauseArgs.size()]));
            if (!list.isEmpty()) {
                result = list.get(0);
            }
            return result;
        }

        public static int deleteParticipants(String roomId) {
            // Deletes every participant of the room straight away and returns the number of rows
            // removed.
            return RecordManager.deleteRows(ElvavoTable.ChatParticipant, "roomId=?", new String[]{roomId});
        }

        /**
         * Works inside the caller's RecordManager and does not save; a new record is only queued
         * in that manager. Returns null when no row matches and createNew is false.
         */
        public synchronized static ChatParticipantRecord findOrCreateParticipantInOwnTransaction(String jid, ElvavoChatType type, String roomId, boolean createNew, RecordManager recordManager) {
            // SQL "role!=?" is never true for a NULL role, so "role IS NULL" and the empty-string
            // case are added to keep participants whose role was never set.
            String selection = "jid=? AND identity_type=? AND roomId=? AND (role!=? OR role IS NULL OR role=?)";
            // The role is stored as the enum ordinal in string form, so reordering
            // ElvavoChatMember.Role changes what existing rows mean.
            String[] selectionArgs = new String[]{jid, type.name(), roomId, String.valueOf(ElvavoChatMember.Role.Creator.ordinal()), ""};
            List<ChatParticipantRecord> records = recordManager.queryWhere(ElvavoTable.ChatParticipant, selection, selectionArgs);

            ChatParticipantRecord record;
            if (records.isEmpty()) {
                if (createNew) {
                    // A new record carries only jid, type and room, with no role or status set
                    // here.
                    record = (ChatParticipantRecord) recordManager.create(ElvavoTable.ChatParticipant);
                    record.setJid(jid);
                    record.setIdentityType(type);
                    record.setRoomId(roomId);
                } else {
                    record = null;
                }
            } else {
                record = records.get(0);
            }

            return record;
        }

        /**
         * Same lookup-or-create as findOrCreateParticipantInOwnTransaction, but matches one exact
         * role. A null role is treated as Member, and a new record gets that role's ordinal.
         */
        public synchronized static ChatParticipantRecord findOrCreateParticipantWithRole(String jid, ElvavoChatType type, ElvavoChatMember.Role role, String roomId, boolean createNew, RecordManager recordManager) {
            String selection = "";
            List<String> selectionArgs = new ArrayList<>();
            if (role == null) {
                role = ElvavoChatMember.Role.Member;
            }

            selection += "jid=?";
            selectionArgs.add(jid);

            selection += " AND identity_type=?";
            selectionArgs.add(type.name());

            selection += " AND roomId=?";
            selectionArgs.add(roomId);

            selection += " AND role=?";
            selectionArgs.add(String.valueOf(role.ordinal()));

            List<ChatParticipantRecord> records = recordManager.queryWhere(ElvavoTable.ChatParticipant, selection, selectionArgs.toArray(new String[selectionArgs.size()]));

            ChatParticipantRecord record;
            if (records.isEmpty()) {
                if (createNew) {
                    record = (ChatParticipantRecord) recordManager.create(ElvavoTable.ChatParticipant);
                    record.setJid(jid);
                    record.setIdentityType(type);
                    record.setRoomId(roomId);
                    record.setRole(role.ordinal());
                } else {
                    record = null;
                }
            } else {
                record = records.get(0);
            }

            return record;
        }

        /*
         * Return participant in selected room with NON-Creator's identity
         */
        public synchronized static ChatParticipantRecord findNonCreatorParticipant(String identity, String roomId) {
            // Uses its own RecordManager. Unlike findOrCreateParticipantInOwnTransaction,
            // "role!=?" here also drops rows whose role is NULL.
            String sqlSelection = "jid=? AND " +
                    "roomId=? AND " +
                    "role!=?";

            String[] sqlSelectionArgs = new String[]{identity, roomId, String.valueOf(ElvavoChatMember.Role.Creator.ordinal())};

            RecordManager recordManager = new RecordManager();
            List<ChatParticipantRecord> records = recordManager.queryWhere(ElvavoTable.ChatParticipant, sqlSelection, sqlSelectionArgs);

            ChatParticipantRecord record = records.isEmpty() ?
                    null :
                    records.get(0);

            return record;
        }

        public synchronized static ChatParticipantRecord findOrCreateParticipant(String jid, ElvavoChatType type, String roomId, boolean createNew) {
            ChatParticipantRecord record = null;
            // The lookup runs in this method's own manager, so the finally block can commit the
            // record it may have created.
            RecordManager recordManager = new RecordManager();

            try {
                record = findOrCreateParticipantInOwnTransaction(jid, type, roomId, createNew, recordManager);

                return record;
            } finally {
                // Saves only a record created by this call. An existing record, a failed lookup
                // (record still null) or createNew false leaves the manager unsaved. The finally
                // block runs after the return value is fixed.
                if (createNew && record != null && record.isNew()) {
                    recordManager.saveAll();
                }
            }
        }

        /**
         * Returns every participant of the room, whatever its role or status. An empty result is
         * replaced by Collections.emptyList(), which cannot be modified.
         */
        public static List<ChatParticipantRecord> listParticipants(String roomId, RecordManager recordManager) {
            String selection = "roomId=?";
            String[] selectionArgs = new String[]{roomId};

            List<ChatParticipantRecord> records = recordManager.queryWhere(ElvavoTable.ChatParticipant, selection, selectionArgs);
            return records.isEmpty() ? Collections.<ChatParticipantRecord>emptyList() : records;
        }

        /*
         * Unlike listParticipants(), this excludes the Creator entry and only returns participants with status 1
         */
        public static List<ChatParticipantRecord> listActiveParticipants(String roomId, RecordManager recordManager) {
            // A null manager or empty room id gives a new, modifiable empty list without querying.
            if (recordManager == null || TextUtils.isEmpty(roomId)) {
                return new ArrayList<>();
            }

            String sqlSelection = "";
            List<String> sqlSelectionArgs = new ArrayList<>();

            sqlSelection += "roomId=?";
            sqlSelectionArgs.add(roomId);

            // "role<>?" also drops rows with a NULL role, because a comparison with NULL is never
            // true.
            sqlSelection += " AND role<>?";
            sqlSelectionArgs.add(String.valueOf(ElvavoChatMember.Role.Creator.ordinal()));

            sqlSelection += " AND status=?";
            sqlSelectionArgs.add("1");

            List<ChatParticipantRecord> participants = recordManager.queryWhere(ElvavoTable.ChatParticipant, sqlSelection,
                    sqlSelectionArgs.toArray(new String[sqlSelectionArgs.size()]));

            return participants;
        }

        /*
         * Find specific role of participant in given room id.
         * The Creator role is queried with status 0, every other role with status 1.
         */
        public static List<ChatParticipantRecord> listParticipantsByRole(String roomId, ElvavoChatMember.Role role, RecordManager recordManager) {
            List<ChatParticipantRecord> participants;

            // A null manager, empty room id or null role gives an empty list without querying.
            if (recordManager == null || TextUtils.isEmpty(roomId) || role == null) {
                participants = new ArrayList<>();
            } else {
                String[] sqlSelectionArgs;

                switch (role) {
                    case Creator:
                        // The Creator row is matched with status "0", while any other role is
                        // matched with status "1".
                        sqlSelectionArgs = new String[]{roomId, String.valueOf(role.ordinal()), "0"};
                        break;
                    default:
                        sqlSelectionArgs = new String[]{roomId, String.valueOf(role.ordinal()), "1"};
                        break;
                }

                String sqlSelection = "roomId=? AND " +
                        "role=? AND " +
                        "status=?";

                participants = recordManager.queryWhere(ElvavoTable.ChatParticipant, sqlSelection, sqlSelectionArgs);
            }

            return participants;
        }
    }


    // BlockedUser
    public static BlockedUserRecord newBlockedUserDao() {
        return new BlockedUserRecord();
    }

    /**
     * Blocked users are one row per jid in the BlockedUser table, so a jid is blocked when at
     * least one row exists.
     */
    public static class BlockedUserDao {

        /**
         * Deletes the jid's rows straight away. Only when a row was removed does it build a
         * detached record describing the jid changing to null.
         */
        public synchronized static int unblockUser(String jid) {
            String selection = "jid=?";
            int deletedRows = RecordManager.deleteRows(ElvavoTable.BlockedUser, selection, new String[]{jid});
            if (deletedRows > 0) {
                BlockedUserRecord record = newBlockedUserDao();
                record.setJid(jid);
                // After setJid(jid), the pending values hold the jid. Swapping them into
                // loadedValues makes the record look as if it had been loaded with that jid.
                // setJid(null) then records a change to null, which takeChangedValues and
                // onCommitSuccess process without any write, because the row is already gone.
                ContentValues temp = record.pendingValues;
                record.pendingValues = record.loadedValues;
                record.loadedValues = temp;
                record.setJid(null);
                record.takeChangedValues();
                record.onCommitSuccess();
            }

            return deletedRows;
        }

        public static boolean isUserBlocked(@Nonnull String jid) {
            // The @Nonnull annotation is not checked at run time, so a null jid is rejected here
            // before it reaches the query.
            if (jid == null)
                throw new NullPointerException("Check null JID if it is blocked!");

            RecordManager recordManager = new RecordManager();

            String selection = "jid=?";
            String[] selectionArgs = new String[]{jid};

            List<?> records = recordManager.queryWhere(ElvavoTable.BlockedUser, selection, selectionArgs);

            return (records.size() > 0);
        }
    }


    // Elvavo User
    public static ElvavoUserRecord newElvavoUserDao() {
        return new ElvavoUserRecord();
    }

    public static ElvavoUserViewRecord newElvavoUserViewDao() {
        return new ElvavoUserViewRecord();
    }

    public static class ElvavoUserDao {

        /**
         * Changes only an existing user, found by the exact jid given. A null value is stored as
         * an empty string, and nothing is written when the user is absent.
         */
        public static void updateUserField(String jid, String value) {
            RecordManager recordManager = new RecordManager();
            ElvavoUserRecord user = findElvavoUserByJid(jid, recordManager);

            if (user != null) {
                user.setUserField(value != null ? value : "");
                recordManager.saveAll();
            }
        }

        /**
         * Normalizes the identity to a jid, reads the first matching row through QueryHelper and
         * loads it into a new record. The cursor is closed on every path that opens it, and the
         * result is null when no row matches.
         */
        @Nullable
        public static ElvavoUserRecord findElvavoUser(String imIdentity) {
            String jid = ElvavoStringUtils.normalizeJid(imIdentity);
            ElvavoUserRecord result = null;

            Cursor cursor = QueryHelper.queryElvavoUser(jid);

            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    result = newElvavoUserDao();
                    result.loadFromCursor(cursor);
                }
                cursor.close();
            }

            return result;
        }

        public static int deleteAllElvavoUsers() {
            // Passing null selection and args deletes every row in the ElvavoUser table.
            return RecordManager.deleteRows(ElvavoTable.ElvavoUser, null, null);
        }

        /**
         * Unlike findElvavoUser, this does not normalize the jid, so the caller must pass it in
         * the stored form.
         */
        public synchronized static ElvavoUserRecord findElvavoUserByJid(String jid, RecordManager recordManager) {
            List<ElvavoUserRecord> elvavoUserRecords = recordManager.queryWhere(ElvavoTable.ElvavoUser, "jid=?", new String[]{jid});
            return elvavoUserRecords.isEmpty() ? null : elvavoUserRecords.get(0);
        }

        /**
         * Returns a copy of the input with every jid found in ElvavoUserView removed. The input
         * list is left untouched.
         */
        public static List<String> filterUnknownJids(ArrayList<String> jids) {
            // Builds one "jid=?" term per input, joined by OR, and removes from a copy every jid
            // that has a row in ElvavoUserView. For example, [a, b, c] gives "jid=? OR jid=? OR
            // jid=?"; if only b has a row, the result is [a, c].
            RecordManager recordManager = new RecordManager();
            List<String> unknownJids = Lists.newArrayList(jids);
            StringBuilder selectionBuilder = new StringBuilder();
            for (int i = 0; i < jids.size() - 1; i++) {
                selectionBuilder.append("jid=? OR ");
            }
            selectionBuilder.append("jid=?");
            List<ElvavoUserViewRecord> records = recordManager.queryWhere(ElvavoTable.ElvavoUserView, selectionBuilder.toString(), jids.toArray(new String[jids.size()]));
            for (ElvavoUserViewRecord record : records) {
                // List.remove deletes one occurrence per matching row, so a jid given twice can
                // still be left once in the result.
                unknownJids.remove(record.getJid());
            }
            return unknownJids;
        }
    }

    // Chat Room
    public static ChatRoomRecord newChatRoomDao() {
        return new ChatRoomRecord();
    }

    /**
     * Room rows are keyed by roomId, and the in-memory ElvavoChatRoom.roomCache is kept in step
     * when a room is deleted.
     */
    public static class ChatRoomDao {

        /**
         * Remove chat room from database.
         *
         * @param roomId      - Room ID
         * @param elvavoChatType - Chat Type
         */
        public static int deleteChatRoom(String roomId, ElvavoChatType elvavoChatType) {
            // The chat type is compared by its ordinal, so the type must be non-null and its enum
            // order must match what was stored.
            String where = "roomId=? AND type=?";
            String[] whereArgs = new String[]{roomId, String.valueOf(elvavoChatType.ordinal())};

            int rows = RecordManager.deleteRows(ElvavoTable.ChatRoom, where, whereArgs);

            // The cached room is dropped and onRoomDeleted fires only when a row was actually
            // deleted.
            if (rows > 0) {
                ElvavoChatRoom.roomCache.remove(roomId);
                ElvavoChatRoom.onRoomDeleted(roomId, elvavoChatType);
            }

            return rows;
        }

        /**
         * Uses the caller's manager and does not save. Returns null when the room is absent and
         * createNew is false.
         */
        public synchronized static ChatRoomRecord findOrCreateChatRoom(String roomId, boolean createNew, RecordManager recordManager) {
            List<ChatRoomRecord> records = recordManager.queryWhere(ElvavoTable.ChatRoom, "roomId=?", new String[]{roomId});

            ChatRoomRecord record;
            if (records.isEmpty()) {
                if (createNew) {
                    record = (ChatRoomRecord) recordManager.create(ElvavoTable.ChatRoom);
                    record.setRoomId(roomId);
                } else {
                    record = null;
                }
            } else {
                record = records.get(0);
            }

            return record;
        }

        /**
         * Finds the newest incoming message already marked INCOMING_READ that is not a control
         * message, then writes its messageId into the room's lastReadMsgIdLocal. Nothing changes
         * when no such message exists.
         */
        public static void markRoomRead(String roomId) {
            RecordManager recordManager = new RecordManager();

            // The string from getControlMessageSelectionString is appended right after "NOT IN",
            // so it must be a complete parenthesised SQL list.
            String selection = "roomId=? AND status=? AND type NOT IN " + IM800Message.MessageContentType.getControlMessageSelectionString();
            String[] selectionArgs = new String[]{roomId, IM800Message.MessageStatus.INCOMING_READ.name()};
            // Sorting by date and then _id, both descending, with limit "1" picks a single latest
            // message even when two share a timestamp.
            List<ChatMessageRecord> chatMessageRecords = recordManager.queryWhereOrderedLimit(ElvavoTable.ChatMessage, selection, selectionArgs, "date DESC, _id DESC", "1");
            if (!chatMessageRecords.isEmpty()) {
                //Latest read message in this room.
                ChatMessageRecord chatMessageRecord = chatMessageRecords.get(0);
                if (chatMessageRecord != null) {
                    selection = "roomId=?";
                    selectionArgs = new String[]{roomId};

                    ContentValues values = new ContentValues();
                    values.put("lastReadMsgIdLocal", chatMessageRecord.getMessageId());
                    // The room row is updated directly by roomId without loading a ChatRoomRecord,
                    // so no record passes through a manager here.
                    RecordManager.updateRows(ChatRoomRecord.TABLE, values, selection, selectionArgs);
                }
            }
        }
    }

    // NativeContact
    public static NativeContactRecord newNativeContactDao() {
        return new NativeContactRecord();
    }

    /**
     * Local rows mirror contacts from the platform contacts provider and are keyed by its contact
     * id.
     */
    public static class NativeContactDao {

        private final static ElvavoTable TABLE = ElvavoTable.NativeContact;

        /**
         * Maps a phone number to a platform contact id through the contacts provider's phone
         * lookup, then returns the local record for that id. It never creates a record and returns
         * null when the number, the permission or the local row is missing.
         */
        @Nullable
        public static NativeContactRecord findNativeContactByPhone(String phoneNumber) {
            NativeContactRecord record = null;

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            String e164Phone = phoneNumber;
            try {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The number is parsed under the user's region code and reformatted to E.164,
                    // so a local number gains its "+" country prefix before the lookup.
                    Phonenumber.PhoneNumber pn = phoneUtil.parse(phoneNumber, ElvavoDatabase.UserSettings.getRegionCode());
                    e164Phone = phoneUtil.format(pn, PhoneNumberUtil.PhoneNumberFormat.E164);
                }
            } catch (Exception e) {
                ElvavoLogger.debug("ManagedObjectFactory", "Cannot parse phone number", e);
            }

            long contactId = -1;

            Context context = ElvavoDatabaseHelper.getContext();
            // Contacts are read only with a context and, from Android M on, a granted
            // READ_CONTACTS runtime permission. Before M the permission comes with installation,
            // so no check is needed.
            if (context != null && (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
                Cursor cursor = null;

                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(e164Phone));
                if (uri != null) {
                    // Sorting by _ID ascending makes the lowest contact id win when several
                    // contacts share the number.
                    cursor = contentResolver.query(uri, new String[]{BaseColumns._ID}, null, null, BaseColumns._ID + " ASC");
                }

                // parse results of query
                if (cursor != null && !cursor.isClosed()) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                        contactId = cursor.getLong(index);
                    }

                    cursor.close();
                }

                // contactId stays -1 when nothing matched, which skips the local lookup.
                if (contactId >= 0) {
                    record = NativeContactDao.findNativeContact(contactId);
                }
            }

            return record;
        }

        @Nullable
        public static NativeContactRecord findNativeContact(long contactId) {
            // Looks up only and never creates, using a fresh manager.
            return findOrCreateNativeContact(contactId, false, new RecordManager());
        }

        /**
         * Reads through QueryHelper.query and listFromCursor rather than queryWhere, then returns
         * the first match. A record created here is only queued in the caller's manager.
         */
        @Nullable
        public synchronized static NativeContactRecord findOrCreateNativeContact(long contactId, boolean createNew, RecordManager recordManager) {
            String sqlWhere = "contactId=?";
            Cursor cursor = QueryHelper.query(TABLE, null, sqlWhere, new String[]{String.valueOf(contactId)}, null, null, null, null);
            List<NativeContactRecord> records = recordManager.listFromCursor(cursor, TABLE);

            NativeContactRecord record;
            if (records.isEmpty()) {
                if (createNew) {
                    record = (NativeContactRecord) recordManager.createRecord(TABLE, contactId);
                    record.setContactId(contactId);
                } else {
                    record = null;
                }
            } else {
                record = records.get(0);
            }

            return record;
        }
    }


    // User Profile
    public static UserProfileRecord newUserProfileDao() {
        return new UserProfileRecord();
    }

    public static class UserProfileDao {

        /**
         * Checks the BlockedUser table with the same query as BlockedUserDao.isUserBlocked, and
         * rejects a null jid the same way.
         */
        public static boolean isJidBlocked(@Nonnull String jid) {
            if (jid == null)
                throw new NullPointerException("Check null JID if it is blocked!");

            RecordManager recordManager = new RecordManager();

            String selection = "jid=?";
            String[] selectionArgs = new String[]{jid};

            List<?> records = recordManager.queryWhere(ElvavoTable.BlockedUser, selection, selectionArgs);

            return (records.size() > 0);

        }

        /**
         * Normalizes the jid and returns the first UserProfile row for it. With createNew set, a
         * missing profile is queued as a new record in the caller's manager. A null jid gives
         * null.
         */
        public synchronized static UserProfileRecord findUserProfile(@Nonnull final RecordManager recordManager, @Nonnull String jid, boolean createNew) {
            UserProfileRecord result = null;

            if (jid != null) {
                Preconditions.checkNotNull(jid);
                jid = ElvavoStringUtils.normalizeJid(jid);
                ElvavoTable table = ElvavoTable.UserProfile;

                List<UserProfileRecord> record = recordManager.queryWhere(table, "jid=?", new String[]{jid});
                if (!record.isEmpty()) {
                    result = record.get(0);
                } else if (createNew) {
                    result = (UserProfileRecord) recordManager.createRecord(table, jid);
                    result.setJid(jid);
                }
            }

            return result;
        }

        /**
         * Read-only lookup in a fresh manager; a missing profile is never created here.
         */
        public static UserProfileRecord loadUserProfile(@Nonnull String jid) {
            UserProfileRecord result = null;

            RecordManager recordManager = new RecordManager();

            if (jid != null) {
                result = findUserProfile(recordManager, jid, false);
            }

            return result;
        }

        /**
         * Returns null both when no profile exists and when the stored status is null.
         */
        public static String getUserStatus(String jid) {
            UserProfileRecord record = loadUserProfile(jid);
            return record != null ? record.getStatus() : null;
        }

        /**
         * Get MUMS endpoint URI of File Server
         *
         * @return {@link URI} of File Server or <code>null</code> if none is allocated or it cannot be built.
         */
        @Nullable
        public static URI getMumsFileServerUri() {
            // Prefers the MAIN file-server allocation and falls back to FALLBACK when no MAIN one
            // is stored.
            URI result = null;
            MUMSInstanceAllocation allocatedFs = ElvavoDatabase.SystemSettings.getAllocation(MUMSInstanceAllocation.Type.FS, MUMSInstanceAllocation.Priority.MAIN);
            if (allocatedFs == null) {
                allocatedFs = ElvavoDatabase.SystemSettings.getAllocation(MUMSInstanceAllocation.Type.FS, MUMSInstanceAllocation.Priority.FALLBACK);
            }
            if (allocatedFs == null) {
                ElvavoLogger.error("ElvavoBinder", "Fail to get allocated resource from database");
            } else {
                try {
                    result = new URI(allocatedFs.getProtocol(), null, allocatedFs.getHost(), Integer.parseInt(allocatedFs.getPort()), "/", null, null);
                } catch (NumberFormatException | URISyntaxException e) {
                    ElvavoLogger.warn("ElvavoConnect", e.getMessage(), e);
                }
            }

            return result;
        }

        /**
         * Applies the profile in a new manager and commits it straight away.
         */
        public static void saveUserProfile(String jid, UserProfile profile) {
            RecordManager recordManager = new RecordManager();

            saveUserProfileInTransaction(jid, profile, recordManager);

            recordManager.saveAll();
        }

        public static void saveUserProfileInTransaction(String jid, UserProfile profile, RecordManager recordManager) {
            // Applies without a device id and always overwrites the status message; the caller's
            // manager is not saved here.
            applyUserProfile(jid, profile, recordManager, null, true);
        }

        /**
         * Copies a server profile into the local UserProfile record, creating it if needed, inside
         * the caller's manager without saving.
         */
        public static void applyUserProfile(String jid, UserProfile newProfile, RecordManager recordManager, @Nullable String deviceId, boolean shouldOverrideMums) {
            if (jid == null) {
                ElvavoLogger.warn("jid is null");
            } else {
                jid = ElvavoStringUtils.normalizeJid(jid);
                UserProfileRecord userProfile = findUserProfile(recordManager, jid, true);

                if (userProfile == null) {
                    ElvavoLogger.warn("jid is null");
                } else {
                    // Name, gender, email, birthday, location, country, language and timezone are
                    // always overwritten, even with null. Image, cover image and video change only
                    // when the new value is non-null.
                    userProfile.setName(newProfile.getName());
                    userProfile.setGender(newProfile.getGender());
                    if (newProfile.getImage() != null)
                        userProfile.setImage(newProfile.getImage(), deviceId);
                    if (newProfile.getCoverImage() != null)
                        userProfile.setCoverImage(newProfile.getCoverImage());
                    if (newProfile.getVideo() != null)
                        userProfile.setVideo(newProfile.getVideo());
                    userProfile.setEmail((newProfile.getEmail()));
                    userProfile.setBirthday(newProfile.getBirthday());
                    userProfile.setLocation(newProfile.getLocation());
                    userProfile.setCountry(newProfile.getCountry());
                    userProfile.setLanguage(newProfile.getLanguage());
                    userProfile.setTimezone(newProfile.getTimezone());

                    // With shouldOverrideMums false, the locally stored status message is kept.
                    if (shouldOverrideMums) {
                        userProfile.setStatusMessage(newProfile.getStatusMessage());
                    }

                    // Stamp the update time only when something changed
                    if (userProfile.getPendingEntries().size() > 0) {
                        userProfile.setLastUpdated(System.currentTimeMillis());
                    }
                }
            }
        }

        /**
         * Changes only an existing profile and returns whether saveAll succeeded. It returns false
         * when no profile exists for the jid.
         */
        public static boolean updateUserProfileField(String jid, String statusMsg) {
            boolean result = false;
            RecordManager recordManager = new RecordManager();
            UserProfileRecord userProfile = findUserProfile(recordManager, jid, false);

            if (userProfile != null) {
                userProfile.setStatusMessage(statusMsg);

                result = recordManager.saveAll();
            }

            return result;
        }
    }


    // Suggested Profile
    public static SuggestedProfile newSuggestedProfileDao() {
        return new SuggestedProfile();
    }

    /**
     * Suggested profiles are one row per jid. Deletion is immediate, while lookup uses the
     * caller's manager and returns the first match or null.
     */
    public static class SuggestedProfileDao {
        public static int deleteSuggestedProfile(String jid) {
            return RecordManager.deleteRows(ElvavoTable.SuggestedProfile, "jid=?", new String[]{jid});
        }

        public synchronized static SuggestedProfile findSuggestedProfile(String jid, RecordManager recordManager) {
            List<SuggestedProfile> record = recordManager.queryWhere(ElvavoTable.SuggestedProfile, "jid=?", new String[]{jid});
            return record.isEmpty() ? null : record.get(0);
        }
    }


    // Social Network Dao
    public static SocialNetwork newSocialNetworkDao() {
        return new SocialNetwork();
    }


    // Social Contact Dao
    public static SocialContact newSocialContactDao() {
        return new SocialContact();
    }

    /**
     * Social contacts are keyed by a social id stored in the jid column, together with the network
     * type stored as its enum name.
     */
    public static class SocialContactDao {
        public static int deleteAllSocialContacts() {
            return RecordManager.deleteRows(ElvavoTable.SocialContact, null, null);
        }

        public synchronized static SocialContact findSocialContact(String socialId, SocialNetworkType socialNetworkType, RecordManager recordManager) {
            String socialSelection = "jid=? AND socialType=?";
            String[] socialSelectionArgs = new String[]{socialId, socialNetworkType.name()};
            List<SocialContact> records = recordManager.queryWhere(ElvavoTable.SocialContact, socialSelection, socialSelectionArgs);

            return records.isEmpty() ? null : records.get(0);
        }

        /**
         * Same lookup as the overload above, but in a fresh manager, so the record is not tied to
         * any wider save.
         */
        public static synchronized SocialContact findSocialContact(String socialId, SocialNetworkType socialNetworkType) {
            RecordManager recordManager = new RecordManager();
            return findSocialContact(socialId, socialNetworkType, recordManager);
        }
    }


    // Social Contact View Dao
    public static SocialContactView newSocialContactViewDao() {
        return new SocialContactView();
    }


    // Social Alert
    public static SocialAlert newSocialAlertDao() {
        return new SocialAlert();
    }

    /**
     * Social alerts are stored as alert id and status pairs.
     */
    public static class SocialAlertDao {
        public static int deleteAllSocialAlerts() {
            return RecordManager.deleteRows(ElvavoTable.SocialAlert, null, null);
        }

        @Nullable
        public static List<SocialAlert> saveSocialAlerts(@Nonnull ArrayList<Map<String, String>> serverSocialAlerts) {
            if (serverSocialAlerts != null && serverSocialAlerts.size() > 0) {
                for (Map<String, String> serverSocialAlert : serverSocialAlerts) {
                    RecordManager recordManager = new RecordManager();
                    SocialAlert socialAlert = newSocialAlertDao();

                    String id = serverSocialAlert.get("name");
                    String status = serverSocialAlert.get("value");

                    socialAlert.setAlertId(id);
                    socialAlert.setStatus(status);

                    recordManager.cacheRecord(socialAlert);
                    recordManager.saveAllReplacing(true);
                }
            }
            return null;
        }
    }


    // Friend Request
    public static AddFriendRequestRecord newAddFriendRequestDao() {
        return new AddFriendRequestRecord();
    }

    /**
     * Friend requests are keyed by jid and direction, with the direction stored as its code.
     */
    public static class AddFriendRequestDao {

        /**
         * @param jid target JID
         * @return AddFriendRequest
         */
        public static AddFriendRequestRecord findAddFriendRequest(@Nonnull String jid,
                                                                  @Nonnull ElvavoRoster.AddFriendRequestDirection direction,
                                                                  @NonNull RecordManager recordManager) {
            // Returns the first request for the jid and direction in the caller's manager, or
            // null.
            String selection = "jid=? AND direction=?";
            String[] selectionArgs = new String[]{jid, String.valueOf(direction.code())};

            List<AddFriendRequestRecord> requests = recordManager.queryWhere(ElvavoTable.AddFriendRequest, selection, selectionArgs);
            return requests.isEmpty() ? null : requests.get(0);
        }

        /**
         * @param direction AddFriendRequestDirection, or null for all directions
         * @return a list AddFriendRequestRecord of given AddFriendRequestDirection
         */
        public static List<AddFriendRequestRecord> listAddFriendRequests(ElvavoRoster.AddFriendRequestDirection direction, @NonNull RecordManager recordManager) {
            // A null direction leaves both selection and args null, so requests in every direction
            // are returned, newest first by creationDate.
            String sqlSelection = null;
            String[] sqlSelectionArgs = null;

            if (direction != null) {
                sqlSelection = "direction=?";
                sqlSelectionArgs = new String[]{String.valueOf(direction.code())};
            }

            String orderBy = "creationDate DESC ";

            return recordManager.queryWhereOrdered(ElvavoTable.AddFriendRequest, sqlSelection, sqlSelectionArgs, orderBy);
        }

        /**
         * @return count of AddFriendRequestRecords of given AddFriendRequestDirection
         */
        public static int countAddFriendRequests(ElvavoRoster.AddFriendRequestDirection direction) {
            int result = 0;
            String sqlSelection = null;
            String[] sqlSelectionArgs = null;

            if (direction != null) {
                sqlSelection = "direction=?";
                sqlSelectionArgs = new String[]{String.valueOf(direction.code())};
            }

            // Asks the database for "COUNT (*)" instead of loading records. The result stays 0
            // when the cursor is null, closed or empty.
            Cursor cursor = QueryHelper.query(ElvavoTable.AddFriendRequest, new String[]{"COUNT (*)"}, sqlSelection, sqlSelectionArgs, null, null, null, null);

            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }

                cursor.close();
            }

            return result;
        }

        public static boolean saveAddFriendRequest(@NonNull String jid, @NonNull ElvavoRoster.AddFriendRequestDirection direction, @Nonnull Date creationDate, @Nullable String message, @NonNull RecordManager recordManager) {
            // The record is built outside the manager and registered through cacheRecord before
            // saveAll. The method returns saveAll's result.
            AddFriendRequestRecord addFriendRequest = newAddFriendRequestDao();

            addFriendRequest.setJid(jid);
            addFriendRequest.setDirection(direction);
            addFriendRequest.setMessage(message);
            addFriendRequest.setCreationDate(creationDate);

            recordManager.cacheRecord(addFriendRequest);

            return recordManager.saveAll();
        }

        /**
         * Deletes the matching requests from the database only.
         *
         * @return deleted rows count
         */
        public static int deleteAddFriendRequest(@NonNull String jid, @NonNull ElvavoRoster.AddFriendRequestDirection direction) {
            // Deletes straight away by jid and direction, without touching records already held in
            // any manager.
            String selection = "jid=? AND direction=?";
            String[] selectionArgs = new String[]{jid, String.valueOf(direction.code())};

            return RecordManager.deleteRows(ElvavoTable.AddFriendRequest, selection, selectionArgs);
        }
    }


    /**
     * Nicknames are kept in the Attribute table with type "nickname" and the normalized jid as the
     * name.
     */
    public static class NicknameDao {
        /**
         * Updates the existing nickname attribute or creates one, then commits in its own manager.
         * The jid is normalized in both paths, so lookup and creation agree on the stored name.
         */
        public static void saveNickname(String jid, final String nickname) {
            RecordManager recordManager = new RecordManager();

            AttributeRecord record = findNicknameAttribute(recordManager, jid);
            if (record == null) {
                // Create new one
                record = (AttributeRecord) recordManager.create(ElvavoTable.Attribute);
                record.setType("nickname");
                record.setName(ElvavoStringUtils.normalizeJid(jid));
            }
            record.setValue(nickname);

            recordManager.saveAll();
        }

        /**
         * Returns null when normalizeJid yields null or no nickname row exists.
         */
        public static AttributeRecord findNicknameAttribute(RecordManager recordManager, String jid) {
            AttributeRecord result = null;

            jid = ElvavoStringUtils.normalizeJid(jid);

            if (jid != null) {
                String selection = "type=? AND name=?";
                String[] selectionArgs = new String[]{"nickname", jid};
                List<AttributeRecord> records = recordManager.queryWhere(ElvavoTable.Attribute, selection, selectionArgs);

                if (!records.isEmpty()) {
                    result = records.get(0);
                }
            }

            return result;
        }

        public static String getNickname(String jid) {
            RecordManager recordManager = new RecordManager();

            AttributeRecord record = findNicknameAttribute(recordManager, jid);
            return record != null ? record.getValue() : null;
        }
    }


    // Create relationship database object
    public static DBRelationship newRelationshipDao() {
        return new DBRelationship();
    }


    /**
     * Message deletes first remove the SmsMessage and MediaItem rows that share the key, and then
     * the ChatMessage rows.
     */
    public static class ChatMessageDao {

        public static String[] messageColumns = {"senderID", "roomId", "type", "content", "date"};

        /**
         * Deletes every message in the room and notifies ElvavoChatRoom only when chat-message
         * rows were removed. The true flag marks a full delete, while deleteNonControlMessages
         * passes false.
         */
        public synchronized static int deleteRoomMessages(String roomId) {
            RecordManager.deleteRows(ElvavoTable.SmsMessage, "roomId=?", new String[]{roomId});
            RecordManager.deleteRows(ElvavoTable.MediaItem, "roomId=?", new String[]{roomId});
            int rows = RecordManager.deleteRows(ElvavoTable.ChatMessage, "roomId=?", new String[]{roomId});
            if (rows > 0) {
                ElvavoChatRoom.onMessagesDeleted(roomId, true);
            }
            return rows;
        }

        public synchronized static int deleteNonControlMessages(String roomId) {
            // The SMS and media rows of the whole room are removed, including any attached to
            // control messages. Only the ChatMessage delete below keeps control messages.
            RecordManager.deleteRows(ElvavoTable.SmsMessage, "roomId=?", new String[]{roomId});
            RecordManager.deleteRows(ElvavoTable.MediaItem, "roomId=?", new String[]{roomId});
            String selection = "roomId=? AND type NOT IN " + IM800Message.MessageContentType.getControlMessageSelectionString();
            int rows = RecordManager.deleteRows(ElvavoTable.ChatMessage, selection, new String[]{roomId});
            if (rows > 0) {
                ElvavoChatRoom.onMessagesDeleted(roomId, false);
            }
            return rows;
        }

        /**
         * Deletes the message and its attachments by messageId and drops the cached ElvavoMessage
         * even when no row matched.
         */
        public synchronized static int deleteMessage(String messageId) {
            String[] selectionArgs = new String[]{messageId};
            RecordManager.deleteRows(ElvavoTable.SmsMessage, "messageId=?", selectionArgs);
            RecordManager.deleteRows(ElvavoTable.MediaItem, "messageId=?", selectionArgs);
            int rows = RecordManager.deleteRows(ElvavoTable.ChatMessage, "messageId=?", selectionArgs);
            ElvavoMessage.cache.remove(messageId);
            return rows;
        }

        /*
         * Keeps the chat message row but flags it as removed; attached SMS and media rows are deleted.
         */
        public synchronized static int markMessageRemoved(String messageId) {
            String[] selectionArgs = new String[]{messageId};
            RecordManager.deleteRows(ElvavoTable.SmsMessage, "messageId=?", selectionArgs);
            RecordManager.deleteRows(ElvavoTable.MediaItem, "messageId=?", selectionArgs);
            ContentValues values = new ContentValues();
            // The chat-message row stays, with "removed" set to 1. Dropping the cache entry makes
            // the next lookup read the flag from the table.
            values.put("removed", Integer.valueOf(1));
            int rows = RecordManager.updateRows(ElvavoTable.ChatMessage, values, "messageId=?", selectionArgs);
            ElvavoMessage.cache.remove(messageId);
            return rows;
        }

        public synchronized static ChatMessageRecord findOrCreateMessage(String messageId, boolean createNew, RecordManager recordManager) {
            // Uses the ElvavoMessage cache by default.
            return findOrCreateMessage(messageId, createNew, true, recordManager);
        }

        /**
         * Prefers the chat record of a live cached ElvavoMessage and registers it with the
         * caller's manager. Otherwise it queries by messageId and, if asked, queues a new record.
         */
        public synchronized static ChatMessageRecord findOrCreateMessage(String messageId, boolean createNew, boolean useCache, RecordManager recordManager) {
            ChatMessageRecord record;

            // The cache is skipped when createNew is set, so the table itself decides whether a
            // record must be created.
            if (useCache && !createNew) {
                WeakReference<ElvavoMessage> cacheRef = ElvavoMessage.cache.get(messageId);
                if (cacheRef != null) {
                    ElvavoMessage cache = cacheRef.get();
                    if (cache != null) {
                        record = cache.getChatMessage();
                        if (record != null) {
                            recordManager.cacheRecord(record);
                            return record;
                        }
                    } else {
                        // The weak reference was cleared by garbage collection, so the stale entry
                        // is removed and the lookup falls through to the query.
                        ElvavoMessage.cache.remove(messageId);
                    }
                }
            }

            List<ChatMessageRecord> records = recordManager.queryWhere(ElvavoTable.ChatMessage, "messageId=?", new String[]{messageId});

            if (records.isEmpty()) {
                if (createNew) {
                    record = (ChatMessageRecord) recordManager.create(ElvavoTable.ChatMessage);
                    record.setMessageId(messageId);
                } else {
                    record = null;
                }
            } else {
                record = records.get(0);
            }

            return record;
        }
    }


    /***
     *
     * Social Hub
     *
     */
    public static YouTubeHistory newYouTubeHistoryDao() {
        return new YouTubeHistory();
    }

    public static YouKuHistory newYouKuHistoryDao() {
        return new YouKuHistory();
    }

    public static iTunesHistory newiTunesHistoryDao() {
        return new iTunesHistory();
    }


    /*******************************************
     *
     * Store Item
     *
     *******************************************/

    private static MediaItemRecord newMediaItemDao() {
        return new MediaItemRecord();
    }

    private static StoreItemPackage newStoreItemPackageDao() {
        return new StoreItemPackage();
    }

    private static StorePackageAssetRelationship newStorePackageAssetRelationshipDao() {
        return new StorePackageAssetRelationship();
    }

    private static synchronized StoreItemAsset newStoreItemAssetDao() {
        return new StoreItemAsset();
    }

    private static synchronized DBStoreTransaction newStoreTransactionDao() {
        return new DBStoreTransaction();
    }

    private static StoreTransactionCategory newStoreTransactionCategoryDao() {
        return new StoreTransactionCategory();
    }


    /**
     * Store transactions are keyed by transactionId, and each has category rows in
     * StoreTransactionCategory.
     */
    public static class StoreTransactionDao {

        /**
         * Returns true when either the transaction row or any of its category rows was deleted. A
         * null id deletes nothing and returns false.
         */
        public static boolean deleteTransaction(@Nonnull String tId) {
            boolean result = false;

            if (tId != null) {
                int rows = RecordManager.deleteRows(ElvavoTable.StoreTransaction, "transactionId=?", new String[]{tId});
                result |= rows > 0;
                //Delete transaction categories as well
                rows = RecordManager.deleteRows(ElvavoTable.StoreTransactionCategory, "transactionId=?", new String[]{tId});
                result |= rows > 0;
            }

            return result;
        }

        /**
         * Returns the first transaction with this id, or queues a new one in the caller's manager
         * when createIfEmpty is set. A query exception is logged and gives null.
         */
        @Nullable
        public static DBStoreTransaction findTransaction(@Nonnull String transactionId, @Nonnull RecordManager recordManager, boolean createIfEmpty) {
            DBStoreTransaction result = null;

            if (transactionId != null && recordManager != null) {
                ElvavoTable table = ElvavoTable.StoreTransaction;
                String selection = "transactionId=?";
                String[] selectionArgs = new String[]{transactionId};

                try {
                    List<DBStoreTransaction> transactions = recordManager.queryWhere(table, selection, selectionArgs);
                    if (transactions.isEmpty()) {
                        if (createIfEmpty) {
                            result = (DBStoreTransaction) recordManager.createRecord(table, transactionId);
                            result.setTransactionId(transactionId);
                        }
                    } else {
                        result = transactions.get(0);
                    }
                } catch (Exception e) {
                    ElvavoLogger.info("ElvavoBinder", e);
                    result = null;
                }
            }

            return result;
        }

        @Nullable
        public static DBStoreTransaction findTransactionById(@Nonnull String transactionId, @Nonnull RecordManager recordManager) {
            // Looks up with no beneficiary id and no beneficiary type, so both columns must be
            // NULL.
            return findTransactionForBeneficiaryId(transactionId, recordManager, null);
        }

        @Nullable
        public static DBStoreTransaction findTransactionForBeneficiaryId(@Nonnull String transactionId, @Nonnull RecordManager recordManager, @Nullable String beneficiaryId) {
            // Looks up with any given beneficiary id but no beneficiary type, so the type column
            // must be NULL.
            return findTransactionByBeneficiary(transactionId, recordManager, null, beneficiaryId);
        }

        /**
         * Finds a non-consumable transaction whose itemId equals the first argument. A null
         * beneficiary id or type is matched with IS NULL, because "=?" would never match a NULL
         * column.
         */
        @Nullable
        public static DBStoreTransaction findTransactionByBeneficiary(@Nonnull String transactionId, @Nonnull RecordManager recordManager, @Nullable SocialType socialNetworkType, @Nullable String socialId) {
            DBStoreTransaction result = null;

            if (transactionId != null && recordManager != null) {
                ElvavoTable table = ElvavoTable.StoreTransaction;

                StringBuilder selectionBuilder = new StringBuilder("isConsumable=0 AND itemId=? AND ");

                List<String> selectionArgs = Lists.newArrayList();
                selectionArgs.add(transactionId);

                selectionBuilder.append("beneficiarId");
                // For example, socialId "s1" and a null type give "isConsumable=0 AND itemId=? AND
                // beneficiarId=? AND beneficiaryType IS NULL" with args [transactionId, s1].
                if (socialId == null) {
                    selectionBuilder.append(" IS NULL AND ");
                } else {
                    selectionBuilder.append("=? AND ");
                    selectionArgs.add(socialId);
                }

                selectionBuilder.append("beneficiaryType");
                if (socialNetworkType == null) {
                    selectionBuilder.append(" IS NULL");
                } else {
                    selectionBuilder.append("=?");
                    selectionArgs.add(socialNetworkType.name());
                }

                List<DBStoreTransaction> transactions = recordManager.queryWhere(table, selectionBuilder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
                result = transactions.isEmpty() ? null : transactions.get(0);
            }

            return result;
        }

        /**
         * Replaces a transaction's categories. Null or empty category names are skipped, and each
         * new row is queued in the caller's manager.
         */
        public static void saveTransactionCategories(@Nonnull String transactionId, @Nonnull Set<String> categories, @Nonnull RecordManager recordManager) {
            if (transactionId != null && categories != null && recordManager != null) {
                // The old categories are deleted straight away, while the new ones are written
                // only when the caller saves the manager.
                RecordManager.deleteRows(ElvavoTable.StoreTransactionCategory, "transactionId=?", new String[]{transactionId});
                for (String category : categories) {
                    if (!Strings.isNullOrEmpty(category)) {
                        StoreTransactionCategory transactionCategory = newStoreTransactionCategoryDao();
                        transactionCategory.setCategory(category);
                        transactionCategory.setTransactionId(transactionId);
                        recordManager.cacheRecord(transactionCategory);
                    }
                }
            }
        }

        @Nonnull
        public static List<DBStoreTransaction> listTransactions(@Nullable DBStoreTransaction.TransactionState state, @Nullable Boolean beneficiaryNull, @Nonnull RecordManager recordManager) {
            ElvavoTable table = ElvavoTable.StoreTransaction;

            StringBuilder builder = new StringBuilder();
            List<String> selectionArgs = Lists.newArrayList();

            // For example, state Claimed and beneficiaryNull false give "transactionState=? AND
            // beneficiarId IS NOT NULL" with args [Claimed].
            if (state != null) {
                builder.append("transactionState").append("=?");
                selectionArgs.add(state.name());
            }

            if (beneficiaryNull != null) {
                if (builder.length() > 0) {
                    builder.append(" AND ");
                }
                builder.append("beneficiarId").append(" IS");
                // True selects transactions without a beneficiary ("IS NULL"), and false selects
                // those that have one.
                if (!beneficiaryNull) {
                    builder.append(" NOT");
                }
                builder.append(" NULL");
            }

            return recordManager.queryWhere(table, builder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
        }

        /**
         * Runs updateFromApplying in a new manager and commits it. May return null when no
         * transaction exists and createIfEmpty is false.
         */
        @Nullable
        public static DBStoreTransaction saveApplying(@Nonnull ServerApplying applying,
                                                      @Nullable DBStoreTransaction.TransactionState state,
                                                      boolean createIfEmpty) {
            RecordManager recordManager = new RecordManager();

            DBStoreTransaction result = updateFromApplying(applying, state, recordManager, createIfEmpty);

            recordManager.saveAll();

            return result;
        }

        /**
         * Loads or creates the transaction for the server record and copies the server fields into
         * it inside the caller's manager, without saving. Returns null when the transaction is
         * missing and may not be created.
         */
        @Nullable
        public static DBStoreTransaction updateFromApplying(@Nonnull ServerApplying applying,
                                                            @Nullable DBStoreTransaction.TransactionState state,
                                                            @Nonnull RecordManager recordManager,
                                                            boolean createIfEmpty) {
            DBStoreTransaction result;

            String transactionId = applying.getTransactionId();
            String packageId = applying.getItem();

            result = StoreTransactionDao.findTransaction(transactionId, recordManager, createIfEmpty);

            if (result != null) {
                boolean isConsumable = applying.isConsumable();
                ServerItem.Product product = applying.getProduct();
                Map<String, String> nameMap = applying.getName();
                String thumbnail = applying.getIcon();

                // Only a record created by this call gets the item id and categories and starts as
                // Claimed. An existing transaction keeps these, though the state may still change
                // below.
                if (createIfEmpty && result.isNew()) {
                    // Update as new transaction
                    result.setItemId(packageId);

                    // Save the transaction's categories to table StoreTransactionCategory
                    Set<String> categories = Sets.newHashSet();
                    categories.addAll(applying.getCategories());
                    StoreTransactionDao.saveTransactionCategories(transactionId, categories, recordManager);

                    result.setTransactionState(DBStoreTransaction.TransactionState.Claimed);
                }

                // Store item purchase timestamp
                String purchaseTimestamp = applying.getPurchaseTimestamp();
                if (purchaseTimestamp != null) {
                    // A timestamp that does not parse is logged, and the stored purchase time
                    // stays unchanged.
                    DateFormat dateFormat = ElvavoStringUtils.getDateFormat(true);
                    try {
                        Date date = dateFormat.parse(purchaseTimestamp);
                        result.setPurchaseTime(date.getTime());
                    } catch (ParseException e) {
                        ElvavoLogger.exception("PurchaseTime from server response cannot be parsed!", e);
                    }
                }

                if (state != null) {
                    DBStoreTransaction.TransactionState currState = result.getTransactionState();

                    // For example, with the current state at priority -1 and the new state at -2,
                    // the transaction keeps its current state. A new state at 0 or above, or any
                    // change from a state with priority 0 or above, is applied.
                    if (currState.getPriority() < 0 && state.getPriority() < currState.getPriority()) {
                        // Keep the current state when it has a negative priority and the new state ranks lower.
                        ElvavoLogger.error("Not reasonable to update transaction [" + result.getTransactionId() + "] from " + currState + " to " + state + ". Transaction state keep as original.");
                        state = currState;
                    }

                    result.setTransactionState(state);
                }

                // The consumable flag is always overwritten. Icon, product and name change only
                // when the server sent them.
                result.setConsumable(isConsumable);

                if (thumbnail != null) {
                    result.setIcon(thumbnail);
                }

                if (product != null) {
                    result.setProduct(product);
                }

                if (nameMap != null) {
                    result.setName(nameMap);
                }
            }

            return result;
        }
    }


    /**
     * Media items are keyed by the messageId of their chat message and also store its room and
     * content type.
     */
    public static class MediaItemDao {

        /**
         * Returns the first media item for the message in the caller's manager. A null id or
         * manager gives null.
         */
        @Nullable
        public synchronized static MediaItemRecord findMediaItemByMessage(String mid, RecordManager recordManager) {
            MediaItemRecord record = null;
            if (mid != null && recordManager != null) {
                List<MediaItemRecord> records = recordManager.queryWhere(ElvavoTable.MediaItem, "messageId=?", new String[]{mid});
                if (!records.isEmpty()) {
                    record = records.get(0);
                }
            }
            return record;
        }

        /*
         * @return Media item of the provided message. Return null if
         * provided message is not a media type.
         */
        @Nullable
        public synchronized static MediaItemRecord findOrCreateMediaItem(@Nonnull ChatMessageRecord message, boolean createNew, @Nonnull RecordManager recordManager) {
            MediaItemRecord record = null;
            if (message != null && recordManager != null) {
                // Non-media messages are logged and get null; they never have a media item
                // created.
                if (!message.getContentType().isMediaType()) {
                    ElvavoLogger.warn("Try to get media data from non-media message.");
                } else {
                    String mid = message.getMessageId();
                    record = findMediaItemByMessage(mid, recordManager);
                    if (record == null && createNew) {
                        // A new media item copies the message id, room and content type from its
                        // chat message.
                        record = (MediaItemRecord) recordManager.create(ElvavoTable.MediaItem);
                        record.setMessageId(mid);
                        record.setRoomId(message.getRoomId());
                        record.setContentType(message.getContentType());
                    }
                }
            }
            return record;
        }
    }


    /*******************************************
     * RateTable saved by Country Code
     *******************************************/

    private static ElvavoRateTableRecord newElvavoRateTableDao() {
        return new ElvavoRateTableRecord();
    }

    /**
     * Rates are stored as one row per supported country, keyed by the upper-case country code.
     */
    public static class RateTableDao {
        private final static ElvavoTable TABLE = ElvavoTable.ElvavoRateTable;

        private final static ElvavoStringUtils.StringEncoding[] encodings = new ElvavoStringUtils.StringEncoding[]{ElvavoStringUtils.StringEncoding.ASCII, ElvavoStringUtils.StringEncoding.UCS2};
        private final static ElvavoStringUtils.StringEncoding[] rateEncodings = new ElvavoStringUtils.StringEncoding[]{ElvavoStringUtils.StringEncoding.ASCII, ElvavoStringUtils.StringEncoding.UCS2};

        /**
         * Replaces the whole local rate table with the rates from the server. Rows are kept only
         * for countries found in the English country list. The table version is stored only after
         * a successful commit.
         */
        public static void saveRateTable(@Nonnull RateTable newTable) {
            RecordManager recordManager = new RecordManager();
            Map<String, CountryRecord> countryRecords = CountryDao.mapCountriesByLanguage("en");

            // Always reset local data table
            RecordManager.deleteRows(TABLE, null, null);

            // An empty country list leaves the table empty, because the rows were already deleted
            // above.
            if (countryRecords.isEmpty()) {
                ElvavoLogger.wtf("What ?! Please check default country list!");
            } else {
                for (Map.Entry<String, SingleCountryRate> rateEntry : newTable.getRates().entrySet()) {
                    // Codes are upper-cased to match the country list's keys. For example, "us"
                    // becomes "US", and a code missing from the list is skipped.
                    String countryCode = rateEntry.getKey().toUpperCase();
                    SingleCountryRate rateInfo = rateEntry.getValue();

                    CountryRecord country = countryRecords.get(countryCode);
                    if (country == null) {
                        ElvavoLogger.error("Got rate of not supported country : " + countryCode);
                        continue;
                    }

                    ElvavoRateTableRecord oldRate = (ElvavoRateTableRecord) recordManager.createRecord(TABLE, countryCode);

                    oldRate.setCountryId(country.getId());
                    oldRate.setCountryCode(countryCode);
                    oldRate.setMobileRate(rateInfo.getMobileRate());
                    oldRate.setLandRate(rateInfo.getLandRate());
                    oldRate.setSmsRate(rateInfo.getSmsRate());
                }

                // No queued rows means no rate matched a known country. That is logged as an
                // error, and the version is left unchanged.
                if (recordManager.isPendingEmpty()) {
                    ElvavoLogger.wtf("Error on commit DB change for rate table!!!");
                } else if (recordManager.saveAll()) {
                    String version = newTable.getVersion();
                    ElvavoLogger.info("Updated rate table to version : " + version);
                    ElvavoDatabase.UserSettings.rateTableVersion.setValue(version);
                } else {
                    ElvavoLogger.wtf("Error on commit DB change for rate table!!!");
                }
            }
        }

        @Nullable
        public static ElvavoRateTableRecord findRateByCountry(@Nonnull String countryCode, @Nonnull RecordManager recordManager) {
            if (countryCode != null && recordManager != null) {
                String selection = "countryCode=?";
                String[] selectionArgs = new String[]{countryCode};

                List<ElvavoRateTableRecord> elvavoRateTableRecords = recordManager.queryWhere(TABLE, selection, selectionArgs);

                return elvavoRateTableRecords.isEmpty() ? null : elvavoRateTableRecords.get(0);
            }
            return null;
        }

        /**
         * Picks the single-segment and multipart lengths for the text's encoding and for China or
         * not. A text that fits in one segment counts as 1; otherwise the count is the length
         * divided by the multipart length, rounded up. With lengths 10 and 8, 10 characters give 1
         * and 11 characters give ceil(11/8) = 2.
         */
        public static int countSmsSegments(@Nonnull String countryCode, @Nonnull String text) {
            ElvavoStringUtils.StringEncoding encode = ElvavoStringUtils.detectEncoding(text);
            boolean chinaVer = "CN".equalsIgnoreCase(countryCode);

            int seg = ElvavoDatabase.SmsSettings.getSegmentLength(encode, chinaVer, false);
            int mSeg = ElvavoDatabase.SmsSettings.getSegmentLength(encode, chinaVer, true);

            int count = (int) Math.ceil(text.length() * 1.0 / mSeg);

            if (text.length() <= seg) {
                count = 1;
            }

            // An empty text gives 1 here, because a length of 0 fits in one segment and Math.max
            // keeps the result at least 1.
            return Math.max(count, 1);
        }

        public static double smsCost(@Nonnull String countryCode, @Nonnull String text) {
            // -1 means no rate row exists for the country; otherwise the cost is segments times
            // the SMS rate.
            double result = -1;
            ElvavoRateTableRecord countryRate = findRateByCountry(countryCode, new RecordManager());

            if (countryRate == null) {
                ElvavoLogger.warn("Not support SMS for country : " + countryCode);
            } else {
                result = countSmsSegments(countryCode, text) * countryRate.getSmsRate();
            }

            return result;
        }
    }

    // DBSmsMessage
    private static DBSmsMessage newSmsMessageDao() {
        return new DBSmsMessage();
    }

    /**
     * SMS records are one row per chat message, keyed by messageId and also storing the room.
     */
    public static class SmsMessageDao {
        private static final ElvavoTable TABLE = ElvavoTable.SmsMessage;

        public synchronized static DBSmsMessage findSmsMessageByRecord(@Nonnull ChatMessageRecord chatMessage, boolean createIfNotExists, @Nonnull RecordManager recordManager) {
            final DBSmsMessage result;

            // Only chat messages of the sms content type have an SMS record; other types give
            // null.
            if (chatMessage.getContentType() != IM800Message.MessageContentType.sms) {
                result = null;
            } else {
                final String messageId = chatMessage.getMessageId();
                final String roomId = chatMessage.getRoomId();
                result = SmsMessageDao.findOrCreateSmsMessage(messageId, roomId, createIfNotExists, recordManager);
            }

            return result;
        }

        /**
         * Same cache-then-query order as ChatMessageDao.findOrCreateMessage, but the cache is used
         * only when createNew is false, and new records are queued in the caller's manager.
         */
        public synchronized static DBSmsMessage findOrCreateSmsMessage(@Nonnull String messageId, @NonNull String roomId, boolean createNew, @Nonnull RecordManager recordManager) {
            DBSmsMessage record;

            if (!createNew) {
                WeakReference<ElvavoMessage> cacheRef = ElvavoMessage.cache.get(messageId);
                if (cacheRef != null) {
                    ElvavoMessage cache = cacheRef.get();
                    if (cache != null) {
                        DBSmsMessage im800Message = cache.getSmsMessage();
                        if (im800Message != null) {
                            recordManager.cacheRecord(im800Message);
                            return im800Message;
                        }
                    } else {
                        ElvavoMessage.cache.remove(messageId);
                    }
                }
            }

            List<DBSmsMessage> records = recordManager.queryWhere(TABLE, "messageId=?", new String[]{messageId});

            if (records.isEmpty()) {
                if (createNew) {
                    record = (DBSmsMessage) recordManager.createRecord(TABLE, messageId);
                    record.setMessageId(messageId);
                    record.setRoomId(roomId);
                } else {
                    record = null;
                }
            } else {
                record = records.get(0);
            }

            return record;
        }
    }

    /*******************************************
     * Country related
     *******************************************/

    private static CountryRecord newCountryDao() {
        return new CountryRecord();
    }

    public static class CountryDao {

        /**
         * Seeds the Country table from bundled JSON assets once. A language that already has rows
         * is skipped, and the version flag set to 1 stops later runs.
         */
        public synchronized static void loadDefaultCountries() {
            if (ElvavoDatabase.SystemSettings.defaultCountryListVersion.getValue(0) == 1) {
                ElvavoLogger.debug("DefaultCountryListVersion already the latest.");
            } else {
                String result;
                RecordManager recordManager = new RecordManager();

                // Each listed language needs an asset named "countries_<language>.json"; a missing
                // or unparsable asset is logged and skipped.
                for (String language : new String[]{"ar", "en", "es", "fr", "id", "ja", "ko", "th", "vi", "zh", "zh_cn", "pt", "fa"}) {
                    if (findCountriesByLanguage(language).isEmpty()) {
                        String fileName = "countries_" + language + ".json";
                        result = AssetUtils.readAsset(ElvavoDatabaseHelper.getContext(), fileName);
                        if (result == null) {
                            ElvavoLogger.error("Cannot read JSON for country - " + language);
                            continue;
                        }
                        ElvavoLogger.debug(TAG, result);

                        JSONArray countries;
                        try {
                            countries = new JSONArray(result);
                        } catch (JSONException e) {
                            ElvavoLogger.exception("Error on parsing JSON - " + language, e);
                            continue;
                        }

                        // A bad entry is logged and the loop goes on with the next entry of the
                        // same file.
                        for (int idx = 0; idx < countries.length(); idx++) {
                            try {
                                JSONObject tmpCountry = countries.getJSONObject(idx);
                                CountryRecord country = (CountryRecord) recordManager.create(ElvavoTable.Country);

                                country.setSectionName(tmpCountry.getString("sectionName"));
                                country.setName(tmpCountry.getString("name"));
                                // The asset key is "countyCode", as spelled in the JSON files.
                                country.setCountryCode(tmpCountry.getString("countyCode"));
                                country.setCallCode(tmpCountry.getInt("callCode"));
                                country.setCountryOrder(tmpCountry.getInt("countryOrder"));
                                country.setLanguage(language);
                            } catch (JSONException e) {
                                ElvavoLogger.exception("Error on insert JSON - " + countries.toString(), e);
                            }
                        }
                    } // end if
                } // end for LOOP

                // Every language's records are committed together. The flag is set only if that
                // commit succeeds, and a language skipped above is not retried afterwards.
                if (recordManager.saveAll()) {
                    ElvavoDatabase.SystemSettings.defaultCountryListVersion.setValue(1);
                }
            } // end else
        }

        /**
         * Returns the countries stored for a language, ordered by countryOrder. A null or closed
         * cursor is logged and gives an empty, modifiable list, so the result is never null.
         */
        @Nonnull
        public static List<CountryRecord> findCountriesByLanguage(@Nonnull String language) {
            List<CountryRecord> result = null;

            if ("in".equalsIgnoreCase(language)) {
                // Indonesian may be reported as 'in'; the country lists are stored under 'id'.
                language = "id";
            }

            RecordManager recordManager = new RecordManager();
            String selection = "language=?";
            String[] selectionArgs = new String[]{language};
            Cursor cursor = QueryHelper.query(ElvavoTable.Country, null, selection, selectionArgs, null, null, "countryOrder", null);

            if (cursor != null && !cursor.isClosed()) {
                result = recordManager.listFromCursor(cursor, ElvavoTable.Country);
            } else {
                ElvavoLogger.wtf(TAG, ElvavoTable.Country + " is null! or closed!");
                result = Lists.newArrayList();
            }

            return result;
        }

        @Nonnull
        public static Map<String, CountryRecord> mapCountriesByLanguage(@Nonnull String language) {
            // Keys the country list by country code; if two rows share a code, the later row in
            // countryOrder wins.
            Map<String, CountryRecord> mapCountries = Maps.newHashMap();

            List<CountryRecord> countries = findCountriesByLanguage(language);
            for (CountryRecord country : countries) {
                mapCountries.put(country.getCountryCode(), country);
            }

            return mapCountries;
        }
    }


    // Additional Identity
    private static AdditionalIdentityRecord newAdditionalIdentityDao() {
        return new AdditionalIdentityRecord();
    }

    /**
     * Additional identities are rows keyed by jid; deleteAdditionalIdentities removes them all
     * straight away and returns the count.
     */
    public static class AdditionalIdentityDao {

        private final static ElvavoTable TABLE = ElvavoTable.AdditionalIdentity;

        public static int deleteAdditionalIdentities(@NonNull String jid) {
            String sqlSelection = "jid=?";
            String[] sqlSelectionArgs = new String[]{jid};

            return RecordManager.deleteRows(TABLE, sqlSelection, sqlSelectionArgs);
        }
    }

    /**
     * FOR INTERNAL USAGE ONLY.
     * Create records regard to given <code>table</code>.
     * Return <code>null</code> for unrecognizable <code>table</code>.
     *
     * @param table The operation table.
     * @param id    identity of the record
     * @return Return the created record, or <code>null</code> for an unrecognizable table.
     */
    protected static <T extends DbRecord> T createRecord(@Nonnull final ElvavoTable table, @Nullable Object id) {
        // Creates a record with an identity and no cursor. The identity is used only for the
        // Setting table, where it is the cache key.
        return createRecord(table, null, id);
    }

    protected static <T extends DbRecord> T createRecord(@Nonnull final ElvavoTable table, @Nullable Cursor pointer) {
        // Creates a record and loads it from the cursor. A null literal passed as the second
        // argument resolves to this overload, because Cursor is more specific than Object.
        return createRecord(table, pointer, null);
    }

    /**
     * FOR INTERNAL USAGE ONLY.
     * Creates the record for <code>table</code> and loads it from <code>pointer</code> when it is open.
     */
    protected static <T extends DbRecord> T createRecord(@Nonnull final ElvavoTable table, @Nullable Cursor pointer, @Nullable Object identity) {
        // Maps each table to its record class. Some views share a class with their base table, and
        // Setting goes through the shared cache. Tables not listed leave the record null.
        DbRecord record = null;
        switch (table) {
            case ElvavoUser:
                record = newElvavoUserDao();
                break;
            case Attribute:
                record = newAttributeDao();
                break;
            case ChatMessage:
                record = newChatMessageDao();
                break;
            case ChatParticipant:
                record = newChatParticipantDao();
                break;
            case ChatRoom:
                record = newChatRoomDao();
                break;
            case NativeContact:
                record = newNativeContactDao();
                break;
            case SocialContact:
                record = newSocialContactDao();
                break;
            case SocialNetwork:
                record = newSocialNetworkDao();
                break;
            case Setting:
                // identity must be a String key or null, because it is cast to String before
                // loadSetting.
                record = loadSetting((String) identity, pointer);
                break;
            case Relationship:
                record = newRelationshipDao();
                break;
            case UserProfile:
                record = newUserProfileDao();
                break;
            case BlockedUser:
                record = newBlockedUserDao();
                break;
            case YouTubeHistory:
                record = newYouTubeHistoryDao();
                break;
            case SuggestedProfile:
                record = newSuggestedProfileDao();
                break;
            case ElvavoUserView:
                record = newElvavoUserViewDao();
                break;
            case MediaItem:
                record = newMediaItemDao();
                break;
            case YouKuHistory:
                record = newYouKuHistoryDao();
                break;
            case iTunesHistory:
                record = newiTunesHistoryDao();
                break;
            case SocialContactView:
                record = newSocialContactViewDao();
                break;
            // StorePackageAssetView rows load into the same class as StoreItemAsset, as
            // StoreTransactionView does with StoreTransaction.
            case StorePackageAssetView:
            case StoreItemAsset:
                record = newStoreItemAssetDao();
                break;
            case StoreItemPackage:
                record = newStoreItemPackageDao();
                break;
            case StorePackageAssetRelationship:
                record = newStorePackageAssetRelationshipDao();
                break;
            case StoreTransactionCategory:
                record = newStoreTransactionCategoryDao();
                break;
            case StoreTransaction:
            case StoreTransactionView:
                record = newStoreTransactionDao();
                break;
            case BroadcastMessage:
                record = newBroadcastMessageDao();
                break;
            case BroadcastOwningMessageRelationship:
                record = newBroadcastOwningMessageDao();
                break;
            case BroadcastRecipientRelationship:
                record = newBroadcastRecipientDao();
                break;
            case Country:
                record = newCountryDao();
                break;
            case ElvavoRateTable:
                record = newElvavoRateTableDao();
                break;
            case SmsMessage:
                record = newSmsMessageDao();
                break;
            case AdditionalIdentity:
                record = newAdditionalIdentityDao();
                break;
            case SocialAlert:
                record = newSocialAlertDao();
                break;
            case ShatelRateTable:
                record = newShatelRateTableDao();
                break;
            case ShatelChargingRate:
                record = newShatelChargingRateDao();
                break;
            case ShatelChargingRateInfo:
                record = newShatelChargingRateInfoDao();
                break;
            case ShatelExchangeRate:
                record = newShatelExchangeRateDao();
                break;
            case ShatelExchangeRateInfo:
                record = newShatelExchangeRateInfoDao();
                break;
            case ProcessingPurchaseTask:
                record = newProcessingPurchaseTaskDao();
                break;
            case AddFriendRequest:
                record = newAddFriendRequestDao();
                break;
            default:
                break;
        }

        // Only an open cursor is read, so a record created from an identity alone stays empty
        // apart from what the caller sets.
        if (pointer != null && !pointer.isClosed() && record != null) {
            record.loadFromCursor(pointer);
        }

        if (record == null) {
            ElvavoLogger.error(TAG, "NO FOUND IN ElvavoTable:" + table.getTableName());
        }

        // The cast is unchecked: if the caller's T does not match the class chosen for the table,
        // the ClassCastException appears where the caller uses the result.
        return (T) record;
    }

    /***
     * clear all cached data.
     */
    public synchronized static void clearCache() {
        // Clears only the Setting cache. Cached messages and rooms are not touched, so the next
        // setting lookups build fresh instances.
        ElvavoLogger.debug("ElvavoBinder", "clear cache");
        SettingRecord.cache.clear();
    }

    /* Broadcast */

    public static BroadcastOwningMessageRecord newBroadcastOwningMessageDao() {
        return new BroadcastOwningMessageRecord();
    }

    public static BroadcastRecipientRecord newBroadcastRecipientDao() {
        return new BroadcastRecipientRecord();
    }

    public static BroadcastMessageRecord newBroadcastMessageDao() {
        return new BroadcastMessageRecord();
    }

    /* ShatelRateTable */

    public static ShatelRateTable newShatelRateTableDao() {
        return new ShatelRateTable();
    }

    public static ShatelChargingRate newShatelChargingRateDao() {
        return new ShatelChargingRate();
    }

    public static ShatelExchangeRate newShatelExchangeRateDao(){
        return new ShatelExchangeRate();
    }

    public static ShatelChargingRateInfo newShatelChargingRateInfoDao() {
        return new ShatelChargingRateInfo();
    }

    public static ShatelExchangeRateInfo newShatelExchangeRateInfoDao() {
        return new ShatelExchangeRateInfo();
    }

    /* ProcessingPurchaseTaskRecord */

    public static ProcessingPurchaseTaskRecord newProcessingPurchaseTaskDao() {
        return new ProcessingPurchaseTaskRecord();
    }
}
