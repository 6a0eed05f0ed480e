/*
 * Sends chat messages of several kinds through ElvavoChatRoom, reads message counts and messages
 * from the local chat database with raw SQL, edits stored ephemeral media, and relays
 * record-change events to registered listeners on the UI thread. The single instance registers
 * itself as a message view listener when it is built, so record changes arrive in
 * onIncomingMessage, onOutgoingMessage, onMediaItemOrSmsChanged and onChatStateChanged. Those
 * callbacks take a snapshot of the listeners for the room, build either a whole message or a
 * Bundle of the changed fields, and post the delivery to the UI thread. Media sends hand a
 * FileTransferCallback to the room; it registers itself in fileTransferCallbacks under its
 * transfer id once created and removes itself on finish or failure. While it is registered,
 * setMediaFileTransferListener can attach a listener to that transfer.
 */
package com.m800.sdk.chat.impl;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.m800.sdk.IM800Message.MessageContentType;
import com.m800.sdk.IM800Message.MessageStatus;
import com.m800.sdk.IM800Room.RoomType;
import com.m800.sdk.chat.IM800ChatMessage;
import com.m800.sdk.chat.IM800ChatMessageManager;
import com.m800.sdk.chat.M800ChatRoomError;
import com.m800.sdk.chat.M800MessageLocation;
import com.m800.sdk.common.IM800FileTransferListener;
import com.elvavo.ElvavoLogger;
import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoMessage;
import com.elvavo.chat.ElvavoMessage.MessageState;
import com.elvavo.chat.MessageElementFactory;
import com.elvavo.connect.object.IMessageViewListener;
import com.elvavo.database.ChatMessageRecord;
import com.elvavo.database.ChatMessageViewRecord;
import com.elvavo.database.ChatParticipantRecord;
import com.elvavo.database.DBSmsMessage;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.MediaItemRecord;
import com.elvavo.database.QueryHelper;
import com.elvavo.database.RecordManager;
import com.elvavo.filetransfer.FileTransferUtils;
import com.elvavo.utils.AppUtils;
import com.elvavo.utils.DataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

/**
 * There is one process-wide instance, reached through getInstance. Message listeners and
 * chat-state listeners are kept in separate maps, each guarded by its own lock object, so the two
 * kinds never contend with each other.
 */
public class ChatMessageManagerImpl implements IM800ChatMessageManager, IMessageViewListener {

    private static final String logTag = ChatMessageManagerImpl.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static ChatMessageManagerImpl instance;
    /**
     * Maps a room id to the listeners for that room and is guarded by roomListenersLock together
     * with globalListeners. A room's set is created on its first add and stays in the map,
     * possibly empty, until clearChatMessageListeners runs.
     */
    private Map<String, Set<Listener>> roomListeners = new HashMap<>();
    /**
     * These listeners receive events for every room; getListenersForRoom appends them after the
     * room's own listeners.
     */
    private Set<Listener> globalListeners = new HashSet<>();
    private final Object roomListenersLock = new Object();
    /**
     * Chat-state listeners exist only per room, with no global set, and are guarded by
     * chatStateListenersLock.
     */
    private Map<String, Set<ChatStateListener>> roomChatStateListeners = new HashMap<>();
    private final Object chatStateListenersLock = new Object();
    /**
     * Keyed by the transfer id reported in onFileTransferCreated. A concurrent map is used because
     * FileTransferCallback adds and removes entries without taking either listener lock, while
     * setMediaFileTransferListener reads them.
     */
    private Map<String, FileTransferCallback> fileTransferCallbacks = new ConcurrentHashMap<>();

    /**
     * The first call builds the instance, and the constructor registers it as the view listener;
     * later calls return the same object.
     */
    public static IM800ChatMessageManager getInstance() {
        if (instance == null) {
            instance = new ChatMessageManagerImpl();
        }
        return instance;
    }

    /**
     * Registering here is what makes the record-change callbacks below fire at all. Without it, no
     * listener added to this manager would ever be notified.
     */
    private ChatMessageManagerImpl() {
        ElvavoChatRoom.addMessageViewListener(this, null);
    }

    @Override
    public M800ChatRoomError sendChatState(String roomId, ChatState chatState) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");
        if (chatState == null)
            throw new IllegalArgumentException("chatState is null!");
        // This default stays in place only when the room lookup fails.
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            ElvavoMessage msg;
            if (chatState == ChatState.Composing) msg = room.createChatStateMessage(MessageState.COMPOSING);
            else msg = room.createChatStateMessage(MessageState.ACTIVE);
            error = ChatUtils.toChatRoomErrorFromCode(ChatUtils.sendMessage(msg));
        }
        return error;
    }

    @Override
    public M800ChatRoomError sendTextMessage(String roomId, @NonNull String text,
            M800MessageLocation location) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("text cannot be null or empty!");
        }
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            ElvavoMessage msg;
            if (location == null || room.getType() == RoomType.SMS)
                msg = room.createTextMessage(text);
            else
                msg = room.createLocatedTextMessage(text, location.getLatitude(), location.getLongitude());
            error = ChatUtils.toChatRoomErrorFromCode(ChatUtils.sendMessage(msg));
        }
        return error;
    }

    @Override
    public M800ChatRoomError sendMapLocationMessage(String roomId,
            M800MessageLocation location) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");
        if (location == null) {
            throw new IllegalArgumentException("location cannot be null or empty!");
        }
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            error = ChatUtils.toChatRoomErrorFromCode(ChatUtils.sendMessage(
                    room.createLocationMessage(location.getLatitude(), location.getLongitude())));
        }
        return error;
    }

    @Override
    public M800ChatRoomError sendEphemeral(String roomId, Bitmap ephemeralBitmap, int showTimeSec,
            M800MessageLocation location) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");
        if (ephemeralBitmap == null || ephemeralBitmap.isRecycled())
            throw new IllegalArgumentException("ephemeralBitmap is null or is recycled!");
        if (showTimeSec < 0) throw new IllegalArgumentException("TTL cannot be negative!");
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            String data = FileTransferUtils.encodeBitmap(ephemeralBitmap, Bitmap.CompressFormat.JPEG, 100);
            // The encoded string already holds the image, so the bitmap's pixel memory is released
            // at once rather than left for the caller.
            ephemeralBitmap.recycle();
            ElvavoMessage msg;
            if (location == null)
                msg = room.createEphemeralMessage(data, showTimeSec);
            else
                msg = room.createLocatedEphemeralMessage(data, showTimeSec, location.getLatitude(),
                        location.getLongitude());
            error = ChatUtils.toChatRoomErrorFromCode(ChatUtils.sendMessage(msg));
        }
        return error;
    }

    @Override
    public M800ChatRoomError sendImage(String roomId, File imageFile, Bitmap thumbnail,
            M800MessageLocation location, IM800FileTransferListener listener) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");

        if (imageFile == null || !imageFile.exists() || !imageFile.isFile()) {
            throw new IllegalArgumentException("imageFile is not valid!");
        }
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            // A null thumbnail is passed on as null thumbnail data. A given thumbnail is encoded
            // to a JPEG string and then recycled.
            String thumbnailData = null;
            if (thumbnail != null) {
                thumbnailData = FileTransferUtils.encodeBitmap(thumbnail, Bitmap.CompressFormat.JPEG, 100);
                thumbnail.recycle();
            }
            // A callback is created even when listener is null, so that
            // setMediaFileTransferListener can attach one later, once the transfer has reported
            // its id.
            FileTransferCallback callback = new FileTransferCallback();
            if (listener != null)
                callback.setListener(listener);
            // Boxed Doubles let null mean "no location" in the room call.
            Double latitude = null;
            Double longitude = null;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            room.sendImage(imageFile, thumbnailData, callback, latitude, longitude,null);
            error = M800ChatRoomError.NO_ERROR;
        }
        return error;
    }

    @Override
    public M800ChatRoomError sendVideo(String roomId, File videoFile, float videoLength,
            Bitmap thumbnail, M800MessageLocation location, IM800FileTransferListener listener) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");

        if (videoFile == null || !videoFile.exists() || !videoFile.isFile()) {
            throw new IllegalArgumentException("videoFile is not valid!");
        }
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            FileTransferCallback callback = new FileTransferCallback();
            if (listener != null)
                callback.setListener(listener);
            Double latitude = null;
            Double longitude = null;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            room.sendVideo(videoFile, thumbnail, videoLength, true, true, callback,
                    latitude, longitude,null,null);

            // The isRecycled check keeps a bitmap that is already recycled from being recycled a
            // second time.
            if (thumbnail != null && !thumbnail.isRecycled())
                thumbnail.recycle();
            error = M800ChatRoomError.NO_ERROR;
        }
        return error;
    }

    @Override
    public M800ChatRoomError sendAudio(String roomId, File audioFile, float audioLength,
            M800MessageLocation location, IM800FileTransferListener listener) {
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("roomID cannot be null or empty!");
        if (audioFile == null || !audioFile.exists() || !audioFile.isFile()) {
            throw new IllegalArgumentException("audioFile is not valid!");
        }
        M800ChatRoomError error = M800ChatRoomError.INVALID_PARAMETER;
        ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(roomId);
        if (room != null) {
            FileTransferCallback callback = new FileTransferCallback();
            if (listener != null)
                callback.setListener(listener);
            Double latitude = null;
            Double longitude = null;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            room.sendAudio(audioFile, audioLength, false, callback, latitude, longitude,null);
            error = M800ChatRoomError.NO_ERROR;
        }
        return error;
    }

    @Override
    public boolean setMediaFileTransferListener(String mediaFileId, IM800FileTransferListener listener) {
        boolean success = false;
        if (!TextUtils.isEmpty(mediaFileId)) {
            FileTransferCallback callback = fileTransferCallbacks.get(mediaFileId);
            if (callback != null){
                callback.setListener(listener);
                success = true;
            }
        }
        return success;
    }

    @Override
    public M800ChatRoomError forwardChatMessage(String messageID, String destinationRoomID) {
        if (TextUtils.isEmpty(messageID) || TextUtils.isEmpty(destinationRoomID))
            throw new IllegalArgumentException("Null parameter!");
        M800ChatRoomError error;
        ElvavoMessage msg = ElvavoMessage.getMessage(messageID, new RecordManager());
        if (msg == null) {
            error = M800ChatRoomError.FORWARD_MESSAGE_NOT_FOUND;
        } else {
            ElvavoChatRoom room = ElvavoChatRoom.getChatRoom(destinationRoomID);
            if (room == null) {
                error = M800ChatRoomError.FORWARD_CHAT_ROOM_NOT_FOUND;
            } else {
                // An outgoing message that is still processing, still delivering, or has failed
                // delivery cannot be forwarded.
                MessageStatus status = msg.getStatus();
                if (status == MessageStatus.OUTGOING_PROCESSING ||
                        status == MessageStatus.OUTGOING_DELIVERING ||
                        status == MessageStatus.OUTGOING_DELIVERY_FAILED) {
                    error = M800ChatRoomError.FORWARD_INVALID_MESSAGE;
                } else {
                    MessageContentType contentType = msg.getContentType();
                    if (contentType.isControlMessage() ||
                            contentType == MessageContentType.json ||
                            contentType == MessageContentType.feature ||
                            contentType == MessageContentType.unsupport ||
                            contentType == MessageContentType.error ||
                            contentType == MessageContentType.ephemeral) {
                        error = M800ChatRoomError.FORWARD_INVALID_MESSAGE;
                    } else if (room.getType() == RoomType.SYSTEM_TEAM ||
                            (room.getType() == RoomType.SMS && contentType.isMediaType())) {
                        error = M800ChatRoomError.FORWARD_INVALID_ROOM;
                    } else {
                        ElvavoMessage fwdMsg = room.createForwardMessage(msg);
                        error = ChatUtils.toChatRoomErrorFromCode(ChatUtils.sendMessage(fwdMsg));
                    }
                }
            }
        }
        return error;
    }

    @Override
    public int getChatMessagesCount(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        int count = 0;
        String sql = "SELECT COUNT(*) FROM " + ChatMessageRecord.TABLE.name()
                + " WHERE roomId=? AND (removed IS NULL OR removed=?)";
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{roomID, "0"});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public int getUnreadChatMessagesCount(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        int count = 0;
        String sql = "SELECT COUNT(*) FROM " + ChatMessageRecord.TABLE.name()
                + " WHERE roomId=? AND (removed IS NULL OR removed=?) AND status=?";
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{roomID, "0",
                MessageStatus.INCOMING_UNREAD.name()});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public int getUnreadChatMessagesCount() {
        int count = 0;
        String sql = "SELECT COUNT(*) FROM " + ChatMessageRecord.TABLE.name()
                + " WHERE (removed IS NULL OR removed=?) AND status=?";
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{"0",
                MessageStatus.INCOMING_UNREAD.name()});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public int getUnreadChatRoomsCount() {
        int count = 0;
        String sql = "SELECT COUNT (DISTINCT roomId) FROM " + ChatMessageRecord.TABLE.name()
                + " WHERE (removed IS NULL OR removed=?) AND status=?";
        Cursor cursor = QueryHelper.rawQuery(sql,
                new String[]{"0", MessageStatus.INCOMING_UNREAD.name()});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    @Override
    public IM800ChatMessage getChatMessage(String messageID) {
        if (TextUtils.isEmpty(messageID))
            throw new IllegalArgumentException("messageID is null or empty!");
        String sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                + " WHERE messageId=? AND (removed IS NULL OR removed=?)";
        ChatMessageViewRecord record = null;
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{messageID, "0"});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                record = ChatMessageViewRecord.fromCursor(cursor);
            }
            cursor.close();
        }
        return toChatMessage(record);
    }

    @Override
    public IM800ChatMessage getLastChatMessage(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        String sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                + " WHERE roomId=? AND (removed IS NULL OR removed=?) ORDER BY date DESC, _id DESC LIMIT 1";
        ChatMessageViewRecord record = null;
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{roomID, "0"});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                record = ChatMessageViewRecord.fromCursor(cursor);
            }
            cursor.close();
        }
        return toChatMessage(record);
    }

    @Override
    public IM800ChatMessage getLastNonSystemChatMessage(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        String sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                + " WHERE roomId=? AND (removed IS NULL OR removed=?) AND type NOT IN "
                + MessageContentType.getControlMessageSelectionString()
                + " ORDER BY date DESC, _id DESC LIMIT 1";
        ChatMessageViewRecord record = null;
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{roomID, "0"});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                record = ChatMessageViewRecord.fromCursor(cursor);
            }
            cursor.close();
        }
        return toChatMessage(record);
    }

    @Override
    public List<IM800ChatMessage> getChatMessages(String roomID, int limit, boolean startByNewest) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        if (limit < 0) throw new IllegalArgumentException("limit cannot be negative!");
        String sql;
        if (startByNewest) {
            sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                    + " WHERE roomId=? AND (removed IS NULL OR removed=?) ORDER BY date DESC, _id DESC LIMIT "
                    + limit;
        } else {
            sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                    + " WHERE roomId=? AND (removed IS NULL OR removed=?) ORDER BY date, _id LIMIT "
                    + limit;
        }
        Cursor cursor = QueryHelper
                .rawQuery(sql, new String[]{roomID, "0"});
        return toChatMessageList(cursor, limit);
    }

    @Override
    public List<IM800ChatMessage> getChatMessages(String roomID, int limit, Date startDate,
            boolean startByNewest) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        if (limit < 0) throw new IllegalArgumentException("limit cannot be negative!");
        if (startDate == null) throw new IllegalArgumentException("fromDate is null!");
        String sql;
        if (startByNewest) {
            sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                    + " WHERE roomId=? AND (removed IS NULL OR removed=?) AND date<=? ORDER BY date DESC, _id DESC LIMIT "
                    + limit;
        } else {
            sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                    + " WHERE roomId=? AND (removed IS NULL OR removed=?) AND date>=? ORDER BY date, _id LIMIT "
                    + limit;
        }
        Cursor cursor = QueryHelper.rawQuery(sql,
                new String[]{roomID, "0", String.valueOf(startDate.getTime())});
        return toChatMessageList(cursor, limit);
    }

    @Override
    public List<IM800ChatMessage> getChatMessages(String roomID, int limit, String fromMessageID,
            boolean startByNewest) {
        List<IM800ChatMessage> list = null;
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        if (limit < 0) throw new IllegalArgumentException("limit cannot be negative!");
        if (TextUtils.isEmpty(fromMessageID))
            throw new IllegalArgumentException("messageID is null or empty!");
        // The anchor is looked up by messageId alone in the base message table; only the page
        // query filters by room and removed flag.
        String sql = "SELECT _id, date FROM " + ChatMessageRecord.TABLE.name()
                + " WHERE messageId=?";
        Cursor cursor = QueryHelper.rawQuery(sql, new String[]{fromMessageID});
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                long date = cursor.getLong(1);
                // The anchor cursor is closed before the variable is reused for the page query.
                cursor.close();
                if (startByNewest) {
                    sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                            + " WHERE roomId=? AND (removed IS NULL OR removed=?) AND (date<? OR (date=? AND _id<?)) ORDER BY date DESC, _id DESC LIMIT "
                            + limit;
                } else {
                    sql = "SELECT * FROM " + ChatMessageViewRecord.TABLE.name()
                            + " WHERE roomId=? AND (removed IS NULL OR removed=?) AND (date>? OR (date=? AND _id>?)) ORDER BY date, _id LIMIT "
                            + limit;
                }
                cursor = QueryHelper.rawQuery(sql, new String[]{roomID, "0", String.valueOf(date),
                        String.valueOf(date), String.valueOf(id)});
                list = toChatMessageList(cursor, limit);
            } else {
                cursor.close();
                ElvavoLogger.verbose(logTag, "Message not found");
            }
        } else {
            ElvavoLogger.error(logTag, "Cannot get cursor!");
        }
        return list;
    }

    @Override
    public byte[] getEphemeralImageBitmapArray(String messageId) {
        if (TextUtils.isEmpty(messageId))
            throw new IllegalArgumentException("messageID is null or empty!");
        RecordManager rm = new RecordManager();
        ChatMessageRecord message = DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false,
                rm);
        if (message == null)
            ElvavoLogger.error(logTag, "Chat message not found!");
        else if (message.getContentType() != MessageContentType.ephemeral)
            ElvavoLogger.error(logTag, "Chat message is not epehemeral!");
        else {
            MediaItemRecord media = DatabaseFactory.MediaItemDao.findMediaItemByMessage(messageId,
                    rm);
            if (media == null)
                ElvavoLogger.error(logTag, "Media item not found!");
            else {
                MessageElementFactory.EphemeralData ephemeralData = media.getEphemeralData();
                if (ephemeralData == null || ephemeralData.getData() == null)
                    ElvavoLogger.error(logTag, "Media item data not found!");
                else {
                    String base64 =
                            DataUtils.decode(ephemeralData.getData());
                    byte[] imageData = null;
                    if (base64 != null) {
                        // Android's Base64.decode throws IllegalArgumentException on malformed
                        // input. That is caught here, so bad data yields null instead of an
                        // exception.
                        try {
                            imageData = Base64.decode(base64, Base64.DEFAULT);
                        } catch (Exception e) {
                            ElvavoLogger.debug(logTag, "Failed to decode ephemeral data", e);
                        }
                    }
                    return imageData;
                }
            }
        }
        return null;
    }

    @Override
    public boolean setEphemeralMessageTTL(String messageId, @Nonnegative int showTimeSec) {
        if (TextUtils.isEmpty(messageId))
            throw new IllegalArgumentException("messageID is null or empty!");
        if (showTimeSec < 0) throw new IllegalArgumentException("TTL cannot be negative!");
        boolean success = false;
        RecordManager rm = new RecordManager();
        ChatMessageRecord message =
                DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false, rm);
        if (message != null && message.getContentType() == MessageContentType.ephemeral) {
            MediaItemRecord media =
                    DatabaseFactory.MediaItemDao.findMediaItemByMessage(messageId, rm);
            if (media != null) {
                media.setEphemeralTtl(showTimeSec);
                success = rm.saveAll();
            }
        }
        return success;
    }

    @Override
    public boolean removeEphemeralMessageImage(String messageId) {
        if (TextUtils.isEmpty(messageId))
            throw new IllegalArgumentException("messageID is null or empty!");
        boolean success = false;
        RecordManager rm = new RecordManager();
        ChatMessageRecord message =
                DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false, rm);
        if (message != null && message.getContentType() == MessageContentType.ephemeral) {
            MediaItemRecord media =
                    DatabaseFactory.MediaItemDao.findMediaItemByMessage(messageId, rm);
            if (media != null) {
                // The cast selects the EphemeralData overload of the setter for the null argument.
                media.setEphemeralData((MessageElementFactory.EphemeralData) null);
                success = rm.saveAll();
            }
        }
        return success;
    }

    /**
     * size serves only as the initial capacity. The cursor is always closed once read, and a null
     * or closed cursor yields an empty list rather than null.
     */
    private List<IM800ChatMessage> toChatMessageList(Cursor cursor, int size) {
        List<IM800ChatMessage> list = new ArrayList<>(size);
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(toChatMessage(ChatMessageViewRecord.fromCursor(cursor)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The checks run in order, and ephemeral is tested before isMediaType, so an ephemeral record
     * always becomes EphemeralChatMessage. Control messages get the plain ChatMessageImpl, and any
     * type not matched earlier becomes UserChatMessage. buildChatMessage casts the result to
     * ChatMessageImpl, so every class returned here must be assignable to it.
     */
    private IM800ChatMessage toChatMessage(ChatMessageViewRecord record) {
        if (record == null) return null;
        IM800ChatMessage message;
        MessageContentType type = record.getMessageRecord().getContentType();
        if (type == MessageContentType.ephemeral) {
            message = new EphemeralChatMessage(record);
        } else if (type.isMediaType()) {
            message = new MediaChatMessage(record);
        } else if (type == MessageContentType.sms) {
            message = new SmsChatMessage(record);
        } else if (type.isControlMessage()) {
            message = new ChatMessageImpl(record);
        } else {
            message = new UserChatMessage(record);
        }
        return message;
    }

    @Override
    public int markChatMessageAsRead(String roomID, String messageID) {
        if (TextUtils.isEmpty(messageID))
            throw new IllegalArgumentException("messageID is null or empty!");
        return ChatMessageRecord.markAsRead(messageID, roomID);
    }

    @Override
    public int markAllChatMessagesAsRead(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        return ChatMessageRecord.markAllAsRead(roomID);
    }

    @Override
    public void sendDisplayedReceipt(String messageID) {
        if (TextUtils.isEmpty(messageID))
            throw new IllegalArgumentException("messageID is null or empty!");

        // Send out displayed receipt for message id
        ElvavoChatRoom.sendDisplayedReceipt(messageID);
    }

    @Override
    public void resendDisplayedReceipts() {
        // re-send all displayed receipts
        ElvavoChatRoom.resendDisplayedReceipts();
    }

    @Override
    public void setCurrentChatRoomID(@Nullable String roomID) {
        ElvavoChatRoom.setCurrentRoomId(roomID);
    }

    @Override
    public int removeMessage(String messageID) {
        if (TextUtils.isEmpty(messageID))
            throw new IllegalArgumentException("messageID is null or empty!");
        return ElvavoChatRoom.removeMessage(messageID);
    }

    @Override
    public void removeAllMessagesInRoom(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        DatabaseFactory
                .ChatMessageDao.deleteRoomMessages(roomID);
    }

    @Override
    public void removeAllNonSystemChatMessages(String roomID) {
        if (TextUtils.isEmpty(roomID))
            throw new IllegalArgumentException("roomID is null or empty!");
        DatabaseFactory
                .ChatMessageDao.deleteNonControlMessages(roomID);
    }

    @Override
    public void addChatMessageListener(Listener listener) {
        if (listener == null) throw new NullPointerException("Listener is null!");
        synchronized (roomListenersLock) {
            globalListeners.add(listener);
        }
    }

    @Override
    public void addChatMessageListener(String roomId, Listener listener) {
        if (listener == null) throw new NullPointerException("Listener is null!");
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("Room ID is empty!");
        synchronized (roomListenersLock) {
            Set<Listener> listeners = roomListeners.get(roomId);
            if (listeners == null) {
                listeners = new HashSet<>();
                roomListeners.put(roomId, listeners);
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removeChatMessageListener(Listener listener) {
        if (listener == null) throw new NullPointerException("Listener is null!");
        synchronized (roomListenersLock) {
            for (Set<Listener> listeners : roomListeners.values())
                listeners.remove(listener);
            globalListeners.remove(listener);
        }
    }

    @Override
    public void clearChatMessageListeners() {
        synchronized (roomListenersLock) {
            roomListeners.clear();
            globalListeners.clear();
        }
    }

    @Override
    public void addChatStateListener(String roomId, ChatStateListener listener) {
        if (listener == null) throw new NullPointerException("Listener is null!");
        if (TextUtils.isEmpty(roomId))
            throw new IllegalArgumentException("Room ID is empty!");
        synchronized (chatStateListenersLock) {
            Set<ChatStateListener> listeners = roomChatStateListeners.get(roomId);
            if (listeners == null) {
                listeners = new HashSet<>();
                roomChatStateListeners.put(roomId, listeners);
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removeChatStateListener(ChatStateListener listener) {
        if (listener == null) throw new NullPointerException("Listener is null!");
        synchronized (chatStateListenersLock) {
            for (Set<ChatStateListener> listeners : roomChatStateListeners.values()) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void clearChatStateListeners() {
        synchronized (chatStateListenersLock) {
            roomChatStateListeners.clear();
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate and call listeners without
     * holding the lock, and concurrent add or remove calls cannot disturb the iteration. Room
     * listeners come first, then global ones. A listener registered both ways appears twice and is
     * notified twice.
     */
    private List<Listener> getListenersForRoom(String roomId) {
        List<Listener> allListeners = new ArrayList<>();
        synchronized (roomListenersLock) {
            Set<Listener> listeners = roomListeners.get(roomId);
            if (listeners != null) {
                allListeners.addAll(listeners);
            }
            allListeners.addAll(globalListeners);
        }
        return allListeners;
    }

    /**
     * Returns a copy taken under the lock, like getListenersForRoom, but holds per-room chat-state
     * listeners only.
     */
    private List<ChatStateListener> getChatStateListenersForRoom(String roomId) {
        List<ChatStateListener> allListeners = new ArrayList<>();
        synchronized (chatStateListenersLock) {
            Set<ChatStateListener> listeners = roomChatStateListeners.get(roomId);
            if (listeners != null) {
                allListeners.addAll(listeners);
            }
        }
        return allListeners;
    }

    @Override
    public void onIncomingMessage(ChatMessageRecord chatMessageRecord, MessageEvent event) {
        if (chatMessageRecord.isRemoved()) return;
        List<Listener> listeners = getListenersForRoom(chatMessageRecord.getRoomId());
        if (listeners.isEmpty()) return;

        final String roomId = chatMessageRecord.getRoomId();
        // A changed message id means the record was just created
        if (chatMessageRecord.hasPendingValue("messageId")) {
            ElvavoLogger.info(logTag, "<onIncomingMessage> new message");
            // The message, with its media and participant lookups, is built on the calling thread
            // before posting, so the UI thread does no database work.
            final ChatMessageImpl message = buildChatMessage(chatMessageRecord);
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener list is fetched again at run time, so a listener removed
                    // between posting and running is not called, and one added in that gap is.
                    List<Listener> listeners = getListenersForRoom(roomId);

                    for (Listener l : listeners) {
                        l.onNewIncomingChatMessage(message);
                    }
                }
            });
        } else {
            final String messageId = chatMessageRecord.getMessageId();
            // The bundle holds only the fields that changed, taken from the record's pending
            // entries.
            final Bundle bundle = buildMessageBundle(chatMessageRecord);
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Listener> listeners = getListenersForRoom(roomId);
                    for (Listener l : listeners) {
                        l.onChatMessageDataChanged(messageId, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onOutgoingMessage(ChatMessageRecord chatMessageRecord, MessageEvent event) {
        if (chatMessageRecord.isRemoved()) return;
        List<Listener> listeners = getListenersForRoom(chatMessageRecord.getRoomId());
        if (listeners.isEmpty()) return;

        final String roomId = chatMessageRecord.getRoomId();
        if (chatMessageRecord.hasPendingValue("messageId")) {
            ElvavoLogger.info(logTag, "<onOutgoingMessage> new message");
            final ChatMessageImpl message = buildChatMessage(chatMessageRecord);
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Listener> listeners = getListenersForRoom(roomId);
                    for (Listener l : listeners)
                        l.onNewOutgoingChatMessage(message);
                }
            });
        } else {
            final String messageId = chatMessageRecord.getMessageId();
            final Bundle bundle = buildMessageBundle(chatMessageRecord);
            AppUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    List<Listener> listeners = getListenersForRoom(roomId);
                    for (Listener l : listeners)
                        l.onChatMessageDataChanged(messageId, bundle);
                }
            });
        }
    }

    @Override
    public void onMediaItemOrSmsChanged(MediaItemRecord mediaRecord, DBSmsMessage smsRecord) {
        String roomId = null, messageId = null;
        Bundle bundle = null;
        if (mediaRecord != null) {
            roomId = mediaRecord.getRoomId();
            messageId = mediaRecord.getMessageId();
            bundle = buildMediaBundle(mediaRecord);
        } else if (smsRecord != null) {
            roomId = smsRecord.getRoomId();
            messageId = smsRecord.getMessageId();
            bundle = buildSmsBundle(smsRecord);
        }
        if (TextUtils.isEmpty(roomId) || getListenersForRoom(roomId).isEmpty()) return;
        // Final copies let the anonymous Runnable capture values assigned in separate branches.
        final String finalRoomId = roomId;
        final String finalMessageId = messageId;
        final Bundle finalBundle = bundle;
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Listener> listeners = getListenersForRoom(finalRoomId);
                for (Listener l : listeners)
                    l.onChatMessageDataChanged(finalMessageId, finalBundle);
            }
        });
    }

    @Override
    public void onChatStateChanged(final String roomId, final String sender,
            MessageElementFactory.ChatStateElement state) {
        ElvavoLogger.info(logTag, "ChatStateChanged");

        if (getChatStateListenersForRoom(roomId).isEmpty()) {return;}

        final ChatState chatState = ChatUtils.toChatState(state);
        ElvavoLogger.info(logTag, String.format("ChatStateChanged: roomId=%s, sender=%s, chatState=%s " , roomId, sender, chatState));
        
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<ChatStateListener> listeners = getChatStateListenersForRoom(roomId);
                for (ChatStateListener listener : listeners)
                    listener.onChatStateChanged(roomId, sender, chatState);
            }
        });
    }

    /**
     * Its life runs in order: onFileTransferCreated registers it under the transfer id,
     * onTransferStarted records the total size, onTransferred reports progress against that size,
     * and onTransferFinished or onTransferFailed unregisters it before notifying. The
     * listener-touching methods are synchronized, so a setListener call from another thread cannot
     * interleave with a notification.
     */
    private class FileTransferCallback implements com.elvavo.filetransfer.IFileTransferListener {

        private String transferId;
        private IM800FileTransferListener listener;
        /**
         * Holds 0 until onTransferStarted runs, so progress reported before then shows a total of
         * 0.
         */
        private long transferSize;

        private synchronized void setListener(IM800FileTransferListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFileTransferCreated(String fileTransferId, String transferId) {
            // A transfer with an empty id is never registered, so setMediaFileTransferListener can
            // never reach it.
            if (TextUtils.isEmpty(transferId)) return;
            fileTransferCallbacks.put(transferId, this);
            this.transferId = transferId;
        }

        @Override
        public synchronized void onTransferStarted(String localAddress, long size) {
            if (listener != null)
                listener.transferStarted(localAddress, size);
            transferSize = size;
        }

        @Override
        public synchronized void onTransferred(long sent) {
            // Progress is passed on together with the stored total; for example, 512 bytes sent of
            // a 2048-byte file reports (512, 2048).
            if (listener != null)
                listener.transferred(sent, transferSize);
        }

        @Override
        public synchronized void onTransferFinished(int code, String message, String response,
                @Nonnull Map<String, String> resultHeader) {
            // Unregistering comes before notifying, so once the listener hears the result,
            // setMediaFileTransferListener returns false for this transfer.
            if (!TextUtils.isEmpty(transferId))
                fileTransferCallbacks.remove(transferId);
            if (listener != null)
                listener.transferFinished(code, message, response);
        }

        @Override
        public synchronized void onTransferFailed(int code, String message) {
            if (!TextUtils.isEmpty(transferId))
                fileTransferCallbacks.remove(transferId);
            if (listener != null)
                listener.transferFailed(code, message);
        }
    }

    /**
     * Only pending (changed) fields are visited, and values are read back through the record's
     * getters rather than taken from the entry. The case labels must match the record's pending
     * field names exactly; any other key is skipped.
     */
    private Bundle buildMediaBundle(MediaItemRecord record) {
        Set<Entry<String, Object>> values = record.getPendingEntries();
        Bundle bundle = new Bundle();
        for (Entry<String, Object> val : values) {
            String key = val.getKey();
            switch (key) {
                case "thumbnail":
                    bundle.putString(ChatMessageValue.MediaThumbnailPath.name(), record.getThumbnail());
                    break;
                case "fileLocalPath":
                    bundle.putString(ChatMessageValue.MediaFileLocalPath.name(), record.getFileLocalPath());
                    break;
                case "embeddedFile":
                    MessageElementFactory.EmbeddedFile file = record.getEmbeddedFile();
                    if (file != null) {
                        bundle.putString(ChatMessageValue.MediaFileURL.name(), file.getUrl());
                        bundle.putString(ChatMessageValue.MediaFileDuration.name(),
                                String.valueOf(file.getDuration()));
                        bundle.putString(ChatMessageValue.MediaFileSize.name(),
                                String.valueOf(file.getSize()));
                    } else { // Clear URL, duration and size when null
                        bundle.putString(ChatMessageValue.MediaFileURL.name(), null);
                        bundle.putString(ChatMessageValue.MediaFileDuration.name(), null);
                        bundle.putString(ChatMessageValue.MediaFileSize.name(), null);
                    }

                    break;
                case "ephemearlTtl":
                    bundle.putString(ChatMessageValue.EphemeralTTL.name(),
                            String.valueOf(record.getEphemeralTtl()));
                    break;
            }
        }
        return bundle;
    }

    /**
     * Each changed SMS field is written as a string under its ChatMessageValue key; other keys are
     * skipped.
     */
    private Bundle buildSmsBundle(DBSmsMessage record) {
        Set<Entry<String, Object>> values = record.getPendingEntries();
        Bundle bundle = new Bundle();
        for (Entry<String, Object> val : values) {
            String key = val.getKey();
            switch (key) {
                case "smsCost":
                    bundle.putString(ChatMessageValue.SMSCost.name(),
                            String.valueOf(record.getSmsCost()));
                    break;
                case "smsCount":
                    bundle.putString(ChatMessageValue.SMSCount.name(),
                            String.valueOf(record.getSmsCount()));
                    break;
                case "smsSuccessCount":
                    bundle.putString(ChatMessageValue.SMSSentCount.name(),
                            String.valueOf(record.getSmsSuccessCount()));
                    break;
                case "smsErrorCode":
                    // Only the error's mErrorCode is exposed, converted to a string.
                    bundle.putString(ChatMessageValue.SMSErrorCode.name(),
                            String.valueOf(record.getSmsError().mErrorCode));
                    break;
            }
        }
        return bundle;
    }

    /**
     * Date, status and read flags are copied from the entry values as strings. Participant ids are
     * resolved to JIDs with a fresh lookup. A negative id, an unparsable value, or a missing
     * participant leaves that JID out of the bundle.
     */
    private Bundle buildMessageBundle(ChatMessageRecord chatMessageRecord) {
        Set<Entry<String, Object>> values = chatMessageRecord.getPendingEntries();
        Bundle bundle = new Bundle();
        for (Entry<String, Object> val : values) {
            String key = val.getKey();
            switch (key) {
                case "date":
                    bundle.putString(ChatMessageValue.Date.name(), val.getValue().toString());
                    break;
                case "status":
                    bundle.putString(ChatMessageValue.Status.name(), val.getValue().toString());
                    break;
                case "recipientRead":
                    bundle.putString(ChatMessageValue.IsDisplayed.name(),
                            val.getValue().toString());
                    break;
                case "recipientID":
                    try {
                        // Long.valueOf throws NumberFormatException for a non-numeric value; the
                        // catch below absorbs it.
                        long recipientID = Long.valueOf(val.getValue().toString());
                        if (recipientID >= 0) {
                            ChatParticipantRecord user =
                                    new RecordManager()
                                            .findById(ChatParticipantRecord.TABLE, recipientID);
                            if (user != null)
                                bundle.putString(ChatMessageValue.RecipientJID.name(),
                                        user.getJid());
                        }
                    } catch (Exception e) {
                        // ignore values that are not a valid id
                    }
                    break;
                case "senderID":
                    try {
                        long senderID = Long.valueOf(val.getValue().toString());
                        if (senderID >= 0) {
                            ChatParticipantRecord user =
                                    new RecordManager()
                                            .findById(ChatParticipantRecord.TABLE, senderID);
                            if (user != null)
                                bundle.putString(ChatMessageValue.SenderJID.name(), user.getJid());
                        }
                    } catch (Exception e) {
                        // ignore values that are not a valid id
                    }
                    break;
            }
        }
        return bundle;
    }

    /**
     * Assembles the view record in memory from the changed message record instead of querying the
     * view table. The media item is attached only for media types, and sender and recipient JIDs
     * are filled only for ids of 0 or more, negative ids meaning no participant is set.
     */
    private ChatMessageImpl buildChatMessage(ChatMessageRecord chatMessageRecord) {
        ChatMessageViewRecord record = new ChatMessageViewRecord();
        record.setMessage(chatMessageRecord);
        RecordManager recordManager = new RecordManager();
        if (chatMessageRecord.getContentType().isMediaType()) {
            MediaItemRecord media = DatabaseFactory.MediaItemDao.findMediaItemByMessage(
                    chatMessageRecord.getMessageId(), recordManager);
            record.setMediaItem(media);
        }
        // This cast relies on every class returned by toChatMessage being a ChatMessageImpl, which
        // the setters below require.
        ChatMessageImpl message = (ChatMessageImpl) toChatMessage(record);
        long senderId = chatMessageRecord.getSenderId();
        if (senderId >= 0) {
            ChatParticipantRecord sender = recordManager
                    .findById(ChatParticipantRecord.TABLE, senderId);
            message.setSenderJID(sender.getJid());
        }
        long recipientId = chatMessageRecord.getRecipientId();
        if (recipientId >= 0) {
            ChatParticipantRecord recipient = recordManager
                    .findById(ChatParticipantRecord.TABLE, recipientId);
            message.setRecipientJID(recipient.getJid());
        }
        return message;
    }

}
