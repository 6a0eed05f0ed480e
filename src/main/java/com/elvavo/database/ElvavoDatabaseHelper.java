/*
 * Owns the single SQLiteOpenHelper for the app database and the static entry points the rest of
 * the database layer uses to reach it. open must run before getWritable or getReadable, which
 * throw when no helper exists, and open first moves a legacy database file into place. A fresh
 * install builds the whole schema in onCreate, while an older install is walked forward by
 * upgradeFrom, whose switch falls through so that every patch from the stored version up to 132
 * runs in order. resetDatabase saves the current user id, invalidates group chat data, clears
 * settings and preferences, backs up and deletes the file, then builds a new helper. Static
 * helpers also build index and table SQL strings for the table classes.
 */
package com.elvavo.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.m800.sdk.IM800Message;
import com.elvavo.ElvavoLogger;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ElvavoDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept so getContext can hand the helper's context to callers.
     */
    private final Context context;
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onCreate for a
     * new file or onUpgrade when the stored one is lower; raising it requires a matching case in
     * upgradeFrom.
     */
    private static final int DATABASE_VERSION = 133;
    private static final String DATABASE_NAME = "app.db";
    /**
     * The one shared helper; the static open, reopen, getWritable and getReadable methods are
     * synchronized on the class to read and replace it.
     */
    private static ElvavoDatabaseHelper instance = null;

    protected ElvavoDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        ElvavoLogger.debug("ElvavoDB", "ElvavoDB Constructor");

        // Runs on every construction, including the new helpers made by reopen and resetDatabase.
        AppUtils.init(context);
    }

    /**
     * Only the first call creates the helper; later calls with another context keep the existing
     * one.
     */
    public static synchronized void open(Context context) {
        if (instance == null) {
            // Must run before the helper is built so the first open already sees the renamed file.
            renameLegacyDatabase(context);
            instance = new ElvavoDatabaseHelper(context);
        }
    }

    /**
     * Closes and re-opens the database.
     */
    public static synchronized void reopen(Context context) {
        if (instance != null) {
            try {
                instance.close();
            } catch (Exception e) {
                // Ignore
            }
        }

        // Built even when closing the old helper threw, and also when no helper existed yet.
        instance = new ElvavoDatabaseHelper(context);
    }

    public static synchronized SQLiteDatabase getWritable() {
        SQLiteDatabase db = null;
        if (instance == null) {
            ElvavoLogger.error("ElvavoDB", "DATABASE NOT OPENED");
            // Callers get this exception, not a null database, if open was never called.
            throw new NullPointerException("Database is null");
        }
        try {
            db = instance.getWritableDatabase();
        } catch (SQLiteException e) {
            // Close and retry
            instance.close();
            // Retries once after closing; a second SQLiteException is thrown to the caller.
            db = instance.getWritableDatabase();
        }
        return db;
    }

    public static synchronized SQLiteDatabase getReadable() {
        if (instance == null) {
            ElvavoLogger.error("ElvavoDB", "DATABASE NOT OPENED");
            throw new NullPointerException("Database is null");
        }
        return instance.getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Also called by upgradeFrom after every table and view is dropped, so it must build the
        // full current schema on an empty database.
        KeyValueStore.createTable(db);
        NativeContactTable.createTable(db);
        ElvavoUserTable.createTable(db);
        ChatMessageTable.createTable(db);
        BlockedUserTable.createTable(db);
        ChatRoomTable.createTable(db);
        ChatParticipantTable.createTable(db);
        UserMembershipTable.createTable(db);
        MediaItemTable.createTable(db);
        DBRelationship.createTable(db);
        UserProfileTable.createTable(db);
        SocialNetworkTable.createTable(db);
        SocialAlertTable.createTable(db);
        SocialContactTable.createTable(db);
        YouTubeHistoryTable.createTable(db);
        YouKuHistoryTable.createTable(db);
        ITunesHistoryTable.createTable(db);
        StoreItemPackageTable.createTable(db);
        StoreItemAssetTable.createTable(db);
        StorePackageAssetRelationshipTable.createTable(db);
        DBStoreTransaction.createTable(db);
        StoreTransactionCategoryTable.createTable(db);
        ElvavoUserView.createView(db);
        SocialContactViewSchema.createView(db);
        StorePackageAssetView.createView(db);
        StoreTransactionView.createView(db);
        BroadcastMessageTable.createTable(db);
        BroadcastOwningMessageRelationshipTable.createTable(db);
        BroadcastRecipientRelationshipTable.createTable(db);
        CountryTable.createTable(db);
        ElvavoRateTableSchema.createTable(db);
        DBSmsMessage.createTable(db);
        ProcessingPurchaseTaskTable.createTable(db);
        ChatParticipantRoomIndex.createTable(db);
        ShatelRateTableSchema.createTable(db);
        ShatelChargingRateTable.createTable(db);
        ShatelChargingRateInfoTable.createTable(db);
        ShatelExchangeRateTable.createTable(db);
        ShatelExchangeRateInfoTable.createTable(db);
        AdditionalIdentityTable.createTable(db);
        AttributeTable.createTable(db);
        SuggestedProfileTable.createTable(db);
        ChatMessageIdIndex.createTable(db);
        AddFriendRequestTable.createTable(db);
        ChatMessageViewRecord.createView(db);
    }

    /**
     * Returns true only when the legacy file existed and every delete and rename step succeeded;
     * an existing app database is deleted so the legacy file replaces it.
     */
    private static boolean renameLegacyDatabase(Context context) {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        File legacyFile = context.getDatabasePath("maaiiconnect.db");
        boolean result = legacyFile.exists() && legacyFile.isFile();

        if (result) {
            if (dbFile.exists()) {
                result &= dbFile.delete();
            }
            result &= legacyFile.renameTo(dbFile);
        }

        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ElvavoLogger.debug("ElvavoDB", "opUpgrade " + oldVersion + " to " + newVersion);

        // Only a rise in version reaches upgradeFrom; equal versions do nothing here.
        if (oldVersion < newVersion) {
            upgradeFrom(db, oldVersion);
        }
    }

    // Multi-step upgrades
    private void upgradeFrom(SQLiteDatabase db, int version) {
        // Cases deliberately have no break until 132, so starting at the stored version runs each
        // later patch in order; for example a stored version of 129 runs patch129, patch130,
        // patch131 and patch132. Versions with no case, such as anything below 100, go to default
        // and the schema is rebuilt.
        switch (version) {

            case 100:
                patch100(db);
            case 101:
                patch101(db);
            case 102:
                patch102(db);
            case 103:
                patch103(db);
            case 104:
                patch104(db);
            case 105:
                patch105(db);

            case 106:
                patch106(db);
            case 107:
                patch107(db);
            case 108:
                patch108(db);
            case 109:
                patch109(db);
            case 110:
                patch110(db);

            case 111:
                patch111(db);
            case 112:
                patch112(db);

            case 113:
                patch113(db);
            case 114:
                patch114(db);
            case 115:
                patch115(db);
            // 116 and 117 share one patch, so both start at patch116And117 and fall through to the
            // rest.
            case 116:
            case 117:
                patch116And117(db);
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
                // version is passed on so the inner switch can skip steps this database already
                // has; versions below 118 that fall through from earlier cases also reach it.
                patch118To125(db, version);

            case 126:
                patch126(db);
            case 127:
                patch127(db);
            case 128:
                patch128(db);
            case 129:
                patch129(db);

            case 130:
                patch130(db);

            case 131:
                patch131(db);

            case 132:
                patch132(db);

                break;
            default:  // Delete DB
                // Wiped through db: resetDatabase would open this database again while it opens.
                Cursor schema = db.rawQuery("SELECT type, name FROM sqlite_master WHERE type IN ('table', 'view') AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
                while (schema.moveToNext()) {
                    // The type column supplies TABLE or VIEW, so each object is dropped with the
                    // matching statement.
                    db.execSQL("DROP " + schema.getString(0) + " IF EXISTS " + schema.getString(1));
                }
                schema.close();
                // Rebuilds the current schema on the now empty database.
                onCreate(db);
        }
    }

    private void patch100(SQLiteDatabase db) {
        ChatMessageTable.upgradeFrom100(db);
    }

    private void patch101(SQLiteDatabase db) {
        SocialNetworkTable.createTable(db);
        SocialAlertTable.createTable(db);
        ITunesHistoryTable.createTable(db);
        YouTubeHistoryTable.createTable(db);
        YouKuHistoryTable.createTable(db);
        SocialContactTable.createTable(db);
        UserProfileTable.upgradeFrom101(db);
        ChatParticipantTable.upgradeFrom101(db);
        ChatMessageTable.upgradeFrom101(db);
        ElvavoUserView.dropView(db);
        ElvavoUserView.createView(db);
        SocialContactViewSchema.createView(db);
    }

    private void patch102(SQLiteDatabase db) {
        StoreItemPackageTable.createTable(db);
        StoreItemAssetTable.createTable(db);
        StorePackageAssetRelationshipTable.createTable(db);
        DBStoreTransaction.createTable(db);
        StoreTransactionCategoryTable.createTable(db);
        BroadcastMessageTable.createTable(db);
        BroadcastOwningMessageRelationshipTable.createTable(db);
        BroadcastRecipientRelationshipTable.createTable(db);
        StorePackageAssetView.createView(db);
        StoreTransactionView.createView(db);
        SocialContactViewSchema.dropView(db);
        SocialContactViewSchema.createView(db);
        ElvavoUserView.dropView(db);
        ElvavoUserView.createView(db);
        ChatParticipantRoomIndex.createTable(db);
    }

    private void patch103(SQLiteDatabase db) {
        NativeContactTable.upgradeFrom103(db);
        SocialNetworkTable.upgradeFrom103(db);
    }

    private void patch104(SQLiteDatabase db) {
        ElvavoLogger.info("No DB patch 101");
        ElvavoLogger.info("Apply DB patch 102");
        UserProfileTable.upgradeFrom101(db);
        ChatParticipantTable.upgradeFrom101(db);
        ChatMessageTable.upgradeFrom101(db);
        ElvavoLogger.info("No DB patch 103");
        ElvavoLogger.info("Apply DB patch 104");
        NativeContactTable.upgradeFrom103(db);
        SocialNetworkTable.upgradeFrom103(db);
        ElvavoLogger.info("Recreate all DB View");
        ElvavoUserView.dropView(db);
        ElvavoUserView.createView(db);
        SocialContactViewSchema.dropView(db);
        SocialContactViewSchema.createView(db);
        StorePackageAssetView.dropView(db);
        StorePackageAssetView.createView(db);
        StoreTransactionView.dropView(db);
        StoreTransactionView.createView(db);
        ElvavoLogger.info("DB version 105 patches all applied!");
    }

    private void patch105(SQLiteDatabase db) {
        DBStoreTransaction.upgradeFrom105(db);
        StoreTransactionCategoryTable.upgradeFrom105(db);

        ContentValues values = new ContentValues();
        values.put("key", ElvavoDatabase.Store.MY_APPLYING_SYNCED.getKey());
        values.put("value", 0);

        // CONFLICT_REPLACE overwrites an existing row for the key, so the flag ends at 0 whether
        // or not it was set before.
        long id = db.insertWithOnConflict(KeyValueStore.TABLE.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        ElvavoLogger.info("Updated GetMyApplyingSynced : " + id);
    }

    private void patch106(SQLiteDatabase db) {
        CountryTable.createTable(db);
        ElvavoRateTableSchema.createTable(db);
        DBSmsMessage.createTable(db);
        SocialNetworkTable.upgradeFrom106(db);
        UserProfileTable.upgradeFrom106(db);
        ITunesHistoryTable.upgradeFrom106(db);
        ElvavoUserView.updateView(db);
    }

    private void patch107(SQLiteDatabase db) {
        // mark failed and still delivering messages as invalid,
        // so that no resending will be triggered
        ContentValues values = new ContentValues();
        values.put("status", IM800Message.MessageStatus.INVALID.name());
        String[] statuses = {
                IM800Message.MessageStatus.OUTGOING_DELIVERY_FAILED.name()
                , IM800Message.MessageStatus.OUTGOING_DELIVERING.name()
        };
        long rows = db.update(ElvavoTable.ChatMessage.getTableName(),
                values, "status=? OR status=?", statuses);
        ElvavoLogger.info("Failed messages in <= " + "Elvavo 2.4.0" + " canceled resend : " + rows);
    }

    private void patch108(SQLiteDatabase db) {
        ProcessingPurchaseTaskTable.createTable(db);
    }

    /**
     * Resets the applying-synced flag again, then drops and recreates the processing purchase task
     * table, which removes its rows.
     */
    private void patch109(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("key", ElvavoDatabase.Store.MY_APPLYING_SYNCED.getKey());
        values.put("value", 0);

        long id = db.insertWithOnConflict(KeyValueStore.TABLE.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        ElvavoLogger.info("Updated GetMyApplyingSynced : " + id);
        ProcessingPurchaseTaskTable.dropTable(db);
        ProcessingPurchaseTaskTable.createTable(db);
    }

    private void patch110(SQLiteDatabase db) {
        ElvavoUserTable.upgradeFrom110(db);
    }

    private void patch111(SQLiteDatabase db) {
        ChatParticipantRoomIndex.createTable(db);
        ShatelRateTableSchema.createTable(db);
        ShatelChargingRateTable.createTable(db);
        ShatelChargingRateInfoTable.createTable(db);
        ShatelExchangeRateTable.createTable(db);
        ShatelExchangeRateInfoTable.createTable(db);
    }

    /**
     * Runs exactly the steps of patch111, so an upgrade starting at 111 runs them twice in a row.
     */
    private void patch112(SQLiteDatabase db) {
        patch111(db);
    }

    /**
     * The flag resets sit inside the same try as the ALTER, so when adding the column fails they
     * are skipped as well.
     */
    private void patch113(SQLiteDatabase db) {
        // add column role
        String SQL = "ALTER TABLE " + UserMembershipTable.TABLE.getTableName() + " ADD COLUMN role INTEGER";
        try {
            db.execSQL(SQL);

            // Reset membership sync flag
            ContentValues values = new ContentValues();
            values.put("key", ElvavoDatabase.User.MEMBERSHIP_SYNCED.getKey());
            // Stored as false so the membership data is treated as not yet synced.
            values.put("value", false);

            long id = db.insertWithOnConflict(KeyValueStore.TABLE.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            ElvavoLogger.info("Updated UserMembershipSynced : " + id);

            // Reset user membership last sync time flag
            ContentValues values1 = new ContentValues();
            values1.put("key", ElvavoDatabase.User.MEMBERSHIP_LAST_SYNC_TIME.getKey());
            values1.put("value", 0L);

            id = db.insertWithOnConflict(KeyValueStore.TABLE.getTableName(), null, values1, SQLiteDatabase.CONFLICT_REPLACE);
            ElvavoLogger.info("Updated UserMembershipLastSyncTime : " + id);

        } catch (Exception e) {
            // already has that column?
            ElvavoLogger.warn("dbUpdate114", "already has that column?", e);
        }
    }

    /**
     * Both columns are added in one try; if the first ALTER fails, the second is not attempted.
     */
    private void patch114(SQLiteDatabase db) {
        String SQL = "ALTER TABLE " + ChatRoomTable.TABLE.getTableName() + " ADD COLUMN version INTEGER";
        String SQL2 = "ALTER TABLE " + ChatRoomTable.TABLE.getTableName() + " ADD COLUMN smartNotificationStatus INTEGER";

        try {
            db.execSQL(SQL);
            db.execSQL(SQL2);
        } catch (Exception e) {
            // already has that column?
            ElvavoLogger.warn("dbUpdate115", "already has that column?", e);
        }
    }

    private void patch115(SQLiteDatabase db) {
        AdditionalIdentityTable.createTable(db);
    }

    private void patch116And117(SQLiteDatabase db) {
        String SQL = "ALTER TABLE " + ChatRoomTable.TABLE.getTableName() + " ADD COLUMN location INTEGER";
        try {
            db.execSQL(SQL);
        } catch (Exception e) {
            // already has that column?
            ElvavoLogger.warn("dbUpdate118", "already has that column?", e);
        }
    }

    private void patch118To125(SQLiteDatabase db, int version) {
        // Case labels run from the stored version downward through the fall-through: 118, and any
        // version below it, take default and run all four steps; 120 runs the 120 and 121 steps;
        // 122 and 123 run none.
        switch (version) {
            default:
                ChatMessageTable.upgradeFrom118(db);
            case 119:
                SocialNetworkTable.upgradeFrom119(db);
            case 120:
                ChatRoomTable.upgradeFrom120(db);
            case 121:
                UserMembershipTable.upgradeFrom121(db);
            case 122:
            case 123:
                // no change for 122 123
        }

        // These steps run for every version that reaches this patch, whatever the switch did.
        ChatParticipantTable.upgradeFrom118(db);
        ChatRoomTable.upgradeFrom118(db);
        MediaItemTable.upgradeFrom118(db);
        AttributeTable.upgradeFrom118(db);
        SuggestedProfileTable.upgradeFrom118(db);
        ChatMessageIdIndex.upgradeFrom118(db);
    }

    private void patch126(SQLiteDatabase db) {
        ElvavoUserTable.upgradeFrom126(db);
    }

    private void patch127(SQLiteDatabase db) {
        DBSmsMessage.upgradeFrom127(db);
    }

    private void patch128(SQLiteDatabase db) {
        ElvavoUserView.updateView(db);
    }

    private void patch129(SQLiteDatabase db) {
        AddFriendRequestTable.createTable(db);
    }

    private void patch130(SQLiteDatabase db) {
        ElvavoUserTable.upgradeFrom130(db);
        ITunesHistoryTable.upgradeFrom130(db);
        UserProfileTable.upgradeFrom130(db);
        ElvavoUserView.updateView(db);
    }

    private void patch131(SQLiteDatabase db) {
        ChatParticipantTable.upgradeFrom131(db);
    }

    /**
     * Repeats several earlier table upgrades and creates the chat message view for databases
     * coming from 132 or below.
     */
    private void patch132(SQLiteDatabase db) {
        ChatParticipantTable.upgradeFrom132(db);
        ChatMessageTable.upgradeFrom118(db);
        MediaItemTable.upgradeFrom118(db);
        NativeContactTable.upgradeFrom103(db);
        ChatMessageViewRecord.createView(db);
    }

    /**
     * Index name and column come from the two arguments, for example ("chat", "jid") gives CREATE
     * INDEX IDX_CHAT_JID on chat(jid).
     */
    public static String createIndex(String tableName, String fieldName) {
        String index = "IDX_" + tableName.toUpperCase() + "_" + fieldName.toUpperCase();
        return "CREATE INDEX " + index + " on " + tableName + "(" + fieldName + ")";
    }

    /**
     * Columns join with _ in the name and with commas in the list, for example ("msg", "room",
     * "ts") gives IDX_MSG_ROOM_TS on msg(room,ts). A call with exactly one column string resolves
     * to the two-argument overload above, which yields the same name.
     */
    public static String createIndex(String tableName, String... columns) {
        String colName = TextUtils.join("_", columns);
        String colString = TextUtils.join(",", columns);

        String index = "IDX_" + tableName.toUpperCase() + "_" + colName.toUpperCase();
        return "CREATE INDEX " + index + " on " + tableName + "(" + colString + ")";
    }

    /**
     * Builds the same IDX_ name as createIndex for the same arguments, so a created index can be
     * dropped; IF EXISTS makes a missing index a no-op.
     */
    public static String dropIndex(String tableName, String fieldName) {
        String index = "IDX_" + tableName.toUpperCase() + "_" + fieldName.toUpperCase();
        return "DROP INDEX IF EXISTS " + index;
    }

    protected static String dropIndex(String tableName, String... columns) {
        String colName = TextUtils.join("_", columns);

        String index = "IDX_" + tableName.toUpperCase() + "_" + colName.toUpperCase();
        return "DROP INDEX IF EXISTS " + index;
    }

    public static String dropTable(String tableName) {
        // Has no IF EXISTS, so executing it on a missing table raises an error.
        return "DROP TABLE " + tableName;
    }

    public static void resetDatabase(Context context) {
        try {
            // Read before ElvavoDatabase.reset so the current user id is still available.
            String userJid = ElvavoDatabase.User.CURRENT_JID.getString();

            // Keep the last used user name for further reference
            context.getSharedPreferences("M800ImportantConfig", Context.MODE_PRIVATE).edit().putString("com.elvavo.user.current.user", userJid).apply();

            // Runs on the still-open database, so the backup made below already holds the
            // invalidated group data.
            invalidateGroupChatData(userJid);

            ElvavoDatabase.reset();

            clearSharedPreferences(context);

            if (instance != null) {
                // Closed before copying and deleting so the file is not held open by this helper.
                instance.close();
            }

            backupDatabase(context);
            context.deleteDatabase(DATABASE_NAME);
            instance = new ElvavoDatabaseHelper(context);
        } catch (Exception e) {
            // Any exception stops the remaining steps, so a failure can leave no helper built for
            // the deleted file.
            ElvavoLogger.logException("error on deleting DB", e);
        }
    }

    /**
     * Clear all the values within the local shared preference file.
     *
     * @param context Android context.
     */
    public static void clearSharedPreferences(Context context) {
        if (context == null) {
            ElvavoLogger.warn("ElvavoDB", "Cannot clear shared preferences with null context.");
            return;
        }

        // Clears only the "M800Config" file; other preference files such as the one written in
        // resetDatabase are kept.
        SharedPreferences sharedPreferences = context.getSharedPreferences("M800Config", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

        ElvavoLogger.info("ElvavoDB", "The sharedPreferences are cleared.");
    }

    private static void backupDatabase(Context context) {
        File in = context.getDatabasePath(DATABASE_NAME);
        File out = context.getDatabasePath(DATABASE_NAME + ".bak");

        if (!in.exists() || !in.isFile()) {
            return;
        }

        // An old backup is deleted first so createNewFile can create a fresh one.
        if (out.exists() && out.isFile()) {
            boolean ok = out.delete();
            ElvavoLogger.info("ElvavoDB", "existing backup file deleted? " + ok);
        }

        InputStream fis;

        try {
            // If the file cannot be created, nothing is copied and no error is logged.
            if (out.createNewFile()) {
                fis = new FileInputStream(in);
                OutputStream fos = new FileOutputStream(out);

                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = fis.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }

                fis.close();
                fos.close();

                ElvavoLogger.info("ElvavoDB", "backupDatabase done");
            }
        } catch (IOException e) {
            ElvavoLogger.warn("ElvavoDB", "Failed to backup db", e);
        }
    }

    private static void invalidateGroupChatData(String jid) {
        SQLiteDatabase db = getWritable();
        if (db == null) {
            return;
        }

        try {
            // Marks every group room read-only, matching rows on the stored ordinal of the GROUP
            // chat type.
            db.compileStatement("UPDATE " + ChatRoomTable.TABLE.name() + " SET readonly='1' WHERE type='"
                    + ElvavoChatType.GROUP.ordinal() + "'").execute();

            // Invalidate user group membership
            SQLiteStatement statement = db.compileStatement("UPDATE " + UserMembershipTable.TABLE.name()
                    + " SET status='0' WHERE jid=? AND status='1'");
            if (jid != null) {
                statement.bindString(1, jid);
            } else {
                // A NULL binding never matches jid=?, because comparing with NULL is never true in
                // SQL, so no membership rows change.
                statement.bindNull(1);
            }
            // Only rows with status 1 for this user change to 0.
            statement.execute();
        } catch (Exception e) {
            ElvavoLogger.warn("ElvavoDB", "Failed to invalidateGroupChatData", e);
        }
    }

    public static Context getContext() {
        // Null until open, reopen or resetDatabase has built a helper.
        if (instance == null) {
            return null;
        }

        return instance.context;
    }

}
