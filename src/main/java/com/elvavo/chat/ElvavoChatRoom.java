package com.elvavo.chat;

import com.elvavo.ElvavoLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A chat room of the chat engine.
 */
public class ElvavoChatRoom {

    private static final String TAG = "ElvavoChatRoom";

    /**
     * Rooms in use, by room id.
     */
    public static final Map<String, ElvavoChatRoom> roomCache = new ConcurrentHashMap<>();

    /**
     * Called once a room's row is deleted.
     */
    public static void onRoomDeleted(String roomId, ElvavoChatType type) {
        ElvavoLogger.info(TAG, "Room deleted: " + roomId + " (" + type + ")");
    }

    /**
     * Called once messages of a room are deleted: all of them, or all but its control messages.
     */
    public static void onMessagesDeleted(String roomId, boolean all) {
        ElvavoLogger.info(TAG, (all ? "All messages" : "Messages") + " deleted in room " + roomId);
    }
}
