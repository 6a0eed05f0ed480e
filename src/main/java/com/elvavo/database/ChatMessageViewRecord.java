/*
 * Defines the ChatMessageView SQL view and turns one of its rows into a record. The record holds
 * the message columns, the media item's columns for media messages, the room's chat type and both
 * participants' JIDs. createView has to run before the view can be read, and fromCursor expects a
 * cursor positioned on a row of that view.
 */
package com.elvavo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvavo.chat.ElvavoChatType;

/**
 * A row of the ChatMessageView view: a chat message with its room's type, its participants' JIDs
 * and its media item's columns.
 */
public class ChatMessageViewRecord extends MessageViewRecord {

    public static final ElvavoTable TABLE = ElvavoTable.ChatMessageView;

    /**
     * The LEFT JOINs keep a message whose room, participant or media item is missing, with nulls
     * in those columns.
     */
    private static final String SELECT = "SELECT m.*, r.type AS chatType, s.jid AS senderJid, t.jid AS recipientJid, "
            + "i.thumbnail, i.fileLocalPath, i.embeddedFile, i.ephemearlTtl FROM ChatMessage m "
            + "LEFT JOIN ChatRoom r ON r.roomId = m.roomId "
            + "LEFT JOIN ChatParticipant s ON s._id = m.senderID "
            + "LEFT JOIN ChatParticipant t ON t._id = m.recipientID "
            + "LEFT JOIN MediaItem i ON i.messageId = m.messageId";

    static void createView(SQLiteDatabase db) {
        // Dropping the view first lets a changed SELECT replace an existing view.
        TableSchema.dropView(db, TABLE);
        TableSchema.createView(db, TABLE, SELECT);
    }

    /**
     * The row the cursor is on.
     */
    public static ChatMessageViewRecord fromCursor(Cursor cursor) {
        ChatMessageViewRecord view = new ChatMessageViewRecord();
        ChatMessageRecord message = new ChatMessageRecord();
        message.loadFromCursor(cursor);
        view.setMessage(message);
        if (message.getContentType() != null && message.getContentType().isMediaType()) {
            MediaItemRecord media = new MediaItemRecord();
            media.loadFromCursor(cursor);
            view.setMediaItem(media);
        }
        int chatType = cursor.getColumnIndex("chatType");
        if (!cursor.isNull(chatType)) {
            // chatType holds the room's stored ElvavoChatType ordinal; a null, from a missing
            // room, leaves chatType unset.
            view.chatType = ElvavoChatType.values()[cursor.getInt(chatType)];
        }
        view.senderJid = cursor.getString(cursor.getColumnIndex("senderJid"));
        view.recipientJid = cursor.getString(cursor.getColumnIndex("recipientJid"));
        return view;
    }
}
