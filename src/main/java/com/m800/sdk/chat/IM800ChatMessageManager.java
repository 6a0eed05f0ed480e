package com.m800.sdk.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.m800.sdk.common.IM800FileTransferListener;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnegative;

/**
 * Manages all chat messages. This includes sending and retrieving messages to / from dedicated chat room.
 */
public interface IM800ChatMessageManager {
    /**
     * A listener interface for observing changes of chat message.
     *
     * @see IM800ChatMessageManager#addChatMessageListener(IM800ChatMessageManager.Listener)
     * @see IM800ChatMessageManager#removeChatMessageListener(IM800ChatMessageManager.Listener)
     */
    interface Listener {
        /**
         * Callback method will be triggered when new outgoing message is created. This callback will be triggered even before the message is sent.
         *
         * @param newMessage The new outgoing message.
         */
        void onNewOutgoingChatMessage(IM800ChatMessage newMessage);

        /**
         * Callback method will be triggered when new incoming message is created.
         *
         * @param newMessage The new incoming message.
         */
        void onNewIncomingChatMessage(IM800ChatMessage newMessage);

        /**
         * Call back method will be triggered when any data within message is changed.
         * This may includes the status of the message is changed or the help info,
         *
         * @param messageID Message ID of the changed message.
         * @param data      An bundle contains all changed data.
         */
        void onChatMessageDataChanged(String messageID, Bundle data);
    }

    /**
     * Chat state of the current user.
     */
    enum ChatState {
        /**
         * These two values are the only chat states a caller can pass to sendChatState and the
         * only ones a ChatStateListener can receive in onChatStateChanged. Any new typing state
         * added here reaches both sides of the API.
         */
        Composing,
        /**
         * No idle or paused value exists, so StopComposing is the only state that ends a Composing
         * indication.
         */
        StopComposing
    }

    /**
     * A listener interface for observing changes of the chat state within chat room.
     */
    interface ChatStateListener {
        /**
         * Called when user's chat state is changed within one of the users in a conversation.
         *
         * @param roomID    Chat room ID where the user is in.
         * @param userJID   M800 ID of the user in changes.
         * @param chatState New chat state of <i>userJID</i>.
         * @see ChatState
         */
        void onChatStateChanged(String roomID, String userJID, ChatState chatState);
    }

    /**
     * Add/register a new chat message listener.
     *
     * @param listener Listener to be registered.
     * @see IM800ChatMessageManager.Listener
     */
    void addChatMessageListener(Listener listener);

    /**
     * Add/register a new chat message listener for a specific chat room.
     * Any message change outside of that chat room will not trigger <i>listener</i> callbacks.
     *
     * @param roomID   Chat room ID to be listened.
     * @param listener Listener to be registered.
     * @see IM800ChatMessageManager.Listener
     */
    void addChatMessageListener(String roomID, Listener listener);

    /**
     * Remove/unregister a registered chat message listener.
     *
     * @param listener Listener to be removed/unregistered.
     * @see IM800ChatMessageManager.Listener
     */
    void removeChatMessageListener(Listener listener);

    /**
     * Removes all registered chat message listeners. After this operation, no listener will receive any chat message callback.
     *
     * @see IM800ChatMessageManager.Listener
     */
    void clearChatMessageListeners();

    /**
     * Removes all registered chat state listeners. After this operation, no listener will receive any chat state callback.
     *
     * @see IM800ChatMessageManager.ChatStateListener
     */
    void clearChatStateListeners();

    /**
     * Send a text message to the specific room.
     *
     * @param roomID   The ID of recipient room, for each room it represents one individual user, multiple users, SYSTEM chat room and SMS room.
     * @param text     The text to be sent by message.
     * @param location User's current location where the message was sent from. Can be <i>null</i>.
     * @return {@link M800ChatRoomError} to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError sendTextMessage(String roomID, @NonNull String text, M800MessageLocation location);

    /**
     * Send a map location message to the specific room.
     *
     * @param roomID   Room ID of the recipient.
     * @param location The location to be sent.
     * @return M800ChatRoomError to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError sendMapLocationMessage(String roomID, M800MessageLocation location);

    /**
     * Send a media audio message to the specific room.
     *
     * @param roomID    Room ID of the recipient.
     * @param audioFile Audio file to be sent.
     * @param span      Audio file duration.
     * @param location  User's current location where the message was sent from. Can be <i>null</i>.
     * @param listener  File transfer listener to be notified when audio file data transfer progress changes. Can be <i>null</i>.
     * @return M800ChatRoomError to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError sendAudio(String roomID, File audioFile, float span, M800MessageLocation location,
                                IM800FileTransferListener listener);

    /**
     * Send a media image message to the specific room.
     *
     * @param roomID    Room ID of the recipient.
     * @param imageFile Image file to be sent.
     * @param previewImage Image to be displayed for image preview in chat room. Can be <i>null</i>.
     * @param location  User's current location where the message was sent from. Can be <i>null</i>.
     * @param listener  File transfer listener to be notified when image file data transfer progress changes. Can be <i>null</i>.
     * @return M800ChatRoomError to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError sendImage(String roomID, File imageFile, Bitmap previewImage, M800MessageLocation location,
                                IM800FileTransferListener listener);

    /**
     * Send a media video message to the specific room.
     *
     * @param roomID     Room ID of the recipient.
     * @param videoFile  Video file to be sent.
     * @param span       Video file duration.
     * @param preview    The image to be displayed for video preview in chat room.
     * @param location   User's current location where the message was sent from. Can be <i>null</i>.
     * @param listener   File transfer listener to be notified when video file data transfer progress changes. Can be <i>null</i>.
     * @return M800ChatRoomError to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError sendVideo(String roomID, File videoFile, float span, Bitmap preview, M800MessageLocation location,
                                IM800FileTransferListener listener);

    /**
     * Forward a message to a specific chat room.
     *
     * @param messageID Message ID of the message to be forwarded.
     * @param toRoomID  Destination room ID where the message is to be forwarded to.
     * @return M800ChatRoomError to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError forwardChatMessage(String messageID, String toRoomID);

    /**
     * Send ephemeral message to the specific chat room.
     *
     * @param roomID Room ID of the recipient.
     * @param ephemeral Image to be sent.
     * @param time Length of time to keep the image.
     * @param location  User's current location where the message was sent from. Can be <i>null</i>.
     * @return M800ChatRoomError to indicate the error.
     * @see M800ChatRoomError
     */
    M800ChatRoomError sendEphemeral(String roomID, Bitmap ephemeral, int time, M800MessageLocation location);

    /**
     * Reset the life time of an ephemeral image message.
     * <b>System Group only.</b>
     *
     * @param messageID Message ID of the ephemeral message.
     * @param timeInSec New timeout in second.
     * @return true if changes are applied successfully.
     */
    boolean setEphemeralMessageTTL(String messageID, @Nonnegative int timeInSec);

    /**
     * Load ephemeral image stream from the specific chat message.
     *
     * @param messageID Message ID of the ephemeral message.
     * @return Raw data stream of the image stream.
     */
    byte[] getEphemeralImageBitmapArray(String messageID);

    /**
     * Remove ephemeral image attached to this message. Clear all data if the record is exist.
     *
     * @param messageID Message ID to remove.
     * @return if operation successful, return true.
     */
    boolean removeEphemeralMessageImage(String messageID);

    /**
     * Get the last message of a dedicated room. SMS message is also included.
     *
     * @param roomID Room ID.
     * @return The last message of the room, or <i>null</i> if no message in the room.
     */
    IM800ChatMessage getLastChatMessage(String roomID);

    /**
     * Get the last non-system message of a chat room. Chat message record content type is System message if the message changes the room status,
     * e.g. user joined / user changed subject.
     *
     * @param room Room ID where the message belongs to.
     * @return The last message of non-system message. Or <i>null</i> if no non-system message found.
     */
    IM800ChatMessage getLastNonSystemChatMessage(String room);

    /**
     * Get number of messages in a room.
     *
     * @param room Room ID.
     * @return Number of messages in the specific chat room.
     */
    int getChatMessagesCount(String room);

    /**
     * Get list of chat messages. SMS message is also included.
     *
     * @param roomId      Room ID where the messages belong to.
     * @param count       Maximum number of messages.
     * @param startByNewest <i>true</i> for the newest messages first, <i>false</i> for the oldest first.
     * @return a list of messages. Otherwise, empty list if failed to read message from database.
     */
    List<IM800ChatMessage> getChatMessages(String roomId, int count, boolean startByNewest);

    /**
     * Load chat message within paging mechanism. If the date is less or equal zero, the last messages will be pulled.
     *
     * @param roomId   ID of the room where messages belong to.
     * @param pageSize Message count per page.
     * @param lastDate Last message timestamp for paging.
     * @param startByNewest <i>true</i> for the newest messages first, <i>false</i> for the oldest first.
     * @return the result message collection.
     */
    List<IM800ChatMessage> getChatMessages(String roomId, int pageSize, Date lastDate, boolean startByNewest);

    /**
     * Load chat message within paging mechanism. If the lastMessageID is <i>null</i> or empty, the last messages will be pulled.
     *
     * @param roomId   ID of the room where messages belong to.
     * @param pageSize Message count per page.
     * @param lastMessageID Message ID where the paging should start from.
     * @param startByNewest <i>true</i> for the newest messages first, <i>false</i> for the oldest first.
     * @return the result message collection.
     */
    List<IM800ChatMessage> getChatMessages(String roomId, int pageSize, String lastMessageID, boolean startByNewest);

    /**
     * Set the current chat room ID.
     *
     * @param currentRoomID ID of the room to be set as current room, or pass <i>null</i> to indicate no room is current room.
     */
    void setCurrentChatRoomID(@Nullable String currentRoomID);

    /**
     * Mark a message as displayed.
     *
     * @param messageID Message ID to be marked.
     */
    void sendDisplayedReceipt(String messageID);

    /**
     * Resend displayed receipts of all cached messages.
     */
    void resendDisplayedReceipts();

    /**
     * Send chat state to SUC / MUC room, in order to keep record for online delivery service.
     *
     * @param roomJID Chat room JID.
     * @param chatState Current chat state of the user.
     * @return M800ChatRoomError to indicate the error, or {@link M800ChatRoomError#OK} if succeeded.
     * @see M800ChatRoomError
     * @see ChatState
     */
    M800ChatRoomError sendChatState(String roomJID, ChatState chatState);

    /**
     * Add/register a listener for observing chat state changes.
     *
     * @param roomJID      Chat room JID to be watched on.
     * @param stateListener A listener to be notified when some chat state is changed on the chat room.
     * @see ChatState
     */
    void addChatStateListener(String roomJID, ChatStateListener stateListener);

    /**
     * Remove/unregister chat state listener.
     *
     * @param stateListener The listener to be removed/unregistered.
     * @see ChatState
     */
    void removeChatStateListener(ChatStateListener stateListener);

    /**
     * Get message item with a message ID.
     *
     * @param messageID Message ID.
     * @return Found message, or <i>null</i> if database has no message with such ID.
     */
    IM800ChatMessage getChatMessage(String messageID);

    /**
     * Mark all messages in the room as read.
     *
     * @param roomID Target chat room.
     * @return num of messages marked.
     */
    int markAllChatMessagesAsRead(String roomID);

    /**
     * Get count of unread messages of all chat rooms.
     *
     * @return num of unread messages.
     */
    int getUnreadChatMessagesCount();

    /**
     * Get count of chat rooms with unread messages.
     *
     * @return num of chat rooms with unread messages.
     */
    int getUnreadChatRoomsCount();

    /**
     * Get unread messages count of a chat room.
     *
     * @param roomID Target chat room.
     * @return num of unread messages.
     */
    int getUnreadChatMessagesCount(String roomID);

    /**
     * Mark a message as read.
     *
     * @param roomID    Room the message belongs to.
     * @param messageID Message to be marked.
     * @return 0 if operation was executed successfully.
     * -1 if message doesn't belong to the specified room.
     * -2 if there was no message in this room.
     * -3 if unknown error occurred.
     */
    int markChatMessageAsRead(String roomID, String messageID);

    /**
     * Set {@link IM800FileTransferListener} listener for the message's media file transferring tracking.
     *
     * @param messageID  Target message.
     * @param fileListener File transfer listener to set.
     */
    boolean setMediaFileTransferListener(String messageID, IM800FileTransferListener fileListener);

    /**
     * Delete chat content in a chat room (Also delete chat list record of this room).
     *
     * @param roomID Target room.
     */
    void removeAllMessagesInRoom(String roomID);

    /**
     * Delete all non-system chat message in a room.
     *
     * @param roomID Target chat room.
     */
    void removeAllNonSystemChatMessages(String roomID);

    /**
     * Delete a message.
     *
     * @param messageID Message ID.
     * @return Number of rows affected.
     */
    int removeMessage(String messageID);
}
