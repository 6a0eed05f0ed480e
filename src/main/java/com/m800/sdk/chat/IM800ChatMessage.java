package com.m800.sdk.chat;

import android.os.Bundle;

import java.util.Date;

/**
 * Represents a chat message in M800 SDK.
 * <br/><br/>
 * Unless <u>invalid</u> fields are not specified, all data fields have valid values.
 */
public interface IM800ChatMessage {
    /**
     * Supported chat message content types.
     */
    enum ContentType {
        /**
         * ChatMessageImpl takes its content type from ChatUtils.toContentTypeFromRecord in its
         * constructor, and updateData never changes it. A message therefore keeps the type it was
         * loaded with until it is rebuilt from its record.
         */
        Text,
        Image,
        Location,
        Json,
        Audio,
        Video,
        Ephemeral,
        Youtube,
        Youku,
        Itunes,
        SMS,
        GroupChatJoined,
        GroupChatLeft,
        GroupChatSubject,
        GroupChatRoleAdmin,
        GroupChatRoleMember,
        GroupChatTheme,
        GroupChatImage,
        CustomJoined,
        CustomTerminated,
        Unsupported,
    }

    /**
     * Message direction. Incoming/Outgoing define message by view.
     */
    enum Direction {
        Incoming,   // Message received by client
        Outgoing    // Message sent from client
    }

    /**
     * Message statuses
     */
    enum Status {
        Invalid,
        IncomingUnread, // Unread incoming message
        IncomingRead,   // Read incoming message
        OutgoingProcessing,
        OutgoingDelivering,
        OutgoingDelivered,
        OutgoingDeliveryFailed,
        OutgoingServerReceived,
        /**
         * ChatMessageImpl.isDisplayed returns true only while the message is in this status and
         * its displayed flag is set. Any other status returns false even if the flag is true,
         * including the delivered and server-received statuses above.
         */
        OutgoingClientReceived
    }

    /**
     * Get unique message ID.
     *
     * @return Message ID.
     */
    String getMessageID();

    /**
     * Get room ID where message belongs to
     *
     * @return Room ID.
     */
    String getRoomID();

    /**
     * Get chat room type of the room where message belongs to.
     *
     * @return Room type.
     */
    IM800ChatRoom.ChatRoomType getRoomType();

    /**
     * Get records creation date.
     *
     * @return Creation date.
     * @see Status
     */
    Date getDate();

    /**
     * Get message direction. <i>Incoming</i> directions means received message, and <i>Outgoing</i> directions means sent message.
     *
     * @return Message direction.
     * @see Status
     */
    Direction getDirection();

    /**
     * Get message sender M800 ID
     *
     * @return M800 ID of the message sender.
     * @see Status
     */
    String getSenderJID();

    /**
     * Get message recipient M800 ID
     *
     * @return M800 ID of the message recipient.
     * @see Status
     */
    String getRecipientJID();

    /**
     * Get current status of the message.
     *
     * @return Current status of the message.
     * @see Status
     */
    Status getStatus();

    /**
     * Get content type of the message.
     *
     * @return Message content type.
     * @see ContentType
     */
    ContentType getContentType();

    /**
     * Get the location where the message is sent from.
     *
     * @return The location where the message is sent from.
     */
    M800MessageLocation getLocation();

    /**
     * Get whether message has been displayed. Valid only for outgoing message. Always <i>false</i> for incoming message.
     *
     * @return <i>True</i> if the message has been displayed by the recipient, or <i>false</i> the otherwise.
     */
    boolean isDisplayed();

    /**
     * Update message record by data packed in a bundle. The bundle contains the updated pairs of data.
     * This method allows you to selectively update the data of the message without having to re-load the whole message.
     *
     * @param data A bundle contains the data to be updated.
     */
    void updateData(Bundle data);
}
