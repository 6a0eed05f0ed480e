package com.elvavo.chat;

import com.elvavo.database.DatabaseFactory;

import java.util.Map;

/**
 * A chat room the app defines itself, with named attributes of its own.
 */
public class ElvavoCustomChatRoom extends ElvavoChatRoom {

    private static final String ATTRIBUTE_TYPE = "customChatRoom";

    ElvavoCustomChatRoom(String roomId) {
        super(roomId, ElvavoChatType.CUSTOM);
    }

    /**
     * The custom room of this id, stored first when there is none.
     */
    public static ElvavoCustomChatRoom getOrCreate(String roomId) {
        return (ElvavoCustomChatRoom) getOrCreate(roomId, ElvavoChatType.CUSTOM);
    }

    /**
     * The room's attributes, in a map of its own that the caller may change.
     */
    public static Map<String, String> getCustomAttributes(String roomId) {
        return DatabaseFactory.AttributeDao.loadAttributes(ATTRIBUTE_TYPE, roomId);
    }

    /**
     * Stores the attribute and tells the room's listeners.
     */
    public static void setCustomAttribute(String roomId, String name, String value) {
        DatabaseFactory.AttributeDao.saveAttribute(ATTRIBUTE_TYPE, name, roomId, value);
        onAttributeChanged(roomId, name, value);
    }
}
