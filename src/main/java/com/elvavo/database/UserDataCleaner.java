package com.elvavo.database;

import android.content.Context;

import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoMessage;

/**
 * Wipes the signed-in user's local data when the user logs out or is deactivated.
 */
public class UserDataCleaner {

    /**
     * A null context stands for the one the database was opened with.
     */
    public static void clear(Context context) {
        ElvavoDatabaseHelper.resetDatabase(context != null ? context : ElvavoDatabaseHelper.getContext());
        ElvavoChatRoom.roomCache.clear();
        ElvavoMessage.cache.clear();
    }
}
