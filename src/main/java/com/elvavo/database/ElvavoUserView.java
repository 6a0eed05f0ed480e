package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The ElvavoUserView view: known users with their profile, native contact and block state.
 */
class ElvavoUserView {

    private static final String SELECT = "SELECT u._id, u.jid, u.nativeContactId, u.phoneNumber, "
            + "p.name, p.pinYinName, p.gender, p.email, p.birthday, p.profileImage, p.coverImage, p.video, p.videoThumbnail, p.status, "
            + "EXISTS (SELECT 1 FROM BlockedUser b WHERE b.jid = u.jid) AS blocked "
            + "FROM ElvavoUser u LEFT JOIN UserProfile p ON p.jid = u.jid";

    static void createView(SQLiteDatabase db) {
        TableSchema.createView(db, ElvavoTable.ElvavoUserView, SELECT);
    }

    static void dropView(SQLiteDatabase db) {
        TableSchema.dropView(db, ElvavoTable.ElvavoUserView);
    }

    /**
     * Recreates the view over the current columns of its tables.
     */
    static void updateView(SQLiteDatabase db) {
        dropView(db);
        createView(db);
    }
}
